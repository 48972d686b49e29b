/*
 * Keeps the weather app's process-wide state in static fields (current city and location, a queue
 * of pending update actions, an in-memory image cache and a map from city id to loaded weather
 * data) and offers helpers over them. _process_globals must run first, since it creates the empty
 * containers; _initstorage then initializes them once, loads the current city and starts the
 * location service. Readers fetch weather through _getweatherdata, which serves the cached entry,
 * asks the async module to reload from the database and, when a download is overdue, queues an
 * action and starts the weather updater service. City records and settings are read and written
 * through starter._database and statemanager. Icons are resolved through a chain of fallbacks and
 * cached under computed keys.
 */
package de.qualalor.weather2;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.samples.statemanager.statemanager;

import com.rootsoft.bitmaplibrary.BitmapLibrary;

import de.qualalor.locale.AHDateTime;
import de.qualalor.locale.AHTimezone;
import de.qualalor.util.Util;

import flm.b4a.cache.Cache;

/**
 * Works as a code module: every method is static and takes the caller's BA context, which is
 * swapped for its processBA whenever one is present.
 */
public class storage {
    private static storage mostCurrent = new storage();

    /**
     * One queued request to refresh a city's weather; addAction creates it with status
     * c._astatus_new and the current time, and removeWorkingActions drops entries whose status is
     * c._astatus_working.
     */
    public static class _action {
        public boolean IsInitialized;

        public String CityId;

        public int Status;

        public long Date;

        public int Count;

        /**
         * Resets every field; IsInitialized is only true after this call, and other methods test
         * that flag to tell a set-up record from a bare new instance.
         */
        public void Initialize() {
            IsInitialized = true;
            CityId = "";
            Status = 0;
            Date = 0L;
            Count = 0;
        }

        @Override
        public String toString() {
            // Delegates to the B4A runtime's generic text form of the record's fields, so no field
            // list needs maintaining here.
            return BA.TypeToString(this, false);
        }
    }

    /**
     * A stored place; methods here pass Id around as a string and parse it with Double.parseDouble
     * before database lookups, and TimeZone is fed to AHTimezone.Initialize2 by the day-forecast
     * helpers. LocationBased marks the entry tied to the device position: _getcurrentcity never
     * trusts a cached one and _setcurrentlocation saves only such entries.
     */
    public static class _city {
        public boolean IsInitialized;

        public long Id;

        public String GeoNameId;

        public String Name;

        public String DisplayName;

        public String CountryName;

        public double Latitude;

        public double Longitude;

        public int Altitude;

        public String TimeZone;

        public boolean LocationBased;

        public long LastUpdate;

        public boolean AutoUpdate;

        public long UpdateInterval;

        public boolean Enabled;

