/*
 * Defines the SQLite schema for one table of user records and converts between a User and a row of
 * it. A database helper gets the create and drop statements through the TableContract methods. It
 * writes a User by passing the result of toContentValues to an insert or update, and rebuilds one
 * from each queried row with fromCursor. Both conversion methods rely on the same column-name
 * constants, so a column added to the schema must be added to both methods for a User to
 * round-trip.
 */
package cc.storytelling.data.source.local.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import cc.storytelling.data.model.User;

public final class CurrentUserTable implements BaseColumns, TableContract<User> {

    /**
     * Every statement below is built from this name, and DROP_TABLE_SQL only removes a table with
     * the current name, so renaming it leaves any table under the old name untouched.
     */
    public static final String TABLE_NAME = "current_user";

    // Column names
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_PASSWORD = "password";
    public static final String COLUMN_AES_KEY = "aes_key";
    public static final String COLUMN_STATE = "state";
    public static final String COLUMN_NICKNAME = "nickname";
    public static final String COLUMN_SIGNATURE = "signature";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_GENDER = "gender";
    public static final String COLUMN_PROFILE_COVER = "profile_cover";
    public static final String COLUMN_AVATAR_URL = "avatar_url";
    public static final String COLUMN_BIRTHDAY = "birthday";
    public static final String COLUMN_FOLLOWING_COUNT = "following_count";
    public static final String COLUMN_FOLLOWER_COUNT = "follower_count";
    public static final String COLUMN_STORY_COUNT = "story_count";
    public static final String COLUMN_WORDS_COUNT = "words_count";
    public static final String COLUMN_BALANCE = "balance";
    public static final String COLUMN_INCOME = "income";
    public static final String COLUMN_LATEST_READ_STORY_ID = "latest_read_story_id";
    public static final String COLUMN_LAST_READ_TYPE = "last_read_type";
    public static final String COLUMN_PUSH_SWITCH = "push_switch";
    public static final String COLUMN_DRAFT_COUNT = "draft_count";

    // SQL statements
    public static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
        + " " + COLUMN_ID + " TEXT PRIMARY KEY NOT NULL,"
        + " " + COLUMN_AES_KEY + " TEXT NOT NULL,"
        + " " + COLUMN_NICKNAME + " TEXT,"
        + " " + COLUMN_PASSWORD + " TEXT NOT NULL,"
        + " " + COLUMN_SIGNATURE + " TEXT NOT NULL,"
        + " " + COLUMN_AVATAR_URL + " TEXT,"
        + " " + COLUMN_BIRTHDAY + " TEXT,"
        + " " + COLUMN_DESCRIPTION + " TEXT,"
        + " " + COLUMN_PROFILE_COVER + " TEXT,"
        + " " + COLUMN_LATEST_READ_STORY_ID + " TEXT,"
        + " " + COLUMN_BALANCE + " INTEGER DEFAULT 0,"
        + " " + COLUMN_DRAFT_COUNT + " INTEGER DEFAULT 0,"
        + " " + COLUMN_FOLLOWER_COUNT + " INTEGER DEFAULT 0,"
        + " " + COLUMN_FOLLOWING_COUNT + " INTEGER DEFAULT 0,"
        + " " + COLUMN_GENDER + " INTEGER DEFAULT 0,"
        + " " + COLUMN_INCOME + " INTEGER DEFAULT 0,"
        + " " + COLUMN_LAST_READ_TYPE + " INTEGER DEFAULT 0,"
        + " " + COLUMN_PUSH_SWITCH + " INTEGER DEFAULT 0,"
        + " " + COLUMN_STATE + " INTEGER DEFAULT 0,"
        + " " + COLUMN_STORY_COUNT + " INTEGER DEFAULT 0,"
        + " " + COLUMN_WORDS_COUNT + " INTEGER DEFAULT 0"
        + " );";

    public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
    /**
     * Reads every column of every row; fromCursor can map these rows because it looks each column
     * up by name rather than by position, and the CREATE column order differs from the constant
     * order.
     */
    public static final String SELECT_ALL_SQL = "SELECT * FROM " + TABLE_NAME + ";";
    /**
     * Selection clause for lookups by primary key. BaseColumns._ID is "_id", the same column as
     * COLUMN_ID, and the ? is bound to the user id through the selection arguments.
     */
    public static final String WHERE_ID_SQL = _ID + "=?";

