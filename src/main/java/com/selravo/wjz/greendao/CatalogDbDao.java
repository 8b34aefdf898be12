/*
 * Maps CatalogDb objects to rows of the "catelog" table through greenDAO's AbstractDao, keyed by a
 * primitive long id. The static createTable and dropTable build and remove the schema. The base
 * class calls bindValues to write an entity into a reused insert or update statement, and
 * readEntity or readKey to turn a cursor row back into one. The Properties ordinals, the CREATE
 * TABLE order, the 1-based bind indexes and the cursor offsets all describe the same nine
 * positions, so a column change must touch each of them together.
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
 * DAO for table "catelog".
*/
public class CatalogDbDao extends AbstractDao<CatalogDb, Long> {

    public static final String TABLENAME = "catelog";

    /**
     * Properties of entity CatalogDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the 0-based ordinal, Java type, field name, primary-key flag and SQL
         * column name; ordinal n is bound at statement index n+1 and read at cursor offset+n, so
         * Name (ordinal 3) is bound at index 4 and read from offset+3.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Pid = new Property(2, Long.class, "pid", false, "PID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Isincome = new Property(4, short.class, "isincome", false, "ISINCOME");
        public final static Property Created = new Property(5, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(6, long.class, "updated", false, "UPDATED");
        public final static Property Sort_order = new Property(7, Integer.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
    }


    /**
     * Both constructors only hand the configuration, and optionally the session, to AbstractDao.
     */
    public CatalogDbDao(DaoConfig config) {
        super(config);
    }
    
    public CatalogDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One flag drives both the table and the index statement, so calling with true on an
        // existing database skips both instead of failing on the first.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by primitive fields are NOT NULL, matching bindValues, which always binds
        // them; CODE, PID, NAME and SORT_ORDER back boxed fields and may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"catelog\" (" + //
                "\"ID\" bigint PRIMARY KEY NOT NULL ," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"PID\" bigint," + // 2: pid
                "\"NAME\" TEXT," + // 3: name
                "\"ISINCOME\" INTEGER NOT NULL ," + // 4: isincome
                "\"CREATED\" bigint NOT NULL ," + // 5: created
                "\"UPDATED\" bigint NOT NULL ," + // 6: updated
                "\"SORT_ORDER\" INTEGER," + // 7: sort_order
                "\"STATUS\" INTEGER NOT NULL );"); // 8: status
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_catelog_ID ON catelog" +
                " (\"ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"catelog\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CatalogDb entity) {
        // The statement is reused across entities, and clearing resets every parameter to NULL;
        // without it a null code, pid, name or sort_order would keep the value bound for the
        // previous entity.
        stmt.clearBindings();
        // The id is a primitive long, so it is always bound and there is no null path for the key.
        stmt.bindLong(1, entity.getId());
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(3, pid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        // isincome is a short widened to long; created, updated and status are primitives and are
        // therefore always bound.
        stmt.bindLong(5, entity.getIsincome());
        stmt.bindLong(6, entity.getCreated());
        stmt.bindLong(7, entity.getUpdated());
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(8, sort_order);
        }
        stmt.bindLong(9, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CatalogDb entity) {
        // Same binding as the DatabaseStatement overload, for a raw SQLiteStatement; the two must
        // change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(3, pid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getIsincome());
        stmt.bindLong(6, entity.getCreated());
        stmt.bindLong(7, entity.getUpdated());
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(8, sort_order);
        }
        stmt.bindLong(9, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is made because the ID column is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public CatalogDb readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order, which matches the column ordinals; only the
        // boxed fields check isNull first, so a NULL column becomes null rather than a number.
        CatalogDb entity = new CatalogDb( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // pid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getShort(offset + 4), // isincome
            cursor.getLong(offset + 5), // created
            cursor.getLong(offset + 6), // updated
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // sort_order
            cursor.getInt(offset + 8) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CatalogDb entity, int offset) {
        // Refills an existing object in place with the same mapping; every field is overwritten,
        // including ones that become null.
        entity.setId(cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsincome(cursor.getShort(offset + 4));
        entity.setCreated(cursor.getLong(offset + 5));
        entity.setUpdated(cursor.getLong(offset + 6));
        entity.setSort_order(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CatalogDb entity, long rowId) {
        // ID is declared bigint, so it is not an alias of the rowid; the entity keeps its own id.
        return entity.getId();
    }
    
    @Override
    public Long getKey(CatalogDb entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CatalogDb entity) {
        // Throws for every entity, whatever its id.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class refresh existing objects in place, which is what the
        // three-argument readEntity does.
        return true;
    }
    
}
