/*
 * Declares one permission name string inside a nested permission class.
 */
package com.belberio.newmoon.baidu;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String GetuiService="getui.permission.GetuiService";
    }
}
