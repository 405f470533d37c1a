// Stand-in for the uni-app runtime's page instance: holds the Context that the runtime gives it and
// hands every fired global event, name and values, on to the page's side.
package io.dcloud.feature.uniapp.common;

import android.content.Context;

import java.util.Map;
import java.util.function.BiConsumer;

public class WXSDKInstance {
    private final Context context;
    private final BiConsumer<String, Map<String, Object>> page;

    public WXSDKInstance(Context context, BiConsumer<String, Map<String, Object>> page) {
        this.context = context;
        this.page = page;
    }

    public Context getContext() {
        return this.context;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        this.page.accept(eventName, params);
    }
}
