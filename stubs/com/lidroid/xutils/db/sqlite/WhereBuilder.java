/*
 * Stand-in for xUtils 2's WhereBuilder (com.lidroid.xutils, not served by any registry): builds a WHERE
 * clause from (column, operator, value) terms joined by AND / OR. b(...) is its starting method. Values
 * are kept apart as bind arguments ("?"), never written into the SQL.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.append(null, columnName, op, value);
        return builder;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        append("AND", columnName, op, value);
        return this;
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        append("OR", columnName, op, value);
        return this;
    }

    private void append(String conjunction, String columnName, String op, Object value) {
        if (conjunction != null && sql.length() > 0) {
            sql.append(' ').append(conjunction).append(' ');
        }
        sql.append('"').append(columnName).append('"');
        String operator = op.trim();
        if (value == null) {
            if ("=".equals(operator)) {
                sql.append(" IS NULL");
            } else if ("!=".equals(operator) || "<>".equals(operator)) {
                sql.append(" IS NOT NULL");
            } else {
                sql.append(' ').append(operator).append(" NULL");
            }
            return;
        }
        sql.append(' ').append(operator).append(" ?");
        args.add(toArg(value));
    }

    /** A value as SQLite compares it: booleans as 1/0, dates as milliseconds. */
    public static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        // Collections and arrays become one single string here, while xUtils 2's WhereBuilder
        // expands an Iterable or array value into a list for IN and NOT IN, and into two bounds
        // for BETWEEN.
        return String.valueOf(value);
    }

    /** The clause with "?" placeholders (without the WHERE keyword). */
    public String getSql() {
        return sql.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
