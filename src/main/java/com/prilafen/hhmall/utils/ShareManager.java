package com.prilafen.hhmall.utils;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareManager {


    private Context context;
    private List<File> pendingFiles = new ArrayList<>();

    public ShareManager(Context context) {
        this.context = context;
    }

    //分享单张图片（只发送列表中的第一张）
    public void shareImages(Context context, String title, final ArrayList<File> pathList, String select) {
        // pathList must not be empty, because only the URI at index 0 is sent; title becomes the
        // chooser's title.
        Intent shareIntent = new Intent();
        ArrayList<Uri> uriList = new ArrayList<>();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
        {
            for (File path: pathList) {
                // A file that is neither indexed nor on disk yields a null URI here.
                Uri UUri = getMediaStoreUri(context,path);
                uriList.add(UUri);

            }
        }else {
            for (File path: pathList) {

                uriList.add(Uri.fromFile(path));
            }
        }
        shareIntent.setAction(Intent.ACTION_SEND);


        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//对目标应用临时授权该Uri所代表的文件
        shareIntent.putExtra(Intent.EXTRA_STREAM,uriList.get(0));
                context.startActivity(Intent.createChooser(shareIntent, title));
    }
    //分享多张图片到微信
    public void shareImagesToWeChat(Context context, String title,ArrayList<File> pathList, String select) {
        Intent shareIntent = new Intent();
        ArrayList<Uri> uriList = new ArrayList<>();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
        {
            for (File path: pathList) {
                Uri UUri = getMediaStoreUri(context,path);
                uriList.add(UUri);

            }
        }else {
            for (File path: pathList) {

                uriList.add(Uri.fromFile(path));
            }
        }
        shareIntent.setAction("android.intent.action.SEND_MULTIPLE");
        shareIntent.setType("image/*");

        final List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(shareIntent, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.toLowerCase().contains("com.tencent.mm")
                        && (info.activityInfo.name.contains("com.tencent.mm.ui.tools.ShareImgUI"))
                        ) {

                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "好货");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "好货分享");
                    // Setting the component makes the intent explicit, so no chooser is shown.
                    shareIntent.setComponent(new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI"));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//对目标应用临时授权该Uri所代表的文件
                    shareIntent.putExtra(Intent.EXTRA_STREAM,uriList);//传输图片或者文件 采用流的方式
                    context.startActivity(shareIntent);
                    // Only the first match is started; when nothing matches, nothing is shared and
                    // the caller gets no signal.
                    break;
                }
            }

        }
    }

    //分享单个视频到微信
    public void shareVideo(Context context, String title, Uri uri, String select) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        final List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(shareIntent, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.toLowerCase().contains("com.tencent.mm")
                        && (info.activityInfo.name.contains("com.tencent.mm.ui.tools.ShareImgUI"))
                        ) {

                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "好货");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "好货分享");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//对目标应用临时授权该Uri所代表的文件
                    shareIntent.putExtra(Intent.EXTRA_STREAM,uri);//传输图片或者文件 采用流的方式
                    shareIntent.setComponent(new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI"));
                    context.startActivity(shareIntent);
                    break;
                }
            }

        }
        }
    public static Uri getMediaStoreUri(Context context, File file) {
        String absPath = file.getAbsolutePath();
        // Finds the image row whose stored file path equals the file's absolute path.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{absPath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // With no indexed row, a file that exists is inserted into the image table with only
            // its path, and the new row's URI is returned; a missing file gives null.
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, absPath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }


    }
