/*
 * Keeps weather forecasts up to date as an Android service that works through the queue in
 * storage._actions one action at a time. _nextaction picks the first new action and passes it to
 * _requestweatherdata, which sends a gzip HTTP GET and marks the action working. The response is
 * streamed to a cache file, then parsed with SAX into point, range and head records that are
 * written to the database. _thread_ended or one of the failure handlers then removes the working
 * action and calls _nextaction again. The static _downloadstatus field allows only one request at
 * a time, and the connectivity listener resumes the queue once the network returns.
 */
package de.qualalor.weather2;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class weatherupdater extends  android.app.Service {
	/**
	 * Starts this service when a broadcast arrives, passing the broadcast on so that service_start
	 * can read it through an IntentWrapper.
	 */
	public static class weatherupdater_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (weatherupdater) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, weatherupdater.class);
			// The original intent travels as an extra so the start handler can unwrap it later; a
			// null intent simply starts the service without one.
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; every static sub reaches the helper modules
     * (_util, _storage, _starter) through this instance, so they need a live service.
     */
    static weatherupdater mostCurrent;
	/**
	 * Created once per process on the first onCreate and kept across later service instances; it
	 * raises events and holds the sub lookup table used by handleStart.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return weatherupdater.class;
	}
	/**
	 * Builds the process-wide BA on first creation, runs main.initializeProcessGlobals by
	 * reflection and loads the sub table, then raises service_create now or leaves it for the
	 * deferred path in onStartCommand.
	 */
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
		processBA = new BA(this, null, null, "de.qualalor.weather2", "de.qualalor.weather2.weatherupdater");
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "SHELL", false);		}
            try {
                // Reflection on "<package>.main" makes process globals ready before any event
                // runs; any failure is rethrown unchecked, so the service cannot start
                // half-initialised.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
				throw new RuntimeException(e);
			}
		// loadHtSubs fills processBA.htSubs, which handleStart later searches for "service_start".
		processBA.loadHtSubs(this.getClass());
        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "de.qualalor.weather2.weatherupdater", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When startFromServiceCreate returns false, service_create is not raised here;
        // onStartCommand's waiting runnable raises it before the first start instead.
        if (!ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
				

		} else {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (weatherupdater) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		/**
		 * The legacy entry point just forwards to onStartCommand with zero flags and id.
		 */
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
	}
    /**
     * Either runs the start handler at once or, when StarterHelper says it must wait, queues a
     * runnable that raises service_create and then service_start in that order. START_NOT_STICKY
     * means the system does not recreate the service by itself after it is killed.
     */
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
                @Override
                public void run() {
                    handleStart(intent);
                }
            })) {
            // The deferred path must raise service_create first because onCreate skipped it;
            // removeWaitForLayout runs last so later starts no longer queue.
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                @Override
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (weatherupdater) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    /**
     * Looks up the service_start sub by its lower-case name; with parameters it gets the wrapped
     * starting intent, otherwise it is raised bare, and nothing happens if the sub is absent.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (weatherupdater) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
	/**
	 * Raises service_destroy before clearing processBA.service and mostCurrent, so the handler can
	 * still reach the helper modules.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (weatherupdater) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

/**
 * Binding is not supported; clients start the service with intents.
 */
@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The two time-type constants are set to distinct values in _process_globals; _timetype holds one
 * of them to choose between point and range records.
 */
public static int _yrno_time_type_point = 0;
public static int _yrno_time_type_range = 0;
/**
 * The {LATITUDE} and {LONGITUDE} placeholders are replaced by _requestweatherdata; altitude is
 * appended separately.
 */
public static String _urltemplate = "";
/**
 * Compared with _downstatus_free and _downstatus_working; set to working only while a request or
 * its parsing is in progress.
 */
public static int _downloadstatus = 0;
/**
 * The action whose response is being handled; its CityId tags every parsed record, and it is set
 * to Null once the request ends.
 */
public static de.qualalor.weather2.storage._action _currentaction = null;
public static anywheresoftware.b4h.okhttp.OkHttpClientWrapper _httpclient = null;
public static anywheresoftware.b4a.phone.PhoneEvents _phoneevents = null;
/**
 * Becomes true only when the closing weatherdata tag is reached, and it gates the database commit
 * and the refresh of views.
 */
public static boolean _weatherdataseen = false;
public static anywheresoftware.b4a.objects.SaxParser _saxparser = null;
public static de.qualalor.weather2.storage._yrpointdata _pointdata = null;
public static de.qualalor.weather2.storage._yrrangedata _rangedata = null;
public static de.qualalor.weather2.storage._yrheaddata _headdata = null;
/**
 * Tracks whether the PhoneEvents listener is registered, so Service_Start can stop it before
 * registering again.
 */
public static boolean _connectivitylistening = false;
public static int _timetype = 0;
/**
 * _unitsparsed and _locationparsed make units and head location be taken from the first matching
 * elements only; both are reset before each parse.
 */
public static boolean _unitsparsed = false;
public static boolean _locationparsed = false;
/**
 * Loaded by _requestweatherdata; _parsetimeelement reads its TimeZone to convert forecast times.
 */
public static de.qualalor.weather2.storage._city _city = null;
public anywheresoftware.b4a.samples.statemanager.statemanager _statemanager = null;
public de.qualalor.weather2.main _main = null;
public de.qualalor.weather2.starter _starter = null;
public de.qualalor.weather2.c _c = null;
public de.qualalor.weather2.locationlist _locationlist = null;
public de.qualalor.weather2.util _util = null;
public de.qualalor.weather2.about _about = null;
public de.qualalor.weather2.settings _settings = null;
public de.qualalor.weather2.widget4x1 _widget4x1 = null;
public de.qualalor.weather2.iconsets _iconsets = null;
public de.qualalor.weather2.dbutils _dbutils = null;
public de.qualalor.weather2.locsvc _locsvc = null;
public de.qualalor.weather2.uiutils _uiutils = null;
public de.qualalor.weather2.xmlviewex _xmlviewex = null;
public de.qualalor.weather2.widgetex _widgetex = null;
public de.qualalor.weather2.storage _storage = null;
public de.qualalor.weather2.httputils2service _httputils2service = null;


/**
 * Raised by the "HC" client when the request fails. It frees the downloader and drops the first
 * action marked working, so the failed action is not retried; the queue then continues with the
 * next new action.
 */
public static String  _hc_responseerror(anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpResponse _response,String _error,int _statuscode,int _taskid) throws Exception{
de.qualalor.weather2.storage._action _action = null;
int _i = 0;
mostCurrent._util._logtrace(processBA,"WeatherUpdater.HC_ResponseError");
_downloadstatus = mostCurrent._c._downstatus_free;
mostCurrent._util._loginfo(processBA,"Request failed: "+BA.NumberToString(_statuscode)+" / "+_error);
_action = new de.qualalor.weather2.storage._action();
// drop the action that was being worked on
{
final int step4 = 1;
// The limit is computed once, but the loop breaks right after RemoveAt, so the shifted indexes
// never matter.
final int limit4 = (int) (mostCurrent._storage._actions.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
if (((de.qualalor.weather2.storage._action)(mostCurrent._storage._actions.Get(_i))).Status==mostCurrent._c._astatus_working) { 
mostCurrent._storage._actions.RemoveAt(_i);
if (true) break;
 };
 }
};
mostCurrent._util._setupdateindicator(processBA);
_nextaction();
return "";
}
/**
 * Streams the body into the cache file "WeatherRequest<taskid>", which _parseweatherdata reads
 * back; the "WeatherResponse" prefix routes completion to _weatherresponse_streamfinish. The only
 * request sent here uses task id 1, so the file is always WeatherRequest1 and is overwritten each
 * time.
 */
public static String  _hc_responsesuccess(anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpResponse _response,int _taskid) throws Exception{
mostCurrent._util._logtrace(processBA,"WeatherUpdater.HC_ResponseSuccess");
_response.GetAsynchronously(processBA,"WeatherResponse",anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"WeatherRequest"+BA.NumberToString(_taskid),anywheresoftware.b4a.keywords.Common.False).getObject(),anywheresoftware.b4a.keywords.Common.True,_taskid);
return "";
}
/**
 * Starts at most one request. When the downloader is free it takes the first action with status
 * new, and the loop stops there whether or not the request was sent. If the downloader is still
 * free afterwards, the queue is saved and nothing more is started.
 */
