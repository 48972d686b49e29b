/*
 * Runs a 4x1 home-screen weather widget from an Android service whose lifecycle callbacks forward
 * to the B4A runtime held in processBA. A widget broadcast reaches the nested receiver, which
 * starts the service. The start handler lets the RemoteViews dispatch widget events such as update
 * requests, disabling and taps; for other intents it refreshes at most once per 10 seconds and
 * reschedules itself. A refresh takes the widget city's cached weather data, or waits for a
 * database load when the cache is stale, then writes current conditions and a four-day forecast
 * into the shared views. Static fields carry views, city, data, last refresh time and a busy flag
 * between these calls.
 */
package de.qualalor.weather2;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.richstring.RichStringBuilder;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.RemoteViewsWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.samples.statemanager.statemanager;

import de.qualalor.locale.AHDateTime;
import de.qualalor.locale.AHTimezone;

public class widget4x1 extends Service {
    /**
     * Set in onCreate and cleared in onDestroy; the start coroutine reaches its ServiceHelper
     * through it.
     */
    static widget4x1 mostCurrent;
    /**
     * Process-wide runtime built by the first onCreate and reused by every later instance; every
     * static sub passes it to the helpers.
     */
    public static BA processBA;
    /**
     * Single RemoteViews shared by all refreshes; service_create builds it, and the launcher only
     * sees changes after UpdateWidget.
     */
    public static RemoteViewsWrapper _widgetviews = null;
    /**
     * Epoch milliseconds of the last successful content update; 0 means never, so the first
     * refresh check always passes.
     */
    public static long _lastwidgetrefresh = 0L;
    public static storage._weatherdata _weatherdata = null;
    public static storage._city _city = null;
    /**
     * True while GetWeatherData runs, so a second refresh request only logs instead of starting
     * another fetch.
     */
    public static boolean _isfetchingweather = false;
    private ServiceHelper _service;
    public Common __c = null;
    public statemanager _statemanager = null;
    public de.qualalor.weather2.main _main = null;
    public de.qualalor.weather2.starter _starter = null;
    public de.qualalor.weather2.c _constants = null;
    public de.qualalor.weather2.locationlist _locationlistpage = null;
    public de.qualalor.weather2.util _utils = null;
    public de.qualalor.weather2.about _aboutpage = null;
    public de.qualalor.weather2.weatherupdater _weatherupdater = null;
    public de.qualalor.weather2.settings _appsettings = null;
    public de.qualalor.weather2.iconsets _iconsets = null;
    public de.qualalor.weather2.dbutils _dbutils = null;
    public de.qualalor.weather2.locsvc _locationservice = null;
    public de.qualalor.weather2.uiutils _uiutils = null;
    public de.qualalor.weather2.xmlviewex _xmlviewex = null;
    public de.qualalor.weather2.widgetex _widgetex = null;
    public de.qualalor.weather2.storage _storagehelper = null;
    public de.qualalor.weather2.httputils2service _httputilsservice = null;

