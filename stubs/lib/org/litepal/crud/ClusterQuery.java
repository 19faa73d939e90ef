package org.litepal.crud;

import java.util.List;

/**
 * Stand-in for LitePal's ClusterQuery (LitePal is not served by any registry): the chained query
 * that DataSupport.select starts. where takes a clause with ? placeholders and then its values,
 * which are bound as parameters.
 */
public class ClusterQuery {
    String[] columns;
    String where;
    String[] whereArgs;
    String order;
    String limit;

    public ClusterQuery where(String... conditions) {
        where = conditions.length > 0 ? conditions[0] : null;
        whereArgs = DataSupport.arguments(conditions);
        return this;
    }

    public ClusterQuery order(String column) {
        order = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, columns, where, whereArgs, order, limit);
    }
}