public static String  _nextaction() throws Exception{
de.qualalor.weather2.storage._action _action = null;
int _i = 0;
mostCurrent._util._logtrace(processBA,"WeatherUpdater.NextAction");
if (_downloadstatus==mostCurrent._c._downstatus_free) { 
_action = new de.qualalor.weather2.storage._action();
// start the first action that is still new
{
final int step3 = 1;
final int limit3 = (int) (mostCurrent._storage._actions.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_action = (de.qualalor.weather2.storage._action)(mostCurrent._storage._actions.Get(_i));
if (_action.Status==mostCurrent._c._astatus_new) { 
_requestweatherdata(_action);
if (true) break;
 };
 }
};
// Still free here means no new action was found, or the chosen one was dropped without a request
// being sent, so the action list is persisted.
if (_downloadstatus==mostCurrent._c._downstatus_free) { 
mostCurrent._util._loginfo(processBA,"No more actions => stopping service");
mostCurrent._storage._saveactions(processBA);
 };
 }else {
mostCurrent._util._loginfo(processBA,"Service Busy => No new request");
 };
return "";
}
/**
 * Runs the parse as a resumable sub so it can suspend while waiting for the weather data
 * read-back.
 */
public static void  _parseweatherdata(int _taskid) throws Exception{
ResumableSub_ParseWeatherData rsub = new ResumableSub_ParseWeatherData(null,_taskid);
rsub.resume(processBA, null);
}
/**
 * Each case in resume is one step; state picks the next step and catchState names the step that
 * handles an exception. Return leaves the sub suspended until WaitFor resumes it with result.
 */
