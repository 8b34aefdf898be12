/*
 * Maps SheetTempleteDb to the sheet_templete table for greenDAO. createTable and dropTable manage
 * the schema. The two bindValues methods write an entity's fields into prepared-statement
 * parameters 1 to 20, and the two readEntity methods rebuild an entity from cursor columns
 * offset+0 to offset+19. All four follow the same positional layout as the Properties ordinals and
 * the column order in createTable, so adding, removing or reordering a column means changing every
 * one of these places together. The key is the entity's own id column rather than a value SQLite
 * generates.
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
 * Long is the key type, taken from SheetTempleteDb.getId; AbstractDao uses it for loading by key,
 * identity-scope caching and deletion.
 */
public class SheetTempleteDbDao extends AbstractDao<SheetTempleteDb, Long> {

    /**
     * The quoted table name in the SQL strings below repeats this value and must be changed with
     * it.
     */
    public static final String TABLENAME = "sheet_templete";

    /**
     * Properties of entity SheetTempleteDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable, the cursor offset read in
         * readEntity and one less than the statement parameter index in bindValues. For example
         * Theme_id, ordinal 15, is bound as parameter 16 and read from offset+15. The boolean
         * marks Id as the only primary-key property.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Bg_color = new Property(2, String.class, "bg_color", false, "BG_COLOR");
        public final static Property Bg_image = new Property(3, String.class, "bg_image", false, "BG_IMAGE");
        public final static Property Created = new Property(4, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(5, long.class, "updated", false, "UPDATED");
        public final static Property Sort_order = new Property(6, Integer.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property Home_head = new Property(8, String.class, "home_head", false, "HOME_HEAD");
        public final static Property Home_chart = new Property(9, String.class, "home_chart", false, "HOME_CHART");
        public final static Property Charts = new Property(10, int.class, "charts", false, "CHARTS");
        public final static Property User_number = new Property(11, Long.class, "user_number", false, "USER_NUMBER");
        public final static Property Home_show = new Property(12, int.class, "home_show", false, "HOME_SHOW");
        public final static Property Child_home_head = new Property(13, String.class, "child_home_head", false, "CHILD_HOME_HEAD");
        public final static Property Child_home_chart = new Property(14, String.class, "child_home_chart", false, "CHILD_HOME_CHART");
        public final static Property Theme_id = new Property(15, Long.class, "theme_id", false, "THEME_ID");
        public final static Property Query_condition = new Property(16, String.class, "query_condition", false, "QUERY_CONDITION");
        /**
         * Declared short to match SheetTempleteDb.allow_share, which is why readEntity uses
         * getShort for this column.
         */
        public final static Property Allow_share = new Property(17, short.class, "allow_share", false, "ALLOW_SHARE");
        public final static Property Bill_field = new Property(18, String.class, "bill_field", false, "BILL_FIELD");
        public final static Property Allow_location_currentcy = new Property(19, int.class, "allow_location_currentcy", false, "ALLOW_LOCATION_CURRENTCY");
    }


    /**
     * The DaoConfig supplies the table metadata and the open database. The DaoSession gives
     * AbstractDao its owning session.
     */
    public SheetTempleteDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used for the table and both indexes, so one flag controls all three
        // statements. With ifNotExists true the first statement begins CREATE TABLE IF NOT EXISTS
        // "sheet_templete", and with false it begins CREATE TABLE "sheet_templete", which fails if
        // the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns marked NOT NULL line up with the primitive entity fields plus NAME. The entity
        // stores NAME as a String, so an entity whose name is null cannot be inserted into this
        // table.
        db.execSQL("CREATE TABLE " + constraint + "\"sheet_templete\" (" + //
                "\"ID\" bigint PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"BG_COLOR\" TEXT," + // 2: bg_color
                "\"BG_IMAGE\" TEXT," + // 3: bg_image
                "\"CREATED\" bigint NOT NULL ," + // 4: created
                "\"UPDATED\" bigint NOT NULL ," + // 5: updated
                "\"SORT_ORDER\" INTEGER," + // 6: sort_order
                "\"STATUS\" INTEGER NOT NULL ," + // 7: status
                "\"HOME_HEAD\" TEXT," + // 8: home_head
                "\"HOME_CHART\" TEXT," + // 9: home_chart
                "\"CHARTS\" INTEGER NOT NULL ," + // 10: charts
                "\"USER_NUMBER\" bigint," + // 11: user_number
                "\"HOME_SHOW\" INTEGER NOT NULL ," + // 12: home_show
                "\"CHILD_HOME_HEAD\" TEXT," + // 13: child_home_head
                "\"CHILD_HOME_CHART\" TEXT," + // 14: child_home_chart
                "\"THEME_ID\" INTEGER," + // 15: theme_id
                "\"QUERY_CONDITION\" TEXT," + // 16: query_condition
                "\"ALLOW_SHARE\" INTEGER NOT NULL ," + // 17: allow_share
                "\"BILL_FIELD\" TEXT," + // 18: bill_field
                "\"ALLOW_LOCATION_CURRENTCY\" INTEGER NOT NULL );"); // 19: allow_location_currentcy
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_sheet_templete_ID ON sheet_templete" +
                " (\"ID\");");
        // Indexes THEME_ID, so queries that filter or join sheet templates by their theme can look
        // rows up without scanning the whole table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_sheet_templete_THEME_ID ON sheet_templete" +
                " (\"THEME_ID\");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite raises an error when the table is absent, so callers that may
        // run before the table is created should pass true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sheet_templete\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SheetTempleteDb entity) {
        // greenDAO reuses compiled insert and update statements. Clearing first means a nullable
        // field skipped below is bound as NULL rather than keeping the previous entity's value for
        // that parameter.
        stmt.clearBindings();
        // Parameter indexes are one-based, so column ordinal 0 (ID) goes to parameter 1.
        stmt.bindLong(1, entity.getId());
        // Bound without a null check because NAME is NOT NULL. A null name therefore fails here or
        // at the constraint rather than being stored.
        stmt.bindString(2, entity.getName());

        // Every nullable column follows this pattern: bind only when non-null, and rely on the
        // clearBindings call above to leave the parameter NULL otherwise.
        String bg_color = entity.getBg_color();
        if (bg_color != null) {
            stmt.bindString(3, bg_color);
        }

        String bg_image = entity.getBg_image();
        if (bg_image != null) {
            stmt.bindString(4, bg_image);
        }
        stmt.bindLong(5, entity.getCreated());
        stmt.bindLong(6, entity.getUpdated());

        // The Integer is unboxed and widened to long for bindLong. A stored 3 round-trips as 3,
        // and a null sort_order stays NULL.
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(7, sort_order);
        }
        // Primitive fields are always bound, so a status, charts or home_show of 0 is stored as 0
        // and never as NULL.
        stmt.bindLong(8, entity.getStatus());

        String home_head = entity.getHome_head();
        if (home_head != null) {
            stmt.bindString(9, home_head);
        }

        String home_chart = entity.getHome_chart();
        if (home_chart != null) {
            stmt.bindString(10, home_chart);
        }
        stmt.bindLong(11, entity.getCharts());

        Long user_number = entity.getUser_number();
        if (user_number != null) {
            stmt.bindLong(12, user_number);
        }
        stmt.bindLong(13, entity.getHome_show());

        String child_home_head = entity.getChild_home_head();
        if (child_home_head != null) {
            stmt.bindString(14, child_home_head);
        }

        String child_home_chart = entity.getChild_home_chart();
        if (child_home_chart != null) {
            stmt.bindString(15, child_home_chart);
        }

        Long theme_id = entity.getTheme_id();
        if (theme_id != null) {
            stmt.bindLong(16, theme_id);
        }

        String query_condition = entity.getQuery_condition();
        if (query_condition != null) {
            stmt.bindString(17, query_condition);
        }
        // The short is widened to long, so for example 1 is stored as the integer 1 in
        // ALLOW_SHARE.
        stmt.bindLong(18, entity.getAllow_share());

        String bill_field = entity.getBill_field();
        if (bill_field != null) {
            stmt.bindString(19, bill_field);
        }
        // Parameter 20 is the last one and matches the twentieth column, ALLOW_LOCATION_CURRENTCY,
        // at ordinal 19.
        stmt.bindLong(20, entity.getAllow_location_currentcy());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SheetTempleteDb entity) {
        // Same mapping as the DatabaseStatement variant above, written against Android's
        // SQLiteStatement directly. Any change to one of the two must be repeated in the other.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());

        String bg_color = entity.getBg_color();
        if (bg_color != null) {
            stmt.bindString(3, bg_color);
        }

        String bg_image = entity.getBg_image();
        if (bg_image != null) {
            stmt.bindString(4, bg_image);
        }
        stmt.bindLong(5, entity.getCreated());
        stmt.bindLong(6, entity.getUpdated());

        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(7, sort_order);
        }
        stmt.bindLong(8, entity.getStatus());

        String home_head = entity.getHome_head();
        if (home_head != null) {
            stmt.bindString(9, home_head);
        }

        String home_chart = entity.getHome_chart();
        if (home_chart != null) {
            stmt.bindString(10, home_chart);
        }
        stmt.bindLong(11, entity.getCharts());

        Long user_number = entity.getUser_number();
        if (user_number != null) {
            stmt.bindLong(12, user_number);
        }
        stmt.bindLong(13, entity.getHome_show());

        String child_home_head = entity.getChild_home_head();
        if (child_home_head != null) {
            stmt.bindString(14, child_home_head);
        }

        String child_home_chart = entity.getChild_home_chart();
        if (child_home_chart != null) {
            stmt.bindString(15, child_home_chart);
        }

        Long theme_id = entity.getTheme_id();
        if (theme_id != null) {
            stmt.bindLong(16, theme_id);
        }

        String query_condition = entity.getQuery_condition();
        if (query_condition != null) {
            stmt.bindString(17, query_condition);
        }
        stmt.bindLong(18, entity.getAllow_share());

        String bill_field = entity.getBill_field();
        if (bill_field != null) {
            stmt.bindString(19, bill_field);
        }
        stmt.bindLong(20, entity.getAllow_location_currentcy());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset, so this works both for a plain query and when
        // this entity's columns start further right in a joined row.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SheetTempleteDb readEntity(Cursor cursor, int offset) {
        // Arguments are passed in constructor order, and each offset matches the Property ordinal.
        // A nullable column is tested with isNull first so that SQL NULL becomes Java null instead
        // of a number. For example, a NULL SORT_ORDER yields a null Integer, not 0.
        SheetTempleteDb entity = new SheetTempleteDb( //
                cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bg_color
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bg_image
                cursor.getLong(offset + 4), // created
                cursor.getLong(offset + 5), // updated
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // sort_order
                cursor.getInt(offset + 7), // status
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // home_head
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // home_chart
                cursor.getInt(offset + 10), // charts
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // user_number
                cursor.getInt(offset + 12), // home_show
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // child_home_head
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // child_home_chart
                cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // theme_id
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // query_condition
                cursor.getShort(offset + 17), // allow_share
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // bill_field
                cursor.getInt(offset + 19) // allow_location_currentcy
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SheetTempleteDb entity, int offset) {
        // Refills an existing instance with the same offsets and null handling as the constructing
        // readEntity above, so an entity that the caller already holds is updated in place rather
        // than replaced.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setBg_color(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBg_image(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreated(cursor.getLong(offset + 4));
        entity.setUpdated(cursor.getLong(offset + 5));
        entity.setSort_order(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setHome_head(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHome_chart(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCharts(cursor.getInt(offset + 10));
        entity.setUser_number(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setHome_show(cursor.getInt(offset + 12));
        entity.setChild_home_head(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setChild_home_chart(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTheme_id(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setQuery_condition(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // Read with getShort to fit the short setter, matching the widened value that bindValues
        // wrote.
        entity.setAllow_share(cursor.getShort(offset + 17));
        entity.setBill_field(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAllow_location_currentcy(cursor.getInt(offset + 19));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SheetTempleteDb entity, long rowId) {
        // ID is declared bigint, so it is not an alias of the rowid; the entity keeps its own id.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SheetTempleteDb entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SheetTempleteDb entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao issue UPDATE statements for this entity, keyed by the ID
        // column.
        return true;
    }

}
