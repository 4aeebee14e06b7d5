/*
 * Keeps received notification texts in one SQLite table, which is created on first open and
 * dropped and rebuilt on a version change. Callers add rows with insertMessage and read all of
 * them with getAllMessages.
 */
package com.ixlalia.play.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotificationDbHelper extends SQLiteOpenHelper {

    public NotificationDbHelper(Context context) {
        // Database file "Notification" at version 1; raising the version runs onUpgrade, which
        // discards every stored row.
        super(context, "Notification", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE notify (\n" +
                "    id INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                "    message varchar(200)\n" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVerion, int newVersion){
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS notify;");
        onCreate(sqLiteDatabase);
    }

    public boolean insertMessage(String text){

        ContentValues cv = new ContentValues();
        cv.put("message", text);
        // SQLiteDatabase.insert returns -1 on failure, so true means a row was added.
        return getWritableDatabase().insert("notify", null, cv) != -1;

    }

    public Cursor getAllMessages(){
        // Rows come back in no guaranteed order because there is no ORDER BY, and the caller must
        // close the cursor.
        return getReadableDatabase().rawQuery("SELECT * FROM notify", null);
    }

}
