/*
 * Maps ExchangeRateDb objects to the exchange_rate table through greenDAO's AbstractDao, keyed by
 * a nullable Long id. createTable builds the table and an index on ID, and bindValues writes the
 * six fields into a reused statement. readEntity and readKey rebuild an entity from a cursor row
 * starting at a given offset. Properties ordinals, CREATE TABLE order, bind indexes and cursor
 * offsets describe the same six positions and must change together.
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
 * DAO for table "exchange_rate".
*/
public class ExchangeRateDbDao extends AbstractDao<ExchangeRateDb, Long> {

    public static final String TABLENAME = "exchange_rate";

    /**
     * Properties of entity ExchangeRateDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n binds at index n+1 and is read at offset+n; Exchange, ordinal 3, is bound at
         * index 4 with bindDouble and read with getDouble from offset+3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property From_currency = new Property(1, String.class, "from_currency", false, "FROM_CURRENCY");
        public final static Property To_currency = new Property(2, String.class, "to_currency", false, "TO_CURRENCY");
        public final static Property Exchange = new Property(3, Double.class, "exchange", false, "EXCHANGE");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property Updated = new Property(5, Long.class, "updated", false, "UPDATED");
    }


    /**
     * Both constructors only forward the configuration, and optionally the session, to
     * AbstractDao.
     */
    public ExchangeRateDbDao(DaoConfig config) {
        super(config);
    }
    
    public ExchangeRateDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One flag applies to the table and its index, so with true an existing schema is left as
        // it is instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"exchange_rate\" (" + //
                "\"ID\" bigint PRIMARY KEY ," + // 0: id
                "\"FROM_CURRENCY\" TEXT," + // 1: from_currency
                "\"TO_CURRENCY\" TEXT," + // 2: to_currency
                "\"EXCHANGE\" bigint," + // 3: exchange
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"UPDATED\" bigint);"); // 5: updated
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_exchange_rate_ID ON exchange_rate" +
                " (\"ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists the statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"exchange_rate\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExchangeRateDb entity) {
        // The statement is reused, so clearing resets all six parameters to NULL; otherwise a null
        // field would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String from_currency = entity.getFrom_currency();
        if (from_currency != null) {
            stmt.bindString(2, from_currency);
        }
 
        String to_currency = entity.getTo_currency();
        if (to_currency != null) {
            stmt.bindString(3, to_currency);
        }
 
        // A null rate is left unbound and stored as NULL; a present one is bound as a double.
        Double exchange = entity.getExchange();
        if (exchange != null) {
            stmt.bindDouble(4, exchange);
        }
        // Status is primitive and always bound, matching its NOT NULL column; updated, bound after
        // it, is optional.
        stmt.bindLong(5, entity.getStatus());
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(6, updated);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExchangeRateDb entity) {
        // Same binding as the DatabaseStatement overload, for a raw SQLiteStatement; keep the two
        // identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String from_currency = entity.getFrom_currency();
        if (from_currency != null) {
            stmt.bindString(2, from_currency);
        }
 
        String to_currency = entity.getTo_currency();
        if (to_currency != null) {
            stmt.bindString(3, to_currency);
        }
 
        Double exchange = entity.getExchange();
        if (exchange != null) {
            stmt.bindDouble(4, exchange);
        }
        stmt.bindLong(5, entity.getStatus());
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(6, updated);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL ID yields a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ExchangeRateDb readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the column ordinals;
        // only status skips the isNull check because its column is NOT NULL.
        ExchangeRateDb entity = new ExchangeRateDb( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // from_currency
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // to_currency
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // exchange
            cursor.getInt(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // updated
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ExchangeRateDb entity, int offset) {
        // Refills an existing object in place with the same mapping, overwriting every field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFrom_currency(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTo_currency(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExchange(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setUpdated(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ExchangeRateDb entity, long rowId) {
        // ID is declared bigint, so it is not an alias of the rowid; the entity keeps its own id.
        return entity.getId();
    }
    
    @Override
    public Long getKey(ExchangeRateDb entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExchangeRateDb entity) {
        // False for an entity whose id is still null; a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class refresh existing objects in place through the three-argument
        // readEntity.
        return true;
    }
    
}
