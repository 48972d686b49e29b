/*
 * Keeps the stored current location up to date by picking the freshest last-known fix from the
 * network, passive and gps providers, deciding whether it has moved or aged enough, and
 * reverse-geocoding it into the stored city. Each start checks connectivity, runs _updatelocation
 * and schedules itself again five minutes later. _updatelocation either asks for a fresh network
 * fix, which arrives in _loc_locationchanged, or hands a recent cached fix to
 * _checklocationupdate. Both paths reach _geocodelocation, whose asynchronous result lands in
 * _geocode_geocodedone; that handler saves the city and starts the weather updater. Thresholds,
 * the locator and the listening flag are static; helper modules are reached through mostCurrent.
 */
package de.qualalor.weather2;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.samples.statemanager.statemanager;

import de.qualalor.locale.AHTimezone;

import smith.ed.location2.FindLocation;

import uk.co.martinpearman.b4a.location.AddressWrapper;
import uk.co.martinpearman.b4a.location.GeocoderWrapper;

public class locsvc extends  Service {
	/**
	 * The live service instance, set in onCreate and cleared in onDestroy; every static routine
	 * reaches util, storage, settings and main through it.
	 */
	static locsvc mostCurrent;
	private anywheresoftware.b4a.objects.ServiceHelper _service;
    /**
     * Shared by all instances of the service and created only once, in onCreate, while it is still
     * null.
     */
    public static BA processBA;

    public static Class<?> getObject() {
        return locsvc.class;
    }

