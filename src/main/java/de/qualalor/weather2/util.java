/*
 * Shared helper subs for the weather app. They cover logging at five switchable levels and
 * translation through one shared translator. They also convert values and pick unit labels from
 * the user's settings, map weather codes and icon names to codes and texts, compute sunrise and
 * sunset times, name wind directions, and wrap small view, reflection and system calls.
 * Process-wide state sits in static fields set by _process_globals, and InitTranslations must load
 * the translation files before Translate can return text. Other modules are reached through
 * mostCurrent, and RefreshViews and SetUpdateIndicator call main activity subs by name.
 */
package de.qualalor.weather2;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.samples.statemanager.statemanager;

/**
 * Subs in this code module will be accessible from all modules.
 */

public class util {
	/**
	 * Single instance of the module; the static subs reach the other modules (settings, constants,
	 * storage, main, widget4x1) through its fields.
	 */
	private static util mostCurrent = new util();
	
	public Common __c = null;
	public statemanager _statemanager = null;
	public main _main = null;
	public starter _starter = null;
	public c _constants = null;
	public locationlist _locationlist = null;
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
	/**
	 * A code module has no object of its own, so asking for one always throws.
	 */
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
	/**
	 * Calls a sub of the main activity by name, but only when that activity is not paused and
	 * declares the sub; otherwise nothing happens and no error is raised.
	 */
	public static String  _callgeneralactivitysub(BA ba,String _subname) throws Exception{
		_logtrace(ba,"Util.CallGeneralActivitySub: " + _subname);
		// Uses processBA when it is set and ba itself otherwise, as most system calls in this
		// module do.
		if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(ba.processBA != null ? ba.processBA : ba,mostCurrent._main.getObject()))) { 
			if (anywheresoftware.b4a.keywords.Common.SubExists(ba.processBA != null ? ba.processBA : ba,mostCurrent._main.getObject(),_subname)) { 
				anywheresoftware.b4a.keywords.Common.CallSubNew(ba.processBA != null ? ba.processBA : ba,mostCurrent._main.getObject(),_subname);
			};
		};
		return "";
	}
	/**
	 * Shifts a tick value so that, when shown in the device's own zone, it reads as the clock time
	 * of the named zone. The zone's offset at that instant (ms) is added and the device offset
	 * (hours, turned into ms) is subtracted. Example: device at +1 h, zone at +9 h gives millis +
	 * 32,400,000 - 3,600,000 = millis + 28,800,000, eight hours later.
	 */
	public static long  _convert_timezone(BA ba,long _millis,String _timezonename) throws Exception{
de.qualalor.locale.AHTimezone _tz = null;
double _offset = 0;
		_tz = new de.qualalor.locale.AHTimezone();
		_tz.Initialize2(_timezonename);
		// the device time zone offset is in hours, 3.6E06 ms per hour
		_offset = (_millis+_tz.GetOffset(_millis)-anywheresoftware.b4a.keywords.Common.DateTime.getTimeZoneOffset()*3.6E06);
		// The sum is a double because of the 3.6E06 factor, and the cast drops any fraction of a
		// millisecond.
		return (long) (_offset);
	}
	/**
	 * Maps true to 1 and false to 0; _booleanvalues holds the reverse mapping.
	 */
	public static int  _booltoint(BA ba,boolean _value) throws Exception{
		if (_value) {
			return 1;
		}
		else {
			return 0;
		}
	}
	/**
	 * Asks Android's ConnectivityManager, through reflection, for the active network.
	 */
	public static boolean  _isnetworkconnected(BA ba) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
		_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
		_r.Target = _r.GetContext(ba.processBA != null ? ba.processBA : ba);
		_r.Target = _r.RunMethod2("getSystemService","connectivity","java.lang.String");
		_r.Target = _r.RunMethod("getActiveNetworkInfo");
		// getActiveNetworkInfo gives null when no network is active, which counts as not
		// connected; a network that is still connecting counts as connected.
		if (_r.Target!= null){
			return BA.ObjectToBoolean(_r.RunMethod("isConnectedOrConnecting"));
		}
		else {
			return anywheresoftware.b4a.keywords.Common.False;
		}
	}
	/**
	 * Reloads translations only when the system language no longer equals _language, which
	 * InitTranslations stores, so a change of device language is picked up on the next call.
	 */
	public static String  _checklanguage(BA ba) throws Exception{
de.qualalor.locale.AHLocale _systemlocale = null;
		_logtrace(ba,"Util.CheckLanguage");
		_systemlocale = new de.qualalor.locale.AHLocale();
		_systemlocale.Initialize();
		if (_systemlocale.getLanguage().equals(_language) == false) {
			_inittranslations(ba);
		};
		return "";
	}
	/**
	 * Creates an ImageView whose image fills its bounds (Gravity.FILL), raising events under the
	 * given prefix and tagged with the given string.
	 */
	public static anywheresoftware.b4a.objects.ImageViewWrapper  _createimageview(BA ba,String _eventname,String _tag) throws Exception{
anywheresoftware.b4a.objects.ImageViewWrapper _view = null;
		_view = new anywheresoftware.b4a.objects.ImageViewWrapper();
		_view.Initialize(ba,_eventname);
		_view.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
		_view.setTag(_tag);
		return _view;
	}
	public static anywheresoftware.b4a.objects.LabelWrapper  _createlabel(BA ba,String _eventname,anywheresoftware.b4a.keywords.constants.TypefaceWrapper _tf,int _gravity,int _textsize,int _txtcolor) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _l = null;
		_l = new anywheresoftware.b4a.objects.LabelWrapper();
		_l.Initialize(ba,_eventname);
		_l.setTypeface(_tf.getObject());
		_l.setGravity(_gravity);
		_l.setTextSize((float) (_textsize));
		_l.setTextColor(_txtcolor);
		return _l;
	}
	/**
	 * Same as CreateLabel, then sets the tag on the label that CreateLabel returned.
	 */
	public static anywheresoftware.b4a.objects.LabelWrapper  _createtaggedlabel(BA ba,String _eventname,anywheresoftware.b4a.keywords.constants.TypefaceWrapper _tf,int _gravity,int _textsize,int _txtcolor,String _tag) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _l = null;
		_l = new anywheresoftware.b4a.objects.LabelWrapper();
		_l = _createlabel(ba,_eventname,_tf,_gravity,_textsize,_txtcolor);
		_l.setTag(_tag);
		return _l;
	}
	/**
	 * Converts degrees to one of 16 translated compass names. Adding 0.5 before Floor rounds to
	 * the nearest sector, so each name covers 11.25 degrees on each side of its centre. Example:
	 * 200 / 22.5 = 8.89, plus 0.5 = 9.39, floor 9, which is WINDDIR_SSW.
	 */
	public static String  _getwinddirname(BA ba,double _winddir) throws Exception{
String[] _directions = null;
int _pos = 0;
		_directions = new String[(int) (0)];
		java.util.Arrays.fill(_directions,"");
		// 16 compass sectors of 22.5 degrees each
		_pos = (int) (anywheresoftware.b4a.keywords.Common.Floor(_winddir/22.5+0.5));
		_directions = new String[]{_translate(ba,"WINDDIR_N"),_translate(ba,"WINDDIR_NNE"),_translate(ba,"WINDDIR_NE"),_translate(ba,"WINDDIR_ENE"),_translate(ba,"WINDDIR_E"),_translate(ba,"WINDDIR_ESE"),_translate(ba,"WINDDIR_SE"),_translate(ba,"WINDDIR_SSE"),_translate(ba,"WINDDIR_S"),_translate(ba,"WINDDIR_SSW"),_translate(ba,"WINDDIR_SW"),_translate(ba,"WINDDIR_WSW"),_translate(ba,"WINDDIR_W"),_translate(ba,"WINDDIR_WNW"),_translate(ba,"WINDDIR_NW"),_translate(ba,"WINDDIR_NNW")};
		// Modulo 16 folds the top sector back to north: 355 / 22.5 + 0.5 = 16.28, floor 16, and 16
		// % 16 = 0 gives WINDDIR_N.
		return _directions[_pos % 16];
	}
	/**
	 * Error messages are written in red and, unlike trace and info lines, carry no timestamp.
	 */
	public static String  _logerror(BA ba,String _msg) throws Exception{
		if (_errorenabled) {
			anywheresoftware.b4a.keywords.Common.LogImpl("08781826",_msg,anywheresoftware.b4a.keywords.Common.Colors.Red);
		};
		return "";
	}
	/**
	 * Trace lines put the wall-clock time with milliseconds before the message, and the formatter
	 * is built only when tracing is on.
	 */
	public static String  _logtrace(BA ba,String _str) throws Exception{
de.qualalor.locale.AHDateTime _dt = null;
		if (_traceenabled) {
			_dt = new de.qualalor.locale.AHDateTime();
			_dt.Initialize();
			_dt.setPattern("HH:mm:ss.SSS");
			anywheresoftware.b4a.keywords.Common.LogImpl("08716291",_dt.Format(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+" - "+_str,anywheresoftware.b4a.keywords.Common.Colors.Gray);
		};
		return "";
	}
	/**
	 * Returns an AM/PM marker for the ticks, or an empty string when the device uses the 24-hour
	 * clock. Markers of up to two characters are lowercased whole, so PM becomes pm. Longer
	 * markers are cut to their lowercased first character, so a.m. becomes a.
	 */
	public static String  _getampmmarker(BA ba,long _ticks) throws Exception{
de.qualalor.locale.AHDateTime _dt = null;
String _out = "";
		_dt = new de.qualalor.locale.AHDateTime();
		_dt.Initialize();
		if (_dt.is24HourFormat(ba.processBA != null ? ba.processBA : ba)) {
			return "";
		}
		else {
			_dt.setPattern("a");
			_out = _dt.Format(_ticks);
			if (_out.length()<=2)
{
_out = _out.toLowerCase();
}
			else {
				_out = BA.ObjectToString(_out.toLowerCase().charAt((int) (0)));
			};
			return _out;
		}
	}
	/**
	 * Strips the year from the device's default date pattern. The regex removes a run of y or Y
	 * together with at most one non-word character on each side. For example, dd.MM.yyyy becomes
	 * dd.MM, M/d/yy becomes M/d and yyyy-MM-dd becomes MM-dd.
	 */
	public static String  _getdatepatternwithoutyear(BA ba) throws Exception{
de.qualalor.locale.AHDateTime _dt = null;
String _tmp = "";
		_dt = new de.qualalor.locale.AHDateTime();
		_dt.Initialize();
		_tmp = _regexreplace(ba,"\\W?[Yy]+\\W?",_dt.GetDefaultDatePattern(3),"");
		return _tmp;
	}
	/**
	 * Gives a felt temperature in Celsius from a Celsius temperature, a wind speed and a relative
	 * humidity passed as a string. The humidity is parsed only when the temperature reaches 26.7
	 * °C, and a non-numeric value then throws NumberFormatException.
	 */
	public static double  _calcfeelslike(BA ba,double _temp_c,double _windspeed,String _relhumidity) throws Exception{
double _result = 0;
		_result = 0;
		// Example: 0 °C at 20 km/h gives 20^0.16 ≈ 1.615, so 13.12 - 11.37 × 1.615 ≈ -5.2 °C.
		if (_temp_c<=10 && _windspeed>4.8) { 
			// wind chill (defined above 4.8 km/h)
			_result = 13.12+0.6215*_temp_c-(double)(11.37)*anywheresoftware.b4a.keywords.Common.Power(_windspeed,(double)(0.16))+(double)(0.3965)*_temp_c*anywheresoftware.b4a.keywords.Common.Power(_windspeed,(double)(0.16));
		}
		else if(_temp_c>=(double)(26.7) && Double.parseDouble(_relhumidity)>=40) { 
			// heat index
			_result = -8.784695+(double)(1.61139411)*_temp_c+(double)(2.338549)*(double)(Double.parseDouble(_relhumidity))+(double)(-0.14611605)*_temp_c*(double)(Double.parseDouble(_relhumidity))+anywheresoftware.b4a.keywords.Common.Power(_temp_c,2)*(double)(-0.012308094)+anywheresoftware.b4a.keywords.Common.Power((double)(Double.parseDouble(_relhumidity)),2)*(double)(-0.016424828)+anywheresoftware.b4a.keywords.Common.Power(_temp_c,2)*(double)(0.002211732)*(double)(Double.parseDouble(_relhumidity))+(double)(0.00072546)*_temp_c*anywheresoftware.b4a.keywords.Common.Power((double)(Double.parseDouble(_relhumidity)),2)+(double)(-0.000003582)*anywheresoftware.b4a.keywords.Common.Power(_temp_c,2)*anywheresoftware.b4a.keywords.Common.Power((double)(Double.parseDouble(_relhumidity)),2);
		}
		else {
			// Between the two ranges, or with wind up to 4.8 or humidity under 40, the actual
			// temperature is returned unchanged.
			_result = _temp_c;
		};
		return _result;
	}
	/**
	 * Returns the sunrise on the calendar day of _date as ticks. Astro.Sun gets day, month, year,
	 * latitude, longitude and the zone's offset in hours, and its first element holds the time as
	 * HH:mm. That time is joined to the date and parsed with the pattern d.M.yyyy HH:mm. When
	 * Astro reports --:--, 00:00 of that day is returned instead.
	 */
	public static long  _getsunrise(BA ba,long _date,double _lat,double _long,String _tzname) throws Exception{
meldevo.libs.Astro _astro = null;
de.qualalor.locale.AHTimezone _tz = null;
String[] _sunriseset = null;
de.qualalor.locale.AHDateTime _dt = null;
		_astro = new meldevo.libs.Astro();
		_tz = new de.qualalor.locale.AHTimezone();
		_sunriseset = new String[(int) (0)];
		java.util.Arrays.fill(_sunriseset,"");
		_dt = new de.qualalor.locale.AHDateTime();
		_dt.Initialize();
		_tz.Initialize2(_tzname);
		_astro.setZenith(_astro.OFFICIAL);
		// time zone offset in hours (3.6E06 ms per hour)
		_sunriseset = _astro.Sun(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_date),anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_date),anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_date),_lat,_long,_tz.GetOffset(_date)/3.6E06);
		_dt.setPattern("d.M.yyyy HH:mm");
		if (_sunriseset[(int) (0)].equals("--:--")) { 
			return _dt.Parse(BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_date))+"."+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_date))+"."+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_date))+" 00:00");
		}
		else {
			return _dt.Parse(BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_date))+"."+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_date))+"."+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_date))+" "+_sunriseset[(int) (0)]);
		}
	}
	/**
	 * Works like GetSunrise but reads the second element of the Astro result. When that element is
	 * --:--, 23:59 of the same day is returned, so a day without reported times spans 00:00 to
	 * 23:59.
	 */
	public static long  _getsunset(BA ba,long _date,double _lat,double _long,String _tzname) throws Exception{
meldevo.libs.Astro _astro = null;
de.qualalor.locale.AHTimezone _tz = null;
String[] _sunriseset = null;
de.qualalor.locale.AHDateTime _dt = null;
		_astro = new meldevo.libs.Astro();
		_tz = new de.qualalor.locale.AHTimezone();
		_sunriseset = new String[(int) (0)];
		java.util.Arrays.fill(_sunriseset,"");
		_dt = new de.qualalor.locale.AHDateTime();
		_dt.Initialize();
		_tz.Initialize2(_tzname);
		_astro.setZenith(_astro.OFFICIAL);
		// time zone offset in hours (3.6E06 ms per hour)
		_sunriseset = _astro.Sun(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_date),anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_date),anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_date),_lat,_long,_tz.GetOffset(_date)/3.6E06);
		_dt.setPattern("d.M.yyyy HH:mm");
		if (_sunriseset[(int) (1)].equals("--:--")) { 
			return _dt.Parse(BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_date))+"."+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_date))+"."+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_date))+" 23:59");
		}
		else {
			return _dt.Parse(BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_date))+"."+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_date))+"."+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_date))+" "+_sunriseset[(int) (1)]);
		}
	}
	/**
	 * Looks up a key in the loaded translation files; it relies on InitTranslations having
	 * initialized _translator, and TranslateWithList does the same with a list of arguments.
	 */
	public static String  _translate(BA ba,String _text) throws Exception{
		return _translator.GetText(_text);
	}
	public static String  _translatewithlist(BA ba,String _item,anywheresoftware.b4a.objects.collections.List _args) throws Exception{
		return _translator.GetText2(_item,_args);
	}
	/**
	 * Picks the label shown next to a value from the user's current unit setting, for the same
	 * unit types that ConvertValue handles. Both celcius and celsius are accepted. An unknown unit
	 * type, or a setting that matches none of the constants, gives an empty string. Kelvin gets a
	 * leading space, while the degree labels attach directly.
	 */
	public static String  _getunitlabel(BA ba,String _unit) throws Exception{
		switch (BA.switchObjectToInt(_unit,"celcius","celsius","percent","mps","hPa","mm")) {
			case 0: 
			case 1: {
				switch (BA.switchObjectToInt(mostCurrent._settings._gettemperatureunit(ba),mostCurrent._constants._prefs_unit_temperature_celsius,mostCurrent._constants._prefs_unit_temperature_fahrenheit,mostCurrent._constants._prefs_unit_temperature_kelvin)) {
					case 0: {
						return "°C";
					}
					case 1: {
						return "°F";
					}
					case 2: {
						return " K";
					}
					default: {
						return "";
					}
				}
			}
			case 2: {
				return "%";
			}
			case 3: {
				switch (BA.switchObjectToInt(mostCurrent._settings._getspeedunit(ba),mostCurrent._constants._prefs_unit_speed_km_per_hour,mostCurrent._constants._prefs_unit_speed_meter_per_second,mostCurrent._constants._prefs_unit_speed_miles_per_hour,mostCurrent._constants._prefs_unit_speed_knots)) {
					case 0: {
						return "km/h";
					}
					case 1: {
						return "m/s";
					}
					case 2: {
						return "mph";
					}
					case 3: {
						return "kn";
					}
					default: {
						return "";
					}
				}
			}
			case 4: {
				switch (BA.switchObjectToInt(mostCurrent._settings._getpressureunit(ba),mostCurrent._constants._prefs_unit_pressure_hpa)) {
					case 0: {
						return "hPa";
					}
					default: {
						return "";
					}
				}
			}
			case 5: {
				switch (BA.switchObjectToInt(mostCurrent._settings._getprecipitationunit(ba),mostCurrent._constants._prefs_unit_amount_mm,mostCurrent._constants._prefs_unit_amount_inch)) {
					case 0: {
						return "mm";
					}
					case 1: {
						return "in";
					}
					default: {
						return "";
					}
				}
			}
			default: {
				return "";
			}
		}
	}
	/**
	 * Reads Configuration.fontScale through reflection; this is the user's text-size factor, 1.0
	 * at the default size.
	 */
	public static float  _getscale(BA ba) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
		_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
		_r.Target = _r.GetContext(ba.processBA != null ? ba.processBA : ba);
		_r.Target = _r.RunMethod("getResources");
		_r.Target = _r.RunMethod("getConfiguration");
		return (float) (BA.ObjectToNumber(_r.GetField("fontScale")));
	}
	/**
	 * Converts a value from Celsius, m/s, hPa or mm to the unit chosen in settings, and passes
	 * percent through. Examples: 20 °C gives 68 °F or 293.15 K; 10 m/s gives 36 km/h, 22.36 mph or
	 * about 19.44 kn; 25.4 mm gives 1 in.
	 */
	public static double  _convertvalue(BA ba,double _value,String _unittype) throws Exception{
double _result = 0;
		// unknown units or settings fail with a NumberFormatException
		switch (BA.switchObjectToInt(_unittype,"celcius","celsius","percent","mps","hPa","mm")) {
			case 0: 
			case 1: {
				switch (BA.switchObjectToInt(mostCurrent._settings._gettemperatureunit(ba),mostCurrent._constants._prefs_unit_temperature_celsius,mostCurrent._constants._prefs_unit_temperature_kelvin,mostCurrent._constants._prefs_unit_temperature_fahrenheit)) {
					case 0: {
						_result = _value;
						 break; }
					case 1: {
						_result = _value+273.15;
						 break; }
					case 2: {
						_result = 1.8*_value+32;
						 break; }
					default: {
						_result = (double)(Double.parseDouble(""));
						 break; }
				}
;
				 break; }
			case 2: {
				_result = _value;
				 break; }
			case 3: {
				switch (BA.switchObjectToInt(mostCurrent._settings._getspeedunit(ba),mostCurrent._constants._prefs_unit_speed_km_per_hour,mostCurrent._constants._prefs_unit_speed_meter_per_second,mostCurrent._constants._prefs_unit_speed_miles_per_hour,mostCurrent._constants._prefs_unit_speed_knots)) {
					case 0: {
						_result = _value*(double)(3.6);
						 break; }
					case 1: {
						_result = _value;
						 break; }
					case 2: {
						_result = _value*(double)(2.236);
						 break; }
					case 3: {
						_result = _value/(double)(0.51444444444);
						 break; }
					default: {
						_result = (double)(Double.parseDouble(""));
						 break; }
				}
;
				 break; }
			case 4: {
				switch (BA.switchObjectToInt(mostCurrent._settings._getpressureunit(ba),mostCurrent._constants._prefs_unit_pressure_hpa)) {
					case 0: {
						_result = _value;
						 break; }
					default: {
						_result = (double)(Double.parseDouble(""));
						 break; }
				}
;
				 break; }
			case 5: {
				switch (BA.switchObjectToInt(mostCurrent._settings._getprecipitationunit(ba),mostCurrent._constants._prefs_unit_amount_mm,mostCurrent._constants._prefs_unit_amount_inch)) {
					case 0: {
						_result = _value;
						 break; }
					case 1: {
						_result = _value/(double)25.4;
						 break; }
					default: {
						_result = (double)(Double.parseDouble(""));
						 break; }
				}
;
				 break; }
			default: {
				_result = (double)(Double.parseDouble(""));
				 break; }
		}
;
		return _result;
	}
	/**
	 * Fetches the wallpaper through WallpaperManager.getInstance(context).getDrawable() by
	 * reflection, casts it to android's BitmapDrawable and wraps it for B4A use.
	 */
	public static anywheresoftware.b4a.objects.drawable.BitmapDrawable  _getwallpaperdrawable(BA ba) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
		_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
		_r.Target = _r.RunStaticMethod("android.app.WallpaperManager","getInstance",new Object[]{_r.GetContext(ba.processBA != null ? ba.processBA : ba)},new String[]{"android.content.Context"});
		return (anywheresoftware.b4a.objects.drawable.BitmapDrawable)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_r.RunMethod("getDrawable"))));
	}
	public static String  _inittranslations(BA ba) throws Exception{
de.qualalor.locale.AHLocale _systemlocale = null;
		_logtrace(ba,"Util.InitTranslations");
		_systemlocale = new de.qualalor.locale.AHLocale();
		_systemlocale.Initialize();
		// _language is stored so CheckLanguage can notice a later change; the files are then
		// loaded from the assets folder under the base name ahweather, with en as the default
		// language.
		_language = _systemlocale.getLanguage();
		_translator.setDefaultLanguage("en");
		_translator.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ahweather");
		_logdebug(ba,"Translation loaded: "+_translator.getCurrentFile()+" - "+_translator.getCurrentLanguage());
		return "";
	}
	/**
	 * Writes the size and every entry of the shared action list to the info log. An uninitialized
	 * list logs Actionlist empty. An initialized but empty list logs size 0 and skips the loop,
	 * because the limit is then -1.
	 */
	public static String  _logactions(BA ba) throws Exception{
storage._action _act = null;
int _i = 0;
		_logtrace(ba,"Util.LogActions");
		if (mostCurrent._storage._actions.IsInitialized()) { 
			_loginfo(ba,"Actionlist.Size: "+BA.NumberToString(mostCurrent._storage._actions.getSize()));
			{
				final int step3 = 1;
				final int limit3 = (int) (mostCurrent._storage._actions.getSize()-1);
				_i = (int) (0) ;
				for (;_i <= limit3 ;_i = _i + step3 ) {
					_act = new storage._action();
					_act = (storage._action)(mostCurrent._storage._actions.Get(_i));
					_loginfo(ba,"Action: "+_act.CityId+" Status: "+BA.NumberToString(_act.Status));
				}
			};
		}else {
			_loginfo(ba,"Actionlist empty");
		};
		return "";
	}
	/**
	 * Lowers codes of 100 and above by 100, then maps the listed codes, mostly in pairs, onto
	 * other codes. Any code not listed is returned as it stands after that step. Examples: 124
	 * becomes 24 and then 6; 47 becomes 9; 150 becomes 50 and then 13; 15 stays 15.
	 */
	public static int  _mapweathercode(BA ba,int _proprietarycode) throws Exception{
int _code = 0;
		_code = _proprietarycode;
		if (_proprietarycode>=100) {
			_code = _proprietarycode-100;
		};
		switch (BA.switchObjectToInt(_code,(int) (24),(int) (25),(int) (26),(int) (27),(int) (28),(int) (29),(int) (30),(int) (31),(int) (32),(int) (33),(int) (34),(int) (40),(int) (41),(int) (42),(int) (43),(int) (44),(int) (45),(int) (46),(int) (47),(int) (48),(int) (49),(int) (50))) {
			case 0: 
			case 1: {
				_code = (int) (6);
				 break; }
			case 2: 
			case 3: {
				_code = (int) (20);
				 break; }
			case 4: 
			case 5: {
				_code = (int) (21);
				 break; }
			case 6: {
				_code = (int) (22);
				 break; }
			case 7: 
			case 8: {
				_code = (int) (23);
				 break; }
			case 9: 
			case 10: {
				_code = (int) (14);
				 break; }
			case 11: 
			case 12: {
				_code = (int) (5);
				 break; }
			case 13: 
			case 14: {
				_code = (int) (7);
				 break; }
			case 15: 
			case 16: {
				_code = (int) (8);
				 break; }
			case 17: {
				_code = (int) (9);
				 break; }
			case 18: 
			case 19: {
				_code = (int) (12);
				 break; }
			case 20: 
			case 21: {
				_code = (int) (13);
				 break; }
		}
;
		return _code;
	}
	/**
	 * Tells the main activity that new data is there (when it runs and declares
	 * Notify_New_WeatherData), then restarts the widget service if the widget is active.
	 */
	public static String  _refreshviews(BA ba) throws Exception{
		_logtrace(ba,"Util.NotifyNewWeatherData");
		_callgeneralactivitysub(ba,"Notify_New_WeatherData");
		_startwidgetservice(ba);
		return "";
	}
	/**
	 * Sets up process-wide state. Each log flag is assigned twice and the second value counts,
	 * leaving error and warning logging on and trace, debug and info off.
	 */
	public static String  _process_globals() throws Exception{
		_translator = new de.qualalor.locale.AHTranslator();
		_booleanvalues = new boolean[(int) (2)];
		_booleanvalues = new boolean[]{anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True};
		_traceenabled = anywheresoftware.b4a.keywords.Common.False;
		_traceenabled = anywheresoftware.b4a.keywords.Common.False;
		_debugenabled = anywheresoftware.b4a.keywords.Common.False;
		_debugenabled = anywheresoftware.b4a.keywords.Common.False;
		_infoenabled = anywheresoftware.b4a.keywords.Common.False;
		_infoenabled = anywheresoftware.b4a.keywords.Common.False;
		_errorenabled = anywheresoftware.b4a.keywords.Common.False;
		_errorenabled = anywheresoftware.b4a.keywords.Common.True;
		_warningenabled = anywheresoftware.b4a.keywords.Common.True;
		_language = "";
		return "";
	}
	/**
	 * Replaces every match through java.util.regex.Matcher.replaceAll, reached by reflection on
	 * the matcher from Regex.Matcher; in the replacement, $ and backslash keep their meaning as
	 * group references and escapes.
	 */
	public static String  _regexreplace(BA ba,String _pattern,String _text,String _replacement) throws Exception{
anywheresoftware.b4a.keywords.Regex.MatcherWrapper _m = null;
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
		_m = new anywheresoftware.b4a.keywords.Regex.MatcherWrapper();
		_m = anywheresoftware.b4a.keywords.Common.Regex.Matcher(_pattern,_text);
		_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
		_r.Target = _m.getObject();
		return BA.ObjectToString(_r.RunMethod2("replaceAll",_replacement,"java.lang.String"));
	}
	/**
	 * Replaces the current activity's intent with Activity.setIntent, so later getIntent calls on
	 * that activity return the given one.
	 */
	public static String  _setactivityintent(BA ba,anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
		_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
		_r.Target = _r.GetActivity(ba.processBA != null ? ba.processBA : ba);
		_r.RunMethod4("setIntent",new Object[]{_intent.getObject()},new String[]{"android.content.Intent"});
		return "";
	}
	/**
	 * Asks the main activity to run Set_Update_Indicator, under the same paused and exists checks
	 * as CallGeneralActivitySub.
	 */
	public static String  _setupdateindicator(BA ba) throws Exception{
		_logtrace(ba,"Util.SetUpdateIndicator");
		_callgeneralactivitysub(ba,"Set_Update_Indicator");
		return "";
	}
	/**
	 * Starts the widget4x1 service only when storage reports the Widget4x1 widget as active.
	 */
	public static String  _startwidgetservice(BA ba) throws Exception{
		if (mostCurrent._storage.isWidgetActive(ba,"Widget4x1")) {
			anywheresoftware.b4a.keywords.Common.StartService(ba.processBA != null ? ba.processBA : ba,mostCurrent._widget4x1.getObject());
		};
		return "";
	}
	/**
	 * Returns the English name for a Beaufort force from 0 to 12, and an empty string for any
	 * other number, negatives included; these names are not passed through Translate.
	 */
	public static String  _getbeaufortdescription(BA ba,int _beaufort) throws Exception{
String _description = "";
		_description = "";
		switch (_beaufort) {
			case 0: {
				_description = "Calm";
				break; }
			case 1: {
				_description = "Light air";
				break; }
			case 2: {
				_description = "Light breeze";
				break; }
			case 3: {
				_description = "Gentle breeze";
				break; }
			case 4: {
				_description = "Moderate breeze";
				break; }
			case 5: {
				_description = "Fresh breeze";
				break; }
			case 6: {
				_description = "Strong breeze";
				break; }
			case 7: {
				_description = "Moderate gale";
				break; }
			case 8: {
				_description = "Fresh gale";
				break; }
			case 9: {
				_description = "Strong gale";
				break; }
			case 10: {
				_description = "Storm";
				break; }
			case 11: {
				_description = "Violent storm";
				break; }
			case 12: {
				_description = "Hurricane";
				break; }
		}
;
		return _description;
	}
	/**
	 * Maps an icon name to an English condition text. Names are compared exactly, so many appear
	 * in both mixed and upper case; RAINTHUNDER is at index 31 and gives Thunderstorms. Only Sun
	 * and SUN use _day, giving Sunny or Clear. Unknown names give the constants module's
	 * not-available value.
	 */
	public static String  _getconditiontext(BA ba,String _icon,boolean _day) throws Exception{
String _desc = "";
		_desc = "";
		switch (BA.switchObjectToInt(_icon,"Sun","SUN","LightCloud","LIGHTCLOUD","PartlyCloud","PARTLYCLOUD","Cloud","CLOUD","LightRainSun","LIGHTRAINSUN","DrizzleSun","RainSun","DrizzleSun","LightRainThunderSun","LIGHTRAINTHUNDERSUN","DrizzleThunderSun","RainThunderSun","SleetSun","SLEETSUN","LightSleetSun","HeavySleetSun","SnowSun","SNOWSUN","LightSnowSun","HeavySnowSun","LightRain","LIGHTRAIN","Drizzle","Rain","RAIN","RainThunder","RAINTHUNDER","Sleet","SLEET","LightSleet","HevySleet","Snow","SNOW","LightSnow","HeavySnow","LightSnow","HeavySnow","SnowThunder","SNOWTHUNDER","LightSnowThunder","HeavySnowThunder","Fog","FOG","SleetSunThunder","SLEETSUNTHUNDER","LightSleetThunderSun","HeavySleetThunderSun","SnowSunThunder","SNOWSUNTHUNDER","LightSnowThunderSun","HeavySnowThunderSun","LightRainThunder","LIGHTRAINTHUNDER","DrizzleThunder","SleetThunder","SLEETTHUNDER","LightSleetThunder","HeavySleetThunder")) {
			case 0: 
			case 1: {
				if (_day) {
					_desc = "Sunny";
				}
				else {
					_desc = "Clear";
				};
				 break; }
			case 2: 
			case 3: {
				_desc = "Fair";
				 break; }
			case 4: 
			case 5: {
				_desc = "Partly Cloudy";
				 break; }
			case 6: 
			case 7: {
				_desc = "Cloudy";
				 break; }
			case 8: 
			case 9: 
			case 11: {
				_desc = "Showers";
				 break; }
			case 10: 
			case 12: {
				_desc = "Drizzle Showers";
				 break; }
			case 13: 
			case 14: 
			case 15: 
			case 16: {
				_desc = "Thundershowers";
				 break; }
			case 17: 
			case 18: 
			case 19: 
			case 20: {
				_desc = "Shower of sleet";
				 break; }
			case 21: 
			case 22: 
			case 23: 
			case 24: {
				_desc = "Snow Shower";
				 break; }
			case 25: 
			case 26: 
			case 27: {
				_desc = "Light Rain";
				 break; }
			case 28: 
			case 29: {
				_desc = "Rain";
				 break; }
			case 30: 
			case 31: {
				_desc = "Thunderstorms";
				 break; }
			case 32: 
			case 33: 
			case 34: 
			case 35: {
				_desc = "Sleet";
				 break; }
			case 36: 
			case 37: {
				_desc = "Snow";
				 break; }
			case 38: 
			case 40: {
				_desc = "Light Snow";
				 break; }
			case 39: 
			case 41: {
				_desc = "Heavy Snow";
				 break; }
			case 42: 
			case 43: 
			case 44: 
			case 45: {
				_desc = "Snow Storms";
				 break; }
			case 46: 
			case 47: {
				_desc = "Fog";
				 break; }
			case 48: 
			case 49: 
			case 50: 
			case 51: {
				_desc = "Driving sleet";
				 break; }
			case 52: 
			case 53: 
			case 54: 
			case 55: {
				_desc = "Snow Storms";
				 break; }
			case 56: 
			case 57: 
			case 58: {
				_desc = "Light Rain Showers";
				 break; }
			case 59: 
			case 60: 
			case 61: 
			case 62: {
				_desc = "Snow Storms";
				 break; }
			default: {
				_desc = mostCurrent._constants._not_available;
				 break; }
		}
;
		return _desc;
	}
	/**
	 * Info lines use the same timestamped format as trace lines, in dark gray.
	 */
	public static String  _loginfo(BA ba,String _str) throws Exception{
de.qualalor.locale.AHDateTime _dt = null;
		if (_infoenabled) {
			_dt = new de.qualalor.locale.AHDateTime();
			_dt.Initialize();
			_dt.setPattern("HH:mm:ss.SSS");
			anywheresoftware.b4a.keywords.Common.LogImpl("08912899",_dt.Format(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+" - "+_str,anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
		};
		return "";
	}
	/**
	 * Debug and warning messages are written without a timestamp, each only when its own flag is
	 * on.
	 */
	public static String  _logdebug(BA ba,String _msg) throws Exception{
		if (_debugenabled) {
			anywheresoftware.b4a.keywords.Common.LogImpl("08847362",_msg,anywheresoftware.b4a.keywords.Common.Colors.Blue);
		};
		return "";
	}
	public static String  _logwarning(BA ba,String _msg) throws Exception{
		if (_warningenabled) {
			anywheresoftware.b4a.keywords.Common.LogImpl("08781827",_msg,0xFFFF8C00);
		};
		return "";
	}
	public static String  _initlogging(BA ba) throws Exception{
		// the log levels are switched in _process_globals; report them once
		_logtrace(ba,"Util.InitLogging");
		// With the values from _process_globals, info is off, so this line appears only once
		// _infoenabled is switched on; the info flag itself is not reported.
		_loginfo(ba,"Logging - trace: "+BA.ObjectToString(_traceenabled)+" debug: "+BA.ObjectToString(_debugenabled)+" warning: "+BA.ObjectToString(_warningenabled)+" error: "+BA.ObjectToString(_errorenabled));
		return "";
	}
	/**
	 * Shows the text as a short toast on ba.context and also writes it to the trace log.
	 */
	public static String  _showmessage(BA ba,String _text) throws Exception{
		_logtrace(ba,"Util.ShowMessage: "+_text);
		android.widget.Toast.makeText(ba.context,_text,android.widget.Toast.LENGTH_SHORT).show();
		return "";
	}
	public static String  _applychanges(BA ba) throws Exception{
		// the widget is redrawn with the current settings (units, icon set, transparency)
		_logtrace(ba,"Util.ApplyChanges");
		// Unlike RefreshViews, this refreshes only the widget and does not notify the main
		// activity.
		_startwidgetservice(ba);
		return "";
	}
	/**
	 * Shared translator, created in _process_globals and loaded by InitTranslations; Translate and
	 * TranslateWithList read from it.
	 */
	public static de.qualalor.locale.AHTranslator _translator = null;
	/**
	 * Index 0 is false and index 1 is true, so an int from BoolToInt indexes back to its boolean.
	 */
	public static boolean[] _booleanvalues = null;
	/**
	 * Switches for the five log levels; each Log sub writes only while its flag is true.
	 */
	public static boolean _traceenabled = false;
	public static boolean _debugenabled = false;
	public static boolean _infoenabled = false;
	public static boolean _errorenabled = false;
	public static boolean _warningenabled = false;
	/**
	 * Language code for which translations were last loaded; CheckLanguage compares the system
	 * language with it.
	 */
	public static String _language = "";
}
