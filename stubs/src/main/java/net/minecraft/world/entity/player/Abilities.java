// Stand-in for net.minecraft.world.entity.player.Abilities: a player's flight/creative flags.
package net.minecraft.world.entity.player;

public class Abilities {
    /** invulnerable / flying / mayfly / instabuild (instabuild also by its official name, set together) */
    public boolean f_35934_, f_35935_, f_35936_, f_35937_, instabuild;
    private float flyingSpeed = 0.05F;

    /** getFlyingSpeed / setFlyingSpeed */
    public float m_35942_() { return flyingSpeed; }
    public void m_35943_(float speed) { flyingSpeed = speed; }
}
