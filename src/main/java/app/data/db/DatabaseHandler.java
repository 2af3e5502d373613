/*
 * Stores favorite wallpapers in one SQLite table, made on first open. The writes and both lookups
 * go through the helper's cached database, and the lookups share query, which turns rows into
 * Favorite objects in insertion order. DatabaseManager keeps one writable connection for callers
 * that call init first and closeDatabase when they are done.
 */
package app.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** Favorite wallpapers, one row per image name. */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String TABLE = "favorites", CATEGORY = "category_name", IMAGE = "image";

    public DatabaseHandler(Context context) {
        super(context, "favorites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An INTEGER PRIMARY KEY takes an increasing row id on each insert, and query sorts by it.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, " + CATEGORY + " TEXT, " + IMAGE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * There is no duplicate check, so adding the same image twice stores two rows.
     */
    public void addFavorite(Favorite favorite) {
        ContentValues values = new ContentValues();
        values.put(CATEGORY, favorite.getCategoryName());
        values.put(IMAGE, favorite.getImageName());
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void removeFavorite(Favorite favorite) {
        // Matches by image name alone, so every row with that name is deleted, whatever its
        // category.
        getWritableDatabase().delete(TABLE, IMAGE + " = ?", new String[]{favorite.getImageName()});
    }

    public List<Favorite> getFavoriteRow(String imageName) {
        return query(IMAGE + " = ?", new String[]{imageName});
    }

    public List<Favorite> getAllFavorites() {
        return query(null, null);
    }

    private List<Favorite> query(String selection, String[] args) {
        List<Favorite> favorites = new ArrayList<>();
        // Index 0 is the category and index 1 the image, matching the column list; the cursor
        // closes even if building a row throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{CATEGORY, IMAGE}, selection, args, null, null, "id")) {
            while (cursor.moveToNext()) {
                favorites.add(new Favorite(cursor.getString(0), cursor.getString(1)));
            }
        }
        return favorites;
    }

    /** Holds one open connection to the favorites database for the screens that share it. */
    public enum DatabaseManager {
        INSTANCE;

        private SQLiteDatabase database;

        public void init(Context context) {
            if (isDatabaseClosed()) {
                // Holding the application context means the connection keeps no activity alive.
                database = new DatabaseHandler(context.getApplicationContext()).getWritableDatabase();
            }
        }

        public void closeDatabase() {
            if (!isDatabaseClosed()) {
                database.close();
            }
        }

        public boolean isDatabaseClosed() {
            return database == null || !database.isOpen();
        }
    }
}
