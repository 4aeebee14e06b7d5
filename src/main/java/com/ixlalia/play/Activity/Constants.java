/*
 * Holds app-wide static values in one nested class: a shared AppSettings object, hex color
 * strings, text and icon sizes, spacing, corner radius, request timing and retry counts, and five
 * mode numbers. Every field is public, static and non-final, so any class can reassign it at run
 * time.
 */
package com.ixlalia.play.Activity;

import com.ixlalia.play.Utils.AppSettings;

public class Constants {

    public static class Settings2 {
        /**
         * Shared by the activities: info reads getId() and getInfoHtml() from this one instance.
         */
        public static AppSettings sharedHelper = new AppSettings("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");

        public static String primaryColor = "#606899";
        public static String secondaryColor = "#d8d8d8";

        public static int titleTextSize = 13;
        public static int subtitleTextSize = 6;
        public static int bodyTextSize = 10;

        public static int iconSize = 20;

        public static int smallSpacing = 5;
        public static int padding = 10;

        public static String darkColor = "#393d5a";
        public static String lightColor = "#d8d8d8";

        public static int cornerRadius = 25;

        public static int requestTimeout = 25000;

        public static int retryDelay = 1000;
        public static int maxRetries = 10;

        public static int modeOne = 3;
        public static int modeTwo = 1;
        public static int modeThree = 2;
        public static int modeFour = 3;
        public static int modeFive = 4;
    }

}
