/*
 * Shows the share images returned by the server in a swipeable gallery and lets the user save the
 * current one to the photo album or share it through one of two share buttons. initView finds the
 * views; initContentData requests the share data, wires the buttons and creates the
 * ShareDispatcher. Until the data callback puts an InviteGalleryAdapter on the pager,
 * galleryAdapter is null: save shows a toast and the share buttons do nothing. Every button checks
 * write-storage permission first and asks for it if missing; each share that finds a page also
 * reports a newcomer task to the server.
 */
package com.prilafen.hhmall.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.prilafen.android.lib.base.common.PermissionHelper;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.sso.ShareDispatcher;
import cn.prilafen.android.lib.base.sso.SsoCallbacks;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.InviteGalleryAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.ShareImageBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.BitmapUtils2;
import com.prilafen.hhmall.utils.GalleryUtils;
import com.prilafen.hhmall.utils.ShareManager;
import com.prilafen.hhmall.utils.ToastUtils;
import com.prilafen.hhmall.utils.ZoomPageTransformer;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 招募界面
 */
@NBSInstrumented
public class HhMallInviteActivity extends BaseHhMallActivity {

    private static final String[] PERMISSIONS = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ViewPager viewPager;
    private RelativeLayout vpParent;
    private TextView saveButton;
    private LinearLayout wechatButton;
    private LinearLayout momentsButton;

