/*
 * Shows a full-screen dialog that previews a shared bitmap with rounded corners, pins a close
 * button to the visible corner of that image, and lists share channels in a horizontal
 * RecyclerView. Callers supply or restore the share data through showShareDialog, which copies it
 * into plain fields before the dialog is shown; the content view then reads the bitmap, and
 * onResume rebuilds the channel list. Tapping a channel, through the adapter's click handler or
 * onItemClick, runs shareToChannel, which picks a ShareDispatcher method from shareWay, posts a
 * LibShareResultEvent and may log an analytics event, and then the dialog is dismissed.
 */
package cn.prilafen.android.lib.base.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.ImageFileUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.common.util.ShareUtils;
import cn.prilafen.android.lib.base.event.LibShareResultEvent;
import cn.prilafen.android.lib.base.track.ActivityHelper;
import cn.prilafen.android.lib.base.sso.ShareDispatcher;
import cn.prilafen.android.lib.base.sso.SsoCallbacks;
import cn.prilafen.android.lib.base.sso.model.SocialTypeInfo;
import cn.prilafen.android.lib.base.utils.BitmapUtils;
import cn.prilafen.android.share.R;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

@NBSInstrumented
public class LongPicShareFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener, SsoCallbacks.ShareActionCallback {
    private ImageView shareImageView;
    private RecyclerView channelList;
    private BFShareInfo shareInfo;
    /**
     * Channel set passed to ShareUtils.getSocialTypes to build the list, and sent with the result
     * event when the close button is tapped; 0 unless restored from a bundle, where a missing key
     * gives 31.
     */
    private int shareChannel = 0;
    private ShareDispatcher ssoHelper;
    private List<SocialTypeInfo> shareTypes;
    /**
     * Selects the sharing method in shareToChannel: 1 shares the bitmap or a web page, 4 and any
     * unlisted value use the generic share, 5 a mini program, and 0, 2 and 3 only show an
     * unsupported toast. It is 0 by default, or 4 when restored from a bundle without the key.
     */
    private int shareWay = 0;

    private String title;
    private String imageUrl;
    private String webUrl;
    private String description;
    private ImageView closeView;
    /**
     * Dim amount applied to the content behind the dialog by applyWindowParams.
     */
    private float backgroundAlpha = 0.5f;
    /**
     * Copy of the share info's bitmap taken in loadShareInfo; when non-null, share way 1 sends it
     * as an image instead of a web link.
     */
    private Bitmap shareBitmap;

    public interface LongPicDialogListener{
        public void showLongPicDialog(BFShareInfo shareInfo);
    }



