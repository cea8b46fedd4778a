package com.prilafen.app.photoselect_library.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.beans.LocalMedia;

import com.facebook.soloader.SoLoader;
import com.prilafen.app.photoselect_library.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The photo picker: the device's pictures in a grid, picked ones handed back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {

    private Application app;
    private String photoPath;

    /** The media store: one picture large enough to be offered, one too small. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // no native libraries on this host: Fresco's loader is told so
        SoLoader.setInTestMode();
        // as the app's start does (HhMallApplication)
        BaseConfig.init(app, "hhmall", "hhmall", app.getPackageName() + ".fileProvider");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        photoPath = file("DCIM/a.jpg").getPath();
        final MatrixCursor rows = new MatrixCursor(new String[]{
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT});
        rows.addRow(new Object[]{photoPath, "image/jpeg", 1080, 1920});
        rows.addRow(new Object[]{file("DCIM/icon.png").getPath(), "image/png", 120, 120});
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                return rows;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    private File file(String name) throws Exception {
        File f = new File(app.getCacheDir(), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPictureSelectedInTheGridIsSentBack() throws Exception {
        Intent intent = new Intent(app, ImagePickerActivity.class)
                .putExtra("image_picker_picture_count", 3)
                .putExtra("camera_preview", false);
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.rv_picture_list);
        long end = System.currentTimeMillis() + 5000;
        while ((grid.getAdapter() == null || grid.getChildCount() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, grid.getAdapter().getItemCount());

        grid.getChildAt(0).findViewById(R.id.fl_item_select).performClick();
        picker.findViewById(R.id.tv_send_image).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<LocalMedia> picked = (List<LocalMedia>) shadowOf(picker).getResultIntent()
                .getSerializableExtra("select_image_paths");
        assertEquals(1, picked.size());
        assertEquals(photoPath, picked.get(0).getPath());
    }
}
