/*
 * Keeps favourite channels and downloaded program-guide titles in two SQLite FTS4 tables, accessed
 * through one shared helper returned by getInstance. Favourites are written in batches inside a
 * transaction, read back newest id first, counted per channel, and deleted per channel together
 * with guide rows under the same id. Guide rows are written by DataProvider.getEpg and read back
 * by channel key.
 */
package tv.talvono.app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import tv.talvono.app.models.EpgModel;
import tv.talvono.app.models.FavouriteModel;

public class DatabaseHelper extends SQLiteOpenHelper {
  /**
   * Holds the single helper. It is volatile so that other threads see the instance once it has
   * been created.
   */
  private static volatile DatabaseHelper SINGLETON=null;
  private static final String DATABASE_NAME = "BULUD_TV_FAVOURITE";
  private static final int SCHEMA = 1;
  private SQLiteDatabase db = null;


  /**
   * The method is synchronized so that only one instance is ever built. It passes the application
   * context, so the helper never keeps a reference to an Activity.
   */
  synchronized public static DatabaseHelper getInstance(Context ctxt) {
    if (SINGLETON == null) {
      SINGLETON=new DatabaseHelper(ctxt.getApplicationContext());
    }
    return SINGLETON;
  }

  public DatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, SCHEMA);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {

    // Both tables are FTS4 virtual tables created the first time the database is opened.
    // "order=ASC" is an FTS4 table option, not a column.
    String favTable = "CREATE VIRTUAL TABLE favourite_list USING fts4(id INTEGER PRIMARY KEY,channel_id INTEGER ,channel_url TEXT , channel_logo TEXT, channel_name TEXT,channel_category TEXT, order=ASC);";
    db.execSQL(favTable);

    String epgTable = "CREATE VIRTUAL TABLE epg_list USING fts4(id INTEGER PRIMARY KEY,channel_id TEXT,epgTitle TEXT) ;";
    db.execSQL(epgTable);

  }

  public List<FavouriteModel> getResult() {
    // Rows are read highest id first, so the newest favourites come first as long as ids increase
    // on insert.
    String selectQuery = "SELECT * FROM " + "favourite_list" + " ORDER BY id DESC";
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(selectQuery, null);
    List<FavouriteModel> favList = new ArrayList<FavouriteModel>();
    while (cursor.moveToNext()) {
      FavouriteModel favourite = new FavouriteModel();
      // The channel_id column, not the row id, becomes the model's id. That id is the value
      // deleteItem and getFavouriteCount match against.
      favourite.setId(cursor.getInt(cursor.getColumnIndex("channel_id")));
      favourite.setUrl(cursor.getString(cursor.getColumnIndex("channel_url")));
      favourite.setLogo(cursor.getString(cursor.getColumnIndex("channel_logo")));
      favourite.setName(cursor.getString(cursor.getColumnIndex("channel_name")));
      favourite.setCategory(cursor.getString(cursor.getColumnIndex("channel_category")));
      favList.add(favourite);
    }
    cursor.close();
    return favList;

  }

  /**
   * All rows are written in one transaction. If any insert throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back the whole batch.
   */
  public void insertFavourites(Context context, List<FavouriteModel> items) {
    SQLiteDatabase database = getDb(context);
    database.beginTransaction();
    try {
      for (FavouriteModel item : items) {
        ContentValues values = new ContentValues();
        values.put("channel_id", item.getId());
        values.put("channel_url", item.channel_url);
        values.put("channel_logo", item.getLogo());
        values.put("channel_name", item.channel_name);
        values.put("channel_category", item.channel_category);
        database.insertWithOnConflict("favourite_list", null, values, SQLiteDatabase.CONFLICT_REPLACE);
      }
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }

  }

  public void insertEpg(Context context, List<EpgModel> items,String chnEpg) {
    SQLiteDatabase database = getDb(context);
    database.beginTransaction();
    try {
      for (EpgModel item : items) {
        ContentValues values = new ContentValues();
        // Every row in the batch is keyed by the chnEpg passed in, not by any field of the item.
        values.put("channel_id", chnEpg);
        values.put("epgTitle", item.getEpgTitle());
        database.insertWithOnConflict("epg_list", null, values, SQLiteDatabase.CONFLICT_REPLACE);
      }
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }

  }

  public List<EpgModel> getEpgResult(String chnEpg) {
    // The channel key is bound as a parameter, so it is compared as text.
    String selectQuery = "SELECT * FROM epg_list where channel_id=?" + " ORDER BY id DESC";
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(chnEpg)});
    List<EpgModel> list = new ArrayList<EpgModel>();
    while (cursor.moveToNext()) {
      EpgModel epg = new EpgModel();
      epg.setEpgTitle(cursor.getString(cursor.getColumnIndex("epgTitle")));
      list.add(epg);
    }
    cursor.close();
    return list;

  }


  /**
   * Returns how many favourite rows have this channel id. A result of 0 means the channel is not a
   * favourite.
   */
  public long getFavouriteCount(int channelId) {
    String countQuery = "SELECT  * FROM favourite_list where channel_id= " + channelId;
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery(countQuery, null);
    int count = cursor.getCount();
    cursor.close();
    return count;
  }
  /**
   * Deletes the favourite rows and the guide rows that have this id in their channel_id column.
   */
  public void deleteItem(int id){
    SQLiteDatabase db = getWritableDatabase();
    db.execSQL("DELETE FROM favourite_list WHERE channel_id="+id);
    db.execSQL("DELETE FROM epg_list WHERE channel_id="+id);
  }

  /**
   * Caches the writable database on first use and reuses it in the insert methods, while the query
   * methods ask the helper each time.
   */
  private SQLiteDatabase getDb(Context context) {
    if (db == null) {
      db = getInstance(context).getWritableDatabase();
    }

    return db;
  }


  /**
   * Runs when SCHEMA is raised. It drops both tables and recreates them, so every stored favourite
   * and guide row is lost.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    db.execSQL("DROP TABLE IF EXISTS favourite_list");
    db.execSQL("DROP TABLE IF EXISTS epg_list");
    // Create tables again
    onCreate(db);
  }

}
