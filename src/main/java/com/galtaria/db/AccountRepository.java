/*
 * Persists one account row per tid in the local SQLite "account" table and reads back the most
 * recently written row. Both methods go through the shared DatabaseManager and call open() first,
 * so its database handle exists before any query runs. saveAccount counts the rows that have the
 * same tid to choose between update and insert, and it stamps each write with the current time.
 * loadAccount sorts on that time.
 */
package com.galtaria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.galtaria.model.AccountInfo;

import java.util.Date;

public final class AccountRepository {

    /**
     * Created on the first getInstance call; later calls return this same object and ignore their
     * Context argument.
     */
    private static AccountRepository instance;

    private DatabaseManager dbManager;

    private AccountRepository(Context context) {
        dbManager = DatabaseManager.getInstance(context);
    }

    public static AccountRepository getInstance(Context context) {
        if (instance == null) {
            instance = new AccountRepository(context);
        }
        return instance;
    }

    /**
     * 保存或更新账户信息
     */
    public void saveAccount(AccountInfo accountInfo) {
        dbManager.open();

        try {
            ContentValues values = new ContentValues();
            // Counting the rows with this tid decides between update and insert. The tid is
            // SQL-escaped into the selection. A null tid yields the clause tid=null, which matches
            // no row in SQLite, so that case falls to the insert branch.
            Cursor cursor = dbManager.query(
                    "account",
                    new String[]{"count(0)"},
                    "tid=" + (accountInfo.getTid() == null ? "null"
                            : DatabaseUtils.sqlEscapeString(accountInfo.getTid())), null);

            if (cursor.moveToFirst()) {
                values.put("key_index", accountInfo
                        .getKeyIndex());
                values.put("key_tid", accountInfo.getKeyTid());
                // dt holds the write time in milliseconds so that loadAccount can pick the newest
                // row.
                values.put("dt", System
                        .currentTimeMillis());

                if (cursor.getInt(0) > 0) {
                    dbManager.update("account", new String[]{"tid"}, new String[]{accountInfo.getTid()}, values);
                } else {
                    // tid is written only on insert; on update it serves only as the where value.
                    values.put("tid", accountInfo.getTid());
                    dbManager.insert("account", values);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 载入最近更新的账户信息
     */
    public AccountInfo loadAccount() {
        dbManager.open();

        Cursor cursor = null;
        AccountInfo accountInfo = null;

        try {
            // The sort string carries "limit 0,1", so only the row with the largest dt is read.
            // The columns are then read by index 0 to 3 in the order listed here. The method
            // returns null when the table is empty or the query fails.
            cursor = dbManager.query(
                    "account",
                    new String[]{"tid",
                            "key_index",
                            "key_tid",
                            "dt"}, null,
                    "dt desc limit 0,1");

            if (cursor.moveToFirst()) {
                accountInfo = new AccountInfo();
                accountInfo.setTid(cursor.getString(0));
                accountInfo.setKeyIndex(cursor.getString(1));
                accountInfo.setKeyTid(cursor.getString(2));
                accountInfo.setDate(new Date(cursor.getLong(3)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return accountInfo;
    }
}
