/*
 * Shows a swipeable preview of the image paths passed in the launching intent, starting at a given
 * page, with an "n/total" title above the pager. getIntentData reads the path list and start index
 * and closes the activity when there are no paths. initContentView builds the pager and its
 * adapter over those paths, and initData sets the first title; both read imagePaths, so they
 * depend on getIntentData having filled it. A page listener keeps currentPos in step with swipes
 * so the title follows the pager. The back key, the back view and a tap on any image all close the
 * screen, and the lifecycle overrides wrap the superclass calls with NBS monitoring hooks.
 */
package cn.prilafen.android.user.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.user.adapter.UserImagePagerAdapter;
import cn.prilafen.android.user.R;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

@NBSInstrumented
public class UserImagePagePreviewActivity extends CommonBaseActivity implements UserImagePagerAdapter.ImageTapListener {
    private ViewPager pager;
    private TextView titleView;
    private ImageView backView;
    private List<String> imagePaths;
    private UserImagePagerAdapter adapter;
    /**
     * Zero-based index of the shown page; it stays 0 when the extras lack a start index, and the
     * title shows it plus one.
     */
    private int currentPos = 0;

    @Override
    protected int getContentLayout() {
        return R.layout.user_activity_image_preview;
    }

    @Override
    public void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // getStringArrayList gives null when the key is absent, which the check below treats
            // the same as an empty list.
            imagePaths = bundle.getStringArrayList("key_all_image_paths");
            currentPos = bundle.getInt("current_image_pos", 0);
        }

        // With nothing to show, the activity closes instead of building an empty pager.
        if(imagePaths == null || imagePaths.isEmpty()){
            finish();
        }
    }

    @Override
    public void initContentView() {
        super.initContentView();

        backView = (ImageView)findViewById(R.id.iv_photo_pre_back);
        titleView = (TextView)findViewById(R.id.iv_photo_pre_title);

        pager = (ViewPager) findViewById(R.id.vp_user_photos);
        // The activity is passed both as context and as the tap listener, so onImageClick receives
        // taps on pages.
        adapter = new UserImagePagerAdapter(imagePaths, this, this);
        pager.setAdapter(adapter);
        // The start page is set before the page listener is registered, so onPageSelected does not
        // fire for it; initData sets the first title instead.
        pager.setCurrentItem(currentPos);
        // Keeps two pages on each side of the current one alive, so up to five pages are held at
        // once.
        pager.setOffscreenPageLimit(2);

        setOnClickListener(backView);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Swiping to position 2 of 5 paths sets currentPos to 2, and the title becomes
                // "3/5".
                currentPos = position;
                updateTitle();
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
    }

    @Override
    public void initData() {
        updateTitle();
    }

    private void updateTitle(){
        // With currentPos 0 and four paths the title reads "1/4".
        titleView.setText(String.format("%s/%s", currentPos + 1, imagePaths.size()));
    }

    @Override
    public void onBackPressed() {
        // Closes directly without calling super.onBackPressed.
        finish();
    }

    @Override
    public void onImageClick(String path) {
        // Any tap on an image closes the preview; the path is not used.
        finish();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The back view is the only view this class registers for clicks.
        if(v.getId() == R.id.iv_photo_pre_back){
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so it covers the base class's setup.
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
}
