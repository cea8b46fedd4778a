/*
 * A page title bar that inflates its layout into a given parent and hands out child views by id
 * lookup. attachTo must run before any getter, because mRoot stays null until then and each getter
 * searches it on every call. updateTitle applies page JSON. It controls whether the header row and
 * status-bar spacer show, darkens the spacer for one title type, sets the spacer height and shows
 * or hides the back button.
 */
package cn.prilafen.android.pontos.customview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.view.TitleBarView;
import cn.prilafen.android.pontos.constant.PontosKeys;
import cn.prilafen.android.pontos.R;

import org.json.JSONObject;

public class PontosTitleView implements TitleBarView {
    private View mRoot;
    private Context mContext;

    public PontosTitleView(@NonNull Context context) {
        this.mContext = context;
    }

    @Override
    public void attachTo(@NonNull ViewGroup parent) {
        // With a non-null parent, inflate attaches the layout and returns the parent itself, so
        // later lookups search the whole parent.
        mRoot = View.inflate(mContext, R.layout.pontos_base_activity_title_bar, parent);
    }

    public View getStatusBar() {
        return mRoot.findViewById(R.id.v_status_bar_holder);
    }

    public View getTitleLayout() {
        return mRoot.findViewById(R.id.pontos_rl_header);
    }

    @NonNull
    @Override
    public View getView() {
        return mRoot.findViewById(R.id.pontos_header_layout);
    }

    @NonNull
    @Override
    public TextView getTextView() {
        return (TextView)mRoot.findViewById(R.id.pontos_tv_header_title);
    }

    @NonNull
    public ImageView getImageTitleView() {
        return (ImageView) mRoot.findViewById(R.id.pontos_tv_header_img);
    }

    @NonNull
    @Override
    public View getBackView() {
        return mRoot.findViewById(R.id.pontos_base_go_back);
    }

    @NonNull
    @Override
    public View getRefreshView() {
        return mRoot.findViewById(R.id.pontos_more_menu);
    }

    @Nullable
    @Override
    public View getShareView() {
        return mRoot.findViewById(R.id.pontos_iv_share);
    }

    @Nullable
    @Override
    public View getCloseView() {
        // This bar has no close button, so callers always get null.
        return null;
    }

    public TextView getDiyTextView() {
        return (TextView) mRoot.findViewById(R.id.pontos_diy_menu);
    }

    public ImageView getDiyImageView() {
        return (ImageView) mRoot.findViewById(R.id.pontos_diy_image);
    }

    public TextView getDiyRedDot() {
        return (TextView) mRoot.findViewById(R.id.pontos_diy_red_point);
    }

    public void updateTitle(JSONObject data) {
        // 是否有title、是否有状态栏
        if(data == null) {
            // With no data, both the header and the spacer show, and the spacer height and back
            // button are left as they are.
            getTitleLayout().setVisibility(View.VISIBLE);
            getStatusBar().setVisibility(View.VISIBLE);
            return;
        }
        int titleType = data.optInt(PontosKeys.TITLE_TYPE);
        // Types 3 and 4 keep the status spacer visible even when the header row is hidden.
        boolean isCustomStatusBar = titleType == 3 || titleType == 4;

        boolean isHiddenTitleBar = data.optBoolean(PontosKeys.HIDE_TITLE_BAR);
        if(isHiddenTitleBar) {
            getTitleLayout().setVisibility(View.GONE);
            getStatusBar().setVisibility(isCustomStatusBar ? View.VISIBLE: View.GONE);
            if(titleType == 4) {    // 黑色状态栏
                getStatusBar().setBackgroundColor(mContext.getResources().getColor(R.color.pontos_333));
            }
        } else {
            getTitleLayout().setVisibility(View.VISIBLE);
            getStatusBar().setVisibility(View.VISIBLE);
        }
        ViewGroup.LayoutParams params = getStatusBar().getLayoutParams();
        // The spacer is resized on every call with data, whether or not it ends up visible.
        params.height = BaseConfig.getScreenType();
        getStatusBar().setLayoutParams(params);

        // SHOW_BACK falls back to true, so the back button hides only when the value reads as
        // false.
        boolean shouldShowBack= data.optBoolean(PontosKeys.SHOW_BACK, true);
        getBackView().setVisibility(shouldShowBack ? View.VISIBLE : View.GONE);
    }

    @Nullable
    @Override
    public boolean getFixedTitle() {
        return false;
    }
}
