/*
 * Queues weather requests per city ID in the shared storage map and drains that queue with one
 * resumable worker, so overlapping calls never start a second worker. _getasyncweatherdata adds
 * the city unless it is already queued, then starts the worker only when storage reports no
 * pending request. The worker sets the pending flag and repeatedly takes the map's first key,
 * removes it, and waits for the database result. It stores any non-null data, and for cities
 * needing fresh data it adds an action and starts the weatherupdater service. When the map is
 * empty it clears the flag and starts the widget service if anything was saved.
 */
package de.qualalor.weather2;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class async extends  B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Builds the BA once per instance; the sub table is static, so only the first instance loads
     * it by reflection and later ones reuse it.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.qualalor.weather2.async");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", de.qualalor.weather2.async.class).invoke(this, new Object[] {null});
        }
        else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Reset at the start of each worker run and set when a non-null record is stored; it decides
 * whether the widget service starts at the end.
 */
public boolean _weathersaved = false;
public anywheresoftware.b4a.samples.statemanager.statemanager _statemanager = null;
public de.qualalor.weather2.main _main = null;
public de.qualalor.weather2.starter _starter = null;
public de.qualalor.weather2.c _city_helper = null;
public de.qualalor.weather2.locationlist _locationlist = null;
public de.qualalor.weather2.util _util = null;
public de.qualalor.weather2.about _about = null;
public de.qualalor.weather2.weatherupdater _weatherupdater = null;
public de.qualalor.weather2.settings _settings = null;
public de.qualalor.weather2.widget4x1 _widget4x1 = null;
public de.qualalor.weather2.iconsets _iconsets = null;
public de.qualalor.weather2.dbutils _dbutils = null;
public de.qualalor.weather2.locsvc _locationservice = null;
public de.qualalor.weather2.uiutils _uiutils = null;
public de.qualalor.weather2.xmlviewex _xmlviewex = null;
public de.qualalor.weather2.widgetex _widgetex = null;
public de.qualalor.weather2.storage _storage = null;
public de.qualalor.weather2.httputils2service _httputilsservice = null;
public String  _class_globals() throws Exception{
_weathersaved = __c.False;
return "";
}
public String  _getasyncweatherdata(String _cityid,anywheresoftware.b4a.objects.collections.Map _data) throws Exception{
_util._loginfo(getActivityBA(),"Async.GetAsyncWeatherData "+_cityid);
// A city already queued keeps its first data; the new map is ignored.
if (_storage._datamap.ContainsKey((Object)(_cityid))) { 
_util._logdebug(getActivityBA(),"Already getting Weatherdata for City "+_cityid+" from DB");
 }else {
_storage._datamap.Put((Object)(_cityid),(Object)(_data.getObject()));
 };
// only start a new worker if none is already processing the queue
if (__c.Not(_storage.isRequestPending(getActivityBA()))) { 
_startgetweatherdata();
 }else {
_util._logdebug(getActivityBA(),"Thread already running");
 };
if (true) return "";
return "";
}
public void  _startgetweatherdata() throws Exception{
ResumableSub_GetWeatherData rsub = new ResumableSub_GetWeatherData(this);
rsub.resume(ba, null);
}
/**
 * The state field records the next step; returning from resume suspends the worker until the
 * awaited result calls resume again at state 23.
 */
public static class ResumableSub_GetWeatherData extends BA.ResumableSub {
public ResumableSub_GetWeatherData(de.qualalor.weather2.async parent) {
this.parent = parent;
}
de.qualalor.weather2.async parent;
de.qualalor.weather2.storage._weatherdata _weatherdata = null;
String _cityid = "";
de.qualalor.weather2.storage._weatherdata _wd = null;
de.qualalor.weather2.storage._city _ci = null;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._storage._setrequestpending(parent.getActivityBA(),parent.__c.True);
parent._util._loginfo(parent.getActivityBA(),"Async.GetWeatherDataThread");
_weatherdata = new de.qualalor.weather2.storage._weatherdata();
parent._weathersaved = parent.__c.False;
 if (true) break;

case 1:
//do while
this.state = 18;
while (parent._storage._datamap.getSize()>0) {
this.state = 3;
if (true) break;
}
if (true) break;

case 3:
this.state = 4;
_cityid = "";
// Removing the key before waiting means the same city queued again during the wait is processed
// once more later.
_cityid = BA.ObjectToString(parent._storage._datamap.GetKeyAt((int) (0)));
parent._storage._datamap.Remove((Object)(_cityid));
// Suspends until the object returned by _getweatherdata raises "complete"; its single argument
// arrives as result[0].
parent.__c.WaitFor("complete", ba, this, (Object)(parent._starter._database._getweatherdata(_cityid)));
this.state = 23;
return;
case 23:
this.state = 4;
_wd = (de.qualalor.weather2.storage._weatherdata) result[0];
;
_weatherdata = _wd;
if (true) break;

case 4:
//if
this.state = 7;
// A null result skips saving but still runs the location and request checks below.
if (_weatherdata!= null) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent._storage._putweatherdata(parent.getActivityBA(),_weatherdata);
parent._weathersaved = parent.__c.True;
 if (true) break;

case 7:
this.state = 8;
_ci = new de.qualalor.weather2.storage._city();
_ci = parent._storage._getcity(parent.getActivityBA(),_cityid);
if (true) break;

case 8:
//if
this.state = 17;
// A location-based city with all three coordinates at zero has no usable fix, so it only logs an
// error and skips the request check.
if (_ci.Altitude==0 && _ci.Latitude==0 && _ci.Longitude==0 && _ci.LocationBased) { 
this.state = 10;
}else {
this.state = 12;
}if (true) break;

case 10:
this.state = 17;
parent._util._logerror(parent.getActivityBA(),"No valid location for location based City");
 if (true) break;

case 12:
this.state = 13;
 if (true) break;

case 13:
//if
this.state = 16;
if (parent._storage._needsweatherrequest(parent.getActivityBA(),_weatherdata)) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
parent._storage.addAction(parent.getActivityBA(),_cityid);
parent.__c.StartService(ba,parent._weatherupdater.getObject());
 if (true) break;

case 16:
this.state = 17;
;
 if (true) break;

case 17:
// Returning to state 1 re-checks the map size, so cities added while suspended are picked up
// before the worker ends.
this.state = 1;
;
 if (true) break;

case 18:
this.state = 19;
;
// The flag is cleared only after the queue is empty; a later call then starts a new worker.
parent._storage._setrequestpending(parent.getActivityBA(),parent.__c.False);
if (true) break;

case 19:
//if
this.state = 22;
if (parent._weathersaved) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
parent._util._startwidgetservice(parent.getActivityBA());
 if (true) break;

case 22:
this.state = -1;
;
if (true) break;
}
}
}
}
/**
 * Has an empty body; its name matches the event awaited in WaitFor.
 */
public void  _complete(de.qualalor.weather2.storage._weatherdata _wd) throws Exception{
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * Stores the sender and reports every sub name as not found, so nothing is dispatched by name
 * here.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
