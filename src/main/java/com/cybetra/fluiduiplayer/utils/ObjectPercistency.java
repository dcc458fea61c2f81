/*
 * Saves either a String or a JSONObject's text to an app-private file using Java object
 * serialization, and reads it back. MODE_PRIVATE replaces any earlier file with the same name.
 * Both pairs store a serialized String, so a file written by one pair can be read by the other.
 * Every failure is caught and logged, so callers never see an exception. String reads then return
 * null and JSON reads return an empty JSONObject.
 */
package com.cybetra.fluiduiplayer.utils;

import android.content.Context;
import android.util.Log;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONObject;

public class ObjectPercistency {

    public static void saveStringToFile(String objectString, String filename, Context context) {
        try {
            ObjectOutputStream os = new ObjectOutputStream(context.openFileOutput(filename, Context.MODE_PRIVATE));
            os.writeObject(objectString);
            os.flush();
            os.close();
        } catch (Exception e) {
            Log.v("Exceptions", "saving exception: " + e.getMessage());
        }
    }

    public static String getStringFromFile(String filename, Context context) {
        String objects = null;
        try (ObjectInputStream is = new ObjectInputStream(context.openFileInput(filename))) {
            Object result = is.readObject();
            if (result != null) {
                // A stored object that is not a String makes this cast throw, and the catch turns
                // that into a null result.
                objects = (String) result;
            }
        } catch (Exception e) {
            Log.v("Exceptions", "getting exception: " + e.getMessage());
        }
        return objects;
    }
    public static void saveJSONObjectToFile(JSONObject jsonObject, String filename, Context context) {
        try {
            ObjectOutputStream os = new ObjectOutputStream(context.openFileOutput(filename, Context.MODE_PRIVATE));
            os.writeObject(jsonObject.toString());
            os.flush();
            os.close();
        } catch (Exception e) {
            Log.v("AU", "saving exception: " + e.getMessage());
        }
    }

    public static JSONObject getJSONObjectFromFile(String filename, Context context) {
        JSONObject jsonObject = new JSONObject();
        try (ObjectInputStream is = new ObjectInputStream(context.openFileInput(filename))) {
            Object result = is.readObject();
            if (result != null) {
                // A parse error leaves jsonObject as the empty object created above.
                jsonObject  = new JSONObject(result.toString());
            }

        } catch (Exception e) {
            Log.v("AU", "getting exception: " + e.getMessage());
        }
        return jsonObject;
    }
}
