/*
 * Keeps the search_history table: one row per distinct search text, stamped with the time of its
 * latest use. All database work runs on a single-thread executor, so saves, loads and clears run
 * one at a time in the order they were submitted. loadSearchHistory returns its list through a
 * CallbackHandler as a message. openDatabase and closeDatabase count users, so the shared database
 * opens on first use and closes when the count drops back to zero.
 */
package com.prilafen.hhmall.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class SearchHistoryDao {

    /**
     * Static, and reassigned from the helper singleton on every getInstance call.
     */
    private static com.prilafen.hhmall.database.SearchHistoryDbHelper dbHelper;

    private static SearchHistoryDao instance;

    private SQLiteDatabase database;

    /**
     * A single worker thread serializes every task, so a load submitted after a save sees that
     * save's row.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private AtomicInteger openCount = new AtomicInteger();

    private SearchHistoryDao() { }

    public static SearchHistoryDao getInstance() {
        dbHelper = com.prilafen.hhmall.database.SearchHistoryDbHelper.getInstance();
        if(null == instance) {
            synchronized (SearchHistoryDao.class) {
                if(null == instance) {
                    instance = new SearchHistoryDao();
                }
            }
        }
        return instance;
    }

    public void saveSearch(final String search) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                database = openDatabase();
                Cursor cursor;
                if(!(database instanceof SQLiteDatabase)){
                    // Looks for a row with exactly this text. Like the other calls here, it goes
                    // through NBSSQLiteInstrumentation when database is an SQLiteDatabase.
                    cursor = database.query("search_history", null, "search_content = ?", new String[]{search}, null, null, null);
                }else{
                    cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) database,"search_history", null, "search_content = ?", new String[]{search}, null, null, null);
                }
                // An existing text only gets a new time, so searching the same text twice keeps
                // one row and moves it to the top of the newest-first list.
                if(cursor.getCount() > 0) {
                    ContentValues values = new ContentValues();
                    values.put("search_time", System.currentTimeMillis());
                    if(!(database instanceof SQLiteDatabase)){
                        database.update("search_history", values, "search_content = ?", new String[]{search});
                    }else{
                        NBSSQLiteInstrumentation.update((SQLiteDatabase) database,"search_history", values, "search_content = ?", new String[]{search});
                    }
                } else {
                    ContentValues values = new ContentValues();
                    values.put("search_time", System.currentTimeMillis());
                    values.put("search_content", search);
                    if(!(database instanceof SQLiteDatabase)){
                        database.insert("search_history", null, values);
                    }else{
                        NBSSQLiteInstrumentation.insert((SQLiteDatabase) database,"search_history", null, values);
                    }
                }
                cursor.close();
                closeDatabase();
            }
        });
    }

    public void loadSearchHistory(final com.prilafen.hhmall.database.SearchHistoryDao.Callback2<List<String>> callback2) {
        // The handler is built on the calling thread with no Looper argument, so it binds to that
        // thread's Looper. loadSearchHistory must therefore be called from a thread that has a
        // Looper, and the callback runs back on that thread.
        final com.prilafen.hhmall.database.SearchHistoryDao.CallbackHandler callbackHandler = new com.prilafen.hhmall.database.SearchHistoryDao.CallbackHandler(callback2);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                database = openDatabase();
                Cursor cursor;
                if(!(database instanceof SQLiteDatabase)){
                    // Only the text column is read, newest first by search_time.
                    cursor = database.query("search_history", new String[]{"search_content"}, null, null, null, null, "search_time desc");
                }else{
                    cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) database,"search_history", new String[]{"search_content"}, null, null, null, null, "search_time desc");
                }
                List<String> result = new ArrayList<String>();
                while(cursor.moveToNext()) {
                    result.add(cursor.getString(cursor.getColumnIndex("search_content")));
                }
                cursor.close();
                closeDatabase();
                // A what value of 0 marks success; CallbackHandler calls onFailure for any other
                // value.
                Message message = Message.obtain();
                message.what = 0;
                message.obj = result;
                callbackHandler.sendMessage(message);
            }
        });
    }

    public void clearSearchHistory() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                database = openDatabase();
                if(!(database instanceof SQLiteDatabase)){
                    // A null where clause deletes every row in the table.
                    database.delete("search_history", null, null);
                }else{
                    NBSSQLiteInstrumentation.delete((SQLiteDatabase) database,"search_history", null, null);
                }
                closeDatabase();
            }
        });
    }

    // Reference-counted: opened by the first user, closed when the last one is done
    private SQLiteDatabase openDatabase() {
        // The count goes 0 to 1 on first use, which opens the database; later users only raise the
        // count. closeDatabase closes it only when the count drops from 1 to 0. Because tasks run
        // one at a time, each task here goes 0 to 1 to 0.
        if(1 == openCount.incrementAndGet()) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    private void closeDatabase() {
        if(openCount.decrementAndGet() == 0) {
            database.close();

        }
    }

    public interface Callback2<T> {
        void onSuccess(T t);
        void onFailure();
    }

    public static class CallbackHandler extends Handler {
        private Callback2 callback;

        CallbackHandler(Callback2 callback) {
            this.callback = callback;
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Default dispatch runs first; then what decides whether onSuccess or onFailure fires.
            super.dispatchMessage(msg);
            int what = msg.what;
            if(what != 0) {
                if(callback != null)  callback.onFailure();
                return;
            }
            // Callback2 is held as a raw type, so msg.obj is passed on uncast.
            if(callback != null)  callback.onSuccess(msg.obj);
        }
    }

}
