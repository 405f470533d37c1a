// Stand-in for the uni-app runtime's WeChat sign-in callback base: takes WeChat's intent and
// finishes. Sign-in itself is not rebuilt, so no sign-in is ever reported as made.
package io.dcloud.feature.aol.wm;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }
}
