// Stand-in for the Boxing image picker (com.bilibili:boxing and boxing-impl), which no registry
// serves.
// The picker screen: it lets the system's picker choose an image, copies it into the picker's cache
// folder, hands it to the registered cropper when the config asks for a crop, and returns the
// result as one ImageMedia.
package com.bilibili.boxing_impl.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.BoxingCrop;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.utils.BoxingFileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class BoxingActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(new PickFragment(), "boxing").commit();
        }
    }

    void finishWith(String path) {
        if (path == null) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            ArrayList<BaseMedia> medias = new ArrayList<>();
            medias.add(new ImageMedia(path));
            setResult(Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, medias));
        }
        finish();
    }

    public static class PickFragment extends Fragment {

        private static final int REQUEST_PICK = 1;
        private static final int REQUEST_CROP = 2;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            BoxingActivity activity = (BoxingActivity) getActivity();
            BoxingConfig config = (BoxingConfig) activity.getIntent().getSerializableExtra(Boxing.EXTRA_CONFIG);
            if (requestCode == REQUEST_PICK) {
                String path = resultCode == Activity.RESULT_OK && data != null ? copy(data.getData()) : null;
                if (path != null && config != null && config.getCropOption() != null && BoxingCrop.getInstance().getCrop() != null) {
                    BoxingCrop.getInstance().getCrop().onStartCrop(activity, this, config.getCropOption(), path, REQUEST_CROP);
                } else {
                    activity.finishWith(path);
                }
            } else if (requestCode == REQUEST_CROP) {
                Uri output = BoxingCrop.getInstance().getCrop().onCropFinish(resultCode, data);
                activity.finishWith(output == null ? null : output.getPath());
            }
        }

        /** Copies the picked image into the cache folder; null when it cannot be read. */
        private String copy(Uri uri) {
            String dir = BoxingFileHelper.getCacheDir(getActivity());
            if (uri == null || dir == null) {
                return null;
            }
            File file = new File(dir, "pick_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    return null;
                }
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return file.getAbsolutePath();
            } catch (IOException e) {
                return null;
            }
        }
    }
}