public static class ResumableSub_ParseWeatherData extends BA.ResumableSub {
public ResumableSub_ParseWeatherData(de.qualalor.weather2.weatherupdater parent,int _taskid) {
this.parent = parent;
this._taskid = _taskid;
}
de.qualalor.weather2.weatherupdater parent;
int _taskid;
anywheresoftware.b4a.randomaccessfile.CompressedStreams _comp = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in = null;
de.qualalor.weather2.storage._weatherdata _wd = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
    try {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
// Both streams are created before the try so that step 5 can fall back to a plain input.
_comp = new anywheresoftware.b4a.randomaccessfile.CompressedStreams();
_in = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
if (true) break;

case 1:
//try
state = 6;
// catchState 5 turns an exception in the gzip step into a jump to the raw-file fallback.
this.catchState = 5;
state = 3;
if (true) break;

case 3:
state = 6;
this.catchState = 5;
// Opening the gzip wrapper reads the stream header at once, so a non-gzip body fails here rather
// than in the parser.
_in = _comp.WrapInputStream(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"WeatherRequest"+BA.NumberToString(_taskid)).getObject(),"gzip");
 if (true) break;

case 5:
// the response was not gzip compressed, read it as it is
state = 6;
this.catchState = 0;
_in = anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"WeatherRequest"+BA.NumberToString(_taskid));
 if (true) break;

case 6:
state = 7;
this.catchState = 0;
;
// Obsolete and out-of-range rows are removed and committed in their own transaction before the new
// data is written in a second one.
parent.mostCurrent._starter._database._begintransaction();
parent.mostCurrent._starter._database._deleteobsoletedata();
parent.mostCurrent._starter._database._deleteoutofrangedata();
parent.mostCurrent._starter._database._transactionsuccessful();
parent.mostCurrent._starter._database._endtransaction();
parent.mostCurrent._starter._database._begintransaction();
parent._weatherdataseen = false;
parent._unitsparsed = false;
parent._locationparsed = false;
parent._headdata.Initialize();
// CityId is stored as a string; it is read through Double and truncated, so "12" or "12.0" both
// give 12.
parent._headdata.CityId = (int)(Double.parseDouble(parent._currentaction.CityId));
parent._headdata.LastUpdate = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
parent._saxparser.Initialize(processBA);
// Parse is synchronous and calls _sax_startelement and _sax_endelement for each element;
// catchState is 0 now, so a parse exception is rethrown instead of being handled.
parent._saxparser.Parse(_in.getObject(),"SAX");
 if (true) break;

case 7:
//if
state = 10;
// Only a document whose closing weatherdata tag was reached is marked successful; otherwise the
// transaction is ended without being marked.
if (parent._weatherdataseen) { 
state = 9;
}if (true) break;

case 9:
state = 10;
parent.mostCurrent._util._loginfo(processBA,"Transaction OK");
parent.mostCurrent._starter._database._transactionsuccessful();
 if (true) break;

case 10:
state = 11;
;
parent.mostCurrent._starter._database._endtransaction();
parent.mostCurrent._starter._database._cleanup();
// Suspends until getweatherdata raises "complete"; the sub resumes in step 15 with the result in
// result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent.mostCurrent._starter._database._getweatherdata(BA.NumberToString(parent._headdata.CityId)));
state = 15;
return;
case 15:
state = 11;
_wd = (de.qualalor.weather2.storage._weatherdata) result[0];
;
if (true) break;

case 11:
//if
state = 14;
// A null read-back leaves storage untouched, but the request is still finished.
if (_wd!= null) { 
state = 13;
}if (true) break;

case 13:
state = 14;
parent.mostCurrent._storage._putweatherdata(processBA,_wd);
 if (true) break;

case 14:
state = -1;
;
// Always reports success; _thread_ended decides the outcome from _weatherdataseen.
_thread_ended(true,"");
 if (true) break;

    }
    } catch (Exception e0) {
        // With catchState 0 the exception escapes to the caller; otherwise it is stored as the
        // last exception and the loop resumes at the handler step.
        if (catchState == 0)
            throw e0;
        state = catchState;
        processBA.setLastException(e0);
    }
}
}
}
;
/**
 * Empty target for the "complete" event name used by WaitFor; the value arrives through result in
 * the resumable sub.
 */
public static void  _complete(de.qualalor.weather2.storage._weatherdata _wd) throws Exception{
}
/**
 * Copies altitude, latitude and longitude from a location element. Head data takes them only from
 * the first location after a parse starts, while the current point or range record, chosen by
 * _timetype, takes them every time.
 */
