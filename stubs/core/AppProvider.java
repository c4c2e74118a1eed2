// Stand-in for the Firebase app: this app has only the default one.
package core;

public final class AppProvider {
    private static final AppProvider DEFAULT = new AppProvider();

    public static AppProvider defaultApp() {
        return DEFAULT;
    }
}
