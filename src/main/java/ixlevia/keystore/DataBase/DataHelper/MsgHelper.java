/*
 * Keeps message records (SystemNewsModel) in a local SQLite table. getInstance creates one shared
 * helper. openReadLink or openWriteLink must be called before delete, insert, update or query,
 * because those methods use the mDB connection, which is null until a link is opened and again
 * after closeLink. insert behaves as an upsert keyed on the uid column: it queries by uid and
 * updates a matching row, or otherwise inserts a new one. query builds raw SQL from the caller's
 * condition and maps columns by index into the model, so the column order in onCreate and the
 * indexes in query must change together.
 */
package ixlevia.keystore.DataBase.DataHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import ixlevia.keystore.DataBase.DataModel.InterFace.SystemNewsModel;

import java.util.ArrayList;

/**
 * 消息列表数据管理类
 * 数据库工具类,继承SQLiteOpenHelper，实现增删改查方法
 */
public class MsgHelper extends SQLiteOpenHelper {

    private final static String DB_NAME = "usermsg.db";//数据库的名称
    private final static String TABLE_NAME = "user_msg";//表名
    private final static int DB_VERSION = 1; //数据库版本号

    private static final String TAG = "MsgHelper";//定义log变量
    private static MsgHelper mHelper = null; //数据库帮助器的实例
    /**
     * One connection is shared by every caller of the singleton, whether it was opened for reading
     * or for writing.
     */
    private SQLiteDatabase mDB = null; //数据库的实例

    private MsgHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    private MsgHelper(Context context, int version) {
        super(context, DB_NAME, null, version);
    }

    public static MsgHelper getInstance(Context context, int version) {
        // The version is used only when the first instance is built; later calls return that
        // instance whatever context or version they pass. A version of 0 or below falls back to
        // DB_VERSION.
        if (version > 0 && mHelper == null) {
            mHelper = new MsgHelper(context, version);
        } else if (mHelper == null) {
            mHelper = new MsgHelper(context);
        }
        return mHelper;
    }

    //打开数据库读的连接
    public SQLiteDatabase openReadLink() {
        // A connection that is already open is returned as is, so after openWriteLink this returns
        // the writable one, and openWriteLink after openReadLink returns whatever
        // getReadableDatabase gave.
        if (mDB == null || !mDB.isOpen()) {
            mDB = mHelper.getReadableDatabase();
        }
        return mDB;
    }

    //打开数据库写的连接
    public SQLiteDatabase openWriteLink() {
        if (mDB == null || !mDB.isOpen()) {
            mDB = mHelper.getWritableDatabase();
        }
        return mDB;
    }

    //关闭数据库的连接
    public void closeLink() {
        if (mDB != null && mDB.isOpen()) {
            mDB.close();
            // Clearing the field makes the next open call reconnect.
            mDB = null;
        }
    }

