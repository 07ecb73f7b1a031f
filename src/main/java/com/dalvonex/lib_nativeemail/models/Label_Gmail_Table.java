/*
 * Maps Label_Gmail objects to rows of a 13-column SQLite table through DBFlow's ModelAdapter
 * contract. The static Property fields describe the columns for query building. The bind methods
 * push getter values into ContentValues or positional statement arguments, in the column order
 * fixed by the SQL strings at the bottom, and loadFromCursor reads a row back through the setters.
 * The autoincrement id column is left out of plain inserts, written back after insert through
 * updateAutoIncrement, and used as the sole key for exists, update and delete. The three count
 * columns are stored as TEXT, while sortorder and selected are stored as integers.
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

public final class Label_Gmail_Table extends ModelAdapter<Label_Gmail> {

    /**
     * Handles for typed where clauses; each string must match its column in getCreationQuery
     * exactly, case included, or queries built from it name a column that does not exist.
     */
    public static final Property<Integer> id = new Property<>(Label_Gmail.class, "id");
    public static final Property<String> label_id = new Property<>(Label_Gmail.class, "label_id");
    public static final Property<String> displayName = new Property<>(Label_Gmail.class, "displayName");
    public static final Property<String> Email = new Property<>(Label_Gmail.class, "Email");
    public static final Property<String> parentFolderId = new Property<>(Label_Gmail.class, "parentFolderId");
    /**
     * These counts are String properties over TEXT columns, so comparisons on them are textual,
     * not numeric: the value '10' sorts before '9'.
     */
    public static final Property<String> childFolderCount = new Property<>(Label_Gmail.class, "childFolderCount");
    public static final Property<String> unreadItemCount = new Property<>(Label_Gmail.class, "unreadItemCount");
    public static final Property<String> totalItemCount = new Property<>(Label_Gmail.class, "totalItemCount");
    public static final Property<Integer> sortorder = new Property<>(Label_Gmail.class, "sortorder");
    public static final Property<String> typelable = new Property<>(Label_Gmail.class, "typelable");

    public static final Property<String> LabelListVisibility = new Property<>(Label_Gmail.class, "LabelListVisibility");
    public static final Property<String> messageListVisibility = new Property<>(Label_Gmail.class, "messageListVisibility");
    public static final Property<Boolean> selected = new Property<>(Label_Gmail.class, "selected");

    /**
     * Order matches the column list of getCompiledStatementQuery, id first and selected last.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, label_id, displayName, Email, parentFolderId, childFolderCount, unreadItemCount, totalItemCount, sortorder, typelable, LabelListVisibility, messageListVisibility, selected};

    public Label_Gmail_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, Label_Gmail label_Gmail) {
        // id is omitted so the AUTOINCREMENT key generates it; the remaining twelve keys match the
        // columns of getInsertStatementQuery.
        contentValues.put("`label_id`", label_Gmail.getLabel_id());
        contentValues.put("`displayName`", label_Gmail.getDisplayName());
        contentValues.put("`Email`", label_Gmail.getEmail());
        contentValues.put("`parentFolderId`", label_Gmail.getParentFolderId());
        contentValues.put("`childFolderCount`", label_Gmail.getChildFolderCount());
        contentValues.put("`unreadItemCount`", label_Gmail.getUnreadItemCount());
        contentValues.put("`totalItemCount`", label_Gmail.getTotalItemCount());
        contentValues.put("`sortorder`", label_Gmail.getSortorder());
        contentValues.put("`typelable`", label_Gmail.getTypelable());
        contentValues.put("`LabelListVisibility`", label_Gmail.getLabelListVisibility());
        contentValues.put("`messageListVisibility`", label_Gmail.getMessageListVisibility());
        // selected is stored as 1 or 0 because its column is INTEGER.
        contentValues.put("`selected`", label_Gmail.isSelected() ? 1 : 0);
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, Label_Gmail label_Gmail) {
        // Full column set: id plus the twelve insert values.
        contentValues.put("`id`", label_Gmail.getId());
        bindToInsertValues(contentValues, label_Gmail);
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, Label_Gmail label_Gmail) {
        // id occupies position 1, and start 1 moves the twelve other values to positions 2 through
        // 13, the thirteen placeholders of getCompiledStatementQuery.
        databaseStatement.bindLong(1, label_Gmail.getId());
        bindToInsertStatement(databaseStatement, label_Gmail, 1);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, Label_Gmail label_Gmail, int start) {
        // Each value goes to start plus its column offset; with start 0, positions 1 to 12 match
        // getInsertStatementQuery. bindStringOrNull writes SQL NULL for a null string.
        databaseStatement.bindStringOrNull(start + 1, label_Gmail.getLabel_id());
        databaseStatement.bindStringOrNull(start + 2, label_Gmail.getDisplayName());
        databaseStatement.bindStringOrNull(start + 3, label_Gmail.getEmail());
        databaseStatement.bindStringOrNull(start + 4, label_Gmail.getParentFolderId());
        databaseStatement.bindStringOrNull(start + 5, label_Gmail.getChildFolderCount());
        databaseStatement.bindStringOrNull(start + 6, label_Gmail.getUnreadItemCount());
        databaseStatement.bindStringOrNull(start + 7, label_Gmail.getTotalItemCount());
        // sortorder and selected go through bindLong rather than bindStringOrNull, matching their
        // INTEGER columns.
        databaseStatement.bindLong(start + 8, label_Gmail.getSortorder());
        databaseStatement.bindStringOrNull(start + 9, label_Gmail.getTypelable());
        databaseStatement.bindStringOrNull(start + 10, label_Gmail.getLabelListVisibility());
        databaseStatement.bindStringOrNull(start + 11, label_Gmail.getMessageListVisibility());
        databaseStatement.bindLong(start + 12, label_Gmail.isSelected() ? 1L : 0L);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, Label_Gmail label_Gmail) {
        // The thirteen SET placeholders come first, with id at position 1, so the key is rewritten
        // to its current value; position 14 fills WHERE id=?. For a label with id 3, positions 1
        // and 14 both receive 3.
        databaseStatement.bindLong(1, label_Gmail.getId());
        databaseStatement.bindStringOrNull(2, label_Gmail.getLabel_id());
        databaseStatement.bindStringOrNull(3, label_Gmail.getDisplayName());
        databaseStatement.bindStringOrNull(4, label_Gmail.getEmail());
        databaseStatement.bindStringOrNull(5, label_Gmail.getParentFolderId());
        databaseStatement.bindStringOrNull(6, label_Gmail.getChildFolderCount());
        databaseStatement.bindStringOrNull(7, label_Gmail.getUnreadItemCount());
        databaseStatement.bindStringOrNull(8, label_Gmail.getTotalItemCount());
        databaseStatement.bindLong(9, label_Gmail.getSortorder());
        databaseStatement.bindStringOrNull(10, label_Gmail.getTypelable());
        databaseStatement.bindStringOrNull(11, label_Gmail.getLabelListVisibility());
        databaseStatement.bindStringOrNull(12, label_Gmail.getMessageListVisibility());
        databaseStatement.bindLong(13, label_Gmail.isSelected() ? 1L : 0L);
        databaseStatement.bindLong(14, label_Gmail.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, Label_Gmail label_Gmail) {
        // Fills the single placeholder of getDeleteStatementQuery, so only the row with this id is
        // removed.
        databaseStatement.bindLong(1, label_Gmail.getId());
    }

    @Override
    public final void updateAutoIncrement(Label_Gmail label_Gmail, Number id) {
        // intValue keeps only the low 32 bits of the generated key.
        label_Gmail.setId(id.intValue());
    }

    @Override
    public final Number getAutoIncrementingId(Label_Gmail label_Gmail) {
        return label_Gmail.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor, Label_Gmail label_Gmail) {
        // The OrDefault getters accept a missing or NULL column and store the cursor's default
        // value instead of throwing.
        label_Gmail.setId(flowCursor.getIntOrDefault("id"));
        label_Gmail.setLabel_id(flowCursor.getStringOrDefault("label_id"));
        label_Gmail.setDisplayName(flowCursor.getStringOrDefault("displayName"));
        label_Gmail.setEmail(flowCursor.getStringOrDefault("Email"));
        label_Gmail.setParentFolderId(flowCursor.getStringOrDefault("parentFolderId"));
        label_Gmail.setChildFolderCount(flowCursor.getStringOrDefault("childFolderCount"));
        label_Gmail.setUnreadItemCount(flowCursor.getStringOrDefault("unreadItemCount"));
        label_Gmail.setTotalItemCount(flowCursor.getStringOrDefault("totalItemCount"));
        label_Gmail.setSortorder(flowCursor.getIntOrDefault("sortorder"));
        label_Gmail.setTypelable(flowCursor.getStringOrDefault("typelable"));
        label_Gmail.setLabelListVisibility(flowCursor.getStringOrDefault("LabelListVisibility"));
        label_Gmail.setMessageListVisibility(flowCursor.getStringOrDefault("messageListVisibility"));

        // Index -1 means the query did not select this column; that case and a NULL value both
        // leave selected false.
        int index_selected = flowCursor.getColumnIndex("selected");
        if (index_selected != -1 && !flowCursor.isNull(index_selected)) {
            label_Gmail.setSelected(flowCursor.getBoolean(index_selected));
        } else {
            label_Gmail.setSelected(false);
        }
    }

    @Override
    public final boolean exists(Label_Gmail label_Gmail, DatabaseWrapper databaseWrapper) {
        // Ids of 0 or below return false without a query; a positive id is checked with a count
        // query limited by getPrimaryConditionClause.
        return label_Gmail.getId() > 0 && SQLite.selectCountOf()
                .from(Label_Gmail.class).where(getPrimaryConditionClause(label_Gmail))
                .hasData(databaseWrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Label_Gmail label_Gmail) {
        // The row key is id alone and label_id is not part of it, so two rows may share a
        // label_id.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(label_Gmail.getId()));
        return clause;
    }

    @Override
    public final Property getProperty(String columnName) {
        // After quoteIfNeeded a bare name gains backticks, so displayName and `displayName` reach
        // the same case; matching is case-sensitive and any other name throws
        // IllegalArgumentException.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`label_id`": {
                return label_id;
            }
            case "`displayName`": {
                return displayName;
            }
            case "`Email`": {
                return Email;
            }
            case "`parentFolderId`": {
                return parentFolderId;
            }
            case "`childFolderCount`": {
                return childFolderCount;
            }
            case "`unreadItemCount`": {
                return unreadItemCount;
            }
            case "`totalItemCount`": {
                return totalItemCount;
            }
            case "`sortorder`": {
                return sortorder;
            }
            case "`typelable`": {
                return typelable;
            }
            case "`LabelListVisibility`": {
                return LabelListVisibility;
            }
            case "`messageListVisibility`": {
                return messageListVisibility;
            }
            case "`selected`": {
                return selected;
            }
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
        return "`Label_Gmail`";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Label_Gmail` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `Label_Gmail`(`label_id`,`displayName`,`Email`,`parentFolderId`,`childFolderCount`,`unreadItemCount`,`totalItemCount`,`sortorder`,`typelable`,`LabelListVisibility`,`messageListVisibility`,`selected`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Label_Gmail`(`id`,`label_id`,`displayName`,`Email`,`parentFolderId`,`childFolderCount`,`unreadItemCount`,`totalItemCount`,`sortorder`,`typelable`,`LabelListVisibility`,`messageListVisibility`,`selected`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Only id carries a constraint, so duplicate labels and NULLs in every other column are
        // accepted; IF NOT EXISTS lets this statement run again without error.
        return "CREATE TABLE IF NOT EXISTS `Label_Gmail`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `label_id` TEXT, `displayName` TEXT, `Email` TEXT, `parentFolderId` TEXT, `childFolderCount` TEXT, `unreadItemCount` TEXT, `totalItemCount` TEXT, `sortorder` INTEGER, `typelable` TEXT, `LabelListVisibility` TEXT, `messageListVisibility` TEXT, `selected` INTEGER)";
    }

    @Override
    public final Class<Label_Gmail> getModelClass() {
        return Label_Gmail.class;
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Label_Gmail` SET `id`=?,`label_id`=?,`displayName`=?,`Email`=?,`parentFolderId`=?,`childFolderCount`=?,`unreadItemCount`=?,`totalItemCount`=?,`sortorder`=?,`typelable`=?,`LabelListVisibility`=?,`messageListVisibility`=?,`selected`=? WHERE `id`=?";
    }

    @Override
    public final ModelSaver<Label_Gmail> createSingleModelSaver() {
        // The autoincrement saver relies on updateAutoIncrement to hand the generated key back to
        // the model after insert.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final Label_Gmail newInstance() {
        // Returns an empty model for loadFromCursor to fill.
        return new Label_Gmail();
    }
}
