/*
 * Loads an image into an ImageView with Glide. It picks, in order, a URL, then a drawable
 * placeholder, and otherwise clears the view. The cached variant differs only in asking Glide to
 * keep both the downloaded source and the transformed result on disk.
 */
package com.cybetra.fluiduiplayer.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageUtils {
    public static final int NO_IMAGE = 0;
    /**
     * NO_IMAGE (0) means no placeholder. A null context or target view makes either method do
     * nothing.
     */
    public static void loadFromURL(ImageView targetView, String URL, int placeHolder, Context context){
        if (context != null && targetView != null ) {
            if (URL != null) {
                // The placeholder is not shown while the URL loads; it is used only when URL is
                // null.
                Glide.with(context).load(URL).crossFade().fitCenter().into(targetView);
            } else if (placeHolder != NO_IMAGE) {
                Glide.with(context).load(placeHolder).crossFade().into(targetView);
            } else {
                // With no URL and a placeholder of NO_IMAGE, the view is emptied so it does not
                // keep an image shown earlier.
                targetView.setImageBitmap(null);
            }
        }
    }
    public static void loadFromCachedURL(ImageView targetView, String URL, int placeHolder, Context context){
        if (context != null && targetView != null ) {
            if (URL != null) {
                Glide.with(context).load(URL).crossFade().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(targetView);
            } else if (placeHolder != NO_IMAGE) {
                Glide.with(context).load(placeHolder).crossFade().into(targetView);
            } else {
                targetView.setImageBitmap(null);
            }
        }
    }
}