    public String getDBName() {
        String name = DB_NAME;
        if (mHelper != null) {
            // Without an instance the constant name is returned.
            name = mHelper.getDatabaseName();
        }
        return name;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建消息信息表
        String del_sql = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
        // onCreate runs only when the database file is first created, so this drop affects only
        // that first run.
        db.execSQL(del_sql); // 删除旧的数据表
        String new_sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (_id INTEGER PRIMARY KEY  AUTOINCREMENT NOT NULL"
                + ",uid INTEGER"
                + ",content VARCHAR"
                + ",type INTEGER"
                + ",userId VARCHAR"
                + ",createTime VARCHAR"
                + ",billDetailId VARCHAR"
                + ",modifyTime VARCHAR"
                + ",remarks VARCHAR"
                + ",oBrandId INTEGER"
                + ",typeStatus VARCHAR"
                + ",billPrice VARCHAR"
                + ",title VARCHAR"
                + ");";
        Log.d(TAG, "create_sql:" + new_sql);
        db.execSQL(new_sql); // 创建新的数据表
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs: raising the version does not change the schema.
        Log.d(TAG, "onUpgrade oldVersion=" + oldVersion + ", newVersion=" + newVersion);
    }

    /**
     * 根据条件删除数据表中的记录
     */
    public int delete(String condition) {
        //删除数据表的记录
        int count = mDB.delete(TABLE_NAME, condition, null);
        return count;
    }

    // 删除数据表的所有记录
    public int deleteAll() {
        try {
            // Returns the number of rows removed, or 0 when no link is open.
            return mDB.delete(TABLE_NAME, "1=1", null);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public long insert(SystemNewsModel info) {
        ArrayList<SystemNewsModel> infoArray = new ArrayList<SystemNewsModel>();
        infoArray.add(info);
        return insert(infoArray);
    }

    /**
     * 根据提供的信息类向表中插入新的记录
     */
    public long insert(ArrayList<SystemNewsModel> infoArray) {
        // An empty list returns -1.
        long result = -1;
        for (int i = 0; i < infoArray.size(); i++) {
            SystemNewsModel info = infoArray.get(i);
            ArrayList<SystemNewsModel> tempArray = new ArrayList<SystemNewsModel>();
            // Existing rows are matched on the model's id stored in uid, not on _id.
            String condition = String.format("uid=%s", info.getId());
            tempArray = query(condition);
            if (tempArray.size() > 0) {
                update(info, condition);
                // For an existing row, the result is getId of the first match rather than a row
                // id.
                result = tempArray.get(0).getId();
            } else {
                ContentValues cv = new ContentValues();
                cv.put("uid", info.getId());
                cv.put("content", info.getContent());
                cv.put("type", info.getType());
                cv.put("userId", info.getUserId());
                cv.put("createTime", info.getCreateTime());
                cv.put("billDetailId", info.getBillDetailId());
                cv.put("modifyTime", info.getModifyTime());
                cv.put("remarks", info.getRemarks());
                cv.put("oBrandId", info.getoBrandId());
                cv.put("typeStatus", info.getTypeStatus());
                cv.put("billPrice", info.getBillPrice());
                cv.put("title", info.getTitle());

                // Returns the new row id, or -1 if the insert fails.
                result = mDB.insert(TABLE_NAME, "", cv);

                if (result == -1) {
                    // Stops at the first failed insert; rows already written stay, and the rest of
                    // the list is not processed.
                    return result;
                }
            }
        }
        // The result belongs to the last element processed.
        return result;
    }

    /**
     * 根据条件更新表中的记录
     */
    public int update(SystemNewsModel info, String condition) {
        ContentValues cv = new ContentValues();
        cv.put("uid", info.getId());
        cv.put("content", info.getContent());
        cv.put("type", info.getType());
        cv.put("userId", info.getUserId());
        cv.put("createTime", info.getCreateTime());
        cv.put("billDetailId", info.getBillDetailId());
        cv.put("modifyTime", info.getModifyTime());
        cv.put("remarks", info.getRemarks());
        cv.put("oBrandId", info.getoBrandId());
        cv.put("typeStatus", info.getTypeStatus());
        cv.put("billPrice", info.getBillPrice());
        cv.put("title", info.getTitle());

        // Rewrites all twelve columns, uid included, of every matching row and returns how many
        // rows changed.
        int count = mDB.update(TABLE_NAME, cv, condition, null);

        return count;
    }

    /**
     * 根据条件查询数据表中满足条件的所有的记录
     */
    public ArrayList<SystemNewsModel> query(String condition) {
        String sql = String.format("select * from %s where %s;", TABLE_NAME, condition);
        ArrayList<SystemNewsModel> infoArray = new ArrayList<SystemNewsModel>();
        SystemNewsModel info;
        try {
            try {
                Cursor cursor = mDB.rawQuery(sql, null);
                if (cursor.moveToFirst()) {
                    do {
                        // Index 0 is _id and is skipped; indexes 1 to 12 follow the onCreate
                        // column order from uid to title.
                        info = new SystemNewsModel(cursor.getInt(1), cursor.getString(2), cursor.getInt(3), cursor.getString(4),
                                cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
                                cursor.getInt(9), cursor.getString(10), cursor.getString(11), cursor.getString(12));
                        infoArray.add(info);
                    } while (!cursor.isLast() && cursor.moveToNext());
                }
                cursor.close();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {

        }

        return infoArray;
    }
}
