/*
 * Stores the logged-in user in the "mymchanics" database at version 1. Its one table, user, holds
 * a username and a password as text. addUser keeps at most one row by deleting before inserting,
 * and getUserDetails returns that row as a map. Each call opens the database and closes it before
 * returning.
 */
package tech.tellanex.mymchanics.SessionManager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

// Keeps the logged-in user
public class SQLiteHandler extends SQLiteOpenHelper {

    public SQLiteHandler(Context context) {
        super(context, "mymchanics", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (username TEXT, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addUser(String username, String password) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM user");
        // The values are passed as bound arguments rather than spliced into the SQL text, so
        // quotes in a name cannot change the statement.
        db.execSQL("INSERT INTO user (username, password) VALUES (?, ?)", new Object[] {username, password});
        db.close();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT username, password FROM user", null);
        // On an empty table moveToFirst is false and the map comes back empty. Only the first row
        // is ever read.
        if (cursor.moveToFirst()) {
            user.put("username", cursor.getString(0));
            user.put("password", cursor.getString(1));
        }
        cursor.close();
        db.close();
        return user;
    }
}
