/*
 * Turns a share request into a call on a social channel, builds the share menu, and derives
 * analytics event ids and names. share maps the request's scene bit to a channel number with
 * toShareChannel and picks a ShareDispatcher call by shareType. It then posts a sticky
 * LibShareResultEvent carrying the flag from toSocialFlag and tracks an event built by
 * buildShareEventId and buildShareEventName. showShareDialog instead hands the request to a menu
 * dialog fragment, which can open a long-picture fragment. getSocialTypes filters channel entries
 * by a bitmask and by whether the dispatcher reports the app installed. Scene bits (1, 2, 4, 8,
 * 16, 32, 256) and channel numbers (0, 1, 3, 4, 5, 6, 10002) are two encodings converted in both
 * directions.
 */
package cn.prilafen.android.lib.base.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.event.LibShareResultEvent;
import cn.prilafen.android.lib.base.statistics.ActivityHelper;
import cn.prilafen.android.lib.base.sso.ShareDispatcher;
import cn.prilafen.android.lib.base.sso.SsoCallbacks;
import cn.prilafen.android.lib.base.sso.model.ShareQRCodeManager;
import cn.prilafen.android.lib.base.sso.model.SocialTypeInfo;
import cn.prilafen.android.lib.base.ui.dialog.LongPicShareFragment;
import cn.prilafen.android.lib.base.ui.dialog.TitleMenuDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享工具类
 */