public static String  _parselocation(String _tagname,anywheresoftware.b4a.objects.SaxParser.AttributesWrapper _attr) throws Exception{
if (_locationparsed==anywheresoftware.b4a.keywords.Common.False) { 
_headdata.Altitude = _parseintorinvalid(_attr.GetValue2("","altitude"));
_headdata.Latitude = _parsedoubleorinvalid(_attr.GetValue2("","latitude"));
_headdata.Longitude = _parsedoubleorinvalid(_attr.GetValue2("","longitude"));
 };
if (_timetype==_yrno_time_type_point) { 
_pointdata.Altitude = _parseintorinvalid(_attr.GetValue2("","altitude"));
_pointdata.Latitude = _parsedoubleorinvalid(_attr.GetValue2("","latitude"));
_pointdata.Longitude = _parsedoubleorinvalid(_attr.GetValue2("","longitude"));
 }else {
_rangedata.Altitude = _parseintorinvalid(_attr.GetValue2("","altitude"));
_rangedata.Latitude = _parsedoubleorinvalid(_attr.GetValue2("","latitude"));
_rangedata.Longitude = _parsedoubleorinvalid(_attr.GetValue2("","longitude"));
 };
_locationparsed = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Fills the current records from child elements of location: temperature, wind, humidity,
 * pressure, clouds, fog and dew point go to the point record, and precipitation, symbol and
 * min/max temperature go to the range record. Tags that are not listed are ignored.
 */
public static String  _parseweathervalues(String _tagname,anywheresoftware.b4a.objects.SaxParser.AttributesWrapper _attr) throws Exception{
if (_tagname.equals("temperature")) { 
_pointdata.TempValue = _parsedoubleorinvalid(_attr.GetValue2("","value"));
 }else if(_tagname.equals("windDirection")) { 
_pointdata.WindDirDeg = _parsedoubleorinvalid(_attr.GetValue2("","deg"));
_pointdata.WindDirName = _attr.GetValue2("","name");
 }else if(_tagname.equals("windSpeed")) { 
_pointdata.WindSpeedValue = _parsedoubleorinvalid(_attr.GetValue2("","mps"));
_pointdata.WindSpeedBeaufort = _parseintorinvalid(_attr.GetValue2("","beaufort"));
 }else if(_tagname.equals("humidity")) { 
_pointdata.HumidityValue = _parsedoubleorinvalid(_attr.GetValue2("","value"));
 }else if(_tagname.equals("pressure")) { 
_pointdata.PressureValue = _parsedoubleorinvalid(_attr.GetValue2("","value"));
 }else if(_tagname.equals("cloudiness")) { 
_pointdata.Cloudiness = _parsedoubleorinvalid(_attr.GetValue2("","percent"));
 }else if(_tagname.equals("fog")) { 
_pointdata.Fog = _parsedoubleorinvalid(_attr.GetValue2("","percent"));
 }else if(_tagname.equals("lowClouds")) { 
_pointdata.LowClouds = _parsedoubleorinvalid(_attr.GetValue2("","percent"));
 }else if(_tagname.equals("mediumClouds")) { 
_pointdata.MediumClouds = _parsedoubleorinvalid(_attr.GetValue2("","percent"));
 }else if(_tagname.equals("highClouds")) { 
_pointdata.HighClouds = _parsedoubleorinvalid(_attr.GetValue2("","percent"));
 }else if(_tagname.equals("precipitation")) { 
_rangedata.PrecipValue = _parsedoubleorinvalid(_attr.GetValue2("","value"));
_rangedata.PrecipMinValue = _parsedoubleorinvalid(_attr.GetValue2("","minvalue"));
_rangedata.PrecipMaxValue = _parsedoubleorinvalid(_attr.GetValue2("","maxvalue"));
 }else if(_tagname.equals("symbol")) { 
_rangedata.Symbol = _parseintorinvalid(_attr.GetValue2("","number"));
_rangedata.SymbolText = _attr.GetValue2("","id");
 }else if(_tagname.equals("minTemperature")) { 
_rangedata.TempMinValue = _parsedoubleorinvalid(_attr.GetValue2("","value"));
 }else if(_tagname.equals("maxTemperature")) { 
_rangedata.TempMaxValue = _parsedoubleorinvalid(_attr.GetValue2("","value"));
 }else if(_tagname.equals("dewpointTemperature")) { 
_pointdata.DewpointTempValue = _parsedoubleorinvalid(_attr.GetValue2("","value"));
 };
return "";
}
/**
 * Records the unit attribute of four elements in head data. Once all four are non-empty,
 * _unitsparsed stops _sax_startelement from calling this again.
 */
public static String  _parseunits(String _tagname,anywheresoftware.b4a.objects.SaxParser.AttributesWrapper _attr) throws Exception{
if (_tagname.equals("temperature")) { 
_headdata.TempUnit = _attr.GetValue2("","unit");
 }else if(_tagname.equals("humidity")) { 
_headdata.HumidityUnit = _attr.GetValue2("","unit");
 }else if(_tagname.equals("pressure")) { 
_headdata.PressureUnit = _attr.GetValue2("","unit");
 }else if(_tagname.equals("precipitation")) { 
_headdata.PrecipUnit = _attr.GetValue2("","unit");
 };
// An empty unit counts as not yet seen, so the flag is set only after every one of the four
// elements has appeared with a unit.
if (_headdata.TempUnit.equals("")==anywheresoftware.b4a.keywords.Common.False && _headdata.HumidityUnit.equals("")==anywheresoftware.b4a.keywords.Common.False && _headdata.PressureUnit.equals("")==anywheresoftware.b4a.keywords.Common.False && _headdata.PrecipUnit.equals("")==anywheresoftware.b4a.keywords.Common.False) { 
_unitsparsed = anywheresoftware.b4a.keywords.Common.True;
 };
return "";
}
/**
 * Reads the from and to attributes of a time element, with names compared case-insensitively, and
 * starts a new point or range record. A time element missing either attribute starts no record, so
 * the previous record stays current.
 */
public static String  _parsetimeelement(String _tagname,anywheresoftware.b4a.objects.SaxParser.AttributesWrapper _attr) throws Exception{
String _fromdate = "";
String _todate = "";
int _i = 0;
long _fromdatems = 0L;
long _todatems = 0L;
long _fromdateutc = 0L;
long _todateutc = 0L;
de.qualalor.locale.AHDateTime _datetime = null;
_fromdate = "";
_todate = "";
{
final int step3 = 1;
final int limit3 = (int) (_attr.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
switch (BA.switchObjectToInt(_attr.GetName(_i).toLowerCase(),"from","to")) {
case 0:
_fromdate = _attr.GetValue(_i);
 break;
case 1:
_todate = _attr.GetValue(_i);
 break;
}
;
 }
};
// Both dates are parsed as UTC with the given pattern; an unparsable date yields -1 from
// _parsedatetime.
if (_fromdate.equals("")==anywheresoftware.b4a.keywords.Common.False && _todate.equals("")==anywheresoftware.b4a.keywords.Common.False) { 
_fromdatems = 0L;
_todatems = 0L;
_fromdateutc = 0L;
_todateutc = 0L;
_fromdatems = _parsedatetime(_fromdate,"yyyy-MM-dd'T'HH:mm:ss");
_todatems = _parsedatetime(_todate,"yyyy-MM-dd'T'HH:mm:ss");
// The parsed times pass through util._convert_timezone with the city's time zone before being
// compared and stored.
_fromdateutc = mostCurrent._util._convert_timezone(processBA,_fromdatems,_city.TimeZone);
_todateutc = mostCurrent._util._convert_timezone(processBA,_todatems,_city.TimeZone);
_datetime = new de.qualalor.locale.AHDateTime();
_datetime.Initialize();
_datetime.setPattern("dd.MM.yyyy HH:mm:ss Z");
// equal start and end mean a point in time, otherwise a time range
if (_fromdateutc==_todateutc) { 
_pointdata = new de.qualalor.weather2.storage._yrpointdata();
_pointdata.Initialize();
_pointdata.CityId = (int)(Double.parseDouble(_currentaction.CityId));
// Stored in seconds: a value of 3,600,000 ms gives ValidAt 3600.
_pointdata.ValidAt = (long) (_fromdateutc/(double)1000);
_timetype = _yrno_time_type_point;
 }else {
_rangedata = new de.qualalor.weather2.storage._yrrangedata();
_rangedata.Initialize();
_rangedata.CityId = (int)(Double.parseDouble(_currentaction.CityId));
_rangedata.ValidFrom = (long) (_fromdateutc/(double)1000);
_rangedata.ValidTo = (long) (_todateutc/(double)1000);
// Length in whole hours, truncated: from 0 to 21,600,000 ms gives 6, and a 90-minute range gives
// 1.
_rangedata.Interval = (int) ((_todateutc-_fromdateutc)/(double)anywheresoftware.b4a.keywords.Common.DateTime.TicksPerHour);
_timetype = _yrno_time_type_range;
 };
 };
return "";
}
/**
 * Called for the model element under meta but currently does nothing with it.
 */
public static String  _parsemeta(String _tagname,anywheresoftware.b4a.objects.SaxParser.AttributesWrapper _attr) throws Exception{
return "";
}
/**
 * Runs once per service creation: the "HC" prefix routes HTTP events to _hc_responseerror and
 * _hc_responsesuccess, and the action queue and icon set are loaded before any start request is
 * handled.
 */
public static String  _service_create() throws Exception{
_httpclient.Initialize("HC");
mostCurrent._storage._loadactions(processBA);
mostCurrent._storage._loadiconset(processBA);
return "";
}
/**
 * When a time element closes inside weatherdata and product, the record it filled is saved, point
 * or range by _timetype. The closing weatherdata tag saves the head data and marks the document
 * complete.
 */
public static String  _sax_endelement(String _uri,String _name,anywheresoftware.b4a.keywords.StringBuilderWrapper _qname) throws Exception{
if (_saxparser.Parents.IndexOf("weatherdata")>-1 && _saxparser.Parents.IndexOf("product")>-1) { 
if (_name.equals("time")) { 
if (_timetype==_yrno_time_type_point) { 
mostCurrent._starter._database._savepointdata(_pointdata);
 }else {
mostCurrent._starter._database._saverangedata(_rangedata);
 };
 };
 };
if (_name.equals("weatherdata")) { 
mostCurrent._starter._database._saveheaddata(_headdata);
_weatherdataseen = anywheresoftware.b4a.keywords.Common.True;
 };
return "";
}
/**
 * Returns 0 for an empty string, _invalid_number for text that is not numeric, and otherwise the
 * value truncated toward zero: "12.7" gives 12 and "-3.5" gives -3.
 */
public static int  _parseintorinvalid(String _s) throws Exception{
if (_s.equals("")) { 
if (true) return (int) (0);};
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsNumber(_s))) { 
if (true) return (int) (mostCurrent._c._invalid_number);
 }else {
if (true) return (int) (Double.parseDouble(_s));
 };
