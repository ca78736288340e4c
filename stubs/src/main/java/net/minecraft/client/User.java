// Stand-in for net.minecraft.client.User: the logged-in account.
package net.minecraft.client;

public class User {
    private final String name;

    public User(String name) {
        this.name = name;
    }

    /** getName() */
    public String m_92546_() {
        return name;
    }
}
