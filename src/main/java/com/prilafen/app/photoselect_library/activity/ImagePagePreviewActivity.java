/*
 * Shows a swipeable pager over a list of media items, where the user can mark items as selected up
 * to a count limit, switch a raw-image flag, and return the choice to the caller as an activity
 * result. getIntentData fills the lists and limits from the extras. initContentView looks up the
 * views and builds the pager, and initData loads the animations and icons before refreshing every
 * label, so it needs the views to exist already. The fields currentPos, selectedImages and
 * useRawImage drive all the update methods. The send button, the back button and the back key all
 * end in finishWithResult, which may compress a large video before it sets the result.
 */
package com.prilafen.app.photoselect_library.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.beans.LocalMedia;

import com.prilafen.app.photoselect_library.R;
import com.prilafen.app.photoselect_library.adapter.CommonImagePagerAdapter;
import com.prilafen.app.photoselect_library.util.FileUtil;
import com.prilafen.app.photoselect_library.util.PhotoUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import videocompressor.VideoCompressor;

/**
 * Image page preview activity.
 */
@NBSInstrumented
public class ImagePagePreviewActivity extends CommonBaseActivity implements CommonImagePagerAdapter.OnPageImageClickListener {
    private ImageView backImage;
    private TextView titleText;
    private TextView sendText;
    private TextView rawImageText;
    private TextView selectText;
    private TextView tooLongText;
    private ViewPager photoPager;
    private RelativeLayout headerLayout;
    private RelativeLayout bottomLayout;
    private Animation topSlideInAnim;
    private Animation bottomSlideInAnim;
    private Animation topSlideOutAnim;
    private Animation bottomSlideOutAnim;
    private Drawable radioNormalIcon;
    private Drawable checkboxSelectedIcon;
    private Drawable rawSelectedIcon;
    private Drawable rawNormalIcon;

    /**
     * The items being paged, in pager order; getIntentData finishes the activity when this list is
     * null or empty.
     */
    private List<LocalMedia> allImages;
    /**
     * Changed in place by the select and raw clicks, then put into the result intent, so its order
     * is the order in which items were picked.
     */
    private List<LocalMedia> selectedImages;
    private CommonImagePagerAdapter pagerAdapter;
    /**
     * Index into allImages for the page on screen; it starts from the extras and is updated in
     * onPageSelected.
     */
    private int currentPos = 0;
    private String sendButtonName;
    /**
     * When extras exist but lack the count key, getIntentData replaces this with
     * Integer.MAX_VALUE, so the value 9 is kept only when there are no extras.
     */
    private int maxCount = 9;
    /**
     * Compared with LocalMedia durations in milliseconds after multiplying by 1000, so 45 becomes
     * 45000.
     */
    private int maxDuration = 45; //单位为秒
    private boolean useRawImage = false;
    private boolean rawImageVisible = false;
    private boolean cameraPreview = false;
    /**
     * True while the header and bottom bars are hidden; onPageImageClicked flips it on every tap
     * on a non-video page.
     */
    private boolean barsHidden = false;

