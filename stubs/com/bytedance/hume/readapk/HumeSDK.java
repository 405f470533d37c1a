// Stand-in for the channel SDK: the channel that the installed APK carries is its ZIP comment.
package com.bytedance.hume.readapk;

import android.content.Context;

import java.util.zip.ZipFile;

public class HumeSDK {
    /** Returns the installed APK's channel, or null when it carries none or can't be read. */
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            return apk.getComment();
        } catch (Exception e) {
            return null;
        }
    }
}