return 0;
}
/**
 * Same rules as _parseintorinvalid without truncation: "" gives 0, "abc" gives _invalid_number,
 * "3.25" gives 3.25.
 */
public static double  _parsedoubleorinvalid(String _s) throws Exception{
if (_s.equals("")) { 
if (true) return 0;};
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsNumber(_s))) { 
if (true) return mostCurrent._c._invalid_number;
 }else {
if (true) return Double.parseDouble(_s);
 };
return 0;
}
/**
 * Parses with a lenient US-locale formatter fixed to UTC with zero offset, so the result does not
 * depend on the device zone. Returns epoch milliseconds, or -1 when parsing throws, with the
 * exception recorded.
 */
public static long  _parsedatetime(String _datestring,String _format) throws Exception{
long _d = 0L;
de.qualalor.locale.AHDateTime _dt = null;
de.qualalor.locale.AHTimezone _tz = null;
_d = 0L;
_dt = new de.qualalor.locale.AHDateTime();
_tz = new de.qualalor.locale.AHTimezone();
_tz.Initialize2("UTC");
_tz.setRawOffset((int) (0));
_dt.InitializeUS();
_dt.setPattern(_format);
_dt.setLenient(anywheresoftware.b4a.keywords.Common.True);
_dt.setTimeZone(_tz);
try { _d = _dt.Parse(_datestring);
 } 
       catch (Exception e13) {
			processBA.setLastException(e13); _d = -1L;
 };
if (true) return _d;
return 0L;
}
/**
 * Raised by PhoneEvents with the "PE" prefix. Only a change to CONNECTED unregisters the listener
 * and resumes the queue; other states keep it listening.
 */
