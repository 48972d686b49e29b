/*
 * Stores cities and weather forecasts in a local SQLite database and turns the stored rows into
 * the display records the app shows. _initialize opens AHWeather.db and steps the schema forward
 * one version at a time up to 3. The save methods write cities, head rows, point rows and range
 * rows with INSERT OR REPLACE, and the delete methods prune rows that are old or lie too far away.
 * Reading runs through chained resumable subs: GetWeatherData waits for the head row, then the
 * current condition, the six-hour quarter-day list, a day/night summary folded from that list, and
 * the hourly list. Each of these readers runs its SQL asynchronously and waits for
 * sql_querycomplete. The SQL builders shift timestamps by the local zone and by half the interval
 * so rows fall into logical days and four periods, and _fillvalues turns one cursor row into
 * unit-converted values for every reader.
 */
package de.qualalor.weather2;

import android.database.Cursor;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.samples.statemanager.statemanager;
import anywheresoftware.b4a.sql.SQL;

import de.qualalor.locale.AHDateTime;
import de.qualalor.locale.AHTimezone;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Each instance holds one SQLite connection and the schema flag. The methods reach helper modules
 * through the module-reference fields: mainly _util for logging, translation, unit conversion and
 * sun times, and _dbutils for table, index, version and record helpers.
 */
