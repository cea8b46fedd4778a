package cn.prilafen.android.user.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.beans.LocalMedia;
import cn.prilafen.android.lib.base.fetcher.DataFetcher;
import cn.prilafen.android.lib.base.net.RequestHelper;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.user.adapter.FeedbackPhotoWithDelAdapter;
import cn.prilafen.android.user.adapter.FeedbackTypeAdapter;
import cn.prilafen.android.user.api.ApiRequest;
import cn.prilafen.android.user.config.FeedbackFetcher;
import cn.prilafen.android.user.model.FeedBackCateInfo;
import cn.prilafen.android.user.model.FeedbackListOutput;
import cn.prilafen.android.user.R;
import cn.prilafen.android.user.util.ImageUtils;
import cn.prilafen.android.user.util.ToastUtils;

/**
 * Feedback: a category, a text and up to five photos ("select_image_paths" brings the first, as
 * comma-separated paths), sent to app/member/addQuestionContent/layout.
 */
public class FeedbackActivity extends CommonBaseActivity implements FeedbackPhotoWithDelAdapter.PhotoActionListener,
        AdapterView.OnItemClickListener {
    private static final int REQUEST_PICK_PHOTO = 1;
    private FeedbackTypeAdapter typeAdapter;
    private FeedbackPhotoWithDelAdapter photoAdapter;
    private final List<LocalMedia> photos = new ArrayList<>();
    private EditText contentEdit;
    private EditText contactEdit;
    private int selectedType = -1;

    @Override
    protected int getContentLayout() {
        return R.layout.user_activity_feedback;
    }

    @Override
    protected void getIntentData() {
        String paths = getIntent().getStringExtra("select_image_paths");
        if (!TextUtils.isEmpty(paths)) {
            for (String path : paths.split(",")) {
                if (!TextUtils.isEmpty(path.trim()) && photos.size() < FeedbackPhotoWithDelAdapter.maxCount) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(path.trim());
                    photos.add(media);
                }
            }
        }
    }

    @Override
    protected void initContentView() {
        GridView typeGrid = (GridView) findViewById(R.id.gv_feedback_type);
        typeAdapter = new FeedbackTypeAdapter(this);
        typeGrid.setAdapter(typeAdapter);
        typeGrid.setOnItemClickListener(this);
        GridView photoGrid = (GridView) findViewById(R.id.gv_feedback_photo);
        photoAdapter = new FeedbackPhotoWithDelAdapter(this);
        photoAdapter.setMedias(photos);
        photoAdapter.setListener(this);
        photoGrid.setAdapter(photoAdapter);
        contentEdit = (EditText) findViewById(R.id.et_content);
        contentEdit.setFilters(ImageUtils.createEmojiFilters());
        contactEdit = (EditText) findViewById(R.id.et_contact);
        setOnClickListener(findViewById(R.id.btn_submit));
    }

    @Override
    protected void initData() {
        final FeedbackFetcher fetcher = new FeedbackFetcher(this);
        showCategories(fetcher.loadCache());
        fetcher.loadFromServer(new DataFetcher.Callback<FeedbackListOutput>() {
            @Override
            public void onResult(FeedbackListOutput result) {
                if (result != null && !isFinishing()) {
                    showCategories(result);
                }
            }
        });
    }

    private void showCategories(FeedbackListOutput output) {
        typeAdapter.setCateList(output == null ? null : output.cates);
        typeAdapter.setSelectedPosition(selectedType);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedType = position;
        typeAdapter.setSelectedPosition(position);
    }

    @Override
    public void onAddPhotoClick() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_PHOTO);
    }

    /** A chosen photo opens the preview of all of them, at the one tapped. */
    @Override
    public void onPhotoClick(int position) {
        ArrayList<String> paths = new ArrayList<>();
        for (LocalMedia photo : photos) {
            paths.add(photo.getPath());
        }
        startActivity(new Intent(this, UserImagePagePreviewActivity.class)
                .putStringArrayListExtra("key_all_image_paths", paths)
                .putExtra("current_image_pos", position));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            String path = pathOf(data.getData());
            if (path != null) {
                LocalMedia media = new LocalMedia();
                media.setPath(path);
                photos.add(media);
                photoAdapter.setMedias(photos);
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    private String pathOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            submit();
        }
    }

    private void submit() {
        FeedBackCateInfo type = selectedType < 0 ? null : typeAdapter.getCateAt(selectedType);
        String content = contentEdit.getText().toString().trim();
        if (type == null || TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this, getString(R.string.user_feedback_input_hint));
            return;
        }
        List<String> images = new ArrayList<>();
        for (LocalMedia photo : photos) {
            String base64 = ImageUtils.compressImageToBase64(photo.getPath());
            if (base64 != null) {
                images.add(base64);
            }
        }
        Map<String, Object> input = new HashMap<>();
        input.put("cateId", type.cateId);
        input.put("content", content);
        input.put("contact", contactEdit.getText().toString().trim());
        input.put("images", images);
        showProgressDialog();
        RequestHelper.startLoader(this, ApiRequest.addQuestionLayout, input, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, boolean isCache) {
                dismissProgressDialog();
                ToastUtils.showToast(FeedbackActivity.this, getString(R.string.user_feedback_success));
                finish();
            }

            @Override
            public void onError(ApiError error) {
                dismissProgressDialog();
                ToastUtils.showToast(FeedbackActivity.this, error.getErrorMsg());
            }
        });
    }
}
