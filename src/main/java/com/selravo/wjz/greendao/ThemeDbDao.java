/*
 * Maps ThemeDb objects to and from the theme SQLite table for greenDAO's AbstractDao. The table
 * has eleven columns: a required id, four optional text fields, type, two timestamps, an optional
 * sort order, status and an optional cover-image text. bindValues writes the fields into statement
 * slots 1 to 11, and the readEntity methods read them back from cursor columns offset to
 * offset+10. The Properties ordinals, the CREATE TABLE list, the bind slots and the cursor offsets
 * must therefore stay in step. The id is a primitive that the entity always carries into the
 * insert, so no generated key is ever written back.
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
 * DAO for table "theme".
*/
public class ThemeDbDao extends AbstractDao<ThemeDb, Long> {

    public static final String TABLENAME = "theme";

    /**
     * Properties of entity ThemeDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id uses long.class, so the key can never be null; Sort_order uses Integer.class because
         * its column may hold NULL.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Theme_color = new Property(2, String.class, "theme_color", false, "THEME_COLOR");
        public final static Property Theme_img_head = new Property(3, String.class, "theme_img_head", false, "THEME_IMG_HEAD");
        public final static Property Theme_img_menu = new Property(4, String.class, "theme_img_menu", false, "THEME_IMG_MENU");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property Created = new Property(6, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(7, long.class, "updated", false, "UPDATED");
        public final static Property Sort_order = new Property(8, Integer.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        /**
         * Theme_img_cover is ordinal 10, the last column, so it uses bind slot 11 and cursor
         * column offset+10.
         */
        public final static Property Theme_img_cover = new Property(10, String.class, "theme_img_cover", false, "THEME_IMG_COVER");
    }


    public ThemeDbDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Both constructors only hand their arguments to AbstractDao; this one also records the owning
     * session.
     */
    public ThemeDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is shared with the index statement, so with ifNotExists true both are skipped
        // on an existing schema.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME, the THEME_IMG texts and SORT_ORDER accept NULL and are bound only when set; every
        // NOT NULL column is bound from a primitive getter.
        db.execSQL("CREATE TABLE " + constraint + "\"theme\" (" + //
                "\"ID\" bigint PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"THEME_COLOR\" TEXT," + // 2: theme_color
                "\"THEME_IMG_HEAD\" TEXT," + // 3: theme_img_head
                "\"THEME_IMG_MENU\" TEXT," + // 4: theme_img_menu
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"CREATED\" bigint NOT NULL ," + // 6: created
                "\"UPDATED\" bigint NOT NULL ," + // 7: updated
                "\"SORT_ORDER\" INTEGER," + // 8: sort_order
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"THEME_IMG_COVER\" TEXT);"); // 10: theme_img_cover
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_theme_ID ON theme" +
                " (\"ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"theme\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThemeDb entity) {
        // Clearing resets every slot to NULL, so a skipped null field is stored as NULL rather
        // than the value the previous entity left on this reused statement.
        stmt.clearBindings();
        // The id is a primitive and is always bound, so ID is never NULL on insert.
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String theme_color = entity.getTheme_color();
        if (theme_color != null) {
            stmt.bindString(3, theme_color);
        }
 
        String theme_img_head = entity.getTheme_img_head();
        if (theme_img_head != null) {
            stmt.bindString(4, theme_img_head);
        }
 
        String theme_img_menu = entity.getTheme_img_menu();
        if (theme_img_menu != null) {
            stmt.bindString(5, theme_img_menu);
        }
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getCreated());
        stmt.bindLong(8, entity.getUpdated());
 
        // The boxed sort order is unboxed into bindLong only after the null check, so a null
        // leaves SORT_ORDER NULL instead of throwing.
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(9, sort_order);
        }
        stmt.bindLong(10, entity.getStatus());
 
        String theme_img_cover = entity.getTheme_img_cover();
        if (theme_img_cover != null) {
            stmt.bindString(11, theme_img_cover);
        }
    }

    /**
     * Mirrors the DatabaseStatement version for Android's SQLiteStatement; any column change has
     * to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ThemeDb entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String theme_color = entity.getTheme_color();
        if (theme_color != null) {
            stmt.bindString(3, theme_color);
        }
 
        String theme_img_head = entity.getTheme_img_head();
        if (theme_img_head != null) {
            stmt.bindString(4, theme_img_head);
        }
 
        String theme_img_menu = entity.getTheme_img_menu();
        if (theme_img_menu != null) {
            stmt.bindString(5, theme_img_menu);
        }
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getCreated());
        stmt.bindLong(8, entity.getUpdated());
 
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(9, sort_order);
        }
        stmt.bindLong(10, entity.getStatus());
 
        String theme_img_cover = entity.getTheme_img_cover();
        if (theme_img_cover != null) {
            stmt.bindString(11, theme_img_cover);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No NULL check is needed because ID is declared NOT NULL; offset is the cursor index of
        // this entity's first column.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public ThemeDb readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first, so a row whose SORT_ORDER is NULL
        // gives a sort_order of null rather than whatever getInt returns for NULL.
        ThemeDb entity = new ThemeDb( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // theme_color
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // theme_img_head
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // theme_img_menu
            cursor.getInt(offset + 5), // type
            cursor.getLong(offset + 6), // created
            cursor.getLong(offset + 7), // updated
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sort_order
            cursor.getInt(offset + 9), // status
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // theme_img_cover
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ThemeDb entity, int offset) {
        // Overwrites all eleven fields of an existing entity from the row at offset, with the same
        // NULL handling as the constructing readEntity.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTheme_color(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTheme_img_head(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTheme_img_menu(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setCreated(cursor.getLong(offset + 6));
        entity.setUpdated(cursor.getLong(offset + 7));
        entity.setSort_order(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setTheme_img_cover(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ThemeDb entity, long rowId) {
        // ID is declared bigint, so it is not an alias of the rowid; the entity keeps its own id.
        return entity.getId();
    }
    
    @Override
    public Long getKey(ThemeDb entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ThemeDb entity) {
        // Always throws, so code using this DAO must not call hasKey; with a primitive id there is
        // no keyless state to report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao perform updates on theme rows.
        return true;
    }
    
}
