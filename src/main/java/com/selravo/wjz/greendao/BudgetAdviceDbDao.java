/*
 * Maps BudgetAdviceDb to the SQLite table budget_advice through greenDAO's AbstractDao. The
 * Properties ordinals fix each column's index. createTable and dropTable manage the schema. The
 * two bindValues overloads write fields to statement positions (ordinal + 1), and the readEntity
 * pair reads cursor columns at offset + ordinal. After an insert, updateKeyAfterInsert writes the
 * row id into the entity's id, and getKey and hasKey read it back. A column change has to be made
 * the same way in the Properties, createTable, both bindValues, both readEntity and the entity's
 * constructor.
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
 * DAO for table "budget_advice".
*/
public class BudgetAdviceDbDao extends AbstractDao<BudgetAdviceDb, Long> {

    public static final String TABLENAME = "budget_advice";

    /**
     * Properties of entity BudgetAdviceDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are: ordinal (the column index), Java type, property name, whether it is the
         * primary key, and column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Advice_id = new Property(1, Long.class, "advice_id", false, "ADVICE_ID");
        public final static Property User_sheet_id = new Property(2, String.class, "user_sheet_id", false, "USER_SHEET_ID");
        public final static Property Advice_content = new Property(3, String.class, "advice_content", false, "ADVICE_CONTENT");
        public final static Property Nav_url = new Property(4, String.class, "nav_url", false, "NAV_URL");
        public final static Property Img_url = new Property(5, String.class, "img_url", false, "IMG_URL");
        public final static Property Begin_time = new Property(6, String.class, "begin_time", false, "BEGIN_TIME");
        public final static Property End_time = new Property(7, String.class, "end_time", false, "END_TIME");
        /**
         * int.class maps to the NOT NULL ISREAD column, which is why its bind and read never test
         * for null.
         */
        public final static Property Isread = new Property(8, int.class, "isread", false, "ISREAD");
    }


    public BudgetAdviceDbDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This is the constructor a DaoSession uses, so the DAO is tied to that session.
     */
    public BudgetAdviceDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the same call works on a database that already has the table, and the
        // two indexes reuse the prefix.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"budget_advice\" (" + //
                "\"ID\" bigint PRIMARY KEY ," + // 0: id
                "\"ADVICE_ID\" bigint," + // 1: advice_id
                "\"USER_SHEET_ID\" TEXT," + // 2: user_sheet_id
                "\"ADVICE_CONTENT\" TEXT," + // 3: advice_content
                "\"NAV_URL\" TEXT," + // 4: nav_url
                "\"IMG_URL\" TEXT," + // 5: img_url
                "\"BEGIN_TIME\" TEXT," + // 6: begin_time
                "\"END_TIME\" TEXT," + // 7: end_time
                "\"ISREAD\" INTEGER NOT NULL );"); // 8: isread
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_budget_advice_ID ON budget_advice" +
                " (\"ID\");");
        // Indexes USER_SHEET_ID for queries that filter by sheet.
        db.execSQL("CREATE INDEX " + constraint + "IDX_budget_advice_USER_SHEET_ID ON budget_advice" +
                " (\"USER_SHEET_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"budget_advice\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BudgetAdviceDb entity) {
        // Clears earlier values, because the compiled statement is reused. A null field is then
        // skipped and stays NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Positions start at 1, so id (ordinal 0) goes to position 1 and isread (ordinal 8) to
            // position 9.
            stmt.bindLong(1, id);
        }
 
        Long advice_id = entity.getAdvice_id();
        if (advice_id != null) {
            stmt.bindLong(2, advice_id);
        }
 
        String user_sheet_id = entity.getUser_sheet_id();
        if (user_sheet_id != null) {
            stmt.bindString(3, user_sheet_id);
        }
 
        String advice_content = entity.getAdvice_content();
        if (advice_content != null) {
            stmt.bindString(4, advice_content);
        }
 
        String nav_url = entity.getNav_url();
        if (nav_url != null) {
            stmt.bindString(5, nav_url);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(6, img_url);
        }
 
        String begin_time = entity.getBegin_time();
        if (begin_time != null) {
            stmt.bindString(7, begin_time);
        }
 
        String end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindString(8, end_time);
        }
        // isread is primitive, so it is always bound, even when 0.
        stmt.bindLong(9, entity.getIsread());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BudgetAdviceDb entity) {
        // Same mapping as the DatabaseStatement overload for the platform statement type; the two
        // must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long advice_id = entity.getAdvice_id();
        if (advice_id != null) {
            stmt.bindLong(2, advice_id);
        }
 
        String user_sheet_id = entity.getUser_sheet_id();
        if (user_sheet_id != null) {
            stmt.bindString(3, user_sheet_id);
        }
 
        String advice_content = entity.getAdvice_content();
        if (advice_content != null) {
            stmt.bindString(4, advice_content);
        }
 
        String nav_url = entity.getNav_url();
        if (nav_url != null) {
            stmt.bindString(5, nav_url);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(6, img_url);
        }
 
        String begin_time = entity.getBegin_time();
        if (begin_time != null) {
            stmt.bindString(7, begin_time);
        }
 
        String end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindString(8, end_time);
        }
        stmt.bindLong(9, entity.getIsread());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the id is at offset + 0. A
        // NULL id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BudgetAdviceDb readEntity(Cursor cursor, int offset) {
        // The arguments follow column order, with each nullable column tested by isNull first. For
        // example, a NULL IMG_URL at offset + 5 becomes a null img_url instead of a string.
        BudgetAdviceDb entity = new BudgetAdviceDb( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // advice_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // user_sheet_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // advice_content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nav_url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // img_url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // begin_time
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // end_time
            cursor.getInt(offset + 8) // isread
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BudgetAdviceDb entity, int offset) {
        // Overwrites every field of an existing instance, including setting nulls, so nothing from
        // its earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAdvice_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUser_sheet_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAdvice_content(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNav_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImg_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBegin_time(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEnd_time(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsread(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BudgetAdviceDb entity, long rowId) {
        // Copies SQLite's row id into the entity, so later update or delete calls find it by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BudgetAdviceDb entity) {
        // A null entity gives a null key here, instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BudgetAdviceDb entity) {
        // Unlike getKey, this expects a non-null entity. An entity with a null id counts as not
        // yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update() write changed fields back to the row.
        return true;
    }
    
}