	public anywheresoftware.b4a.keywords.Common __c = null;
	public statemanager _statemanager = null;
	public de.qualalor.weather2.main _main = null;
	public de.qualalor.weather2.starter _starter = null;
	public de.qualalor.weather2.c _c = null;
	public de.qualalor.weather2.locationlist _locationlist = null;
	public de.qualalor.weather2.util _util = null;
	public de.qualalor.weather2.about _about = null;
	public de.qualalor.weather2.weatherupdater _weatherupdater = null;
	public de.qualalor.weather2.settings _settings = null;
	public de.qualalor.weather2.widget4x1 _widget4x1 = null;
	public de.qualalor.weather2.iconsets _iconsets = null;
	public de.qualalor.weather2.dbutils _dbutils = null;
	public de.qualalor.weather2.uiutils _uiutils = null;
	public de.qualalor.weather2.xmlviewex _xmlviewex = null;
	public de.qualalor.weather2.widgetex _widgetex = null;
	public de.qualalor.weather2.storage _storage = null;
	public de.qualalor.weather2.httputils2service _httputils2service = null;
/**
 * Initialized in _service_create with the event prefix "Loc", so its callbacks arrive in
 * _loc_locationchanged and _loc_statuschanged.
 */
public static smith.ed.location2.FindLocation _findlocation = null;
public static String _bytetext = "";
public static anywheresoftware.b4a.objects.collections.List _cachedlocations = null;
/**
 * True from a successful network request until the first fix arrives, the request fails, or the
 * service is destroyed.
 */
public static boolean _networklistening = false;
/**
 * Minute and meter thresholds used by _checklocationupdate; _process_globals sets them to 15 and
 * 240 minutes and 10000, 3000 and 500 meters.
 */
public static int _min_minutes_between_location_updates = 0;
public static int _max_minutes_between_location_updates = 0;
public static int _min_meters_between_location_updates = 0;
public static int _min_meters_between_location_updates_fine = 0;
public static int _min_meters_between_location_updates_accurate = 0;

/**
 * Carries the queried coordinates through the asynchronous geocoder, so the done handler stores
 * the point that was asked for rather than an address position.
 */
public static class _geocodetag{
public boolean IsInitialized;
public double Latitude;
public double Longitude;
public void Initialize() {
IsInitialized = true;
Latitude = 0;
Longitude = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * One location fix; after Initialize an empty Provider and a Time of zero mean no fix was found.
 */
public static class _locinfo{
public boolean IsInitialized;
public String Provider;
public long Time;
public double Latitude;
public double Longitude;
public double Accuracy;
public void Initialize() {
IsInitialized = true;
Provider = "";
Time = 0L;
Latitude = 0;
Longitude = 0;
Accuracy = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Compares the fix with the stored current city and geocodes only on the first tier that matches,
 * so one call starts at most one geocode. Example: city updated 20 minutes ago, fix 4000 m away
 * with accuracy 50: tier 1 fails (4000 is not above 10000), tier 2 passes (20 > 15 and 4000 >
 * 3000). Taking Max with the accuracy stops a move that lies within the fix's error radius from
 * counting as a move.
 */
public static String  _checklocationupdate(_locinfo _loc) throws Exception{
LocationWrapper _oldloc = null;
LocationWrapper _newloc = null;
float _distance = 0f;
long _difftime = 0L;
int _minutestilnextupdate = 0;
de.qualalor.weather2.storage._city _cc = null;
mostCurrent._util._logtrace(processBA,"LocSvc.CheckUpdateDbLocation");
_cc = new de.qualalor.weather2.storage._city();
_cc = mostCurrent._storage._getcurrentlocation(processBA);
_oldloc = new LocationWrapper();
_newloc = new LocationWrapper();
// Initialize2 takes strings, so both coordinate pairs go through NumberToString.
_oldloc.Initialize2(BA.NumberToString(_cc.Latitude),BA.NumberToString(_cc.Longitude));
_newloc.Initialize2(BA.NumberToString(_loc.Latitude),BA.NumberToString(_loc.Longitude));
_distance = (float) (_newloc.DistanceTo(_oldloc.getObject()));
mostCurrent._util._logdebug(processBA,"Distance to old location (m): "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round(_distance)));
// Elapsed milliseconds become rounded minutes, e.g. 100000 ms gives about 1.67 and rounds to 2.
_difftime = anywheresoftware.b4a.keywords.Common.Round((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_cc.LastUpdate)/(double)60000);
mostCurrent._util._logdebug(processBA,"Timediff to last update (min): "+BA.NumberToString(_difftime));
mostCurrent._util._logdebug(processBA,"Accuracy: "+BA.NumberToString(_loc.Accuracy));
// update interval from the settings, converted from milliseconds to minutes
_minutestilnextupdate = (int) (mostCurrent._settings._getupdateinterval(processBA)/(double)60000);
// Tier 1: a large jump is accepted whatever the time since the last update.
if (_distance>anywheresoftware.b4a.keywords.Common.Max(_min_meters_between_location_updates,_loc.Accuracy)) { 
mostCurrent._util._logdebug(processBA,"1. Distance > "+BA.NumberToString(_min_meters_between_location_updates));
_geocodelocation(_loc.Longitude,_loc.Latitude);
 }else if(_difftime>_min_minutes_between_location_updates && _distance>anywheresoftware.b4a.keywords.Common.Max(_min_meters_between_location_updates_fine,_loc.Accuracy)) { 
mostCurrent._util._logdebug(processBA,"2. Distance > "+BA.NumberToString(_min_meters_between_location_updates_fine)+" and Difftime > "+BA.NumberToString(_min_minutes_between_location_updates));
_geocodelocation(_loc.Longitude,_loc.Latitude);
 }else if(_difftime>_minutestilnextupdate && _distance>anywheresoftware.b4a.keywords.Common.Max(_min_meters_between_location_updates_accurate,_loc.Accuracy)) { 
mostCurrent._util._logdebug(processBA,"3. Distance > "+BA.NumberToString(_min_meters_between_location_updates_accurate)+" and Difftime > "+BA.NumberToString(_minutestilnextupdate));
_geocodelocation(_loc.Longitude,_loc.Latitude);
 }else if(_difftime>_max_minutes_between_location_updates) { 
mostCurrent._util._logdebug(processBA,"4. TimeDiff > "+BA.NumberToString(_max_minutes_between_location_updates));
_geocodelocation(_loc.Longitude,_loc.Latitude);
 };
return "";
}
/**
 * Takes longitude first, but GetFromLocation wants latitude first, so the arguments are swapped
 * back below; callers pass longitude then latitude. Up to five addresses are asked for, and the
 * "GeoCode" prefix routes the result to _geocode_geocodedone.
 */
public static String  _geocodelocation(double _longitude,double _latitude) throws Exception{
GeocoderWrapper _geocoder = null;
_geocodetag _gt = null;
_geocoder = new GeocoderWrapper();
_gt = new _geocodetag();
_geocoder.Initialize(processBA,"GeoCode");
_gt.Initialize();
_gt.Latitude = _latitude;
_gt.Longitude = _longitude;
// the result arrives in GeoCode_GeocodeDone
_geocoder.GetFromLocation(processBA,_latitude,_longitude,(int) (5),(Object)(_gt));
return "";
}
/**
 * Loads the stored city, which keeps its Id and other fields, and overwrites its name, country,
 * coordinates, update time and time zone from the first address with a locality. With no results,
 * or no address that has a locality, nothing is saved and LastUpdate stays as it was, so the time
 * tiers in _checklocationupdate can fire again on a later run.
 */
public static String  _geocode_geocodedone(AddressWrapper[] _result,_geocodetag _gt) throws Exception{
de.qualalor.weather2.storage._city _city = null;
int _i = 0;
AHTimezone _tz = null;
mostCurrent._util._logtrace(processBA,"LocSvc.GeoCode_GeocodeDone");
_city = new de.qualalor.weather2.storage._city();
_city = mostCurrent._storage._getcurrentlocation(processBA);
mostCurrent._util._loginfo(processBA,"Results: "+BA.NumberToString(_result.length));
if (_result.length>0) { 
{
final int step6 = 1;
// The loop bound is inclusive, so it visits indices 0 to length-1.
final int limit6 = (int) (_result.length-1);
_i = (int) (0) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
final AddressWrapper _ga = _result[_i];
// the first address with a locality becomes the current location
if (_ga.getLocality()!= null) { 
_tz = new AHTimezone();
_city.DisplayName = _ga.getLocality();
if (_ga.getSubLocality()!= null) { 
// A sub-locality, when present, replaces the locality as the display name.
_city.DisplayName = _ga.getSubLocality();
 };
if (_ga.getCountryName()!= null) { 
_city.CountryName = _ga.getCountryName();
 };
// The coordinates come from the tag, i.e. the queried point, not from the address.
_city.Latitude = _gt.Latitude;
_city.Longitude = _gt.Longitude;
// Resetting LastUpdate restarts the time-based tiers in _checklocationupdate.
_city.LastUpdate = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_tz.Initialize();
_city.TimeZone = _tz.getID();
mostCurrent._storage._setcurrentlocation(processBA,_city);
// The weather updater is started for this city, with its Id passed as a string.
mostCurrent._storage.startWeatherUpdater(processBA,BA.NumberToString(_city.Id));
return "";
 };
 }
};
 };
return "";
}
/**
 * Loads the last fix of each of the three providers and returns the newest. On equal times network
 * beats passive, and gps must be strictly newer to win. If no provider has a fix, all times are
 * zero and the empty network record is returned, which _updatelocation treats as outdated.
 */
public static de.qualalor.weather2.locsvc._locinfo  _getbestlocation() throws Exception{
de.qualalor.weather2.locsvc._locinfo _best = null;
de.qualalor.weather2.locsvc._locinfo _rnet = null;
de.qualalor.weather2.locsvc._locinfo _rpas = null;
de.qualalor.weather2.locsvc._locinfo _rgps = null;
_best = new de.qualalor.weather2.locsvc._locinfo();
_rnet = new de.qualalor.weather2.locsvc._locinfo();
_rpas = new de.qualalor.weather2.locsvc._locinfo();
_rgps = new de.qualalor.weather2.locsvc._locinfo();
_rnet = _loadlocation("network");
_rpas = _loadlocation("passive");
_rgps = _loadlocation("gps");
// the most recent location wins
_best = _rnet.Time>=_rpas.Time ? _rnet : _rpas;
_best = _rgps.Time>_best.Time ? _rgps : _best;
return _best;
}
/**
 * The locator returns a flat list of five-entry groups; the first group whose provider equals the
 * argument is copied out, otherwise an initialized empty record is returned. The group count is
 * size/5 rounded down: a size of 12 gives a bound of 1, so groups 0 and 1 are read and the last
 * two entries are ignored.
 */
public static de.qualalor.weather2.locsvc._locinfo  _loadlocation(String _provider) throws Exception{
de.qualalor.weather2.locsvc._locinfo _loc = null;
anywheresoftware.b4a.objects.collections.List _l = null;
int _ix = 0;
mostCurrent._util._logtrace(processBA,""+_provider);
_loc = new de.qualalor.weather2.locsvc._locinfo();
_l = new anywheresoftware.b4a.objects.collections.List();
_loc.Initialize();
_l.setObject(_findlocation.findLastLocation(_provider));
// each location takes 5 entries: provider, time, latitude, longitude, accuracy
if (_l!= null && _l.getSize()>=5) { 
{
final int step6 = 1;
final int limit6 = (int) (_l.getSize()/(double)5-1);
_ix = (int) (0) ;
for (;_ix <= limit6 ;_ix = _ix + step6 ) {
if ((_l.Get((int) (_ix*5+0))).equals((Object)(_provider))) { 
_loc.Provider = BA.ObjectToString(_l.Get((int) (_ix*5+0)));
_loc.Time = BA.ObjectToLongNumber(_l.Get((int) (_ix*5+1)));
_loc.Latitude = BA.ObjectToNumber(_l.Get((int) (_ix*5+2)));
_loc.Longitude = BA.ObjectToNumber(_l.Get((int) (_ix*5+3)));
_loc.Accuracy = BA.ObjectToNumber(_l.Get((int) (_ix*5+4)));
return _loc;
 };
 }
};
 };
return _loc;
}
/**
 * Acts as a one-shot request: network listening stops on the first fix, and the fix is then
 * checked like a cached one. The float accuracy is widened to double in the record.
 */
public static String  _loc_locationchanged(double _longitude,double _latitude,double _altitude,float _accuracy,float _bearing,String _provider,float _speed,long _time) throws Exception{
de.qualalor.weather2.locsvc._locinfo _c = null;
mostCurrent._util._logtrace(processBA,"LocSvc.Loc_LocationChanged: "+_provider);
_findlocation.stopNetworkListening();
_networklistening = false;
_c = new de.qualalor.weather2.locsvc._locinfo();
_c.Initialize();
_c.Latitude = _latitude;
_c.Longitude = _longitude;
_c.Accuracy = _accuracy;
_c.Provider = _provider;
_c.Time = _time;
_checklocationupdate(_c);
return "";
}
/**
 * Status changes are only logged.
 */
public static String  _loc_statuschanged(String _provider,int _status) throws Exception{
mostCurrent._util._logwarning(processBA,"StatusChanged: "+_provider+" - "+BA.NumberToString(_status));
return "";
}
/**
 * Sets the static defaults; the hour limit is written as 4*60 minutes.
 */
public static String  _process_globals() throws Exception{
_findlocation = new FindLocation();
_bytetext = "LocSvc";
_cachedlocations = new anywheresoftware.b4a.objects.collections.List();
_networklistening = false;
_min_minutes_between_location_updates = (int) (15);
_max_minutes_between_location_updates = (int) (4*60);
_min_meters_between_location_updates = (int) (10000);
_min_meters_between_location_updates_fine = (int) (3000);
_min_meters_between_location_updates_accurate = (int) (500);
return "";
}
/**
 * Storage is initialized before the locator, because every later path reads or writes the stored
 * current city.
 */
public static String  _service_create() throws Exception{
mostCurrent._storage._initstorage(processBA);
_findlocation.Initialize(processBA,"Loc");
return "";
}
public static String  _service_destroy() throws Exception{
mostCurrent._util._logtrace(processBA,"LocSvc.Service_Destroy");
// Listening is only stopped while a network request is still pending.
if (_networklistening) { 
_findlocation.stopNetworkListening();
_networklistening = false;
 };
return "";
}
/**
 * Runs as a resumable sub so the start routine can Sleep; the state machine below carries on where
 * the Sleep left off.
 */
public static void  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
ResumableSub_Service_Start rsub = new ResumableSub_Service_Start(null,_startingintent);
rsub.resume(processBA, null);
}
public static class ResumableSub_Service_Start extends BA.ResumableSub {
public ResumableSub_Service_Start(de.qualalor.weather2.locsvc parent,anywheresoftware.b4a.objects.IntentWrapper _startingintent) {
this.parent = parent;
this._startingintent = _startingintent;
}
de.qualalor.weather2.locsvc parent;
anywheresoftware.b4a.objects.IntentWrapper _startingintent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
break;

case 0:
this.state = 1;
continue;

case 1:
// State 4 is the default next step, and state 3 is taken only when there is no network.
this.state = 4;
// without internet connectivity the service stops itself
if (Common.Not(parent.mostCurrent._util._isnetworkconnected(processBA))) { 
this.state = 3;
}
continue;

case 3:
this.state = 4;
parent.mostCurrent._service.StopAutomaticForeground();
Common.CancelScheduledService(processBA,"");
Common.StopService(processBA,"");
// Returns without reaching state 4, so when offline there is no location update and no new
// five-minute schedule.
break;

case 4:
this.state = -1;
_updatelocation();
// run again in five minutes
Common.StartServiceAt(processBA,"",Common.DateTime.getNow()+5L*60000L,false);
// Sleep(0) hands control back to the message queue; on resume, state 5 releases the automatic
// foreground.
Common.Sleep(processBA,this,(int) (0));
this.state = 5;
break;

case 5:
this.state = -1;
parent.mostCurrent._service.StopAutomaticForeground();
continue;

default:
continue;
            }
            return;
        }
    }
}
/**
 * Needs fine location permission; without it the schedule is cancelled and the service stops.
 */
