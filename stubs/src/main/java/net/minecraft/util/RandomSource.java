// Stand-in for net.minecraft.util.RandomSource: a seedable random (java.util.Random underneath).
package net.minecraft.util;

import java.util.Random;

/**
 * Has only a few of vanilla RandomSource's methods.
 */
public interface RandomSource {
    /** create() */
    static RandomSource m_216327_() { return new Simple(new Random()); }

    /** setSeed */
    void m_188584_(long seed);

    /** nextInt(bound) */
    int m_188503_(int bound);

    /** nextFloat */
    float m_188501_();

    /** nextDouble */
    double m_188500_();

    default double nextDouble() { return m_188500_(); }

    /** nextIntBetweenInclusive(min, max) */
    default int m_216339_(int min, int max) { return min + m_188503_(max - min + 1); }

    /** The plain implementation. */
    record Simple(Random random) implements RandomSource {
        public void m_188584_(long seed) { random.setSeed(seed); }

        public int m_188503_(int bound) { return random.nextInt(bound); }

        public float m_188501_() { return random.nextFloat(); }

        public double m_188500_() { return random.nextDouble(); }
    }
}
