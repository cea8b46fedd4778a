/*
 * Shows a member's community profile page: a collapsing header with counts, nickname, avatar,
 * background and intro, a follow button, a two-tab pager of posts, and a list of pending image
 * upload tasks. initView reads the member id from the intent and wires pull-to-refresh, the
 * toolbar fade and the background popup. It then calls getData, which fills the header and builds
 * the tabs once through setTab. It also starts and binds UploadService; the connection installs a
 * listener whose callbacks only post Messages, and handler applies them to OwnTasksAdapter on the
 * main thread. When the server's owner flag is 1, the page also offers intro editing, background
 * replacement (picker, then uploadImg, then save), the publish button and the unread-message
 * badge.
 */
package com.prilafen.hhmall.ugc;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.beans.LocalMedia;
import cn.prilafen.android.lib.base.common.util.FileUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.ui.magicindicator.MagicIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.CommonNavigator;

import com.prilafen.app.photoselect_library.activity.ImagePickerActivity;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.EventbusBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ugc.adapter.OwnTasksAdapter;
import com.prilafen.hhmall.ugc.adapter.UgcSubMainNavigatorAdapter;
import com.prilafen.hhmall.ugc.bean.HomePageBean;
import com.prilafen.hhmall.ugc.bean.ImageBean;
import com.prilafen.hhmall.ugc.service.UploadImageInfo;
import com.prilafen.hhmall.ugc.service.UploadService;
import com.prilafen.hhmall.ui.H5BrowserActivity;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.wiget.CommonPopupWindow;
import com.prilafen.hhmall.wiget.NoScrollViewPager;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class OwnUgcActivity extends BaseHhMallActivity implements CommonPopupWindow.ViewInterface {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.admire)
    TextView admire;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.like_num)
    TextView likeNum;
    @BindView(R.id.like_txt)
    TextView likeTxt;
    @BindView(R.id.like_layout)
    LinearLayout likeLayout;
    @BindView(R.id.at_ta_num)
    TextView atTaNum;
    @BindView(R.id.at_ta_txt)
    TextView atTaTxt;
    @BindView(R.id.at_ta_layout)
    LinearLayout atTaLayout;
    @BindView(R.id.attention_num)
    TextView attentionNum;
    @BindView(R.id.attention_txt)
    TextView attentionTxt;
    @BindView(R.id.attention_layout)
    LinearLayout attentionLayout;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.ugc_pager)
    NoScrollViewPager ugcPager;
    @BindView(R.id.bg)
    BFImageView bg;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.avatar)
    BFImageView avatar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.sub_title)
    TextView subTitle;
    @BindView(R.id.srl_refresh_layout)
    SwipeRefreshLayout srlRefreshLayout;
    @BindView(R.id.msg)
    ImageView msg;
    @BindView(R.id.tasks)
    RecyclerView tasks;
    @BindView(R.id.edit)
    ImageView edit;
    @BindView(R.id.push_count)
    TextView pushCount;
    @BindView(R.id.home_push_center)
    FrameLayout homePushCenter;
    @BindView(R.id.publish)
    TextView publish;
    /**
     * Read from the "needShare" intent extra; when true, initView schedules opening
     * ShareExperienceActivity for contentId one second later.
     */
    boolean needShowShare = false;
    private List<Fragment> mFragments;
    /**
     * Starts as the "memberId" intent extra and is replaced after every successful getData by the
     * server's member id as a decimal string. The H5 links, admire and later refreshes all use the
     * current value.
     */
    private String memberId = "";
    private String intro = "";
    private OwnUgcAdapter ownUgcAdapter;
    /**
     * Request code for the single-image picker started by ChoosePhoto; onActivityResult matches
     * it. The intro editor uses request code 100 instead.
     */
    public static final int PIC_FROM_PHOTO_WALL = 95;
    /**
     * Profile record id from the last getData; save sends it only when it is nonzero.
     */
    private int id;
    /**
     * Owner flag copied from getOwnerFlag. Only the value 1 unlocks intro editing, background
     * replacement, marking messages read and the publish button.
     */
    private int flag;
    /**
     * Last app-bar state seen by the offset listener. It starts as IDLE, so the first fully
     * expanded or fully collapsed offset always swaps the icons.
     */
    private State mCurrentState = State.IDLE;
    private CommonPopupWindow commonPopupWindow;
    /**
     * Stays null until onServiceConnected takes it from the binder; onResume checks it before use.
     */
    private UploadService uploadService;
    /**
     * Result of bindService; onDestroy unbinds only when it is true, and onResume reads the tasks
     * only when it is true.
     */
    boolean isBind = false;
    /**
     * Row in the task list that incoming progress values are written to. Messages 1 to 3 reset it
     * to 0, and message 4 moves it to the resumed position.
     */
    int curIndex = 0;
    private OwnTasksAdapter ownTasksAdapter;
    /**
     * Attention status from the server: 0 shows "follow", 1 shows "followed", 2 hides the button.
     * A successful admire request flips it between 0 and 1.
     */
    private int isAdmire = 0;
    String contentId;
    /**
     * Created on the activity's main thread, so handleMessage runs there. It turns upload-service
     * callbacks, which the listener in connection packs into Messages, into adapter updates. The
     * what codes are 0 progress, 1 success, 2 failure, 3 delete and 4 resume.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress value goes into row curIndex; the size check keeps an empty list from
            // being indexed.
            if (msg.what == 0) {
                if (ownTasksAdapter.getData().size() > 0) {
                    ownTasksAdapter.getData().get(curIndex).setProgress((int) msg.obj);
                    ownTasksAdapter.notifyDataSetChanged();
                }
            } else if (msg.what == 1) {
                // On success the full task list is reloaded from the service and replaces the
                // adapter data, so finished tasks disappear if the service no longer returns them.
                curIndex = 0;
                List<UploadImageInfo> data = uploadService.getTask();
                ownTasksAdapter.setData(data);
            } else if (msg.what == 2) {
                // On failure every task returned by the service is given status 2 before the list
                // is shown again.
                curIndex = 0;
                List<UploadImageInfo> data = uploadService.getTask();
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setStatus(2);
                }
                ownTasksAdapter.setData(data);
            } else if (msg.what == 3) {
                // A deletion is handled exactly like a failure: the list is reloaded, every task
                // is set to status 2, and curIndex returns to 0.
                curIndex = 0;
                List<UploadImageInfo> data = uploadService.getTask();
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setStatus(2);
                }
                ownTasksAdapter.setData(data);
            } else if (msg.what == 4) {
                // msg.obj carries the resumed position. It becomes curIndex so later progress
                // messages land on that row, and that row's status is set to 1.
                if (ownTasksAdapter.getData().size() > 0) {
                    curIndex = (int) msg.obj;
                    ownTasksAdapter.getData().get((int) msg.obj).setStatus(1);
                    ownTasksAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * When bound, the connection takes the service, registers the progress listener, shows the
     * tasks already queued, and then starts uploading on a new thread.
     */
    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.debug("upload", "onServiceConnected");
            // The cast assumes the service returns UploadService.MyBinder from onBind; any other
            // binder type throws ClassCastException here.
            UploadService.MyBinder myBinder = (UploadService.MyBinder) service;
            uploadService = myBinder.getService();
            List<UploadImageInfo> data = uploadService.getTask();
            for (int i = 0; i < data.size(); i++) {
                LogUtils.debug("upload", "" + data.get(i).getId());
            }
            // Each listener method only copies its arguments into a Message for handler, so the
            // adapter and views are changed only on the main thread. The progress callback logs
            // the thread name because the callbacks may arrive on the upload thread.
            uploadService.setOnProgressListener(new UploadService.onProgressListener() {
                @Override
                public int onUploadProgress(int progress) {
                    LogUtils.debug("upload", "progress=》" + progress);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = progress;
                    handler.sendMessage(msg);
                    LogUtils.debug("upload", "thread=》" + Thread.currentThread().getName());
                    return 0;
                }

                @Override
                public void onSuccess(List<ImageBean> imageBeans) {
                    LogUtils.debug("upload", "onSuccess=》");
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = imageBeans;
                    handler.sendMessage(msg);

                }

                @Override
                public void onFailed() {
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }

                @Override
                public void onDelete(int position) {
                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);
                }

                @Override
                public void onResume(int position) {
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = position;
                    handler.sendMessage(msg);
                }
            });
            // The tasks queued before binding are shown before the upload starts, so later
            // progress messages have rows to update.
            ownTasksAdapter.setData(data);
            ownTasksAdapter.notifyDataSetChanged();
            // onServiceConnected runs on the main thread, so startUpload is run on a separate
            // thread to keep that thread free.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    uploadService.startUpload();
                }
            }).start();

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.debug("upload", "onServiceDisconnected");
        }
    };

    /**
     * Fixed page id that the base activity uses for analytics.
     */
    @Override
    protected String getTracePageId() {
        return "1020100147";
    }

    /**
     * Header state tracked by the app-bar offset listener; IDLE is used only as the initial value.
     */
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * The tracing start and end calls surround super.onCreate, so the measured span covers the
     * base class's creation work.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * ButterKnife sends clicks on the listed ids here; every case logs its own analytics event
     * before acting.
     */
    @OnClick({R.id.admire, R.id.at_ta_layout, R.id.attention_layout, R.id.bg, R.id.msg,R.id.home_push_center,R.id.edit, R.id.publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.admire:
                AnalyticsTracker.trackEvent("102010014700170000","消息中心-点击");
                // memberId must hold a decimal integer here; any other text makes parseLong throw
                // NumberFormatException.
                admire(Long.parseLong(memberId), isAdmire);
                break;
            case R.id.at_ta_layout:
                AnalyticsTracker.trackEvent("203010500100040000","关注我的-点击");
                // Net type 3 selects the first host and any other value selects the second. The
                // query carries memberId, type=2 for the followers list and the owner flag.
                if (AppPrefs.getNetType() == 3) {
                    H5BrowserActivity.start(this, "https://staging.shop.example/smm/association/list?memberId=" + memberId + "&type=2" + "&flag=" + flag);
                } else {
                    H5BrowserActivity.start(this, "https://shop.example/smm/association/list?memberId=" + memberId + "&type=2" + "&flag=" + flag);

                }
                break;
            case R.id.attention_layout:
                AnalyticsTracker.trackEvent("203010500100030000","我的关注-点击");
                // Same host choice as above, but type=1 opens the list of members this profile
                // follows.
                if (AppPrefs.getNetType() == 3) {
                    H5BrowserActivity.start(this, "https://staging.shop.example/smm/association/list?memberId=" + memberId + "&type=1" + "&flag=" + flag);

                } else {
                    H5BrowserActivity.start(this, "https://shop.example/smm/association/list?memberId=" + memberId + "&type=1" + "&flag=" + flag);

                }
                break;
            case R.id.edit:
                AnalyticsTracker.trackEvent("203010500100020000","编辑个人简介-点击");
                // Only the owner can edit. Request code 100 makes onActivityResult reload the
                // profile after an OK result.
                if (flag == 1) {
                    Intent intent = new Intent(this, IntroduceActivity.class);
                    intent.putExtra("intro", intro);
                    intent.putExtra("id", id);
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.bg:
                // The popup is anchored below the refresh layout; its "change" and "cancel"
                // buttons are wired in getChildView.
                if (flag == 1) {
                    AnalyticsTracker.trackEvent("203010500100010000","更换图片-点击");
                    commonPopupWindow.showPopAtPatentDownNoBg(srlRefreshLayout);
                }
                break;
            case R.id.home_push_center:
                // The owner's unread messages are marked read before the message page opens;
                // visitors open the same page without that call.
                if (flag == 1) {
                    setHasRead();
                }

                if (AppPrefs.getNetType() == 3) {
                    H5BrowserActivity.start(this, "https://staging.shop.example/smm/app/message/association");

                } else {
                    H5BrowserActivity.start(this, "https://shop.example/smm/app/message/association");

                }
                break;
            case R.id.publish:
                AnalyticsTracker.trackEvent("102010014700080000","发布心得-点击");
                startActivity(new Intent(OwnUgcActivity.this, PublishTopicActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void initContentData() {

    }

    /**
     * CommonPopupWindow calls this for the inflated view_popup_change_bg layout because the
     * builder received this activity as its listener. "change" opens the picker and closes the
     * popup, while "cancel" only closes it. OnNoDoubleClickListener filters rapid repeat taps.
     */
    @Override
    public void getChildView(View view, int layoutResId) {

        view.findViewById(R.id.change).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ChoosePhoto();
                commonPopupWindow.dismiss();
            }
        });

        view.findViewById(R.id.cancel).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                commonPopupWindow.dismiss();
            }
        });
    }


    /**
     * Sends popularId with operType 0 when currently following (1) and operType 1 otherwise, so a
     * status of 0 sends 1. The parameter shadows the field, which is why the callback writes
     * OwnUgcActivity.this.isAdmire. On error the state and the button stay unchanged.
     */
    public void admire(long popularId, int isAdmire) {
        Map map = new HashMap();
        map.put("popularId", popularId);
        if (isAdmire==1) {
            map.put("operType",0);
        }else{
            map.put("operType",1);
        }
        HhMallWorkManager.startRequest(OwnUgcActivity.this, MainApi.associationIsConcern, map, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, boolean fromCache) {

                // Only 0 and 1 are flipped; a status of 2 stays 2 and its hidden button is not
                // restyled.
                if (OwnUgcActivity.this.isAdmire == 0) {
                    OwnUgcActivity.this.isAdmire = 1;
                } else if (OwnUgcActivity.this.isAdmire == 1) {
                    OwnUgcActivity.this.isAdmire = 0;
                }

                if (OwnUgcActivity.this.isAdmire == 0) {
                    admire.setText("关注");
                    admire.setTextColor(Color.parseColor("#FFFF0024"));
                    admire.setBackgroundResource(R.drawable.bg_btn_yellow_c49c5d);
                } else if (OwnUgcActivity.this.isAdmire == 1) {
                    admire.setText("已关注");
                    admire.setTextColor(Color.parseColor("#FF222222"));
                    admire.setBackgroundResource(R.drawable.bg_btn_e0e0e0);
                }

            }

            @Override
            public void onError(ApiError error) {

            }
        });
    }

    /**
     * Opens the picker limited to one image in a four-column grid, with a "done" label and the
     * raw-image option hidden. The chosen path returns through onActivityResult with
     * PIC_FROM_PHOTO_WALL.
     */
    private void ChoosePhoto() {
        Intent intent3 = new Intent(mActivity, ImagePickerActivity.class);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("image_picker_picture_count", 1);
        bundle3.putInt("image_picker_picture_column", 4);
        bundle3.putBoolean("use_raw_image_visible", false);
        bundle3.putString("image_picker_but_name", "完成");
        bundle3.putBoolean("communicate_enable", true);
        intent3.putExtras(bundle3);
        startActivityForResult(intent3, PIC_FROM_PHOTO_WALL);
    }

    @Override
    protected void initView() {
        // needShare and memberId come from the launching intent; memberId may be null if the extra
        // is absent.
        needShowShare = getIntent().getBooleanExtra("needShare", false);
        memberId = getIntent().getStringExtra("memberId");
        mFragments = new ArrayList<>();
        srlRefreshLayout.setEnabled(true);
        // Pull-to-refresh reloads the header without rebuilding the tabs, and posts an
        // EventbusBean with code 17 on the default bus for other subscribers.
        srlRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(true);
                EventbusBean bean = new EventbusBean(17);
                EventBus.getDefault().post(bean);
            }
        });
        toolbar.setNavigationOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // Built once here and reused each time the background is tapped; it dismisses on outside
        // touches.
        commonPopupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.view_popup_change_bg)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popwin_liebiao_style)
                .setViewOnclickListener(this)
                .setOutsideTouchable(true)
                .create();

        // verticalOffset is 0 when the bar is fully expanded and grows negative as it collapses.
        // Refresh is enabled only at offset 0, so a pull-down works only from the top.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    srlRefreshLayout.setEnabled(true);//使能下拉
                } else {
                    srlRefreshLayout.setEnabled(false);
                }
                // At the two ends, the icon drawables are replaced only when the state changes, so
                // repeated callbacks at the same offset do not reload them. Alpha is then reset to
                // 255 because the partial range below lowers it.
                if (verticalOffset == 0) {
                    if (mCurrentState != State.EXPANDED) {
                        toolbar.setNavigationIcon(R.drawable.navbar_back_white);
                        msg.setBackgroundResource(R.drawable.icon_share_white);
                    }
                    titleName.setTextColor(Color.argb(0, 38, 40, 1));
                    mCurrentState = State.EXPANDED;
                    toolbar.getNavigationIcon().setAlpha(255);
                    msg.getBackground().setAlpha(255);
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (mCurrentState != State.COLLAPSED) {
                        toolbar.setNavigationIcon(R.mipmap.ic_back);
                        msg.setBackgroundResource(R.drawable.icon_share_black);
                    }
                    titleName.setTextColor(Color.argb(255, 38, 40, 1));
                    mCurrentState = State.COLLAPSED;
                    toolbar.getNavigationIcon().setAlpha(255);
                    msg.getBackground().setAlpha(255);
                } else {
                    // Between the ends, alpha falls linearly with the scrolled fraction. For
                    // example, a range of 400 and an offset of -100 give (1 - 0.25) * 255 = 191
                    // for the title, navigation icon and share background.
                    int alpha = (int) ((1.0f - (float) Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange()) * 255);
                    titleName.setTextColor(Color.argb(alpha, 38, 40, 1));
                    toolbar.getNavigationIcon().setAlpha(alpha);
                    msg.getBackground().setAlpha(alpha);
                }
            }
        });
        // The first load passes false, so setTab builds the pager when the response arrives.
        getData(false);
        // The share path selects the first tab, clears the stored share flag and posts
        // EventbusBean 13. After 1000 ms it opens ShareExperienceActivity with contentId parsed as
        // a long. A null or empty id skips this step, and non-numeric text throws
        // NumberFormatException.
        if (needShowShare) {
            ugcPager.setCurrentItem(0);
            contentId = getIntent().getStringExtra("contentId");
            AppPrefs.setNeedShare("");
            EventbusBean bean = new EventbusBean(13);
            EventBus.getDefault().post(bean);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {//延迟一秒执行的代码块
                    if (!TextUtils.isEmpty(contentId)) {
                        Intent intent = new Intent(OwnUgcActivity.this, ShareExperienceActivity.class);
                        intent.putExtra("contentId", Long.parseLong(contentId));
                        startActivity(intent);
                    }
                }
            }, 1000);

        }
        // The adapter is created before bindService, because onServiceConnected and handler both
        // call it.
        ownTasksAdapter = new OwnTasksAdapter(this);
        tasks.setLayoutManager(new LinearLayoutManager(this));
        tasks.setAdapter(ownTasksAdapter);
        ownTasksAdapter.setOnItemClickListener(new OwnTasksAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String type, int postion) {

            }

            // Retry runs resumeUpload on a new thread; the service answers through onResume, which
            // becomes message 4.
            @Override
            public void onRetryClick(String type, int postion) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadService.resumeUpload(postion);
                    }
                }).start();
            }

            @Override
            public void onDeleteClick(int postion) {
                // Delete runs on the main thread; the service answers through onDelete, which
                // becomes message 3.
                uploadService.delete(postion);
            }
        });
        Intent intent = new Intent(OwnUgcActivity.this, UploadService.class);
        // The service is started as well as bound, so it keeps running after onDestroy unbinds it.
        startService(intent);
        isBind = bindService(intent, connection, BIND_AUTO_CREATE);
        // Both exposure events are logged every time the view is initialised, whoever owns the
        // profile.
        AnalyticsTracker.trackEventWithLabel("102010014700020000", "编辑个人简介-曝光", "");
        AnalyticsTracker.trackEventWithLabel("102010014700030000", "我的关注-曝光", "");
    }

    /**
     * Loads the profile for memberId. isRefresh false builds the tabs, as does a refresh before any
     * load has built them, so a refresh never recreates the pager or its fragments.
     */
    public void getData(boolean isRefresh) {
        Map map = new HashMap();
        map.put("memberId", memberId);
        HhMallWorkManager.startRequest(OwnUgcActivity.this, MainApi.associationUserInfo, map, new ResultCallback<HomePageBean>() {
            @Override
            public void onSuccess(HomePageBean data, boolean fromCache) {
                // The spinner is stopped on both success and error, so a failed refresh does not
                // leave it running.
                srlRefreshLayout.setRefreshing(false);
                if (!isRefresh || ownUgcAdapter == null) {
                    setTab(data.getOwnerFlag(),data.getMemberId());
                }
                // From here on, clicks and refreshes use the id the server returned instead of the
                // intent extra.
                memberId = String.valueOf(data.getMemberId());
                likeNum.setText(String.valueOf(data.getLikeNums()));

                    atTaNum.setText(String.valueOf(data.getAdmireNums()));

                attentionNum.setText(String.valueOf(data.getMineAttentionNums()));
                title.setText(data.getNickName());
                avatar.setImageURL(data.getIcon());
                // A null or empty background URL falls back to the bundled top image.
                if (data.getBackgroundImage() != null && !data.getBackgroundImage().equals("")) {
                    bg.setImageURL(data.getBackgroundImage());
                } else {
                    bg.setImageResId(R.drawable.hhmall_bg_own_top);
                }


                // A non-empty intro is shown as is; an empty one gets an owner or visitor
                // placeholder in the branch below.
                if (!TextUtils.isEmpty(data.getIntro())) {
                    subTitle.setText(data.getIntro());
                }
                intro = data.getIntro();
                id = data.getId();
                flag = data.getOwnerFlag();
                // Owner flag 1 uses first-person labels, shows the publish, message-center and
                // edit controls, and queries the unread badge. Any other value uses third-person
                // labels and hides those controls.
                if (data.getOwnerFlag() == 1) {
                    likeTxt.setText("获赞");
                    atTaTxt.setText("关注我的");
                    attentionTxt.setText("我的关注");
                    if (TextUtils.isEmpty(data.getIntro())) {
                        subTitle.setText("有趣的个人简介可以获得更多关注哦~");
                    }
                    homePushCenter.setVisibility(View.VISIBLE);
                    publish.setVisibility(View.VISIBLE);
                    edit.setVisibility(View.VISIBLE);
                    queryNoRead();
                } else {
                    likeTxt.setText("获赞");
                    atTaTxt.setText("关注TA的");
                    attentionTxt.setText("TA的关注");
                    if (TextUtils.isEmpty(data.getIntro())) {
                        subTitle.setText("ta比较傲娇，还没有个人简介");
                    }
                    publish.setVisibility(View.GONE);
                    homePushCenter.setVisibility(View.GONE);
                    edit.setVisibility(View.GONE);
                }

                // Status 0 shows a red "follow" button, 1 a grey "followed" button, and 2 hides
                // it; any other value leaves the button as it was.
                isAdmire = data.getAttentionStatus();
                if ((data.getAttentionStatus() == 0)) {
                    admire.setVisibility(View.VISIBLE);
                    admire.setText("关注");
                    admire.setTextColor(Color.parseColor("#FFFF0024"));
                    admire.setBackgroundResource(R.drawable.bg_btn_yellow_c49c5d);
                } else if (data.getAttentionStatus() == 1) {
                    admire.setVisibility(View.VISIBLE);
                    admire.setText("已关注");
                    admire.setTextColor(Color.parseColor("#FF222222"));
                    admire.setBackgroundResource(R.drawable.bg_btn_e0e0e0);
                } else if (data.getAttentionStatus() == 2) {
                    admire.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ApiError error) {
                srlRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * type is the owner flag and picks the first-person or third-person tab labels. Adjust mode
     * makes the two tabs share the indicator width. An offscreen limit of 2 keeps both fragments
     * alive. getData calls this only on a first load or when no adapter exists yet, so the page
     * listener is added once per build.
     */
    private void setTab(int type,long memberId) {
        List<UgcSubMainNavigatorAdapter.TabItem> mTabItems = new ArrayList<>();
        if (type == 1) {
            mTabItems.add(new UgcSubMainNavigatorAdapter.TabItem("我的心得"));
            mTabItems.add(new UgcSubMainNavigatorAdapter.TabItem("我赞过的"));
        } else {
            mTabItems.add(new UgcSubMainNavigatorAdapter.TabItem("TA的心得"));
            mTabItems.add(new UgcSubMainNavigatorAdapter.TabItem("TA赞过的"));
        }
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        UgcSubMainNavigatorAdapter adapter = new UgcSubMainNavigatorAdapter(ugcPager, mTabItems);
        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);
        ugcPager.setOffscreenPageLimit(2);
        // The new adapter clears and refills the shared mFragments list, so this list always
        // matches the pager after each build.
        ownUgcAdapter = new OwnUgcAdapter(getSupportFragmentManager(), mFragments,memberId);
        ugcPager.setAdapter(ownUgcAdapter);
        ugcPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // The instrumentation enter and exit calls bracket the handler. Both tab exposure
                // events are logged on every selection, followed by the click event for position 0
                // or 1.
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                int currentItem = ugcPager.getCurrentItem();
                magicIndicator.onPageSelected(currentItem);
                AnalyticsTracker.trackEventWithLabel("203010500100060000","我的心得","");
                AnalyticsTracker.trackEventWithLabel("203010500100070000","我赞过的","");
                if (position == 0) {
                    AnalyticsTracker.trackEvent("203010500100060000","我的心得-点击");
                }else if(position == 1){
                    AnalyticsTracker.trackEvent("203010500100070000","我赞过的-点击");
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int position) {
                magicIndicator.onPageScrollStateChanged(position);
            }
        });
    }

    /**
     * Holds the activity's own mFragments list, not a copy. The constructor clears it and adds two
     * OwnUgcItemFragment instances, for index 0 and 1, each bound to memberId.
     */
    private static class OwnUgcAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;
        private long memberId;

        public OwnUgcAdapter(FragmentManager fm, List<Fragment> mFragments, long memberId) {
            super(fm);
            this.mFragments = mFragments;
            mFragments.clear();
            this.memberId = memberId;
            this.mFragments.add(OwnUgcItemFragment.newInstance(0,memberId));
            this.mFragments.add(OwnUgcItemFragment.newInstance(1,memberId));
        }


        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * An OK result for request 100 (intro edited) reloads the header. An OK picker result with
     * data takes the first entry of "select_image_paths" and uploads it; an empty list or an empty
     * path does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            getData(true);
        }
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == PIC_FROM_PHOTO_WALL) {
                ArrayList<LocalMedia> resultUrefList = (ArrayList<LocalMedia>) data.getSerializableExtra("select_image_paths");
                if (resultUrefList.size() != 0) {
                    String path = resultUrefList.get(0).getPath();
                    if (!TextUtils.isEmpty(path)) {
                        uploadImg(path);
                    }
                }
            }

        }
    }
    /**
     * The progress dialog shown here is dismissed on upload error, or later by save's callbacks.
     * The image is sent Base64-encoded with type 2. On success the returned URL is shown at once
     * and then persisted through save.
     */
    private void uploadImg(String path) {
        showProgressDialog();
        Map<String,Object> map = new HashMap<>();
        map.put("type",2);
        map.put("imageCode", FileUtils.readFileAsBase64(path,true));
        HhMallWorkManager.startRequest(OwnUgcActivity.this, MainApi.uploadImageEx, map, new ResultCallback<String>() {
            @Override
            public void onSuccess(final String imageUrl, boolean fromCache) {
                bg.setImageURL(imageUrl);
                save(imageUrl);
            }

            @Override
            public void onError(ApiError error) {
                dismissProgressDialog();
            }
        });
    }
    /**
     * id is sent only when nonzero, together with the new backgroundImage URL. Both outcomes close
     * the progress dialog opened by uploadImg, and only success shows the "saved" toast.
     */
    public void save(String url) {
        Map<String,Object> map = new HashMap<>();
        if (id!=0) {
            map.put("id",id);
        }
        map.put("backgroundImage",url);
        HhMallWorkManager.startRequest(OwnUgcActivity.this, MainApi.associationSave, map, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object bean, boolean fromCache) {
                Toast.makeText(OwnUgcActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            }

            @Override
            public void onError(ApiError error) {
                dismissProgressDialog();
            }
        });
    }


    /**
     * Reloads the task list from the service while bound and connected; before onServiceConnected
     * sets uploadService, it skips this step.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        if (isBind && uploadService != null) {
            List<UploadImageInfo> data = uploadService.getTask();
            ownTasksAdapter.setData(data);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Only the binding is released; the started service is not stopped here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isBind) {
            unbindService(connection);
        }
    }

    @Override
    protected HostCallback getUi() {
        return null;
    }

    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_own_ugc;
    }

    /**
     * Owner only. A positive dy fades the publish button out over 500 ms and sets it GONE when the
     * fade ends. Any other dy fades it back in when it is GONE. Non-owners always get GONE.
     */
    public void hidePublish(int dx, int dy) {
        if (flag==1) {
            if (dy > 0) {// 手指向上滚动
                if (publish.getVisibility() == View.VISIBLE) {
                    AlphaAnimation disappearAnimation = new AlphaAnimation(1F, 0F);
                    disappearAnimation.setDuration(500);
                    publish.startAnimation(disappearAnimation);
                    disappearAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            publish.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

            } else {// 手指向下滚动
                if (publish.getVisibility() == View.GONE) {
                    AlphaAnimation animation1 = new AlphaAnimation(0F,1F);
                    animation1.setDuration(500);
                    publish.startAnimation(animation1);
                    animation1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            publish.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

            }
        }else{
            publish.setVisibility(View.GONE);
        }

    }
    /**
     * Asks for the unread count of message class 15. The reply's text is parsed as a double, and
     * only exactly 1 shows the badge: "1.0" shows it, while "0" or "2" hide it. Text that is not a
     * number throws NumberFormatException.
     */
    public void queryNoRead() {
        Map<String, Object> map = new HashMap<>();
        map.put("msgClass", 15);
        HhMallWorkManager.startRequest(OwnUgcActivity.this, MainApi.messageNoRead, map, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, boolean fromCache) {
                if (Double.parseDouble(data.toString())==1) {
                    pushCount.setVisibility(View.VISIBLE);
                }else{
                    pushCount.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ApiError error) {

            }
        });
    }
    /**
     * Marks message class 15 as read and hides the badge on success; on error the badge stays as
     * it was.
     */
    public void setHasRead() {
        Map<String, Object> map = new HashMap<>();
        map.put("msgClass", 15);
        HhMallWorkManager.startRequest(OwnUgcActivity.this, MainApi.messageReadAlt, map, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, boolean fromCache) {
                pushCount.setVisibility(View.GONE);
            }

            @Override
            public void onError(ApiError error) {

            }
        });
    }
    /**
     * The key event is reported to instrumentation and then handled normally by super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Restart, start and stop only add instrumentation calls around the normal lifecycle handling.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
