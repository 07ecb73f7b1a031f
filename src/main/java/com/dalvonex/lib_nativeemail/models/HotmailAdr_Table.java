/*
 * Maps HotmailAdr objects to rows of a SQLite table through DBFlow's ModelAdapter contract. The
 * static Property fields name the seven columns for query building. The bind methods copy getter
 * values into ContentValues or positional statement arguments, and loadFromCursor copies a row
 * back through the setters. The SQL strings returned near the bottom fix the placeholder order, so
 * every bind method must bind in exactly that order. The id column is an autoincrement key: plain
 * inserts leave it out, the saver writes the generated value back through updateAutoIncrement, and
 * exists, update and delete select the row by id alone.
 */
package com.dalvonex.lib_nativeemail.models;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class HotmailAdr_Table extends ModelAdapter<HotmailAdr> {

    /**
     * Typed column handles for building where clauses; each string must equal a column name in
     * getCreationQuery exactly, case included.
     */
    public static final Property<Integer> id = new Property<>(HotmailAdr.class, "id");
    public static final Property<String> Email = new Property<>(HotmailAdr.class, "Email");
    public static final Property<String> UID = new Property<>(HotmailAdr.class, "UID");
    public static final Property<String> EmailType = new Property<>(HotmailAdr.class, "EmailType");
    public static final Property<Boolean> Default = new Property<>(HotmailAdr.class, "Default");
    public static final Property<String> NextPageToken = new Property<>(HotmailAdr.class, "NextPageToken");
    public static final Property<String> pageno = new Property<>(HotmailAdr.class, "pageno");

    /**
     * Order matches the column list of getCompiledStatementQuery, id first.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, Email, UID, EmailType, Default, NextPageToken, pageno};

    public HotmailAdr_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, HotmailAdr hotmailAdr) {
        // id is left out so SQLite assigns it from the AUTOINCREMENT key; the boolean is stored as
        // 1 or 0 because its column is INTEGER.
        contentValues.put("`Email`", hotmailAdr.getEmail());
        contentValues.put("`UID`", hotmailAdr.getUID());
        contentValues.put("`EmailType`", hotmailAdr.getEmailType());
        contentValues.put("`Default`", hotmailAdr.isDefault() ? 1 : 0);
        contentValues.put("`NextPageToken`", hotmailAdr.getNextPageToken());
        contentValues.put("`pageno`", hotmailAdr.getPageno());
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, HotmailAdr hotmailAdr) {
        // Adds the id, then reuses the insert mapping, giving all seven columns.
        contentValues.put("`id`", hotmailAdr.getId());
        bindToInsertValues(contentValues, hotmailAdr);
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, HotmailAdr hotmailAdr) {
        // id takes position 1, and passing start 1 shifts the other six values to positions 2
        // through 7, the seven placeholders of getCompiledStatementQuery.
        databaseStatement.bindLong(1, hotmailAdr.getId());
        bindToInsertStatement(databaseStatement, hotmailAdr, 1);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, HotmailAdr hotmailAdr, int start) {
        // Positions are start plus 1 to 6: with start 0 they fill the six placeholders of
        // getInsertStatementQuery, and with start 1 they follow the id bound by bindToStatement.
        databaseStatement.bindStringOrNull(start + 1, hotmailAdr.getEmail());
        databaseStatement.bindStringOrNull(start + 2, hotmailAdr.getUID());
        databaseStatement.bindStringOrNull(start + 3, hotmailAdr.getEmailType());
        databaseStatement.bindLong(start + 4, hotmailAdr.isDefault() ? 1L : 0L);
        databaseStatement.bindStringOrNull(start + 5, hotmailAdr.getNextPageToken());
        databaseStatement.bindStringOrNull(start + 6, hotmailAdr.getPageno());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, HotmailAdr hotmailAdr) {
        // Positions 1 to 7 fill the SET list, id included, so the key is rewritten with its own
        // value; position 8 fills WHERE id=?. For a model with id 5, positions 1 and 8 both
        // receive 5.
        databaseStatement.bindLong(1, hotmailAdr.getId());
        databaseStatement.bindStringOrNull(2, hotmailAdr.getEmail());
        databaseStatement.bindStringOrNull(3, hotmailAdr.getUID());
        databaseStatement.bindStringOrNull(4, hotmailAdr.getEmailType());
        databaseStatement.bindLong(5, hotmailAdr.isDefault() ? 1L : 0L);
        databaseStatement.bindStringOrNull(6, hotmailAdr.getNextPageToken());
        databaseStatement.bindStringOrNull(7, hotmailAdr.getPageno());
        databaseStatement.bindLong(8, hotmailAdr.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, HotmailAdr hotmailAdr) {
        // Fills the single placeholder of getDeleteStatementQuery.
        databaseStatement.bindLong(1, hotmailAdr.getId());
    }

    @Override
    public final void updateAutoIncrement(HotmailAdr hotmailAdr, Number id) {
        // intValue keeps only the low 32 bits of the generated key.
        hotmailAdr.setId(id.intValue());
    }

    @Override
    public final Number getAutoIncrementingId(HotmailAdr hotmailAdr) {
        return hotmailAdr.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor, HotmailAdr hotmailAdr) {
        // The OrDefault getters accept a missing or NULL column and store the cursor's default
        // value instead of throwing.
        hotmailAdr.setId(flowCursor.getIntOrDefault("id"));
        hotmailAdr.setEmail(flowCursor.getStringOrDefault("Email"));
        hotmailAdr.setUID(flowCursor.getStringOrDefault("UID"));
        hotmailAdr.setEmailType(flowCursor.getStringOrDefault("EmailType"));
        // Index -1 means the query did not select this column; that case and a NULL value both
        // leave Default false.
        int index_Default = flowCursor.getColumnIndex("Default");
        if (index_Default != -1 && !flowCursor.isNull(index_Default)) {
            hotmailAdr.setDefault(flowCursor.getBoolean(index_Default));
        } else {
            hotmailAdr.setDefault(false);
        }
        hotmailAdr.setNextPageToken(flowCursor.getStringOrDefault("NextPageToken"));
        hotmailAdr.setPageno(flowCursor.getStringOrDefault("pageno"));
    }

    @Override
    public final boolean exists(HotmailAdr hotmailAdr, DatabaseWrapper databaseWrapper) {
        // An id of 0 or below counts as never saved and returns false with no query; a positive id
        // is checked with a count query limited by the primary-key clause.
        return hotmailAdr.getId() > 0 && SQLite.selectCountOf()
                .from(HotmailAdr.class).where(getPrimaryConditionClause(hotmailAdr))
                .hasData(databaseWrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(HotmailAdr hotmailAdr) {
        // The row key is id alone, so rows with the same Email or UID are separate rows.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(hotmailAdr.getId()));
        return clause;
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks, so a caller may pass Email or `Email` and reach the same
        // case; matching is case-sensitive and an unknown name throws IllegalArgumentException.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`":
                return id;
            case "`Email`":
                return Email;
            case "`UID`":
                return UID;
            case "`EmailType`":
                return EmailType;
            case "`Default`":
                return Default;
            case "`NextPageToken`":
                return NextPageToken;
            case "`pageno`":
                return pageno;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getTableName() {
        return "`HotmailAdr`";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `HotmailAdr` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `HotmailAdr`(`Email`,`UID`,`EmailType`,`Default`,`NextPageToken`,`pageno`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `HotmailAdr`(`id`,`Email`,`UID`,`EmailType`,`Default`,`NextPageToken`,`pageno`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Backticks let the column named Default, an SQL keyword, be used as is; only id is
        // constrained, so the other columns accept NULLs and duplicates, and IF NOT EXISTS makes
        // repeated creation harmless.
        return "CREATE TABLE IF NOT EXISTS `HotmailAdr`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `Email` TEXT, `UID` TEXT, `EmailType` TEXT, `Default` INTEGER, `NextPageToken` TEXT, `pageno` TEXT)";
    }

    @Override
    public final Class<HotmailAdr> getModelClass() {
        return HotmailAdr.class;
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `HotmailAdr` SET `id`=?,`Email`=?,`UID`=?,`EmailType`=?,`Default`=?,`NextPageToken`=?,`pageno`=? WHERE `id`=?";
    }

    @Override
    public final ModelSaver<HotmailAdr> createSingleModelSaver() {
        // This saver works with getAutoIncrementingId and updateAutoIncrement so that an inserted
        // model receives its generated id.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final HotmailAdr newInstance() {
        return new HotmailAdr();
    }
}
