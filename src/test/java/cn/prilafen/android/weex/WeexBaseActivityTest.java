package cn.prilafen.android.weex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.prilafen.android.weex.activity.WeexBaseActivity;

import com.prilafen.hhmall.ui.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class WeexBaseActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void backClosesAPageThatCannotBeAskedWhetherToGoBack() {
        // behind the launch page, as every screen opens
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeexBaseActivity.class)
                .putExtra("WEEX_PAGE_URL", "https://mall.example/weex/index.js");
        WeexBaseActivity activity = Robolectric.buildActivity(WeexBaseActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());

        // no engine renders the page here, so the page can't answer "canGoBack": the host closes
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
