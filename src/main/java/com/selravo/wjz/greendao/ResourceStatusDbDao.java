/*
 * Maps ResourceStatusDb objects to the RESOURCE_STATUS_DB table through greenDAO's AbstractDao.
 * Its ID column is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite generates the key: an entity
 * inserted with a null id is bound with NULL, and updateKeyAfterInsert then writes the new rowId
 * back into the entity. Properties ordinals, CREATE TABLE order, bind indexes and cursor offsets
 * cover the same six positions and must change together.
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
 * DAO for table "RESOURCE_STATUS_DB".
*/
public class ResourceStatusDbDao extends AbstractDao<ResourceStatusDb, Long> {

    public static final String TABLENAME = "RESOURCE_STATUS_DB";

    /**
     * Properties of entity ResourceStatusDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n binds at index n+1 and is read at offset+n; IsRead, ordinal 5, binds at index
         * 6 and is read from offset+5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property SheetTemplateId = new Property(2, long.class, "sheetTemplateId", false, "SHEET_TEMPLATE_ID");
        public final static Property ResourceId = new Property(3, long.class, "resourceId", false, "RESOURCE_ID");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property IsRead = new Property(5, int.class, "isRead", false, "IS_READ");
    }


    /**
     * Both constructors only forward the configuration, and optionally the session, to
     * AbstractDao.
     */
    public ResourceStatusDbDao(DaoConfig config) {
        super(config);
    }
    
    public ResourceStatusDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declared INTEGER PRIMARY KEY, ID is the rowid itself, and AUTOINCREMENT keeps SQLite
        // from handing out an id again after its row is deleted; no separate index is created.
        db.execSQL("CREATE TABLE " + constraint + "\"RESOURCE_STATUS_DB\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" bigint NOT NULL ," + // 1: uid
                "\"SHEET_TEMPLATE_ID\" bigint NOT NULL ," + // 2: sheetTemplateId
                "\"RESOURCE_ID\" bigint NOT NULL ," + // 3: resourceId
                "\"TYPE\" TEXT," + // 4: type
                "\"IS_READ\" INTEGER NOT NULL );"); // 5: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists the statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESOURCE_STATUS_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ResourceStatusDb entity) {
        // Clearing resets all six parameters to NULL on this reused statement, so a skipped id or
        // type is written as NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        // With a null id, parameter 1 stays NULL and SQLite assigns the next id, for example 1 in
        // a table that has never held a row.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The three ids and isRead are primitives, so they are always bound, matching their NOT
        // NULL columns.
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getSheetTemplateId());
        stmt.bindLong(4, entity.getResourceId());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
        stmt.bindLong(6, entity.getIsRead());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ResourceStatusDb entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getSheetTemplateId());
        stmt.bindLong(4, entity.getResourceId());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
        stmt.bindLong(6, entity.getIsRead());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL ID gives a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ResourceStatusDb readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which equals the column ordinals;
        // only id and type check isNull first.
        ResourceStatusDb entity = new ResourceStatusDb( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.getLong(offset + 2), // sheetTemplateId
            cursor.getLong(offset + 3), // resourceId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.getInt(offset + 5) // isRead
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ResourceStatusDb entity, int offset) {
        // Refreshes an existing object in place, overwriting all six fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setSheetTemplateId(cursor.getLong(offset + 2));
        entity.setResourceId(cursor.getLong(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsRead(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ResourceStatusDb entity, long rowId) {
        // Because ID is the rowid, rowId is the row's ID; an insert that gets rowId 5 sets the
        // entity's id to 5 and returns 5.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ResourceStatusDb entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ResourceStatusDb entity) {
        // False until an id is set, so a fresh entity reports no key; a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class refill existing objects in place through the three-argument
        // readEntity.
        return true;
    }
    
}
