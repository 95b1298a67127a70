package melsarel;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Saved strings, one file a key in the temporary folder (the app's cache on Android).
 */
public class Rms {

    private static File file(String key) {
        return new File(System.getProperty("java.io.tmpdir"), "rms_" + key);
    }

    /** Null when nothing is saved. */
    public static String LoadRmsString(String key) {
        // Any read failure, a missing file included, comes back as null.
        try {
            return new String(Files.readAllBytes(file(key).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void SaveRmsString(String key, String value) {
        try {
            // Overwrites the whole file. A failed write only shows an info line, so callers cannot
            // tell that it failed.
            Files.write(file(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            GameScr.addInfo("Không lưu được " + key, 0);
        }
    }
}
