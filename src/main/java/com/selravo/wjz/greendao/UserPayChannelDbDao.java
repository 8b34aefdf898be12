/*
 * Maps UserPayChannelDb entities to and from rows of the user_pay_channel table for greenDAO,
 * which calls these methods when it inserts, updates or loads rows. Four things share one
 * eight-column order: the Properties ordinals, the CREATE TABLE column list, the 1-based bind
 * indexes and the cursor offsets. A column added or moved must therefore change in all four places
 * together. Writes go through either bindValues overload, and reads go through readKey and the two
 * readEntity overloads. The key is the id the entity already carries, not one produced by SQLite.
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
 * DAO for table "user_pay_channel".
 */
public class UserPayChannelDbDao extends AbstractDao<UserPayChannelDb, Long> {

    /**
     * Must stay equal to the quoted table name that createTable and dropTable repeat as literals.
     */
    public static final String TABLENAME = "user_pay_channel";

    /**
     * Properties of entity UserPayChannelDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's cursor offset from the row start and one less than its bind
         * index, so Id is read at offset + 0 and bound at index 1.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Uid = new Property(2, long.class, "uid", false, "UID");
        public final static Property Created = new Property(3, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(4, long.class, "updated", false, "UPDATED");
        /**
         * Sort_order alone is a boxed Integer, matching the only column without NOT NULL. A null
         * here is stored as SQL NULL.
         */
        public final static Property Sort_order = new Property(5, Integer.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property Syncstatus = new Property(7, int.class, "syncstatus", false, "SYNCSTATUS");
    }


    /**
     * config carries the table metadata to AbstractDao, and daoSession is passed up unchanged.
     */
    public UserPayChannelDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on the table and on both indexes. With ifNotExists true a repeated
        // call does nothing; with false a second call fails on the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_pay_channel\" (" + //
                "\"ID\" bigint PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"UID\" bigint NOT NULL ," + // 2: uid
                "\"CREATED\" bigint NOT NULL ," + // 3: created
                "\"UPDATED\" bigint NOT NULL ," + // 4: updated
                "\"SORT_ORDER\" INTEGER," + // 5: sort_order
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"SYNCSTATUS\" INTEGER NOT NULL );"); // 7: syncstatus
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_pay_channel_ID ON user_pay_channel" +
                " (\"ID\");");
        // Lets queries that filter on UID use an index instead of scanning every row.
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_pay_channel_UID ON user_pay_channel" +
                " (\"UID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes the two indexes together with the table, so no DROP INDEX is issued.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_pay_channel\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserPayChannelDb entity) {
        // Clearing first leaves every unbound parameter NULL. Without it, a sort_order bound for
        // an earlier entity on a reused statement would be written again whenever the current
        // sort_order is null.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        // NAME is NOT NULL, and bindString rejects null with IllegalArgumentException, so name
        // must be set before any insert or update.
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getUid());
        stmt.bindLong(4, entity.getCreated());
        stmt.bindLong(5, entity.getUpdated());
 
        // Example: sort_order 3 binds 3 at index 6, while a null sort_order skips the bind and
        // leaves index 6 NULL from clearBindings.
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(6, sort_order);
        }
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getSyncstatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserPayChannelDb entity) {
        // Same binding as the DatabaseStatement overload but on Android's SQLiteStatement; both
        // overloads must keep the same index order.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getUid());
        stmt.bindLong(4, entity.getCreated());
        stmt.bindLong(5, entity.getUpdated());
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(6, sort_order);
        }
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getSyncstatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // ID is the row's first column, so the key is read at offset + 0. offset is non-zero when
        // this entity's columns do not start the cursor row.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserPayChannelDb readEntity(Cursor cursor, int offset) {
        // sort_order is checked with isNull because getInt would turn a stored NULL into 0, so
        // NULL comes back as null.
        UserPayChannelDb entity = new UserPayChannelDb( //
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getLong(offset + 2), // uid
            cursor.getLong(offset + 3), // created
            cursor.getLong(offset + 4), // updated
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sort_order
            cursor.getInt(offset + 6), // status
            cursor.getInt(offset + 7) // syncstatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserPayChannelDb entity, int offset) {
        // Overwrites every field of an existing instance from the same offsets the constructor
        // path uses, with the same NULL handling for sort_order.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
        entity.setCreated(cursor.getLong(offset + 3));
        entity.setUpdated(cursor.getLong(offset + 4));
        entity.setSort_order(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setSyncstatus(cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserPayChannelDb entity, long rowId) {
        // The key is assigned by the caller and bound on insert; the SQLite row id is not the key.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserPayChannelDb entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UserPayChannelDb entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities are mutated in place by readEntity, which requires
        // this to be true.
        return true;
    }
    
}
