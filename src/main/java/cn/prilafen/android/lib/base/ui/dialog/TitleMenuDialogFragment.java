/*
 * Shows a full-width dialog anchored to the bottom of the screen with a grid of social share
 * targets, and hands the tapped target to a listener or shares to it directly. showShareMenu reads
 * the channel value, share way, BFShareInfo and dim amount from a Bundle, then copies the share
 * fields into title, imageUrl, webUrl, description and bitmap before showing. onResume builds the
 * grid from ShareUtils.getSocialTypes. A tap goes to shareByChannel, which picks a ShareDispatcher
 * call by shareWay. QR-code branches run through ShareQRCodeManager and finish in imageDownload.
 * The share callbacks onCancel, onError and onSuccess drop the reference to the host activity.
 */
package cn.prilafen.android.lib.base.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.BitmapUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.common.util.ShareUtils;
import cn.prilafen.android.lib.base.event.LibShareResultEvent;
import cn.prilafen.android.lib.base.helper.ActivityHelper;
import cn.prilafen.android.lib.base.sso.ShareDispatcher;
import cn.prilafen.android.lib.base.sso.SsoCallbacks;
import cn.prilafen.android.lib.base.sso.model.ShareQRCodeManager;
import cn.prilafen.android.lib.base.sso.model.SocialTypeInfo;
import cn.prilafen.android.lib.base.ui.baseadapter.CommonAdapter;
import cn.prilafen.android.lib.base.ui.baseadapter.ViewHolder;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

