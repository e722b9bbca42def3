/*
 * Holds the app's custom permission names as string constants for use in code.
 */
package com.mimezo.app;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.mimezo.app.permission.JPUSH_MESSAGE";
        public static final String app="getui.permission.GetuiService.com.mimezo.app";
    }
}