    /**
     * Class token that the scheduling, cancel and stop calls use to name this service.
     */
    public static Class<?> getObject() {
        return widget4x1.class;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Only the first instance in the process builds the runtime, so process globals are
        // initialised once; later instances reuse it.
        if (processBA == null) {
            processBA = new BA(this, null, null, "de.qualalor.weather2", "de.qualalor.weather2.widget4x1");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Runs the main module's process-global initialisation by reflection; any failure
                // is rethrown unchecked and aborts creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                        .invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Fills htSubs from this class's methods; handleStart later looks up service_start in
            // that map.
            processBA.loadHtSubs(getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        // Binds the runtime to this live instance so calls made from the static subs reach it.
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "de.qualalor.weather2.widget4x1", processBA, _service,
                    Common.Density);
        }
        // When the starter is ready, service_create is raised here; otherwise the deferred path in
        // onStartCommand raises it later.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (widget4x1) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }

    @Override
    public void onStart(android.content.Intent intent, int startId) {
        // Legacy entry point; flags and startId are unused by onStartCommand, so zeros are passed.
        onStartCommand(intent, 0, 0);
    }

    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
        // When the helper accepts the start, the runnable handles the intent, and the empty
        // statement leaves nothing else for that branch to do.
        if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
            ;
        else {
            // Deferred path: once startup is ready it raises service_create before handling the
            // start, so creation events come before start events.
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (widget4x1) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        // Not sticky: after the process is killed the system does not restart the service by
        // itself without a new start request.
        return android.app.Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    private void handleStart(android.content.Intent intent) {
        BA.LogInfo("** Service (widget4x1) Start **");
        // Looks up the handler by its lowercase name in the map loaded in onCreate; without a
        // service_start sub the start is only logged.
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            // A handler that takes a parameter receives the start intent wrapped by the helper;
            // _service_start takes one, so this branch is used here.
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
                processBA.raiseEvent(null, "service_start", iw);
            }
            else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (widget4x1) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        // Once cleared, access through mostCurrent or processBA.service no longer reaches a
        // running instance.
        processBA.service = null;
        mostCurrent = null;
        processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public android.os.IBinder onBind(android.content.Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }

    // A refresh is due when the last one is at least 10 seconds old.
    public static boolean _isrefreshdue() throws Exception {
        // Changes the shared DateTime time format used by the log lines below; the comparison
        // itself uses raw milliseconds.
        DateTime.setTimeFormat("dd.MM.yyyy HH:mm:ss");
        util._loginfo(processBA, "Now - 10secs: " + DateTime.Time(DateTime.getNow() - 1000L * 10L));
        util._loginfo(processBA, "lastWidgetRefresh: " + DateTime.Time(_lastwidgetrefresh));
        // Example: last refresh at 12:00:00 and now 12:00:08 gives 11:59:58 >= 12:00:00, false; at
        // 12:00:10 both sides are equal and a refresh is due.
        return DateTime.getNow() - 1000L * 10L >= _lastwidgetrefresh;
    }

    /**
     * Blanks the four forecast columns and every current-condition field, with the "na" image in
     * place of symbols; it does not call UpdateWidget, so callers must push the views.
     */
    public static String _clearwidget() throws Exception {
        util._logtrace(processBA, "Widget4x1.ClearWidget");
        // Layout ids are numbered 1 to 4 per column, as lWochentag1..4, ivTag1..4, lTempTag1..4
        // and lRainTag1..4.
        for (int i = 1; i <= 4; i++) {
            _widgetviews.SetText(processBA, "lWochentag" + BA.NumberToString(i), BA.ObjectToCharSequence(""));
            uiutils._setwidgetimagecompat(processBA, "Widget4x1", "ivTag" + BA.NumberToString(i), _widgetviews, "na",
                    Common.DipToCurrent(56), Common.DipToCurrent(56));
            _widgetviews.SetText(processBA, "lTempTag" + BA.NumberToString(i), BA.ObjectToCharSequence(""));
            _widgetviews.SetText(processBA, "lRainTag" + BA.NumberToString(i), BA.ObjectToCharSequence(""));
        }
        _widgetviews.SetText(processBA, "lCity", BA.ObjectToCharSequence(""));
        uiutils._setwidgetimagecompat(processBA, "Widget4x1", "ivCurrent", _widgetviews, "na",
                Common.DipToCurrent(96), Common.DipToCurrent(96));
        _widgetviews.SetText(processBA, "lTempCurrent", BA.ObjectToCharSequence(""));
        _widgetviews.SetText(processBA, "lTempFeel", BA.ObjectToCharSequence(""));
        _widgetviews.SetText(processBA, "lText1", BA.ObjectToCharSequence(""));
        _widgetviews.SetText(processBA, "lText2", BA.ObjectToCharSequence(""));
        _widgetviews.SetText(processBA, "lText3", BA.ObjectToCharSequence(""));
        _widgetviews.SetText(processBA, "lText", BA.ObjectToCharSequence(""));
        _widgetviews.SetText(processBA, "lUpdate", BA.ObjectToCharSequence(""));
        // Transparency comes from the stored background index, parsed as a number and truncated to
        // int; a non-numeric setting throws.
        uiutils._setwidgetalpha(processBA, "backimage", _widgetviews,
                (int) Double.parseDouble(settings._getbackgroundindex(processBA)));
        return "";
    }

    // Degree signs are only added while both values stay within two digits.
    public static RichStringBuilder.RichString _formattemprange(RichStringBuilder.RichStringFormatter _rf,
            String _daytemp, String _nighttemp) throws Exception {
        RichStringBuilder.RichString _rs = new RichStringBuilder.RichString();
        // Both values must lie between -9 and 99 for degree signs. Example: "21" and "8" give
        // 21°/8°, while "101" and "-3" give 101/-3 with no signs on either side.
        _rs.Initialize(BA.ObjectToCharSequence(!(Double.parseDouble(_daytemp) >= 100.0)
                && !(Double.parseDouble(_nighttemp) >= 100.0) && !(Double.parseDouble(_daytemp) <= -10.0)
                && !(Double.parseDouble(_nighttemp) <= -10.0)
                ? "<red>" + _daytemp + "\u00b0<red>/<blue>" + _nighttemp + "\u00b0<blue>"
                : "<red>" + _daytemp + "<red>/<blue>" + _nighttemp + "<blue>"));
        // The red and blue markers only take effect as tokens that the caller has registered on
        // the formatter first.
        return _rf.Format(_rs.getObject());
    }

    // Next full quarter hour plus 10 seconds.
    public static long _getnextruntime() throws Exception {
        long _now = DateTime.getNow();
        long _next = _now + 60000L * 15L;
        // Rounding works on epoch milliseconds. Example: at 10:07:30 next is 10:22:30, removing
        // the 7:30 remainder gives 10:15:00 and the result is 10:15:10; at exactly 10:15:00 the
        // result is 10:30:10, so it always lies after now.
        long _rounded = _next - _next % (60000L * 15L);
        return _rounded + 1000L * 10L;
    }

    public static void _getweatherdata() throws Exception {
        // Starts the fetch coroutine, which runs synchronously until it waits for the database and
        // finishes later by filling the views; _city must already be set, as StartRefreshThread
        // ensures.
        new ResumableSub_GetWeatherData(null).resume(processBA, null);
    }

    /**
     * Target of the "complete" event awaited with WaitFor.
     */
    public static void _complete(storage._weatherdata _result) throws Exception {
    }

    public static String _pmain_click() throws Exception {
        // -1 tells OpenPage to show the current-weather page rather than a day page.
        _openpage(-1);
        return "";
    }

    public static String _process_globals() throws Exception {
        // Resets process-wide state to defaults; service_create later replaces these views with
        // ones built from the widget layout.
        _widgetviews = new RemoteViewsWrapper();
        _lastwidgetrefresh = 0L;
        _weatherdata = new storage._weatherdata();
        _city = new storage._city();
        _isfetchingweather = false;
        return "";
    }

    public static String _ptag1_click() throws Exception {
        // The four day panels map to zero-based day indexes 0 to 3 in OpenPage.
        _openpage(0);
        return "";
    }

    public static String _ptag2_click() throws Exception {
        _openpage(1);
        return "";
    }

    public static String _ptag3_click() throws Exception {
        _openpage(2);
        return "";
    }

    public static String _ptag4_click() throws Exception {
        _openpage(3);
        return "";
    }

    public static String _rv_disabled() throws Exception {
        util._logtrace(processBA, "Widget4x1.rv_Disabled");
        // Marks the widget inactive, cancels the pending scheduled start and stops the service, so
        // no timed refreshes follow until a new update request.
        storage._setwidgetactive(processBA, "Widget4x1", false);
        Common.CancelScheduledService(processBA, widget4x1.getObject());
        Common.StopService(processBA, widget4x1.getObject());
        return "";
    }

    public static String _rv_requestupdate() throws Exception {
        util._logtrace(processBA, "Widget4x1.rv_RequestUpdate");
        // Raised for a launcher update request: marks the widget active and starts a refresh,
        // which pushes the views once data is ready.
        storage._setwidgetactive(processBA, "Widget4x1", true);
        _startrefreshthread();
        return "";
    }

    public static String _service_create() throws Exception {
        // The "rv" event name makes the views dispatch to this module's rv_ subs, such as
        // rv_RequestUpdate and rv_Disabled.
        _widgetviews = RemoteViewsWrapper.createRemoteViews(processBA, R.layout.widget4x1_layout, "l4x1", "rv");
        return "";
    }

    public static String _service_destroy() throws Exception {
        return "";
    }

    public static void _service_start(IntentWrapper _startingintent) throws Exception {
        // The state machine runs synchronously up to its Sleep and finishes on a later message.
        ResumableSub_Service_Start rsub = new ResumableSub_Service_Start(null, _startingintent);
        rsub.resume(processBA, null);
    }

    public static String _setwidgetcontent() throws Exception {
        util._logtrace(processBA, "Widget4x1.SetWidgetContent");
        storage._weatherdata _wd = new storage._weatherdata();
        _wd = _weatherdata;
        // Fills the views only with a city and initialised data that holds current conditions;
        // otherwise the else branch blanks the widget and shows a no-data text.
        if (_city != null && _wd != null && _wd.IsInitialized && _wd.CC != null) {
            storage._wdcurrentcondition _cc = new storage._wdcurrentcondition();
            AHDateTime _ahd = new AHDateTime();
            _cc.Initialize();
            _cc = _wd.CC;
            _ahd.Initialize();
            // This pattern serves only the log line below.
            _ahd.setPattern("HH:mm:ss");
            util._loginfo(processBA, "Updating Widget - last cache refresh: " + _ahd.Format(_wd.lastRefresh)
                    + " last download: " + _ahd.Format(_wd.lastDownload) + " Interval: "
                    + _ahd.Format(_cc.ValidFrom) + "-" + _ahd.Format(_cc.ValidTo));

            // The condition text goes through the translation helper before display.
            _widgetviews.SetText(processBA, "lText",
                    BA.ObjectToCharSequence(util._translate(processBA, _cc.Values.Text)));
            _widgetviews.SetText(processBA, "lCity", BA.ObjectToCharSequence(_city.DisplayName));
            uiutils._setwidgetimagecompat(processBA, "Widget4x1", "ivCurrent", _widgetviews,
                    BA.NumberToString(_cc.Values.Symbol), Common.DipToCurrent(96), Common.DipToCurrent(96));
            // Rounded to a whole number with the unit appended, e.g. 12.6 and "°C" give "13°C".
            _widgetviews.SetText(processBA, "lTempCurrent",
                    BA.ObjectToCharSequence(BA.NumberToString(Common.Round(_cc.Values.TempValue)) + _cc.Values.TempUnit));
            // Feels-like appears in brackets only when it rounds differently; 12.4 and 11.6 both
            // round to 12, so the label stays empty.
            if (Common.Round(_cc.Values.TempValue) == Common.Round(_cc.Values.FeelsLike)) {
                _widgetviews.SetText(processBA, "lTempFeel", BA.ObjectToCharSequence(""));
            } else {
                _widgetviews.SetText(processBA, "lTempFeel", BA.ObjectToCharSequence("("
                        + BA.NumberToString(Common.Round(_cc.Values.FeelsLike)) + _cc.Values.TempUnit + ")"));
            }

            String _winddir = storage.normalizeWindName(processBA, _cc.Values.Wind.WindDirName);
            // Wind is shown as rounded speed, unit and the normalised direction name, e.g. "15
            // km/h" followed by the direction.
            _widgetviews.SetText(processBA, "lText1",
                    BA.ObjectToCharSequence(BA.NumberToString(Common.Round(_cc.Values.Wind.WindSpeedValue)) + " "
                    + _cc.Values.Wind.WindSpeedUnit + " " + _winddir));
            // Zero min and max mean no range is given, so the single amount shows to one decimal,
            // e.g. "0.4mm"; otherwise a range such as "0.2-1.5mm".
            if (_cc.Values.PrecipMinValue == 0.0 && _cc.Values.PrecipMaxValue == 0.0) {
                _widgetviews.SetText(processBA, "lText2",
                        BA.ObjectToCharSequence(BA.NumberToString(Common.Round2(_cc.Values.PrecipValue, 1))
                        + _cc.Values.PrecipUnit));
            } else {
                _widgetviews.SetText(processBA, "lText2",
                        BA.ObjectToCharSequence(BA.NumberToString(Common.Round2(_cc.Values.PrecipMinValue, 1)) + "-"
                        + BA.NumberToString(Common.Round2(_cc.Values.PrecipMaxValue, 1)) + _cc.Values.PrecipUnit));
            }
            // Pressure and humidity are rounded and joined with " / ", e.g. "1013hPa / 80%".
            _widgetviews.SetText(processBA, "lText3",
                    BA.ObjectToCharSequence(BA.NumberToString(Common.Round(_cc.Values.PressureValue))
                    + _cc.Values.PressureUnit + " / " + BA.NumberToString(Common.Round(_cc.Values.HumidityValue))
                    + _cc.Values.HumidityUnit));

            storage._wddaynight _d1 = new storage._wddaynight();
            AHDateTime _ahdn = new AHDateTime();
            _ahdn.Initialize();
            // Pattern E gives the short weekday name for the column headers.
            _ahdn.setPattern("E");
            // Rain labels get the same green that the formatter's green token uses, on every
            // refresh.
            _widgetviews.SetTextColor(processBA, "lRainTag1", Colors.RGB(154, 205, 50));
            _widgetviews.SetTextColor(processBA, "lRainTag2", Colors.RGB(154, 205, 50));
            _widgetviews.SetTextColor(processBA, "lRainTag3", Colors.RGB(154, 205, 50));
            _widgetviews.SetTextColor(processBA, "lRainTag4", Colors.RGB(154, 205, 50));

            RichStringBuilder.RichStringFormatter _rf = new RichStringBuilder.RichStringFormatter();
            // The colour tokens below turn the markers that _formattemprange writes into text
            // colours.
            _rf.Initialize("<sample>");
            _rf.AddToken("<b>", 4, BA.NumberToString(1));
            _rf.AddToken("<green>", 1, BA.NumberToString(Colors.RGB(154, 205, 50)));
            _rf.AddToken("<red>", 1, BA.NumberToString(Colors.RGB(250, 128, 114)));
            _rf.AddToken("<blue>", 1, BA.NumberToString(Colors.RGB(176, 224, 230)));

            // Index 0 is the first forecast day; a null result empties that column.
            _d1 = storage._getdaynight(processBA, _wd, 0);
            if (_d1 != null) {
                _widgetviews.SetText(processBA, "lWochentag1", BA.ObjectToCharSequence(_ahdn.Format(_d1.TimeStamp)));
                uiutils._setwidgettext(processBA, "lTempTag1", _widgetviews,
                        _formattemprange(_rf, BA.NumberToString(Common.Round(_d1.DayValues.TempValue)),
                        BA.NumberToString(Common.Round(_d1.NightValues.TempValue))));
                // Day and night amounts are summed and rounded to one decimal in the day unit,
                // e.g. 1.25 and 0.5 give 1.8.
                _widgetviews.SetText(processBA, "lRainTag1",
                        BA.ObjectToCharSequence(BA.NumberToString(Common.Round2(_d1.DayValues.PrecipValue
                        + _d1.NightValues.PrecipValue, 1)) + _d1.DayValues.PrecipUnit));

                // Local time of the city, used to pick the night symbol in the evening
                AHTimezone _timezone = new AHTimezone();
                // The city's zone is built from its stored TimeZone id.
                _timezone.Initialize2(_city.TimeZone);
                // Subtracts the device offset (hours times 3,600,000 ms) and adds the city's
                // offset, so GetHour, which reads device local time, returns the city's hour; e.g.
                // device at UTC+1, city at UTC-5, 20:00 on the device gives 14.
                long _localtime = (long) (DateTime.getNow() - DateTime.getTimeZoneOffset() * 3.6E06
                        + _timezone.GetOffset(DateTime.getNow()));
                String _dayicon;
                // Symbol 0 counts as missing. The day symbol is used unless it is 18:00 or later
                // in the city and a night symbol exists; without a day symbol the night symbol is
                // used, and with neither the "na" image.
                if (_d1.HasDayValues && _d1.DayValues.Symbol != 0) {
                    if (DateTime.GetHour(_localtime) >= 18 && _d1.HasNightValues && _d1.NightValues.Symbol != 0) {
                        _dayicon = BA.NumberToString(_d1.NightValues.Symbol);
                    } else {
                        _dayicon = BA.NumberToString(_d1.DayValues.Symbol);
                    }
                } else if (_d1.HasNightValues && _d1.NightValues.Symbol != 0) {
                    _dayicon = BA.NumberToString(_d1.NightValues.Symbol);
                } else {
                    _dayicon = "na";
                }
                uiutils._setwidgetimagecompat(processBA, "Widget4x1", "ivTag1", _widgetviews, _dayicon,
                        Common.DipToCurrent(56), Common.DipToCurrent(56));
            } else {
                _widgetviews.SetText(processBA, "lWochentag1", BA.ObjectToCharSequence(""));
                uiutils._setwidgetimagecompat(processBA, "Widget4x1", "ivTag1", _widgetviews, "na",
                        Common.DipToCurrent(56), Common.DipToCurrent(56));
                _widgetviews.SetText(processBA, "lTempTag1", BA.ObjectToCharSequence(""));
                _widgetviews.SetText(processBA, "lRainTag1", BA.ObjectToCharSequence(""));
            }

            // Days 2 to 4 always show the day symbol; only the first column can switch to the
            // night symbol.
            storage._wddaynight _d2 = storage._getdaynight(processBA, _wd, 1);
            if (_d2 != null) {
                _widgetviews.SetText(processBA, "lWochentag2", BA.ObjectToCharSequence(_ahdn.Format(_d2.TimeStamp)));
                uiutils._setwidgetimagecompat(processBA, "Widget4x1", "ivTag2", _widgetviews,
                        BA.NumberToString(_d2.DayValues.Symbol), Common.DipToCurrent(56), Common.DipToCurrent(56));
                uiutils._setwidgettext(processBA, "lTempTag2", _widgetviews,
                        _formattemprange(_rf, BA.NumberToString(Common.Round(_d2.DayValues.TempValue)),
                        BA.NumberToString(Common.Round(_d2.NightValues.TempValue))));
                _widgetviews.SetText(processBA, "lRainTag2",
                        BA.ObjectToCharSequence(BA.NumberToString(Common.Round2(_d2.DayValues.PrecipValue
                        + _d2.NightValues.PrecipValue, 1)) + _d2.DayValues.PrecipUnit));
            } else {
                _widgetviews.SetText(processBA, "lWochentag2", BA.ObjectToCharSequence(""));
                uiutils._setwidgetimagecompat(processBA, "Widget4x1", "ivTag2", _widgetviews, "na",
                        Common.DipToCurrent(56), Common.DipToCurrent(56));
                _widgetviews.SetText(processBA, "lTempTag2", BA.ObjectToCharSequence(""));
                _widgetviews.SetText(processBA, "lRainTag2", BA.ObjectToCharSequence(""));
            }

            storage._wddaynight _d3 = storage._getdaynight(processBA, _wd, 2);
            if (_d3 != null) {
                _widgetviews.SetText(processBA, "lWochentag3", BA.ObjectToCharSequence(_ahdn.Format(_d3.TimeStamp)));
                uiutils._setwidgetimagecompat(processBA, "Widget4x1", "ivTag3", _widgetviews,
                        BA.NumberToString(_d3.DayValues.Symbol), Common.DipToCurrent(56), Common.DipToCurrent(56));
                uiutils._setwidgettext(processBA, "lTempTag3", _widgetviews,
                        _formattemprange(_rf, BA.NumberToString(Common.Round(_d3.DayValues.TempValue)),
                        BA.NumberToString(Common.Round(_d3.NightValues.TempValue))));
                _widgetviews.SetText(processBA, "lRainTag3",
                        BA.ObjectToCharSequence(BA.NumberToString(Common.Round2(_d3.DayValues.PrecipValue
                        + _d3.NightValues.PrecipValue, 1)) + _d3.DayValues.PrecipUnit));
            } else {
                _widgetviews.SetText(processBA, "lWochentag3", BA.ObjectToCharSequence(""));
                uiutils._setwidgetimagecompat(processBA, "Widget4x1", "ivTag3", _widgetviews, "na",
                        Common.DipToCurrent(56), Common.DipToCurrent(56));
                _widgetviews.SetText(processBA, "lTempTag3", BA.ObjectToCharSequence(""));
                _widgetviews.SetText(processBA, "lRainTag3", BA.ObjectToCharSequence(""));
            }

            storage._wddaynight _d4 = storage._getdaynight(processBA, _wd, 3);
            if (_d4 != null) {
                _widgetviews.SetText(processBA, "lWochentag4", BA.ObjectToCharSequence(_ahdn.Format(_d4.TimeStamp)));
                uiutils._setwidgetimagecompat(processBA, "Widget4x1", "ivTag4", _widgetviews,
                        BA.NumberToString(_d4.DayValues.Symbol), Common.DipToCurrent(56), Common.DipToCurrent(56));
                uiutils._setwidgettext(processBA, "lTempTag4", _widgetviews,
                        _formattemprange(_rf, BA.NumberToString(Common.Round(_d4.DayValues.TempValue)),
                        BA.NumberToString(Common.Round(_d4.NightValues.TempValue))));
                _widgetviews.SetText(processBA, "lRainTag4",
                        BA.ObjectToCharSequence(BA.NumberToString(Common.Round2(_d4.DayValues.PrecipValue
                        + _d4.NightValues.PrecipValue, 1)) + _d4.DayValues.PrecipUnit));
            } else {
                _widgetviews.SetText(processBA, "lWochentag4", BA.ObjectToCharSequence(""));
                uiutils._setwidgetimagecompat(processBA, "Widget4x1", "ivTag4", _widgetviews, "na",
                        Common.DipToCurrent(56), Common.DipToCurrent(56));
                _widgetviews.SetText(processBA, "lTempTag4", BA.ObjectToCharSequence(""));
                _widgetviews.SetText(processBA, "lRainTag4", BA.ObjectToCharSequence(""));
            }

            // Show the date of the last download only when it was not today
            if (DateTime.GetDayOfMonth(_wd.lastDownload) == DateTime.GetDayOfMonth(DateTime.getNow())) {
                _ahdn.setPattern("HH:mm");
            } else {
                _ahdn.setPattern("dd.MM. HH:mm");
            }
            // Formatted before the pattern is reset, so the update stamp keeps its date when
            // needed while the validity interval uses only hours and minutes.
            String _updatetime = _ahdn.Format(_wd.lastDownload);
            _ahdn.setPattern("HH:mm");
            // Example result: "14:00 - 15:00 | Update: 13:52", with the label translated and {1}
            // replaced by the update time.
            _widgetviews.SetText(processBA, "lUpdate",
                    BA.ObjectToCharSequence(_ahdn.Format(_cc.ValidFrom) + " - " + _ahdn.Format(_cc.ValidTo) + " | "
                    + util._translatewithlist(processBA, "Update: {1}", Common.ArrayToList(new String[]{_updatetime}))));
            uiutils._setwidgetalpha(processBA, "backimage", _widgetviews,
                    (int) Double.parseDouble(settings._getbackgroundindex(processBA)));
            // Only this branch records a refresh time; the no-data branch leaves it unchanged, so
            // the next start is not throttled.
            _lastwidgetrefresh = DateTime.getNow();
        } else {
            // With no usable data the widget is blanked, still naming the city when one is set.
            _clearwidget();
            if (_city != null) {
                _widgetviews.SetText(processBA, "lCity", BA.ObjectToCharSequence(_city.DisplayName));
            }
            _widgetviews.SetText(processBA, "lText",
                    BA.ObjectToCharSequence(util._translate(processBA, c._text_no_weatherdata)));
        }
        // Pushes all accumulated view changes to the launcher; nothing set above is visible before
        // this call.
        _widgetviews.UpdateWidget(processBA);
        return "";
    }

    public static String _openpage(int _page) throws Exception {
        storage._city _lastcity = new storage._city();
        // The widget's stored city, not the app's current one, decides what opens, and it is made
        // current before the main activity starts.
        _lastcity = storage._getwidgetcity(processBA);
        if (_lastcity != null) {
            storage._setcurrentcity(processBA, _lastcity);
            if (_page == -1) {
                Common.StartActivity(processBA, main.getObject());
                // CallSubDelayed queues the navigation until the started activity can run it.
                Common.CallSubDelayed(processBA, main.getObject(), "GotoCurrentWeather");
            } else {
                Common.StartActivity(processBA, main.getObject());
                Common.CallSubDelayed2(processBA, main.getObject(), "GotoDayPage", _page);
            }
        } else {
            // Without a widget city the location list opens so a city can be chosen.
            Common.StartActivity(processBA, locationlist.getObject());
        }
        return "";
    }

    public static String _startrefreshthread() throws Exception {
        util._logtrace(processBA, "Widget4x1.StartThread");
        // Reloads the widget city on every refresh, so a changed choice applies at the next
        // refresh.
        _city = storage._getwidgetcity(processBA);
        if (_city != null) {
            // One fetch at a time; GetWeatherData clears the flag before it fills the views.
            if (Common.Not(_isfetchingweather)) {
                _getweatherdata();
            } else {
                util._loginfo(processBA, "Widget4x1: Thread already running");
            }
        } else {
            // Without a city no fetch will run, so the widget is blanked, asks for a location and
            // is pushed right away.
            _clearwidget();
            _widgetviews.SetText(processBA, "lText",
                    BA.ObjectToCharSequence(util._translate(processBA, "Please add a location!")));
            _widgetviews.UpdateWidget(processBA);
        }
        return "";
    }

    /**
     * Coroutine for Service_Start: state holds the resume point, and each case sets the next state
     * before acting, so a case that returns is resumed at that next state.
     */
    public static class ResumableSub_Service_Start extends BA.ResumableSub {
        long _nextrun = 0L;
        boolean _eventshandled = false;
        widget4x1 parent;
        IntentWrapper _startingintent;

        public ResumableSub_Service_Start(widget4x1 parent, IntentWrapper _startingintent) {
            this.parent = parent;
            this._startingintent = _startingintent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // Steps from case to case until one returns; -1 ends the sub.
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _nextrun = 0L;
                        break;
                    case 1:
                        state = 6;
                        // A deletion broadcast stops processing here, before events are handled or
                        // a new start is scheduled.
                        if (_startingintent.getAction().equals("android.appwidget.action.APPWIDGET_DELETED")) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 6;
                        return;
                    case 6:
                        state = 7;
                        _eventshandled = false;
                        // True when the intent was a widget event that the views dispatched to
                        // this module's subs, such as an update request, disabling or a tap.
                        _eventshandled = _widgetviews.HandleWidgetEvents(processBA, _startingintent.getObject());
                        break;
                    case 7:
                        state = 20;
                        // After a disable broadcast no new start is scheduled; otherwise the next
                        // run defaults to the next quarter hour plus 10 seconds.
                        if (!_startingintent.getAction().equals("android.appwidget.action.APPWIDGET_DISABLED")) {
                            state = 9;
                        }
                        break;
                    case 9:
                        state = 10;
                        _nextrun = _getnextruntime();
                        break;
                    case 10:
                        state = 19;
                        // Only intents that were not widget events trigger the timed refresh;
                        // handled events go straight to scheduling.
                        if (Common.Not(_eventshandled)) {
                            state = 12;
                        }
                        break;
                    case 12:
                        state = 13;
                        break;
                    case 13:
                        if (_isrefreshdue()) {
                            state = 15;
                        } else {
                            state = 17;
                        }
                        break;
                    case 15:
                        state = 18;
                        util._loginfo(processBA, "Refresh widget");
                        _startrefreshthread();
                        break;
                    case 17:
                        state = 18;
                        util._loginfo(processBA, "Widget4x1 refresh skipped");
                        // A skipped refresh retries 10 seconds later instead of at the quarter
                        // hour.
                        _nextrun = DateTime.getNow() + 1000L * 10L;
                        break;
                    case 18:
                        state = 19;
                        break;
                    case 19:
                        state = 20;
                        // Schedules the next start at _nextrun; the false flag lets it wait rather
                        // than wake a sleeping device.
                        Common.StartServiceAt(processBA, "", _nextrun, false);
                        break;
                    case 20:
                        state = -1;
                        // Sleep(0) yields to the message queue and returns; the runtime later
                        // resumes this sub at state 21.
                        Common.Sleep(processBA, this, 0);
                        state = 21;
                        return;
                    case 21:
                        state = -1;
                        // Runs after the yield and ends the helper's automatic foreground state.
                        mostCurrent._service.StopAutomaticForeground();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Coroutine for GetWeatherData: uses the cached data when it is fresh, otherwise waits for a
     * database load, then stores the result, clears the busy flag, may start the updater and ends
     * by filling the views.
     */
    public static class ResumableSub_GetWeatherData extends BA.ResumableSub {
        boolean _requestfromdb = false;
        storage._weatherdata _mywd = null;
        widget4x1 parent;

        public ResumableSub_GetWeatherData(widget4x1 parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        util._logtrace(processBA, "Widget4x1.GetWeatherData");
                        // A database load is assumed until the cache check below proves the cached
                        // data fresh.
                        _requestfromdb = true;
                        _isfetchingweather = true;
                        // Reads stored data for the city without triggering a refresh; null or
                        // uninitialised data goes straight to the database load.
                        _weatherdata = storage.getWeatherDataNoRefresh(processBA, BA.NumberToString(_city.Id));
                        break;
                    case 1:
                        state = 8;
                        if (_weatherdata != null && _weatherdata.IsInitialized) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 4;
                        break;
                    case 4:
                        // Cached data is still valid if it belongs to the city, is newer than the
                        // last widget refresh and was refreshed within the current hour
                        state = 7;
                        // Example: with the last widget refresh at 14:15, a cache refreshed at
                        // 14:20 and now 14:50 keeps the cache; at 15:05 the hours differ and the
                        // database is asked again.
                        if (_weatherdata.CityId.equals(BA.NumberToString(_city.Id))
                                && _weatherdata.lastRefresh > _lastwidgetrefresh
                                && DateTime.GetHour(DateTime.getNow()) == DateTime.GetHour(_weatherdata.lastRefresh)) {
                            state = 6;
                        }
                        break;
                    case 6:
                        state = 7;
                        util._loginfo(processBA, "Weatherdata still valid");
                        _requestfromdb = false;
                        break;
                    case 7:
                        state = 8;
                        break;
                    case 8:
                        state = 15;
                        if (_requestfromdb) {
                            state = 10;
                        }
                        break;
                    case 10:
                        state = 11;
                        // Suspends until the database object raises "complete"; the runtime then
                        // resumes at state 20 with the event's arguments in result.
                        Common.WaitFor("complete", processBA, this,
                                starter._database._getweatherdata(BA.NumberToString(_city.Id)));
                        state = 20;
                        return;
                    case 20:
                        state = 11;
                        // The first event argument is the loaded data; when it is null the storing
                        // step is skipped.
                        _mywd = (storage._weatherdata) result[0];
                        _weatherdata = _mywd;
                        break;
                    case 11:
                        state = 14;
                        if (_weatherdata != null) {
                            state = 13;
                        }
                        break;
                    case 13:
                        state = 14;
                        // Stores the loaded data so the next cache check finds it.
                        storage._putweatherdata(processBA, _weatherdata);
                        break;
                    case 14:
                        state = 15;
                        break;
                    case 15:
                        state = 16;
                        // Cleared on both the cached and the database path, before the updater
                        // check and the view update.
                        _isfetchingweather = false;
                        break;
                    case 16:
                        state = 19;
                        // Starts the background updater for the city when the storage helper
                        // reports that the data needs a new request; the views are filled with the
                        // current data either way.
                        if (storage._needsweatherrequest(processBA, _weatherdata) && _city != null) {
                            state = 18;
                        }
                        break;
                    case 18:
                        state = 19;
                        storage.startWeatherUpdater(processBA, BA.NumberToString(_city.Id));
                        break;
                    case 19:
                        state = -1;
                        // Final step on every path, so the widget shows whatever _weatherdata now
                        // holds, or the no-data state.
                        _setwidgetcontent();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Receives the widget broadcasts and starts this service, attaching the original intent as the
     * "b4a_internal_intent" extra for the start handling.
     */
    public static class widget4x1_BR extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (widget4x1) OnReceive **");
            Intent serviceIntent = new Intent(context, widget4x1.class);
            // A null broadcast intent still starts the service, only without the extra.
            if (intent != null) {
                serviceIntent.putExtra("b4a_internal_intent", intent);
            }
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, serviceIntent, false, BA.class);
        }
    }
}
