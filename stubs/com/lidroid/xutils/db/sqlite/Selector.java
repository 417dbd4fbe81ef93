/*
 * Stand-in for xUtils 2's Selector (com.lidroid.xutils, not served by any registry): a query over one bean
 * type's table, with a WhereBuilder condition, limit and offset; run by DbUtils.findAll / findFirst / count.
 */
package com.lidroid.xutils.db.sqlite;

/**
 * Has no orderBy and no where(WhereBuilder), both of which xUtils' Selector offers, so no sort
 * order can be set.
 */
public class Selector {
    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private int limit = -1;
    private int offset = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            whereBuilder = WhereBuilder.b(columnName, op, value);
        } else {
            whereBuilder.and(columnName, op, value);
        }
        return this;
    }

    public Selector or(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            whereBuilder = WhereBuilder.b(columnName, op, value);
        } else {
            whereBuilder.or(columnName, op, value);
        }
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }
}
