/*
 * Declares the package's C2D_MESSAGE permission name as a constant string.
 */
package jp.sylazo.matching;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "jp.sylazo.matching.permission.C2D_MESSAGE";
    }
}
