package cn.prilafen.android.lib;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonPrimitive;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.activity.PrilaFenQuotaShareActivity;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.login.LoginProvider;
import testsupport.ServerRule;

/**
 * The quota share card: with no amount handed in, it loads the share code, the member's level
 * and the quota from the stand-in server, and shows the amount and how many users it beats
 * (50% plus 1% a thousand).
 */
@RunWith(RobolectricTestRunner.class)
public class QuotaShareTest {
    @Rule public ServerRule server = new ServerRule();

    @After
    public void signOut() {
        LoginFacade.init(null);
    }

    @Test
    public void cardShowsTheMembersQuotaFromTheServer() throws Exception {
        PrilaFenQuotaShareActivity activity = openCardSignedIn();
        TextView beat = activity.findViewById(R.id.tv_black_fish_quota_beat);

        assertEquals("¥ 12000.00", ((TextView) activity.findViewById(R.id.tv_black_fish_quota_money)).getText().toString());
        assertEquals("我的额度击败了62%的用户", beat.getText().toString());
        assertEquals("share_code", server.lastParams("/tnp/app/tfs/query").getAsJsonArray("moduleKey").get(0).getAsString());
    }

    @Test
    public void aLargeQuotaBeatsAtMost99PercentOfUsers() throws Exception {
        server.store().object("lib.payAccounts").getAsJsonObject("20001").addProperty("quota", "60000.00");
        PrilaFenQuotaShareActivity activity = openCardSignedIn();
        TextView beat = activity.findViewById(R.id.tv_black_fish_quota_beat);

        assertEquals("我的额度击败了99%的用户", beat.getText().toString());
    }

    /** Signs member 20001 in and opens the card once its beat text has loaded. */
    private PrilaFenQuotaShareActivity openCardSignedIn() throws Exception {
        server.store().object("core.sessions").add("tk-quota", new JsonPrimitive("20001"));
        LoginFacade.init((LoginProvider) Proxy.newProxyInstance(LoginProvider.class.getClassLoader(),
                new Class<?>[]{LoginProvider.class}, (proxy, method, args) ->
                        "isLogin".equals(method.getName()) ? (Object) true
                                : "getToken".equals(method.getName()) ? "tk-quota"
                                : method.getReturnType() == int.class ? (Object) 0 : null));

        PrilaFenQuotaShareActivity activity = Robolectric.setupActivity(PrilaFenQuotaShareActivity.class);
        TextView beat = activity.findViewById(R.id.tv_black_fish_quota_beat);
        server.await(() -> beat.getText().length() > 0);
        return activity;
    }
}
