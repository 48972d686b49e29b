// Replacement of B4A's StateManager code module (settings part): string settings kept in the properties file
// settings.properties in the internal folder, loaded on first use, keys case-insensitive.
package anywheresoftware.b4a.samples.statemanager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Settings changes stay in memory until _savesettings writes the whole set to the file, and
 * _process_globals drops the cached set so the next access reloads the file.
 */
public class statemanager {
    private static Properties _settings;
    private static String _settingsfilename = "settings.properties";

    public static String _process_globals() throws Exception {
        _settings = null;
        _settingsfilename = "settings.properties";
        return "";
    }

    public static String _getsetting(BA ba, String key) throws Exception {
        return _getsetting2(ba, key, "");
    }

    public static String _getsetting2(BA ba, String key, String defaultValue) throws Exception {
        return settings().getProperty(key.toLowerCase(BA.cul), defaultValue);
    }

    public static String _setsetting(BA ba, String key, String value) throws Exception {
        settings().setProperty(key.toLowerCase(BA.cul), value);
        return "";
    }

    public static String _savesettings(BA ba) throws Exception {
        try (OutputStream out = new FileOutputStream(new java.io.File(File.getDirInternal(), _settingsfilename))) {
            settings().store(out, null);
        }
        return "";
    }

    private static Properties settings() throws Exception {
        if (_settings == null) {
            Properties p = new Properties();
            java.io.File f = new java.io.File(File.getDirInternal(), _settingsfilename);
            if (f.exists()) {
                try (InputStream in = new FileInputStream(f)) {
                    p.load(in);
                }
            }
            _settings = p;
        }
        return _settings;
    }
}
