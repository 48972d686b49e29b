// Replacement of B4A's SQL library: an SQLite database (android.database.sqlite) with its cursor wrappers.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class SQL {
    private SQLiteDatabase db;

    /** Opens (and with createIfNecessary creates) the database file dir/fileName. */
    public void Initialize(String dir, String fileName, boolean createIfNecessary) {
        db = SQLiteDatabase.openDatabase(new java.io.File(dir, fileName).getPath(), null,
                createIfNecessary ? SQLiteDatabase.CREATE_IF_NECESSARY : SQLiteDatabase.OPEN_READWRITE);
    }

    public void BeginTransaction() { db.beginTransaction(); }
    public void TransactionSuccessful() { db.setTransactionSuccessful(); }
    public void EndTransaction() { db.endTransaction(); }

    public void ExecNonQuery(String statement) { db.execSQL(statement); }

    public void ExecNonQuery2(String statement, anywheresoftware.b4a.objects.collections.List args) {
        db.execSQL(statement, args.getObject().toArray());
    }

    public Cursor ExecQuery(String query) { return db.rawQuery(query, null); }

    public Cursor ExecQuery2(String query, String[] args) { return db.rawQuery(query, args); }

    /** The first column of the first row, or null when the query returns no rows. */
    public String ExecQuerySingleResult(String query) {
        try (Cursor c = db.rawQuery(query, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Runs the query and raises eventName_querycomplete(success, ResultSetWrapper) later on the main looper,
     * with the returned object as sender (for Common.WaitFor). The rows are read at once; only the event is posted,
     * so it always comes after the caller's WaitFor.
     */
    public Object ExecQueryAsync(BA ba, String eventName, String query, anywheresoftware.b4a.objects.collections.List args) {
        Object sender = new Object();
        ResultSetWrapper rs = new ResultSetWrapper();
        boolean success;
        try {
            String[] a = null;
            if (args != null && args.IsInitialized()) {
                java.util.List<?> l = args.getObject();
                a = new String[l.size()];
                for (int i = 0; i < a.length; i++) a[i] = String.valueOf(l.get(i));
            }
            Cursor c = db.rawQuery(query, a);
            c.getCount(); // fills the cursor window now
            rs.setObject(c);
            success = true;
        } catch (Exception e) {
            ba.setLastException(e);
            success = false;
        }
        ba.raiseEventFromDifferentThread(sender, null, 0, eventName.toLowerCase(BA.cul) + "_querycomplete", false,
                new Object[]{success, rs});
        return sender;
    }

    public static class CursorWrapper extends AbsObjectWrapper<Cursor> {
        public int getRowCount() { return getObject().getCount(); }
        public void setPosition(int row) { getObject().moveToPosition(row); }
        public String GetString(String column) { Cursor c = getObject(); return c.getString(c.getColumnIndexOrThrow(column)); }
        public int GetInt(String column) { Cursor c = getObject(); return c.getInt(c.getColumnIndexOrThrow(column)); }
        public long GetLong(String column) { Cursor c = getObject(); return c.getLong(c.getColumnIndexOrThrow(column)); }
        public double GetDouble(String column) { Cursor c = getObject(); return c.getDouble(c.getColumnIndexOrThrow(column)); }
        /** Closes the cursor; nothing to do when the query failed and there is none. */
        public void Close() { if (getObjectOrNull() != null) getObject().close(); }
    }

    /** The result of ExecQueryAsync. */
    public static class ResultSetWrapper extends CursorWrapper {
    }
}