    /**
     * Null when the extra is missing; every check uses == against CLICK_VIDEO, so null acts as
     * image mode.
     */
    private ImagePickerActivity.ClickAction mediaType;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_image_preview_layout;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void getIntentData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            allImages = (List<LocalMedia>) bundle.getSerializable("key_all_image_paths");
            selectedImages = (List<LocalMedia>) bundle.getSerializable("select_image_paths");
            maxDuration = bundle.getInt("KEY_MAX_DURATION",45);
            currentPos = bundle.getInt("current_image_pos", 0);
            useRawImage = bundle.getBoolean("use_raw_image", false);
            cameraPreview = bundle.getBoolean("camera_preview", false);
            // With the MAX_VALUE default, the selection limit in onClick never blocks when the
            // caller sets no count.
            maxCount = bundle.getInt("image_picker_picture_count", Integer.MAX_VALUE);
            rawImageVisible = bundle.getBoolean("use_raw_image_visible", false);
            sendButtonName =
                    bundle.getString("image_picker_but_name", getString(R.string.preview_image_send));
            mediaType = (ImagePickerActivity.ClickAction) bundle.getSerializable("KEY_MEDIA_TYPE");
        }
        //如果没有图片，直接退出
        if (allImages == null || allImages.isEmpty()) {
            finish();
            return;
        }
        // Lets the update methods and click handlers call size() and add() without null checks.
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }
    }

    @Override
    public void initContentView() {
        super.initContentView();
        headerLayout = (RelativeLayout) findViewById(R.id.rl_preview_header);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_preview_bottom);

        backImage = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        sendText = (TextView) findViewById(R.id.tv_send_image);
        tooLongText = (TextView) findViewById(R.id.tv_too_long);
        rawImageText = (TextView) findViewById(R.id.tv_raw_image);
        rawImageText.setVisibility(rawImageVisible ? View.VISIBLE : View.GONE);
        selectText = (TextView) findViewById(R.id.tv_image_select);
        photoPager = (ViewPager) findViewById(R.id.vp_photos);

        // Passing this as the listener sends taps on page images to onPageImageClicked.
        pagerAdapter = new CommonImagePagerAdapter(allImages, this, mActivity);
        photoPager.setAdapter(pagerAdapter);
        // The page-change listener is added after this call, so it does not fire for the starting
        // page; initData refreshes the labels for that page instead.
        photoPager.setCurrentItem(currentPos);
        // Keeps two pages on each side of the current one alive.
        photoPager.setOffscreenPageLimit(2);

        // 给控件设置点击事件
        setOnClickListener(selectText, rawImageText, backImage, sendText);

        photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                currentPos = position;
                updateTitle();
                updateSelectButton();
                updateVideoLimit();
                // Only the raw-on label shows the current file's size; the raw-off label is the
                // same for every page.
                if (useRawImage) {
                    updateRawButton();
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // In video mode the select and raw controls in the bottom bar are hidden for the whole
        // session.
        if (mediaType == ImagePickerActivity.ClickAction.CLICK_VIDEO) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        topSlideInAnim = AnimationUtils.loadAnimation(this, R.anim.top_slide_in);
        topSlideOutAnim = AnimationUtils.loadAnimation(this, R.anim.top_slide_out);
        bottomSlideInAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_slide_in);
        bottomSlideOutAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_slide_out);
        // Only the top slide-out has a listener; when it ends it hides both bars and turns on full
        // screen, so hiding waits for the animation to finish.
        topSlideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ImagePagePreviewActivity.this.bottomLayout.setVisibility(View.GONE);
                ImagePagePreviewActivity.this.headerLayout.setVisibility(View.GONE);
                PhotoUtil.enableFullScreen(ImagePagePreviewActivity.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // setCompoundDrawables uses each drawable's existing bounds, so the setBounds calls below
        // are needed or the icons would draw at zero size.
        radioNormalIcon = getResources().getDrawable(R.drawable.icon_radio_normal);
        checkboxSelectedIcon = getResources().getDrawable(R.drawable.photo_checkbox_selected);
        rawSelectedIcon = getResources().getDrawable(R.drawable.photo_checkbox_selected);
        rawNormalIcon = getResources().getDrawable(R.drawable.icon_radio_normal);

        // A 20dp box; at density 3.0 this gives 20 * 3.0 + 0.5 = 60.5, truncated to 60 pixels.
        int size = dpToPx(this, 20);
        radioNormalIcon.setBounds(0, 0, size, size);
        checkboxSelectedIcon.setBounds(0, 0, size, size);
        rawSelectedIcon.setBounds(0, 0, size, size);
        rawNormalIcon.setBounds(0, 0, size, size);

        // 更新UI
        updateTitle();
        updateSelectButton();
        updateRawButton();
        updateSendButton();
        updateVideoLimit();
    }

    private void updateTitle() {
        // Shows a one-based position, e.g. currentPos 0 of 5 items gives "1/5".
        titleText.setText(String.format("%s/%s", String.valueOf(currentPos + 1), String.valueOf(allImages.size())));
    }

    private void updateSendButton() {
        // The plain button name is used for camera preview, an empty selection or video mode;
        // otherwise the formatted text gets the name, the selected count and maxCount, e.g. 2 and
        // 9.
        if (cameraPreview || selectedImages.size() <= 0 || mediaType == ImagePickerActivity.ClickAction.CLICK_VIDEO) {
            sendText.setText(sendButtonName);
        } else {
            sendText.setText(getString(R.string.grid_image_send, sendButtonName, "" + selectedImages.size(), "" + maxCount));
        }
    }

    private void updateVideoLimit() {
        // Only video mode checks length; >= means a clip of exactly 45000 ms with the default
        // limit already counts as too long and disables sending.
        if (mediaType == ImagePickerActivity.ClickAction.CLICK_VIDEO) {
            LocalMedia localMedia = allImages.get(currentPos);
            if (localMedia != null && localMedia.getDuration() >= maxDuration * 1000) {
                tooLongText.setVisibility(View.VISIBLE);
                tooLongText.setText(getString(R.string.select_video_two_long, maxDuration));
                sendText.setEnabled(false);
            } else {
                tooLongText.setVisibility(View.GONE);
                sendText.setEnabled(true);
            }
        }
    }

    private void updateSelectButton() {
        // In camera preview the select control is hidden and never shown again.
        if (cameraPreview) {
            selectText.setVisibility(View.GONE);
        } else if (PhotoUtil.containsMedia(selectedImages, allImages.get(currentPos))) {
            selectText.setCompoundDrawables(checkboxSelectedIcon, null, null, null);
        } else {
            selectText.setCompoundDrawables(radioNormalIcon, null, null, null);
        }
    }

    private void updateRawButton() {
        if (useRawImage) {
            rawImageText.setCompoundDrawables(rawSelectedIcon, null, null, null);
            rawImageText.setText(String.format(getString(R.string.preview_image_raw_select),
                    PhotoUtil.formatFileSize(allImages.get(currentPos).getPath())));
        } else {
            rawImageText.setCompoundDrawables(rawNormalIcon, null, null, null);
            rawImageText.setText(R.string.preview_image_raw);
        }
    }

    /**
     * startSend is true only from the send button; the back button and the back key pass false,
     * which still returns RESULT_OK with start_send_image set to false.
     */
    private void finishWithResult(final boolean startSend) {
        final Intent intent = new Intent();
        intent.putExtra("start_send_image", startSend);
        // Sending with nothing picked adds the current item, so a send result always carries at
        // least one item.
        if (startSend && selectedImages.size() <= 0) {
            selectedImages.add(allImages.get(currentPos));
        }

        // Backing out of a camera preview returns only the start_send_image flag, with no list,
        // raw flag or video flag.
        if (!cameraPreview || startSend) {
            intent.putExtra("select_image_paths",
                    (ArrayList<LocalMedia>)selectedImages);
            intent.putExtra("use_raw_image", useRawImage);
            intent.putExtra("KEY_SELECT_VIDEO",
                    mediaType == ImagePickerActivity.ClickAction.CLICK_VIDEO);
        }
        // Videos larger than 30 MB are compressed before being returned.
        if (mediaType == ImagePickerActivity.ClickAction.CLICK_VIDEO && startSend) {
            // Only the first selected item is checked; 30 * 1024 * 1024 = 31457280 bytes is the
            // threshold.
            long videoSize = FileUtil.getFileSize(selectedImages.get(0).getPath());
            if(videoSize > 30 * 1024 * 1024){
                // Each compression writes to this same output file under external storage.
                final String newPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mio/cache/video/compress_video.mp4";
                // The result is set only from the callbacks here, so the activity stays open while
                // compression runs; success points the first item at the compressed file, and
                // failure returns the original path.
                VideoCompressor.compress(selectedImages.get(0).getPath(), newPath,new VideoCompressor.CompressListener(){
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess() {
                        dismissProgressDialog();
                        selectedImages.get(0).setPath(newPath);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onProgress(float percent) {
                    }

                    @Override
                    public void onFailure() {
                        dismissProgressDialog();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }else{
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult(false);
    }

    @Override
    public void onPageImageClicked(LocalMedia localMedia) {
        // A mime type of 1 opens the player, passing the path as a String under the same key used
        // for the selection list; any other type shows or hides the bars.
        if (localMedia.getMimeType() == 1) {
            Intent intent = new Intent();
            intent.putExtra("select_image_paths",
                    localMedia.getPath());
            intent.setClass(mActivity, PictureVideoPlayActivity.class);
            startActivity(intent);
        } else {
            // Showing leaves full screen and makes the bars visible before they slide in; hiding
            // only starts the slide-out, and the top animation's listener hides them when it ends.
            if (barsHidden) {
                PhotoUtil.disableFullScreen(this);
                bottomLayout.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.VISIBLE);
                headerLayout.startAnimation(topSlideInAnim);
                bottomLayout.startAnimation(bottomSlideInAnim);
            } else {
                headerLayout.startAnimation(topSlideOutAnim);
                bottomLayout.startAnimation(bottomSlideOutAnim);
            }
            // The flag flips at once, not when the animation ends, so a quick second tap reverses
            // the state already recorded.
            barsHidden = !barsHidden;
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.iv_back) {
            finishWithResult(false);
        } else if (v.getId() == R.id.tv_raw_image) {
            // Turning raw on also selects the current item if it is not picked and the limit
            // allows; turning raw off never deselects anything.
            LocalMedia localMedia = allImages.get(currentPos);
            if (!useRawImage &&
                    !PhotoUtil.containsMedia(selectedImages, localMedia) &&
                    selectedImages.size() < maxCount) {
                selectedImages.add(localMedia);
                updateSelectButton();
                updateSendButton();
            }
            useRawImage = !useRawImage;
            updateRawButton();
        } else if (v.getId() == R.id.tv_image_select) {
            LocalMedia localMedia = allImages.get(currentPos);
            // Tapping select toggles the current item; at the limit a toast shows and the early
            // return skips the label refresh, so the exit instrumentation call is repeated before
            // returning.
            if (PhotoUtil.containsMedia(selectedImages, localMedia)) {
                PhotoUtil.removeMedia(selectedImages, localMedia);
            } else if (selectedImages.size() < maxCount) {
                selectedImages.add(localMedia);
            } else {
                Toast.makeText(this,
                        getString(R.string.image_select_limit_prompt, "" + maxCount),
                        Toast.LENGTH_SHORT).show();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            updateSelectButton();
            updateSendButton();
        } else if (v.getId() == R.id.tv_send_image) {
            finishWithResult(true);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel.
     */
    public int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected boolean immersionEnabled() {
        return false;
    }

    /**
     * The lifecycle overrides below wrap each super call with instrumentation calls and do not
     * change the activity's behavior.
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

}