public static String  _pe_connectivitychanged(String _previousstate,String _newstate,anywheresoftware.b4a.objects.IntentWrapper _extras) throws Exception{
mostCurrent._util._logtrace(processBA,"WeatherUpdater.PE_ConnectivityChanged: "+_previousstate+" "+_newstate);
if (_newstate.equals("CONNECTED")) { 
mostCurrent._util._loginfo(processBA,"Connected: Resume work on actions");
_phoneevents.StopListening();
_connectivitylistening = anywheresoftware.b4a.keywords.Common.False;
_nextaction();
 };
return "";
}
/**
 * Sets the initial value of every static field; the time-type constants must be distinct because
 * _timetype is compared against both.
 */
public static String  _process_globals() throws Exception{
_yrno_time_type_point = (int) (1);
_yrno_time_type_range = (int) (2);
_urltemplate = "https://api.met.no/weatherapi/locationforecast/2.0/classic?lat={LATITUDE}&lon={LONGITUDE}";
_downloadstatus = (int) (1);
_currentaction = new de.qualalor.weather2.storage._action();
_httpclient = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper();
_phoneevents = new anywheresoftware.b4a.phone.PhoneEvents();
_weatherdataseen = anywheresoftware.b4a.keywords.Common.False;
_saxparser = new anywheresoftware.b4a.objects.SaxParser();
_pointdata = new de.qualalor.weather2.storage._yrpointdata();
_rangedata = new de.qualalor.weather2.storage._yrrangedata();
_headdata = new de.qualalor.weather2.storage._yrheaddata();
_connectivitylistening = anywheresoftware.b4a.keywords.Common.False;
_timetype = (int) (0);
_unitsparsed = anywheresoftware.b4a.keywords.Common.False;
_locationparsed = anywheresoftware.b4a.keywords.Common.False;
_city = new de.qualalor.weather2.storage._city();
return "";
}
/**
 * Sends the request for one action. A location-based city with zero altitude, latitude and
 * longitude is dropped without any request. Otherwise the action is marked working and the
 * downloader busy before Execute; if Execute returns false, the action is dropped and the queue
 * moves on.
 */
