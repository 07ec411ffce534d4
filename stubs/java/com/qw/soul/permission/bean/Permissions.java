/** Stand-in for SoulPermission's Permissions (the served library needs androidx): the names to check. */
package com.qw.soul.permission.bean;

public class Permissions {
    private final String[] names;

    private Permissions(String[] names) {
        this.names = names;
    }

    public static Permissions build(String... permissions) {
        return new Permissions(permissions);
    }

    public String[] getNames() {
        return names;
    }
}
