package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the Firebase Remote Config client. The remote server is a properties file on this
 * machine, named by the system property "remoteconfig.file". Without the property, or when the
 * file cannot be read, the fetch fails as it would with an unreachable server.
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private Properties activated = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are ignored, so the fetch interval has no effect on fetchAndActivate.
        return Tasks.forResult(null);
    }

    /**
     * Reads the whole file and activates it; a failed fetch keeps the values activated before.
     */
    public Task<Boolean> fetchAndActivate() {
        String path = System.getProperty("remoteconfig.file");
        if (path == null) {
            return Tasks.forException(new IOException("Remote config server unreachable"));
        }
        Properties fetched = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            fetched.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        activated = fetched;
        // Always true here; the SDK gives false when the fetched values were already active.
        return Tasks.forResult(true);
    }

    public String getString(String key) {
        return activated.getProperty(key, "");
    }
}
