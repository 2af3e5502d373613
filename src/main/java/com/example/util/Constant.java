/*
 * SERVER_URL is not final, so it can be repointed at run time; it must end with a slash.
 */
package com.example.util;

public class Constant {
    public static final String TITLE = "Wallpapers";
    /** Base address of the wallpaper API and its categories/<category>/<image> files. */
    public static String SERVER_URL = "https://www.wallpapers.example/apps/girly_wallpapers/";
}
