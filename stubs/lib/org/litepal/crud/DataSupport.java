package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;

import org.litepal.LitePalApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LitePal's DataSupport (LitePal is not served by any registry): each subclass is
 * stored in its own SQLite table (the class's simple name in lower case) in litepal.db. Every
 * non-static, non-transient field is a column: strings as text, numbers and booleans as numbers,
 * anything else as Gson JSON text. The row id is the "id" column; a subclass field named id
 * receives it. Values always travel as parameters, never inside the SQL text.
 */
public class DataSupport {
    /** Row id of a saved or loaded object; transient, so Gson neither writes nor reads it. */
    transient long baseObjId;

    private static SQLiteDatabase database;
    private static File databaseFile;

    /** Inserts the object, or updates its row when it was saved or loaded before. */
    public boolean save() {
        try {
            SQLiteDatabase db = open(getClass());
            ContentValues values = new ContentValues();
            for (Field field : columns(getClass())) {
                putValue(values, field.getName(), field.get(this));
            }
            if (baseObjId > 0) {
                db.update(table(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                baseObjId = db.insertOrThrow(table(getClass()), null, values);
                setId(this, baseObjId);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** conditions: a where clause with ? placeholders, then its values; none deletes every row. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        return open(modelClass).delete(table(modelClass), where, arguments(conditions));
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> rows = query(modelClass, null, null, null, "id", "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static ClusterQuery select(String... columns) {
        ClusterQuery query = new ClusterQuery();
        query.columns = columns;
        return query;
    }

    static <T> List<T> query(Class<T> modelClass, String[] columns, String where, String[] args, String order, String limit) {
        String[] selected = columns == null || columns.length == 0 || "*".equals(columns[0]) ? null : columns;
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = open(modelClass).query(table(modelClass), selected, where, args, null, null, order, limit)) {
            while (cursor.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : columns(modelClass)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(row, readValue(cursor, index, field));
                    }
                }
                ((DataSupport) row).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                setId(row, ((DataSupport) row).baseObjId);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    static String[] arguments(String[] conditions) {
        if (conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** The stored fields of the model class and its superclasses below DataSupport, id left out. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.getName().equalsIgnoreCase("id")) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static void setId(Object row, long id) throws IllegalAccessException {
        for (Class<?> c = row.getClass(); c != DataSupport.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("id");
                field.setAccessible(true);
                if (field.getType() == int.class || field.getType() == Integer.class) {
                    field.set(row, (int) id);
                } else if (field.getType() == long.class || field.getType() == Long.class) {
                    field.set(row, id);
                }
                return;
            } catch (NoSuchFieldException ignored) {
            }
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        } else if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class) {
            return "INTEGER";
        }
        return "TEXT";
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof Character) {
            values.put(column, value.toString());
        } else {
            // Other types become Gson JSON text in this stub, unlike LitePal, which maps only its
            // supported types, storing a Date as a number, and skips the rest.
            values.put(column, new Gson().toJson(value));
        }
    }

    private static Object readValue(Cursor cursor, int index, Field field) {
        Class<?> type = field.getType();
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getLong(index) != 0;
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == char.class || type == Character.class) {
            return cursor.getString(index).charAt(0);
        }
        return new Gson().fromJson(cursor.getString(index), field.getGenericType());
    }

    /** Opens litepal.db of the current application (again after the application changed) and creates the model's table. */
    private static synchronized SQLiteDatabase open(Class<?> modelClass) {
        // The database name is fixed here, unlike LitePal, which takes its name and version from
        // litepal.xml.
        File file = LitePalApplication.getContext().getDatabasePath("litepal.db");
        if (database == null || !file.equals(databaseFile) || !database.isOpen()) {
            if (database != null) {
                database.close();
            }
            file.getParentFile().mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
            databaseFile = file;
        }
        List<String> definitions = new ArrayList<>();
        definitions.add("id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            definitions.add(field.getName() + " " + sqlType(field.getType()));
        }
        // Tables are only created here, never altered for new fields, unlike LitePal, which
        // upgrades them when the litepal.xml version rises.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + table(modelClass) + " (" + TextUtils.join(", ", definitions) + ")");
        return database;
    }
}
