/*
 * Adds nothing to its base class. Its name and wxapi package are what WeChat's SDK looks up to
 * deliver callbacks.
 */
package com.landarix.dylw.wxapi;

import io.dcloud.feature.aol.wm.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
