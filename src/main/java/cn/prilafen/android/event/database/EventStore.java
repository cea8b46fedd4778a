/*
 * Buffers tracking records in the local table and hands them back in batches for upload. insert
 * flattens a JSON record into one row and stores nested objects as text. queryEvents reads rows
 * back, re-parses those texts into objects and keeps each row's _id, and delete then removes
 * exactly the rows whose _id values came back in such a batch. All three share one lazily built
 * instance that holds database handles opened once from the tracker's context, so EventTracker
 * must have a context before getInstance is first called.
 */
package cn.prilafen.android.event.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.prilafen.android.event.Defaults;
import cn.prilafen.android.event.EventTracker;
import cn.prilafen.android.event.notice.EventLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class EventStore {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built store to
     * other threads.
     */
    private static volatile EventStore instance;

    private EventSQLiteHelper helper;

    private SQLiteDatabase readableDb;
    private SQLiteDatabase writableDb;

    /**
     * Opening both handles here creates or upgrades the table on first use, before any insert or
     * query runs.
     */
    private EventStore(Context context) {
        helper = new EventSQLiteHelper(context);
        readableDb = helper.getReadableDatabase();
        writableDb = helper.getWritableDatabase();
    }

    public static EventStore getInstance() {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore(EventTracker.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Every listed key must be present, campaignId included; a missing key throws JSONException,
     * which is logged and leaves the table untouched.
     */
    public void insert(JSONObject data) {

        if (!EventTracker.isInitialized()) {
            return;
        }

        if (data == null) {
            return;
        }

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("version", data.getString("version"));
            contentValues.put("time", data.getLong("time"));
            contentValues.put("type", data.getString("type"));
            contentValues.put("form", data.getString("form"));
            contentValues.put("deviceInfo", data.getString("deviceInfo"));
            contentValues.put("appInfo", data.getString("appInfo"));
            contentValues.put("userInfo", data.getString("userInfo"));
            contentValues.put("campaignId", data.getString("campaignId"));

            // 1: event, 2: page
            int type = data.getInt("type");
            if (1 == type) {
                contentValues.put("eventInfo", data.getString("eventInfo"));
            } else if (2 == type) {
                contentValues.put("pageInfo", data.getString("pageInfo"));
            }

            if (!(writableDb instanceof SQLiteDatabase)) {
                writableDb.insert("t_event_info", null, contentValues);
            } else {
                NBSSQLiteInstrumentation.insert(writableDb, "t_event_info", null, contentValues);
            }
            EventLog.logDebug("insert event ok");
        } catch (JSONException e) {
            EventLog.logError("insert db error");
        }
    }

    /**
     * Stops after Defaults.defaultIntervalSeconds records, so rows beyond the cap stay in the
     * table until earlier ones are deleted and a later call reads them.
     */
    public List<JSONObject> queryEvents() {
        List<JSONObject> jsonList = new ArrayList<>();

        Cursor cursor = null;
        if (!(readableDb instanceof SQLiteDatabase)) {
            cursor = readableDb.query("t_event_info",
                    new String[]{
                            "_id",
                            "version",
                            "time",
                            "type",
                            "form",
                            "deviceInfo",
                            "campaignId",
                            "appInfo",
                            "userInfo",
                            "eventInfo",
                            "pageInfo"
                    },
                    null, null, null, null, null);
        } else {
            cursor = NBSSQLiteInstrumentation.query(readableDb, "t_event_info",
                    new String[]{
                            "_id",
                            "version",
                            "time",
                            "type",
                            "form",
                            "deviceInfo",
                            "campaignId",
                            "appInfo",
                            "userInfo",
                            "eventInfo",
                            "pageInfo"
                    },
                    null, null, null, null, null);
        }

        if (cursor == null) {
            return jsonList;
        }
        int count = 0;
        while (cursor.moveToNext() && count < Defaults.defaultIntervalSeconds) {
            JSONObject json = new JSONObject();
            // If a put fails midway, the partly filled object is still counted and added to the
            // list, so it may lack keys such as the nested info objects.
            try {
                json.put("_id", cursor.getInt(cursor.getColumnIndex("_id")));
                json.put("version", cursor.getString(cursor.getColumnIndex("version")));
                json.put("time", cursor.getLong(cursor.getColumnIndex("time")));
                json.put("campaignId", cursor.getString(cursor.getColumnIndex("campaignId")));
                json.put("type", cursor.getInt(cursor.getColumnIndex("type")));
                json.put("form", cursor.getInt(cursor.getColumnIndex("form")));

                json.put("deviceInfo", parseJson(cursor.getString(cursor.getColumnIndex("deviceInfo"))));

                // Nested objects are added only when parseJson returns one, so a row stored as an
                // event carries eventInfo but no pageInfo key.
                JSONObject appInfo = parseJson(cursor.getString(cursor.getColumnIndex("appInfo")));
                if (appInfo != null) {
                    json.put("appInfo", appInfo);
                }

                JSONObject userInfo = parseJson(cursor.getString(cursor.getColumnIndex("userInfo")));
                if (userInfo != null) {
                    json.put("userInfo", userInfo);
                }

                JSONObject eventInfo = parseJson(cursor.getString(cursor.getColumnIndex("eventInfo")));
                if (eventInfo != null) {
                    json.put("eventInfo", eventInfo);
                }

                JSONObject pageInfo = parseJson(cursor.getString(cursor.getColumnIndex("pageInfo")));
                if (pageInfo != null) {
                    json.put("pageInfo", pageInfo);
                }
            } catch (JSONException e) {
                EventLog.logError("query data from db error");
            }

            count++;
            jsonList.add(json);
        }

        if (cursor != null) {
            cursor.close();
        }

        return jsonList;
    }

    /**
     * Builds an IN list from the _id values: records with _id 3, 7 and 9 give "(3,7,9)", and null
     * entries are skipped.
     */
    public void delete(List<JSONObject> events) {
        if (events == null || events.isEmpty()) {
            return;
        }

        try {
            StringBuilder builder = new StringBuilder();
            builder.append("(");

            for (JSONObject e : events) {
                if (e == null) {
                    continue;
                }
                // A record without an integer _id throws here; the catch below logs it, and then
                // no row of the batch is deleted.
                int id = e.getInt("_id");
                builder.append(id).append(",");
            }

            // Length 1 means only the opening parenthesis was written, meaning every entry was
            // null, so there is nothing to delete.
            if (builder.length() <= 1) {
                return;
            }
            builder.deleteCharAt(builder.length() - 1);
            builder.append(")");

            if (!(writableDb instanceof SQLiteDatabase)) {
                writableDb.execSQL("delete from t_event_info where _id IN " + builder);
            } else {
                NBSSQLiteInstrumentation.execSQL(writableDb, "delete from t_event_info where _id IN " + builder);
            }
            EventLog.logDebug("remove event ok");
        } catch (Exception e) {
            EventLog.logError("remove event error");
        }
    }

    /**
     * Returns null for null, empty or unparsable text and swallows parse errors, which lets
     * queryEvents treat a bad column as absent.
     */
    private JSONObject parseJson(String data) {
        JSONObject json = null;
        try {
            if (!TextUtils.isEmpty(data)) {
                json = NBSJSONObjectInstrumentation.init(data);
            }
        } catch (Exception e) {
        }
        return json;
    }
}
