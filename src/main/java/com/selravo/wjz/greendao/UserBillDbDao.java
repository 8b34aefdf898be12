/*
 * Maps UserBillDb entities to rows of the SQLite table user_bill through greenDAO's AbstractDao,
 * keyed by a nullable Long id. createTable and dropTable manage the schema. The two bindValues
 * overloads copy an entity's 38 fields into statement parameters, and the readEntity and readKey
 * methods copy cursor columns back. All of these share one order that must agree: the ordinal in
 * Properties, the column position in createTable, the bind index (ordinal plus one) and the cursor
 * position (offset plus ordinal). A column that is added or moved has to be changed in every one
 * of them.
 */
package com.selravo.wjz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "user_bill".
*/
public class UserBillDbDao extends AbstractDao<UserBillDb, Long> {

    /**
     * The same name is written as a literal in createTable, dropTable and each index statement
     * rather than through this constant, so renaming the table means changing all of them.
     */
    public static final String TABLENAME = "user_bill";

    /**
     * Properties of entity UserBillDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, property name, primary key flag and column
         * name, and only Id is marked as primary key. Boxed and String types mark the fields that
         * may be null, while primitive types match the NOT NULL columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Created = new Property(2, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(3, long.class, "updated", false, "UPDATED");
        /**
         * Cash is a double although its column is declared bigint. Because that type name contains
         * INT, SQLite gives the column integer affinity, so 12.0 is stored as the integer 12 while
         * 12.5 stays real, and getDouble returns both as doubles. Lng, Lat, Exchange, Ammount and
         * Cash_ammount behave the same way.
         */
        public final static Property Cash = new Property(4, double.class, "cash", false, "CASH");
        public final static Property Cash_time = new Property(5, long.class, "cash_time", false, "CASH_TIME");
        public final static Property Baoxiao_allow = new Property(6, int.class, "baoxiao_allow", false, "BAOXIAO_ALLOW");
        public final static Property Baoxiao_had = new Property(7, Short.class, "baoxiao_had", false, "BAOXIAO_HAD");
        public final static Property Pic = new Property(8, String.class, "pic", false, "PIC");
        public final static Property Direction = new Property(9, short.class, "direction", false, "DIRECTION");
        public final static Property Content = new Property(10, String.class, "content", false, "CONTENT");
        public final static Property Catelog1 = new Property(11, long.class, "catelog1", false, "CATELOG1");
        public final static Property Way = new Property(12, int.class, "way", false, "WAY");
        public final static Property Lng = new Property(13, Double.class, "lng", false, "LNG");
        public final static Property Lat = new Property(14, Double.class, "lat", false, "LAT");
        public final static Property Keywords = new Property(15, String.class, "keywords", false, "KEYWORDS");
        public final static Property Client = new Property(16, String.class, "client", false, "CLIENT");
        public final static Property Remark = new Property(17, String.class, "remark", false, "REMARK");
        public final static Property Sound = new Property(18, String.class, "sound", false, "SOUND");
        public final static Property Poi = new Property(19, String.class, "poi", false, "POI");
        public final static Property Keywords_label = new Property(20, String.class, "keywords_label", false, "KEYWORDS_LABEL");
        public final static Property Address = new Property(21, String.class, "address", false, "ADDRESS");
        public final static Property Multi_id = new Property(22, String.class, "multi_id", false, "MULTI_ID");
        public final static Property Bill_mode = new Property(23, Integer.class, "bill_mode", false, "BILL_MODE");
        public final static Property Currency = new Property(24, String.class, "currency", false, "CURRENCY");
        public final static Property Exchange = new Property(25, Double.class, "exchange", false, "EXCHANGE");
        public final static Property Ammount = new Property(26, Double.class, "ammount", false, "AMMOUNT");
        public final static Property Cash_ammount = new Property(27, Double.class, "cash_ammount", false, "CASH_AMMOUNT");
        public final static Property Jz_currency = new Property(28, String.class, "jz_currency", false, "JZ_CURRENCY");
        public final static Property User_sheet_id = new Property(29, long.class, "user_sheet_id", false, "USER_SHEET_ID");
        public final static Property User_sheet_child_id = new Property(30, long.class, "user_sheet_child_id", false, "USER_SHEET_CHILD_ID");
        public final static Property Cid = new Property(31, long.class, "cid", false, "CID");
        public final static Property Status = new Property(32, int.class, "status", false, "STATUS");
        public final static Property City = new Property(33, String.class, "city", false, "CITY");
        public final static Property User_member_id = new Property(34, Long.class, "user_member_id", false, "USER_MEMBER_ID");
        public final static Property User_pay_channel_id = new Property(35, Long.class, "user_pay_channel_id", false, "USER_PAY_CHANNEL_ID");
        public final static Property User_pay_channel_name = new Property(36, String.class, "user_pay_channel_name", false, "USER_PAY_CHANNEL_NAME");
        public final static Property Syncstatus = new Property(37, int.class, "syncstatus", false, "SYNCSTATUS");
    }


    /**
     * The config carries this table's metadata and the session is kept by AbstractDao; nothing
     * else is set up here.
     */
    public UserBillDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same IF NOT EXISTS text goes into the table statement and every index statement.
        // With true, a second call on an existing database does nothing; with false, any existing
        // table or index makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns marked NOT NULL are exactly those whose properties are primitive, and ID and
        // the boxed or String fields may be NULL. The trailing numbers are the ordinals that
        // readEntity adds to its offset.
        db.execSQL("CREATE TABLE " + constraint + "\"user_bill\" (" + //
                "\"ID\" bigint PRIMARY KEY ," + // 0: id
                "\"UID\" bigint NOT NULL ," + // 1: uid
                "\"CREATED\" bigint NOT NULL ," + // 2: created
                "\"UPDATED\" bigint NOT NULL ," + // 3: updated
                "\"CASH\" bigint NOT NULL ," + // 4: cash
                "\"CASH_TIME\" bigint NOT NULL ," + // 5: cash_time
                "\"BAOXIAO_ALLOW\" INTEGER NOT NULL ," + // 6: baoxiao_allow
                "\"BAOXIAO_HAD\" INTEGER," + // 7: baoxiao_had
                "\"PIC\" TEXT," + // 8: pic
                "\"DIRECTION\" INTEGER NOT NULL ," + // 9: direction
                "\"CONTENT\" TEXT," + // 10: content
                "\"CATELOG1\" bigint NOT NULL ," + // 11: catelog1
                "\"WAY\" INTEGER NOT NULL ," + // 12: way
                "\"LNG\" bigint," + // 13: lng
                "\"LAT\" bigint," + // 14: lat
                "\"KEYWORDS\" TEXT," + // 15: keywords
                "\"CLIENT\" TEXT," + // 16: client
                "\"REMARK\" TEXT," + // 17: remark
                "\"SOUND\" TEXT," + // 18: sound
                "\"POI\" TEXT," + // 19: poi
                "\"KEYWORDS_LABEL\" TEXT," + // 20: keywords_label
                "\"ADDRESS\" TEXT," + // 21: address
                "\"MULTI_ID\" TEXT," + // 22: multi_id
                "\"BILL_MODE\" INTEGER," + // 23: bill_mode
                "\"CURRENCY\" TEXT," + // 24: currency
                "\"EXCHANGE\" bigint," + // 25: exchange
                "\"AMMOUNT\" bigint," + // 26: ammount
                "\"CASH_AMMOUNT\" bigint," + // 27: cash_ammount
                "\"JZ_CURRENCY\" TEXT," + // 28: jz_currency
                "\"USER_SHEET_ID\" bigint NOT NULL ," + // 29: user_sheet_id
                "\"USER_SHEET_CHILD_ID\" bigint NOT NULL ," + // 30: user_sheet_child_id
                "\"CID\" bigint NOT NULL ," + // 31: cid
                "\"STATUS\" INTEGER NOT NULL ," + // 32: status
                "\"CITY\" TEXT," + // 33: city
                "\"USER_MEMBER_ID\" bigint," + // 34: user_member_id
                "\"USER_PAY_CHANNEL_ID\" bigint," + // 35: user_pay_channel_id
                "\"USER_PAY_CHANNEL_NAME\" TEXT," + // 36: user_pay_channel_name
                "\"SYNCSTATUS\" INTEGER NOT NULL );"); // 37: syncstatus
        // Ten single-column indexes follow, on ID, UID, UPDATED, CASH_TIME, CATELOG1,
        // USER_SHEET_ID, USER_SHEET_CHILD_ID, CID, USER_MEMBER_ID and USER_PAY_CHANNEL_ID. Index
        // names share one namespace per SQLite schema, so each name carries the table prefix to
        // stay unique.
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_bill_ID ON user_bill" +
                " (\"ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_bill_UID ON user_bill" +
                " (\"UID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_bill_UPDATED ON user_bill" +
                " (\"UPDATED\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_bill_CASH_TIME ON user_bill" +
                " (\"CASH_TIME\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_bill_CATELOG1 ON user_bill" +
                " (\"CATELOG1\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_bill_USER_SHEET_ID ON user_bill" +
                " (\"USER_SHEET_ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_bill_USER_SHEET_CHILD_ID ON user_bill" +
                " (\"USER_SHEET_CHILD_ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_bill_CID ON user_bill" +
                " (\"CID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_bill_USER_MEMBER_ID ON user_bill" +
                " (\"USER_MEMBER_ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_bill_USER_PAY_CHANNEL_ID ON user_bill" +
                " (\"USER_PAY_CHANNEL_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The quoted name must match createTable. SQLite drops the table's indexes along with it,
        // so no DROP INDEX is needed. Without ifExists, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_bill\"";
        db.execSQL(sql);
    }

    /**
     * Copies every field into the statement's parameters in ordinal order. It only binds;
     * AbstractDao prepares and executes the statement around this call.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBillDb entity) {
        // Prepared statements are reused across entities, so old values are cleared first. A null
        // field below is then skipped and its parameter reads as NULL; without this step it would
        // keep the previous entity's value.
        stmt.clearBindings();
 
        // Bind indexes are one-based, equal to ordinal plus one, so ID is 1 and SYNCSTATUS is 38.
        // A null id leaves parameter 1 unbound, so the statement sees NULL for ID.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive getters are bound with no null check, matching the NOT NULL columns. The int
        // and short values widen to long for bindLong.
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getCreated());
        stmt.bindLong(4, entity.getUpdated());
        stmt.bindDouble(5, entity.getCash());
        stmt.bindLong(6, entity.getCash_time());
        stmt.bindLong(7, entity.getBaoxiao_allow());
 
        // The Short is unboxed and widened, so 3 is bound as 3L. Null leaves the parameter NULL,
        // which readEntity turns back into null through its isNull check.
        Short baoxiao_had = entity.getBaoxiao_had();
        if (baoxiao_had != null) {
            stmt.bindLong(8, baoxiao_had);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(9, pic);
        }
        stmt.bindLong(10, entity.getDirection());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
        stmt.bindLong(12, entity.getCatelog1());
        stmt.bindLong(13, entity.getWay());
 
        // Lng and Lat are bound independently, so either can be NULL while the other holds a
        // value.
        Double lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(14, lng);
        }
 
        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(15, lat);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(16, keywords);
        }
 
        String client = entity.getClient();
        if (client != null) {
            stmt.bindString(17, client);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(18, remark);
        }
 
        String sound = entity.getSound();
        if (sound != null) {
            stmt.bindString(19, sound);
        }
 
        String poi = entity.getPoi();
        if (poi != null) {
            stmt.bindString(20, poi);
        }
 
        String keywords_label = entity.getKeywords_label();
        if (keywords_label != null) {
            stmt.bindString(21, keywords_label);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(22, address);
        }
 
        String multi_id = entity.getMulti_id();
        if (multi_id != null) {
            stmt.bindString(23, multi_id);
        }
 
        // The Integer is unboxed for bindLong, so 2 is stored as the integer 2, and null becomes
        // NULL.
        Integer bill_mode = entity.getBill_mode();
        if (bill_mode != null) {
            stmt.bindLong(24, bill_mode);
        }
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(25, currency);
        }
 
        Double exchange = entity.getExchange();
        if (exchange != null) {
            stmt.bindDouble(26, exchange);
        }
 
        Double ammount = entity.getAmmount();
        if (ammount != null) {
            stmt.bindDouble(27, ammount);
        }
 
        Double cash_ammount = entity.getCash_ammount();
        if (cash_ammount != null) {
            stmt.bindDouble(28, cash_ammount);
        }
 
        String jz_currency = entity.getJz_currency();
        if (jz_currency != null) {
            stmt.bindString(29, jz_currency);
        }
        // The ordinal-plus-one rule continues after the nullable run, so USER_SHEET_ID (ordinal
        // 29) binds at 30 and STATUS (ordinal 32) at 33.
        stmt.bindLong(30, entity.getUser_sheet_id());
        stmt.bindLong(31, entity.getUser_sheet_child_id());
        stmt.bindLong(32, entity.getCid());
        stmt.bindLong(33, entity.getStatus());
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(34, city);
        }
 
        Long user_member_id = entity.getUser_member_id();
        if (user_member_id != null) {
            stmt.bindLong(35, user_member_id);
        }
 
        Long user_pay_channel_id = entity.getUser_pay_channel_id();
        if (user_pay_channel_id != null) {
            stmt.bindLong(36, user_pay_channel_id);
        }
 
        String user_pay_channel_name = entity.getUser_pay_channel_name();
        if (user_pay_channel_name != null) {
            stmt.bindString(37, user_pay_channel_name);
        }
        // Syncstatus has the last ordinal, 37, so it takes index 38. A column appended after it
        // would need index 39 here and in the other overload.
        stmt.bindLong(38, entity.getSyncstatus());
    }

    /**
     * Binds exactly like the DatabaseStatement overload, but on Android's SQLiteStatement.
     * AbstractDao uses this one when the Database wraps standard SQLite and the other one
     * otherwise, so both must bind the same indexes, and a change to one has to be copied to the
     * other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBillDb entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getCreated());
        stmt.bindLong(4, entity.getUpdated());
        // bindDouble keeps cash's fractional part. The Cash property describes how the bigint
        // column stores it.
        stmt.bindDouble(5, entity.getCash());
        stmt.bindLong(6, entity.getCash_time());
        stmt.bindLong(7, entity.getBaoxiao_allow());
 
        Short baoxiao_had = entity.getBaoxiao_had();
        if (baoxiao_had != null) {
            stmt.bindLong(8, baoxiao_had);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(9, pic);
        }
        stmt.bindLong(10, entity.getDirection());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
        stmt.bindLong(12, entity.getCatelog1());
        stmt.bindLong(13, entity.getWay());
 
        Double lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(14, lng);
        }
 
        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(15, lat);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(16, keywords);
        }
 
        String client = entity.getClient();
        if (client != null) {
            stmt.bindString(17, client);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(18, remark);
        }
 
        String sound = entity.getSound();
        if (sound != null) {
            stmt.bindString(19, sound);
        }
 
        String poi = entity.getPoi();
        if (poi != null) {
            stmt.bindString(20, poi);
        }
 
        String keywords_label = entity.getKeywords_label();
        if (keywords_label != null) {
            stmt.bindString(21, keywords_label);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(22, address);
        }
 
        String multi_id = entity.getMulti_id();
        if (multi_id != null) {
            stmt.bindString(23, multi_id);
        }
 
        Integer bill_mode = entity.getBill_mode();
        if (bill_mode != null) {
            stmt.bindLong(24, bill_mode);
        }
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(25, currency);
        }
 
        Double exchange = entity.getExchange();
        if (exchange != null) {
            stmt.bindDouble(26, exchange);
        }
 
        Double ammount = entity.getAmmount();
        if (ammount != null) {
            stmt.bindDouble(27, ammount);
        }
 
        Double cash_ammount = entity.getCash_ammount();
        if (cash_ammount != null) {
            stmt.bindDouble(28, cash_ammount);
        }
 
        String jz_currency = entity.getJz_currency();
        if (jz_currency != null) {
            stmt.bindString(29, jz_currency);
        }
        stmt.bindLong(30, entity.getUser_sheet_id());
        stmt.bindLong(31, entity.getUser_sheet_child_id());
        stmt.bindLong(32, entity.getCid());
        stmt.bindLong(33, entity.getStatus());
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(34, city);
        }
 
        Long user_member_id = entity.getUser_member_id();
        if (user_member_id != null) {
            stmt.bindLong(35, user_member_id);
        }
 
        Long user_pay_channel_id = entity.getUser_pay_channel_id();
        if (user_pay_channel_id != null) {
            stmt.bindLong(36, user_pay_channel_id);
        }
 
        String user_pay_channel_name = entity.getUser_pay_channel_name();
        if (user_pay_channel_name != null) {
            stmt.bindString(37, user_pay_channel_name);
        }
        stmt.bindLong(38, entity.getSyncstatus());
    }

    /**
     * Runs after an insert with the row id it returned. The id is written into the entity and
     * returned as its key, so an entity inserted with a null id holds a non-null id afterwards,
     * and hasKey then gives true.
     */
    @Override
    protected final Long updateKeyAfterInsert(UserBillDb entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Unlike hasKey, this accepts a null entity and returns null for it. Otherwise it returns the
     * id as stored, which may itself be null.
     */
    @Override
    public Long getKey(UserBillDb entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * The entity must not be null, since getId is called on it directly. An entity with a null id
     * counts as having no key.
     */
    @Override
    public boolean hasKey(UserBillDb entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets AbstractDao write into entities, such as the id that
     * updateKeyAfterInsert sets after an insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds a new entity from one row, reading column offset plus ordinal for each field. With
     * offset 0, uid comes from column 1; if this table's columns start at position 5 of a joined
     * row, uid comes from column 6.
     */
    @SuppressWarnings("unchecked")
    @Override
    public UserBillDb readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order. Nullable columns pass through isNull so that NULL
        // becomes a Java null, while primitive columns are read directly because NOT NULL
        // guarantees a value.
        UserBillDb entity = new UserBillDb( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.getLong(offset + 2), // created
            cursor.getLong(offset + 3), // updated
            cursor.getDouble(offset + 4), // cash
            cursor.getLong(offset + 5), // cash_time
            cursor.getInt(offset + 6), // baoxiao_allow
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7), // baoxiao_had
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // pic
            cursor.getShort(offset + 9), // direction
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // content
            cursor.getLong(offset + 11), // catelog1
            cursor.getInt(offset + 12), // way
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // lng
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // lat
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // keywords
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // client
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // remark
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // sound
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // poi
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // keywords_label
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // address
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // multi_id
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // bill_mode
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // currency
            cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // exchange
            cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26), // ammount
            cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27), // cash_ammount
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // jz_currency
            cursor.getLong(offset + 29), // user_sheet_id
            cursor.getLong(offset + 30), // user_sheet_child_id
            cursor.getLong(offset + 31), // cid
            cursor.getInt(offset + 32), // status
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // city
            cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34), // user_member_id
            cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35), // user_pay_channel_id
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // user_pay_channel_name
            cursor.getInt(offset + 37) // syncstatus
        );
        return entity;
    }
     
    /**
     * Refills an existing entity instead of allocating one, at the same offset-plus-ordinal
     * positions as the other readEntity. Every setter runs, so a NULL column resets its field to
     * null rather than leaving the old value.
     */
    @Override
    public void readEntity(Cursor cursor, UserBillDb entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setCreated(cursor.getLong(offset + 2));
        entity.setUpdated(cursor.getLong(offset + 3));
        entity.setCash(cursor.getDouble(offset + 4));
        entity.setCash_time(cursor.getLong(offset + 5));
        entity.setBaoxiao_allow(cursor.getInt(offset + 6));
        // Values written by bindValues come from a Short, so they fit the short that getShort
        // returns.
        entity.setBaoxiao_had(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7));
        entity.setPic(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Direction is primitive, so no isNull check is made. The NOT NULL constraint on DIRECTION
        // keeps NULL out of that column.
        entity.setDirection(cursor.getShort(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCatelog1(cursor.getLong(offset + 11));
        entity.setWay(cursor.getInt(offset + 12));
        entity.setLng(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setLat(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setKeywords(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setClient(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRemark(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSound(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPoi(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setKeywords_label(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAddress(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMulti_id(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setBill_mode(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setCurrency(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setExchange(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setAmmount(cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26));
        entity.setCash_ammount(cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27));
        entity.setJz_currency(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setUser_sheet_id(cursor.getLong(offset + 29));
        entity.setUser_sheet_child_id(cursor.getLong(offset + 30));
        entity.setCid(cursor.getLong(offset + 31));
        entity.setStatus(cursor.getInt(offset + 32));
        entity.setCity(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setUser_member_id(cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34));
        entity.setUser_pay_channel_id(cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35));
        entity.setUser_pay_channel_name(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        // The last read is at offset plus 37, so one row of this table spans 38 columns. A table
        // joined after this one would start at offset plus 38.
        entity.setSyncstatus(cursor.getInt(offset + 37));
     }
    
    /**
     * Reads only the ID column at the given offset, so the key is found without building an
     * entity. A NULL ID gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
