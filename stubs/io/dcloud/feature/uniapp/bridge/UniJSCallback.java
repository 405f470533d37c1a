// Stand-in for the uni-app runtime's callback: hands a module's answer back to the calling page.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);
}
