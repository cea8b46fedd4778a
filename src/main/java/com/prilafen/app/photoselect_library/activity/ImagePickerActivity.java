/*
 * Shows local photos and videos in a grid, grouped into folders, lets the user pick some, and
 * returns the pick to the caller as the activity result. getIntentData reads the limits, the mode
 * and any earlier selection from the Intent. initData asks for storage-read permission and starts
 * MediaLoadTask, whose onMediaLoaded callback builds the MediaGridAdapter over the first folder
 * and fills the folder popup. Grid taps, the preview and send buttons and the capture cell open
 * the preview, player, recorder or editor screens under request codes 100, 101 and 103.
 * onActivityResult then either returns their output at once or puts the changed selection back
 * into the adapter.
 */
package com.prilafen.app.photoselect_library.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.beans.LocalMedia;
import cn.prilafen.android.lib.base.common.PermissionHelper;
import cn.prilafen.android.media.tencent.editor.BFVideoEditerActivity;
import cn.prilafen.android.media.tencent.record.BFVideoRecordActivity;

import com.prilafen.app.photoselect_library.R;
import com.prilafen.app.photoselect_library.adapter.MediaGridAdapter;
import com.prilafen.app.photoselect_library.model.ImageFolder;
import com.prilafen.app.photoselect_library.util.MediaInitializer;
import com.prilafen.app.photoselect_library.util.MediaLoadTask;
import com.prilafen.app.photoselect_library.util.ToastUtil;
import com.prilafen.app.photoselect_library.view.ImageFolderPopupView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义相册UI
 */
@NBSInstrumented
public class ImagePickerActivity extends CommonBaseActivity implements MediaGridAdapter.OnItemActionListener, MediaLoadTask.OnMediaLoadedListener, ImageFolderPopupView.FolderListener {

    /**
     * Decides which screen startPreview opens, and in collectMedia which mime type (0 image, 1
     * video) is kept.
     */
    enum ClickAction {
        CLICK_IMAGE,//点击图片
        CLICK_PREVIEW,//点击预览
        CLICK_VIDEO//点击视频
    }

    /**
     * Created only in onMediaLoaded, so it is null until the folder scan has delivered at least
     * one folder.
     */
    private MediaGridAdapter gridAdapter;
    private RecyclerView pictureListView;//照片列表
    private TextView previewView;//预览
    private ImageFolderPopupView folderPopup;
    private TextView chooseDirView;//文件夹列表
    private Animation slideInAnim;
    private Animation slideOutAnim;
    /**
     * Saved in onSaveInstanceState and read back in onRestoreInstanceState, so the value survives
     * the activity being recreated.
     */
    private String photoPath;
    /**
     * The caller's earlier selection; it can only be pushed into the adapter once loading
     * finishes, because the adapter does not exist before then.
     */
    private List<LocalMedia> selectedMedia;
    private ImageFolder currentFolder;
    private boolean cameraPreviewEnabled;
    private TextView sendView;
    /**
     * 2 means images only, 3 means videos only, and any other value means both; it drives the
     * title, the loader and the recorder settings.
     */
    private int selectMode;
    /**
     * Sent to the preview screen, read back from it, and returned with the final selection.
     */
    private boolean useRawImage = false;
    private boolean useRawImageVisible = false;
    private int columnCount;
    /**
     * Defaults to Integer.MAX_VALUE when the extra is absent, which in practice means no cap; it
     * is passed to the adapter and to the preview screen.
     */
    private int maxCount;
    private int minCount;
    private String sendButtonText;
    // 上次是否已经选择了一部分数据
    private boolean hasInitialSelection = false;
    private int minVideoDuration = 0;//最小视频时长（单位s)
    /**
     * In seconds; the default 24*60*60 is 86400. It is multiplied by 1000 before it goes to the
     * recorder and the editor.
     */
    private int maxVideoDuration;//最大视频时长（单位s)

