/*
 * Stand-in for the accessory SDK's ExtensionUtils, which no registry serves: only what this
 * project calls.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.content.ContentResolver;
import android.content.Context;

public class ExtensionUtils {

    /** The android.resource URI of one of the calling app's resources, for the host to load. */
    public static String getUriString(Context context, int resourceId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/"
                + resourceId;
    }
}
