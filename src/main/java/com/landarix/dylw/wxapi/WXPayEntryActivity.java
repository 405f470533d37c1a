/*
 * Adds nothing to its base class. WeChat's SDK finds it by this name in the wxapi package to
 * return payment results.
 */
package com.landarix.dylw.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
