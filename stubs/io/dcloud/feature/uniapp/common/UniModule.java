// Stand-in for the uni-app runtime's module base: the runtime sets the instance that the module serves.
package io.dcloud.feature.uniapp.common;

public abstract class UniModule {
    public WXSDKInstance mWXSDKInstance;
}