public static String  _updatelocation() throws Exception{
de.qualalor.weather2.locsvc._locinfo _l = null;
mostCurrent._util._logtrace(processBA,"UpdateLocation");
_l = new de.qualalor.weather2.locsvc._locinfo();
if (mostCurrent._main._permissions.Check("android.permission.ACCESS_FINE_LOCATION")==false) { 
Common.CancelScheduledService(processBA,"");
Common.StopService(processBA,"");
 }else {
_l = _getbestlocation();
mostCurrent._util._logdebug(processBA,"Best location: "+BA.ObjectToString(_l));
mostCurrent._util._logdebug(processBA,"Location Time: "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_l.Time));
// a location older than ten minutes or without provider triggers a new network request
if (_l.Time<anywheresoftware.b4a.keywords.Common.DateTime.getNow()-10*60*1000 || _l.Provider.equals("")) { 
mostCurrent._util._loginfo(processBA,"Location outdated => request new");
try {
// The new fix arrives later in _loc_locationchanged rather than being returned here.
_findlocation.requestNetworkLocation(10*60*1000,(float) (15000));
_networklistening = true;
 } 
       catch (Exception e11) {
			processBA.setLastException(e11);
mostCurrent._util._logwarning(processBA,"Location based services not available!");
_findlocation.stopNetworkListening();
_networklistening = false;
 };
 }else {
_checklocationupdate(_l);
 };
 };
