/*
 * Creates and migrates the local SQLite table that buffers tracking records before upload. The
 * short constructor fixes the file name and schema version 2. onCreate builds the full table on a
 * fresh install, and onUpgrade adds the one column that version 1 lacked, so both paths end with
 * the same columns.
 */
package cn.prilafen.android.event.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import cn.prilafen.android.event.notice.EventLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class EventSQLiteHelper extends SQLiteOpenHelper {

    /**
     * 系列构造函数
     *
     * @param context      上下文
     * @param name         数据库名字
     * @param factory      游标工厂
     * @param databaseVersion 数据库版本号
     */
    public EventSQLiteHelper(@Nullable Context context, @Nullable String name,
                             @Nullable SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, name, factory, databaseVersion);
    }
    /**
     * Version 2 here has to match the branch in onUpgrade, because a later version number with no
     * matching step in onUpgrade changes nothing on older installs.
     */
    public EventSQLiteHelper(Context context) {
        this(context, "prilafen_event.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here does not matter to EventStore, which reads every column by name.
        String sql = new StringBuilder("create table if not exists ")
                .append("t_event_info")
                .append(" (")
                .append("_id").append(" integer primary key,")
                .append("version").append(" varchar(10),")
                .append("time").append(" varchar(20),")
                .append("campaignId").append(" varchar(30),")
                .append("type").append(" integer,")
                .append("form").append(" integer,")
                .append("deviceInfo").append(" text,")
                .append("appInfo").append(" text,")
                .append("userInfo").append(" text,")
                .append("eventInfo").append(" text,")
                .append("pageInfo").append(" text)").toString();
        // db is declared as SQLiteDatabase, so any non-null instance takes the instrumented
        // branch, which receives the same statement.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db,sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        EventLog.logDebug("database upgrade");
        // Only the 1-to-2 step is handled: an install at version 1 gains the campaignId column,
        // and any other version pair passes through without schema changes.
        if (oldVersion == 1 && newVersion == 2) {
            if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
                sqLiteDatabase.execSQL("alter table t_event_info add column campaignId varchar(30)");
            } else {
                NBSSQLiteInstrumentation.execSQL(sqLiteDatabase, "alter table t_event_info add column campaignId varchar(30)");
            }
        }
    }
}
