package com.cybetra.fluiduiplayer.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.Hashtable;

public class AssetTypefaceLoader {
    public static final String FONT_DIRECTORY = "fonts";
    /**
     * Keyed by the font name without folder or extension. Hashtable makes each call atomic, and
     * the synchronized block below also makes check-then-put atomic.
     */
    public static final Hashtable<String, Typeface> cache = new Hashtable<>();
    public static final String[] formatTypes = {"ttf", "otf"};

    public static Typeface getTypefaceWithName(final Context context, final String typefaceAssetName) {
        // Holding the lock across check and put loads each font at most once; a missing one is
        // tried again on the next call.
        synchronized (cache) {
            if (!cache.containsKey(typefaceAssetName)) {
                Typeface typeface = loadTypefaceFromCache(context, typefaceAssetName);
                // A font that fails to load is not cached; Hashtable rejects a null value.
                if (typeface == null) {
                    return null;
                }
                cache.put(typefaceAssetName, typeface);
            }

            return cache.get(typefaceAssetName);
        }
    }

    /**
     * Tries fonts/<name>.ttf, then fonts/<name>.otf. The first one that loads wins, so a .ttf
     * hides an .otf with the same name. Errors are printed, and null is returned if neither loads.
     */
    private static Typeface loadTypefaceFromCache(Context context, String typefaceAssetName) {
        String completeAssetName = FONT_DIRECTORY + "/" + typefaceAssetName;
        for (String formatType : formatTypes) {
            try {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), completeAssetName + "." + formatType);
                if (typeface != null) {
                    return typeface;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void applyTypeface(TextView textView, String typefaceAssetName) {
        if(typefaceAssetName != null) {
            Typeface typeface = getTypefaceWithName(textView.getContext(), typefaceAssetName);
            textView.setTypeface(typeface);
        }

    }
}