@NBSInstrumented
public class TitleMenuDialogFragment extends BaseDialogFragment implements DialogInterface.OnDismissListener,
        AdapterView.OnItemClickListener, SsoCallbacks.ShareActionCallback, ShareQRCodeManager.ShareDownloadListener {

    /**
     * Created in initData only when null, so an existing dispatcher is reused; shareByChannel does
     * nothing while it is null.
     */
    private ShareDispatcher shareHelper;
    // 外部提供的分享内容
    private BFShareInfo shareInfo;
    /**
     * Passed to ShareUtils.getSocialTypes to choose which targets appear; it stays 0 unless
     * showShareMenu receives a Bundle, whose default is 31.
     */
    private int shareChannel = 0;                 // 开放的第三方渠道
    /**
     * Selects the branch in shareByChannel; 0 shows the unsupported toast, and the Bundle default
     * is 4.
     */
    private int shareWay = 0;
    private GridView gridView;
    /**
     * title, imageUrl, webUrl, description and bitmap are filled by loadShareInfo or
     * setShareContent; imageDownload replaces bitmap with a compressed copy.
     */
    private String title;
    private String imageUrl;
    private String webUrl;
    private String description;
    private Bitmap bitmap;
    private OnShareSelectedListener shareListener;
    private LongPicShareFragment.LongPicDialogListener longPicListener;
    /**
     * Set in initData and cleared by every share result callback; later share branches call its
     * progress-dialog methods.
     */
    private CommonBaseActivity activity;
    /**
     * Backs the grid adapter; onItemClick indexes into it by grid position.
     */
    private List<SocialTypeInfo> socialTypes;
    /**
     * Becomes the window dimAmount; showShareMenu overrides it from "background_alpha".
     */
    private float backgroundAlpha = 0.5f;

    @Override
    protected int getContentLayout() {
        return R.layout.lib_dialog_menu;
    }

    @Override
    protected int getTransitionAnimation() {
        return R.style.ShareDialogAnimation;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    protected boolean isAtBottom() {
        return true;
    }

    @Override
    protected boolean isWidthMatchScreen() {
        return true;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        gridView = (GridView) mRootLayout.findViewById(R.id.gv_share_type);
        // Needs getDialog() to already return the dialog, because the dim is written onto its
        // window.
        applyWindowDim();
    }

    @Override
    protected void initData() {
        super.initData();
        // When the host is not a CommonBaseActivity, activity stays null and the dialog closes
        // before a dispatcher is created.
        if (getActivity() instanceof CommonBaseActivity) {
            activity = (CommonBaseActivity) getActivity();
        }
        if (activity == null) {
            dismiss();
            return;
        }
        if (null == shareHelper) {
            shareHelper = new ShareDispatcher(activity);
        }
        // Registers the header so that onClick can close the menu from it.
        setOnClickListener(mRootLayout.findViewById(R.id.rl_header));
    }


    @Override
    public void onResume() {
        super.onResume();
        // The target list is rebuilt on every resume, not only on first display.
        setupShareGrid();
    }

    private void applyWindowDim() {
        Window window = getDialog().getWindow();
        if (window == null || window.getDecorView() == null) {
            return;
        }

        WindowManager.LayoutParams params = window.getAttributes();
        // With the default 0.5, the content behind the dialog is dimmed halfway.
        params.dimAmount = backgroundAlpha;
        // Clearing the decor padding lets the bottom sheet touch the screen edges, as
        // isWidthMatchScreen requests.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
    }

    private void setupShareGrid() {
        // With no share content there is nothing to offer, so the menu closes without checking
        // saved state.
        if (null == shareInfo) {
            dismissAllowingStateLoss();
            return;
        }
        // baseImageUrl goes along with the channel value and dispatcher when the available targets
        // are resolved.
        socialTypes = ShareUtils.getSocialTypes(shareChannel, getContext(), shareHelper, shareInfo.baseImageUrl);
        if (socialTypes == null || socialTypes.isEmpty()) {
            // No usable target: the user gets a toast and the menu closes instead of showing an
            // empty grid.
            PromptUtils.showToast(activity, getString(R.string.lib_sso_share_app));
            dismiss();
            return;
        }
        int size = socialTypes == null ? 0 : socialTypes.size();
        CommonAdapter<SocialTypeInfo> adapter = new CommonAdapter<SocialTypeInfo>(getContext(),
                R.layout.list_item_share_type, socialTypes) {
            @Override
            protected void convert(ViewHolder holder, SocialTypeInfo item, int position) {
                // Rows whose tv_share_item is not a TextView are left blank rather than failing
                // the cast.
                View childView = holder.getView(R.id.tv_share_item);
                if (!(childView instanceof TextView)) {
                    return;
                }
                TextView textView = (TextView) childView;
                textView.setText(item.appName);
                textView.setTextColor(getResources().getColor(R.color.base_ui_gray));
                textView.setCompoundDrawablesWithIntrinsicBounds(0, item.appIcon, 0, 0);
                // Adds 10dp of vertical padding above and below each label and icon cell.
                int marginTop = AppUtils.dp2px(mContext, 10.0F);
                textView.setPadding(0, marginTop, 0, marginTop);
            }
        };
        gridView.setAdapter(adapter);
        // Columns are capped at five: three targets give a single row of three, seven give rows of
        // five and two.
        gridView.setNumColumns(size >= 5 ? 5 : size);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_header) {
            // Tapping the header posts a fixed LibShareResultEvent before closing, so subscribers
            // learn that the menu ended without a share.
            EventBus.getDefault().post(new LibShareResultEvent(1, 0, 0, -1));
            dismiss();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps whose position no longer maps to a non-null entry in the current list.
        if (socialTypes == null || socialTypes.size() == 0
                || position >= socialTypes.size() || socialTypes.get(position) == null) {
            return;
        }
        SocialTypeInfo socialType = socialTypes.get(position);
        // A registered listener takes over the share completely; the menu closes in both paths.
        if (shareListener != null) {
            shareListener.shareToSocial(socialType.type);
        } else {
            shareByChannel(socialType.type);
        }
        dismiss();
    }

    public void setOnShareSelectedListener(OnShareSelectedListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setLongPicListener(LongPicShareFragment.LongPicDialogListener longPicListener) {
        this.longPicListener = longPicListener;
    }

    public void setShareContent(String title, Bitmap bitmap, String imageUrl, String webUrl, String description) {
        this.title = title;
        this.bitmap = bitmap;
        this.imageUrl = imageUrl;
        this.webUrl = webUrl;
        this.description = description;
    }

    /**
     * 根据channel 分享
     *
     * @param channel 渠道
     */
    public void shareByChannel(int channel) {
        if (null == this.shareHelper) {
            return;
        }
        // Channel 10002 skips the shareWay switch and the events posted after it. Its image
        // arrives asynchronously in imageDownload, which opens the long-picture dialog for this
        // channel.
        if (10002 == channel) {
            activity.showProgressDialog();
            ShareQRCodeManager.getInstance().shareQRCode(shareInfo, channel, this);
            return;
        }
        // Ways 0, 2 and 3 only show the unsupported toast. Ways 6 and 7 (for channel 1 with a base
        // image) wait for a QR image in imageDownload. The other ways dispatch at once.
        switch (shareWay) {
            case 0:
                PromptUtils.showToast(activity, getString(R.string.lib_no_support));
                break;
            case 1:
                // Way 1 shares the bitmap when one is held, and otherwise falls back to a web
                // share built from title and imageUrl.
                if (this.bitmap != null) {
                    this.shareHelper.shareImage(channel, this.title, this.bitmap, this);
                } else {
                    this.shareHelper.shareWeb(channel, this.title, this.imageUrl, this);
                }
                break;
            case 2:
                PromptUtils.showToast(activity, getString(R.string.lib_no_support));
                break;
            case 3:
                PromptUtils.showToast(activity, getString(R.string.lib_no_support));
                break;
            case 4:
                this.shareHelper.share(channel, this.description, this, this.title, this.imageUrl, this.webUrl);
                break;
            case 5:
                this.shareHelper.shareMiniProgram(channel, this.description, this, this.title, this.imageUrl,
                        this.webUrl);
                break;
            case 6:
                activity.showProgressDialog();
                ShareQRCodeManager.getInstance().shareQRCode(shareInfo, channel, this);
                break;
            case 7:
                // Way 7 takes the QR path only for channel 1 with a non-empty baseImageUrl; every
                // other channel shares the full BFShareInfo.
                if (channel == 1 && !TextUtils.isEmpty(shareInfo.baseImageUrl)) {
                    activity.showProgressDialog();
                    ShareQRCodeManager.getInstance().shareQRCode(shareInfo, channel, this);
                } else {
                    shareHelper.shareInfo(channel, shareInfo, description, this, title, imageUrl, webUrl);
                }
                break;
            default:
                // Any shareWay without its own case, for example 8, is handled like way 4.
                this.shareHelper.share(channel, this.description, this, this.title, this.imageUrl, this.webUrl);
                break;
        }
        //发射事件，记录业务状态
        EventBus.getDefault().post(new LibShareResultEvent(ShareUtils.toSocialFlag(channel)));

        // The analytics event is sent only when both id and name are non-empty; each is combined
        // with the channel by ShareUtils.
        if (shareInfo != null && !TextUtils.isEmpty(shareInfo.shareEventId) && !TextUtils.isEmpty(shareInfo.shareEventName)) {
            ActivityHelper.getInstance(getActivity()).onEvent(ShareUtils.buildShareEventId(channel, shareInfo.shareEventId),
                    ShareUtils.buildShareEventName(channel, shareInfo.shareEventName));
        }
    }

    private void showLongPicDialog(BFShareInfo shareInfo) {
        // Without a long-picture listener, the image prepared for channel 10002 is not shown
        // anywhere.
        if (longPicListener == null) {
            return;
        }
        longPicListener.showLongPicDialog(shareInfo);
    }

    /**
     * Each share outcome releases the activity reference; later branches that use activity rely on
     * initData having set it again.
     */
    @Override
    public void onCancel() {
        activity = null;
    }

    @Override
    public void onError() {
        activity = null;
    }

    @Override
    public void onSuccess() {
        activity = null;
    }

    @Override
    public void imageDownload(Bitmap bitmap, int channel, int shareWay) {
        // Closes the progress dialog that shareByChannel opened before the asynchronous QR
        // request.
        if (activity != null) {
            activity.dismissProgressDialog();
        }
        // The downloaded image is replaced by BitmapUtils.compressBitmap output using the limit
        // 10240f, and that copy is used from here on.
        this.bitmap = BitmapUtils.compressBitmap(bitmap, 10240f);
        // For channel 10002 the image is written into shareInfo with shareType 1, and the object
        // is handed to the long-picture listener.
        if (channel == 10002) {
            shareInfo.imgData = this.bitmap;
            shareInfo.shareType = 1;
            showLongPicDialog(shareInfo);
        } else {
            // This shareWay is the parameter supplied by ShareQRCodeManager, not the field. Ways 1
            // and 7 share the bitmap, and way 4 does a standard share from imageUrl that ignores
            // the bitmap.
            if (shareWay == 1) {
                shareHelper.shareImage(channel, this.title, this.bitmap, this);
            } else if (shareWay == 4) {
                this.shareHelper.share(channel, this.description, this, this.title, this.imageUrl, this.webUrl);
            } else if (shareWay == 7) {
                shareHelper.shareImage(channel, this.title, this.bitmap, this);
            } else {
                PromptUtils.showToast(activity, getString(R.string.lib_no_support));
            }
        }
    }

    /**
     * Lets the caller take over handling of the tapped target; the callback receives
     * SocialTypeInfo.type, not the grid position.
     */
    public interface OnShareSelectedListener {
        /**
         * @param item 所选中的条目
         */
        void shareToSocial(int item);
    }

    /**
     * With a null Bundle the earlier field values stay. A non-null shareInfo then overwrites any
     * values given earlier to setShareContent.
     */
    public void showShareMenu(final FragmentManager fragmentManager, Bundle args) {
        if (args != null) {
            // Missing keys fall back to channel 31, share way 4 and dim 0.5; a missing
            // "share_info" leaves the field null, which closes the menu in onResume.
            shareChannel = args.getInt("share_channel", 31);
            shareWay = args.getInt("share_way", 4);
            shareInfo = args.getParcelable("share_info");
            backgroundAlpha = args.getFloat("background_alpha", 0.5f);
        }
        loadShareInfo();
        show(fragmentManager, TitleMenuDialogFragment.class.getSimpleName());
    }

    /**
     * 加载ShareInfo
     */
    private void loadShareInfo() {
        // Leaves the current content fields untouched when there is no shareInfo.
        if (shareInfo == null) {
            return;
        }
        this.title = shareInfo.shareTitle;
        this.imageUrl = shareInfo.shareImageUrl;
        this.webUrl = shareInfo.shareWebUrl;
        this.description = shareInfo.shareDescription;
        this.bitmap = shareInfo.imgData;
    }
}