public class database extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Maps sub names to methods. It is static, so it is loaded by reflection only once and shared
     * by every instance. innerInitialize fills it the first time a BA is built.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    /**
     * Target schema version. _initialize keeps applying upgrade steps while the version stored in
     * the database is below this value. _class_globals sets it to 3.
     */
    public int _schemaversion = 0;
    public SQL _sql = null;
    /**
     * Becomes true once _initialize has opened and migrated the database. _class_globals resets it
     * to false together with the other defaults.
     */
    public boolean _schemaupgraded = false;
    /**
     * Distance limit in meters for _deleteoutofrangedata, compared against
     * LocationWrapper.DistanceTo results. The value 100000 means rows stored for a position more
     * than 100 km from the location-based city are deleted.
     */
    public int _distance_out_of_range_meters = 0;
    public statemanager _statemanager = null;
    public main _main = null;
    public starter _starter = null;
    public c _globals = null;
    public locationlist _locationlist = null;
    public util _util = null;
    public about _about = null;
    public weatherupdater _weatherupdater = null;
    public settings _settings = null;
    public widget4x1 _widget4x1 = null;
    public iconsets _iconsets = null;
    public dbutils _dbutils = null;
    public locsvc _locsvc = null;
    public uiutils _uiutils = null;
    public xmlviewex _xmlviewex = null;
    public widgetex _widgetex = null;
    public storage _storage = null;
    public httputils2service _httputils2service = null;

    private void innerInitialize(BA ba) throws Exception {
        // The BA wrapper is created only the first time for an instance. Later calls reuse it and
        // go straight to the class_globals step.
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "de.qualalor.weather2.database");
            // The first instance of the class loads the sub table from this class by reflection.
            // Later instances pass the cached static table into the BA constructor instead.
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // class_globals sets the field defaults, including a new unopened _sql. In shell mode it
        // is called through reflection, otherwise it is raised as an event. Either way it runs
        // before _initialize opens the connection.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", database.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Opens a transaction on the shared connection. Callers must pair it with
     * _transactionsuccessful and then _endtransaction, as _deletecity does, or the work is rolled
     * back.
     */
    public String _begintransaction() throws Exception {
        _util._logtrace(getActivityBA(), "Database.BeginTransaction");
        _sql.BeginTransaction();
        return "";
    }

    public String _class_globals() throws Exception {
        _schemaversion = 3;
        // A new SQL object that is not yet open. _initialize opens it on the database file, and
        // every query in this class goes through this one object.
        _sql = new SQL();
        _schemaupgraded = false;
        _distance_out_of_range_meters = 100000;
        return "";
    }

    /**
     * Reclaims free pages, then refreshes the query planner statistics. SQLite refuses VACUUM
     * inside an open transaction, so this must be called outside a
     * _begintransaction/_endtransaction pair.
     */
    public String _cleanup() throws Exception {
        _util._logtrace(getActivityBA(), "Database.Cleanup");
        _sql.ExecNonQuery("VACUUM");
        _util._logdebug(getActivityBA(), "Vacuum done");
        _sql.ExecNonQuery("ANALYZE");
        _util._logdebug(getActivityBA(), "Analyze done");
        return "";
    }

    // SQL date expression; the logical day is shifted back or forward by half the interval
    public String _builddateexpression(String _valuefield, String _tz, boolean _logicalday, int _interval) throws Exception {
        String _offset = "";
        // _tz is either the literal localtime, which becomes the SQLite 'localtime' modifier, or a
        // number of hours such as 2, which becomes the modifier '2 hours'.
        if (_tz.equals("localtime")) {
            _offset = "'localtime'";
        } else {
            _offset = "'" + _tz + " hours'";
        }
        // Half the interval, rounded down: interval 6 gives 3, interval 1 gives 0 (Floor of 0.5),
        // and interval 12 gives 6.
        int _logicaloffset = (int) Common.Floor(_interval / 2.0);
        // With _logicalday the shift goes backwards. Trace for interval 6 in localtime: a
        // ValidFrom of 01:00 on the 5th becomes 22:00 on the 4th, so its date is the 4th. Without
        // _logicalday it becomes 04:00 and stays on the 5th, while a 22:00 start moves on to the
        // 6th.
        String _logicalexpression = _logicalday
                ? "'-" + BA.NumberToString(_logicaloffset) + " hours'"
                : "'+" + BA.NumberToString(_logicaloffset) + " hours'";
        // The result is a select-ready expression such as date(ValidFrom, 'unixepoch',
        // 'localtime', '-3 hours'). The field must therefore hold Unix seconds.
        return " date(" + _valuefield + ", 'unixepoch', " + _offset + ", " + _logicalexpression + ") ";
    }

    // SQL case expression mapping the hour to one of four periods of the day (0 = night .. 3 = evening)
    public String _buildperiodcase(String _valuefield, String _tz, int _interval) throws Exception {
        StringBuilderWrapper _stmt = new StringBuilderWrapper();
        String _tzstring = "";
        if (_tz.equals("localtime")) {
            _tzstring = "'localtime'";
        } else {
            _tzstring = "'" + _tz + " hours'";
        }
        // Only the backward shift is applied here, for example '-3 hours' for interval 6 and '-0
        // hours' for interval 1. The period therefore follows the same shift as SmartLogicalDate
        // of the same interval.
        String _logstring = "'-" + BA.NumberToString(Common.Floor(_interval / 2.0)) + " hours'";
        _stmt.Initialize();
        // strftime('%H') yields a two-digit hour string, which is why the branches below compare
        // against the strings '00' to '23'.
        _stmt.Append(" Case strftime('%H', " + _valuefield + ", 'unixepoch', " + _tzstring + ", " + _logstring + ") ");
        // The branches form six-hour buckets: shifted hours 00–05 give 0, 06–11 give 1, 12–17 give
        // 2 and 18–23 give 3. Trace for interval 6: a ValidFrom at local 12:00 shifts to 09,
        // giving 1, and the callers' (x + 1) % 4 turns that into Period 2.
        _stmt.Append("when '00' then 0 ");
        _stmt.Append("when '01' then 0 ");
        _stmt.Append("when '02' then 0 ");
        _stmt.Append("when '03' then 0 ");
        _stmt.Append("when '04' then 0 ");
        _stmt.Append("when '05' then 0 ");
        _stmt.Append("when '06' then 1 ");
        _stmt.Append("when '07' then 1 ");
        _stmt.Append("when '08' then 1 ");
        _stmt.Append("when '09' then 1 ");
        _stmt.Append("when '10' then 1 ");
        _stmt.Append("when '11' then 1 ");
        _stmt.Append("when '12' then 2 ");
        _stmt.Append("when '13' then 2 ");
        _stmt.Append("when '14' then 2 ");
        _stmt.Append("when '15' then 2 ");
        _stmt.Append("when '16' then 2 ");
        _stmt.Append("when '17' then 2 ");
        _stmt.Append("when '18' then 3 ");
        _stmt.Append("when '19' then 3 ");
        _stmt.Append("when '20' then 3 ");
        _stmt.Append("when '21' then 3 ");
        _stmt.Append("when '22' then 3 ");
        _stmt.Append("when '23' then 3 ");
        // The expression has no Else branch, so a NULL timestamp makes the whole CASE expression
        // NULL.
        _stmt.Append("End ");
        return _stmt.ToString();
    }

    // SQL case expression scoring the hour of validfrom, used to pick the preferred record per period
    public String _buildscorecase(String _valuefield, String _tz) throws Exception {
        StringBuilderWrapper _stmt = new StringBuilderWrapper();
        String _tzstring = "";
        if (_tz.equals("localtime")) {
            _tzstring = "'localtime'";
        } else {
            _tzstring = "'" + _tz + " hours'";
        }
        _stmt.Initialize();
        // The score depends only on the hour's position in its six-hour block. Offset 0 scores 10,
        // 1 scores 9, 5 scores 8, 2 scores 7, 4 scores 6 and 3 scores 5. A row starting at 06:00
        // (score 10) therefore sorts before one starting at 09:00 (score 5).
        _stmt.Append(" Case strftime('%H', validfrom, 'unixepoch', " + _tzstring + ") ");
        _stmt.Append("when '00' then 10 ");
        _stmt.Append("when '01' then 9 ");
        _stmt.Append("when '02' then 7 ");
        _stmt.Append("when '03' then 5 ");
        _stmt.Append("when '04' then 6 ");
        _stmt.Append("when '05' then 8 ");
        _stmt.Append("when '06' then 10 ");
        _stmt.Append("when '07' then 9 ");
        _stmt.Append("when '08' then 7 ");
        _stmt.Append("when '09' then 5 ");
        _stmt.Append("when '10' then 6 ");
        _stmt.Append("when '11' then 8 ");
        _stmt.Append("when '12' then 10 ");
        _stmt.Append("when '13' then 9 ");
        _stmt.Append("when '14' then 7 ");
        _stmt.Append("when '15' then 5 ");
        _stmt.Append("when '16' then 6 ");
        _stmt.Append("when '17' then 8 ");
        _stmt.Append("when '18' then 10 ");
        _stmt.Append("when '19' then 9 ");
        _stmt.Append("when '20' then 7 ");
        _stmt.Append("when '21' then 5 ");
        _stmt.Append("when '22' then 6 ");
        _stmt.Append("when '23' then 8 ");
        // Else 0 catches a NULL or unexpected hour, which ranks such a row last when the
        // quarter-day query sorts by Score desc.
        _stmt.Append("Else 0 End ");
        return _stmt.ToString();
    }

    public String _deletecity(long _id) throws Exception {
        // The four deletes share one transaction, so the city and its point, range and head rows
        // are removed together. _transactionsuccessful must come before _endtransaction, or the
        // deletes are rolled back.
        _begintransaction();
        // Cities is keyed by id, while the three data tables refer to the city through CityId.
        _sql.ExecNonQuery2("DELETE FROM Cities WHERE id = ?", Common.ArrayToList(new long[]{_id}));
        _sql.ExecNonQuery2("DELETE FROM YRPointData WHERE CityId = ?", Common.ArrayToList(new long[]{_id}));
        _sql.ExecNonQuery2("DELETE FROM YRRangeData WHERE CityId = ?", Common.ArrayToList(new long[]{_id}));
        _sql.ExecNonQuery2("DELETE FROM YRHeadData WHERE CityId = ?", Common.ArrayToList(new long[]{_id}));
        _transactionsuccessful();
        _endtransaction();
        return "";
    }

    // deletes all data that is older than three days
    public String _deleteobsoletedata() throws Exception {
        _util._logtrace(getActivityBA(), "Database.DeleteObsoleteData");
        // DateTime.Add with -3 days gives milliseconds, and dividing by 1000 turns that into Unix
        // seconds, the unit of the stored timestamps (readers multiply them by 1000). Example: a
        // now of 1,000,000,000,000 ms gives a cutoff of 999,740,800 s. A range row is deleted only
        // when its end lies before the cutoff.
        _sql.ExecNonQuery2("DELETE FROM YRRangeData where ValidTo < ?", Common.ArrayToList(new String[]{
                BA.NumberToString(DateTime.Add(DateTime.getNow(), 0, 0, -3) / 1000.0)}));
        // Point rows have a single instant, so ValidAt is compared against the same three-day
        // cutoff.
        _sql.ExecNonQuery2("DELETE FROM YRPointData where ValidAt < ?", Common.ArrayToList(new String[]{
                BA.NumberToString(DateTime.Add(DateTime.getNow(), 0, 0, -3) / 1000.0)}));
        return "";
    }

    // deletes data of the location based city that lies too far from the city's position
    public String _deleteoutofrangedata() throws Exception {
        _util._logtrace(getActivityBA(), "Database.DeleteOutOfRangeData");
        // Only the location-based city is checked. When there is no such row, _findlocationcity
        // returns Null and the method does nothing.
        storage._city _rec = new storage._city();
        _rec = _findlocationcity();
        if (_rec != null) {
            SQL.CursorWrapper _cur = new SQL.CursorWrapper();
            LocationWrapper _locwd = new LocationWrapper();
            LocationWrapper _loccity = new LocationWrapper();
            // _locwd holds the city's stored position. _loccity is reused for every row and moved
            // to that row's stored coordinates before each distance check.
            _locwd.Initialize();
            _locwd.setLatitude(_rec.Latitude);
            _locwd.setLongitude(_rec.Longitude);
            _loccity.Initialize();
            // Range rows are scanned first, then point rows, each through its own query on the
            // same cursor variable.
            _cur.setObject(_sql.ExecQuery2("SELECT * FROM YRRangeData where CityId = ?",
                    new String[]{BA.NumberToString(_rec.Id)}));
            final int limit1 = _cur.getRowCount() - 1;
            for (int _i = 0; _i <= limit1; _i++) {
                _cur.setPosition(_i);
                _loccity.setLatitude(_cur.GetDouble("Latitude"));
                _loccity.setLongitude(_cur.GetDouble("Longitude"));
                // DistanceTo returns meters. A row stored for coordinates 150 km away is deleted,
                // while one 50 km away is kept, since only distances above 100000 count.
                if (_locwd.DistanceTo(_loccity.getObject()) > _distance_out_of_range_meters) {
                    _util._logdebug(getActivityBA(),
                            "Distance: " + BA.NumberToString(_locwd.DistanceTo(_loccity.getObject())));
                    Map _m = new Map();
                    _m.Initialize();
                    // CityId, ValidFrom and ValidTo are the columns of the unique index
                    // YRRD_Index1, so this key map selects only that one row for deletion.
                    _m.Put("CityId", _rec.Id);
                    _m.Put("ValidFrom", _cur.GetLong("ValidFrom"));
                    _m.Put("ValidTo", _cur.GetLong("ValidTo"));
                    _dbutils._deleterecord(getActivityBA(), _sql, "YRRangeData", _m);
                }
            }
            // The range cursor is closed before the same variable is pointed at the point-data
            // query.
            _cur.Close();
            _cur.setObject(_sql.ExecQuery2("SELECT * FROM YRPointData where CityId = ?",
                    new String[]{BA.NumberToString(_rec.Id)}));
            final int limit2 = _cur.getRowCount() - 1;
            for (int _i1 = 0; _i1 <= limit2; _i1++) {
                _cur.setPosition(_i1);
                _loccity.setLatitude(_cur.GetDouble("Latitude"));
                _loccity.setLongitude(_cur.GetDouble("Longitude"));
                if (_locwd.DistanceTo(_loccity.getObject()) > _distance_out_of_range_meters) {
                    _util._logdebug(getActivityBA(),
                            "Distance: " + BA.NumberToString(_locwd.DistanceTo(_loccity.getObject())));
                    Map _m = new Map();
                    _m.Initialize();
                    _m.Put("CityId", _rec.Id);
                    // Point rows are identified by CityId and ValidAt, the columns of the unique
                    // index YRPD_Index1.
                    _m.Put("ValidAt", _cur.GetLong("ValidAt"));
                    _dbutils._deleterecord(getActivityBA(), _sql, "YRPointData", _m);
                }
            }
            _cur.Close();
        }
        return "";
    }

    /**
     * Closes the transaction opened by _begintransaction. It commits only if
     * _transactionsuccessful was called in between; otherwise the statements are rolled back.
     */
    public String _endtransaction() throws Exception {
        _util._logtrace(getActivityBA(), "Database.EndTransaction");
        _sql.EndTransaction();
        return "";
    }

    public storage._city _getcitybyid(long _id) throws Exception {
        storage._city _ret = new storage._city();
        SQL.CursorWrapper _cur = new SQL.CursorWrapper();
        // Looks the city up by its primary key. The key is passed as a string parameter.
        _cur.setObject(_sql.ExecQuery2("select * from cities where id = ?", new String[]{BA.NumberToString(_id)}));
        // The cursor is positioned before the row count is checked, but columns are read only when
        // a row exists.
        _cur.setPosition(0);
        if (_cur.getRowCount() > 0) {
            _ret.Initialize();
            _ret.Id = _cur.GetLong("Id");
            _ret.GeoNameId = _cur.GetString("GeoNameId");
            _ret.Name = _cur.GetString("Name");
            // The location-based city is stored under a fixed English name. It is replaced by its
            // translation for the returned record only; the row in the database keeps the English
            // text.
            if (_ret.Name.equals("Current location")) {
                _ret.Name = _util._translate(getActivityBA(), _ret.Name);
            }
            _ret.DisplayName = _cur.GetString("DisplayName");
            _ret.CountryName = _cur.GetString("CountryName");
            _ret.Latitude = _cur.GetDouble("Latitude");
            _ret.Longitude = _cur.GetDouble("Longitude");
            _ret.Altitude = _cur.GetInt("Altitude");
            _ret.TimeZone = _cur.GetString("TimeZone");
            // The integer flag columns are used as indexes into _util._booleanvalues, so a stored
            // value outside that array's bounds throws here.
            _ret.LocationBased = _util._booleanvalues[_cur.GetInt("LocationBased")];
            _ret.LastUpdate = _cur.GetLong("LastUpdate");
            _ret.AutoUpdate = _util._booleanvalues[_cur.GetInt("AutoUpdate")];
            _ret.UpdateInterval = _cur.GetLong("UpdateInterval");
            _ret.Enabled = _util._booleanvalues[_cur.GetInt("Enabled")];
            _cur.Close();
        } else {
            _cur.Close();
            // When no row matches, the cursor is still closed and Null is returned instead of a
            // half-filled record.
            _ret = (storage._city) Common.Null;
        }
        return _ret;
    }

    public Map _listcities(boolean _includelocation) throws Exception {
        Map _ret = new Map();
        SQL.CursorWrapper _cur = new SQL.CursorWrapper();
        // Both queries return only enabled cities, with the location-based city first and the rest
        // sorted by DisplayName. When _includelocation is false, the location-based row is
        // filtered out.
        if (_includelocation) {
            _cur.setObject(_sql.ExecQuery2("select * from cities where enabled = ? order by Locationbased desc, DisplayName",
                    new String[]{"1"}));
        } else {
            _cur.setObject(_sql.ExecQuery2("select * from cities where enabled = ? and LocationBased = 0 order by Locationbased desc, DisplayName",
                    new String[]{"1"}));
        }
        // The map is initialized even when nothing matches, so callers get an empty map rather
        // than an uninitialized one.
        _ret.Initialize();
        if (_cur.getRowCount() == 0) {
            _util._logdebug(getActivityBA(), "No records found.");
            _cur.Close();
        } else {
            final int limit = _cur.getRowCount() - 1;
            for (int _i = 0; _i <= limit; _i++) {
                // A new record is created for each row because the map keeps a reference to each
                // object it stores.
                storage._city _rec = new storage._city();
                _rec.Initialize();
                _cur.setPosition(_i);
                _rec.Id = _cur.GetInt("Id");
                _rec.GeoNameId = _cur.GetString("GeoNameId");
                _rec.Name = _cur.GetString("Name");
                if (_rec.Name.equals("Current location")) {
                    _rec.Name = _util._translate(getActivityBA(), _rec.Name);
                }
                _rec.DisplayName = _cur.GetString("DisplayName");
                _rec.CountryName = _cur.GetString("CountryName");
                _rec.Latitude = _cur.GetDouble("Latitude");
                _rec.Longitude = _cur.GetDouble("Longitude");
                _rec.Altitude = _cur.GetInt("Altitude");
                _rec.TimeZone = _cur.GetString("TimeZone");
                _rec.LocationBased = _util._booleanvalues[_cur.GetInt("LocationBased")];
                _rec.LastUpdate = _cur.GetLong("LastUpdate");
                _rec.AutoUpdate = _util._booleanvalues[_cur.GetInt("AutoUpdate")];
                _rec.UpdateInterval = _cur.GetLong("UpdateInterval");
                _rec.Enabled = _util._booleanvalues[_cur.GetInt("Enabled")];
                // Entries are keyed by city Id and put into the map in query order.
                _ret.Put(_rec.Id, _rec);
            }
            _cur.Close();
        }
        return _ret;
    }

    public Common.ResumableSubWrapper _getcurrentcondition(storage._city _pcity, storage._yrheaddata _phead)
            throws Exception {
        // Constructing the resumable sub and calling resume runs it up to its first WaitFor.
        // Callers wait on the returned wrapper with the complete event to receive the
        // current-condition record or Null.
        ResumableSub_GetCurrentCondition rsub = new ResumableSub_GetCurrentCondition(this, _pcity, _phead);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Has no body. The query results reach the resumable subs below through their WaitFor on
     * sql_querycomplete, which delivers a success flag and the result set.
     */
    public void _sql_querycomplete(boolean _success, SQL.ResultSetWrapper _cursor) throws Exception {}

    public storage._city _findlocationcity() throws Exception {
        storage._city _ret = new storage._city();
        SQL.CursorWrapper _cur = new SQL.CursorWrapper();
        // Uses the same row mapping as _getcitybyid, filtered on the LocationBased flag with a
        // literal 1. If several rows matched, only the first row of the cursor is read.
        _cur.setObject(_sql.ExecQuery("select * from cities where LocationBased = 1"));
        _cur.setPosition(0);
        if (_cur.getRowCount() > 0) {
            _ret.Initialize();
            _ret.Id = _cur.GetLong("Id");
            _ret.GeoNameId = _cur.GetString("GeoNameId");
            _ret.Name = _cur.GetString("Name");
            if (_ret.Name.equals("Current location")) {
                _ret.Name = _util._translate(getActivityBA(), _ret.Name);
            }
            _ret.DisplayName = _cur.GetString("DisplayName");
            _ret.CountryName = _cur.GetString("CountryName");
            _ret.Latitude = _cur.GetDouble("Latitude");
            _ret.Longitude = _cur.GetDouble("Longitude");
            _ret.Altitude = _cur.GetInt("Altitude");
            _ret.TimeZone = _cur.GetString("TimeZone");
            _ret.LocationBased = _util._booleanvalues[_cur.GetInt("LocationBased")];
            _ret.LastUpdate = _cur.GetLong("LastUpdate");
            _ret.AutoUpdate = _util._booleanvalues[_cur.GetInt("AutoUpdate")];
            _ret.UpdateInterval = _cur.GetLong("UpdateInterval");
            _ret.Enabled = _util._booleanvalues[_cur.GetInt("Enabled")];
            _cur.Close();
        } else {
            _cur.Close();
            _ret = (storage._city) Common.Null;
        }
        return _ret;
    }

    /**
     * Folds an already loaded quarter-day list into per-day records. No SQL runs for this step, so
     * the list passed in must come from _getquarterdaydata.
     */
    public Common.ResumableSubWrapper _getdaynightdata(storage._city _pcity, List _pqdaylist) throws Exception {
        ResumableSub_GetDayNightData rsub = new ResumableSub_GetDayNightData(this, _pcity, _pqdaylist);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public storage._city _getenabledcity() throws Exception {
        storage._city _ret = new storage._city();
        SQL.CursorWrapper _cur = new SQL.CursorWrapper();
        // Returns the enabled city with the lowest id, or Null when no city is enabled.
        _cur.setObject(_sql.ExecQuery("SELECT * FROM Cities WHERE Enabled = 1 order by id limit 1"));
        _cur.setPosition(0);
        if (_cur.getRowCount() > 0) {
            _ret.Initialize();
            _ret.Id = _cur.GetLong("Id");
            _ret.GeoNameId = _cur.GetString("GeoNameId");
            _ret.Name = _cur.GetString("Name");
            if (_ret.Name.equals("Current location")) {
                _ret.Name = _util._translate(getActivityBA(), _ret.Name);
            }
            _ret.DisplayName = _cur.GetString("DisplayName");
            _ret.CountryName = _cur.GetString("CountryName");
            _ret.Latitude = _cur.GetDouble("Latitude");
            _ret.Longitude = _cur.GetDouble("Longitude");
            _ret.Altitude = _cur.GetInt("Altitude");
            _ret.TimeZone = _cur.GetString("TimeZone");
            _ret.LocationBased = _util._booleanvalues[_cur.GetInt("LocationBased")];
            _ret.LastUpdate = _cur.GetLong("LastUpdate");
            _ret.AutoUpdate = _util._booleanvalues[_cur.GetInt("AutoUpdate")];
            _ret.UpdateInterval = _cur.GetLong("UpdateInterval");
            _ret.Enabled = _util._booleanvalues[_cur.GetInt("Enabled")];
            _cur.Close();
        } else {
            _cur.Close();
            _ret = (storage._city) Common.Null;
        }
        return _ret;
    }

    /**
     * Starts the head-data reader for a city id given as text. The awaited result is the head
     * record, or Null when there is no row or the query fails.
     */
    public Common.ResumableSubWrapper _getheaddata(String _pid) throws Exception {
        ResumableSub_GetHeadData rsub = new ResumableSub_GetHeadData(this, _pid);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Starts the hourly reader. It needs the city for its time zone, position and sun times, and
     * the head record for the units used in the conversion.
     */
    public Common.ResumableSubWrapper _gethourlydata(storage._city _pcity, storage._yrheaddata _phead)
            throws Exception {
        ResumableSub_GetHourlyData rsub = new ResumableSub_GetHourlyData(this, _pcity, _phead);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public storage._city _getlocationbasedcity() throws Exception {
        storage._city _ret = new storage._city();
        SQL.CursorWrapper _cur = new SQL.CursorWrapper();
        // Uses the same filter as _findlocationcity, with the value 1 produced by _booltoint(true)
        // instead of a literal.
        _cur.setObject(_sql.ExecQuery2("select * from cities where LocationBased = ?",
                new String[]{BA.NumberToString(_util._booltoint(getActivityBA(), true))}));
        _cur.setPosition(0);
        if (_cur.getRowCount() > 0) {
            _ret.Initialize();
            _ret.Id = _cur.GetLong("Id");
            _ret.GeoNameId = _cur.GetString("GeoNameId");
            _ret.Name = _cur.GetString("Name");
            if (_ret.Name.equals("Current location")) {
                _ret.Name = _util._translate(getActivityBA(), _ret.Name);
            }
            _ret.DisplayName = _cur.GetString("DisplayName");
            _ret.CountryName = _cur.GetString("CountryName");
            _ret.Latitude = _cur.GetDouble("Latitude");
            _ret.Longitude = _cur.GetDouble("Longitude");
            _ret.Altitude = _cur.GetInt("Altitude");
            _ret.TimeZone = _cur.GetString("TimeZone");
            _ret.LocationBased = _util._booleanvalues[_cur.GetInt("LocationBased")];
            _ret.LastUpdate = _cur.GetLong("LastUpdate");
            _ret.AutoUpdate = _util._booleanvalues[_cur.GetInt("AutoUpdate")];
            _ret.UpdateInterval = _cur.GetLong("UpdateInterval");
            _ret.Enabled = _util._booleanvalues[_cur.GetInt("Enabled")];
            _cur.Close();
        } else {
            _cur.Close();
            _ret = (storage._city) Common.Null;
        }
        return _ret;
    }

    /**
     * Starts the quarter-day reader. The city id is passed as text to the query, and the head
     * record supplies the units for each row's values.
     */
    public Common.ResumableSubWrapper _getquarterdaydata(String _pid, storage._yrheaddata _phead) throws Exception {
        ResumableSub_GetQuarterDayData rsub = new ResumableSub_GetQuarterDayData(this, _pid, _phead);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    // reads the current cursor row into values and wind, converted to the selected units
    public String _fillvalues(SQL.CursorWrapper _cur, storage._yrheaddata _phead, storage._wdvalues _values,
            storage._wdwind _wind, boolean _isday) throws Exception {
        // The cursor must already be positioned on the row. Each stored value is converted from
        // the unit named in the head record and paired with that unit's label.
        _values.TempUnit = _util._getunitlabel(getActivityBA(), _phead.TempUnit);
        _values.TempValue = _util._convertvalue(getActivityBA(), _cur.GetDouble("TempValue"), _phead.TempUnit);
        _values.HumidityUnit = _util._getunitlabel(getActivityBA(), _phead.HumidityUnit);
        _values.HumidityValue = _util._convertvalue(getActivityBA(), _cur.GetDouble("HumidityValue"),
                _phead.HumidityUnit);
        _values.PressureUnit = _util._getunitlabel(getActivityBA(), _phead.PressureUnit);
        _values.PressureValue = _util._convertvalue(getActivityBA(), _cur.GetDouble("PressureValue"),
                _phead.PressureUnit);
        // Cloud and fog figures are copied as stored, with no unit conversion.
        _values.Cloudiness = _cur.GetDouble("Cloudiness");
        _values.LowClouds = _cur.GetDouble("LowClouds");
        _values.MediumClouds = _cur.GetDouble("MediumClouds");
        _values.HighClouds = _cur.GetDouble("HighClouds");
        _values.Fog = _cur.GetDouble("Fog");
        // The dew point uses the head record's temperature unit, like the other temperatures.
        _values.DewpointTempValue = _util._convertvalue(getActivityBA(), _cur.GetDouble("DewpointTempValue"),
                _phead.TempUnit);
        _values.PrecipUnit = _util._getunitlabel(getActivityBA(), _phead.PrecipUnit);
        _values.PrecipValue = _util._convertvalue(getActivityBA(), _cur.GetDouble("PrecipValue"), _phead.PrecipUnit);
        _values.PrecipMaxValue = _util._convertvalue(getActivityBA(), _cur.GetDouble("PrecipMaxValue"),
                _phead.PrecipUnit);
        _values.PrecipMinValue = _util._convertvalue(getActivityBA(), _cur.GetDouble("PrecipMinValue"),
                _phead.PrecipUnit);
        _values.TempMinValue = _util._convertvalue(getActivityBA(), _cur.GetDouble("TempMinValue"), _phead.TempUnit);
        _values.TempMaxValue = _util._convertvalue(getActivityBA(), _cur.GetDouble("TempMaxValue"), _phead.TempUnit);
        // The stored symbol code is mapped through _mapweathercode. The readers add 100 to the
        // mapped value afterwards for night entries.
        _values.Symbol = _util._mapweathercode(getActivityBA(), _cur.GetInt("Symbol"));
        if (_cur.GetString("Symbol") != null) {
            _values.SymbolText = _cur.GetString("SymbolText");
        } else {
            _values.SymbolText = _globals._not_available;
        }
        // The condition text is derived from the symbol text and the day flag passed in by the
        // caller.
        _values.Text = _util._getconditiontext(getActivityBA(), _values.SymbolText, _isday);
        _wind.WindDirDeg = _cur.GetDouble("WindDirDeg");
        _wind.WindDirName = _util._getwinddirname(getActivityBA(), _wind.WindDirDeg);
        // WindSpeedBeaufort is read as a string and parsed as a double before truncation, so a
        // stored 4.0 becomes 4.
        _wind.WindSpeedBeaufort = (int) Double.parseDouble(_cur.GetString("WindSpeedBeaufort"));
        _wind.WindSpeedName = _util._getbeaufortdescription(getActivityBA(), _wind.WindSpeedBeaufort);
        // The stored wind speed is always treated as meters per second, whatever units the head
        // record names for the other values.
        _wind.WindSpeedUnit = _util._getunitlabel(getActivityBA(), "mps");
        _wind.WindSpeedValue = _util._convertvalue(getActivityBA(), _cur.GetDouble("WindSpeedValue"), "mps");
        // wind speed is converted from m/s to km/h for the feels-like calculation
        _values.FeelsLike = _util._convertvalue(getActivityBA(),
                _util._calcfeelslike(getActivityBA(), _cur.GetDouble("TempValue"),
                        _cur.GetDouble("WindSpeedValue") * 3.6,
                        BA.NumberToString(_cur.GetDouble("HumidityValue"))), _phead.TempUnit);
        return "";
    }

    /**
     * The entry point for a city's full weather data. It chains every other reader and delivers
     * one weather-data record, or Null when nothing is stored for the city.
     */
    public Common.ResumableSubWrapper _getweatherdata(String _pid) throws Exception {
        ResumableSub_GetWeatherData rsub = new ResumableSub_GetWeatherData(this, _pid);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Has no body. It is named after the complete event that the WaitFor calls in
     * ResumableSub_GetWeatherData wait for.
     */
    public void _complete(storage._yrheaddata _head) throws Exception {}

    public String _initialize(BA _ba) throws Exception {
        innerInitialize(_ba);
        // Opening and migration run when _schemaupgraded is false. The flag is set only after the
        // loop has brought the schema up to _schemaversion.
        if (!_schemaupgraded) {
            // The final true lets the file be created in the internal directory when it does not
            // exist yet.
            _sql.Initialize(File.getDirInternal(), "AHWeather.db", true);
            // The loop re-reads the stored version after every step, and each step writes its own
            // new version. A database at 0 therefore runs 0→1, 1→2 and 2→3 in that order, and one
            // already at 3 runs none.
            int _version = _dbutils._getdbversion(getActivityBA(), _sql);
            while (_version < _schemaversion) {
                switch (_version) {
                    case 0:
                        _updatedb0_1(_sql);
                        break;
                    case 1:
                        _updatedb1_2(_sql);
                        break;
                    case 2:
                        _updatedb2_3(_sql);
                        break;
                    default:
                        break;
                }
                // Progress comes from the version a step actually wrote, not from a local counter.
                _version = _dbutils._getdbversion(getActivityBA(), _sql);
            }
            _schemaupgraded = true;
        }
        return "";
    }

    // linear interpolation of the value at t3 between (t1, v1) and (t2, v2)
    public double _interpolate(long _t1, long _t2, long _t3, double _v1, double _v2) throws Exception {
        // Equal timestamps would divide by zero, so the first value is returned unchanged.
        if (_t2 - _t1 != 0L) {
            // Example: t1 = 1000, t2 = 2000, t3 = 1250, v1 = 12 and v2 = 16 give 12 + 4 × 0.25 =
            // 13. A t3 outside t1..t2 extrapolates rather than clamping.
            return _v1 + (_v2 - _v1) * ((double) (_t3 - _t1) / (_t2 - _t1));
        }
        return _v1;
    }

    public boolean _islocationenabled() throws Exception {
        // Reads the Enabled flag of the location-based row. The single result arrives as text, is
        // parsed as a number and is then used as an index into _booleanvalues.
        return _util._booleanvalues[(int) Double.parseDouble(
                _sql.ExecQuerySingleResult("select Enabled from Cities where LocationBased = 1"))];
    }

    public storage._city _savecity(storage._city _rec) throws Exception {
        _util._logtrace(getActivityBA(), "Database.SaveCity: " + _rec.Name);
        StringBuilderWrapper _stmt = new StringBuilderWrapper();
        List _params = new List();
        _stmt.Initialize();
        // INSERT OR REPLACE with an explicit Id overwrites the existing row that has this key.
        // Without Id, SQLite assigns a new rowid.
        _stmt.Append("INSERT OR REPLACE INTO Cities (");
        // An Id of 0 or less marks a record not yet stored, so the Id column and its placeholder
        // are left out: 13 columns and placeholders instead of 14.
        if (_rec.Id > 0L) {
            _stmt.Append("Id, ");
        }
        _stmt.Append("GeoNameId, ");
        _stmt.Append("Name, ");
        _stmt.Append("DisplayName, ");
        _stmt.Append("CountryName, ");
        _stmt.Append("Latitude, ");
        _stmt.Append("Longitude, ");
        _stmt.Append("Altitude, ");
        _stmt.Append("TimeZone, ");
        _stmt.Append("LocationBased, ");
        _stmt.Append("LastUpdate, ");
        _stmt.Append("AutoUpdate, ");
        _stmt.Append("UpdateInterval, ");
        _stmt.Append("Enabled");
        if (_rec.Id > 0L) {
            _stmt.Append(") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        } else {
            _stmt.Append(") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        }
        _params.Initialize();
        // The parameter list must follow the column order above exactly, with Id first only when
        // the Id column was included.
        if (_rec.Id > 0L) {
            _params.Add(_rec.Id);
        }
        _params.Add(_rec.GeoNameId);
        _params.Add(_rec.Name);
        _params.Add(_rec.DisplayName);
        _params.Add(_rec.CountryName);
        _params.Add(_rec.Latitude);
        _params.Add(_rec.Longitude);
        _params.Add(_rec.Altitude);
        _params.Add(_rec.TimeZone);
        _params.Add(_rec.LocationBased);
        _params.Add(_rec.LastUpdate);
        _params.Add(_rec.AutoUpdate);
        _params.Add(_rec.UpdateInterval);
        _params.Add(_rec.Enabled);
        _sql.ExecNonQuery2(BA.ObjectToString(_stmt), _params);
        // For a new row, the assigned key is read back with last_insert_rowid on the same
        // connection. It is written into the passed record, which is then returned.
        if (_rec.Id <= 0L) {
            _rec.Id = (long) Double.parseDouble(_sql.ExecQuerySingleResult("SELECT last_insert_rowid()"));
        }
        return _rec;
    }

    public String _saveheaddata(storage._yrheaddata _hrec) throws Exception {
        StringBuilderWrapper _stmt = new StringBuilderWrapper();
        List _params = new List();
        _stmt.Initialize();
        // CityId is the key of YRHeadData, so saving again for the same city replaces its units,
        // position and update time instead of adding a row.
        _stmt.Append("INSERT OR REPLACE INTO YRHeadData (");
        _stmt.Append("CityId, ");
        _stmt.Append("LastUpdate, ");
        _stmt.Append("Latitude, ");
        _stmt.Append("Longitude, ");
        _stmt.Append("Altitude, ");
        _stmt.Append("TempUnit, ");
        _stmt.Append("HumidityUnit, ");
        _stmt.Append("PressureUnit, ");
        _stmt.Append("PrecipUnit");
        _stmt.Append(") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
        _params.Initialize();
        _params.Add(_hrec.CityId);
        _params.Add(_hrec.LastUpdate);
        _params.Add(_hrec.Latitude);
        _params.Add(_hrec.Longitude);
        _params.Add(_hrec.Altitude);
        _params.Add(_hrec.TempUnit);
        _params.Add(_hrec.HumidityUnit);
        _params.Add(_hrec.PressureUnit);
        _params.Add(_hrec.PrecipUnit);
        _sql.ExecNonQuery2(BA.ObjectToString(_stmt), _params);
        return "";
    }

    public String _savepointdata(storage._yrpointdata _precp) throws Exception {
        StringBuilderWrapper _stmt = new StringBuilderWrapper();
        List _params = new List();
        _stmt.Initialize();
        // Replacement relies on the unique index on CityId and ValidAt, so re-saving the same
        // forecast instant overwrites the earlier row.
        _stmt.Append("INSERT OR REPLACE INTO YRPointData (");
        _stmt.Append("CityId, ");
        _stmt.Append("ValidAt, ");
        _stmt.Append("Latitude, ");
        _stmt.Append("Longitude, ");
        _stmt.Append("Altitude, ");
        _stmt.Append("TempValue, ");
        _stmt.Append("WindDirDeg, ");
        _stmt.Append("WindDirName, ");
        _stmt.Append("WindSpeedValue, ");
        _stmt.Append("WindSpeedBeaufort, ");
        _stmt.Append("HumidityValue, ");
        _stmt.Append("PressureValue, ");
        _stmt.Append("Cloudiness, ");
        _stmt.Append("Fog, ");
        _stmt.Append("LowClouds, ");
        _stmt.Append("MediumClouds, ");
        _stmt.Append("HighClouds, ");
        _stmt.Append("DewpointTempValue");
        // Eighteen columns, eighteen placeholders and eighteen parameters, all in the same order.
        _stmt.Append(") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        _params.Initialize();
        _params.Add(_precp.CityId);
        _params.Add(_precp.ValidAt);
        _params.Add(_precp.Latitude);
        _params.Add(_precp.Longitude);
        _params.Add(_precp.Altitude);
        _params.Add(_precp.TempValue);
        _params.Add(_precp.WindDirDeg);
        _params.Add(_precp.WindDirName);
        _params.Add(_precp.WindSpeedValue);
        _params.Add(_precp.WindSpeedBeaufort);
        _params.Add(_precp.HumidityValue);
        _params.Add(_precp.PressureValue);
        _params.Add(_precp.Cloudiness);
        _params.Add(_precp.Fog);
        _params.Add(_precp.LowClouds);
        _params.Add(_precp.MediumClouds);
        _params.Add(_precp.HighClouds);
        _params.Add(_precp.DewpointTempValue);
        _sql.ExecNonQuery2(BA.ObjectToString(_stmt), _params);
        return "";
    }

    public String _saverangedata(storage._yrrangedata _prng) throws Exception {
        StringBuilderWrapper _stmt = new StringBuilderWrapper();
        List _params = new List();
        SQL.CursorWrapper _cur = new SQL.CursorWrapper();
        // without a symbol the previously stored symbol is reused, if there is one
        if (_prng.Symbol == 0) {
            // Looks for a stored row with the same CityId, ValidFrom and ValidTo, passing the key
            // values as strings.
            _cur.setObject(_sql.ExecQuery2("SELECT Symbol, SymbolText FROM YrRangeData where CityId = ? AND ValidFrom = ? AND ValidTo = ?",
                    new String[]{BA.NumberToString(_prng.CityId), BA.NumberToString(_prng.ValidFrom),
                            BA.NumberToString(_prng.ValidTo)}));
            // With no earlier row there is no symbol to use at all, so nothing is written and the
            // method returns early.
            if (_cur.getRowCount() <= 0) {
                _util._logwarning(getActivityBA(), "No symbol in XML and no old data -> discard");
                _cur.Close();
                return "";
            }
            _cur.setPosition(0);
            // The stored symbol and its text are copied into the passed record, so the caller's
            // record also carries the reused values.
            _prng.Symbol = _cur.GetInt("Symbol");
            _prng.SymbolText = _cur.GetString("SymbolText");
            _util._logwarning(getActivityBA(),
                    "Old symbol from DB used: " + BA.NumberToString(_prng.Symbol) + " - " + _prng.SymbolText);
            _cur.Close();
        }
        _stmt.Initialize();
        // Replacement relies on the unique index on CityId, ValidFrom and ValidTo. The fourteen
        // columns match the fourteen placeholders and parameters below.
        _stmt.Append("INSERT OR REPLACE INTO YrRangeData (");
        _stmt.Append("CityId, ");
        _stmt.Append("ValidFrom, ");
        _stmt.Append("ValidTo, ");
        _stmt.Append("Latitude, ");
        _stmt.Append("Longitude, ");
        _stmt.Append("Altitude, ");
        _stmt.Append("Interval, ");
        _stmt.Append("PrecipValue, ");
        _stmt.Append("PrecipMinValue, ");
        _stmt.Append("PrecipMaxValue, ");
        _stmt.Append("Symbol, ");
        _stmt.Append("SymbolText, ");
        _stmt.Append("TempMinValue, ");
        _stmt.Append("TempMaxValue ");
        _stmt.Append(") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        _params.Initialize();
        _params.Add(_prng.CityId);
        _params.Add(_prng.ValidFrom);
        _params.Add(_prng.ValidTo);
        _params.Add(_prng.Latitude);
        _params.Add(_prng.Longitude);
        _params.Add(_prng.Altitude);
        _params.Add(_prng.Interval);
        _params.Add(_prng.PrecipValue);
        _params.Add(_prng.PrecipMinValue);
        _params.Add(_prng.PrecipMaxValue);
        _params.Add(_prng.Symbol);
        _params.Add(_prng.SymbolText);
        _params.Add(_prng.TempMinValue);
        _params.Add(_prng.TempMaxValue);
        _sql.ExecNonQuery2(BA.ObjectToString(_stmt), _params);
        return "";
    }

    public String _setlocationenabled(boolean _newstate) throws Exception {
        Map _m = new Map();
        _m.Initialize();
        // The filter map selects the row with LocationBased = 1, and only its Enabled column is
        // changed, to the 1 or 0 returned by _booltoint.
        _m.Put("LocationBased", 1);
        _dbutils._updaterecord(getActivityBA(), _sql, "Cities", "Enabled",
                _util._booltoint(getActivityBA(), _newstate), _m);
        return "";
    }

    /**
     * Marks the open transaction as successful. The commit itself happens in _endtransaction.
     */
    public String _transactionsuccessful() throws Exception {
        _util._logtrace(getActivityBA(), "Database.TransactionSuccessful");
        _sql.TransactionSuccessful();
        return "";
    }

    public String _updatedb0_1(SQL sql) throws Exception {
        // Builds the version 1 schema. For each table, the map lists column names and types for
        // _dbutils._createtable and is then cleared and reused for the next table, after which
        // that table's indexes are added.
        Map _m = new Map();
        _m.Initialize();
        _m.Put("Id", _dbutils._db_integer);
        _m.Put("GeoNameId", _dbutils._db_text);
        _m.Put("Name", _dbutils._db_text);
        _m.Put("DisplayName", _dbutils._db_text);
        _m.Put("CountryName", _dbutils._db_text);
        _m.Put("Latitude", _dbutils._db_real);
        _m.Put("Longitude", _dbutils._db_real);
        _m.Put("Altitude", _dbutils._db_integer);
        _m.Put("TimeZone", _dbutils._db_text);
        _m.Put("LocationBased", _dbutils._db_integer);
        _m.Put("LastUpdate", _dbutils._db_integer);
        _m.Put("AutoUpdate", _dbutils._db_integer);
        _m.Put("UpdateInterval", _dbutils._db_integer);
        _m.Put("Enabled", _dbutils._db_integer);
        _util._logdebug(getActivityBA(), "Create Cities Table");
        // Id is the key column of Cities. The final argument is true for Cities, YRPointData and
        // YRRangeData, but false for YRHeadData, whose key is CityId.
        _dbutils._createtable(getActivityBA(), sql, "Cities", _m, "Id", true);
        _dbutils._createindex(getActivityBA(), sql, "Cities", "Cities_idx1", "GeoNameId", false);
        // A row for the device location is inserted right away: disabled, at 0/0, with no
        // automatic update. Because its Id is 0, _savecity assigns the key.
        storage._city _c = new storage._city();
        _c.Initialize();
        _c.GeoNameId = BA.NumberToString(0);
        _c.Name = "Location Based";
        _c.DisplayName = "Location Based";
        _c.CountryName = "Location Based";
        _c.Latitude = 0.0;
        _c.Longitude = 0.0;
        _c.Altitude = 0;
        _c.LocationBased = true;
        _c.LastUpdate = 0L;
        _c.AutoUpdate = false;
        // 60 × TicksPerMinute is 3,600,000 ms, an hourly update interval.
        _c.UpdateInterval = 60 * DateTime.TicksPerMinute;
        _c.Enabled = false;
        _util._logdebug(getActivityBA(), "Insert Location based City");
        _savecity(_c);
        _m.Clear();
        _m.Initialize();
        _m.Put("CityId", _dbutils._db_integer);
        _m.Put("LastUpdate", _dbutils._db_integer);
        _m.Put("Latitude", _dbutils._db_real);
        _m.Put("Longitude", _dbutils._db_real);
        _m.Put("Altitude", _dbutils._db_integer);
        _m.Put("TempUnit", _dbutils._db_text);
        _m.Put("HumidityUnit", _dbutils._db_text);
        _m.Put("PressureUnit", _dbutils._db_text);
        _m.Put("PrecipUnit", _dbutils._db_text);
        _util._logdebug(getActivityBA(), "Create YRHeadData Table");
        _dbutils._createtable(getActivityBA(), sql, "YRHeadData", _m, "CityId", false);
        // A unique index on CityId keeps at most one head row per city.
        _dbutils._createindex(getActivityBA(), sql, "YRHeadData", "YRHD_Index1", "CityId", true);
        _m.Clear();
        _m.Initialize();
        _m.Put("Id", _dbutils._db_integer);
        _m.Put("CityId", _dbutils._db_integer);
        _m.Put("ValidAt", _dbutils._db_integer);
        _m.Put("TempValue", _dbutils._db_real);
        _m.Put("WindDirDeg", _dbutils._db_real);
        _m.Put("WindDirName", _dbutils._db_text);
        _m.Put("WindSpeedValue", _dbutils._db_real);
        _m.Put("WindSpeedBeaufort", _dbutils._db_integer);
        _m.Put("HumidityValue", _dbutils._db_real);
        _m.Put("PressureValue", _dbutils._db_real);
        _m.Put("Cloudiness", _dbutils._db_real);
        _m.Put("Fog", _dbutils._db_real);
        _m.Put("LowClouds", _dbutils._db_real);
        _m.Put("MediumClouds", _dbutils._db_real);
        _m.Put("HighClouds", _dbutils._db_real);
        _util._logdebug(getActivityBA(), "Create YRPointData Table");
        _dbutils._createtable(getActivityBA(), sql, "YRPointData", _m, "Id", true);
        // The unique index on CityId and ValidAt lets INSERT OR REPLACE overwrite an existing
        // forecast point. The ValidAt index supports the age-based delete.
        _dbutils._createindex(getActivityBA(), sql, "YRPointData", "YRPD_Index1", "CityId, ValidAt", true);
        _dbutils._createindex(getActivityBA(), sql, "YRPointData", "YRPD_Index2", "ValidAt", false);
        _m.Clear();
        _m.Initialize();
        _m.Put("Id", _dbutils._db_integer);
        _m.Put("CityId", _dbutils._db_integer);
        _m.Put("ValidFrom", _dbutils._db_integer);
        _m.Put("ValidTo", _dbutils._db_integer);
        _m.Put("Interval", _dbutils._db_integer);
        _m.Put("PrecipValue", _dbutils._db_real);
        _m.Put("PrecipMinValue", _dbutils._db_real);
        _m.Put("PrecipMaxValue", _dbutils._db_real);
        _m.Put("Symbol", _dbutils._db_integer);
        _m.Put("SymbolText", _dbutils._db_text);
        _util._logdebug(getActivityBA(), "Create YRRangeData Table");
        _dbutils._createtable(getActivityBA(), sql, "YRRangeData", _m, "Id", true);
        // The unique index on CityId, ValidFrom and ValidTo backs replacement. The separate
        // ValidTo and ValidFrom indexes support the age-based delete and the joins on ValidFrom.
        _dbutils._createindex(getActivityBA(), sql, "YRRangeData", "YRRD_Index1", "CityId, ValidFrom, ValidTo", true);
        _dbutils._createindex(getActivityBA(), sql, "YRRangeData", "YRRD_Index2", "ValidTo", false);
        _dbutils._createindex(getActivityBA(), sql, "YRRangeData", "YRRD_Index3", "ValidFrom", false);
        // The version is written only after all tables, indexes and the location row exist.
        _dbutils._setdbversion(getActivityBA(), sql, 1);
        return "";
    }

    public String _updatedb1_2(SQL sql) throws Exception {
        Map _m = new Map();
        _m.Initialize();
        // Enables the location-based city. This runs on _sql, which _initialize has already
        // opened.
        _setlocationenabled(true);
        // YRPointData is dropped and recreated with Latitude, Longitude and Altitude columns, so
        // every stored point is discarded. YRRangeData gets the same treatment below.
        _dbutils._droptable(getActivityBA(), sql, "YRPointData");
        _m.Clear();
        _m.Initialize();
        _m.Put("Id", _dbutils._db_integer);
        _m.Put("CityId", _dbutils._db_integer);
        _m.Put("ValidAt", _dbutils._db_integer);
        _m.Put("Latitude", _dbutils._db_real);
        _m.Put("Longitude", _dbutils._db_real);
        _m.Put("Altitude", _dbutils._db_integer);
        _m.Put("TempValue", _dbutils._db_real);
        _m.Put("WindDirDeg", _dbutils._db_real);
        _m.Put("WindDirName", _dbutils._db_text);
        _m.Put("WindSpeedValue", _dbutils._db_real);
        _m.Put("WindSpeedBeaufort", _dbutils._db_integer);
        _m.Put("HumidityValue", _dbutils._db_real);
        _m.Put("PressureValue", _dbutils._db_real);
        _m.Put("Cloudiness", _dbutils._db_real);
        _m.Put("Fog", _dbutils._db_real);
        _m.Put("LowClouds", _dbutils._db_real);
        _m.Put("MediumClouds", _dbutils._db_real);
        _m.Put("HighClouds", _dbutils._db_real);
        _util._logdebug(getActivityBA(), "Create YRPointData Table");
        _dbutils._createtable(getActivityBA(), sql, "YRPointData", _m, "Id", true);
        _dbutils._createindex(getActivityBA(), sql, "YRPointData", "YRPD_Index1", "CityId, ValidAt", true);
        _dbutils._createindex(getActivityBA(), sql, "YRPointData", "YRPD_Index2", "ValidAt", false);
        _dbutils._droptable(getActivityBA(), sql, "YRRangeData");
        _m.Clear();
        _m.Initialize();
        _m.Put("Id", _dbutils._db_integer);
        _m.Put("CityId", _dbutils._db_integer);
        _m.Put("ValidFrom", _dbutils._db_integer);
        _m.Put("ValidTo", _dbutils._db_integer);
        _m.Put("Latitude", _dbutils._db_real);
        _m.Put("Longitude", _dbutils._db_real);
        _m.Put("Altitude", _dbutils._db_integer);
        _m.Put("Interval", _dbutils._db_integer);
        _m.Put("PrecipValue", _dbutils._db_real);
        _m.Put("PrecipMinValue", _dbutils._db_real);
        _m.Put("PrecipMaxValue", _dbutils._db_real);
        _m.Put("Symbol", _dbutils._db_integer);
        _m.Put("SymbolText", _dbutils._db_text);
        _util._logdebug(getActivityBA(), "Create YRRangeData Table");
        _dbutils._createtable(getActivityBA(), sql, "YRRangeData", _m, "Id", true);
        _dbutils._createindex(getActivityBA(), sql, "YRRangeData", "YRRD_Index1", "CityId, ValidFrom, ValidTo", true);
        _dbutils._createindex(getActivityBA(), sql, "YRRangeData", "YRRD_Index2", "ValidTo", false);
        _dbutils._createindex(getActivityBA(), sql, "YRRangeData", "YRRD_Index3", "ValidFrom", false);
        storage._city _c = new storage._city();
        // The location row from version 1 is renamed to Current location, the text the city
        // readers translate. It is saved with its existing Id, so the row is replaced rather than
        // duplicated.
        _c = _getlocationbasedcity();
        _c.Name = "Current location";
        _savecity(_c);
        _dbutils._setdbversion(getActivityBA(), sql, 2);
        return "";
    }

    public String _updatedb2_3(SQL sql) throws Exception {
        new Map().Initialize();
        // Columns are added in place, so existing rows keep their data and hold NULL in the new
        // REAL columns.
        _sql.ExecNonQuery("ALTER TABLE YRRangeData ADD COLUMN TempMinValue REAL;");
        _sql.ExecNonQuery("ALTER TABLE YRRangeData ADD COLUMN TempMaxValue REAL;");
        _sql.ExecNonQuery("ALTER TABLE YRPointData ADD COLUMN DewpointTempValue REAL;");
        _dbutils._setdbversion(getActivityBA(), sql, 3);
        return "";
    }

    @Override
    public Object callSub(String method, Object sender, Object[] args) throws Exception {
        // Stores the sender and returns SubNotFound for every name, so no sub is dispatched
        // directly from here.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

    /**
     * A state machine for GetWeatherData. Each case does one step, sets the next state, and either
     * continues the loop or returns after a WaitFor. The next resume arrives with the awaited
     * value in result[0].
     */
    public static class ResumableSub_GetWeatherData extends BA.ResumableSub {
        /**
         * The locals are kept as fields so they survive between resume calls.
         */
        storage._weatherdata _wd = null;
        storage._city _mycity = null;
        storage._yrheaddata _head = null;
        storage._wdcurrentcondition _cc = null;
        List _qd = null;
        List _dn = null;
        List _hr = null;
        database parent;
        String _pid;

        public ResumableSub_GetWeatherData(database parent, String _pid) {
            this.parent = parent;
            this._pid = _pid;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    // Reached only after the sub has already delivered its value. A further resume
                    // just returns null again.
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        parent._util._logtrace(parent.getActivityBA(), "Database.GetWeatherData: " + _pid);
                        _wd = new storage._weatherdata();
                        _mycity = new storage._city();
                        // After the WaitFor the state is set to 11, so the next resume lands in
                        // case 11. That case stores the head record and falls back to case 1.
                        Common.WaitFor("complete", ba, this, parent._getheaddata(_pid));
                        state = 11;
                        return;
                    case 1:
                        state = 10;
                        // Without a head row there is no forecast for the city, and case 9 makes
                        // the result Null.
                        if (_head != null) {
                            state = 3;
                            continue;
                        }
                        state = 9;
                        continue;
                    case 3:
                        state = 4;
                        parent._util._logdebug(parent.getActivityBA(), "Update WDMap weatherdata for City: " + _pid);
                        // The id arrives as text. Parsing it as a double and truncating turns "12"
                        // into 12.
                        _mycity = parent._getcitybyid((long) Double.parseDouble(_pid));
                        _wd.Initialize();
                        _wd.CityId = _pid;
                        // hasData is set before the current condition is known. If the current
                        // condition comes back Null, case 6 returns Null anyway.
                        _wd.hasData = true;
                        Common.WaitFor("complete", ba, this, parent._getcurrentcondition(_mycity, _head));
                        state = 12;
                        return;
                    case 4:
                        state = 7;
                        // A missing current condition ends the chain early with Null, skipping the
                        // quarter-day, day/night and hourly loading.
                        if (_wd.CC == null) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        parent._util._logdebug(parent.getActivityBA(), "No current condition => exit");
                        Common.ReturnFromResumableSub(this, Common.Null);
                        return;
                    case 7:
                        state = 10;
                        // Quarter-day data is loaded first because the day/night summary in case
                        // 13 is computed from it.
                        Common.WaitFor("complete", ba, this, parent._getquarterdaydata(_pid, _head));
                        state = 13;
                        return;
                    case 9:
                        state = 10;
                        parent._util._logdebug(parent.getActivityBA(), "No weatherdata available");
                        _wd = (storage._weatherdata) Common.Null;
                        continue;
                    case 10:
                        state = -1;
                        Common.ReturnFromResumableSub(this, _wd);
                        return;
                    case 11:
                        state = 1;
                        // result[0] carries the head record delivered by ResumableSub_GetHeadData,
                        // or Null.
                        _head = (storage._yrheaddata) result[0];
                        continue;
                    case 12:
                        state = 4;
                        _cc = (storage._wdcurrentcondition) result[0];
                        _wd.CC = _cc;
                        continue;
                    case 13:
                        state = 10;
                        _qd = (List) result[0];
                        _wd.QuarterDay = _qd;
                        // The day/night step receives the quarter-day list just stored rather than
                        // running a new query.
                        Common.WaitFor("complete", ba, this, parent._getdaynightdata(_mycity, _wd.QuarterDay));
                        state = 14;
                        return;
                    case 14:
                        state = 10;
                        _dn = (List) result[0];
                        _wd.DayNight = _dn;
                        Common.WaitFor("complete", ba, this, parent._gethourlydata(_mycity, _head));
                        state = 15;
                        return;
                    case 15:
                        state = 10;
                        _hr = (List) result[0];
                        _wd.Hourly = _hr;
                        // lastRefresh is the time this record was assembled, in milliseconds.
                        // lastDownload is copied from the head row's LastUpdate.
                        _wd.lastRefresh = DateTime.getNow();
                        _wd.lastDownload = _head.LastUpdate;
                        parent._util._logdebug(parent.getActivityBA(),
                                "Entries QuarterDay: " + BA.NumberToString(_wd.QuarterDay.getSize()));
                        parent._util._logdebug(parent.getActivityBA(),
                                "Entries DayNight: " + BA.NumberToString(_wd.DayNight.getSize()));
                        parent._util._logdebug(parent.getActivityBA(),
                                "Entries Hourly: " + BA.NumberToString(_wd.Hourly.getSize()));
                        Common.ReturnFromResumableSub(this, _wd);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Loads six-hour forecasts from today's logical date onward and keeps one row per date and
     * period, choosing the best-scored row.
     */
    public static class ResumableSub_GetQuarterDayData extends BA.ResumableSub {
        /**
         * limit21 and step21 hold the for-loop bounds across resume calls.
         */
        int limit21;
        int step21;
        List _ret = null;
        StringBuilderWrapper _stmt = null;
        Object _senderfilter = null;
        boolean _success = false;
        SQL.ResultSetWrapper _cur = null;
        int _oldperiod = 0;
        int _i = 0;
        storage._wdquarterday _quarterday = null;
        storage._wdvalues _values = null;
        storage._wdwind _wind = null;
        database parent;
        String _pid;
        storage._yrheaddata _phead;

        public ResumableSub_GetQuarterDayData(database parent, String _pid, storage._yrheaddata _phead) {
            this.parent = parent;
            this._pid = _pid;
            this._phead = _phead;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        parent._util._logtrace(parent.getActivityBA(), "Database.GetQuarterDayData: " + _pid);
                        _ret = new List();
                        _stmt = new StringBuilderWrapper();
                        _stmt.Initialize();
                        _stmt.Append("SELECT p.*, r.*");
                        // Period is the bucket plus one, modulo 4. With the 3-hour backward shift,
                        // blocks starting at local 00, 06, 12 and 18 get Period 0, 1, 2 and 3. The
                        // next line's SmartPeriod for the same blocks is 3, 0, 1 and 2.
                        _stmt.Append(", (" + parent._buildperiodcase("ValidFrom", "localtime", 6) + " + 1) % 4 As Period ");
                        _stmt.Append(", " + parent._buildperiodcase("ValidFrom", "localtime", 6) + " As SmartPeriod ");
                        _stmt.Append(", " + parent._buildscorecase("ValidFrom", "localtime") + " As Score ");
                        // LogicalDate shifts 3 hours forward and SmartLogicalDate 3 hours back. A
                        // block starting at local 00:00 on the 5th has LogicalDate the 5th but
                        // SmartLogicalDate the 4th, so the hours before dawn belong to the
                        // previous day's night.
                        _stmt.Append(", " + parent._builddateexpression("ValidFrom", "localtime", false, 6)
                                + " As LogicalDate ");
                        _stmt.Append(", " + parent._builddateexpression("ValidFrom", "localtime", true, 6)
                                + " As SmartLogicalDate ");
                        _stmt.Append(" from YrPointData p, YrRangeData r");
                        // Each point is joined to the range that starts at the same instant. Only
                        // 6-hour ranges are used, and only logical dates from today's local start
                        // of day onward.
                        _stmt.Append(" where p.CityId = ? AND p.CityId = r.CityId AND LogicalDate >= date('now', 'localtime', 'start of day') AND p.ValidAt = r.ValidFrom and r.interval = 6");
                        // Within each date and period the highest Score comes first, so the row
                        // aligned to the block start is used. ValidFrom breaks ties.
                        _stmt.Append(" order by LogicalDate, Period, Score desc, ValidFrom");
                        parent._util._logdebug(parent.getActivityBA(), _stmt.ToString());
                        // Runs the query in the background. The returned sender filter ties the
                        // WaitFor below to the completion event of this particular query.
                        _senderfilter = parent._sql.ExecQueryAsync(ba, "SQL", _stmt.ToString(),
                                Common.ArrayToList(new String[]{_pid}));
                        Common.WaitFor("sql_querycomplete", ba, this, _senderfilter);
                        // Case 25 stores the success flag and result set, and case 1 then branches
                        // on the flag.
                        state = 25;
                        return;
                    case 1:
                        state = 24;
                        if (_success) {
                            state = 3;
                            continue;
                        }
                        state = 23;
                        continue;
                    case 3:
                        state = 4;
                        _ret.Initialize();
                        _oldperiod = 0;
                        // -1 matches no period, so the first row always starts a new entry.
                        _oldperiod = -1;
                        continue;
                    case 4:
                        state = 21;
                        step21 = 1;
                        // The loop runs over rows 0 to count-1. An empty result skips it, and an
                        // empty initialized list is returned.
                        limit21 = _cur.getRowCount() - 1;
                        _i = 0;
                        state = 26;
                        continue;
                    case 6:
                        state = 7;
                        // A record is built for every row, even rows that are skipped later, so an
                        // entry already in the list is never reused.
                        _quarterday = new storage._wdquarterday();
                        _quarterday.Initialize();
                        _cur.setPosition(_i);
                        continue;
                    case 7:
                        // only the first (best scored) record of each period is used
                        state = 20;
                        if (_oldperiod != _cur.GetInt("Period")) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 10;
                        // Seconds from the database are multiplied by 1000 to get the milliseconds
                        // that DateTime works with.
                        _quarterday.ValidFrom = _cur.GetLong("ValidFrom") * 1000L;
                        _quarterday.ValidTo = _cur.GetLong("ValidTo") * 1000L;
                        _quarterday.LogicalDay = _cur.GetString("LogicalDate");
                        _quarterday.SmartLogicalDay = _cur.GetString("SmartLogicalDate");
                        _quarterday.Period = _cur.GetInt("Period");
                        _quarterday.SmartPeriod = _cur.GetInt("SmartPeriod");
                        _quarterday.Altitude = _cur.GetInt("Altitude");
                        _quarterday.Latitude = _cur.GetDouble("Latitude");
                        _quarterday.Longitude = _cur.GetDouble("Longitude");
                        continue;
                    case 10:
                        state = 15;
                        // Periods 1 and 2 (the blocks starting at 06:00 and 12:00) count as day;
                        // periods 0 and 3 count as night.
                        if (_quarterday.Period != 0 && _quarterday.Period != 3) {
                            state = 14;
                            continue;
                        }
                        state = 12;
                        continue;
                    case 12:
                        state = 15;
                        _quarterday.isDay = false;
                        continue;
                    case 14:
                        state = 15;
                        _quarterday.isDay = true;
                        continue;
                    case 15:
                        state = 16;
                        _values = new storage._wdvalues();
                        _values.Initialize();
                        _wind = new storage._wdwind();
                        _wind.Initialize();
                        // The result set's underlying Cursor is wrapped as a CursorWrapper for
                        // _fillvalues and is still positioned at row _i.
                        parent._fillvalues((SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                                (Cursor) _cur.getObject()), _phead, _values, _wind, _quarterday.isDay);
                        _quarterday.Values = _values;
                        _quarterday.Values.Wind = _wind;
                        continue;
                    case 16:
                        state = 19;
                        if (!_quarterday.isDay) {
                            state = 18;
                        }
                        continue;
                    case 18:
                        // night symbols are offset by 100
                        state = 19;
                        _quarterday.Values.Symbol = _quarterday.Values.Symbol + 100;
                        continue;
                    case 19:
                        state = 20;
                        _ret.Add(_quarterday);
                        continue;
                    case 20:
                        state = 27;
                        // Updated after every row, so later rows of the same period are skipped
                        // until the period changes.
                        _oldperiod = _cur.GetInt("Period");
                        continue;
                    case 21:
                        state = 24;
                        continue;
                    case 23:
                        state = 24;
                        parent._util._logerror(parent.getActivityBA(),
                                BA.ObjectToString(Common.LastException(parent.getActivityBA())));
                        // When the query fails, the error is logged and a list wrapping Null is
                        // returned.
                        _ret.setObject((java.util.List) Common.Null);
                        continue;
                    case 24:
                        state = -1;
                        // The cursor is closed on the way out, on the success path and on the
                        // failure path alike.
                        _cur.Close();
                        Common.ReturnFromResumableSub(this, _ret);
                        return;
                    case 25:
                        state = 1;
                        _success = (Boolean) result[0];
                        _cur = (SQL.ResultSetWrapper) result[1];
                        continue;
                    case 26:
                        state = 21;
                        // A generic for-loop test that handles either step sign. Only step 1 is
                        // used here.
                        if (step21 > 0 && _i <= limit21 || step21 < 0 && _i >= limit21) {
                            state = 6;
                        }
                        continue;
                    case 27:
                        state = 26;
                        _i = _i + 0 + step21;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Loads the forecasts of the shortest stored interval from today in the city's zone onward.
     * Day or night is decided from each row's sunrise and sunset.
     */
    public static class ResumableSub_GetHourlyData extends BA.ResumableSub {
        int limit26;
        int step26;
        List _ret = null;
        StringBuilderWrapper _stmt = null;
        AHTimezone _tz = null;
        long _sunrise = 0L;
        long _sunset = 0L;
        Object _senderfilter = null;
        boolean _success = false;
        SQL.ResultSetWrapper _cur = null;
        int _oldinterval = 0;
        int _i = 0;
        storage._wdhourly _hourly = null;
        storage._wdvalues _values = null;
        storage._wdwind _wind = null;
        database parent;
        storage._city _pcity;
        storage._yrheaddata _phead;

        public ResumableSub_GetHourlyData(database parent, storage._city _pcity, storage._yrheaddata _phead) {
            this.parent = parent;
            this._pcity = _pcity;
            this._phead = _phead;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        parent._util._logtrace(parent.getActivityBA(),
                                "Database.GetHourlyData: " + BA.NumberToString(_pcity.Id));
                        _ret = new List();
                        _stmt = new StringBuilderWrapper();
                        _tz = new AHTimezone();
                        _sunrise = 0L;
                        _sunset = 0L;
                        // The city's time zone, used to compute the start-of-day offset for the
                        // SQL filter.
                        _tz.Initialize2(_pcity.TimeZone);
                        _stmt.Initialize();
                        _stmt.Append("SELECT p.*, r.*");
                        // With interval 1 there is no shift, so Period is (bucket + 1) % 4: hours
                        // 00–05 give 1, 06–11 give 2, 12–17 give 3 and 18–23 give 0.
                        _stmt.Append(", (" + parent._buildperiodcase("ValidFrom", "localtime", 1) + " + 1) % 4 As Period ");
                        _stmt.Append(", " + parent._buildperiodcase("ValidFrom", "localtime", 1) + " As SmartPeriod ");
                        _stmt.Append(", " + parent._builddateexpression("ValidFrom", "localtime", false, 1)
                                + " As LogicalDate ");
                        // SmartLogicalDate is built with interval 12, a 6-hour backward shift. A
                        // row at 05:00 on the 5th is dated the 4th, while one at 06:00 stays on
                        // the 5th.
                        _stmt.Append(", " + parent._builddateexpression("ValidFrom", "localtime", true, 12)
                                + " As SmartLogicalDate ");
                        _stmt.Append(" from YrPointData p, YrRangeData r");
                        // The zone offset is divided by 3,600,000 ms per hour, so 7,200,000
                        // becomes 2. The SQL cutoff is then the start of today in the city's zone
                        // rather than the device's zone.
                        double _offset = _tz.GetOffset(DateTime.getNow());
                        _stmt.Append(" where p.CityId = ? AND p.CityId = r.CityId AND LogicalDate >= date('now', 'utc', '"
                                + BA.NumberToString(_offset / 3.6E06)
                                + " hours', 'start of day') AND p.ValidAt = r.ValidFrom");
                        // Ordering by Interval first puts every row of the smallest interval at
                        // the top, which the interval check inside the loop relies on.
                        _stmt.Append(" order by Interval, LogicalDate, ValidFrom");
                        parent._util._logdebug(parent.getActivityBA(), _stmt.ToString());
                        _senderfilter = parent._sql.ExecQueryAsync(ba, "SQL", _stmt.ToString(),
                                Common.ArrayToList(new String[]{BA.NumberToString(_pcity.Id)}));
                        Common.WaitFor("sql_querycomplete", ba, this, _senderfilter);
                        state = 31;
                        return;
                    case 1:
                        state = 30;
                        if (_success) {
                            state = 3;
                            continue;
                        }
                        state = 29;
                        continue;
                    case 3:
                        state = 4;
                        _ret.Initialize();
                        _oldinterval = 0;
                        _oldinterval = -1;
                        continue;
                    case 4:
                        state = 27;
                        // With no rows the loop is skipped and an empty list is returned.
                        if (_cur.getRowCount() > 0) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        _cur.setPosition(0);
                        // The first row's interval is the one kept. Case 10 stops at the first row
                        // whose interval differs.
                        _oldinterval = _cur.GetInt("Interval");
                        continue;
                    case 7:
                        state = 26;
                        step26 = 1;
                        limit26 = _cur.getRowCount() - 1;
                        _i = 0;
                        state = 32;
                        continue;
                    case 9:
                        state = 10;
                        _hourly = new storage._wdhourly();
                        _cur.setPosition(_i);
                        continue;
                    case 10:
                        state = 15;
                        if (_oldinterval != _cur.GetInt("Interval")) {
                            state = 12;
                        }
                        continue;
                    case 12:
                        // only rows of the first interval are used, leave the loop
                        state = 26;
                        continue;
                    case 15:
                        state = 16;
                        _hourly.Initialize();
                        _hourly.ValidAt = _cur.GetLong("ValidAt") * 1000L;
                        // Sunrise and sunset are computed for each row's own instant, using the
                        // city's position and time zone.
                        _sunrise = parent._util._getsunrise(parent.getActivityBA(), _hourly.ValidAt, _pcity.Latitude,
                                _pcity.Longitude, _pcity.TimeZone);
                        _sunset = parent._util._getsunset(parent.getActivityBA(), _hourly.ValidAt, _pcity.Latitude,
                                _pcity.Longitude, _pcity.TimeZone);
                        _hourly.ValidFrom = _cur.GetLong("ValidFrom") * 1000L;
                        _hourly.ValidTo = _cur.GetLong("ValidTo") * 1000L;
                        _hourly.LogicalDay = _cur.GetString("LogicalDate");
                        _hourly.SmartLogicalDay = _cur.GetString("SmartLogicalDate");
                        _hourly.Interval = _cur.GetInt("Interval");
                        _hourly.Period = _cur.GetInt("Period");
                        _hourly.SmartPeriod = _cur.GetInt("SmartPeriod");
                        _hourly.Altitude = _cur.GetInt("Altitude");
                        _hourly.Latitude = _cur.GetDouble("Latitude");
                        _hourly.Longitude = _cur.GetDouble("Longitude");
                        continue;
                    case 16:
                        state = 21;
                        // Only whole hours are compared, inclusive at both ends. With sunrise at
                        // 06:40 and sunset at 20:10, forecasts from 06:00 through 20:59 count as
                        // day.
                        if (DateTime.GetHour(_hourly.ValidAt) >= DateTime.GetHour(_sunrise)
                                && DateTime.GetHour(_hourly.ValidAt) <= DateTime.GetHour(_sunset)) {
                            state = 18;
                            continue;
                        }
                        state = 20;
                        continue;
                    case 18:
                        state = 21;
                        _hourly.isDay = true;
                        continue;
                    case 20:
                        state = 21;
                        _hourly.isDay = false;
                        continue;
                    case 21:
                        state = 22;
                        _values = new storage._wdvalues();
                        _values.Initialize();
                        _wind = new storage._wdwind();
                        _wind.Initialize();
                        // The wrapped cursor still points at row _i, so _fillvalues reads the same
                        // row as the fields above.
                        parent._fillvalues((SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                                (Cursor) _cur.getObject()), _phead, _values, _wind, _hourly.isDay);
                        _hourly.Values = _values;
                        _hourly.Values.Wind = _wind;
                        continue;
                    case 22:
                        state = 25;
                        if (!_hourly.isDay) {
                            state = 24;
                        }
                        continue;
                    case 24:
                        // night symbols are offset by 100
                        state = 25;
                        _hourly.Values.Symbol = _hourly.Values.Symbol + 100;
                        continue;
                    case 25:
                        state = 33;
                        _ret.Add(_hourly);
                        continue;
                    case 26:
                        state = 27;
                        continue;
                    case 27:
                        state = 30;
                        continue;
                    case 29:
                        state = 30;
                        parent._util._logerror(parent.getActivityBA(),
                                BA.ObjectToString(Common.LastException(parent.getActivityBA())));
                        // When the query fails, the error is logged and a list wrapping Null is
                        // returned.
                        _ret.setObject((java.util.List) Common.Null);
                        continue;
                    case 30:
                        state = -1;
                        _cur.Close();
                        Common.ReturnFromResumableSub(this, _ret);
                        return;
                    case 31:
                        state = 1;
                        _success = (Boolean) result[0];
                        _cur = (SQL.ResultSetWrapper) result[1];
                        continue;
                    case 32:
                        state = 26;
                        if (step26 > 0 && _i <= limit26 || step26 < 0 && _i >= limit26) {
                            state = 9;
                        }
                        continue;
                    case 33:
                        state = 32;
                        _i = _i + 0 + step26;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Reads a city's head row asynchronously. It returns the head record, or Null when the row is
     * missing or the query fails.
     */
    public static class ResumableSub_GetHeadData extends BA.ResumableSub {
        SQL.ResultSetWrapper _curhead = null;
        storage._yrheaddata _head = null;
        Object _senderfilter = null;
        boolean _success = false;
        database parent;
        String _pid;

        public ResumableSub_GetHeadData(database parent, String _pid) {
            this.parent = parent;
            this._pid = _pid;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        parent._util._logtrace(parent.getActivityBA(), "Database.GetHeadData");
                        // This placeholder is replaced by the result set delivered with the query
                        // result in case 13.
                        _curhead = new SQL.ResultSetWrapper();
                        _head = new storage._yrheaddata();
                        _head.Initialize();
                        _senderfilter = parent._sql.ExecQueryAsync(ba, "SQL",
                                "SELECT LastUpdate, Latitude, Longitude, Altitude, CityId, HumidityUnit, PrecipUnit, PressureUnit, TempUnit from YrHeadData where CityId = ?",
                                Common.ArrayToList(new String[]{_pid}));
                        Common.WaitFor("sql_querycomplete", ba, this, _senderfilter);
                        state = 13;
                        return;
                    case 1:
                        state = 12;
                        if (_success) {
                            state = 3;
                            continue;
                        }
                        state = 11;
                        continue;
                    case 3:
                        state = 4;
                        continue;
                    case 4:
                        state = 9;
                        // Only the first row is read; the unique index on CityId allows at most
                        // one.
                        if (_curhead.getRowCount() > 0) {
                            state = 6;
                            continue;
                        }
                        state = 8;
                        continue;
                    case 6:
                        state = 9;
                        _curhead.setPosition(0);
                        _head.LastUpdate = _curhead.GetLong("LastUpdate");
                        _head.Latitude = _curhead.GetDouble("Latitude");
                        _head.Longitude = _curhead.GetDouble("Longitude");
                        _head.Altitude = _curhead.GetInt("Altitude");
                        // CityId is read as text and parsed, so a stored 12 becomes the int 12.
                        _head.CityId = (int) Double.parseDouble(_curhead.GetString("CityId"));
                        _head.HumidityUnit = _curhead.GetString("HumidityUnit");
                        _head.PrecipUnit = _curhead.GetString("PrecipUnit");
                        _head.PressureUnit = _curhead.GetString("PressureUnit");
                        _head.TempUnit = _curhead.GetString("TempUnit");
                        continue;
                    case 8:
                        state = 9;
                        _head = (storage._yrheaddata) Common.Null;
                        continue;
                    case 9:
                        state = 12;
                        // The result set is closed in both the found and the not-found branches
                        // before the head record is returned.
                        _curhead.Close();
                        continue;
                    case 11:
                        state = 12;
                        parent._util._logerror(parent.getActivityBA(),
                                BA.ObjectToString(Common.LastException(parent.getActivityBA())));
                        // When the query fails, the error is logged and Null is returned at once.
                        Common.ReturnFromResumableSub(this, Common.Null);
                        return;
                    case 12:
                        state = -1;
                        Common.ReturnFromResumableSub(this, _head);
                        return;
                    case 13:
                        state = 1;
                        _success = (Boolean) result[0];
                        _curhead = (SQL.ResultSetWrapper) result[1];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Folds the quarter-day list into one record per SmartLogicalDay. Periods 1 and 2 feed the day
     * part, and periods 0 and 3 feed the night part.
     */
    public static class ResumableSub_GetDayNightData extends BA.ResumableSub {
        int limit10;
        int step10;
        List _ret = null;
        /**
         * Starts empty so that the first list entry always opens a new day.
         */
        String _oldlogicalday = "";
        AHDateTime _dt = null;
        storage._wddaynight _daynight = null;
        boolean _hasdaypart = false;
        boolean _hasnightpart = false;
        int _i = 0;
        storage._wdquarterday _quarterday = null;
        storage._wdvalues _daypart = null;
        storage._wdvalues _nightpart = null;
        storage._wdwind _daywind = null;
        storage._wdwind _nightwind = null;
        database parent;
        storage._city _pcity;
        List _pqdaylist;

        public ResumableSub_GetDayNightData(database parent, storage._city _pcity, List _pqdaylist) {
            this.parent = parent;
            this._pcity = _pcity;
            this._pqdaylist = _pqdaylist;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        parent._util._logtrace(parent.getActivityBA(),
                                "Database.GetDayNightData: " + BA.NumberToString(_pcity.Id));
                        _ret = new List();
                        _oldlogicalday = "";
                        _dt = new AHDateTime();
                        _ret.Initialize();
                        _dt.Initialize();
                        // This pattern parses the SmartLogicalDay strings that the quarter-day
                        // query produced.
                        _dt.setPattern("yyyy-MM-dd");
                        _daynight = new storage._wddaynight();
                        _hasdaypart = false;
                        _hasnightpart = false;
                        continue;
                    case 1:
                        state = 28;
                        step10 = 1;
                        // An empty list skips the loop. Case 28 then adds nothing, and an empty
                        // list is returned.
                        limit10 = _pqdaylist.getSize() - 1;
                        _i = 0;
                        state = 32;
                        continue;
                    case 3:
                        state = 4;
                        _quarterday = new storage._wdquarterday();
                        // The record constructed on the line above is replaced at once; the list
                        // entry is what is used.
                        _quarterday = (storage._wdquarterday) _pqdaylist.Get(_i);
                        continue;
                    case 4:
                        state = 17;
                        // A change of SmartLogicalDay closes the current day record and opens a
                        // new one.
                        if (!_oldlogicalday.equals(_quarterday.SmartLogicalDay)) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        continue;
                    case 7:
                        state = 16;
                        // Before the first day is opened, _daynight is not initialized, so nothing
                        // is stored for the first entry.
                        if (_daynight.IsInitialized) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 10;
                        continue;
                    case 10:
                        // a new logical day starts: store the finished day unless it lies in the past
                        state = 15;
                        // The date compared here is the incoming entry's SmartLogicalDay, parsed
                        // with the yyyy-MM-dd pattern and checked against the current time in
                        // milliseconds.
                        if (_dt.Parse(_quarterday.SmartLogicalDay) >= DateTime.getNow()) {
                            state = 12;
                            continue;
                        }
                        state = 14;
                        continue;
                    case 12:
                        state = 15;
                        // The flags record whether any day period or night period contributed
                        // values to this record.
                        _daynight.HasDayValues = _hasdaypart;
                        _daynight.HasNightValues = _hasnightpart;
                        _ret.Add(_daynight);
                        continue;
                    case 14:
                        state = 15;
                        parent._util._logdebug(parent.getActivityBA(), "Date skipped: " + _quarterday.SmartLogicalDay);
                        continue;
                    case 15:
                        state = 16;
                        _hasdaypart = false;
                        // The flags are reset whether the finished day was stored or skipped.
                        _hasnightpart = false;
                        continue;
                    case 16:
                        state = 17;
                        _daynight = new storage._wddaynight();
                        _daypart = new storage._wdvalues();
                        _nightpart = new storage._wdvalues();
                        _daywind = new storage._wdwind();
                        _nightwind = new storage._wdwind();
                        _daynight.Initialize();
                        _daypart.Initialize();
                        _nightpart.Initialize();
                        _daywind.Initialize();
                        _nightwind.Initialize();
                        _daypart.Wind = _daywind;
                        _nightpart.Wind = _nightwind;
                        _daynight.DayValues = _daypart;
                        _daynight.NightValues = _nightpart;
                        // Position, date and sun times come from the first entry of the day.
                        // TimeStamp is the parsed date and feeds the sunrise and sunset
                        // calculation.
                        _daynight.Altitude = _quarterday.Altitude;
                        _daynight.Latitude = _quarterday.Latitude;
                        _daynight.Longitude = _quarterday.Longitude;
                        _daynight.LogicalDay = _quarterday.SmartLogicalDay;
                        _daynight.TimeStamp = _dt.Parse(_quarterday.SmartLogicalDay);
                        _daynight.Sunrise = parent._util._getsunrise(parent.getActivityBA(), _daynight.TimeStamp,
                                _daynight.Latitude, _daynight.Longitude, _pcity.TimeZone);
                        _daynight.Sunset = parent._util._getsunset(parent.getActivityBA(), _daynight.TimeStamp,
                                _daynight.Latitude, _daynight.Longitude, _pcity.TimeZone);
                        _daypart.HumidityUnit = _quarterday.Values.HumidityUnit;
                        _daypart.PrecipUnit = _quarterday.Values.PrecipUnit;
                        _daypart.PressureUnit = _quarterday.Values.PressureUnit;
                        _daypart.TempUnit = _quarterday.Values.TempUnit;
                        // Both parts start from this entry's temperature and feels-like values, so
                        // the Max and Min below compare real values. Starting from the zero of a
                        // freshly initialized record would keep a freezing day's maximum stuck at
                        // 0.
                        _daypart.TempValue = _quarterday.Values.TempValue;
                        _daypart.FeelsLike = _quarterday.Values.FeelsLike;
                        _nightpart.HumidityUnit = _quarterday.Values.HumidityUnit;
                        _nightpart.PrecipUnit = _quarterday.Values.PrecipUnit;
                        _nightpart.PressureUnit = _quarterday.Values.PressureUnit;
                        _nightpart.TempUnit = _quarterday.Values.TempUnit;
                        _nightpart.TempValue = _quarterday.Values.TempValue;
                        _nightpart.FeelsLike = _quarterday.Values.FeelsLike;
                        continue;
                    case 17:
                        // day keeps the maximum, night the minimum temperatures
                        state = 18;
                        _daypart.TempValue = Common.Max(_daypart.TempValue, _quarterday.Values.TempValue);
                        _daypart.FeelsLike = Common.Max(_daypart.FeelsLike, _quarterday.Values.FeelsLike);
                        _nightpart.TempValue = Common.Min(_nightpart.TempValue, _quarterday.Values.TempValue);
                        _nightpart.FeelsLike = Common.Min(_nightpart.FeelsLike, _quarterday.Values.FeelsLike);
                        continue;
                    case 18:
                        state = 21;
                        // When the range row carries a real min/max spread, it widens the
                        // extremes. For example, an entry at 12 with TempMin 8 and TempMax 15
                        // raises a day value below 15 to 15 and lowers a night value above 8 to 8.
                        if (_quarterday.Values.TempMinValue != _quarterday.Values.TempMaxValue) {
                            state = 20;
                        }
                        continue;
                    case 20:
                        state = 21;
                        _daypart.TempValue = Common.Max(_daypart.TempValue, _quarterday.Values.TempMaxValue);
                        _daypart.FeelsLike = Common.Max(_daypart.FeelsLike,
                                parent._util._calcfeelslike(parent.getActivityBA(), _quarterday.Values.TempMaxValue,
                                        _quarterday.Values.Wind.WindSpeedValue,
                                        BA.NumberToString(_quarterday.Values.HumidityValue)));
                        _nightpart.TempValue = Common.Min(_nightpart.TempValue, _quarterday.Values.TempMinValue);
                        _nightpart.FeelsLike = Common.Min(_nightpart.FeelsLike,
                                parent._util._calcfeelslike(parent.getActivityBA(), _quarterday.Values.TempMinValue,
                                        _quarterday.Values.Wind.WindSpeedValue,
                                        BA.NumberToString(_quarterday.Values.HumidityValue)));
                        continue;
                    case 21:
                        state = 24;
                        // Night periods 0 and 3 fall through to case 23. Any other period skips
                        // ahead to the day check in case 24.
                        if (_quarterday.Period != 0 && _quarterday.Period != 3) {
                            continue;
                        }
                        state = 23;
                        continue;
                    case 23:
                        state = 24;
                        _hasnightpart = true;
                        // Precipitation adds up across the part's periods: 0.4 mm in the 18:00
                        // block plus 0.6 mm in the following 00:00 block gives a night total of
                        // 1.0 mm. All other fields are overwritten, so they show the last period
                        // seen.
                        _nightpart.PrecipMaxValue = _nightpart.PrecipMaxValue + _quarterday.Values.PrecipMaxValue;
                        _nightpart.PrecipMinValue = _nightpart.PrecipMinValue + _quarterday.Values.PrecipMinValue;
                        _nightpart.PrecipValue = _nightpart.PrecipValue + _quarterday.Values.PrecipValue;
                        _nightpart.Cloudiness = _quarterday.Values.Cloudiness;
                        _nightpart.Fog = _quarterday.Values.Fog;
                        _nightpart.HighClouds = _quarterday.Values.HighClouds;
                        _nightpart.HumidityValue = _quarterday.Values.HumidityValue;
                        _nightpart.LowClouds = _quarterday.Values.LowClouds;
                        _nightpart.MediumClouds = _quarterday.Values.MediumClouds;
                        _nightpart.PressureValue = _quarterday.Values.PressureValue;
                        _nightpart.Symbol = _quarterday.Values.Symbol;
                        _nightpart.SymbolText = _quarterday.Values.SymbolText;
                        _nightpart.Text = _quarterday.Values.Text;
                        _nightpart.Wind.WindDirDeg = _quarterday.Values.Wind.WindDirDeg;
                        _nightpart.Wind.WindDirName = _quarterday.Values.Wind.WindDirName;
                        _nightpart.Wind.WindSpeedBeaufort = _quarterday.Values.Wind.WindSpeedBeaufort;
                        _nightpart.Wind.WindSpeedName = _quarterday.Values.Wind.WindSpeedName;
                        _nightpart.Wind.WindSpeedValue = _quarterday.Values.Wind.WindSpeedValue;
                        _nightpart.Wind.WindSpeedUnit = _quarterday.Values.Wind.WindSpeedUnit;
                        continue;
                    case 24:
                        state = 27;
                        if (_quarterday.Period != 1 && _quarterday.Period != 2) {
                            continue;
                        }
                        state = 26;
                        continue;
                    case 26:
                        state = 27;
                        _hasdaypart = true;
                        _daypart.PrecipMaxValue = _daypart.PrecipMaxValue + _quarterday.Values.PrecipMaxValue;
                        _daypart.PrecipMinValue = _daypart.PrecipMinValue + _quarterday.Values.PrecipMinValue;
                        _daypart.PrecipValue = _daypart.PrecipValue + _quarterday.Values.PrecipValue;
                        _daypart.Cloudiness = _quarterday.Values.Cloudiness;
                        _daypart.Fog = _quarterday.Values.Fog;
                        _daypart.HighClouds = _quarterday.Values.HighClouds;
                        _daypart.HumidityValue = _quarterday.Values.HumidityValue;
                        _daypart.LowClouds = _quarterday.Values.LowClouds;
                        _daypart.MediumClouds = _quarterday.Values.MediumClouds;
                        _daypart.PressureValue = _quarterday.Values.PressureValue;
                        _daypart.Symbol = _quarterday.Values.Symbol;
                        _daypart.SymbolText = _quarterday.Values.SymbolText;
                        _daypart.Text = _quarterday.Values.Text;
                        _daypart.Wind.WindDirDeg = _quarterday.Values.Wind.WindDirDeg;
                        _daypart.Wind.WindDirName = _quarterday.Values.Wind.WindDirName;
                        _daypart.Wind.WindSpeedBeaufort = _quarterday.Values.Wind.WindSpeedBeaufort;
                        _daypart.Wind.WindSpeedName = _quarterday.Values.Wind.WindSpeedName;
                        _daypart.Wind.WindSpeedValue = _quarterday.Values.Wind.WindSpeedValue;
                        _daypart.Wind.WindSpeedUnit = _quarterday.Values.Wind.WindSpeedUnit;
                        continue;
                    case 27:
                        state = 33;
                        _oldlogicalday = _quarterday.SmartLogicalDay;
                        // Sleep(0) hands control back to the message queue after each entry. The
                        // sub resumes in case 34 and moves on to the next index.
                        Common.Sleep(parent.getActivityBA(), this, 0);
                        state = 34;
                        return;
                    case 28:
                        // store the last day only if it has any values
                        state = 31;
                        // After the loop, the last open day is added only if some period filled
                        // it. Unlike the days closed inside the loop, it is not compared with the
                        // current time.
                        if (!_hasdaypart && !_hasnightpart) {
                            continue;
                        }
                        state = 30;
                        continue;
                    case 30:
                        state = 31;
                        _daynight.HasDayValues = _hasdaypart;
                        _daynight.HasNightValues = _hasnightpart;
                        _ret.Add(_daynight);
                        continue;
                    case 31:
                        state = -1;
                        Common.ReturnFromResumableSub(this, _ret);
                        return;
                    case 32:
                        state = 28;
                        if (step10 > 0 && _i <= limit10 || step10 < 0 && _i >= limit10) {
                            state = 3;
                        }
                        continue;
                    case 33:
                        state = 32;
                        _i = _i + 0 + step10;
                        continue;
                    case 34:
                        state = 33;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Finds the forecast row valid now, or the next one, and fills the current condition from it.
     * When a later row follows, the values are interpolated toward it according to the local time.
     */
    public static class ResumableSub_GetCurrentCondition extends BA.ResumableSub {
        storage._wdcurrentcondition _ret = null;
        storage._wdcurrentcondition _ret2 = null;
        StringBuilderWrapper _stmt1 = null;
        AHDateTime _dt = null;
        AHTimezone _tz = null;
        Object _senderfilter = null;
        boolean _success = false;
        SQL.ResultSetWrapper _cur = null;
        storage._wdvalues _values = null;
        storage._wdvalues _values2 = null;
        storage._wdwind _wind = null;
        storage._wdwind _wind2 = null;
        long _localtime = 0L;
        database parent;
        storage._city _pcity;
        storage._yrheaddata _phead;

        public ResumableSub_GetCurrentCondition(database parent, storage._city _pcity, storage._yrheaddata _phead) {
            this.parent = parent;
            this._pcity = _pcity;
            this._phead = _phead;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        parent._util._logtrace(parent.getActivityBA(),
                                "Database.GetCurrentCondition: " + BA.NumberToString(_pcity.Id));
                        _ret = new storage._wdcurrentcondition();
                        _ret2 = new storage._wdcurrentcondition();
                        _stmt1 = new StringBuilderWrapper();
                        _dt = new AHDateTime();
                        _tz = new AHTimezone();
                        _tz.Initialize2(_pcity.TimeZone);
                        _dt.Initialize();
                        _stmt1.Initialize();
                        _stmt1.Append("SELECT Interval, ValidAt, ValidFrom, ValidTo, p.Latitude, p.Longitude, p.Altitude, TempValue, HumidityValue, PressureValue, Cloudiness, LowClouds, MediumClouds, HighClouds, Fog, PrecipValue, PrecipMaxValue, PrecipMinValue, TempMinValue, TempMaxValue, DewpointTempValue, Symbol, SymbolText, WindDirDeg, WindDirName, WindSpeedBeaufort, WindSpeedValue");
                        _stmt1.Append(", " + parent._buildperiodcase("ValidFrom", "localtime", 1) + " As Period ");
                        _stmt1.Append(" from YrPointData p, YrRangeData r");
                        // The offset is in hours, as in the hourly query. 'now' shifted by it is
                        // compared with ValidFrom and ValidTo, which are stored in Unix seconds.
                        String _offset1 = BA.NumberToString(_tz.GetOffset(DateTime.getNow()) / 3.6E06);
                        String _offset2 = BA.NumberToString(_tz.GetOffset(DateTime.getNow()) / 3.6E06);
                        // A range qualifies if it contains the shifted now or starts after it.
                        // Rows come smallest interval first, then in time order, and LIMIT 2 keeps
                        // the current row plus at most one successor.
                        _stmt1.Append(" where p.CityId = ? AND r.CityId = p.CityId AND (strftime('%s','now', 'utc', '"
                                + _offset1 + " hours') BETWEEN r.ValidFrom AND r.ValidTo OR strftime('%s','now', 'utc', '"
                                + _offset2 + " hours') < r.ValidFrom) AND p.ValidAt = r.ValidFrom");
                        _stmt1.Append(" order by r.Interval, p.ValidAt, r.ValidFrom LIMIT 2");
                        parent._util._logdebug(parent.getActivityBA(), _stmt1.ToString());
                        _senderfilter = parent._sql.ExecQueryAsync(ba, "SQL", _stmt1.ToString(),
                                Common.ArrayToList(new String[]{BA.NumberToString(_pcity.Id)}));
                        Common.WaitFor("sql_querycomplete", ba, this, _senderfilter);
                        // Case 30 also builds the empty result objects and computes _localtime
                        // before case 1 branches on success.
                        state = 30;
                        return;
                    case 1:
                        state = 29;
                        if (_success) {
                            state = 3;
                            continue;
                        }
                        state = 28;
                        continue;
                    case 3:
                        state = 4;
                        continue;
                    case 4:
                        state = 26;
                        // If no row qualifies, a warning is logged and the result becomes Null in
                        // case 25.
                        if (_cur.getRowCount() > 0) {
                            state = 6;
                            continue;
                        }
                        state = 25;
                        continue;
                    case 6:
                        state = 7;
                        _cur.setPosition(0);
                        _ret.Altitude = _cur.GetInt("Altitude");
                        _ret.Interval = _cur.GetInt("Interval");
                        _ret.Latitude = _cur.GetDouble("Latitude");
                        _ret.Longitude = _cur.GetDouble("Longitude");
                        _ret.ValidAt = _cur.GetLong("ValidAt") * 1000L;
                        _ret.ValidFrom = _cur.GetLong("ValidFrom") * 1000L;
                        _ret.ValidTo = _cur.GetLong("ValidTo") * 1000L;
                        // LogicalDay is the plain calendar date of ValidAt, without the period
                        // shifts the list readers use.
                        _dt.setPattern("yyyy-MM-dd");
                        _ret.LogicalDay = _dt.Format(_ret.ValidAt);
                        _ret.Sunrise = parent._util._getsunrise(parent.getActivityBA(), _ret.ValidAt,
                                _pcity.Latitude, _pcity.Longitude, _pcity.TimeZone);
                        _ret.Sunset = parent._util._getsunset(parent.getActivityBA(), _ret.ValidAt,
                                _pcity.Latitude, _pcity.Longitude, _pcity.TimeZone);
                        continue;
                    case 7:
                        state = 12;
                        // It counts as day when the local hour lies between the sunrise hour and
                        // the sunset hour, both inclusive.
                        if (DateTime.GetHour(_localtime) >= DateTime.GetHour(_ret.Sunrise)
                                && DateTime.GetHour(_localtime) <= DateTime.GetHour(_ret.Sunset)) {
                            state = 9;
                            continue;
                        }
                        state = 11;
                        continue;
                    case 9:
                        state = 12;
                        _ret.isDay = true;
                        continue;
                    case 11:
                        state = 12;
                        _ret.isDay = false;
                        continue;
                    case 12:
                        state = 13;
                        // _values and _wind are the objects attached to _ret in case 30, so
                        // _fillvalues writes directly into _ret.Values.
                        parent._fillvalues((SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                                (Cursor) _cur.getObject()), _phead, _values, _wind, _ret.isDay);
                        continue;
                    case 13:
                        state = 16;
                        if (!_ret.isDay) {
                            state = 15;
                        }
                        continue;
                    case 15:
                        // night symbols are offset by 100
                        state = 16;
                        _ret.Values.Symbol = _ret.Values.Symbol + 100;
                        continue;
                    case 16:
                        state = 23;
                        // Interpolation needs a second row and a local time later than the first
                        // row's start. Otherwise the first row's values stand.
                        if (_cur.getRowCount() >= 2) {
                            state = 18;
                        }
                        continue;
                    case 18:
                        state = 19;
                        continue;
                    case 19:
                        state = 22;
                        if (_localtime > _ret.ValidFrom) {
                            state = 21;
                        }
                        continue;
                    case 21:
                        // interpolate the current values between the first and the second row
                        state = 22;
                        parent._util._logdebug(parent.getActivityBA(), "Interpolate Values");
                        // Row 1 is read into the separate _values2 and _wind2 objects, so the
                        // first row's values stay available for the interpolation.
                        _cur.setPosition(1);
                        _ret2.Initialize();
                        _values2.Initialize();
                        _wind2.Initialize();
                        _ret2.Values = _values2;
                        _ret2.Values.Wind = _wind2;
                        _ret2.ValidAt = _cur.GetLong("ValidAt") * 1000L;
                        _ret2.ValidFrom = _cur.GetLong("ValidFrom") * 1000L;
                        _ret2.ValidTo = _cur.GetLong("ValidTo") * 1000L;
                        parent._fillvalues((SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                                (Cursor) _cur.getObject()), _phead, _values2, _wind2, _ret.isDay);
                        // Every interpolation uses the two rows' ValidFrom as its time axis.
                        // Example: starts at 10:00 and 11:00, local time 10:30, and temperatures
                        // 12 and 16 give 14.
                        _ret.Values.TempValue = parent._interpolate(_ret.ValidFrom, _ret2.ValidFrom, _localtime,
                                _ret.Values.TempValue, _ret2.Values.TempValue);
                        _ret.Values.HumidityValue = parent._interpolate(_ret.ValidFrom, _ret2.ValidFrom, _localtime,
                                _ret.Values.HumidityValue, _ret2.Values.HumidityValue);
                        _ret.Values.PressureValue = parent._interpolate(_ret.ValidFrom, _ret2.ValidFrom, _localtime,
                                _ret.Values.PressureValue, _ret2.Values.PressureValue);
                        _ret.Values.Wind.WindSpeedValue = parent._interpolate(_ret.ValidFrom, _ret2.ValidFrom,
                                _localtime, _ret.Values.Wind.WindSpeedValue, _ret2.Values.Wind.WindSpeedValue);
                        // each row's feels-like was computed from its stored values, in the selected unit
                        _ret.Values.FeelsLike = parent._interpolate(_ret.ValidFrom, _ret2.ValidFrom, _localtime,
                                _ret.Values.FeelsLike, _ret2.Values.FeelsLike);
                        // the shorter way round: from 350 to 10 degrees over north
                        _ret.Values.Wind.WindDirDeg = (parent._interpolate(_ret.ValidFrom, _ret2.ValidFrom, _localtime,
                                _ret.Values.Wind.WindDirDeg, _ret.Values.Wind.WindDirDeg
                                        + (_ret2.Values.Wind.WindDirDeg - _ret.Values.Wind.WindDirDeg + 540) % 360 - 180) + 360) % 360;
                        // Direction trace from 350 to 10 at the midpoint: the target becomes 350 +
                        // ((10 − 350 + 540) % 360 − 180) = 370, the midpoint is 360, and (360 +
                        // 360) % 360 = 0. The name is recomputed from that degree value.
                        _ret.Values.Wind.WindDirName = parent._util._getwinddirname(parent.getActivityBA(),
                                _ret.Values.Wind.WindDirDeg);
                        continue;
                    case 22:
                        state = 23;
                        continue;
                    case 23:
                        state = 26;
                        continue;
                    case 25:
                        state = 26;
                        parent._util._logwarning(parent.getActivityBA(), "No current condition found");
                        _ret = (storage._wdcurrentcondition) Common.Null;
                        continue;
                    case 26:
                        state = 29;
                        continue;
                    case 28:
                        state = 29;
                        parent._util._logerror(parent.getActivityBA(),
                                BA.ObjectToString(Common.LastException(parent.getActivityBA())));
                        _ret = (storage._wdcurrentcondition) Common.Null;
                        continue;
                    case 29:
                        state = -1;
                        // The cursor is closed on every path through case 29, whether or not a row
                        // was found.
                        _cur.Close();
                        Common.ReturnFromResumableSub(this, _ret);
                        return;
                    case 30:
                        state = 1;
                        _success = (Boolean) result[0];
                        _cur = (SQL.ResultSetWrapper) result[1];
                        parent._util._logdebug(parent.getActivityBA(), "Statement executed");
                        // The result objects are prepared only after the query has returned.
                        // _values2 and _wind2 are created here but initialized in case 21, and
                        // only when interpolation happens.
                        _ret.Initialize();
                        _values = new storage._wdvalues();
                        _values2 = new storage._wdvalues();
                        _values.Initialize();
                        _wind = new storage._wdwind();
                        _wind2 = new storage._wdwind();
                        _wind.Initialize();
                        _ret.Values = _values;
                        _ret.Values.Wind = _wind;
                        _localtime = 0L;
                        // _localtime is the current time converted into the city's zone by
                        // _convert_timezone. It serves both the day test and the position for the
                        // interpolation.
                        _localtime = parent._util._convert_timezone(parent.getActivityBA(), DateTime.getNow(),
                                _pcity.TimeZone);
                        continue;
                    default:
                        continue;
                }
            }
        }
    }
}
