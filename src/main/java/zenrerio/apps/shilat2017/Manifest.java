/*
 * Exposes a single permission name as a public compile-time String constant.
 */
package zenrerio.apps.shilat2017;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="example.apps.shilat_offline.permission.C2D_MESSAGE";
    }
}