    private List<String> imagePaths;
    private ShareManager shareManager;
    private InviteGalleryAdapter galleryAdapter;
    private ArrayList<File> shareFiles = new ArrayList<>();
    private ShareImageBean shareImageBean;
    private PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.SimplePermissionCallback() {

        @Override
        public void onPermissionRequest(boolean granted, String permissionName) {
            if (granted) {
                shareCurrentImage();
            }
        }

        // Unlike the single-permission form above, this runs shareCurrentImage whatever allGranted
        // is.
        @Override
        public void onPermissionRequest(boolean allGranted, @NonNull String[] grantedPermissions, int[] grantResults) {
            shareCurrentImage();
        }

        // Takes the image path at the pager's current position, guarded against a null list and a
        // position past its end (index 3 with three paths is skipped), and starts the task in mode
        // 1.
        private void shareCurrentImage() {
            int index = viewPager.getCurrentItem();
            if (imagePaths != null && index < imagePaths.size()) {
                new ShareImageTask(1).execute(imagePaths.get(index));
            }
        }
    };
    /**
     * Created in initContentData after the listeners are set; it is only used inside them, when a
     * button is tapped.
     */
    private ShareDispatcher shareHelper;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_hh_mall_invite;
    }

    /**
     * This screen uses no presenter and no host callback; both hooks return null.
     */
    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    protected HostCallback getUi() {
        return null;
    }

    /**
     * Only looks views up; bindClickListeners later dereferences saveButton, wechatButton and
     * momentsButton, so they must be found here.
     */
    @Override
    protected void initView() {
        setPageTitleName("选择图片");
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        vpParent = (RelativeLayout) findViewById(R.id.rl_vp_parent);

        saveButton = (TextView) findViewById(R.id.tv_save);
        wechatButton = (LinearLayout) findViewById(R.id.ll_wechat);
        momentsButton = (LinearLayout) findViewById(R.id.ll_moments);
    }


    @Override
    protected void initContentData() {
        // Until the request's success callback sets galleryAdapter, each listener finds it null
        // and checks for that.
        loadShareInfo();
        bindClickListeners();
        shareHelper = new ShareDispatcher(this);
    }

    private void bindClickListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AnalyticsTracker.trackEvent("102010001600010000", "保存到相册-点击");
                // With write permission the current page's shortcut view is drawn at scale 1.0 and
                // written to the gallery; without it the permission is requested and nothing is
                // saved.
                if (ContextCompat.checkSelfPermission(HhMallInviteActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    View currentView = null;
                    if (galleryAdapter != null) {
                        currentView = galleryAdapter.getShortcutView(viewPager.getCurrentItem());
                    }

                    if (currentView != null) {
                        // A null bitmap is read as the page still loading, so the user is asked to
                        // retry instead of being told the save failed.
                        Bitmap bitmap = BitmapUtils2.captureViewBitmap(mActivity, currentView, 1.0F);
                        if (bitmap == null) {
                            Toast.makeText(mActivity, "还没有加载完哦，稍等一下重试~", Toast.LENGTH_SHORT).show();
                            // The early return has to close the NBS click event too, matching the
                            // exit call at the end of the handler.
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }

                        GalleryUtils.saveToGallery(mActivity, bitmap);
                        ToastUtils.showToast(HhMallInviteActivity.this, "已保存到相册");
                    } else {
                        ToastUtils.showToast(HhMallInviteActivity.this, "保存失败");
                    }
                } else {
                    // The save is not retried after a grant; onRequestPermissionsResult only
                    // reacts to a denial, so the user has to tap again.
                    ActivityCompat.requestPermissions(HhMallInviteActivity.this,
                            new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x333);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Both share buttons first write the current page to an image file and share that file's
        // path, not the bitmap itself.
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AnalyticsTracker.trackEvent("102010001600020000", "分享给微信好友-点击");
                if (ContextCompat.checkSelfPermission(HhMallInviteActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    List<String> paths = new ArrayList<>();
                    // SystemClock.currentThreadTimeMillis counts the running time of the current
                    // thread, not wall-clock time.
                    String fileName = "img_" + SystemClock.currentThreadTimeMillis();
                    // getShortcutView is called twice for the same position: once as the null
                    // check, once for the view that is saved.
                    if (galleryAdapter != null && galleryAdapter.getShortcutView(viewPager.getCurrentItem()) != null) {
                        // The saved file's path becomes the list's only entry, which shareWeb
                        // reads back as paths.get(0).
                        paths.add(
                                BitmapUtils2.saveViewAsImage(HhMallInviteActivity.this,
                                        galleryAdapter.getShortcutView(viewPager.getCurrentItem()), fileName, true, true));

                        // The first argument picks the share target, 0 here and 1 for the other
                        // button; only success shows a toast, while cancel and error are silent.
                        shareHelper.shareWeb(0, "", paths.get(0),
                                new SsoCallbacks.ShareActionCallback() {
                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onError() {

                                    }

                                    @Override
                                    public void onSuccess() {
                                        Toast.makeText(HhMallInviteActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                                    }
                                });
                        // Reported right after the share is started, not from onSuccess, so a
                        // cancelled or failed share is reported too.
                        sendInviteAdTask();
                    }
                } else {
                    ActivityCompat.requestPermissions(HhMallInviteActivity.this,
                            new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x333);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Same flow as the previous button, but shareWeb gets target 1.
        momentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AnalyticsTracker.trackEvent("102010001600030000", "分享到朋友圈-点击");
                if (ContextCompat.checkSelfPermission(HhMallInviteActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    List<String> paths = new ArrayList<>();
                    String fileName = "img_" + SystemClock.currentThreadTimeMillis();
                    if (galleryAdapter != null && galleryAdapter.getShortcutView(viewPager.getCurrentItem()) != null) {
                        paths.add(
                                BitmapUtils2.saveViewAsImage(HhMallInviteActivity.this,
                                        galleryAdapter.getShortcutView(viewPager.getCurrentItem()), fileName, true, true));
                        shareHelper.shareWeb(1, "", paths.get(0),
                                new SsoCallbacks.ShareActionCallback() {
                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onError() {

                                    }

                                    @Override
                                    public void onSuccess() {
                                        Toast.makeText(HhMallInviteActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                                    }
                                });
                        sendInviteAdTask();
                    }
                } else {
                    ActivityCompat.requestPermissions(HhMallInviteActivity.this,
                            new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x333);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // 0x333 is the request code all three buttons use; other codes are left to super.
        if (requestCode == 0x333) {
            // Only the first result is checked, matching the single permission each button asks
            // for. A denial shows a toast; a grant or an empty result shows nothing and starts no
            // save or share.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "没有写权限不能分享图片", Toast.LENGTH_SHORT).show();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Calling this again would build a new InviteGalleryAdapter and replace the one on the pager.
     */
    public void loadShareInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 0);

        // The response fills the pager. On error a toast says so, and the buttons keep finding no
        // view.
        HhMallWorkManager.startRequest(this, MainApi.share, params, new ResultCallback<ShareImageBean>() {
            @Override
            public void onSuccess(ShareImageBean bean, boolean databack) {
                bindShareInfo((ShareImageBean) bean, databack);
            }

            @Override
            public void onError(ApiError error) {
                Toast.makeText(HhMallInviteActivity.this, "海报加载失败，请稍后重试~", Toast.LENGTH_SHORT).show();
            }


            public void bindShareInfo(ShareImageBean bean, boolean databack) {
                // Kept so ShareImageTask can take the share message from it.
                shareImageBean = bean;
                galleryAdapter = new InviteGalleryAdapter(HhMallInviteActivity.this, shareImageBean);
                // false keeps the normal child drawing order, and the offscreen limit keeps up to
                // five pages on each side of the current one attached.
                viewPager.setPageTransformer(false, new ZoomPageTransformer());
                viewPager.setOffscreenPageLimit(5);
                viewPager.setAdapter(galleryAdapter);

                Log.e("tg", "llll" + viewPager.getMeasuredHeight());
                Log.e("tg", "wwww" + viewPager.getMeasuredWidth());



            }
        });

    }

    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
    }

    /**
     * 上报分享邀请任务
     */
    private void sendInviteAdTask() {
        // Fire-and-forget: both outcomes are only logged, and each share reports again.
        Map<String, Object> params = new HashMap<>();
        params.put("type", 0);

        HhMallWorkManager.startRequest(this, MainApi.newcomerTask, params, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, boolean cached) {
                LogUtils.error("HhMallInviteActivity", "share invite Ad task finished");
            }

            @Override
            public void onError(ApiError error) {
                LogUtils.error("HhMallInviteActivity", "share invite Ad task error");
            }
        });
    }

    /**
     * Like the other lifecycle overrides below, this only brackets the super call with NBS
     * instrumentation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }


    /**
     * Runs decodeBitmap off the UI thread and handleResult back on it. Mode 1 saves the result to
     * the gallery, mode 0 shares through shareManager, and any other value does nothing; in this
     * class the task is only created with mode 1.
     */
    class ShareImageTask extends AsyncTask<String, Void, Bitmap> {

        private int mode;

        public ShareImageTask(int mode) {
            this.mode = mode;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return decodeBitmap(params);
        }

        // 图片加载未实现，始终返回 null
        protected Bitmap decodeBitmap(String... params) {
            String imagePath = params[0];
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            handleResult(result);
        }

        protected void handleResult(Bitmap result) {
            if (mode == 1) {
                // 保存到相册
                GalleryUtils.saveToGallery(mActivity, result);
            } else if (mode == 0) {
                // 分享

                ToastUtils.showToast(HhMallInviteActivity.this, "正在分享中......");
                String shareMsg = "";
                // Before the share data arrives shareImageBean is null, and the message stays
                // empty.
                if (shareImageBean != null) {
                    shareMsg = shareImageBean.getShareInfo().getShareMsg();
                }
                shareManager.shareImages(HhMallInviteActivity.this, "好货分享", shareFiles, shareMsg);
            }
        }
    }

}