    /**
     * In the returned statement _id is a TEXT primary key and aes_key, password and signature are
     * NOT NULL, so inserting a User whose id or any of those three values is null fails the
     * constraint; every INTEGER column defaults to 0.
     */
    @Override
    public String createTableSql() {
        return CREATE_TABLE_SQL;
    }

    @Override
    public String dropTableSql() {
        return DROP_TABLE_SQL;
    }

    /**
     * Puts a value for every column, including those with SQL defaults, so the DEFAULT 0 clauses
     * never take effect for rows written from here; the private key goes into aes_key and the self
     * signature into signature.
     */
    @Override
    public ContentValues toContentValues(User user) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, user.getUserId());
        values.put(COLUMN_AES_KEY, user.getPrivateKey());
        values.put(COLUMN_NICKNAME, user.getNickname());
        values.put(COLUMN_PASSWORD, user.getPassword());
        values.put(COLUMN_SIGNATURE, user.getSelfSignature());
        values.put(COLUMN_AVATAR_URL, user.getAvatarUrl());
        values.put(COLUMN_BIRTHDAY, user.getBirthday());
        values.put(COLUMN_DESCRIPTION, user.getDescription());
        values.put(COLUMN_PROFILE_COVER, user.getProfileCoverUrl());
        values.put(COLUMN_LATEST_READ_STORY_ID, user.getLatestReadStoryId());
        values.put(COLUMN_BALANCE, user.getBalance());
        values.put(COLUMN_DRAFT_COUNT, user.getDraftCount());
        values.put(COLUMN_FOLLOWER_COUNT, user.getFollowerCount());
        values.put(COLUMN_FOLLOWING_COUNT, user.getFollowingCount());
        values.put(COLUMN_GENDER, user.getGender());
        values.put(COLUMN_INCOME, user.getIncome());
        // The last_read_type column stores the value of getLastAccessPageType, and fromCursor
        // reads it back into setLastAccessPageType.
        values.put(COLUMN_LAST_READ_TYPE, user.getLastAccessPageType());
        values.put(COLUMN_PUSH_SWITCH, user.getPushSwitch());
        values.put(COLUMN_STATE, user.getState());
        values.put(COLUMN_STORY_COUNT, user.getStoryCount());
        values.put(COLUMN_WORDS_COUNT, user.getWordsCount());
        return values;
    }

    /**
     * Reads only the cursor's current row, so the caller must move the cursor onto a row first.
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is absent from the
     * result, so the query must select all these columns, as SELECT_ALL_SQL does.
     */
    @Override
    public User fromCursor(Cursor cursor) {
        User user = new User();
        user.setUserId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ID)));
        user.setPrivateKey(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_AES_KEY)));
        user.setNickname(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NICKNAME)));
        user.setPassword(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PASSWORD)));
        user.setSelfSignature(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SIGNATURE)));
        user.setAvatarUrl(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_AVATAR_URL)));
        user.setBirthday(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_BIRTHDAY)));
        user.setDescription(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DESCRIPTION)));
        user.setProfileCoverUrl(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PROFILE_COVER)));
        user.setLatestReadStoryId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LATEST_READ_STORY_ID)));
        user.setBalance(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_BALANCE)));
        user.setDraftCount(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_DRAFT_COUNT)));
        user.setFollowerCount(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_FOLLOWER_COUNT)));
        user.setFollowingCount(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_FOLLOWING_COUNT)));
        user.setGender(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_GENDER)));
        user.setIncome(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_INCOME)));
        user.setLastAccessPageType(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_LAST_READ_TYPE)));
        user.setPushSwitch(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PUSH_SWITCH)));
        user.setState(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_STATE)));
        user.setStoryCount(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_STORY_COUNT)));
        user.setWordsCount(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_WORDS_COUNT)));
        // The User holds only values copied out of the row, not the cursor, so the caller may
        // close the cursor after this returns.
        return user;
    }
}
