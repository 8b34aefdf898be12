/*
 * Maps SheetCatalogDb objects to and from the sheet_catalog SQLite table for greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. The two bindValues methods write an
 * entity's seven fields into statement slots 1 to 7, and the readEntity methods read them back
 * from cursor columns offset to offset+6 in the same order. The Properties ordinals, the CREATE
 * TABLE column list, the bind slots and the cursor offsets must all agree. The id is the only
 * nullable column and is the key AbstractDao uses for lookups, updates and deletes.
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
 * DAO for table "sheet_catalog".
*/
public class SheetCatalogDbDao extends AbstractDao<SheetCatalogDb, Long> {

    public static final String TABLENAME = "sheet_catalog";

    /**
     * Properties of entity SheetCatalogDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which gives the bind slot (ordinal+1) and the
         * cursor column (offset+ordinal); true marks the primary key, and the last argument is the
         * SQL column name QueryBuilder uses.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Catalog_id = new Property(1, long.class, "catalog_id", false, "CATALOG_ID");
        public final static Property Sheet_templete_id = new Property(2, long.class, "sheet_templete_id", false, "SHEET_TEMPLETE_ID");
        public final static Property Created = new Property(3, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(4, long.class, "updated", false, "UPDATED");
        public final static Property Sort_order = new Property(5, int.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
    }


    public SheetCatalogDbDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Both constructors only pass their arguments through to AbstractDao; this one also keeps the
     * owning session.
     */
    public SheetCatalogDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the table and to both indexes, so with ifNotExists true,
        // running this on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"sheet_catalog\" (" + //
                "\"ID\" bigint PRIMARY KEY ," + // 0: id
                "\"CATALOG_ID\" bigint NOT NULL ," + // 1: catalog_id
                "\"SHEET_TEMPLETE_ID\" bigint NOT NULL ," + // 2: sheet_templete_id
                "\"CREATED\" bigint NOT NULL ," + // 3: created
                "\"UPDATED\" bigint NOT NULL ," + // 4: updated
                "\"SORT_ORDER\" INTEGER NOT NULL ," + // 5: sort_order
                "\"STATUS\" INTEGER NOT NULL );"); // 6: status
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_sheet_catalog_ID ON sheet_catalog" +
                " (\"ID\");");
        // Lets queries that filter on Properties.Sheet_templete_id use an index instead of
        // scanning the table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_sheet_catalog_SHEET_TEMPLETE_ID ON sheet_catalog" +
                " (\"SHEET_TEMPLETE_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sheet_catalog\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SheetCatalogDb entity) {
        // The statement is reused across entities; because slot 1 is skipped when id is null,
        // clearing first makes that slot NULL instead of the previous entity's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCatalog_id());
        stmt.bindLong(3, entity.getSheet_templete_id());
        stmt.bindLong(4, entity.getCreated());
        stmt.bindLong(5, entity.getUpdated());
        stmt.bindLong(6, entity.getSort_order());
        stmt.bindLong(7, entity.getStatus());
    }

    /**
     * Mirrors the DatabaseStatement version for Android's SQLiteStatement; a column change must be
     * made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SheetCatalogDb entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCatalog_id());
        stmt.bindLong(3, entity.getSheet_templete_id());
        stmt.bindLong(4, entity.getCreated());
        stmt.bindLong(5, entity.getUpdated());
        stmt.bindLong(6, entity.getSort_order());
        stmt.bindLong(7, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor (0 for a plain query); a NULL
        // ID yields a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SheetCatalogDb readEntity(Cursor cursor, int offset) {
        // Only id is tested for NULL because the other six columns are declared NOT NULL; with
        // offset 0, column 1 becomes catalog_id and column 6 becomes status.
        SheetCatalogDb entity = new SheetCatalogDb( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // catalog_id
            cursor.getLong(offset + 2), // sheet_templete_id
            cursor.getLong(offset + 3), // created
            cursor.getLong(offset + 4), // updated
            cursor.getInt(offset + 5), // sort_order
            cursor.getInt(offset + 6) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SheetCatalogDb entity, int offset) {
        // Refills an existing object from the row at offset, overwriting all seven fields, so one
        // instance can be reused across rows.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCatalog_id(cursor.getLong(offset + 1));
        entity.setSheet_templete_id(cursor.getLong(offset + 2));
        entity.setCreated(cursor.getLong(offset + 3));
        entity.setUpdated(cursor.getLong(offset + 4));
        entity.setSort_order(cursor.getInt(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SheetCatalogDb entity, long rowId) {
        // Copies the rowid SQLite assigned during the insert into the entity, so later update and
        // delete calls have a key to use.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SheetCatalogDb entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SheetCatalogDb entity) {
        // A null id marks an entity that has not been given a key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update calls against this table.
        return true;
    }
    
}
