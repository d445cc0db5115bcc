/*
 * Keeps local user records (UserInfoModel) in a SQLite table. The class follows the same pattern
 * as the message store: getInstance returns one shared helper, and openReadLink or openWriteLink
 * must be called before delete, insert, update or query, since those use mDB, which is null until
 * a link opens and after closeLink. insert is an upsert keyed on the phone number: it queries by
 * userPhone, then updates the match or inserts a new row. query reads columns by index, so the
 * order of columns in onCreate and the indexes in query are tied together.
 */
package ixlevia.keystore.DataBase.DataHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import ixlevia.keystore.DataBase.DataModel.SQLLite.UserInfoModel;

import java.util.ArrayList;

/** 用户信息数据管理类
 * 数据库工具类,继承SQLiteOpenHelper，实现增删改查方法
 */
public class UserInfoHelper extends SQLiteOpenHelper {

    private final static String DB_NAME = "userinfo.db";    //数据库的名称
    private final static String TABLE_NAME = "user_info";   //表名
    private final static int DB_VERSION = 1;                //数据库版本号

    private static final String TAG = "UserInfoHelper";     //定义log变量
    private static UserInfoHelper mHelper = null;           //数据库帮助器的实例
    /**
     * A single connection is shared by all callers of the singleton.
     */
    private SQLiteDatabase mDB = null;                      //数据库的实例

    private UserInfoHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    private UserInfoHelper(Context context, int version) {
        super(context,DB_NAME, null, version);
    }

    public static UserInfoHelper getInstance(Context context, int version) {
        // The version matters only when the first instance is built; later calls ignore context
        // and version. A version of 0 or below uses DB_VERSION.
        if (version > 0 && mHelper == null) {
            mHelper = new UserInfoHelper(context, version);
        } else if (mHelper == null) {
            mHelper = new UserInfoHelper(context);
        }
        return mHelper;
    }

    //打开数据库读的连接
    public SQLiteDatabase openReadLink() {
        // An open connection is reused whichever method opened it, so a read link may be writable
        // and a write link may be the one getReadableDatabase returned.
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
            // Clearing the field lets the next open call reconnect.
            mDB = null;
        }
    }

    public String getDBName() {
        String name = DB_NAME;//数据库名称
        if (mHelper != null) {
            name = mHelper.getDatabaseName();
        }
        return name;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建用户信息表，跟建表语法一样的
        String del_sql = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
        // onCreate runs only when the file is first created, so this drop affects only a new
        // database.
        db.execSQL(del_sql); // 删除旧的数据表
        String new_sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (_id INTEGER PRIMARY KEY  AUTOINCREMENT NOT NULL"
                + ",userPhone VARCHAR NOT NULL"
                + ",userPassword VARCHAR NOT NULL"
                + ",userId INTEGER NOT NULL"
                + ",userCode VARCHAR"
                + ",oBrandId VARCHAR NOT NULL"
                + ",loginState INTEGER NOT NULL"
                + ",userName VARCHAR"
                + ",userImg VARCHAR"
                + ");";
        Log.d(TAG, "create_sql:"+new_sql);
        db.execSQL(new_sql); // 创建新的数据表
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs; a higher version leaves the table unchanged.
        Log.d(TAG, "onUpgrade oldVersion="+oldVersion+", newVersion="+newVersion);
    }

    /**
     * 根据条件删除数据表中的记录
     */
    public int delete(String condition){
        //删除数据表的记录
        int count = mDB.delete(TABLE_NAME, condition, null);
        return count;
    }

    // 删除数据表的所有记录
    public int deleteAll(){
        try {
            // Returns the number of deleted rows, or 0 when no link is open.
            return mDB.delete(TABLE_NAME, "1=1", null);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public long insert(UserInfoModel info){
        ArrayList<UserInfoModel> infoArray = new ArrayList<UserInfoModel>();
        infoArray.add(info);
        return insert(infoArray);
    }

    /**
     * 根据提供的信息类向表中插入新的记录
     */
    public long insert(ArrayList<UserInfoModel> infoArray){
        // An empty list returns -1.
        long result = -1;
        for (int i = 0; i < infoArray.size(); i++) {
            UserInfoModel info =infoArray.get(i);
            ArrayList<UserInfoModel> tempArray = new ArrayList<UserInfoModel>();
            // 手机号作为字符串字面量写入条件，单引号转义
            String condition = String.format("userPhone='%s'",
                    info.userPhone == null ? "" : info.userPhone.replace("'", "''"));
            tempArray = query(condition);
            if (tempArray.size() > 0) {
                update(info,condition);
                // For an existing row, the result is the id field of the first matched model, not
                // a newly created row id.
                result = tempArray.get(0).id;
            } else {
                ContentValues cv = new ContentValues();
                cv.put("userId", info.userId);
                cv.put("userCode", info.userCode);
                cv.put("userPassword", info.userPassword);
                cv.put("userPhone", info.userPhone);
                cv.put("oBrandId", info.oBrandId);
                cv.put("loginState", info.loginState);
                cv.put("userName", info.userName);
                cv.put("userImg", info.userImg);

                result = mDB.insert(TABLE_NAME, "", cv);
                if (result == -1) {
                    // The first failed insert ends the call; earlier rows remain and later models
                    // are skipped.
                    return result;
                }
            }
        }
        // The result describes only the last model processed.
        return result;
    }

    /**
     * 根据条件更新表中的记录
     */
    public int update(UserInfoModel info, String condition) {
        ContentValues cv = new ContentValues();
        cv.put("userId", info.userId);
        cv.put("userCode", info.userCode);
        cv.put("userPassword", info.userPassword);
        cv.put("userPhone", info.userPhone);
        cv.put("oBrandId", info.oBrandId);
        cv.put("loginState", info.loginState);
        cv.put("userName", info.userName);
        cv.put("userImg", info.userImg);

        // Overwrites all eight data columns of every row matching the condition and returns the
        // count of changed rows.
        int count = mDB.update(TABLE_NAME, cv, condition, null);

        return count;
    }

    /**
     * 根据条件查询数据表中满足条件的所有的记录
     */
    public ArrayList<UserInfoModel> query(String condition) {
        String sql = String.format("select * from %s where %s;", TABLE_NAME, condition);
        ArrayList<UserInfoModel> infoArray = new ArrayList<UserInfoModel>();
        UserInfoModel info;
        try {
            try {
                Cursor cursor = mDB.rawQuery(sql, null);
                if (cursor.moveToFirst()) {
                    do {
                        // Index 0 (_id) is skipped, and indexes 1 to 8 follow the onCreate column
                        // order. oBrandId is stored as VARCHAR but read with getInt, so SQLite
                        // converts the text to a number.
                        info = new UserInfoModel(cursor.getString(1), cursor.getString(2), cursor.getInt(3),
                                cursor.getString(4), cursor.getInt(5), cursor.getInt(6),
                                cursor.getString(7), cursor.getString(8));
                        infoArray.add(info);
                    } while (!cursor.isLast() && cursor.moveToNext());
                }
                cursor.close();
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
        }catch (Throwable e){

        }

        return infoArray;
    }
}
