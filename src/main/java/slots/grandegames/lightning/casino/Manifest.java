/*
 * Holds one permission name string as a compile-time constant.
 */
package slots.grandegames.lightning.casino;

public final class Manifest
{
    public static final class permission
    {
        /**
         * The value starts with a dot and has no package prefix.
         */
        public static final String C2D_MESSAGE = ".permission.C2D_MESSAGE";
    }
}
