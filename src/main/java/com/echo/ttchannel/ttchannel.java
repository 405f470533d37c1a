/*
 * Gives script the install channel that HumeSDK reads for this app's context, or an empty string
 * when there is none.
 */
package com.echo.ttchannel;

import com.bytedance.hume.readapk.HumeSDK;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class ttchannel extends UniModule {
    @UniJSMethod(uiThread = true)
    public void getttchannel(UniJSCallback uniJSCallback) {
        if (uniJSCallback != null) {
            String channel = HumeSDK.getChannel(this.mWXSDKInstance.getContext());
            // A null channel becomes an empty string, so script always receives a string.
            if (channel == null || channel.equals("")) {
                uniJSCallback.invoke("");
            } else {
                uniJSCallback.invoke(channel);
            }
        }
    }
}
