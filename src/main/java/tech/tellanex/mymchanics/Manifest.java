/*
 * Holds one permission name string as a nested public constant.
 */
package tech.tellanex.mymchanics;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "jordan.example.com.uip.permission.C2D_MESSAGE";
    }
}
