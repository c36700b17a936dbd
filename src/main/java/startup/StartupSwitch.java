/*
 * A process-wide flag that stays false until setEnabled changes it.
 */
package startup;

public class StartupSwitch {
    public static boolean enabled;

    public static void setEnabled(boolean enabled) {
        StartupSwitch.enabled = enabled;
    }
}
