/*
 * A global on-off flag, false until setEnabled turns it on.
 */
package appsetup;

public class ModuleSwitch {
    public static boolean enabled;

    public static void setEnabled(boolean enabled) {
        ModuleSwitch.enabled = enabled;
    }
}
