// Own code module (B4A DBUtils with the maker's changes): table, index and version helpers on the SQL wrapper, used by database.
package de.qualalor.weather2;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

/**
 * Static helpers that build SQL text. Identifiers are wrapped in square brackets, and the delete
 * and update helpers pass their values as ? arguments.
 */
public class dbutils {
	public Common __c = null;
	public static String _db_integer = "";
	public static String _db_real = "";
	public static String _db_text = "";
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
	/**
	 * Sets the type names that callers put into the field map and that _createtable compares
	 * against.
	 */
	public static String  _process_globals() throws Exception{
		_db_integer = "INTEGER";
		_db_real = "REAL";
		_db_text = "TEXT";
		return "";
	}
	// CREATE TABLE IF NOT EXISTS [table] ([field] type, ...); autoInc gives the integer primary key its own row ids
	public static String  _createtable(BA ba,SQL _sql,String _tablename,Map _fieldsandtypes,String _primarykey,boolean _autoinc) throws Exception{
		// Columns follow the map's order, and the primary key is matched ignoring case. For
		// example, a map of id INTEGER and name TEXT, with key "id" and autoInc true, gives "([id]
		// INTEGER PRIMARY KEY AUTOINCREMENT, [name] TEXT)". AUTOINCREMENT is added only when the
		// key's type is INTEGER.
		StringBuilder _sb = new StringBuilder();
		for (int _i = 0; _i < _fieldsandtypes.getSize(); _i++) {
			String _field = BA.ObjectToString(_fieldsandtypes.GetKeyAt(_i));
			String _ftype = BA.ObjectToString(_fieldsandtypes.GetValueAt(_i));
			if (_i > 0) _sb.append(", ");
			_sb.append("[").append(_field).append("] ").append(_ftype);
			if (_field.equalsIgnoreCase(_primarykey)) {
				_sb.append(" PRIMARY KEY");
				if (_autoinc && _ftype.equalsIgnoreCase(_db_integer)) _sb.append(" AUTOINCREMENT");
			}
		}
		_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS [" + _tablename + "] (" + _sb + ")");
		return "";
	}
	public static String  _createindex(BA ba,SQL _sql,String _tablename,String _indexname,String _columns,boolean _unique) throws Exception{
		// The columns text goes into the statement unchanged, so it may list several columns, for
		// example "a, b".
		_sql.ExecNonQuery("CREATE " + (_unique ? "UNIQUE " : "") + "INDEX IF NOT EXISTS [" + _indexname + "] ON [" + _tablename + "] (" + _columns + ")");
		return "";
	}
	public static String  _deleterecord(BA ba,SQL _sql,String _tablename,Map _wherefieldequals) throws Exception{
		List _args = new List();
		_args.Initialize();
		// An empty map produces no WHERE clause, so every row in the table is deleted.
		_sql.ExecNonQuery2("DELETE FROM [" + _tablename + "]" + _where(_wherefieldequals, _args), _args);
		return "";
	}
	public static String  _updaterecord(BA ba,SQL _sql,String _tablename,String _field,Object _newvalue,Map _wherefieldequals) throws Exception{
		List _args = new List();
		_args.Initialize();
		_args.Add(_newvalue);
		// The new value is added before _where adds the key values, which keeps the arguments in
		// the order of the ? marks.
		_sql.ExecNonQuery2("UPDATE [" + _tablename + "] SET [" + _field + "] = ?" + _where(_wherefieldequals, _args), _args);
		return "";
	}
	// " WHERE [k1] = ? AND ..." with the values appended to args
	private static String _where(Map _m, List _args) {
		// For example, a map of a→1 and b→2 gives " WHERE [a] = ? AND [b] = ?" and adds 1 and then
		// 2 to args.
		StringBuilder _sb = new StringBuilder();
		for (int _i = 0; _i < _m.getSize(); _i++) {
			_sb.append(_i == 0 ? " WHERE [" : " AND [").append(BA.ObjectToString(_m.GetKeyAt(_i))).append("] = ?");
			_args.Add(_m.GetValueAt(_i));
		}
		return _sb.toString();
	}
	// 0 for a new database (no DBVersion table yet), so that the schema upgrade starts at version 0
	public static int  _getdbversion(BA ba,SQL _sql) throws Exception{
		String _count = _sql.ExecQuerySingleResult("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='DBVersion'");
		// The count comes back as text such as "1", so it is parsed as a number before the check.
		if (_count == null || Double.parseDouble(_count) == 0) return 0;
		String _version = _sql.ExecQuerySingleResult("SELECT version FROM DBVersion");
		return _version == null ? 0 : (int) Double.parseDouble(_version);
	}
	public static String  _setdbversion(BA ba,SQL _sql,int _version) throws Exception{
		_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS DBVersion (version INTEGER)");
		_sql.ExecNonQuery("DELETE FROM DBVersion");
		// The row is deleted and inserted again, so the table always holds exactly one version row
		// after this call.
		_sql.ExecNonQuery("INSERT INTO DBVersion VALUES (" + _version + ")");
		return "";
	}
	public static String  _droptable(BA ba,SQL _sql,String _tablename) throws Exception{
		_sql.ExecNonQuery("DROP TABLE IF EXISTS [" + _tablename + "]");
		return "";
	}
}
