package contato.util.properties;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The user's preferences of the library, kept by java.util.prefs so they survive a restart.
 */
public class PreferencesProperties {

    private static final String LAST_DIR = "lastDir";
    private static final PreferencesProperties INSTANCE = new PreferencesProperties();

    private final Preferences preferences = Preferences.userNodeForPackage(PreferencesProperties.class);

    public static PreferencesProperties getInstance() {
        return INSTANCE;
    }

    /**
     * The folder of the last file chosen, or null before any choice.
     */
    public String getLastDir() {
        return preferences.get(LAST_DIR, null);
    }

    public void setLastDir(String lastDir) {
        if (lastDir == null) {
            preferences.remove(LAST_DIR);
        } else {
            preferences.put(LAST_DIR, lastDir);
        }
        try {
            preferences.flush();
        } catch (BackingStoreException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