    /**
     * Must run before the dialog is laid out, since initContentView reads shareInfo for the
     * preview. Values come only from the bundle here; with a null bundle the fields keep what they
     * already hold, and loadShareInfo does nothing if shareInfo is still null.
     */
    public void showShareDialog(FragmentManager fragmentManager, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            shareChannel = savedInstanceState.getInt("share_channel", 31);
            shareWay = savedInstanceState.getInt("share_way", 4);
            shareInfo = savedInstanceState.getParcelable("share_info");
            backgroundAlpha = savedInstanceState.getFloat("background_alpha", 0.5f);
        }
        loadShareInfo();
        this.show(fragmentManager, TitleMenuDialogFragment.class.getSimpleName());

    }

    /**
     * Flattens shareInfo into the fields that shareToChannel passes to the dispatcher; on null it
     * returns early and the previous values stay.
     */
    private void loadShareInfo() {
        if (shareInfo == null)
            return;
        title = shareInfo.shareTitle;
        imageUrl = shareInfo.shareImageUrl;
        webUrl = shareInfo.shareWebUrl;
        description = shareInfo.shareDescription;
        shareBitmap = shareInfo.imgData;
    }


    @Override
    protected int getContentLayout() {
        return R.layout.lib_share_dialog_fragment_share_long_pic;
    }

    @Override
    protected int getTransitionAnimation() {
        return R.style.ShareDialogAnimation;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        channelList = (RecyclerView) mRootLayout.findViewById(R.id.hl_share_channel);
        shareImageView = (ImageView) mRootLayout.findViewById(R.id.iv_share);
        closeView = (ImageView) mRootLayout.findViewById(R.id.iv_share_close);
        // Both views route to this class's onClick, where only the close id is handled; a tap on
        // the image falls through to the base class.
        setOnClickListener(closeView,shareImageView);
        applyWindowParams();
        // Without a usable bitmap the preview and the close-button positioning are skipped, though
        // the window params above are already applied.
        if (shareInfo == null || shareInfo.imgData == null || shareInfo.imgData.isRecycled()) {
            return;
        }
        shareImageView.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(shareInfo.imgData, AppUtils.dp2px(getContext(),12.0F)));

        final int imageWidth = shareInfo.imgData.getWidth();
        final int imageHeight = shareInfo.imgData.getHeight();
        // Posted so the measurement runs after layout, when the preview view's width, height and
        // screen position are known.
        closeView.post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams closeViewParam = (ConstraintLayout.LayoutParams) closeView.getLayoutParams();
                //右内间距
                int rightPaddingOffset=AppUtils.dp2px(getContext(),10.0F);
                //上内间距
                int topsPaddingOffset=AppUtils.dp2px(getContext(),10.0F);
                //获取分享view的坐标
                int[] shareViewLocation=new int[2];
                shareImageView.getLocationOnScreen(shareViewLocation);

                // 按图片在分享view中居中适应后的显示区域计算关闭按钮的边距
                if (shareViewLocation != null) {
                    // Worked example with a 600x800 view: a 1200x600 image has ratio 2 against
                    // 0.75 and is wider than the view, so its fitted height is 600/2 = 300 and the
                    // top margin grows by (800-300)/2 = 250. A 300x100 image is narrower than the
                    // view and is treated as drawn at its own size, so the right margin grows by
                    // 150 and the top by 350. Equal ratios take neither branch and keep the 10dp
                    // margins.
                    float imgRatio=imageWidth*1F/imageHeight;
                    int shareWidth=shareImageView.getWidth();
                    int shareHeight=shareImageView.getHeight();
                    float viewRatio=shareWidth*1F/shareHeight;
                    if(imgRatio>viewRatio){
                        if(imageWidth>=shareWidth){
                            float scaledHeight=shareWidth/imgRatio;
                            float remainingHeight=shareHeight-scaledHeight;
                            topsPaddingOffset=(int)(topsPaddingOffset+remainingHeight/2);
                        }else if(imageWidth<shareWidth){
                            rightPaddingOffset=rightPaddingOffset+(shareWidth-imageWidth)/2;
                            topsPaddingOffset=topsPaddingOffset+(shareHeight-imageHeight)/2;
                        }
                    }else if(imgRatio<viewRatio){
                        // The taller-than-view case mirrors the one above: the fitted width is the
                        // view height times the ratio, and half of the horizontal leftover goes to
                        // the right margin.
                        if(imageHeight>=shareHeight){
                            float scaledWidth=shareHeight*imgRatio;
                            float remainingWidth=shareWidth-scaledWidth;
                            rightPaddingOffset=(int)(rightPaddingOffset+remainingWidth/2);
                        }else if(imageHeight<shareHeight){
                            rightPaddingOffset=rightPaddingOffset+(shareWidth-imageWidth)/2;
                            topsPaddingOffset=topsPaddingOffset+(shareHeight-imageHeight)/2;
                        }
                    }
                    closeViewParam.setMargins(0,topsPaddingOffset,rightPaddingOffset,0);
                }
                // Reassigning the params requests a new layout so the new margins take effect.
                closeView.setLayoutParams(closeViewParam);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Created once; shareToChannel does nothing while this is null, and initShareList hands it
        // to ShareUtils.
        if (ssoHelper == null) {
            ssoHelper = new ShareDispatcher(getActivity());
        }
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here recomputes the channel list every time the dialog returns to the
        // foreground.
        initShareList();
    }

    @Override
    protected boolean isWidthMatchScreen() {
        return true;
    }

    /**
     * Makes the dialog window cover the whole screen with no decor padding, so the layout reaches
     * the edges, and dims the content behind it by backgroundAlpha.
     */
    private void applyWindowParams() {
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null && dialogWindow.getDecorView() != null) {
            WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
            wlp.dimAmount = backgroundAlpha;
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            dialogWindow.setAttributes(wlp);
        }
    }

    private void initShareList() {
        shareTypes = ShareUtils.getSocialTypes(shareChannel,
                getContext(), ssoHelper,true);
        // With no channels to offer, the user gets a toast and the dialog closes rather than
        // showing an empty row.
        if (shareTypes == null || shareTypes.isEmpty()) {
            PromptUtils.showToast(getActivity(), getString(R.string.lib_sso_share_app));
            dismiss();
        } else {
            channelList.setAdapter(new ShareTypeAdapter(getContext(), shareTypes));
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            channelList.setLayoutManager(layoutManager);

            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) channelList.getLayoutParams();
            int itemCount = shareTypes.size();
            // Fewer than five channels get a centred row exactly 70dp per item, so three channels
            // make a 210dp row; five or more fill the width.
            if (itemCount < 5) {
                lParams.width = AppUtils.dp2px(getActivity(), 70.0F) * itemCount;
                lParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            } else {
                lParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            channelList.setLayoutParams(lParams);
        }
    }

    /**
     * The dispatcher callbacks are left empty; the result event is posted by shareToChannel as
     * soon as the share is dispatched, not from these callbacks.
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError() {
    }


    /**
     * The save-to-storage branch returns before the switch, so it posts no result event and logs
     * no analytics. Every other channel posts the event after the switch, including the share ways
     * that only show an unsupported toast.
     */
    public void shareToChannel(int shareChannel) {
        if (ssoHelper == null) {
            return;
        }
        // 10001: 保存图片到本地
        if(10001==shareChannel){
            if (shareInfo != null) {
                // The file name is built from the current time in milliseconds, so repeated saves
                // get distinct names unless two fall within the same millisecond.
                ImageFileUtils.saveBitmap(shareInfo.imgData, "image", String.format("share_%s.png", System.currentTimeMillis()), true);
            }
            return;
        }
        switch (shareWay) {
            case 0:
                PromptUtils.showToast(getActivity(), getString(R.string.lib_no_support));
                break;
            case 4:
                ssoHelper.share(shareChannel, description, this, title, imageUrl, webUrl);
                break;
            case 2:
                PromptUtils.showToast(getActivity(), getString(R.string.lib_no_support));
                break;
            case 3:
                PromptUtils.showToast(getActivity(), getString(R.string.lib_no_support));
                break;
            case 5:
                ssoHelper.shareMiniProgram(shareChannel, description, this, title, imageUrl, webUrl);
                break;
            case 1:
                if (shareBitmap != null) {
                    ssoHelper.shareImage(shareChannel, title, shareBitmap, this);
                } else {
                    ssoHelper.shareWeb(shareChannel, title, imageUrl, this);
                }
                break;
            default:
                ssoHelper.share(shareChannel, description, this, title, imageUrl, webUrl);
                break;
        }
        EventBus.getDefault().post(new LibShareResultEvent(ShareUtils.toSocialFlag(shareChannel)));

        // Analytics fire only when both an event id and an event name are set; ShareUtils combines
        // each with the channel.
        if(shareInfo != null && !TextUtils.isEmpty(shareInfo.shareEventId)
                && !TextUtils.isEmpty(shareInfo.shareEventName)) {
            ActivityHelper.getInstance(getActivity()).onEvent(
                    ShareUtils.buildShareEventId(shareChannel, shareInfo.shareEventId),
                    ShareUtils.buildShareEventName(shareChannel, shareInfo.shareEventName));
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.iv_share_close) {
            // Closing reports the stored shareChannel field, not any channel picked from the list.
            EventBus.getDefault().post(new LibShareResultEvent(1, 0, shareChannel, 0));
            dismiss();
        } else {
            super.onClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // Guards against stale positions and null entries; for a valid item the share runs before
        // the dialog is dismissed, and both paths call the instrumentation exit hook.
        if (shareTypes != null && shareTypes.size() != 0 && position < shareTypes.size() && shareTypes.get(position) != null) {
            shareToChannel(shareTypes.get(position).type);
            dismiss();
            NBSActionInstrumentation.onItemClickExit();
            return;
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * Holds the single label, which carries both the channel name and its icon as a top drawable.
     */
    class ShareTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView label;

        public ShareTypeViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.tv_share_item);
        }
    }

    @NBSInstrumented
    public class ShareTypeAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        List<SocialTypeInfo> types;

        private Context context;

        /**
         * Width given to every item label, fixed when the adapter is built.
         */
        private int itemWidth;


        public ShareTypeAdapter(Context context, List<SocialTypeInfo> types) {
            this.context = context;
            this.types = types;
            // Below five items each is 70dp, matching the row width set in initShareList; exactly
            // five split the screen width minus 20dp evenly; more than five take 2/11 of the
            // screen each, so about five and a half fit across at once.
            if (this.types.size() < 5) {
                itemWidth = AppUtils.dp2px(context, 70.0F);
            } else if (this.types.size() == 5) {
                itemWidth = (BaseConfig.getScreenWidth()-AppUtils.dp2px(context, 20.0F))/5;
            } else {
                itemWidth = BaseConfig.getScreenWidth() * 2 / 11;
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateItemHolder(parent, viewType);
        }

        @NonNull
        public ShareTypeViewHolder inflateItemHolder(@NonNull ViewGroup parent, int viewType) {
            View child = LayoutInflater.from(context).inflate(R.layout.list_item_share_type, null);
            return new ShareTypeViewHolder(child);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ShareTypeViewHolder) holder, position);
        }

        public void bindItem(@NonNull ShareTypeViewHolder holder, int position) {
            if (position < 0 || position >= getItemCount()) return;
            SocialTypeInfo typeInfo = types.get(position);
            holder.label.setText(typeInfo.appName);
            holder.label.setTextColor(context.getResources().getColor(R.color.base_ui_white));
            holder.label.setCompoundDrawablesWithIntrinsicBounds(0, typeInfo.appIcon, 0, 0);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.label.getLayoutParams();
            lp.width = itemWidth;
            // With exactly five items the row spans the screen width less 20dp, and this 8dp left
            // margin on the first item moves the row in from the left edge.
            if (position == 0 && getItemCount() == 5) {
                lp.leftMargin = AppUtils.dp2px(context, 8.0F);
            }
            holder.label.setLayoutParams(lp);
            // The position tag is how onClick below finds which channel was tapped.
            holder.label.setTag(position);
            holder.label.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            return types == null ? 0 : types.size();
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (v != null && v.getTag() instanceof Integer) {
                int position = (int) v.getTag();
                // A tag beyond the current list, or one pointing at a null entry, is ignored
                // without sharing or dismissing.
                if (types == null || types.size() == 0 || position >= types.size() || types.get(position) == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                SocialTypeInfo typeInfo = types.get(position);
                shareToChannel(typeInfo.type);
                dismiss();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

}
