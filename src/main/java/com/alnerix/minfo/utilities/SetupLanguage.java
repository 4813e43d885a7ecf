/*
 * Stores the language code as the only contents of an app-private file and reads it back whole as
 * UTF-8. Both read and write log their errors and swallow them. Callers therefore see an empty
 * string for any read failure and get no signal when a write fails.
 */
package com.alnerix.minfo.utilities;

import android.content.Context;
import android.util.Log;

import com.google.common.io.ByteStreams;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Keeps the chosen language ("kh" or "en") in a private file.
 */
public class SetupLanguage {
    private static final String FILE_NAME = "language.txt";

    /**
     * The stored language, or "" when none is stored.
     */
    public String readFromFile(Context context) {
        try {
            FileInputStream in = context.openFileInput(FILE_NAME);
            try {
                return new String(ByteStreams.toByteArray(in), "UTF-8");
            } finally {
                in.close();
            }
        } catch (FileNotFoundException e) {
            // A missing file is the first-run case, which Login handles by writing "en".
            return "";
        } catch (Exception e) {
            Log.e("SetupLanguage", e.toString());
            return "";
        }
    }

    public void writeToFile(Context context, String language) {
        try {
            // MODE_PRIVATE overwrites the file, so each write replaces the previous code instead
            // of appending to it.
            FileOutputStream out = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            out.write(language.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            Log.e("SetupLanguage", e.toString());
        }
    }
}
