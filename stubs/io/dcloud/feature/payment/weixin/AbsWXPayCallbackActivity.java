// Stand-in for the uni-app runtime's WeChat Pay callback base: takes WeChat's intent and finishes
// as cancelled, so it never reports a payment as made.
package io.dcloud.feature.payment.weixin;

import io.dcloud.feature.aol.wm.AbsWXCallbackActivity;

public class AbsWXPayCallbackActivity extends AbsWXCallbackActivity {
}
