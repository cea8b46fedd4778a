// Stand-in for the entry class of the third-party wallet's pay SDK (BestPayImpl calls it with the
// order and the merchant key). The wallet can't be had here: every payment is answered unpaid,
// as the SDK answers a closed wallet, through the caller's onActivityResult (request 1000,
// RESULT_CANCELED, no data).
package com.galtaria.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class a_2 {

    private final Activity activity;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public void a(String payInfo, String key) {
        activity.startActivityForResult(new Intent(activity, PayActivity.class), 1000);
    }

    /** The wallet's screen: closes at once, unpaid. */
    public static class PayActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
