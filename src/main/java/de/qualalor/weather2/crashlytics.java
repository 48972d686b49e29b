/*
 * Sets up Crashlytics crash reporting through reflection with `JavaObject`, so no typed API is
 * needed. `_initialize` creates a Crashlytics instance, registers it as the only kit of a Fabric
 * builder made from the passed object, and then starts Fabric with the built result. `_log` and
 * `_setkeyvalue` then call methods on that same instance. They depend on `_initialize` having run
 * first, because `_class_globals` only creates an empty wrapper.
 */
package de.qualalor.weather2;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class crashlytics extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	/**
	 * Creates `BA` once per instance and caches the sub table in the static `htSubs` for later
	 * instances. It then runs `_class_globals`, which resets `_crashlyticsobject` to an empty
	 * wrapper.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.qualalor.weather2.crashlytics");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", de.qualalor.weather2.crashlytics.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4j.object.JavaObject _crashlyticsobject = null;
public anywheresoftware.b4a.samples.statemanager.statemanager _statemanager = null;
public de.qualalor.weather2.main _main = null;
public de.qualalor.weather2.starter _starter = null;
public de.qualalor.weather2.c _globals = null;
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
public de.qualalor.weather2.httputils2service _httputils2service = null;
public String  _class_globals() throws Exception{
// The wrapper holds no object until `_initialize` calls `InitializeNewInstance` on it.
_crashlyticsobject = new anywheresoftware.b4j.object.JavaObject();
return "";
}
public String  _log(String _msg) throws Exception{
// Forwards the message as-is to the instance's `log` method.
_crashlyticsobject.RunMethod("log",new Object[]{(Object)(_msg)});
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4j.object.JavaObject _jostate_passed) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4j.object.JavaObject _oak = null;
anywheresoftware.b4j.object.JavaObject _strjo = null;
anywheresoftware.b4j.object.JavaObject _fabric = null;
_oak = new anywheresoftware.b4j.object.JavaObject();
_strjo = new anywheresoftware.b4j.object.JavaObject();
_fabric = new anywheresoftware.b4j.object.JavaObject();
// Registers Crashlytics as a Fabric kit and starts Fabric with the built instance
_crashlyticsobject.InitializeNewInstance("com.crashlytics.android.Crashlytics",(Object[])(__c.Null));
// The kits method takes a `Kit` array, so the instance is wrapped in a one-element array typed as
// `Kit` for the reflective call.
_strjo.InitializeArray("io.fabric.sdk.android.Kit",new Object[]{(Object)(_crashlyticsobject.getObject())});
// The builder's constructor receives the object wrapped by `_jostate_passed`, so the caller must
// pass a wrapper that already holds a suitable object.
_oak = _oak.InitializeNewInstance("io.fabric.sdk.android.Fabric$Builder",new Object[]{(Object)(_jostate_passed.getObject())});
_oak = _oak.RunMethodJO("kits",new Object[]{(Object)(_strjo.getObject())});
// `_oak` is reused: after this line it holds the built Fabric setup instead of the builder, and
// that is what `with` receives.
_oak.setObject(_oak.RunMethod("build",(Object[])(__c.Null)));
// Static mode lets `with` be called on the class itself, without creating an instance.
_fabric.InitializeStatic("io.fabric.sdk.android.Fabric");
_fabric.RunMethod("with",new Object[]{(Object)(_oak.getObject())});
return "";
}
public String  _setkeyvalue(String _key,String _value) throws Exception{
// Attaches a string key/value pair through the instance's `setString`.
_crashlyticsobject.RunMethod("setString",new Object[]{(Object)(_key),(Object)(_value)});
return "";
}
/**
 * Stores the sender and then answers `SubNotFound` for every name.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