public static String  _requestweatherdata(de.qualalor.weather2.storage._action _ac) throws Exception{
anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest _job = null;
String _url = "";
de.qualalor.weather2.storage._action _action = null;
int _i = 0;
mostCurrent._util._logtrace(processBA,"WeatherUpdater.requestWeatherData");
_job = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest();
_city = mostCurrent._storage._getcity(processBA,_ac.CityId);
mostCurrent._util._loginfo(processBA,"Requesting weatherdata for: "+BA.NumberToString(_city.Id)+"-"+_city.Name);
// a location based city without a known position cannot be requested
if (_city.LocationBased==anywheresoftware.b4a.keywords.Common.True && _city.Altitude==0 && _city.Latitude==0 && _city.Longitude==0) { 
mostCurrent._util._logerror(processBA,"Not a correct location!");
_downloadstatus = mostCurrent._c._downstatus_free;
// The action is marked working only so the loop below can find and remove it.
_ac.Status = mostCurrent._c._astatus_working;
_action = new de.qualalor.weather2.storage._action();
{
final int step16 = 1;
final int limit16 = (int) (mostCurrent._storage._actions.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit16 ;_i = _i + step16 ) {
if (((de.qualalor.weather2.storage._action)(mostCurrent._storage._actions.Get(_i))).Status==mostCurrent._c._astatus_working) { 
mostCurrent._storage._actions.RemoveAt(_i);
if (true) break;
 };
 }
};
mostCurrent._util._setupdateindicator(processBA);
mostCurrent._util._refreshviews(processBA);
if (true) return "";
 };
_url = "";
// For example, latitude 52.5, longitude 13.4 and altitude 34 fill both placeholders and then
// append "&altitude=34"; an altitude of zero or less adds nothing.
_url = _urltemplate.replace("{LATITUDE}",BA.NumberToString(_city.Latitude)).replace("{LONGITUDE}",BA.NumberToString(_city.Longitude));
if (_city.Altitude>0) { 
_url = _url+"&altitude="+BA.NumberToString(_city.Altitude);
 };
mostCurrent._util._loginfo(processBA,"URL: "+_url);
_job.InitializeGet(_url);
// The gzip request matches the parser, which tries gzip first and falls back to reading plain
// text.
_job.SetHeader("Accept-Encoding","gzip");
_job.SetHeader("User-Agent","AHWeather / "+anywheresoftware.b4a.keywords.Common.Application.getVersionName()+" (Android)");
_ac.Status = mostCurrent._c._astatus_working;
_downloadstatus = mostCurrent._c._downstatus_working;
_currentaction = _ac;
mostCurrent._util._setupdateindicator(processBA);
_weatherdataseen = anywheresoftware.b4a.keywords.Common.False;
// A synchronous refusal calls _nextaction directly, so the next new action is tried within the
// same call chain.
if (_httpclient.Execute(processBA,_job,(int) (1))==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._util._showmessage(processBA,"Request could not be sent!");
_downloadstatus = mostCurrent._c._downstatus_free;
_action = new de.qualalor.weather2.storage._action();
{
final int step33 = 1;
final int limit33 = (int) (mostCurrent._storage._actions.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit33 ;_i = _i + step33 ) {
if (((de.qualalor.weather2.storage._action)(mostCurrent._storage._actions.Get(_i))).Status==mostCurrent._c._astatus_working) { 
mostCurrent._storage._actions.RemoveAt(_i);
if (true) break;
 };
 }
};
mostCurrent._util._setupdateindicator(processBA);
_nextaction();
 }else {
mostCurrent._util._loginfo(processBA,"Request successfully sent");
 };
return "";
}
/**
 * Dispatches by the chain of enclosing elements. Inside time and location, value elements update
 * the records and units; location inside time sets coordinates; time inside product starts a
 * record; model inside meta goes to _parsemeta.
 */
public static String  _sax_startelement(String _uri,String _name,anywheresoftware.b4a.objects.SaxParser.AttributesWrapper _attr) throws Exception{
if (_saxparser.Parents.IndexOf("weatherdata")>-1) { 
if (_saxparser.Parents.IndexOf("product")>-1) { 
if (_saxparser.Parents.IndexOf("time")>-1) { 
if (_saxparser.Parents.IndexOf("location")>-1) { 
_parseweathervalues(_name,_attr);
// Units are read from the same elements as the values, but only until all four are known.
if (_unitsparsed==anywheresoftware.b4a.keywords.Common.False) { 
_parseunits(_name,_attr);
 };
 }else {
if (_name.equals("location")) { 
_parselocation(_name,_attr);
 };
 };
 }else {
if (_name.equals("time")) { 
_parsetimeelement(_name,_attr);
 };
 };
 }else if(_saxparser.Parents.IndexOf("meta")>-1) { 
if (_name.equals("model")) { 
_parsemeta(_name,_attr);
 };
 };
 };
return "";
}
/**
 * Runs as a resumable sub because it sleeps once before leaving automatic foreground mode.
 */
public static void  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
ResumableSub_Service_Start rsub = new ResumableSub_Service_Start(null,_startingintent);
rsub.resume(processBA, null);
}
/**
 * Uses the same state and catchState stepping as the parse sub; catchState 25 covers only the
 * listener registration.
 */
