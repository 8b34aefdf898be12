/*
 * Maps CountryExchangeDb objects to the country_exchange table through greenDAO's AbstractDao,
 * keyed by a nullable Long id. createTable builds the table plus indexes on ID and CURRENCY, and
 * bindValues writes an entity's eleven fields into a reused statement. readEntity and readKey
 * rebuild an entity from a cursor row, and updateKeyAfterInsert hands the insert's rowId back to
 * the entity. Column order is shared by Properties, the CREATE TABLE text, the 1-based bind
 * indexes and the cursor offsets, so a column change must touch all of them at once.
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
 * DAO for table "country_exchange".
*/
public class CountryExchangeDbDao extends AbstractDao<CountryExchangeDb, Long> {

    public static final String TABLENAME = "country_exchange";

    /**
     * Properties of entity CountryExchangeDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is bound at index n+1 and read at offset+n; for example Currency has ordinal
         * 4, is bound at index 5 and is read from offset+4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Name_en = new Property(2, String.class, "name_en", false, "NAME_EN");
        public final static Property Country_code = new Property(3, String.class, "country_code", false, "COUNTRY_CODE");
        public final static Property Currency = new Property(4, String.class, "currency", false, "CURRENCY");
        public final static Property Currency_name = new Property(5, String.class, "currency_name", false, "CURRENCY_NAME");
        public final static Property Currency_symbol = new Property(6, String.class, "currency_symbol", false, "CURRENCY_SYMBOL");
        public final static Property Currency_offen = new Property(7, Integer.class, "currency_offen", false, "CURRENCY_OFFEN");
        public final static Property Updated = new Property(8, Long.class, "updated", false, "UPDATED");
        public final static Property Sort_order = new Property(9, Integer.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
    }


    /**
     * Both constructors only pass the configuration, and optionally the session, to AbstractDao.
     */
    public CountryExchangeDbDao(DaoConfig config) {
        super(config);
    }
    
    public CountryExchangeDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same flag applies to the table and both index statements, so calling with true on an
        // existing database skips all three rather than failing on the first.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only STATUS is NOT NULL, matching the one primitive field; every other column accepts
        // NULL because its field is boxed.
        db.execSQL("CREATE TABLE " + constraint + "\"country_exchange\" (" + //
                "\"ID\" bigint PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"NAME_EN\" TEXT," + // 2: name_en
                "\"COUNTRY_CODE\" TEXT," + // 3: country_code
                "\"CURRENCY\" TEXT," + // 4: currency
                "\"CURRENCY_NAME\" TEXT," + // 5: currency_name
                "\"CURRENCY_SYMBOL\" TEXT," + // 6: currency_symbol
                "\"CURRENCY_OFFEN\" INTEGER," + // 7: currency_offen
                "\"UPDATED\" bigint," + // 8: updated
                "\"SORT_ORDER\" INTEGER," + // 9: sort_order
                "\"STATUS\" INTEGER NOT NULL );"); // 10: status
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_country_exchange_ID ON country_exchange" +
                " (\"ID\");");
        // Each index name is specific to this table and column; reusing a name already in the
        // database would make CREATE INDEX fail when ifNotExists is false.
        db.execSQL("CREATE INDEX " + constraint + "IDX_country_exchange_CURRENCY ON country_exchange" +
                " (\"CURRENCY\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists the statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"country_exchange\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CountryExchangeDb entity) {
        // Clearing first resets all eleven parameters to NULL, so any field skipped below is
        // written as NULL instead of the value left from the previous entity bound to this reused
        // statement.
        stmt.clearBindings();
 
        // A null id, as in an entity not yet stored, leaves parameter 1 NULL.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String name_en = entity.getName_en();
        if (name_en != null) {
            stmt.bindString(3, name_en);
        }
 
        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(4, country_code);
        }
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(5, currency);
        }
 
        String currency_name = entity.getCurrency_name();
        if (currency_name != null) {
            stmt.bindString(6, currency_name);
        }
 
        String currency_symbol = entity.getCurrency_symbol();
        if (currency_symbol != null) {
            stmt.bindString(7, currency_symbol);
        }
 
        // Integer and Long values are widened to long for binding; status below is the only value
        // bound unconditionally.
        Integer currency_offen = entity.getCurrency_offen();
        if (currency_offen != null) {
            stmt.bindLong(8, currency_offen);
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(9, updated);
        }
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(10, sort_order);
        }
        stmt.bindLong(11, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CountryExchangeDb entity) {
        // Same binding as the DatabaseStatement overload, for a raw SQLiteStatement; the two must
        // be kept identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String name_en = entity.getName_en();
        if (name_en != null) {
            stmt.bindString(3, name_en);
        }
 
        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(4, country_code);
        }
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(5, currency);
        }
 
        String currency_name = entity.getCurrency_name();
        if (currency_name != null) {
            stmt.bindString(6, currency_name);
        }
 
        String currency_symbol = entity.getCurrency_symbol();
        if (currency_symbol != null) {
            stmt.bindString(7, currency_symbol);
        }
 
        Integer currency_offen = entity.getCurrency_offen();
        if (currency_offen != null) {
            stmt.bindLong(8, currency_offen);
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(9, updated);
        }
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(10, sort_order);
        }
        stmt.bindLong(11, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // ID may hold NULL, so it is checked first and a NULL column yields a null key rather than
        // a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CountryExchangeDb readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order, which equals the column ordinals; each boxed
        // field maps a NULL column to null, while status is read directly because its column is
        // NOT NULL.
        CountryExchangeDb entity = new CountryExchangeDb( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name_en
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // country_code
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // currency
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // currency_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // currency_symbol
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // currency_offen
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // updated
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // sort_order
            cursor.getInt(offset + 10) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CountryExchangeDb entity, int offset) {
        // Refreshes an existing object in place with the same mapping; every field is overwritten,
        // so values set only in memory are replaced.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName_en(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountry_code(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCurrency(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCurrency_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCurrency_symbol(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCurrency_offen(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setUpdated(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setSort_order(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CountryExchangeDb entity, long rowId) {
        // The rowId from the insert becomes the entity's id and is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CountryExchangeDb entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CountryExchangeDb entity) {
        // True once an id is present and false for a fresh entity whose id is null; unlike getKey,
        // a null entity throws NullPointerException here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class refill existing objects in place through the three-argument
        // readEntity.
        return true;
    }
    
}