public class ShareUtils {
    /**
     * Callback with empty bodies, passed where the dispatcher takes a callback but the outcome is
     * ignored; it holds no state, so one instance serves every call.
     */
    private static SsoCallbacks.ShareActionCallback noopCallback = new SsoCallbacks.ShareActionCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError() {
        }
    };

    /**
     * 分享逻辑
     *
     * @param info 分享实体
     */
    public static void share(final FragmentActivity activity, final BFShareInfo info) {
        // A null activity returns silently, so no toast is shown, no event is posted and nothing
        // is tracked.
        if (activity == null) {
            return;
        }
        // A null request is logged and dropped before any dispatch, event post or tracking.
        if (info == null) {
            LogUtils.error("ShareUtils", "\u5206\u4eab\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        // Converts the scene bit to a channel number; for example, scene 4 gives channel 3, and
        // any unlisted scene, including 0, falls back to channel 1.
        final int channel = toShareChannel(info.shareScene);
        final String title = info.shareTitle;
        final String imgUrl = info.shareImageUrl;
        final String linkUrl = info.shareWebUrl;
        final String content = info.shareDescription;
        final Bitmap bitmap = info.imgData;
        // One dispatcher per call, captured by the listeners in cases 6 and 7 so they can still
        // share when the image is delivered later.
        final ShareDispatcher dispatcher = new ShareDispatcher(activity);
        // Branches on shareType; types 0, 2 and 3 only show a not-supported toast, and any value
        // not listed falls to the default link share.
        switch (info.shareType) {
            case 0:
                PromptUtils.showToast(
                        activity,
                        activity.getString(R.string.lib_no_support));
                break;
            case 1:
                // A bitmap already on the request is shared as an image; without one, the image
                // URL and title go to shareWeb instead.
                if (bitmap != null) {
                    dispatcher.shareImage(channel, title, bitmap, null);
                } else {
                    dispatcher.shareWeb(channel, title, imgUrl, null);
                }
                break;
            case 2:
                PromptUtils.showToast(
                        activity,
                        activity.getString(R.string.lib_no_support));
                break;
            case 3:
                PromptUtils.showToast(
                        activity,
                        activity.getString(R.string.lib_no_support));
                break;
            case 4:
                // Link share carrying description, title, image URL and target URL; the second
                // argument is left null.
                dispatcher.share(channel, content, null, title, imgUrl, linkUrl);
                break;
            case 5:
                // Same fields as the link share, sent through the mini-program path.
                dispatcher.shareMiniProgram(channel, content, null, title, imgUrl, linkUrl);
                break;
            // Only a CommonBaseActivity offers a progress dialog, so other activities get none;
            // the listener below dismisses it when the image arrives.
            case 6:
                if (activity instanceof CommonBaseActivity) {
                    ((CommonBaseActivity) activity).showProgressDialog();
                }

                // Receives the generated image together with a channel and a share way, and the
                // share way decides the path rather than the request's shareType.
                ShareQRCodeManager.ShareDownloadListener listener = new ShareQRCodeManager.ShareDownloadListener() {
                    @Override
                    public void imageDownload(Bitmap bitmap, int channel, int shareWay) {
                        if (activity instanceof CommonBaseActivity) {
                            ((CommonBaseActivity) activity).dismissProgressDialog();
                        }
                        // A usable bitmap is compressed with the argument 1024 * 10 = 10240; a
                        // missing or recycled bitmap ends the callback only when shareWay is 1,
                        // since the link share does not use the bitmap.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap = BitmapUtils.compressBitmap(bitmap, 1024 * 10);
                        } else if (shareWay == 1) {
                            return;
                        }

                        // shareWay 1 shares the compressed bitmap, 4 falls back to a link share
                        // with the request's fields, and any other way shows the not-supported
                        // toast.
                        if (shareWay == 1) {
                            dispatcher.shareImage(channel, title, bitmap, null);
                        } else if (shareWay == 4) {
                            dispatcher.share(channel, content, null, title, imgUrl, linkUrl);
                        } else {
                            PromptUtils.showToast(
                                    activity,
                                    activity.getString(R.string.lib_no_support));
                        }
                    }
                };

                // Hands the request, the converted channel and the listener to the QR code
                // manager; the progress dialog stays up until the listener is called.
                ShareQRCodeManager.getInstance().shareQRCode(info, channel, listener);
                break;
            // Type 7 composes an image only for channel 1 when a base image URL is set; any other
            // channel, or an empty base image URL, goes to shareInfo with the whole request.
            case 7:
                // 微信朋友圈分享背景图
                if (channel == 1 && !TextUtils.isEmpty(info.baseImageUrl)) {
                    if (activity instanceof CommonBaseActivity) {
                        ((CommonBaseActivity) activity).showProgressDialog();
                    }
                    // Listener for the composed image; unlike case 6 it ignores shareWay and
                    // always shares as an image.
                    ShareQRCodeManager.getInstance().shareQRCode(info, channel, new ShareQRCodeManager.ShareDownloadListener() {
                        @Override
                        public void imageDownload(Bitmap bitmap, int channel, int shareWay) {
                            if (activity instanceof CommonBaseActivity) {
                                ((CommonBaseActivity) activity).dismissProgressDialog();
                            }

                            // 压缩图片
                            if (bitmap != null && !bitmap.isRecycled()) {
                                // Only a live bitmap is compressed and shared; a null or recycled
                                // one ends after the dialog is dismissed, so nothing is shared.
                                bitmap = BitmapUtils.compressBitmap(bitmap, 1024 * 10);
                                dispatcher.shareImage(channel, title, bitmap, noopCallback);
                            } else {
                                return;
                            }

                        }
                    });
                } else {
                    // shareInfo receives the full request as well as its separate fields and the
                    // no-op callback.
                    dispatcher.shareInfo(channel, info, content, noopCallback, title, imgUrl, linkUrl);
                }
                break;
            default:
                // Unlisted share types take the plain link share, the same call as type 4.
                dispatcher.share(channel, content, null, title, imgUrl, linkUrl);
                break;
        }

        // Posted for every request that reaches the switch, including the not-supported types and
        // the image cases whose share has not happened yet. The flag turns the channel back into a
        // scene bit; for example, channel 3 gives 4.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new LibShareResultEvent(toSocialFlag(channel)));

        // Tracking needs both an event id and an event name; each gets a channel-specific suffix
        // before it is sent.
        if (!TextUtils.isEmpty(info.shareEventId) && !TextUtils.isEmpty(info.shareEventName)) {
            ActivityHelper.of(activity)
                    .track(buildShareEventId(channel, info.shareEventId),
                            buildShareEventName(channel, info.shareEventName));
        }
    }

    /**
     * 分享逻辑
     *
     * @param info 分享实体
     */
    public static void showShareDialog(final FragmentActivity activity, BFShareInfo info) {
        if (activity == null) {
            return;
        }
        TitleMenuDialogFragment fragment = new TitleMenuDialogFragment();

        // A null request is logged, and no menu is shown.
        if (info == null) {
            LogUtils.error("ShareUtils", "\u5206\u4eab\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        // Title, image URL, web URL and description go to the menu, with null passed in the slot
        // after the title.
        fragment.setShareContent(info.shareTitle, null, info.shareImageUrl, info.shareWebUrl, info.shareDescription);
        Bundle arguments = new Bundle();
        // The raw scene bit and share type are stored as they arrive, unlike share, which first
        // converts the scene to a channel.
        arguments.putInt("share_channel", info.shareScene);
        arguments.putInt("share_way", info.shareType);
        // A maskStyle of 1 sets background_alpha to 0; any other value leaves the key out of the
        // arguments.
        if (info.maskStyle == 1) {
            arguments.putFloat("background_alpha", 0);
        }
        arguments.putParcelable("share_info", info);

        // Opens a second fragment using the info handed to the listener, which need not be the
        // outer request, and the activity's fragment manager.
        fragment.setLongPicListener(new LongPicShareFragment.LongPicDialogListener() {
            @Override
            public void showLongPicDialog(final BFShareInfo info) {
                LongPicShareFragment longPicShareFragment = new LongPicShareFragment();

                Bundle args = new Bundle();

                args.putInt("share_channel", info.shareScene);
                args.putInt("share_way", info.shareType);
                args.putParcelable("share_info", info);

                longPicShareFragment.showShareDialog(activity.getSupportFragmentManager(), args);
            }
        });

        fragment.showShareMenu(activity.getSupportFragmentManager(), arguments);
    }

    /**
     * Prefixes 09000 to the caller's id and appends a three-digit suffix per channel; for example,
     * channel 3 with id 12 gives 0900012006. Channels other than 0, 1, 3, 4, 5 and 6 get no
     * suffix.
     */
    public static String buildShareEventId(int shareChannel, String shareEventId) {
        StringBuilder idBuilder = new StringBuilder();
        idBuilder.append("09000");

        idBuilder.append(shareEventId);

        switch (shareChannel) {
            case 0:
                idBuilder.append("002");
                break;
            case 1:
                idBuilder.append("004");
                break;
            case 3:
                idBuilder.append("006");
                break;
            case 4:
                idBuilder.append("008");
                break;
            case 5:
                idBuilder.append("010");
                break;
            case 6:
                idBuilder.append("012");
                break;
        }

        return idBuilder.toString();
    }

    /**
     * Appends a per-channel suffix to the event name for the same six channels as
     * buildShareEventId; any other channel returns the name unchanged.
     */
    public static String buildShareEventName(int shareChannel, String shareEventName) {
        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder.append(shareEventName);

        switch (shareChannel) {
            case 0:
                nameBuilder.append("\u5fae\u4fe1-Android");
                break;
            case 1:
                nameBuilder.append("\u670b\u53cb\u5708-Android");
                break;
            case 3:
                nameBuilder.append("QQ-Android");
                break;
            case 4:
                nameBuilder.append("\u7a7a\u95f4-Android");
                break;
            case 5:
                nameBuilder.append("\u65b0\u6d6a\u5fae\u535a-Android");
                break;
            case 6:
                nameBuilder.append("\u9489\u9489-Android");
                break;
        }

        return nameBuilder.toString();
    }

    //================================= 获取支持分享的平台集合 ======================================//

    /**
     * 获取支持分享的平台集合
     */
    public static List<SocialTypeInfo> getSocialTypes(int shareTypes, Context context,
                                                      ShareDispatcher dispatcher, String qrCodeContent) {
        // Delegates with isSaveShare false, so the save entry is never added and the QR entry
        // depends only on its content and mask.
        return getSocialTypes(shareTypes, context, dispatcher, false, qrCodeContent);
    }

    /**
     * 获取支持分享的平台集合
     */
    public static List<SocialTypeInfo> getSocialTypes(int shareTypes, Context context,
                                                      ShareDispatcher dispatcher, boolean isSaveShare) {
        // Delegates with empty QR content, so the QR entry is never added.
        return getSocialTypes(shareTypes, context, dispatcher, isSaveShare, "");
    }

    /**
     * 获取支持分享的平台集合
     */
    public static List<SocialTypeInfo> getSocialTypes(int shareTypes, Context context,
                                                      ShareDispatcher dispatcher, boolean isSaveShare, String qrCodeContent) {
        // Entries are appended in a fixed order. A shareTypes of 0 enables every channel;
        // otherwise each bit enables one, so 5 (1 | 4) enables channels 0 and 3.
        List<SocialTypeInfo> shareMenu = new ArrayList<>();

        //微信好友分享
        if (shareTypes == 0 || (shareTypes & 1) > 0) {

            SocialTypeInfo wxFS = new SocialTypeInfo();
            wxFS.type = 0;
            wxFS.appName = context.getString(R.string.lib_we_chat_friends);
            wxFS.appIcon = R.drawable.lib_icon_wx;
            // Each app channel is added only when a dispatcher exists and reports the app
            // installed, so a null dispatcher drops all of them.
            boolean isInstalled =
                    dispatcher == null ? false : dispatcher.isInstalled(0);
            if (isInstalled) {
                shareMenu.add(wxFS);
            }
        }

        //微信朋友圈分享
        if (shareTypes == 0 || (shareTypes & 2) > 0) {
            SocialTypeInfo wxTL = new SocialTypeInfo();
            wxTL.type = 1;
            wxTL.appName = context.getString(R.string.lib_we_chat_circle);
            wxTL.appIcon = R.drawable.lib_icon_wx_timeline;
            boolean isInstalled =
                    dispatcher == null ? false : dispatcher.isInstalled(1);
            if (isInstalled) {
                shareMenu.add(wxTL);
            }
        }

        //QQ好友分享
        if (shareTypes == 0 || (shareTypes & 4) > 0) {
            SocialTypeInfo qqS = new SocialTypeInfo();
            qqS.type = 3;
            qqS.appName = context.getString(R.string.lib_tencent);
            qqS.appIcon = R.drawable.lib_icon_qq;
            boolean isInstalled =
                    dispatcher == null ? false : dispatcher.isInstalled(3);
            if (isInstalled) {
                shareMenu.add(qqS);
            }
        }

        //QQZone分享
        if (shareTypes == 0 || (shareTypes & 8) > 0) {
            SocialTypeInfo qZ = new SocialTypeInfo();
            qZ.type = 4;
            qZ.appName = context.getString(R.string.lib_tencent_qzone);
            qZ.appIcon = R.drawable.lib_icon_qq_zone;

            boolean isInstalled =
                    dispatcher == null ? false : dispatcher.isInstalled(4);
            if (isInstalled) {
                shareMenu.add(qZ);
            }
        }

        // 新浪微博分享
        if (shareTypes == 0 || (shareTypes & 0x10) > 0) {
            SocialTypeInfo wb = new SocialTypeInfo();
            wb.type = 5;
            wb.appName = context.getString(R.string.lib_sina_wei_bo);
            wb.appIcon = R.drawable.lib_icon_sina;

            boolean isInstalled =
                    dispatcher == null ? false : dispatcher.isInstalled(5);
            if (isInstalled) {
                shareMenu.add(wb);
            }
        }

        //保存
        if (isSaveShare) {
            // The save entry (type 10001) depends only on isSaveShare, ignores shareTypes and
            // installed apps, and sits between channels 5 and 6.
            SocialTypeInfo save = new SocialTypeInfo();
            save.type = 10001;
            save.appName = context.getString(R.string.lib_save);
            save.appIcon = R.drawable.lib_icon_share_save;
            shareMenu.add(save);
        }

        //钉钉
        if (shareTypes == 0 || (shareTypes & 0x20) > 0) {
            SocialTypeInfo dd = new SocialTypeInfo();
            dd.type = 6;
            dd.appName = context.getString(R.string.lib_ding_ding);
            dd.appIcon = R.drawable.lib_icon_dd;
            boolean isInstalled =
                    dispatcher == null ? false : dispatcher.isInstalled(6);
            if (isInstalled) {
                shareMenu.add(dd);
            }
        }

        // The QR entry (type 10002) needs isSaveShare false, non-empty content, and bit 0x100 or a
        // mask of 0; no install check applies.
        if (!isSaveShare && !TextUtils.isEmpty(qrCodeContent) &&
                (shareTypes == 0 || (shareTypes & 0x100) > 0)) {
            SocialTypeInfo qr = new SocialTypeInfo();
            qr.type = 10002;
            qr.appName = context.getString(R.string.lib_qrcode);
            qr.appIcon = R.drawable.lib_icon_qrcode;
            shareMenu.add(qr);
        }

        return shareMenu;
    }

    //================================= 分享工具方法 ======================================//

    /**
     * @param shareChannel 分享渠道
     * @return 分享渠道对应的标志位
     * @see ShareDispatcher
     */
    public static int toSocialFlag(int shareChannel) {
        // Reverses toShareChannel for the app channels, so channel n returns its scene bit;
        // unknown channels, including 10002, default to 1.
        int flag = 0;

        switch (shareChannel) {
            case 0:
                flag = 1;
                break;

            case 1:
                flag = 2;
                break;

            case 3:
                flag = 4;
                break;

            case 4:
                flag = 8;
                break;

            case 5:
                flag = 16;
                break;

            case 6:
                flag = 32;
                break;

            default:
                flag = 1;
                break;
        }

        return flag;
    }

    /**
     * Expects a single scene bit, so a combined mask such as 3 matches nothing and falls back to
     * channel 1. A value of 256 maps to 10002, the same number the QR menu entry uses.
     */
    private static int toShareChannel(int type) {
        int channel = 1;

        if (1 == type) {
            channel = 0;
        } else if (2 == type) {
            channel = 1;
        } else if (4 == type) {
            channel = 3;
        } else if (8 == type) {
            channel = 4;
        } else if (16 == type) {
            channel = 5;
        } else if (32 == type) {
            channel = 6;
        } else if (256 == type) {
            channel = 10002;
        }
        return channel;
    }
}
