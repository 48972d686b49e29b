/*
 * Manages the app's stored preferences as a static module: it seeds defaults, offers typed getters
 * and setters, builds and opens the settings screen, and reacts to keys changed there. _initialize
 * copies the default text from _globals and calls _initpreferences, which creates the shared
 * PreferenceManager and writes any missing defaults. Every getter and setter then goes through
 * that one static manager, using key constants held in _globals. _checkupdatedkeys inspects the
 * keys the manager reports as updated, clears or restarts dependent parts, and reports whether a
 * unit or theme key changed.
 */
package de.qualalor.weather2;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.samples.statemanager.statemanager;

import de.qualalor.objects.preferenceactivity;

public class settings
{
	/**
	 * Single instance through which every static method reaches the module references below;
	 * _preferencemanager and _defaulttext are static, so reading them through this instance reads
	 * the shared class fields.
	 */
	private static settings mostCurrent = new settings();
	public static preferenceactivity.PreferenceManager _preferencemanager= null;
	public static String _defaulttext = "";
	public Common __c = null;
	public statemanager _statemanager = null;
/**
 * Links to the app's other modules, reached through mostCurrent: _globals supplies preference keys
 * and their allowed values, _util translation, messages and widget service starts, and _storage
 * the icon cache.
 */
public de.qualalor.weather2.main _main = null;
public de.qualalor.weather2.starter _starter = null;
public de.qualalor.weather2.c _globals = null;
public de.qualalor.weather2.locationlist _locationlist = null;
public de.qualalor.weather2.util _util = null;
public de.qualalor.weather2.about _about = null;
public de.qualalor.weather2.weatherupdater _weatherupdater = null;
public de.qualalor.weather2.widget4x1 _widget4x1 = null;
public de.qualalor.weather2.iconsets _iconsets = null;
public de.qualalor.weather2.dbutils _dbutils = null;
public de.qualalor.weather2.locsvc _locationservice = null;
public de.qualalor.weather2.uiutils _uiutils = null;
public de.qualalor.weather2.xmlviewex _xmlviewex = null;
public de.qualalor.weather2.widgetex _widgetex = null;
public de.qualalor.weather2.storage _storage = null;
public de.qualalor.weather2.httputils2service _httputils2service = null;

/**
 * Always throws, so callers cannot obtain an instance object from this module.
 */
public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");}
/**
 * Fills the given top-level screen _ps with three categories in this order: measurement units,
 * weather data update, and user interface. The user interface category holds a nested screen
 * _prefsc, with widget transparency and forecast checkboxes, plus an entry that launches the icon
 * set chooser. Every title and label passes through _util._translate, while the stored list values
 * are the constants from _globals, so a translated label can change without altering saved data.
 */
public static String  _buildpreferencescreen(anywheresoftware.b4a.BA _ba,preferenceactivity.PreferenceScreenWrapper _ps) throws Exception{
preferenceactivity.PreferenceScreenWrapper _prefsc = null;
preferenceactivity.PreferenceCategoryWrapper _pcwunits = null;
preferenceactivity.PreferenceCategoryWrapper _pcws = null;
preferenceactivity.PreferenceCategoryWrapper _pcwtheme = null;
preferenceactivity.PreferenceCategoryWrapper _pcwui = null;
preferenceactivity.PreferenceCategoryWrapper _pcwwidget = null;
preferenceactivity.PreferenceCategoryWrapper _pcwhelp = null;
anywheresoftware.b4a.objects.IntentWrapper _iw = null;
anywheresoftware.b4a.phone.Phone _ph = null;
anywheresoftware.b4a.objects.collections.Map _map = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
anywheresoftware.b4a.objects.collections.Map _map2 = null;
preferenceactivity.PreferenceCategoryWrapper _pcwfc = null;
_ps.Initialize(mostCurrent._util._translate(_ba,"Settings"),"");
_prefsc = new preferenceactivity.PreferenceScreenWrapper();
_pcwunits = new preferenceactivity.PreferenceCategoryWrapper();
_pcws = new preferenceactivity.PreferenceCategoryWrapper();
_pcwtheme = new preferenceactivity.PreferenceCategoryWrapper();
_pcwui = new preferenceactivity.PreferenceCategoryWrapper();
_pcwwidget = new preferenceactivity.PreferenceCategoryWrapper();
_pcwhelp = new preferenceactivity.PreferenceCategoryWrapper();
_pcwunits.Initialize(mostCurrent._util._translate(_ba,"Measurement units"));
_map = new anywheresoftware.b4a.objects.collections.Map();
_map.Initialize();
_map.Put((Object)(mostCurrent._globals._prefs_unit_temperature_celsius),(Object)(mostCurrent._util._translate(_ba,"SETTINGS_UNIT_CELSIUS")));
_map.Put((Object)(mostCurrent._globals._prefs_unit_temperature_fahrenheit),(Object)(mostCurrent._util._translate(_ba,"SETTINGS_UNIT_FAHRENHEIT")));
_map.Put((Object)(mostCurrent._globals._prefs_unit_temperature_kelvin),(Object)(mostCurrent._util._translate(_ba,"SETTINGS_UNIT_KELVIN")));
// The fourth argument is the value preselected when nothing is stored; it equals the Celsius
// default written by _initpreferences, as do the mm, km/h and two-hour defaults used below.
_pcwunits.AddList2(mostCurrent._globals._prefs_unit_temperature,mostCurrent._util._translate(_ba,"Unit for temperature"),mostCurrent._util._translate(_ba,"SETTINGS_SELECT_TEMP_UNIT"),mostCurrent._globals._prefs_unit_temperature_celsius,"",_map);
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_map1.Initialize();
_map1.Put((Object)(mostCurrent._globals._prefs_unit_amount_mm),(Object)(mostCurrent._util._translate(_ba,"Milimeter (mm)")));
_map1.Put((Object)(mostCurrent._globals._prefs_unit_amount_inch),(Object)(mostCurrent._util._translate(_ba,"Inches (in)")));
_pcwunits.AddList2(mostCurrent._globals._prefs_unit_amount,mostCurrent._util._translate(_ba,"Unit for precipitation"),mostCurrent._util._translate(_ba,"Select mm or inch"),mostCurrent._globals._prefs_unit_amount_mm,"",_map1);
_map2 = new anywheresoftware.b4a.objects.collections.Map();
_map2.Initialize();
_map2.Put((Object)(mostCurrent._globals._prefs_unit_speed_km_per_hour),(Object)(mostCurrent._util._translate(_ba,"SETTINGS_UNIT_SPEED_KM_PER_HOUR")));
_map2.Put((Object)(mostCurrent._globals._prefs_unit_speed_meter_per_second),(Object)(mostCurrent._util._translate(_ba,"SETTINGS_UNIT_SPEED_METER_PER_SECOND")));
_map2.Put((Object)(mostCurrent._globals._prefs_unit_speed_miles_per_hour),(Object)(mostCurrent._util._translate(_ba,"SETTINGS_UNIT_SPEED_MILES_PER_HOUR")));
_map2.Put((Object)(mostCurrent._globals._prefs_unit_speed_knots),(Object)(mostCurrent._util._translate(_ba,"SETTINGS_UNIT_SPEED_KNOTS")));
_pcwunits.AddList2(mostCurrent._globals._prefs_unit_speed,mostCurrent._util._translate(_ba,"SETTINGS_UNIT_FOR_WIND_SPEED"),mostCurrent._util._translate(_ba,"SETTINGS_SELECT_WIND_SPEED"),mostCurrent._globals._prefs_unit_speed_km_per_hour,"",_map2);
_pcws.Initialize(mostCurrent._util._translate(_ba,"Weatherdata update"));
// A fresh Map is assigned to _map so the temperature entries already handed to AddList2 are not
// mixed into the interval list.
_map = new anywheresoftware.b4a.objects.collections.Map();
_map.Initialize();
// Each label is a number prefix plus a translated word, e.g. "2 " plus the translation of "hours";
// the stored value is the _globals constant, which _getupdateinterval later parses as a number.
_map.Put((Object)(mostCurrent._globals._prefs_updinterval_30m),(Object)("30 "+mostCurrent._util._translate(_ba,"minutes")));
_map.Put((Object)(mostCurrent._globals._prefs_updinterval_1h),(Object)("1 "+mostCurrent._util._translate(_ba,"hour")));
_map.Put((Object)(mostCurrent._globals._prefs_updinterval_2h),(Object)("2 "+mostCurrent._util._translate(_ba,"hours")));
_map.Put((Object)(mostCurrent._globals._prefs_updinterval_4h),(Object)("4 "+mostCurrent._util._translate(_ba,"hours")));
_pcws.AddList2(mostCurrent._globals._prefs_updinterval,mostCurrent._util._translate(_ba,"Update interval"),"",mostCurrent._globals._prefs_updinterval_2h,"",_map);
_pcwui.Initialize(mostCurrent._util._translate(_ba,"User Interface"));
_prefsc.Initialize(mostCurrent._util._translate(_ba,"User Interface settings"),"");
// _prefsc is attached here, before its categories are added near the end of the method; it appears
// as a sub-screen inside the User Interface category.
_pcwui.AddPreferenceScreen(_prefsc,"");
_iw = new anywheresoftware.b4a.objects.IntentWrapper();
_iw.Initialize("de.qualalor.action.ICONSET","");
// The component is the package name followed by "/.iconsets", a class name relative to that
// package, so the entry targets the iconsets component of whatever package is running.
_iw.SetComponent(anywheresoftware.b4a.keywords.Common.Application.getPackageName()+"/.iconsets");
_pcwui.AddIntent(mostCurrent._util._translate(_ba,"Choose IconSet"),"",(android.content.Intent)(_iw.getObject()),"");
_pcwtheme.Initialize(mostCurrent._util._translate(_ba,"Theme"));
_ph = new anywheresoftware.b4a.phone.Phone();
// The widget transparency category is built only on SDK level 8 or higher; on older devices the
// nested screen holds just the Forecast category.
if (_ph.getSdkVersion()>=8) { 
_pcwwidget.Initialize(mostCurrent._util._translate(_ba,"Widgets"));
// Keys are alpha values, labels are the matching transparency
_map = new anywheresoftware.b4a.objects.collections.Map();
_map.Initialize();
// Transparency is one minus alpha over 255: 192/255 is about 0.75 opaque, shown as 25%, and 85/255
// is about 0.33 opaque, shown as 66%.
_map.Put((Object)("255"),(Object)("0%"));
_map.Put((Object)("192"),(Object)("25%"));
_map.Put((Object)("160"),(Object)("33%"));
_map.Put((Object)("128"),(Object)("50%"));
_map.Put((Object)("85"),(Object)("66%"));
_map.Put((Object)("64"),(Object)("75%"));
_map.Put((Object)("0"),(Object)("100%"));
// The chosen alpha is stored as its string key, such as "128", which _getbackgroundindex returns
// as is.
_pcwwidget.AddList2(mostCurrent._globals._prefs_widget_alpha,mostCurrent._util._translate(_ba,"Widget transparency"),"",mostCurrent._globals._prefs_widget_alpha_default,"",_map);
_prefsc.AddPreferenceCategory(_pcwwidget);
}
_pcwfc = new preferenceactivity.PreferenceCategoryWrapper();
_pcwfc.Initialize(mostCurrent._util._translate(_ba,"Forecast"));
// Each checkbox defaults to checked, matching the true values _initpreferences writes for the same
// keys; the order of these calls is the order shown on screen.
_pcwfc.AddCheckBox(mostCurrent._globals._prefs_ui_fc_sunrise,mostCurrent._util._translate(_ba,"Show sunrise/sunset"),"","",true,"");
_pcwfc.AddCheckBox(mostCurrent._globals._prefs_ui_fc_rain,mostCurrent._util._translate(_ba,"Show precipitation"),"","",true,"");
_pcwfc.AddCheckBox(mostCurrent._globals._prefs_ui_fc_wind,mostCurrent._util._translate(_ba,"Show wind"),"","",true,"");
_pcwfc.AddCheckBox(mostCurrent._globals._prefs_ui_fc_humidity,mostCurrent._util._translate(_ba,"Show humidity"),"","",true,"");
_pcwfc.AddCheckBox(mostCurrent._globals._prefs_ui_fc_pressure,mostCurrent._util._translate(_ba,"Show pressure"),"","",true,"");
_pcwfc.AddCheckBox(mostCurrent._globals._prefs_ui_fc_6hourlist,mostCurrent._util._translate(_ba,"Show 6 hour list"),"","",true,"");
_prefsc.AddPreferenceCategory(_pcwfc);
// Only these three categories go on the top-level screen; the widget and forecast options are
// reachable only through the nested screen inside the User Interface category.
_ps.AddPreferenceCategory(_pcwunits);
_ps.AddPreferenceCategory(_pcws);
_ps.AddPreferenceCategory(_pcwui);
return "";
}
// Exits the app when the package name does not match the variant selected by the default text
public static String  _checkpackagename(anywheresoftware.b4a.BA _ba) throws Exception{
// Three independent pairs are tested in order: when _defaulttext equals the first text of a pair
// from _globals and the running package name differs from its second text, a message is shown and
// the app exits. If _defaulttext matches none of the three first texts, nothing happens. Every
// path returns _defaulttext; the third branch has no return of its own and falls through to the
// final one, which yields the same value.
if ((mostCurrent._defaulttext).equals(mostCurrent._globals._startuptext) && anywheresoftware.b4a.keywords.Common.Application.getPackageName().equals(mostCurrent._globals._messagetext) == false) { 
mostCurrent._util._showmessage(_ba,"Wrong Package Name");
anywheresoftware.b4a.keywords.Common.ExitApplication();
return mostCurrent._defaulttext;
 }
if ((mostCurrent._defaulttext).equals(mostCurrent._globals._fallbacktext) && anywheresoftware.b4a.keywords.Common.Application.getPackageName().equals(mostCurrent._globals._titletext) == false) { 
mostCurrent._util._showmessage(_ba,"Wrong Package Name");
anywheresoftware.b4a.keywords.Common.ExitApplication();
return mostCurrent._defaulttext;
 }
if ((mostCurrent._defaulttext).equals(mostCurrent._globals._prompttext) && anywheresoftware.b4a.keywords.Common.Application.getPackageName().equals(mostCurrent._globals._footertext) == false) { 
mostCurrent._util._showmessage(_ba,"Wrong Package Name");
anywheresoftware.b4a.keywords.Common.ExitApplication();
 }
return mostCurrent._defaulttext;
}
/**
 * Reads a boolean by raw key, such as one of the forecast checkbox keys; the manager must already
 * exist, created by _process_globals or _initpreferences.
 */
public static boolean  _getboolean(anywheresoftware.b4a.BA _ba,String _key) throws Exception{
return mostCurrent._preferencemanager.GetBoolean(_key);
}
/**
 * This getter and the unit and theme getters below read keys that _initpreferences seeds, so after
 * _initialize each of them holds a value.
 */
public static String  _geticonset(anywheresoftware.b4a.BA _ba) throws Exception{
return mostCurrent._preferencemanager.GetString(mostCurrent._globals._prefs_iconset);
}
public static String  _getpressureunit(anywheresoftware.b4a.BA _ba) throws Exception{
return mostCurrent._preferencemanager.GetString(mostCurrent._globals._prefs_unit_pressure);
}
public static String  _getprecipitationunit(anywheresoftware.b4a.BA _ba) throws Exception{
return mostCurrent._preferencemanager.GetString(mostCurrent._globals._prefs_unit_amount);
}
public static String  _getspeedunit(anywheresoftware.b4a.BA _ba) throws Exception{
return mostCurrent._preferencemanager.GetString(mostCurrent._globals._prefs_unit_speed);
}
public static String  _getstring(anywheresoftware.b4a.BA _ba,String _key) throws Exception{
return mostCurrent._preferencemanager.GetString(_key);
}
public static String  _gettemperatureunit(anywheresoftware.b4a.BA _ba) throws Exception{
return mostCurrent._preferencemanager.GetString(mostCurrent._globals._prefs_unit_temperature);
}
public static String  _getthemesetting(anywheresoftware.b4a.BA _ba) throws Exception{
return mostCurrent._preferencemanager.GetString(mostCurrent._globals._prefs_theme);
}
/**
 * _prefs_fc_style is not among the keys _initpreferences seeds, so its value depends only on what
 * was stored earlier.
 */
public static String  _getforecaststyle(anywheresoftware.b4a.BA _ba) throws Exception{
return mostCurrent._preferencemanager.GetString(mostCurrent._globals._prefs_fc_style);
}
/**
 * Returns the text set by _initialize or _setdefaulttext, not a stored preference.
 */
public static String  _getstartuptext(anywheresoftware.b4a.BA _ba) throws Exception{
return mostCurrent._defaulttext;
}
public static int  _getupdateinterval(anywheresoftware.b4a.BA _ba) throws Exception{
// Parses through double and truncates toward zero, so a stored "120" gives 120 and "1.9" gives 1;
// an empty or non-numeric value makes Double.parseDouble throw NumberFormatException.
return (int)(Double.parseDouble(mostCurrent._preferencemanager.GetString(mostCurrent._globals._prefs_updinterval)));
}
public static String  _getbackgroundindex(anywheresoftware.b4a.BA _ba) throws Exception{
String _alpha = "";
_alpha = mostCurrent._preferencemanager.GetString(mostCurrent._globals._prefs_widget_alpha);
// An empty stored value is replaced by the widget alpha default, the same constant
// _initpreferences seeds; a stored "128" is returned unchanged.
if ((_alpha).equals("")) { 
_alpha = mostCurrent._globals._prefs_widget_alpha_default;}
return _alpha;
}
public static String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
// Copies the default text from _globals into the shared field read by _checkpackagename and
// _getstartuptext, then creates the manager and seeds defaults.
mostCurrent._defaulttext = mostCurrent._globals._defaulttext;
_initpreferences(_ba);
return "";
}
/**
 * Returns true when the manager reports any of the amount, pressure, speed, temperature or theme
 * keys as updated. A changed icon set clears the icon cache and then starts the widget service,
 * and a changed widget alpha starts the service as well. _util._applychanges runs on every call,
 * including when the list is empty and the method returns false.
 */
