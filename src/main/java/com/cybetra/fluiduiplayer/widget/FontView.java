/*
 * Contract for views that can be given a font by its name.
 */
package com.cybetra.fluiduiplayer.widget;

public interface FontView {
    void setFont(String fontName);
}
