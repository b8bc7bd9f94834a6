// Stand-in for KJFrame's org.kymjs.kjframe.KJDB (not served by any registry), written from its callers.
package org.kymjs.kjframe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One SQLite database; one table per entity class (its simple name), one column per non-static
 * field (String TEXT, int INTEGER); an int field named _id or id is the autoincrement key.
 */
public class KJDB {
    private final SQLiteDatabase db;
    /** Tables already created through this instance. */
    private final Set<String> tables = new HashSet<String>();

    private KJDB(SQLiteDatabase db) {
        this.db = db;
    }

    /** Opens or creates the database dbName. */
    public static KJDB create(Context context, String dbName) {
        return new KJDB(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    /** Inserts the fields of entity that are not null (a row of nulls when none is set). Sets the key back. */
    public void save(Object entity) {
        try {
            ContentValues values = new ContentValues();
            Field key = null;
            String column = null;
            for (Field f : fields(entity.getClass())) {
                Object v = f.get(entity);
                if (isKey(f)) {
                    key = f;
                } else if (v instanceof Integer) {
                    values.put(f.getName(), (Integer) v);
                } else if (v != null) {
                    values.put(f.getName(), (String) v);
                }
                if (!isKey(f)) {
                    column = f.getName();
                }
            }
            long row = db.insert(table(entity.getClass()), column, values);
            if (key != null && row != -1) {
                key.setInt(entity, (int) row);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, "select * from " + table(clazz));
    }

    /** where is used as given, e.g. "post_property='collection' order by _id DESC". */
    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        return query(clazz, "select * from " + table(clazz) + " where " + where);
    }

    public void deleteByWhere(Class<?> clazz, String where) {
        db.execSQL("delete from " + table(clazz) + " where " + where);
    }

    /** Builds one object per row through the no-arg constructor. */
    private <T> List<T> query(Class<T> clazz, String sql) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                T item = clazz.getDeclaredConstructor().newInstance();
                for (Field f : fields(clazz)) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (f.getType() == int.class) {
                        f.setInt(item, cursor.getInt(i));
                    } else {
                        f.set(item, cursor.getString(i));
                    }
                }
                list.add(item);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Creates the table of clazz when missing (once per instance); returns its name. */
    private String table(Class<?> clazz) {
        if (!tables.add(clazz.getSimpleName())) {
            return clazz.getSimpleName();
        }
        StringBuilder sql = new StringBuilder("create table if not exists " + clazz.getSimpleName() + " (");
        String sep = "";
        for (Field f : fields(clazz)) {
            String type = isKey(f) ? "INTEGER PRIMARY KEY AUTOINCREMENT"
                    : f.getType() == int.class ? "INTEGER" : "TEXT";
            sql.append(sep).append(f.getName()).append(' ').append(type);
            sep = ", ";
        }
        db.execSQL(sql.append(')').toString());
        return clazz.getSimpleName();
    }

    private static boolean isKey(Field f) {
        return f.getType() == int.class && (f.getName().equals("_id") || f.getName().equals("id"));
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        for (Field f : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }
}
