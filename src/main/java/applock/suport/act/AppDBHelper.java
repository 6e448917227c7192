/*
 * Keeps one SQLite table with a row per package name and an integer lock state. insertApp only
 * creates a missing row and updateApp only changes an existing one, so a caller that wants to set
 * a state calls both in that order, as MainScreenActivity.setLocked does. getApsHasStateTrue reads
 * back the packages whose state is 1.
 */
package applock.suport.act;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Keeps one row per package with its lock state (1 locked, 0 not).
 */
public class AppDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "applock.db";
    private static final String TABLE = "apps";
    private static final String COL_PACKAGE = "package";
    private static final String COL_STATE = "state";

    public AppDBHelper(Context context) {
        // Schema version 1; onUpgrade runs only when this number is raised.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Making package the primary key lets CONFLICT_IGNORE in insertApp skip a second row for
        // the same package.
        db.execSQL("CREATE TABLE " + TABLE + " (" + COL_PACKAGE + " TEXT PRIMARY KEY, " + COL_STATE + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Adds the package's row; an existing row is left as it is. */
    public void insertApp(String pkg, int state) {
        ContentValues values = new ContentValues();
        values.put(COL_PACKAGE, pkg);
        values.put(COL_STATE, state);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void updateApp(String pkg, int state) {
        ContentValues values = new ContentValues();
        values.put(COL_STATE, state);
        // Changes nothing when the package has no row yet, so insertApp must have created it
        // first.
        getWritableDatabase().update(TABLE, values, COL_PACKAGE + "=?", new String[]{pkg});
    }

    /** Returns the number of rows removed. */
    public int removeApp(String pkg) {
        // Because package is the primary key, the count is 0 when the package had no row and 1
        // otherwise.
        return getWritableDatabase().delete(TABLE, COL_PACKAGE + "=?", new String[]{pkg});
    }

    public ArrayList<String> getApsHasStateTrue() {
        ArrayList<String> list = new ArrayList<String>();
        // The "1" selection argument is bound as text; SQLite applies the column's INTEGER
        // affinity to it, so it matches rows stored with state 1.
        Cursor c = getReadableDatabase().query(TABLE, new String[]{COL_PACKAGE}, COL_STATE + "=?", new String[]{"1"}, null, null, null);
        try {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            c.close();
        }
        return list;
    }
}
