/*
 * Hosts one page fragment inside a Tangram cell view and chooses the fragment class from the
 * cell's url prop. cellInited stores the url and registers the view in ListenerRegistry.
 * postBindView then subscribes to EventBus, applies any known tab height and adds the fragment to
 * the activity, while postUnBindView unsubscribes. A sticky tab-height event can resize the view
 * whenever it is subscribed. onDispatch, part of the Callback2 contract the view is registered
 * under, removes the fragment again.
 */
package cn.prilafen.android.pontos.component;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.fragment.CommonnBaseFragment;
import cn.prilafen.android.pontos.PontosManager;
import cn.prilafen.android.pontos.R;
import cn.prilafen.android.pontos.constant.PontosKeys;
import cn.prilafen.android.lib.base.webview.CommonBaseWebviewFragment;
import cn.prilafen.android.weex.fragment.WeexFragment;
import cn.prilafen.android.pontos.model.JsonEvent;
import cn.prilafen.android.pontos.support.cache.Callback2;
import cn.prilafen.android.pontos.support.cache.ListenerRegistry;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.HashMap;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class PontosPageContainer extends FrameLayout implements Callback2, ITangramViewLifeCycle {
    /**
     * Fixed tag under which the fragment is added to and looked up in the activity's fragment
     * manager; because it does not vary per view, every container in the same activity finds the
     * same fragment.
     */
    private final String fragmentTag = "page_fragment";
    /**
     * Set only when the inflating context is a CommonBaseActivity; while null, postBindView does
     * nothing beyond EventBus registration and removeFragment does nothing.
     */
    private CommonBaseActivity activity;
    private String pageUrl;
    /**
     * Last height received from the tab-height event, used directly as the layout height in
     * pixels; it is 0 until then, and updateHeight ignores values of 0 or below.
     */
    private int tabHeight;
    public PontosPageContainer(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PontosPageContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PontosPageContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context) {
        if (context instanceof CommonBaseActivity) {
            this.activity = (CommonBaseActivity) context;
        }
        // Inflating with this view as root attaches the layout, which holds the
        // fl_page_fragment_container slot the fragment is added into.
        LayoutInflater.from(context).inflate(R.layout.pontos_page_container_layout, this);

    }
    @Override
    public void cellInited(BaseCell cell) {
        // Cells whose props lack a non-empty url return before anything is stored or registered,
        // so pageUrl keeps whatever value it held before.
        JSONObject props = cell.optJsonObjectParam("props");
        if (props == null || TextUtils.isEmpty(props.optString("url"))) {
            return;
        }
        this.pageUrl = props.optString("url");
        // The registry key joins a fixed prefix with the cell's typeKey, so each cell type
        // registers under its own key.
        ListenerRegistry.getInstance().register("PontosPageContainer" + cell.typeKey, this);
    }

    @Override
    public void postBindView(BaseCell cell) {
        // The isRegistered check stops repeated binds from registering twice; as a sticky
        // subscriber, this view receives the last posted JsonEvent as soon as it registers.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (activity == null) {
            return;
        }
        // Applies a height that was already received, since the event may have arrived before this
        // bind.
        updateHeight();
        // An existing fragment under the shared tag means a page is already shown, so a second
        // bind adds nothing.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment != null) {
            return;
        }
        Fragment pageFragment = createFragment(pageUrl);
        if (pageFragment == null) {
            return;
        }
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, but the add is then missing if that saved state is restored.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fl_page_fragment_container, pageFragment, fragmentTag).commitAllowingStateLoss();
    }

    @Override
    public void postUnBindView(BaseCell cell) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only events whose key is KEY_UPDATE_TAB_HEIGHT are used; their data is cast to int and
     * becomes the new height.
     */
    @Subscribe(sticky = true)
    public void onEvent(JsonEvent event) {
        if (!"KEY_UPDATE_TAB_HEIGHT".equals(event.key)) {
            return;
        }
        tabHeight = (int) event.data;
        updateHeight();
    }

    private void updateHeight() {
        if (tabHeight <= 0) {
            return;
        }
        // Only the height of the existing layout params changes, and setLayoutParams is called
        // again so that the new height causes a relayout.
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = tabHeight;
        this.setLayoutParams(params);
    }

    /**
     * An http url with a _wx_tpl query goes to WeexFragment, with that query value as WEEX_URL.
     * Any other http url goes to a web view fragment with the url as h5_url. Every other url goes
     * to the first cache entry whose key is a prefix of it. Returns null for a null url, or when
     * no matching prefix has a non-empty class name.
     */
    private Fragment createFragment(String url) {
        if (url == null) {
            return null;
        }
        Bundle bundle;
        if (url.startsWith("http")) {
            String tmp = Uri.parse(url).getQueryParameter("_wx_tpl");
            if (!TextUtils.isEmpty(tmp)) {
                bundle = new Bundle();
                bundle.putString("WEEX_URL", tmp);
                return instantiateFragment(WeexFragment.class.getName(), bundle);
            }
            bundle = new Bundle();
            bundle.putString("h5_url", url);
            bundle.putInt(PontosKeys.SCREEN_TYPE, BaseConfig.getScreenType());
            // A class name cached under this key replaces CommonBaseWebviewFragment as the host
            // for web pages.
            String webviewClazz = PontosManager.getCacheValue("prilafen://hybrid/component/webview");
            if (!TextUtils.isEmpty(webviewClazz)) {
                return instantiateFragment(webviewClazz, bundle);
            } else {
                return instantiateFragment(CommonBaseWebviewFragment.class.getName(), bundle);
            }
        } else {
            HashMap<String, String> pageMap = PontosManager.getCache();
            Set<String> set = pageMap.keySet();
            for (String key : set) {
                if (url.startsWith(key)) {
                    String className = pageMap.get(key);
                    if (TextUtils.isEmpty(className)) {
                        continue;
                    }
                    bundle = new Bundle();
                    bundle.putInt(PontosKeys.SCREEN_TYPE, BaseConfig.getScreenType());
                    return instantiateFragment(className, bundle);
                }
            }
        }
        return null;
    }

    /**
     * Creates the fragment reflectively through its no-argument constructor, so the named class
     * must extend CommonnBaseFragment. On any of the three caught exceptions it logs the error and
     * returns null, which postBindView treats as no page.
     */
    private Fragment instantiateFragment(String className, Bundle args) {
        CommonnBaseFragment fragment = null;
        try {
            fragment = (CommonnBaseFragment) Class.forName(className).newInstance();
            if (args != null) {
                fragment.setArguments(args);
            }
            // The fragment is marked visible to the user before it is added.
            fragment.setUserVisibleHint(true);
        } catch (InstantiationException e) {
            LogUtils.error("PontosPageContainer", "InstantiationException");
        } catch (IllegalAccessException e) {
            LogUtils.error("PontosPageContainer", "IllegalAccessException");
        } catch (ClassNotFoundException e) {
            LogUtils.error("PontosPageContainer", "ClassNotFoundException");
        }
        return fragment;
    }

    private void removeFragment() {
        if (activity == null) {
            return;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDispatch() {
        removeFragment();
    }
}
