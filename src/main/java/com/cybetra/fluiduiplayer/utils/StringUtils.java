package com.cybetra.fluiduiplayer.utils;

import android.text.TextUtils;
import android.widget.TextView;

public class StringUtils {
    /**
     * Returns true if [text] is empty("") or null or equals the word "null"
     */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text) || TextUtils.equals(text, "null");
    }

    /**
     * Throws NullPointerException on a null argument, unlike the String overload.
     */
    public static boolean isEmpty(CharSequence editable) {
        return isEmpty(editable.toString());
    }

    public static boolean isEmpty(TextView textView) {
        return isEmpty(textView.getText());
    }
}
