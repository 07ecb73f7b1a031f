package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * Stand-in for DBFlow's SQLOperator (DBFlow is not served): a condition that writes its SQL with
 * placeholders and adds its values to the arguments.
 */
public interface SQLOperator {

    void appendTo(StringBuilder sql, List<String> args);
}
