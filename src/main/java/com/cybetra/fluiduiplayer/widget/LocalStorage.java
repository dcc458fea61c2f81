/*
 * Saves strings, and Serializable objects turned into Base64 text, in one private preferences file
 * named by PREFERENCES. Both object methods go through the string methods, so every value is a
 * string under its key. Failures while storing or reading an object are logged, never thrown.
 */
package com.cybetra.fluiduiplayer.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Values kept across restarts in the app's private preferences. Objects are stored with Java
 * serialization, so they must be Serializable.
 */
public class LocalStorage {

    private static final String PREFERENCES = "local_storage";

    private SharedPreferences preferences;

    private LocalStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static LocalStorage getInstance(Context context) {
        // Each call wraps a new instance around the same named preferences file, so every instance
        // sees the same values.
        return new LocalStorage(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE));
    }

    public void store(String key, String value) {
        // apply changes the in-memory values at once and writes them to disk in the background, so
        // a read straight afterwards already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * A String argument picks the more specific store(String, String) overload, so only other
     * objects are serialized here.
     */
    public void store(String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(bytes);
            os.writeObject(value);
            os.close();
            // The serialized bytes go through Base64 because preferences hold only text.
            store(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            Log.v("LocalStorage", "saving exception: " + e.getMessage());
        }
    }

    public String getString(String key) {
        // Absent keys give null, which callers use as "not stored".
        return preferences.getString(key, null);
    }

    public Object getObject(String key) {
        String value = getString(key);
        // A missing key returns null without trying to decode anything.
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            Object result = is.readObject();
            is.close();
            return result;
        } catch (Exception e) {
            Log.v("LocalStorage", "getting exception: " + e.getMessage());
            return null;
        }
    }

    public void clearAll() {
        // Removes every key, including the login and the last screen.
        preferences.edit().clear().apply();
    }
}
