/*
 * Stores upload jobs in upload_list_table of the database opened by SearchHistoryDbHelper's
 * singleton, one row per UploadImageInfo, with its image paths kept as a single comma-joined
 * string. insert writes that string, and the three select methods split it back into LocalMedia
 * objects, mapping the ten selected columns by position. updateUploadImageInfo and deleteById
 * match rows by the name column. Each method fetches the helper and a writable database on its
 * own, and a non-null handle routes every call through NBSSQLiteInstrumentation.
 */
package com.prilafen.hhmall.ugc.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.beans.LocalMedia;

import com.prilafen.hhmall.database.SearchHistoryDbHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class UploadImageInfoDAO {
    private Context context;

    /**
     * Reassigned from SearchHistoryDbHelper.getInstance() at the start of every method, so no
     * method depends on another having run first.
     */
    private SQLiteOpenHelper helper;

    public UploadImageInfoDAO(Context context) {
        this.context = context;
    }

    /**
     * Returns all rows, in no specified order since the query has no ORDER BY, or null when
     * rawQuery yields no cursor; callers must handle both null and an empty list.
     */
    public List<UploadImageInfo> selectAllUploadImageInfo() {
        List<UploadImageInfo> uploadImageInfos = new ArrayList<>();
        helper = SearchHistoryDbHelper.getInstance();
        SQLiteDatabase db = helper.getWritableDatabase();

        Cursor cursor;
        // The instanceof test is false only for a null handle, so queries run through the
        // instrumentation wrapper.
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select id,name,images,progress,status,type,txt,topicId,productId,contentId from upload_list_table", null);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, "select id,name,images,progress,status,type,txt,topicId,productId,contentId from upload_list_table", null);
        }
        if (cursor == null) {
            return null;
        }
        // Column indexes 0 to 9 follow the select list order id, name, images, progress, status,
        // type, txt, topicId, productId, contentId; changing either means changing both.
        while (cursor.moveToNext()) {
            UploadImageInfo uploadImageInfo = new UploadImageInfo();
            uploadImageInfo.setId(cursor.getInt(0));
            uploadImageInfo.setName(cursor.getString(1));
            String images = cursor.getString(2);
            // A null or empty images column leaves setImages uncalled, so the info keeps whatever
            // images value its constructor gives.
            if (!TextUtils.isEmpty(images)) {
                List<LocalMedia> medias = new ArrayList<>();
                // String.split drops trailing empty strings, so "a.jpg,b.jpg" gives two paths and
                // "a.jpg," gives one; a path that itself contains a comma comes back as two
                // entries.
                String[] imagesArray = images.split(",");
                for (int i = 0; i < imagesArray.length; i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(imagesArray[i]);
                    medias.add(localMedia);
                }
                uploadImageInfo.setImages(medias);
            }
            uploadImageInfo.setProgress(cursor.getInt(3));
            uploadImageInfo.setStatus(cursor.getInt(4));
            uploadImageInfo.setType(cursor.getInt(5));
            uploadImageInfo.setTxt(cursor.getString(6));
            uploadImageInfo.setTopicId(cursor.getInt(7));
            uploadImageInfo.setProductId(cursor.getString(8));
            uploadImageInfo.setContentId(cursor.getString(9));

            uploadImageInfos.add(uploadImageInfo);
        }
        // Closes the cursor but not the database; insert is the one method that closes it.
        cursor.close();
        return uploadImageInfos;
    }

    /**
     * Same mapping as selectAllUploadImageInfo, limited to rows whose status column equals 1; null
     * when no cursor is returned.
     */
    public List<UploadImageInfo> selectRunningUploadImageInfo() {
        List<UploadImageInfo> uploadImageInfos = new ArrayList<>();
        helper = SearchHistoryDbHelper.getInstance();
        SQLiteDatabase db = helper.getWritableDatabase();

        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select id,name,images,progress,status,type,txt,topicId,productId,contentId from upload_list_table where status = 1", null);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, "select id,name,images,progress,status,type,txt,topicId,productId,contentId from upload_list_table where status = 1", null);
        }
        if (cursor == null) {
            return null;
        }
        while (cursor.moveToNext()) {
            UploadImageInfo uploadImageInfo = new UploadImageInfo();
            uploadImageInfo.setId(cursor.getInt(0));
            uploadImageInfo.setName(cursor.getString(1));
            String images = cursor.getString(2);
            if (!TextUtils.isEmpty(images)) {
                List<LocalMedia> medias = new ArrayList<>();
                String[] imagesArray = images.split(",");
                for (int i = 0; i < imagesArray.length; i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(imagesArray[i]);
                    medias.add(localMedia);
                }
                uploadImageInfo.setImages(medias);
            }
            uploadImageInfo.setProgress(cursor.getInt(3));
            uploadImageInfo.setStatus(cursor.getInt(4));
            uploadImageInfo.setType(cursor.getInt(5));
            uploadImageInfo.setTxt(cursor.getString(6));
            uploadImageInfo.setTopicId(cursor.getInt(7));
            uploadImageInfo.setProductId(cursor.getString(8));
            uploadImageInfo.setContentId(cursor.getString(9));

            uploadImageInfos.add(uploadImageInfo);
        }
        cursor.close();
        return uploadImageInfos;
    }

    /**
     * Looks rows up by exact name through a bound ? parameter, so the value never becomes part of
     * the SQL text; name + "" turns a null name into the string "null".
     */
    public List<UploadImageInfo> selectUploadImageInfoByName(String name) {
        List<UploadImageInfo> uploadImageInfos = new ArrayList<>();
        helper = SearchHistoryDbHelper.getInstance();
        SQLiteDatabase db = helper.getWritableDatabase();
        // 以参数绑定传入名称
        String args[] = {name + ""};

        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select id,name,images,progress,status,type,txt,topicId,productId,contentId from upload_list_table where name = ?", args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, "select id,name,images,progress,status,type,txt,topicId,productId,contentId from upload_list_table where name = ?", args);
        }
        if (cursor == null) {
            return null;
        }
        while (cursor.moveToNext()) {
            UploadImageInfo uploadImageInfo = new UploadImageInfo();
            uploadImageInfo.setId(cursor.getInt(0));
            uploadImageInfo.setName(cursor.getString(1));
            String images = cursor.getString(2);
            if (!TextUtils.isEmpty(images)) {
                List<LocalMedia> medias = new ArrayList<>();
                String[] imagesArray = images.split(",");
                for (int i = 0; i < imagesArray.length; i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(imagesArray[i]);
                    medias.add(localMedia);
                }
                uploadImageInfo.setImages(medias);
            }
            uploadImageInfo.setProgress(cursor.getInt(3));
            uploadImageInfo.setStatus(cursor.getInt(4));
            uploadImageInfo.setType(cursor.getInt(5));
            uploadImageInfo.setTxt(cursor.getString(6));
            uploadImageInfo.setTopicId(cursor.getInt(7));
            uploadImageInfo.setProductId(cursor.getString(8));
            uploadImageInfo.setContentId(cursor.getString(9));

            uploadImageInfos.add(uploadImageInfo);
        }
        cursor.close();
        return uploadImageInfos;
    }

    /**
     * Writes only progress and status, to every row whose name matches; other columns keep their
     * stored values, and a name with no row changes nothing.
     */
    public void updateUploadImageInfo(UploadImageInfo uploadImageInfo) {
        helper = SearchHistoryDbHelper.getInstance();
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("progress", uploadImageInfo.getProgress());
        values.put("status", uploadImageInfo.getStatus());
        String args[] = {uploadImageInfo.getName() + ""};
        if (!(db instanceof SQLiteDatabase)) {
            db.update("upload_list_table", values, "name=?", args);
        } else {
            NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "upload_list_table", values, "name=?", args);
        }
    }

    /**
     * The argument is matched against the name column, so callers must pass the job's name; every
     * row with that name is deleted.
     */
    public void deleteById(String id) {
        helper = SearchHistoryDbHelper.getInstance();
        SQLiteDatabase db = helper.getWritableDatabase();
        String args[] = {id};
        if (!(db instanceof SQLiteDatabase)) {
            db.delete("upload_list_table", "name=?", args);
        } else {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "upload_list_table", "name=?", args);
        }
    }

    /**
     * Inserts one row with paths joined by commas, e.g. a.jpg and b.jpg become "a.jpg,b.jpg". An
     * empty image list is stored as an empty string.
     */
    public void insert(UploadImageInfo uploadImageInfo) {
        helper = SearchHistoryDbHelper.getInstance();
        SQLiteDatabase db = helper.getWritableDatabase();
        StringBuilder imageStr = new StringBuilder();
        List<LocalMedia> localMedias = uploadImageInfo.getImages();
        // getImages must be non-null, or size throws; each path is followed by a comma that the
        // next step trims.
        for (int i = 0; i < localMedias.size(); i++) {
            imageStr.append(localMedias.get(i).getPath());
            imageStr.append(",");
        }

        // Drops the last character, the trailing comma, only when at least one path was appended.
        String str = imageStr.length() == 0 ? "" : imageStr.toString().substring(0, imageStr.length() - 1);
        // Values bind in the column order of the insert: type, name, images, progress, status,
        // txt, topicId, productId, contentId; type is always 1 here, whatever getType returns, and
        // id is not supplied.
        Object[] args = {1, uploadImageInfo.getName(), str, uploadImageInfo.getProgress(), uploadImageInfo.getStatus(), uploadImageInfo.getTxt(), uploadImageInfo.getTopicId(), uploadImageInfo.getProductId(), uploadImageInfo.getContentId()};
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("insert into upload_list_table(type,name, images, progress,status,txt,topicId,productId,contentId) values(?,?,?,?,?,?,?,?,?)",
                    args);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "insert into upload_list_table(type,name, images, progress,status,txt,topicId,productId,contentId) values(?,?,?,?,?,?,?,?,?)",
                    args);
        }
        // Closes the handle from the shared helper; the other methods obtain one again through
        // getWritableDatabase, which opens a new connection when the cached one is closed.
        db.close();
    }
}
