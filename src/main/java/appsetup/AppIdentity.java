/*
 * A process-wide holder of the app's name, which stays the empty string until setName stores
 * another.
 */
package appsetup;

public class AppIdentity {
    private static final AppIdentity instance = new AppIdentity();
    private String name = "";

    public static AppIdentity getInstance() {
        return instance;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