    @Override
    protected int getContentLayout() {
        return R.layout.activity_image_grid_layout;
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        //最多选择图片个数
        maxCount = intent.getIntExtra("image_picker_picture_count", Integer.MAX_VALUE);
        //最少选择图片个数
        minCount = intent.getIntExtra("image_picker_picture_min_count", 0);
        //网格布局的列数(默认3列)
        columnCount = intent.getIntExtra("image_picker_picture_column", 3);
        //按钮文字
        String buttonText = intent.getStringExtra("image_picker_but_name");
        // Uses the library's own send label when the extra is missing or empty.
        sendButtonText = TextUtils.isEmpty(buttonText) ? getString(R.string.preview_image_send) : buttonText;
        //是否显示原图选项
        useRawImageVisible = intent.getBooleanExtra("use_raw_image_visible", false);
        //选择模式（2 图片，3 视频，其他 全部）
        selectMode = intent.getIntExtra("KEY_SELECT_MODE", 2);
        //是否显示可拍摄（默认显示）
        cameraPreviewEnabled = intent.getBooleanExtra("camera_preview", true);
        //初始已选的数据
        selectedMedia = (List<LocalMedia>) intent.getSerializableExtra("select_image_paths");
        //最小视频时长
        minVideoDuration = intent.getIntExtra("KEY_MIN_VIDEO_DURATION", 0);
        //最大视频时长
        maxVideoDuration = intent.getIntExtra("KEY_MAX_VIDEO_DURATION", 24 * 60 * 60);
        // True only for a non-null, non-empty earlier selection.
        hasInitialSelection = selectedMedia != null && selectedMedia.size() > 0;
    }