public static boolean  _checkupdatedkeys(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.objects.collections.List _lst = null;
int _i = 0;
boolean _doupdate = false;
_doupdate = false;
_lst = new anywheresoftware.b4a.objects.collections.List();
_lst = mostCurrent._preferencemanager.GetUpdatedKeys();
if (_lst.getSize()>0) { 
final int limit3 = (int) (_lst.getSize()-1);
// Each pass checks the whole key list, not only the current entry
for (_i = 0 ; _i <= limit3; _i++) {
// IndexOf gives -1 for an absent key, so a result of 0 or more means the key is in the updated
// list.
if (_lst.IndexOf((Object)(mostCurrent._globals._prefs_iconset)) >= 0) {
// An icon set change needs both the cache clear and the service start, while an alpha change below
// needs only the start.
mostCurrent._storage._cleariconcache(_ba);
mostCurrent._util._startwidgetservice(_ba);
}
if (_lst.IndexOf((Object)(mostCurrent._globals._prefs_widget_alpha)) >= 0) {
mostCurrent._util._startwidgetservice(_ba);
}
if (_lst.IndexOf((Object)(mostCurrent._globals._prefs_unit_amount)) >= 0) {
_doupdate = anywheresoftware.b4a.keywords.Common.True;
}
if (_lst.IndexOf((Object)(mostCurrent._globals._prefs_unit_pressure)) >= 0) {
_doupdate = anywheresoftware.b4a.keywords.Common.True;
}
if (_lst.IndexOf((Object)(mostCurrent._globals._prefs_unit_speed)) >= 0) {
_doupdate = anywheresoftware.b4a.keywords.Common.True;
}
if (_lst.IndexOf((Object)(mostCurrent._globals._prefs_unit_temperature)) >= 0) {
_doupdate = anywheresoftware.b4a.keywords.Common.True;
}
if (_lst.IndexOf((Object)(mostCurrent._globals._prefs_theme)) >= 0) {
_doupdate = anywheresoftware.b4a.keywords.Common.True;
}
 }
 }
mostCurrent._util._applychanges(_ba);
return _doupdate;
}
public static String  _process_globals() throws Exception{
// Resets the shared state to a new, empty manager and an empty text; _initpreferences later
// replaces this manager with another new one.
_preferencemanager = new preferenceactivity.PreferenceManager();
_defaulttext = "";
return "";
}
public static String  _setdefaulttext(anywheresoftware.b4a.BA _ba,String _text) throws Exception{
// Overrides the value _initialize copied; later calls to _checkpackagename and _getstartuptext use
// this text.
mostCurrent._defaulttext = _text;
return "";
}
// Writes a default for every preference that has not been stored yet
public static String  _initpreferences(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
// A new manager replaces any earlier one, so this must run before the getters and setters are
// used; each _initialize call repeats it.
_preferencemanager = new preferenceactivity.PreferenceManager();
_m = new anywheresoftware.b4a.objects.collections.Map();
// GetAll is read once; each key is tested only once against this map, so the values written below
// do not need to be re-read.
_m = _preferencemanager.GetAll();
if (anywheresoftware.b4a.keywords.Common.Not(_m.ContainsKey((Object)(mostCurrent._globals._prefs_unit_temperature)))) { 
// The unit defaults here equal the list defaults in _buildpreferencescreen; a key that already
// holds a value is never overwritten.
_preferencemanager.SetString(mostCurrent._globals._prefs_unit_temperature,mostCurrent._globals._prefs_unit_temperature_celsius);
 }
if (anywheresoftware.b4a.keywords.Common.Not(_m.ContainsKey((Object)(mostCurrent._globals._prefs_unit_pressure)))) { 
_preferencemanager.SetString(mostCurrent._globals._prefs_unit_pressure,mostCurrent._globals._prefs_unit_pressure_hpa);
 }
if (anywheresoftware.b4a.keywords.Common.Not(_m.ContainsKey((Object)(mostCurrent._globals._prefs_unit_speed)))) { 
_preferencemanager.SetString(mostCurrent._globals._prefs_unit_speed,mostCurrent._globals._prefs_unit_speed_km_per_hour);
 }
if (anywheresoftware.b4a.keywords.Common.Not(_m.ContainsKey((Object)(mostCurrent._globals._prefs_unit_amount)))) { 
_preferencemanager.SetString(mostCurrent._globals._prefs_unit_amount,mostCurrent._globals._prefs_unit_amount_mm);
 }
if (anywheresoftware.b4a.keywords.Common.Not(_m.ContainsKey((Object)(mostCurrent._globals._prefs_updinterval)))) { 
_preferencemanager.SetString(mostCurrent._globals._prefs_updinterval,mostCurrent._globals._prefs_updinterval_2h);
 }
if (anywheresoftware.b4a.keywords.Common.Not(_m.ContainsKey((Object)(mostCurrent._globals._prefs_theme)))) { 
_preferencemanager.SetString(mostCurrent._globals._prefs_theme,mostCurrent._globals._prefs_theme_holo);
 }
if (anywheresoftware.b4a.keywords.Common.Not(_m.ContainsKey((Object)(mostCurrent._globals._prefs_iconset)))) { 
// The default icon set is the app's own package name, as returned by Application.getPackageName.
_preferencemanager.SetString(mostCurrent._globals._prefs_iconset,anywheresoftware.b4a.keywords.Common.Application.getPackageName());
 }
if (anywheresoftware.b4a.keywords.Common.Not(_m.ContainsKey((Object)(mostCurrent._globals._prefs_ui_fc_sunrise)))) { 
// Forecast flags default to true, the same as the checkbox defaults on the settings screen.
_preferencemanager.SetBoolean(mostCurrent._globals._prefs_ui_fc_sunrise,anywheresoftware.b4a.keywords.Common.True);
 }
if (anywheresoftware.b4a.keywords.Common.Not(_m.ContainsKey((Object)(mostCurrent._globals._prefs_ui_fc_rain)))) { 
_preferencemanager.SetBoolean(mostCurrent._globals._prefs_ui_fc_rain,anywheresoftware.b4a.keywords.Common.True);
 }
if (anywheresoftware.b4a.keywords.Common.Not(_m.ContainsKey((Object)(mostCurrent._globals._prefs_ui_fc_wind)))) { 
_preferencemanager.SetBoolean(mostCurrent._globals._prefs_ui_fc_wind,anywheresoftware.b4a.keywords.Common.True);
 }
if (anywheresoftware.b4a.keywords.Common.Not(_m.ContainsKey((Object)(mostCurrent._globals._prefs_ui_fc_humidity)))) { 
_preferencemanager.SetBoolean(mostCurrent._globals._prefs_ui_fc_humidity,anywheresoftware.b4a.keywords.Common.True);
 }
if (anywheresoftware.b4a.keywords.Common.Not(_m.ContainsKey((Object)(mostCurrent._globals._prefs_ui_fc_pressure)))) { 
_preferencemanager.SetBoolean(mostCurrent._globals._prefs_ui_fc_pressure,anywheresoftware.b4a.keywords.Common.True);
 }
if (anywheresoftware.b4a.keywords.Common.Not(_m.ContainsKey((Object)(mostCurrent._globals._prefs_ui_fc_6hourlist)))) { 
_preferencemanager.SetBoolean(mostCurrent._globals._prefs_ui_fc_6hourlist,anywheresoftware.b4a.keywords.Common.True);
 }
if (anywheresoftware.b4a.keywords.Common.Not(_m.ContainsKey((Object)(mostCurrent._globals._prefs_widget_alpha)))) { 
_preferencemanager.SetString(mostCurrent._globals._prefs_widget_alpha,mostCurrent._globals._prefs_widget_alpha_default);
 }
if (anywheresoftware.b4a.keywords.Common.Not(_m.ContainsKey((Object)(mostCurrent._globals._prefs_ads_lastshown)))) { 
// Seeds the ads timestamp with the current DateTime.Now ticks converted to text by
// BA.NumberToString; _setadslastshown writes the same form.
_preferencemanager.SetString(mostCurrent._globals._prefs_ads_lastshown,BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
 }
return "";
}
public static String  _seticonset(anywheresoftware.b4a.BA _ba,String _value) throws Exception{
// Writes the value directly; unlike a change made on the settings screen, nothing in this method
// clears the icon cache or starts the widget service.
_preferencemanager.SetString(mostCurrent._globals._prefs_iconset,_value);
return "";
}
public static String  _settheme(anywheresoftware.b4a.BA _ba,String _value) throws Exception{
// Writes the theme directly, with none of the follow-up steps _checkupdatedkeys runs for an
// updated theme key.
_preferencemanager.SetString(mostCurrent._globals._prefs_theme,_value);
return "";
}
/**
 * Builds a fresh screen on every call, so translations and the SDK check are evaluated each time,
 * then starts it through the screen's intent. StartActivity receives _ba.processBA when it is set
 * and _ba itself otherwise.
 */
public static String  _opensettings(anywheresoftware.b4a.BA _ba) throws Exception{
preferenceactivity.PreferenceScreenWrapper _prefsc1 = null;
_prefsc1 = new preferenceactivity.PreferenceScreenWrapper();
_buildpreferencescreen(_ba,_prefsc1);
anywheresoftware.b4a.keywords.Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,_prefsc1.CreateIntent());
return "";
}
public static String  _setadslastshown(anywheresoftware.b4a.BA _ba) throws Exception{
// Overwrites the ads timestamp with the current time, in the same text form _initpreferences
// seeds.
_preferencemanager.SetString(mostCurrent._globals._prefs_ads_lastshown,BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
return "";
}
}
