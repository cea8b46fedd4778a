package cn.prilafen.android.user.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.beans.LocalMedia;
import cn.prilafen.android.lib.base.net.RequestHelper;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.user.adapter.BFPhotoGridWithDelAdapter;
import cn.prilafen.android.user.api.ApiRequest;
import cn.prilafen.android.user.R;
import cn.prilafen.android.user.util.DragSortCallback;
import cn.prilafen.android.user.util.ImageUtils;
import cn.prilafen.android.user.util.ToastUtils;

/**
 * Writes a review of a bought item: a score, a text and photos, sent to app/comment/publishReview.
 * The item comes in the extras the review lists and /page/comment/submitComment put.
 */
public class EvaluateInputActivity extends CommonBaseActivity implements BFPhotoGridWithDelAdapter.PhotoClickListener,
        BFPhotoGridWithDelAdapter.PhotoDeleteListener {
    private static final int REQUEST_PICK_PHOTO = 1;
    private String orderId;
    private String category;
    private String titleName;
    private String subCategory;
    private int businessType;
    private String commodityPrice;
    private String productCategoryId;
    private String imageUrl;
    private RatingBar ratingBar;
    private EditText contentEdit;
    private BFPhotoGridWithDelAdapter photoAdapter;
    private final List<LocalMedia> photos = new ArrayList<>();

    @Override
    protected int getContentLayout() {
        return R.layout.user_activity_evaluate_input;
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        category = intent.getStringExtra("category");
        titleName = intent.getStringExtra("title_name");
        subCategory = intent.getStringExtra("sub_category");
        businessType = intent.getIntExtra("businessType", 1);
        commodityPrice = intent.getStringExtra("commodityPrice");
        productCategoryId = intent.getStringExtra("productCategoryId");
        imageUrl = intent.getStringExtra("imageUrl");
    }

    @Override
    protected void initContentView() {
        ((TextView) findViewById(R.id.tv_goods_name)).setText(titleName);
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(this).load(imageUrl).into((ImageView) findViewById(R.id.iv_goods_icon));
        }
        ratingBar = (RatingBar) findViewById(R.id.rb_score);
        contentEdit = (EditText) findViewById(R.id.et_content);
        contentEdit.setFilters(ImageUtils.createEmojiFilters());
        RecyclerView photoList = (RecyclerView) findViewById(R.id.rv_photos);
        photoList.setLayoutManager(new GridLayoutManager(this, 4));
        photoAdapter = new BFPhotoGridWithDelAdapter(this);
        photoAdapter.setMedias(photos);
        photoAdapter.setPhotoClickListener(this);
        photoAdapter.setPhotoDeleteListener(this);
        photoList.setAdapter(photoAdapter);
        DragSortCallback dragSort = new DragSortCallback(photoAdapter);
        dragSort.setItems(photos);
        new ItemTouchHelper(dragSort).attachToRecyclerView(photoList);
        setOnClickListener(findViewById(R.id.btn_submit));
    }

    @Override
    public void onPhotoClick(int position, String path) {
        if (path == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_PHOTO);
        } else {
            // a chosen photo opens the preview of all of them, at the one tapped
            ArrayList<String> paths = new ArrayList<>();
            for (LocalMedia photo : photos) {
                paths.add(photo.getPath());
            }
            startActivity(new Intent(this, UserImagePagePreviewActivity.class)
                    .putStringArrayListExtra("key_all_image_paths", paths)
                    .putExtra("current_image_pos", position));
        }
    }

    @Override
    public void onPhotoDelete(int position, String path) {
        if (position < photos.size()) {
            photos.remove(position);
            photoAdapter.setMedias(photos);
        }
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
        String content = contentEdit.getText().toString().trim();
        if (ratingBar.getRating() <= 0 || TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this, getString(R.string.user_eva_input_hint));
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
        input.put("orderId", orderId);
        input.put("category", category);
        input.put("subCategory", subCategory);
        input.put("businessType", businessType);
        input.put("commodityPrice", commodityPrice);
        input.put("productCategoryId", productCategoryId);
        input.put("score", (int) ratingBar.getRating());
        input.put("content", content);
        input.put("images", images);
        showProgressDialog();
        RequestHelper.startLoader(this, ApiRequest.publishReview, input, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, boolean isCache) {
                dismissProgressDialog();
                ToastUtils.showToast(EvaluateInputActivity.this, getString(R.string.user_eva_publish_success));
                finish();
            }

            @Override
            public void onError(ApiError error) {
                dismissProgressDialog();
                ToastUtils.showToast(EvaluateInputActivity.this, error.getErrorMsg());
            }
        });
    }
}