    @Override
    public void initContentView() {
        super.initContentView();
        chooseDirView = (TextView) findViewById(R.id.tv_choose_dir);
        pictureListView = (RecyclerView) findViewById(R.id.rv_picture_list);
        sendView = (TextView) findViewById(R.id.tv_send_image);
        sendView.setText(sendButtonText);
        // Send starts enabled only when the caller handed in a selection; once the adapter exists,
        // updatePreviewState keeps it in step.
        sendView.setEnabled(hasInitialSelection);
        previewView = (TextView) findViewById(R.id.tv_image_preview);
        folderPopup = (ImageFolderPopupView) findViewById(R.id.cv_folder_list);
        // The popup's back control goes through this activity's onClick like the other buttons.
        folderPopup.findViewById(R.id.folder_list_back).setOnClickListener(this);
        setOnClickListener(chooseDirView, previewView, sendView, findViewById(R.id.iv_back), findViewById(R.id.tv_cancel));
        slideInAnim = AnimationUtils.loadAnimation(this, R.anim.folder_slide_in);
        slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.folder_slide_out);
        // Hiding waits for the slide-out to end; setting GONE at once would cut the animation
        // short. For slide-in, onClick makes the view VISIBLE before the animation starts.
        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                folderPopup.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Title for the mode: for example 2 gives the photos string, 3 the videos string, and 5
        // the combined string.
        String selectMode = this.selectMode == 2 ? getString(R.string.photos) : this.selectMode == 3 ? getString(R.string.videos) : getString(R.string.all_photo_and_video);
        chooseDirView.setText(selectMode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so it lands in the same bundle the framework saves.
        outState.putString("key_photo_path", photoPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keeps the current value when the key is missing.
        photoPath = savedInstanceState.getString("key_photo_path", photoPath);
    }

    @Override
    protected boolean immersionEnabled() {
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs before checkPermissionAndLoad, so setup happens before the scan it starts.
        MediaInitializer.init();
        checkPermissionAndLoad();
    }

    /**
     * On grant, runs MediaLoadTask with this activity as both context and listener, so
     * onMediaLoaded is the next step. On denial only a toast appears and the grid stays empty.
     * Exceptions thrown by the request are printed and swallowed.
     */
    private void checkPermissionAndLoad() {
        try {
            PermissionHelper.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                    new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionRequest(boolean isGranted,String permission) {
                            super.onPermissionRequest(isGranted,permission);
                            if (isGranted) {
                                MediaLoadTask mediaLoadTask = new MediaLoadTask(ImagePickerActivity.this, ImagePickerActivity.this, selectMode);
                                // THREAD_POOL_EXECUTOR lets the scan run alongside other
                                // AsyncTasks instead of queueing on the default serial executor.
                                mediaLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                Toast.makeText(ImagePickerActivity.this, getString(R.string.permission_denial), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the buttons in step with the adapter's selection. Zero selected disables both and
     * shows the plain label; three selected shows the preview label formatted with "3" and enables
     * both. gridAdapter must already exist.
     */
    private void updatePreviewState() {
        int num = gridAdapter.getSelectedMedia().size();
        if (num <= 0) {
            previewView.setText(R.string.grid_image_preview);
            previewView.setEnabled(false);
            sendView.setEnabled(false);
        } else {
            sendView.setEnabled(true);
            previewView.setText(getString(R.string.grid_image_preview_num, num + ""));
            previewView.setEnabled(true);
        }
    }

    private void startPreview(ClickAction clickAction) {
        startPreview(null, clickAction);
    }

    /**
     * Videos open the player with only their path. Images open the page preview under request code
     * 100.
     */
    private void startPreview(LocalMedia media, ClickAction clickAction) {
        if (clickAction == ClickAction.CLICK_VIDEO) {//视频
            Intent intent = new Intent();
            intent.putExtra("select_image_paths", media.getPath());
            intent.setClass(mActivity, PictureVideoPlayActivity.class);
            startActivity(intent);
        } else {//图片
            Intent intent = new Intent(this, ImagePagePreviewActivity.class);
            if (clickAction == ClickAction.CLICK_IMAGE) {//图片
                // The pager gets only the image items of the current folder, and the tapped item's
                // index within that filtered list.
                ArrayList<LocalMedia> allMedia = collectMedia(currentFolder, ClickAction.CLICK_IMAGE);
                // A current folder with no images opens nothing.
                if (allMedia == null || allMedia.isEmpty()) return;
                intent.putExtra("key_all_image_paths", allMedia);
                intent.putExtra("select_image_paths", (ArrayList<LocalMedia>) gridAdapter.getSelectedMedia());
                intent.putExtra("current_image_pos", media == null ? 1 : allMedia.indexOf(media));
            } else if (clickAction == ClickAction.CLICK_PREVIEW) {//预览
                // Preview mode pages through just the current selection.
                intent.putExtra("key_all_image_paths", (ArrayList<LocalMedia>) gridAdapter.getSelectedMedia());
                intent.putExtra("select_image_paths", (ArrayList<LocalMedia>) gridAdapter.getSelectedMedia());
            }
            intent.putExtra("use_raw_image", useRawImage);
            intent.putExtra("image_picker_picture_count", useRawImage);
            intent.putExtra("use_raw_image_visible", useRawImageVisible);
            intent.putExtra("image_picker_picture_count", maxCount);
            intent.putExtra("image_picker_but_name", sendButtonText);
            // Still in seconds here, unlike the millisecond values sent to the recorder and the
            // editor.
            intent.putExtra("KEY_MAX_DURATION", maxVideoDuration);
            startActivityForResult(intent, 100);
        }

    }

    /**
     * @param imageFolder 文件夹
     * @param clickAction 照片还是视频
     */
    private ArrayList<LocalMedia> collectMedia(ImageFolder imageFolder, ClickAction clickAction) {
        // Returns null for a null folder or a null or empty list. Otherwise it returns a new list
        // of the non-null items whose mime type matches: 0 for CLICK_IMAGE, 1 for CLICK_VIDEO, and
        // 0 again for CLICK_PREVIEW. For example, [image, video, null, image] with CLICK_IMAGE
        // gives the two images.
        if (imageFolder == null || imageFolder.getImagePaths() == null || imageFolder.getImagePaths().isEmpty())
            return null;
        List<LocalMedia> allMedia = imageFolder.getImagePaths();
        ArrayList<LocalMedia> selectedMediaByType = new ArrayList<>();
        //根据类型筛选
        int mediaType = clickAction == ClickAction.CLICK_IMAGE ? 0 : clickAction == ClickAction.CLICK_VIDEO ? 1 : 0;
        for (LocalMedia media : allMedia) {
            if (media != null && media.getMimeType() == mediaType) {
                selectedMediaByType.add(media);
            }
        }
        return selectedMediaByType;
    }

    @Override
    public void onMediaLoaded(List<ImageFolder> imageFolderList) {
        // An empty result, or a null first folder, leaves the grid unset and gridAdapter null.
        if (imageFolderList == null || imageFolderList.size() == 0 || imageFolderList.get(0) == null) {
            return;
        }
        // The first folder in the list is shown and becomes currentFolder.
        gridAdapter = new MediaGridAdapter(this, imageFolderList.get(0).getImagePaths(), columnCount, maxCount);
        gridAdapter.setShowCapture(cameraPreviewEnabled);
        gridAdapter.setListener(this);
        // The layout manager uses the same column count as the adapter, so the cells line up.
        pictureListView.setLayoutManager(new GridLayoutManager(this, columnCount));
        pictureListView.setAdapter(gridAdapter);

        currentFolder = imageFolderList.get(0);
        folderPopup.setFolderListener(this);
        folderPopup.setData(imageFolderList, currentFolder, columnCount);
        // The earlier selection is applied only now that the adapter exists, then the buttons are
        // refreshed.
        if (selectedMedia != null && selectedMedia.size() > 0) {
            gridAdapter.setSelectedMedia(selectedMedia);
            updatePreviewState();
        }
    }

    @Override
    public void onSelectionChanged() {
        updatePreviewState();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCaptureClicked() {
        //去拍摄
        Intent intent = new Intent(mActivity, BFVideoRecordActivity.class);//录制视频
        // Seconds to milliseconds: a 3-second minimum becomes 3000, and the default maximum of
        // 86400 becomes 86400000.
        intent.putExtra("record_config_min_duration", minVideoDuration * 1000);
        intent.putExtra("record_config_max_duration", maxVideoDuration * 1000);
        // Only the mixed mode lets the recorder switch between photo and video. The result comes
        // back under request code 101.
        if (selectMode == 2) {//拍摄模式（1 视频，2 照片）
            intent.putExtra("record_config_mode", 2);
            intent.putExtra("record_support_mode_switch", false);
        } else if (selectMode == 3) {
            intent.putExtra("record_config_mode", 1);
            intent.putExtra("record_support_mode_switch", false);
        } else {
            intent.putExtra("record_config_mode", 2);
            intent.putExtra("record_support_mode_switch", true);
        }
        startActivityForResult(intent, 101);
    }

    @Override
    public void onMediaClicked(LocalMedia media) {
        //从网格视图单击打开预览视图
        if (media.getMimeType() == 1) {//点击视频
            // Any mime type other than 1 is treated as an image.
            startPreview(media, ClickAction.CLICK_VIDEO);
        } else {//点击图片  0 图片 1 视频
            startPreview(media, ClickAction.CLICK_IMAGE);
        }
    }

    @Override
    public void onFolderSelected(ImageFolder imageFolder) {
        // The popup becomes GONE only when the slide-out ends.
        folderPopup.startAnimation(slideOutAnim);
        chooseDirView.setText(imageFolder.getName());
        currentFolder = imageFolder;
        // The capture cell is shown only for the folder whose dir is exactly "/sdcard/All", and
        // only if capture is enabled; every other folder hides it.
        if (imageFolder.getDir().equals("/sdcard/All")) {
            gridAdapter.setShowCapture(cameraPreviewEnabled);
        } else {
            gridAdapter.setShowCapture(false);
        }
        gridAdapter.setMedia(imageFolder.getImagePaths());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {//更新数据
        // A cancelled result from any child screen is ignored and the picker stays open.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // The captured output becomes the only returned item and the picker closes. A video gets
        // its file as the path and its cover as the compress path, with append mode false. A photo
        // uses the cover output path as its path, with append mode true.
        if (requestCode == 101) {//本地录制 或图片 视频
            LocalMedia videoMedia = new LocalMedia();
            String path;
            String compressPath;
            boolean appendMode;
            boolean isVideo = data.getBooleanExtra("key_output_video_mode", false);
            if (isVideo) {
                appendMode = false;
                path = data.getStringExtra("key_video_output_path");
                compressPath = data.getStringExtra("key_cover_output_path");
                videoMedia.setMimeType(1);//视频
                videoMedia.setCompressPath(compressPath);
                videoMedia.setPath(path);
            } else {
                appendMode = true;
                path = data.getStringExtra("key_cover_output_path");
                videoMedia.setPath(path);
                videoMedia.setMimeType(0);
            }
            ArrayList<LocalMedia> addPhotoList = new ArrayList<>();
            addPhotoList.add(videoMedia);
            Intent intent = new Intent();
            intent.putExtra("select_image_paths", addPhotoList);
            // Lets the caller tell the photo case (true) from the video case (false).
            intent.putExtra("KEY_OUTPUT_APPEND_MODE", appendMode);
            setResult(RESULT_OK, intent);
            finish();
        } else if (requestCode == 100 && data != null) {//选择图片
            // The preview screen reports whether send was pressed there; if it was, its data
            // becomes this activity's result unchanged.
            boolean sended = data.getBooleanExtra("start_send_image", false);
            if (sended) {//是否已经点了发送按钮
                setResult(RESULT_OK, data);
                finish();
            } else {
                // Otherwise the selection edited in the preview replaces the grid's selection. A
                // missing raw-image extra keeps the current flag.
                List<LocalMedia> selectedMedia = (List<LocalMedia>) data.getSerializableExtra("select_image_paths");
                if (selectedMedia != null) {
                    gridAdapter.setSelectedMedia(selectedMedia);
                }
                useRawImage = data.getBooleanExtra("use_raw_image", useRawImage);
                updatePreviewState();
            }
        } else if (requestCode == 103 && data != null) {//自定义录制选取数据 返回
            LocalMedia videoMedia = new LocalMedia();
            String path = data.getStringExtra("key_video_output_path");
            String compressPath = data.getStringExtra("key_cover_output_path");
            videoMedia.setMimeType(1);//视频
            videoMedia.setCompressPath(compressPath);
            videoMedia.setPath(path);
            ArrayList<LocalMedia> addPhotoList = new ArrayList<>();
            addPhotoList.add(videoMedia);
            Intent intent = new Intent();
            intent.putExtra("select_image_paths", addPhotoList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Instrumentation calls bracket every click branch.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view.getId() == R.id.iv_back || view.getId() == R.id.tv_cancel) {
            // Finishing without setResult leaves the default RESULT_CANCELED for the caller.
            finish();
        } else if (view.getId() == R.id.tv_image_preview) {//点击预览
            // Ignored before loading finishes or while nothing is selected.
            if (gridAdapter != null && gridAdapter.getSelectedMedia().size() > 0) {
                startPreview(ClickAction.CLICK_PREVIEW);
            }
        } else if (view.getId() == R.id.tv_choose_dir) {
            // Toggles the popup; when showing it, VISIBLE is set first so the slide-in can be
            // seen.
            if (folderPopup.getVisibility() == View.VISIBLE) {
                folderPopup.startAnimation(slideOutAnim);
            } else {
                folderPopup.setVisibility(View.VISIBLE);
                folderPopup.startAnimation(slideInAnim);
            }
        } else if (view.getId() == R.id.folder_list_back) {
            if (folderPopup.getVisibility() == View.VISIBLE) {
                folderPopup.startAnimation(slideOutAnim);
            }
        } else if (view.getId() == R.id.tv_send_image) {
            // Send with nothing selected shows the minimum-count prompt instead.
            if (gridAdapter != null && gridAdapter.getSelectedMedia() != null && gridAdapter.getSelectedMedia().size() > 0) {
                confirmSelection();
            } else {
                ToastUtil.showToast(this, getString(R.string.image_select_at_least_prompt, minCount));
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void confirmSelection() {
        // The first selected item alone decides the route. For a video, its duration is compared
        // with minVideoDuration*1000, so with a 3-second minimum a 2500 ms clip gets the too-short
        // toast; a long enough clip opens the editor under request code 103. Otherwise the count
        // must reach minCount, and then the selection and raw flag are returned.
        LocalMedia localMedia = gridAdapter.getSelectedMedia().get(0);
        if (localMedia.getMimeType() == 1) {//选择图片为视频或者拍摄的视频
            //选择的视频不符合长度
            if (localMedia.getDuration() < minVideoDuration * 1000) {
                Toast.makeText(ImagePickerActivity.this, getString(R.string.select_video_two_short, minVideoDuration), Toast.LENGTH_SHORT).show();
                return;
            }
            //选择视频后点击发送 跳转至选取时长
            Intent intent = new Intent(this, BFVideoEditerActivity.class);
            intent.putExtra("editor_vieo_path", localMedia.getPath());//视频路径
            intent.putExtra("editor_video_min_duration", minVideoDuration * 1000);//最小剪辑
            intent.putExtra("editor_video_max_duration", maxVideoDuration * 1000);//最大剪辑
            startActivityForResult(intent, 103);
        } else {//选择的图片数量没有达到要求
            if (gridAdapter.getSelectedMedia().size() < minCount) {
                ToastUtil.showToast(this, getString(R.string.image_select_at_least_prompt, minCount));
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("select_image_paths", (ArrayList<LocalMedia>) gridAdapter.getSelectedMedia());
            intent.putExtra("use_raw_image", useRawImage);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base-class setup falls inside the trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are reported to instrumentation and then handled by default.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // These lifecycle callbacks only wrap their super calls with instrumentation begin and end
        // markers.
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
