/*
 * Declares ShortcutUtils, a class with no fields or methods.
 */
package com.cybetra.fluiduiplayer.utils;

public class ShortcutUtils {
}
