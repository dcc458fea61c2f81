/*
 * Loads Typefaces from the app's "fonts" asset folder by a name without extension, trying .ttf and
 * then .otf, and keeps each loaded one in a static cache shared by the whole process. get() checks
 * and fills the cache under one lock, and apply() puts the result on a TextView. preLoadFonts
 * walks the folder to fill the cache ahead of use, on a new thread when it is called through
 * preLoadFontsAsync.
 */
package com.cybetra.fluiduiplayer.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class TypeFaceManager {
    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface get(final Context context, final String assetName) {
        // Holding the lock from the check to the put means each font is loaded at most once, even
        // while the async preload is running.
        synchronized (cache) {
            if (!cache.containsKey(assetName)) {
                Typeface typeface = createFont(context, assetName);
                // A name that loads in neither format is not cached, since Hashtable rejects null
                // values, so each later call tries the assets again.
                if (typeface == null) {
                    return null;
                }

                cache.put(assetName, typeface);
            }
            return cache.get(assetName);
        }
    }

    public static void apply(TextView textView, String font) {
        if (null != font) {
            Typeface typeface = get(textView.getContext(), font);
            textView.setTypeface(typeface);
        }
    }

    public static Typeface createFont(final Context context, final String assetName) {
        String completeAssetName = FONT_DIRECTORY + "/" + assetName;
        for (String format : formats) {
            try
            {
                Typeface result = Typeface.createFromAsset(context.getAssets(), completeAssetName + "." + format);
                if (result != null) {
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static final String FONT_DIRECTORY = "fonts";
    private static final String[] formats = {"ttf", "otf"};

    public static List<String> preLoadFonts(Context context) {
        AssetManager assetManager = context.getAssets();
        List<String> loaddedFonts = new ArrayList<>();
        try {
            for (String name : assetManager.list(FONT_DIRECTORY)) {
                // Keeps the part before the first dot: "Roboto.ttf" gives "Roboto", which
                // createFont turns back into fonts/Roboto.ttf. Names are listed even when loading
                // fails.
                String fontName = name.split("\\.")[0]; // split .ttf or .otf
                loaddedFonts.add(fontName);
                get(context, fontName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return loaddedFonts;
    }

    public static void preLoadFontsAsync(final Context context, final OnFontsLoadedCallback onFontsLoadedCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> loadedFonts = preLoadFonts(context);
                // The callback runs on this new thread, not on the caller's thread.
                onFontsLoadedCallback.onFontsLoaded(loadedFonts);
            }
        }).start();
    }

    public interface OnFontsLoadedCallback {
        void onFontsLoaded(List<String> fontNames);
    }
}