return "";
}

  /**
   * Builds processBA once per process, runs main's process-global initializer through reflection
   * and loads the table of subs. It raises service_create only when the starter helper allows;
   * otherwise onStartCommand raises it later.
   */
  @Override
    public void onCreate() {
       super.onCreate();
       mostCurrent = this;
       if (processBA == null) {
		   processBA = new BA(this, null, null, "de.qualalor.weather2", "de.qualalor.weather2.locsvc");
           if (BA.isShellModeRuntimeCheck(processBA)) {
              processBA.raiseEvent2(null, true, "SHELL", false);
           }
		   try {
               // Any failure here is rethrown unchecked, so service creation aborts.
               Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
           } catch (Exception e) {
		       throw new RuntimeException(e);
		   }
           
           processBA.loadHtSubs(this.getClass());
           
           ServiceHelper.init();
      }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "de.qualalor.weather2.locsvc",
                processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (locsvc) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
   	 	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			public void run() {
                handleStart(intent);
			}}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (locsvc) Create **");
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
     * Looks up service_start in the table of subs and passes the wrapped intent only when that sub
     * takes a parameter.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (locsvc) Start **");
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
    
    @Override
	public void onDestroy() {
        super.onDestroy();
		BA.LogInfo("** Service (locsvc) Destroy **");
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}

/**
 * Wraps any received intent as the extra "b4a_internal_intent" and starts the service through the
 * starter helper.
 */
public static class locsvc_BR extends android.content.BroadcastReceiver {

		@Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (locsvc) OnReceive **"); 
            android.content.Intent in = new android.content.Intent(context, locsvc.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
        }


}
}