public static class ResumableSub_Service_Start extends BA.ResumableSub {
public ResumableSub_Service_Start(de.qualalor.weather2.weatherupdater parent,anywheresoftware.b4a.objects.IntentWrapper _startingintent) {
this.parent = parent;
this._startingintent = _startingintent;
}
de.qualalor.weather2.weatherupdater parent;
anywheresoftware.b4a.objects.IntentWrapper _startingintent;
String _vstate = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
    try {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
_vstate = "";
if (true) break;

case 1:
//if
state = 4;
// A start that arrives during a download only logs and returns, so it does not reach
// StopAutomaticForeground.
if (parent._downloadstatus!=parent.mostCurrent._c._downstatus_free) { 
state = 3;
}if (true) break;

case 3:
state = 4;
parent.mostCurrent._util._loginfo(processBA,"WeatherUpdateService already working");
 if (true) return;

case 4:
//if
state = 9;
// When there is no network, the connectivity listener is registered instead of sending a request.
if (parent.mostCurrent._util._isnetworkconnected(processBA)) { 
state = 6;
}else {
state = 8;
}if (true) break;

case 6:
state = 9;
_vstate = "CONNECTED";
 if (true) break;

case 8:
state = 9;
_vstate = "DISCONNECTED";
 if (true) break;

case 9:
state = 10;
;
parent.mostCurrent._util._loginfo(processBA,"Connection State: "+_vstate);
if (true) break;

case 10:
//if
state = 27;
if (_vstate.equals("CONNECTED")) { 
state = 12;
}else {
state = 14;
}if (true) break;

case 12:
state = 27;
parent.mostCurrent._util._setupdateindicator(processBA);
_nextaction();
 if (true) break;

case 14:
state = 15;
parent.mostCurrent._util._loginfo(processBA,"No connection => Wait for connection change event");
if (true) break;

case 15:
//try
state = 26;
this.catchState = 25;
state = 17;
if (true) break;

case 17:
//if
state = 18;
this.catchState = 25;
if (true) break;

case 18:
state = 23;
// Stops an existing registration first so that repeated starts do not register the listener twice.
if (parent._connectivitylistening) { 
state = 20;
}if (true) break;

case 20:
state = 23;
parent._phoneevents.StopListening();
 if (true) break;

case 23:
// wait for PE_ConnectivityChanged
state = 26;
;
// The "PE" prefix routes connectivity changes to _pe_connectivitychanged, which resumes the queue.
parent._phoneevents.Initialize(processBA,"PE");
parent._connectivitylistening = true;
 if (true) break;

// A failure while registering is only logged, and the queue waits for the next service start.
case 25:
state = 26;
this.catchState = 0;
parent.mostCurrent._util._loginfo(processBA,"Unhandled exception on PE.Initialize!");
 if (true) break;

case 26:
state = 27;
this.catchState = 0;
;
parent.mostCurrent._util._setupdateindicator(processBA);
 if (true) break;

case 27:
state = -1;
;
// Sleep(0) yields once to the message loop before automatic foreground mode is ended.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (0));
this.state = 28;
return;
case 28:
this.state = -1;
;
parent.mostCurrent._service.StopAutomaticForeground();
if (true) break;

            }
    } catch (Exception e0) {
        if (catchState == 0)
            throw e0;
        state = catchState;
        processBA.setLastException(e0);
    }
        }
    }
}
;
/**
 * No cleanup is needed here; onDestroy already clears the service references.
 */
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Finishes a parsed request. It frees the downloader, refreshes views only if the document
 * completed and the city still exists, removes the working action, clears the current action and
 * starts the next one.
 */
public static String  _thread_ended(boolean _success,String _request) throws Exception{
de.qualalor.weather2.storage._action _action = null;
int _i = 0;
_downloadstatus = mostCurrent._c._downstatus_free;
// A missing city means it was removed while its download ran; the result is only logged.
if (_weatherdataseen==anywheresoftware.b4a.keywords.Common.True) { 
if (mostCurrent._storage._getcity(processBA,_currentaction.CityId)!= null) { 
mostCurrent._util._loginfo(processBA,"Request and parsing successful");
mostCurrent._util._refreshviews(processBA);
 }else {
mostCurrent._util._logerror(processBA,"City deleted? "+_currentaction.CityId);
 };
 };
_action = new de.qualalor.weather2.storage._action();
{
final int step12 = 1;
final int limit12 = (int) (mostCurrent._storage._actions.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit12 ;_i = _i + step12 ) {
if (((de.qualalor.weather2.storage._action)(mostCurrent._storage._actions.Get(_i))).Status==mostCurrent._c._astatus_working) { 
mostCurrent._storage._actions.RemoveAt(_i);
if (true) break;
 };
 }
};
_currentaction = (de.qualalor.weather2.storage._action)(anywheresoftware.b4a.keywords.Common.Null);
mostCurrent._util._setupdateindicator(processBA);
_nextaction();
return "";
}
/**
 * Raised when the body has been written to the cache file. On failure the working action is
 * dropped and the queue continues; on success the file is parsed, and parsing keeps the downloader
 * busy until _thread_ended.
 */
public static String  _weatherresponse_streamfinish(boolean _success,int _taskid) throws Exception{
de.qualalor.weather2.storage._action _action = null;
int _i = 0;
mostCurrent._util._logtrace(processBA,"WeatherUpdater.WeatherResponse_StreamFinish (Success): "+BA.ObjectToString(_success));
// The size is logged only when the file exists, since a failed stream may leave none.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"WeatherRequest"+BA.NumberToString(_taskid))) { 
mostCurrent._util._loginfo(processBA,"Bytes received: "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.File.Size(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"WeatherRequest"+BA.NumberToString(_taskid))));
 };
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
_action = new de.qualalor.weather2.storage._action();
{
final int step8 = 1;
final int limit8 = (int) (mostCurrent._storage._actions.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit8 ;_i = _i + step8 ) {
if (((de.qualalor.weather2.storage._action)(mostCurrent._storage._actions.Get(_i))).Status==mostCurrent._c._astatus_working) { 
mostCurrent._storage._actions.RemoveAt(_i);
if (true) break;
 };
 }
};
_currentaction = (de.qualalor.weather2.storage._action)(anywheresoftware.b4a.keywords.Common.Null);
_downloadstatus = mostCurrent._c._downstatus_free;
mostCurrent._util._setupdateindicator(processBA);
_nextaction();
if (true) return "";
 };
_parseweatherdata(_taskid);
return "";
}
}