        public void Initialize() {
            IsInitialized = true;
            Id = 0L;
            GeoNameId = "";
            Name = "";
            DisplayName = "";
            CountryName = "";
            Latitude = 0;
            Longitude = 0;
            Altitude = 0;
            TimeZone = "";
            LocationBased = false;
            LastUpdate = 0L;
            AutoUpdate = false;
            UpdateInterval = 0L;
            Enabled = false;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Display text for one day's forecast; every field is a string except Sunrise and Sunset,
     * which hold long timestamps.
     */
    public static class _dayforecastdata {
        public boolean IsInitialized;

        public String bmHigh;

        public String bmLow;

        public String TempHigh;

        public String TempLow;

        public String FeelsHigh;

        public String FeelsLow;

        public String DayText;

        public String NightText;

        public long Sunrise;

        public long Sunset;

        public String DayRain;

        public String NightRain;

        public String DayWind;

        public String NightWind;

        public String DayHumidity;

        public String NightHumidity;

        public String DayPressure;

        public String NightPressure;

        public void Initialize() {
            IsInitialized = true;
            bmHigh = "";
            bmLow = "";
            TempHigh = "";
            TempLow = "";
            FeelsHigh = "";
            FeelsLow = "";
            DayText = "";
            NightText = "";
            Sunrise = 0L;
            Sunset = 0L;
            DayRain = "";
            NightRain = "";
            DayWind = "";
            NightWind = "";
            DayHumidity = "";
            NightHumidity = "";
            DayPressure = "";
            NightPressure = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * A rectangle given by its left and top corner plus width and height, all as ints.
     */
    public static class _dimension {
        public boolean IsInitialized;

        public int Left;

        public int Top;

        public int Width;

        public int Height;

        public void Initialize() {
            IsInitialized = true;
            Left = 0;
            Top = 0;
            Width = 0;
            Height = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Text values for one day panel; Initialize sets each to an empty string.
     */
    public static class _daypaneldata {
        public boolean IsInitialized;

        public String Icon;

        public String DateString;

        public String High;

        public String Low;

        public String Rain;

        public String WTag;

        public void Initialize() {
            IsInitialized = true;
            Icon = "";
            DateString = "";
            High = "";
            Low = "";
            Rain = "";
            WTag = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Text values for one forecast entry; Initialize gives Tag a fresh Object rather than null.
     */
    public static class _entrypaneldata {
        public boolean IsInitialized;

        public Object Tag;

        public String Icon;

        public String ValidAt;

        public String ValidFrom;

        public String ValidTo;

        public String Temp;

        public String Feels;

        public String Rain;

        public String Wind;

        public void Initialize() {
            IsInitialized = true;
            Tag = new Object();
            Icon = "";
            ValidAt = "";
            ValidFrom = "";
            ValidTo = "";
            Temp = "";
            Feels = "";
            Rain = "";
            Wind = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Per-city forecast header with the unit names of the values; CityId is an int here while
     * _weatherdata keys cities by string.
     */
    public static class _yrheaddata {
        public boolean IsInitialized;

        public int CityId;

        public long LastUpdate;

        public double Latitude;

        public double Longitude;

        public int Altitude;

        public String TempUnit;

        public String HumidityUnit;

        public String PressureUnit;

        public String PrecipUnit;

        public void Initialize() {
            IsInitialized = true;
            CityId = 0;
            LastUpdate = 0L;
            Latitude = 0;
            Longitude = 0;
            Altitude = 0;
            TempUnit = "";
            HumidityUnit = "";
            PressureUnit = "";
            PrecipUnit = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Pairs a day and a night icon name with a caption.
     */
    public static class _iconpreviewdata {
        public boolean IsInitialized;

        public String DayIcon;

        public String NightIcon;

        public String Text;

        public void Initialize() {
            IsInitialized = true;
            DayIcon = "";
            NightIcon = "";
            Text = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Current conditions; Initialize creates Values with new but does not call its Initialize, so
     * the nested record keeps IsInitialized false and null strings until a loader fills it.
     */
    public static class _wdcurrentcondition {
        public boolean IsInitialized;

        public long ValidAt;

        public String LogicalDay;

        public int Period;

        public boolean isDay;

        public double Latitude;

        public double Longitude;

        public int Altitude;

        public long ValidFrom;

        public long ValidTo;

        public long Sunrise;

        public long Sunset;

        public int Interval;

        public _wdvalues Values;

        public void Initialize() {
            IsInitialized = true;
            ValidAt = 0L;
            LogicalDay = "";
            Period = 0;
            isDay = false;
            Latitude = 0;
            Longitude = 0;
            Altitude = 0;
            ValidFrom = 0L;
            ValidTo = 0L;
            Sunrise = 0L;
            Sunset = 0L;
            Interval = 0;
            Values = new _wdvalues();
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * One logical day split into day and night halves; HasDayValues and HasNightValues tell which
     * half is filled, and LogicalDay is a yyyy-MM-dd string that _getdaynight and
     * getMaxDayForecast parse.
     */
    public static class _wddaynight {
        public boolean IsInitialized;

        public long TimeStamp;

        public String LogicalDay;

        public double Latitude;

        public double Longitude;

        public int Altitude;

        public boolean HasDayValues;

        public _wdvalues DayValues;

        public boolean HasNightValues;

        public _wdvalues NightValues;

        public long Sunrise;

        public long Sunset;

        public void Initialize() {
            IsInitialized = true;
            TimeStamp = 0L;
            LogicalDay = "";
            Latitude = 0;
            Longitude = 0;
            Altitude = 0;
            HasDayValues = false;
            DayValues = new _wdvalues();
            HasNightValues = false;
            NightValues = new _wdvalues();
            Sunrise = 0L;
            Sunset = 0L;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * One hourly forecast step, carrying both LogicalDay/Period and SmartLogicalDay/SmartPeriod;
     * Values starts as an uninitialized _wdvalues as in the other forecast records.
     */
    public static class _wdhourly {
        public boolean IsInitialized;

        public long ValidAt;

        public String LogicalDay;

        public String SmartLogicalDay;

        public int Period;

        public int SmartPeriod;

        public boolean isDay;

        public double Latitude;

        public double Longitude;

        public int Altitude;

        public long ValidFrom;

        public long ValidTo;

        public int Interval;

        public _wdvalues Values;

        public void Initialize() {
            IsInitialized = true;
            ValidAt = 0L;
            LogicalDay = "";
            SmartLogicalDay = "";
            Period = 0;
            SmartPeriod = 0;
            isDay = false;
            Latitude = 0;
            Longitude = 0;
            Altitude = 0;
            ValidFrom = 0L;
            ValidTo = 0L;
            Interval = 0;
            Values = new _wdvalues();
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    public static class _wdlistenertype {
        public boolean IsInitialized;

        public String Module;

        public String Callback;

        public int CityId;

        public void Initialize() {
            IsInitialized = true;
            Module = "";
            Callback = "";
            CityId = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * A quarter-day forecast slot; getDayQuarters selects slots by SmartLogicalDay, not
     * LogicalDay.
     */
    public static class _wdquarterday {
        public boolean IsInitialized;

        public long ValidFrom;

        public long ValidTo;

        public String LogicalDay;

        public String SmartLogicalDay;

        public int Period;

        public int SmartPeriod;

        public boolean isDay;

        public double Latitude;

        public double Longitude;

        public int Altitude;

        public _wdvalues Values;

        public void Initialize() {
            IsInitialized = true;
            ValidFrom = 0L;
            ValidTo = 0L;
            LogicalDay = "";
            SmartLogicalDay = "";
            Period = 0;
            SmartPeriod = 0;
            isDay = false;
            Latitude = 0;
            Longitude = 0;
            Altitude = 0;
            Values = new _wdvalues();
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Measured or forecast values with each unit held in its own string field; Wind is created
     * with new and left uninitialized by Initialize.
     */
    public static class _wdvalues {
        public boolean IsInitialized;

        public String TempUnit;

        public double TempValue;

        public double FeelsLike;

        public _wdwind Wind;

        public double HumidityValue;

        public String HumidityUnit;

        public double PressureValue;

        public String PressureUnit;

        public double Cloudiness;

        public double Fog;

        public double LowClouds;

        public double MediumClouds;

        public double HighClouds;

        public String PrecipUnit;

        public double PrecipValue;

        public double PrecipMinValue;

        public double PrecipMaxValue;

        public int Symbol;

        public String SymbolText;

        public double TempMinValue;

        public double TempMaxValue;

        public double DewpointTempValue;

        public String Text;

        public void Initialize() {
            IsInitialized = true;
            TempUnit = "";
            TempValue = 0;
            FeelsLike = 0;
            Wind = new _wdwind();
            HumidityValue = 0;
            HumidityUnit = "";
            PressureValue = 0;
            PressureUnit = "";
            Cloudiness = 0;
            Fog = 0;
            LowClouds = 0;
            MediumClouds = 0;
            HighClouds = 0;
            PrecipUnit = "";
            PrecipValue = 0;
            PrecipMinValue = 0;
            PrecipMaxValue = 0;
            Symbol = 0;
            SymbolText = "";
            TempMinValue = 0;
            TempMaxValue = 0;
            DewpointTempValue = 0;
            Text = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Wind direction in degrees and by name, plus speed as a value, a unit, a Beaufort number and
     * a name.
     */
    public static class _wdwind {
        public boolean IsInitialized;

        public double WindDirDeg;

        public String WindDirName;

        public double WindSpeedValue;

        public String WindSpeedUnit;

        public int WindSpeedBeaufort;

        public String WindSpeedName;

        public void Initialize() {
            IsInitialized = true;
            WindDirDeg = 0;
            WindDirName = "";
            WindSpeedValue = 0;
            WindSpeedUnit = "";
            WindSpeedBeaufort = 0;
            WindSpeedName = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * All weather known for one city, stored in weatherDataMap under CityId. lastDownload is
     * compared with the settings update interval to decide a network update, lastRefresh to decide
     * a database reload. Initialize creates the three list wrappers without initializing them, so
     * they must be initialized or replaced before the day helpers call getSize on them.
     */
    public static class _weatherdata {
        public boolean IsInitialized;

        public String CityId;

        public boolean hasData;

        public long lastDownload;

        public long lastRefresh;

        public _wdcurrentcondition CC;

        public List QuarterDay;

        public List DayNight;

        public List Hourly;

        public void Initialize() {
            IsInitialized = true;
            CityId = "";
            hasData = false;
            lastDownload = 0L;
            lastRefresh = 0L;
            CC = new _wdcurrentcondition();
            QuarterDay = new List();
            DayNight = new List();
            Hourly = new List();
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Values for a single instant (ValidAt) at one point.
     */
    public static class _yrpointdata {
        public boolean IsInitialized;

        public int CityId;

        public long ValidAt;

        public double Latitude;

        public double Longitude;

        public int Altitude;

        public double TempValue;

        public double WindDirDeg;

        public String WindDirName;

        public double WindSpeedValue;

        public int WindSpeedBeaufort;

        public String WindSpeedName;

        public double HumidityValue;

        public double PressureValue;

        public double Cloudiness;

        public double Fog;

        public double LowClouds;

        public double MediumClouds;

        public double HighClouds;

        public double DewpointTempValue;

        public void Initialize() {
            IsInitialized = true;
            CityId = 0;
            ValidAt = 0L;
            Latitude = 0;
            Longitude = 0;
            Altitude = 0;
            TempValue = 0;
            WindDirDeg = 0;
            WindDirName = "";
            WindSpeedValue = 0;
            WindSpeedBeaufort = 0;
            WindSpeedName = "";
            HumidityValue = 0;
            PressureValue = 0;
            Cloudiness = 0;
            Fog = 0;
            LowClouds = 0;
            MediumClouds = 0;
            HighClouds = 0;
            DewpointTempValue = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Values valid over the span ValidFrom to ValidTo, with precipitation and temperature given as
     * ranges.
     */
    public static class _yrrangedata {
        public boolean IsInitialized;

        public int CityId;

        public long ValidFrom;

        public long ValidTo;

        public double Latitude;

        public double Longitude;

        public int Altitude;

        public int Interval;

        public double PrecipValue;

        public double PrecipMinValue;

        public double PrecipMaxValue;

        public int Symbol;

        public String SymbolText;

        public double TempMinValue;

        public double TempMaxValue;

        public void Initialize() {
            IsInitialized = true;
            CityId = 0;
            ValidFrom = 0L;
            ValidTo = 0L;
            Latitude = 0;
            Longitude = 0;
            Altitude = 0;
            Interval = 0;
            PrecipValue = 0;
            PrecipMinValue = 0;
            PrecipMaxValue = 0;
            Symbol = 0;
            SymbolText = "";
            TempMinValue = 0;
            TempMaxValue = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Cached current city; _getcurrentcity reloads it when it is null, uninitialized or location
     * based.
     */
    public static _city currentCity = null;

    /**
     * Set by _setcurrentlocation; _getcurrentlocation returns it only while IsInitialized is true.
     */
    public static _city currentLocation = null;

    /**
     * Created by _process_globals and initialized once inside _initstorage.
     */
    public static Map _datamap = null;

    /**
     * Queue of _action records, one per city id at most; persisted by _saveactions and restored by
     * _loadactions.
     */
    public static List _actions = null;

    /**
     * Memory cache of bitmaps, keyed "dir_filename" by _loadbitmapcached and "icon_width_height"
     * by _loadscaledicon.
     */
    public static Cache imageCache = null;

    /**
     * City id string to _weatherdata; initWeatherDataMap can swap in a new empty map at any time.
     */
    public static Map weatherDataMap = null;

    /**
     * Guards _initstorage so its body runs once per process; set only after every step has
     * succeeded.
     */
    public static boolean storageInitialized = false;

    public static boolean activityInitialized = false;

    /**
     * Only written by _setrequestpending and only read by isRequestPending.
     */
    public static boolean requestPending = false;

    public Common __c = null;

    public statemanager stateManager = null;

    public main mainModule = null;

    public starter starterModule = null;

    public c constants = null;

    public locationlist locationList = null;

    public util utilities = null;

    public about aboutPage = null;

    public weatherupdater weatherUpdater = null;

    public settings settingsPage = null;

    public widget4x1 widget4x1 = null;

    public iconsets iconSets = null;

    public dbutils dbUtils = null;

    public locsvc locationService = null;

    public uiutils uiUtils = null;

    public xmlviewex xmlViewEx = null;

    public widgetex widgetEx = null;

    public httputils2service httpUtils2Service = null;

    /**
     * Code modules cannot be started or bound like services, so every call throws.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * Queues a refresh for cityId unless one already exists. The list is searched linearly by
     * CityId; on a match nothing changes, so the existing entry keeps its status, date and count.
     * Example: with [A] queued, addAction("A") only logs, while addAction("B") appends B with
     * status new. The return value is always an empty string.
     */
    public static String addAction(BA ba, String cityId) throws Exception {
        _action e = null;
        boolean exists = false;
        int th = 0;
        util._logdebug(ba, "Storage.AddAction: " + cityId);
        e = new _action();
        // Lazy initialization lets this run even before _initstorage, as _loadactions may call it.
        if (anywheresoftware.b4a.keywords.Common.Not(_actions.IsInitialized())) {_actions.Initialize();};
        {
            final int step1 = 1;
            // On an empty list the limit is -1, so the loop body never runs and the new action is
            // added.
            final int limit1 = (int) ((_actions.getSize() - 1));
            th = 0 ;
            // Counts th upward from 0 to size-1; the guard in the update expression only matters
            // for negative steps.
            for (th = th ; (step1 > 0 && th <= limit1) || (step1 < 0 && th >= limit1); th = (int) (((step1 < 0 && th == Integer.MIN_VALUE && limit1 == Integer.MAX_VALUE) ? th : th + step1 ))) {
                e = (storage._action)(_actions.Get(th));
                if ((e.CityId).equals(cityId)) {
                    util._loginfo(ba,"Action already exists ("+cityId+")");
                    exists = true;
                    break;
                }
            }
        }
        ;
        if (anywheresoftware.b4a.keywords.Common.Not(exists)) {
            // a fresh action, so the last entry read in the loop is not overwritten
            e = new _action();
            e.Initialize();
            e.CityId = cityId;
            e.Status = c._astatus_new;
            // Date records when the request was queued, in milliseconds from DateTime.getNow.
            e.Date = DateTime.getNow();
            e.Count = (int) (0);
            _actions.Add((Object)(e));
        };
        return "";
    }

    /**
     * Stores wd under its CityId, replacing any entry for the same key; it quietly does nothing
     * when the map is not initialized or wd is null. Keys are compared as strings, so "5" and
     * "5.0" would be separate entries.
     */
    public static String _putweatherdata(BA ba, storage._weatherdata wd) throws Exception {
        if (anywheresoftware.b4a.keywords.Common.Not(weatherDataMap.IsInitialized())) {
            return "";
        };
        if (anywheresoftware.b4a.keywords.Common.Not(wd== null)) {
            weatherDataMap.Put((Object)(wd.CityId), (Object)(wd));
        };
        return "";
    }

    /**
     * Makes sure path/dir exists as a directory: a plain file with that name is deleted and
     * replaced by a directory, a missing one is created, and an existing directory is left
     * untouched.
     */
    public static String checkDir(BA ba, String path, String dir) throws Exception {
        util._logdebug(ba,"Storage.CheckDir: "+path+"/"+dir);
        if (File.Exists(path,dir)) {
            if (anywheresoftware.b4a.keywords.Common.Not(File.IsDirectory(path,dir))) {
                util._logwarning(ba,"Not a Dir? => delete");
                File.Delete(path,dir);
                File.MakeDir(path,dir);
            };
        }else {
            util._loginfo(ba,"Creating Directory");
            File.MakeDir(path,dir);
        };
        return "";
    }

    /**
     * Answers true unless wd exists and is fresh. Elapsed milliseconds since lastDownload are
     * compared with settings._getupdateinterval; an age equal to the interval still counts as
     * fresh. Example: with an interval of 3,600,000 and a download 1,800,000 ms ago, the result is
     * false.
     */
    public static boolean _needsweatherrequest(BA ba, storage._weatherdata wd) throws Exception {
        boolean _result = false;
        _result = anywheresoftware.b4a.keywords.Common.True;
        util._logdebug(ba,"Storage.CheckRequestWeatherdata");
        if ((wd== null)) {
            util._loginfo(ba,"No weatherdata => request new");
        }else {
            if ((DateTime.getNow()-wd.lastDownload)>settings._getupdateinterval(ba)) {
                util._loginfo(ba,"Data older than updateinterval => request again");
            }else {
                _result = anywheresoftware.b4a.keywords.Common.False;
            };
        };
        return _result;
    }

    /**
     * Logs the cache's memory use and hit, miss and put counters before emptying the memory cache,
     * so the statistics describe the entries being dropped.
     */
    public static String _cleariconcache(BA ba) throws Exception {
        util._logdebug(ba,"Storage.ClearIconCache");
        util._loginfo(ba,"Freeing "+BA.NumberToString(imageCache.MemoryUsed())+" bytes");
        util._loginfo(ba,"Hits:   "+BA.NumberToString(imageCache.MemoryHitCount()));
        util._loginfo(ba,"Misses: "+BA.NumberToString(imageCache.MemoryMissCount()));
        util._loginfo(ba,"Puts:   "+BA.NumberToString(imageCache.MemoryPutCount()));
        imageCache.ClearMemoryCache((ba.processBA == null ? ba :ba.processBA));
        return "";
    }

    /**
     * Walks the queue from the last index down to 0 so that RemoveAt does not shift entries not
     * yet visited; counting upward over [W, W] would skip the second W. An empty list starts at -1
     * and the loop does not run.
     */
    public static String removeWorkingActions(BA ba) throws Exception {
        _action e = null;
        int i = 0;
        e = new _action();
        {
            final int step2 = -1;
            final int limit2 = (int) (0);
            i = (int) ((_actions.getSize() - 1)) ;
            for (i = i ; (step2 > 0 && i <= limit2) || (step2 < 0 && i >= limit2); i = (int) (((step2 < 0 && i == Integer.MIN_VALUE && limit2 == Integer.MAX_VALUE) ? i : i + step2 ))) {
                e = (storage._action)(_actions.Get(i));
                if (e.Status==c._astatus_working) {
                    _actions.RemoveAt(i);
                };
            }
        };
        return "";
    }

    // the pending actions are kept in a file, one city id a line
    public static String _loadactions(BA ba) throws Exception {
        util._logdebug(ba,"Storage.LoadActions");
        if (anywheresoftware.b4a.keywords.Common.Not(_actions.IsInitialized())) {_actions.Initialize();};
        // actions left working by a stopped service are dropped
        removeWorkingActions(ba);
        if (File.Exists(File.getDirInternal(),"actions.txt")) {
            for (String cityId : File.ReadString(File.getDirInternal(),"actions.txt").split("\n")) {
                if (cityId.length()>0) {addAction(ba,cityId);};
            }
        };
        return "";
    }

    /**
     * Overwrites the file with each queued CityId followed by a newline, in queue order; an empty
     * queue writes an empty file, and status, date and count are not saved.
     */
    public static String _saveactions(BA ba) throws Exception {
        StringBuilder sb = new StringBuilder();
        util._logdebug(ba,"Storage.SaveActions: "+BA.NumberToString(_actions.getSize()));
        for (int i = 0; i < _actions.getSize(); i++) {
            sb.append(((storage._action)(_actions.Get(i))).CityId).append("\n");
        }
        File.WriteString(File.getDirInternal(),"actions.txt",sb.toString());
        return "";
    }

    /**
     * Only logs the configured icon set and empties the memory cache; icons are looked up again on
     * their next use.
     */
    public static String _loadiconset(BA ba) throws Exception {
        // icons are looked up in the configured icon set; drop those cached from another set
        util._logdebug(ba,"Storage.LoadIconSet: "+settings._geticonset(ba));
        _cleariconcache(ba);
        return "";
    }

    /**
     * The id goes through Double.parseDouble and then a cast to long, so "12" and "12.0" both
     * delete city 12, while a non-numeric string throws NumberFormatException.
     */
    public static String deleteCity(BA ba, String cityId) throws Exception {
        util._logdebug(ba,"Storage.DeleteCity: "+cityId);
        starter._database._deletecity((long)(Double.parseDouble(cityId)));
        return "";
    }

    /**
     * A null or empty id is turned into "0" before the lookup, so parsing never sees an empty
     * string; the database module's result is returned as is.
     */
    public static storage._city _getcity(BA ba, String cityId) throws Exception {
        util._logdebug(ba,"Storage.GetCity: "+cityId);
        if ((cityId== null || cityId.equals(""))) {
            cityId = "0";
        };
        return starter._database._getcitybyid((long)(Double.parseDouble(cityId)));
    }

    /**
     * Resolves the current city in three steps. It reloads by the saved setting (default -1) when
     * the cache is missing, uninitialized or location based, then falls back to any enabled city,
     * then rewrites the setting when the chosen id differs from it. Example: if the lookup for -1
     * yields no city and _getenabledcity returns city 7, then 7 differs from -1 and 7 is saved as
     * the current city.
     */
    public static storage._city _getcurrentcity(BA ba) throws Exception {
        if ((currentCity== null) || (anywheresoftware.b4a.keywords.Common.Not(currentCity.IsInitialized)) || (currentCity.LocationBased)) {
            currentCity = starter._database._getcitybyid((long)(Double.parseDouble(statemanager._getsetting2(ba,c._setting_currentcity_id,BA.NumberToString(-1)))));
        };
        if ((currentCity== null) || anywheresoftware.b4a.keywords.Common.Not(currentCity.IsInitialized)) {
            currentCity = starter._database._getenabledcity();
        };
        if (currentCity!= null && currentCity.IsInitialized) {
            // Compares the long Id with the parsed setting as doubles, so a setting of "7.0" still
            // matches city 7.
            if (currentCity.Id!=(double)(Double.parseDouble(statemanager._getsetting2(ba,c._setting_currentcity_id,BA.NumberToString(-1))))) {
                _setcurrentcity(ba,currentCity);
            };
        };
        return currentCity;
    }

    /**
     * Falls back to the database's location city when no location is cached; that result is
     * returned without being stored in currentLocation. Requires currentLocation to be non-null,
     * which _process_globals ensures.
     */
    public static storage._city _getcurrentlocation(BA ba) throws Exception {
        storage._city _city = null;
        util._logdebug(ba,"Storage.GetCurrentLocation");
        if (currentLocation.IsInitialized) {
            _city = currentLocation;
        }else {
            _city = starter._database._findlocationcity();
        };
        return _city;
    }

    /**
     * Returns the DayNight entry day places after the first entry that is not in the past. A
     * LogicalDay parsed as midnight must lie after the city's current time minus one day. Example:
     * at 14:00 local, minus one day is yesterday 14:00; yesterday's midnight is not later, today's
     * midnight is, so day 0 means today and day 1 tomorrow. Null is returned for null wd, when no
     * entry qualifies, or when idx+day runs past the list end.
     */
    public static storage._wddaynight _getdaynight(BA ba, storage._weatherdata wd, int day) throws Exception {
        AHTimezone tz = null;
        long tn = 0L;
        storage._wddaynight wdd = null;
        int i = 0;
        List dnList = null;
        int idx = 0;
        AHDateTime dtw = null;
        util._logdebug(ba,"Storage.GetDayForecast: Day: "+BA.NumberToString(day));
        if (wd== null) {
            return (storage._wddaynight) (anywheresoftware.b4a.keywords.Common.Null);
        };
        // DateTime.getTimeZoneOffset gives hours, so times 3,600,000 it becomes milliseconds; for
        // a device at UTC+1 and a city at UTC-5, tn comes out as now minus six hours.
        tz = new AHTimezone();
        tz.Initialize2(_getcity(ba,wd.CityId).TimeZone);
        // current time moved from the device's time zone into the city's
        tn = (long) ((DateTime.getNow()-DateTime.getTimeZoneOffset()*3600000)+tz.GetOffset(DateTime.getNow()));
        wdd = new storage._wddaynight();
        i = 0;
        dnList = wd.DayNight;
        idx = (int) (-1);
        dtw = new AHDateTime();
        dtw.Initialize();
        dtw.setPattern("yyyy-MM-dd");
        {
            final int step11 = 1;
            final int limit11 = (int) ((dnList.getSize() - 1));
            i = 0 ;
            for (i = i ; (step11 > 0 && i <= limit11) || (step11 < 0 && i >= limit11); i = (int) (((step11 < 0 && i == Integer.MIN_VALUE && limit11 == Integer.MAX_VALUE) ? i : i + step11 ))) {
                wdd = (storage._wddaynight)(dnList.Get(i));
                // first entry that lies after yesterday
                if (dtw.Parse(wdd.LogicalDay)>DateTime.Add(tn,(int) (0),(int) (0),(int) (-1))) {
                    idx = i;
                    break;
                };
            }
        };
        // idx stays -1 only when every entry is at or before yesterday at this hour, or when the
        // list is empty.
        if (idx==-1) {
            return (storage._wddaynight) (anywheresoftware.b4a.keywords.Common.Null);
        }
        else if ((idx+day)>(wd.DayNight.getSize()-1)) {
            return (storage._wddaynight) (anywheresoftware.b4a.keywords.Common.Null);
        }
        else {
            return (storage._wddaynight)(wd.DayNight.Get((int) (idx+day)));
        }
    }

    /**
     * Reports the flag last set by _setrequestpending; it starts as false after _process_globals.
     */
    public static boolean isRequestPending(BA ba) throws Exception {
        return requestPending;
    }

    /**
     * Returns a drawable URI for the icon code, trying names in order: "wi"+icon in the configured
     * icon package, then the code minus 100 there, then both in the app's own package, and finally
     * "na" in the app. Example: icon "103" tries wi103, wi3, wi103, wi3, na. An empty string is
     * returned when nothing is found, and a code other than "na" that is not numeric throws in
     * Double.parseDouble.
     */
    public static Object getWeatherIconUri(BA ba, String icon) throws Exception {
        Util u = null;
        String resName = "";
        String pacName = "";
        boolean found = false;
        u = new Util();
        resName = "wi"+icon;
        pacName = settings._geticonset(ba);
        found = u.IsResourceAvailable(pacName,resName);
        if (anywheresoftware.b4a.keywords.Common.Not(found)) {
            // For "na" the second attempt uses the plain name "na" instead of subtracting 100.
            if ((icon.equals("na"))) {
                resName = icon;
            }            else {
                resName = "wi"+BA.NumberToString((double)(Double.parseDouble(icon))-100);
            };
            found = u.IsResourceAvailable(pacName,resName);
        };
        // fall back to the icons bundled with the app
        if (anywheresoftware.b4a.keywords.Common.Not(found)) {
            // From here on pacName stays the app's package, so every later attempt looks only in
            // the bundled icons.
            pacName = B4AApplication.getPackageName();
            resName = "wi"+icon;
            found = u.IsResourceAvailable(pacName,resName);
        };
        if (anywheresoftware.b4a.keywords.Common.Not(found)) {
            resName = BA.ObjectToString(((icon.equals("na")) ? (Object)(icon) : (Object)("wi"+BA.NumberToString((double)(Double.parseDouble(icon))-100))));
            found = u.IsResourceAvailable(pacName,resName);
        };
        if (anywheresoftware.b4a.keywords.Common.Not(found)) {
            resName = "na";
            found = u.IsResourceAvailable(pacName,"na");
        };
        return found ? u.GetUriForDrawable(pacName,resName) : "";
    }

    /**
     * Counts the DayNight entries from the first one not in the past to the end, using the same
     * time-zone shift and yesterday test as _getdaynight, so valid day arguments for _getdaynight
     * run from 0 to this result minus 1. Example: 10 entries whose first valid one is at index 1
     * give 9. Null wd, an empty list or no valid entry gives 0.
     */
    public static int getMaxDayForecast(BA ba, storage._weatherdata wd) throws Exception {
        AHTimezone tz = null;
        long tn = 0L;
        storage._wddaynight wdd = null;
        int i = 0;
        List dnList = null;
        int idx = 0;
        AHDateTime dtw = null;
        util._logdebug(ba,"Storage.GetMaxDayForecast");
        if (wd== null) {
            return (int) (0);
        };
        tz = new AHTimezone();
        tz.Initialize2(_getcity(ba,wd.CityId).TimeZone);
        // current time moved from the device's time zone into the city's
        tn = (long) ((DateTime.getNow()-DateTime.getTimeZoneOffset()*3600000)+tz.GetOffset(DateTime.getNow()));
        wdd = new storage._wddaynight();
        i = 0;
        dnList = wd.DayNight;
        idx = (int) (-1);
        dtw = new AHDateTime();
        dtw.Initialize();
        dtw.setPattern("yyyy-MM-dd");
        util._loginfo(ba,"Count DayNight Entries: "+BA.NumberToString(wd.DayNight.getSize()));
        {
            final int step13 = 1;
            final int limit13 = (int) ((dnList.getSize() - 1));
            i = 0 ;
            for (i = i ; (step13 > 0 && i <= limit13) || (step13 < 0 && i >= limit13); i = (int) (((step13 < 0 && i == Integer.MIN_VALUE && limit13 == Integer.MAX_VALUE) ? i : i + step13 ))) {
                wdd = (storage._wddaynight)(dnList.Get(i));
                // Logs every LogicalDay examined until the first valid one is found.
                util._loginfo(ba,"Day: "+wdd.LogicalDay);
                if (dtw.Parse(wdd.LogicalDay)>DateTime.Add(tn,(int) (0),(int) (0),(int) (-1))) {
                    idx = i;
                    break;
                };
            }
        };
        if (idx==-1) {
            return (int) (0);
        }
        else {
            return (int) ((wd.DayNight.getSize()-idx));
        }
    }

    /**
     * Collects the quarter-day slots whose SmartLogicalDay equals the yyyy-MM-dd date of the
     * city's current time plus day days. Example: day 1 at 23:30 local gives tomorrow's date, so a
     * slot only matches when its SmartLogicalDay is tomorrow. With null wd or no match, the result
     * is a List wrapping null rather than an empty list, so callers must check IsInitialized
     * before getSize.
     */
    public static List getDayQuarters(BA ba, storage._weatherdata wd, int day) throws Exception {
        AHDateTime dow = null;
        List results = null;
        int i = 0;
        storage._wdquarterday qd = null;
        AHTimezone tz = null;
        long tn = 0L;
        String dayDate = "";
        util._logdebug(ba,"Storage.GetDayForecast: Day: "+BA.NumberToString(day));
        if (wd== null) {
            return (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null));
        };
        dow = new AHDateTime();
        results = new List();
        i = 0;
        qd = new storage._wdquarterday();
        tz = new AHTimezone();
        tz.Initialize2(_getcity(ba,wd.CityId).TimeZone);
        // current time moved from the device's time zone into the city's
        tn = (long) ((DateTime.getNow()-DateTime.getTimeZoneOffset()*3600000)+tz.GetOffset(DateTime.getNow()));
        dow.Initialize();
        results.Initialize();
        dow.setPattern("yyyy-MM-dd");
        // DateTime.Add takes years, months and days, so only the day count moves; tn already
        // carries the city's time-zone shift.
        dayDate = dow.Format(DateTime.Add(tn,(int) (0),(int) (0),day));
        {
            final int step19 = 1;
            final int limit19 = (int) ((wd.QuarterDay.getSize() - 1));
            i = 0 ;
            for (i = i ; (step19 > 0 && i <= limit19) || (step19 < 0 && i >= limit19); i = (int) (((step19 < 0 && i == Integer.MIN_VALUE && limit19 == Integer.MAX_VALUE) ? i : i + step19 ))) {
                qd = (storage._wdquarterday)(wd.QuarterDay.Get(i));
                if ((qd.SmartLogicalDay).equals(dayDate)) {
                    results.Add((Object)(qd));
                };
            }
        };
        if (results.getSize()==0) {
            return (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null));
        };
        return results;
    }

    /**
     * Returns the cached entry at once, which may be stale or null, and never waits for the
     * reload. When the entry is missing or due, the async module is given the city id and the live
     * map to load from the database; that load's outcome is not part of this call's return value.
     * Only when a cached entry exists and its last download is older than the update interval is a
     * network update queued.
     */
    public static storage._weatherdata _getweatherdata(BA ba, String cityId) throws Exception {
        storage._weatherdata wd = null;
        async p = null;
        util._logdebug(ba,"Storage.GetWeatherData");
        wd = new storage._weatherdata();
        wd = (storage._weatherdata) (anywheresoftware.b4a.keywords.Common.Null);
        if (anywheresoftware.b4a.keywords.Common.Not(weatherDataMap.IsInitialized())) {
            return (storage._weatherdata) (anywheresoftware.b4a.keywords.Common.Null);
        };
        if (weatherDataMap.ContainsKey((Object)(cityId))) {
            wd = (storage._weatherdata)(weatherDataMap.Get((Object)(cityId)));
        };
        // reload from the database when missing, refreshed in another hour or more than five minutes ago
        if ((wd== null) || (DateTime.GetHour(DateTime.getNow())!=DateTime.GetHour(wd.lastRefresh)) || (DateTime.getNow()-wd.lastRefresh>60000L*5L)) {
            util._loginfo(ba,"Weatherdata outdated => request again from DB");
            p = new async();
            p._initialize((ba.processBA == null ? ba :ba.processBA));
            p._getasyncweatherdata(cityId,weatherDataMap);
        };
        // With no cached entry the updater is not started here; only the database reload above is
        // requested.
        if ((wd!= null)) {
            if (DateTime.getNow()-wd.lastDownload>settings._getupdateinterval(ba)) {
                startWeatherUpdater(ba,cityId);};};
        return wd;
    }

    /**
     * The same lookup as _getweatherdata, but it never reloads from the database or starts the
     * updater; it yields null when the map is uninitialized or has no entry for cityId.
     */
    public static storage._weatherdata getWeatherDataNoRefresh(BA ba, String cityId) throws Exception {
        storage._weatherdata wd = null;
        util._logdebug(ba,"Storage.GetWeatherDataNoRefresh");
        wd = new storage._weatherdata();
        wd = (storage._weatherdata) (anywheresoftware.b4a.keywords.Common.Null);
        if (anywheresoftware.b4a.keywords.Common.Not(weatherDataMap.IsInitialized())) {
            return (storage._weatherdata) (anywheresoftware.b4a.keywords.Common.Null);
        };
        if (weatherDataMap.ContainsKey((Object)(cityId))) {
            wd = (storage._weatherdata)(weatherDataMap.Get((Object)(cityId)));
        };
        return wd;
    }

    /**
     * A widget counts as active only when a plain file named by its id exists in the cache
     * directory and its content is exactly "on"; a missing file, a directory or "off" all give
     * false.
     */
    public static boolean isWidgetActive(BA ba, String wId) throws Exception {
        util._logdebug(ba,"Storage.GetWidgetActive "+wId);
        checkDir(ba,File.getDirInternal(),c._cachefilename);
        if (File.Exists(c.getCacheFile(ba),wId) && anywheresoftware.b4a.keywords.Common.Not(File.IsDirectory(c.getCacheFile(ba),wId)) && (File.ReadString(c.getCacheFile(ba),wId)).equals("on")) {
            util._loginfo(ba,"Widget is active");
            return anywheresoftware.b4a.keywords.Common.True;
        };
        return anywheresoftware.b4a.keywords.Common.False;
    }

    /**
     * With no widget city saved, the first enabled city from the database is chosen and its id
     * stored, so later calls take the second branch; null is returned when no city is enabled. A
     * saved id is parsed like a city id in deleteCity.
     */
    public static storage._city _getwidgetcity(BA ba) throws Exception {
        storage._city w = null;
        util._logdebug(ba,"Storage.GetWidgetCity");
        if ((statemanager._getsetting(ba,c._setting_widgetcity_id)).equals("")) {
            w = new storage._city();
            w = starter._database._getenabledcity();
            if (w== null) {
                w = (storage._city) (anywheresoftware.b4a.keywords.Common.Null);
            }else {
                setWidgetCity(ba,BA.NumberToString(w.Id));
            };
        }else {
            w = starter._database._getcitybyid((long)(Double.parseDouble(statemanager._getsetting(ba,c._setting_widgetcity_id))));
        };
        return w;
    }

    /**
     * Maps "CALM" to "calm" and "VAR" to "various" and returns any other name unchanged; a null
     * name throws because equals is called on it.
     */
    public static String normalizeWindName(BA ba, String _windname) throws Exception {
        if ((_windname).equals("CALM")) {
            _windname = "calm";
        }
        else if ((_windname).equals("VAR")) {
            _windname = "various";};
        return _windname;
    }

    /**
     * Only sets activityInitialized; repeated calls change nothing.
     */
    public static String _initactivitystorage(BA ba) throws Exception {
        util._logdebug(ba,"Storage.InitActivityStorage");
        if (anywheresoftware.b4a.keywords.Common.Not(activityInitialized)) {
            activityInitialized = anywheresoftware.b4a.keywords.Common.True;
        };
        return "";
    }

    /**
     * Runs once per process, guarded by storageInitialized. It initializes the containers created
     * by _process_globals, loads the current city from the saved setting (an empty setting becomes
     * id 0 via _getcity), prepares the image cache and starts the location service. The flag is
     * set last, so if any step throws, the next call runs the whole body again and re-initializes
     * the containers.
     */
    public static String _initstorage(BA ba) throws Exception {
        util._logdebug(ba,"Storage.InitStorage");
        if (anywheresoftware.b4a.keywords.Common.Not(storageInitialized)) {
            _datamap.Initialize();
            util._initlogging(ba);
            settings._initialize(ba);
            weatherDataMap.Initialize();
            _actions.Initialize();
            currentCity = _getcity(ba,statemanager._getsetting(ba,c._setting_currentcity_id));
            imageCache.Initialize((ba.processBA == null ? ba :ba.processBA),(byte) (15),(long) (0),"");
            util._loginfo(ba,"Initializing ImageCache");
            util._loginfo(ba,"Size: "+BA.NumberToString(imageCache.getBufferSize()));
            anywheresoftware.b4a.keywords.Common.StartService((ba.processBA == null ? ba :ba.processBA),(Object)(locsvc.getObject()));
            storageInitialized = anywheresoftware.b4a.keywords.Common.True;
        };
        return "";
    }

    /**
     * Replaces the map with a new empty one, dropping every cached city; code that holds the old
     * map, such as a pending async load, keeps writing into the old instance.
     */
    public static String initWeatherDataMap(BA ba) throws Exception {
        weatherDataMap = new Map();
        weatherDataMap.Initialize();
        return "";
    }

    /**
     * Key example: dir "/a" with file "b.png" gives "/a_b.png". On a miss the file is loaded with
     * LoadBitmap, and any failure from that load reaches the caller, then the result is stored
     * under the key so the next call hits the cache.
     */
    public static CanvasWrapper.BitmapWrapper _loadbitmapcached(BA ba, String dir, String filename) throws Exception {
        CanvasWrapper.BitmapWrapper bmp = null;
        String key = "";
        bmp = new CanvasWrapper.BitmapWrapper();
        key = dir+"_"+filename;
        bmp.setObject(imageCache.GetBitmapFromMemory(key));
        if (bmp!= null && bmp.IsInitialized()) {
            util._loginfo(ba,"Cache Hit for "+key);
        }else {
            bmp = anywheresoftware.b4a.keywords.Common.LoadBitmap(dir,filename);
            imageCache.PutBitmapInMemory(key, bmp);
        };
        return bmp;
    }

    /**
     * Loads an icon, scales it and caches it under "icon_width_height", so one icon at two sizes
     * takes two cache entries. Each lookup that throws switches resName for the next attempt. For
     * "103" the order is wi103 and then wi3 in the icon set, then wi103, wi3 and na in the app. If
     * a lookup returns without throwing but yields no bitmap, the name stays and the next step
     * retries it. When even "na" fails, a 1×1 transparent bitmap is made, so an initialized bitmap
     * is always scaled and cached.
     */
    public static CanvasWrapper.BitmapWrapper _loadscaledicon(BA ba, String icon, int width, int height) throws Exception {
        Util u = null;
        BitmapDrawable bmpdr = null;
        CanvasWrapper.BitmapWrapper bmp = null;
        String key = "";
        String resName = "";
        CanvasWrapper canvas = null;
        BitmapLibrary bitmapLibrary = null;
        u = new Util();
        bmpdr = new BitmapDrawable();
        bmp = new CanvasWrapper.BitmapWrapper();
        key = icon+"_"+BA.NumberToString(width)+"_"+BA.NumberToString(height);
        bmp.setObject(imageCache.GetBitmapFromMemory(key));
        if (bmp!= null && bmp.IsInitialized()) {
            util._loginfo(ba,"Cache Hit for "+key);
        }else {
            resName = "wi"+icon;
            // try the icon package first, then the app's own icons, finally an empty bitmap
            try {
            bmpdr.setObject((android.graphics.drawable.BitmapDrawable)(u.getDrawableFromApp(settings._geticonset(ba),resName)));
            if (bmpdr!= null) {
                bmp.setObject(bmpdr.getBitmap());};
            }
            catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            resName = BA.ObjectToString(((icon.equals("na")) ? (Object)(icon) : (Object)("wi"+BA.NumberToString((double)(Double.parseDouble(icon))-100))));
            };
            if (anywheresoftware.b4a.keywords.Common.Not(bmp.IsInitialized())) {
                try {
                bmpdr.setObject((android.graphics.drawable.BitmapDrawable)(u.getDrawableFromApp(settings._geticonset(ba),resName)));
                if (bmpdr!= null) {
                    bmp.setObject(bmpdr.getBitmap());};
                }
                catch (Exception e) {
                (ba.processBA == null ? ba : ba.processBA).setLastException(e);
                resName = "wi"+icon;
                };
            };
            if (anywheresoftware.b4a.keywords.Common.Not(bmp.IsInitialized())) {
            try {
            bmpdr.setObject((android.graphics.drawable.BitmapDrawable)(u.getDrawableFromApp(B4AApplication.getPackageName(),resName)));
            if (bmpdr!= null) {
                bmp.setObject(bmpdr.getBitmap());};
            }
            catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            resName = BA.ObjectToString(((icon.equals("na")) ? (Object)(icon) : (Object)("wi"+BA.NumberToString((double)(Double.parseDouble(icon))-100))));
            };
            };
            if (anywheresoftware.b4a.keywords.Common.Not(bmp.IsInitialized())) {
            try {
            bmpdr.setObject((android.graphics.drawable.BitmapDrawable)(u.getDrawableFromApp(B4AApplication.getPackageName(),resName)));
            if (bmpdr!= null) {
                bmp.setObject(bmpdr.getBitmap());};
            }
            catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            resName = "na";
            };
            };
            if (anywheresoftware.b4a.keywords.Common.Not(bmp.IsInitialized())) {
            try {
            bmpdr.setObject((android.graphics.drawable.BitmapDrawable)(u.getDrawableFromApp(B4AApplication.getPackageName(),resName)));
            if (bmpdr!= null) {
                bmp.setObject(bmpdr.getBitmap());};
            }
            catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            // A 1×1 mutable bitmap with a transparent point serves as the placeholder, so the
            // scaling below always has a bitmap with a size to divide by.
            bmp.InitializeMutable((int) (1),(int) (1));
            canvas = new CanvasWrapper();
            canvas.Initialize2(bmp.getObject());
            canvas.DrawPoint((float) (1),(float) (1),Colors.Transparent);
            };
            };
            bitmapLibrary = new BitmapLibrary();
            bitmapLibrary.Initialize((ba.processBA == null ? ba :ba.processBA),"");
            // Scales unless both sizes are -1; the factors are target over source, so 64×64 to
            // 32×32 gives 0.5 and 0.5.
            if (width!=-1 || height!=-1) {
                bmp.setObject(bitmapLibrary.scaleBitmap(bmp.getObject(),(float) (width/(double)bmp.getWidth()),(float) (height/(double)bmp.getHeight())));
            }else {
                util._loginfo(ba,"Don't scale Bitmap");
            };
            // The scaled bitmap, or the placeholder, is what gets cached, so later hits skip both
            // the lookups and the scaling.
            imageCache.PutBitmapInMemory(key, bmp);
        };
        return bmp;
    }

    /**
     * Creates fresh, uninitialized containers and clears the flags; it must run before any other
     * method here touches these fields. currentCity starts uninitialized, so the first
     * _getcurrentcity call reloads it from the database.
     */
    public static String _process_globals() throws Exception {
        currentCity = new storage._city();
        currentLocation = new storage._city();
        _datamap = new Map();
        _actions = new List();
        imageCache = new Cache();
        weatherDataMap = new Map();
        storageInitialized = false;
        activityInitialized = false;
        requestPending = false;
        return "";
    }

    /**
     * Queues the city and then asks the updater service to start; duplicates are ignored by
     * addAction, but the start request is sent on every call.
     */
    public static String startWeatherUpdater(BA ba, String cityId) throws Exception {
        addAction(ba,cityId);
        anywheresoftware.b4a.keywords.Common.StartService((ba.processBA == null ? ba :ba.processBA),(Object)(weatherupdater.getObject()));
        return "";
    }

    /**
     * Returns the database module's result rather than the argument, so callers should keep using
     * the returned record.
     */
    public static storage._city saveCity(BA ba, storage._city city) throws Exception {
        util._logdebug(ba,"Storage.SaveCity:"+BA.NumberToString(city.Id));
        return starter._database._savecity(city);
    }

    /**
     * Caches the city and saves its id in settings right away, so the choice survives a restart;
     * _getcurrentcity compares against this stored id.
     */
    public static String _setcurrentcity(BA ba, storage._city city) throws Exception {
        util._logdebug(ba,"Storage.SetCurrentCity: "+BA.NumberToString(city.Id));
        currentCity = city;
        statemanager._setsetting(ba,c._setting_currentcity_id,BA.NumberToString(city.Id));
        statemanager._savesettings(ba);
        return "";
    }

    /**
     * Sets the flag read by isRequestPending; nothing else in this class changes it.
     */
    public static String _setrequestpending(BA ba, boolean b) throws Exception {
        requestPending = b;
        return "";
    }

    /**
     * Writes "on" or "off" into a file named by the widget id, replacing earlier content;
     * isWidgetActive treats any content other than "on" as inactive.
     */
    public static String _setwidgetactive(BA ba, String wId, boolean active) throws Exception {
        util._logdebug(ba,"Storage.SetWidgetActive "+wId+" "+BA.ObjectToString(active));
        checkDir(ba,File.getDirInternal(),c._cachefilename);
        String _t = "";
        _t = BA.ObjectToString((active ? (Object)("on") : (Object)("off")));
        File.WriteString(c.getCacheFile(ba),wId,_t);
        return "";
    }

    /**
     * Saving an empty cid makes _getwidgetcity pick an enabled city again on its next call.
     */
    public static String setWidgetCity(BA ba, String cid) throws Exception {
        util._logdebug(ba,"Storage.SetWidgetCity");
        statemanager._setsetting(ba,c._setting_widgetcity_id,cid);
        statemanager._savesettings(ba);
        return "";
    }

    /**
     * Only location-based cities are saved and cached, and currentLocation becomes the record
     * returned by the database; any other city is ignored and currentLocation stays as it was.
     */
    public static String _setcurrentlocation(BA ba, storage._city city) throws Exception {
        util._logdebug(ba,"Storage.SetCurrentLocation: "+city.DisplayName);
        if (city.LocationBased) {
            currentLocation = starter._database._savecity(city);};
        return "";
    }
}
