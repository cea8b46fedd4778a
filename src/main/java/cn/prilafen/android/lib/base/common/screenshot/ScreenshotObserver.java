package cn.prilafen.android.lib.base.common.screenshot;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.ui.dialog.LongPicShareFragment;

/**
 * Watches the media store while a screen is shown: when the user takes a screenshot, the screen's
 * root view is captured and offered for sharing as a long picture.
 */
public class ScreenshotObserver extends ContentObserver {

    private static final String[] COLUMNS = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};

    private final Activity activity;
    private final LongPicShareFragment.LongPicDialogListener listener;
    private final View rootView;
    private boolean registered;

    private ScreenshotObserver(Activity activity, LongPicShareFragment.LongPicDialogListener listener, View rootView) {
        super(new Handler(Looper.getMainLooper()));
        this.activity = activity;
        this.listener = listener;
        this.rootView = rootView;
    }

    public static ScreenshotObserver create(Activity activity, LongPicShareFragment.LongPicDialogListener listener,
            View rootView) {
        return new ScreenshotObserver(activity, listener, rootView);
    }

    public void register() {
        if (!registered) {
            activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this);
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            activity.getContentResolver().unregisterContentObserver(this);
            registered = false;
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (isNewScreenshot() && rootView.getWidth() > 0 && rootView.getHeight() > 0) {
            BFShareInfo shareInfo = new BFShareInfo();
            shareInfo.shareType = 1;
            shareInfo.imgData = capture();
            listener.showLongPicDialog(shareInfo);
        }
    }

    /** The newest image is a screenshot taken in the last ten seconds. */
    private boolean isNewScreenshot() {
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            String path = cursor.getString(0);
            long added = cursor.getLong(1);
            return path != null && path.toLowerCase().contains("screenshot")
                    && System.currentTimeMillis() / 1000 - added <= 10;
        } catch (RuntimeException e) {
            // no permission to read the media store
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private Bitmap capture() {
        Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
        rootView.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }
}
