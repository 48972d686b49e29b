// Own class module clsoverview (like clsforecast and clshourly): main's overview.
// Page 0 shows the current weather of the current city (head panel from layMainHeadCurrentPanel, then the coming
// hours of today); page 1 shows a day panel for each forecast day. A tap on an hour or a day opens it in main.
package de.qualalor.weather2;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

/**
 * The pager, tab bar, both lists and the head panel views all belong to one instance.
 * _class_globals gives the label and image fields empty wrappers; they only become usable once
 * LoadLayout in _initialize has run. Every refresh reads main's current weather data, fills the
 * views and reuses the panels it already built.
 */
public class clsoverview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub table is shared by every instance; the first instance fills it through
     * loadHtSubs and later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Builds the BA only when none exists yet, so calling _initialize a second time keeps the same
     * BA. Class globals then run on every call, which replaces all views and lists with fresh,
     * empty ones.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.qualalor.weather2.clsoverview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode _class_globals is invoked by reflection; otherwise the class_globals event
        // is raised through the BA. Both paths reset the fields.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", de.qualalor.weather2.clsoverview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public Common __c = null;
public de.qualalor.objects.PageContainerWrapper _pagecontainer = null;
public de.qualalor.objects.ViewPagerWrapper _viewpager = null;
public de.qualalor.objects.TabLayoutWrapper _tablayout = null;
public de.qualalor.objects.appcompat.AppCompatBase _appcompat = null;
/**
 * Index of the pager page on screen, 0 or 1. _gotopage and VP_PageChanged set it, and the
 * swipe-to-refresh check reads it.
 */
public int _currentpage = 0;
/**
 * Width in pixels used for the head panel, the entry panels and the day grid; it is fixed in
 * _initialize.
 */
public int _width = 0;
/**
 * Page 0 list: item 0 is the head panel, and items 1..n are the entry panels in the order of
 * _entrypanels.
 */
public customlistview _currentlist = null;
public customlistview _daylist = null;
public anywheresoftware.b4a.objects.PanelWrapper _headpanel = null;
/**
 * Native views of the entry panels, so element i sits at list item i+1; it grows and shrinks with
 * the number of hours shown.
 */
public anywheresoftware.b4a.objects.collections.List _entrypanels = null;
/**
 * Native views of the day panels, element i showing forecast day i and carrying i as its tag.
 */
public anywheresoftware.b4a.objects.collections.List _daypanels = null;
public anywheresoftware.b4a.objects.LabelWrapper _lheadtext = null;
public anywheresoftware.b4a.objects.LabelWrapper _ltemperature = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _ivicon = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _ivsunrise = null;
public anywheresoftware.b4a.objects.LabelWrapper _lsunrise = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _ivsunset = null;
public anywheresoftware.b4a.objects.LabelWrapper _lsunset = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _ivrain = null;
public anywheresoftware.b4a.objects.LabelWrapper _lrain = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _ivwind = null;
public anywheresoftware.b4a.objects.LabelWrapper _lwind = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _ivpressure = null;
public anywheresoftware.b4a.objects.LabelWrapper _lpressure = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _ivhumidity = null;
public anywheresoftware.b4a.objects.LabelWrapper _lhumidity = null;
public anywheresoftware.b4a.objects.LabelWrapper _ltext = null;
public anywheresoftware.b4a.objects.LabelWrapper _lupdatetext = null;
/**
 * Its bottom edge in the loaded layout sets the height of the head panel.
 */
public anywheresoftware.b4a.objects.PanelWrapper _lpagebottom = null;
public de.qualalor.weather2.main _main = null;
public de.qualalor.weather2.c _globals = null;
public de.qualalor.weather2.util _util = null;
public de.qualalor.weather2.settings _settings = null;
public de.qualalor.weather2.uiutils _uiutils = null;
public de.qualalor.weather2.storage _storage = null;

/**
 * Replaces every view, list and number with a new empty one, so nothing from an earlier
 * _initialize survives.
 */
public String  _class_globals() throws Exception{
_pagecontainer = new de.qualalor.objects.PageContainerWrapper();
_viewpager = new de.qualalor.objects.ViewPagerWrapper();
_tablayout = new de.qualalor.objects.TabLayoutWrapper();
_appcompat = new de.qualalor.objects.appcompat.AppCompatBase();
_currentpage = 0;
_width = 0;
_currentlist = new customlistview();
_daylist = new customlistview();
_headpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_entrypanels = new anywheresoftware.b4a.objects.collections.List();
_daypanels = new anywheresoftware.b4a.objects.collections.List();
_lheadtext = new anywheresoftware.b4a.objects.LabelWrapper();
_ltemperature = new anywheresoftware.b4a.objects.LabelWrapper();
_ivicon = new anywheresoftware.b4a.objects.ImageViewWrapper();
_ivsunrise = new anywheresoftware.b4a.objects.ImageViewWrapper();
_lsunrise = new anywheresoftware.b4a.objects.LabelWrapper();
_ivsunset = new anywheresoftware.b4a.objects.ImageViewWrapper();
_lsunset = new anywheresoftware.b4a.objects.LabelWrapper();
_ivrain = new anywheresoftware.b4a.objects.ImageViewWrapper();
_lrain = new anywheresoftware.b4a.objects.LabelWrapper();
_ivwind = new anywheresoftware.b4a.objects.ImageViewWrapper();
_lwind = new anywheresoftware.b4a.objects.LabelWrapper();
_ivpressure = new anywheresoftware.b4a.objects.ImageViewWrapper();
_lpressure = new anywheresoftware.b4a.objects.LabelWrapper();
_ivhumidity = new anywheresoftware.b4a.objects.ImageViewWrapper();
_lhumidity = new anywheresoftware.b4a.objects.LabelWrapper();
_ltext = new anywheresoftware.b4a.objects.LabelWrapper();
_lupdatetext = new anywheresoftware.b4a.objects.LabelWrapper();
_lpagebottom = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
/**
 * The order matters: storage is ready before bitmaps are loaded through it, and the layout is
 * loaded before its image views get bitmaps and before the head panel height is read from
 * _lpagebottom. The tab bar and pager go into _pnl last, at its top.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.PanelWrapper _pnl,int _pwidth,int _pheight) throws Exception{
innerInitialize(_ba);
// Both storage initializers run before _loadbitmapcached and _loadscaledicon are used below.
_storage._initstorage(ba);
_storage._initactivitystorage(ba);
_width = _pwidth;
// A width of zero or less falls back to PerXToCurrent(100), the full width of the activity, e.g.
// 1080 on a screen 1080 pixels wide.
if (_width<=0) { 
_width = __c.PerXToCurrent((float) (100),ba);};
// Both lists get this instance as callback and an empty event name.
_currentlist._initialize(ba,this,"");
_daylist._initialize(ba,this,"");
_entrypanels.Initialize();
_daypanels.Initialize();
// the head panel gets its width before the layout is loaded: the designer script places the views by it
_headpanel.Initialize(ba,"");
_headpanel.SetLayout((int) (0),(int) (0),_width,__c.DipToCurrent((int) (300)));
_headpanel.LoadLayout("layMainHeadCurrentPanel",ba);
// The image views used here were bound when the layout loaded on the line above; the icons come
// from the assets folder through the storage cache.
_ivsunrise.setBitmap(_storage._loadbitmapcached(ba,__c.File.getDirAssets(),"sunrise.png").getObject());
_ivsunset.setBitmap(_storage._loadbitmapcached(ba,__c.File.getDirAssets(),"sunset.png").getObject());
_ivrain.setBitmap(_storage._loadbitmapcached(ba,__c.File.getDirAssets(),"ic_mini_rain.png").getObject());
_ivwind.setBitmap(_storage._loadbitmapcached(ba,__c.File.getDirAssets(),"ic_mini_wind.png").getObject());
_ivpressure.setBitmap(_storage._loadbitmapcached(ba,__c.File.getDirAssets(),"ic_mini_pressure.png").getObject());
_ivhumidity.setBitmap(_storage._loadbitmapcached(ba,__c.File.getDirAssets(),"ic_mini_humidity.png").getObject());
// Trims or grows the 300 dip panel to the layout's content: with _lpagebottom at top 500 and 40
// high on a density-2 screen, the height becomes 500+40+10 = 550 pixels.
_headpanel.setHeight((int) (_lpagebottom.getTop()+_lpagebottom.getHeight()+__c.DipToCurrent((int) (5))));
// The head panel becomes item 0 of the current list, which is why the entry panels start at item
// 1.
_currentlist._additem(_headpanel,_headpanel.getHeight(),(Object)(_headpanel.getObject()),false);
_pagecontainer.Initialize(ba);
// Page order is fixed: index 0 is the current weather and index 1 the next days. VP_PageCreated
// and SwipeToRefresh_CanChildScrollUp rely on this order.
_pagecontainer.AddPage(ba,_util._translate(ba,"Current weather"));
_pagecontainer.AddPage(ba,_util._translate(ba,"Next days"));
// The "VP" prefix routes the pager's events to the VP_ subs below.
_viewpager.Initialize2(ba,_pagecontainer,"VP");
_tablayout.Initialize(ba,"");
_tablayout.SetViewPager(_viewpager.getObject());
_tablayout.setTabMode((int) (1));
_tablayout.setTabGravity((int) (0));
_tablayout.setColor(_appcompat.GetThemeAttribute(ba,"colorPrimary"));
_tablayout.setElevation(__c.DipToCurrent((int) (4)));
// The tab bar is 38 dip high across the full width; _resizepagerlayout assumes the same 38 dip.
_pnl.AddView((android.view.View)(_tablayout.getObject()),(int) (0),(int) (0),_width,__c.DipToCurrent((int) (38)));
// The pager starts below the tab bar and takes the remaining height: with _pheight 1000 and a
// 76-pixel tab bar, it is 924 high.
_pnl.AddView((android.view.View)(_viewpager.getObject()),(int) (0),_tablayout.getHeight(),_width,(int) (_pheight-_tablayout.getHeight()));
return "";
}
/**
 * Keeps the pager's width and its top at 38 dip, and fits its height below that: a height of 1200
 * at density 2 gives 1200-76 = 1124.
 */
public String  _resizepagerlayout(int _height) throws Exception{
_viewpager.SetLayout((int) (0),__c.DipToCurrent((int) (38)),_viewpager.getWidth(),(int) (_height-__c.DipToCurrent((int) (38))));
return "";
}
/**
 * Sets _currentpage at once rather than waiting for VP_PageChanged, and switches without
 * animation.
 */
public String  _gotopage(int _page) throws Exception{
_util._logdebug(ba,"Overview.GotoPage: "+BA.NumberToString(_page));
_currentpage = _page;
_viewpager.GotoPage(_page,__c.False);
return "";
}
/**
 * Reached from main and, through callSub, by the name REFRESHDISPLAY. It reads main's current
 * weather data and redraws both pages, the current page before the days.
 */
public String  _refreshdisplay() throws Exception{
storage._weatherdata _wd = null;
_util._logdebug(ba,"Overview.RefreshDisplay");
_wd = _main._currentweatherdata;
// Without a current city or data, nothing is touched and the views keep what they showed before.
if (_storage.currentCity== null || _wd== null) { 
if (true) return "";};
// Data that is not initialized, or has no current condition, is also left undrawn.
if (__c.Not(_wd.IsInitialized) || _wd.CC== null) { 
if (true) return "";};
_refreshcurrent(_wd);
_refreshdays(_wd);
return "";
}
// page 0: the head panel with the current condition, then an entry panel for each coming hour of today
public String  _refreshcurrent(storage._weatherdata _wd) throws Exception{
storage._wdcurrentcondition _cc = null;
storage._city _city = null;
storage._wdhourly _data = null;
storage._entrypaneldata _ed = null;
anywheresoftware.b4a.objects.collections.List _entries = null;
anywheresoftware.b4a.objects.PanelWrapper _p = null;
de.qualalor.locale.AHDateTime _dt = null;
de.qualalor.locale.AHDateTime _dttag = null;
de.qualalor.locale.AHTimezone _tz = null;
String _today = "";
int _pif = 0;
int _i = 0;
_cc = _wd.CC;
// Decimals for precipitation, from _precisiondigits.
_pif = _precisiondigits();
// A new 12- or 24-hour formatter; it is set to a different pattern further down.
_dt = _timeformat();
_ltemperature.setText(BA.ObjectToCharSequence(BA.NumberToString(__c.Round(_cc.Values.TempValue))+_cc.Values.TempUnit));
// The feels-like value is appended only when the rounded values differ: 12.4 and 11.6 both round
// to 12 and show just "12" plus unit, while 12.4 and 10.2 show "12 (10)" with the unit after each.
if (__c.Round(_cc.Values.TempValue)!=__c.Round(_cc.Values.FeelsLike)) { 
_ltemperature.setText(BA.ObjectToCharSequence(BA.NumberToString(__c.Round(_cc.Values.TempValue))+_cc.Values.TempUnit+" ("+BA.NumberToString(__c.Round(_cc.Values.FeelsLike))+_cc.Values.TempUnit+")"));};
// The icon is scaled to the image view's size as the layout placed it.
_ivicon.setBitmap(_storage._loadscaledicon(ba,BA.NumberToString(_cc.Values.Symbol),_ivicon.getWidth(),_ivicon.getHeight()).getObject());
_lsunrise.setText(BA.ObjectToCharSequence(_dt.Format(_cc.Sunrise)));
_lsunset.setText(BA.ObjectToCharSequence(_dt.Format(_cc.Sunset)));
// A range is shown when either bound is nonzero, otherwise the single value: with 1 decimal, a
// minimum of 0.2 and a maximum of 1.26 give "0.2 - 1.3" plus unit.
if (_cc.Values.PrecipMinValue==0 && _cc.Values.PrecipMaxValue==0) { 
_lrain.setText(BA.ObjectToCharSequence(BA.NumberToString(__c.Round2(_cc.Values.PrecipValue,_pif))+_cc.Values.PrecipUnit));
 }else {
_lrain.setText(BA.ObjectToCharSequence(BA.NumberToString(__c.Round2(_cc.Values.PrecipMinValue,_pif))+" - "+BA.NumberToString(__c.Round2(_cc.Values.PrecipMaxValue,_pif))+_cc.Values.PrecipUnit));
 };
// Speed, unit and translated direction go on the first line, and the translated speed name on the
// second.
_lwind.setText(BA.ObjectToCharSequence(BA.NumberToString(__c.Round(_cc.Values.Wind.WindSpeedValue))+_cc.Values.Wind.WindSpeedUnit+" "+_util._translate(ba,_cc.Values.Wind.WindDirName)+__c.CRLF+_util._translate(ba,_cc.Values.Wind.WindSpeedName)));
_lpressure.setText(BA.ObjectToCharSequence(BA.NumberToString(__c.Round(_cc.Values.PressureValue))+_cc.Values.PressureUnit));
_lhumidity.setText(BA.ObjectToCharSequence(BA.NumberToString(__c.Round(_cc.Values.HumidityValue))+_cc.Values.HumidityUnit));
_ltext.setText(BA.ObjectToCharSequence(_util._translate(ba,_cc.Values.Text)));
// Fills the head text and the update line with the same data, just as the minute clock does.
_onempty(_wd);
// the hours of today (in the city's time zone) from the current hour on, as on clshourly's "Today" page
_city = _storage._getcity(ba,_wd.CityId);
_dttag = new de.qualalor.locale.AHDateTime();
_dttag.Initialize();
_dttag.setPattern("yyyy-MM-dd");
// When the city is not found, _today keeps its initial value and no date is computed for it.
if (_city!= null) { 
_tz = new de.qualalor.locale.AHTimezone();
_tz.Initialize2(_city.TimeZone);
// Subtracting the device offset (hours × 3,600,000 ms) and adding the city's offset gives a time
// that, formatted on the device, shows the city's wall clock. For example, at 23:30 on a UTC+1
// device for a UTC+3 city, this adds 2 hours and yields the next day's date.
_today = _dttag.Format((long) (__c.DateTime.getNow()-__c.DateTime.getTimeZoneOffset()*3.6E06+_tz.GetOffset(__c.DateTime.getNow())));
 };
// _dttag is reused for the panel tag, the HH:mm start of the hour, which is sent to main when the
// panel is tapped.
_dttag.setPattern("HH:mm");
// The 12-hour pattern here has no AM/PM, because _getampmmarker supplies it at ValidAt below.
if (_dt.is24HourFormat(ba)) { 
_dt.setPattern("HH:mm");
 }else {
_dt.setPattern("hh:mm");
 };
_entries = new anywheresoftware.b4a.objects.collections.List();
_entries.Initialize();
for (_i = 0; _i <= _wd.Hourly.getSize()-1; _i++) {
_data = (storage._wdhourly)(_wd.Hourly.Get(_i));
// An hour is kept if its logical day is today and it has not yet ended: at 14:40, the hour from
// 14:00 stays (15:00 > 14:40) and the hour from 13:00 is dropped.
if ((_data.SmartLogicalDay).equals(_today) && _data.ValidFrom+3600000L>__c.DateTime.getNow()) { 
_ed = new storage._entrypaneldata();
_ed.Initialize();
_ed.Temp = BA.NumberToString(__c.Round(_data.Values.TempValue))+_data.Values.TempUnit;
_ed.Feels = BA.NumberToString(__c.Round(_data.Values.FeelsLike))+_data.Values.TempUnit;
_ed.Icon = BA.NumberToString(_data.Values.Symbol);
// Same rule as the head panel, but the range uses a bare hyphen and puts the unit on a second
// line.
if (_data.Values.PrecipMinValue==0 && _data.Values.PrecipMaxValue==0) { 
_ed.Rain = BA.NumberToString(__c.Round2(_data.Values.PrecipValue,_pif))+_data.Values.PrecipUnit;
 }else {
_ed.Rain = BA.NumberToString(__c.Round2(_data.Values.PrecipMinValue,_pif))+"-"+BA.NumberToString(__c.Round2(_data.Values.PrecipMaxValue,_pif))+"\n"+_data.Values.PrecipUnit;
 };
_ed.ValidAt = _dt.Format(_data.ValidFrom)+_util._getampmmarker(ba,_data.ValidFrom);
_ed.Tag = _dttag.Format(_data.ValidFrom);
_ed.Wind = BA.NumberToString(__c.Round(_data.Values.Wind.WindSpeedValue))+_data.Values.Wind.WindSpeedUnit+"\n"+_data.Values.Wind.WindDirName;
_entries.Add((Object)(_ed));
 };
}
// add or remove entry panels (items 1..n of the list) until they match the entries
while (_entrypanels.getSize()!=_entries.getSize()) {
// Missing panels are appended 55 dip high with a 4 dip setting for _createentrypanel. Surplus
// panels are removed from the end, so existing panels are reused across refreshes.
if (_entrypanels.getSize()<_entries.getSize()) { 
_p = _uiutils._createentrypanel(ba,"EntryPanel",(int) (0),_width,__c.DipToCurrent((int) (55)),__c.DipToCurrent((int) (4)));
_currentlist._additem(_p,__c.DipToCurrent((int) (55)),(Object)(_p.getObject()),false);
_entrypanels.Add((Object)(_p.getObject()));
 }else {
// With three entry panels the list holds items 0..3, so RemoveAt(3) drops the last one, the same
// one that is removed from _entrypanels.
_currentlist.RemoveAt(_entrypanels.getSize());
_entrypanels.RemoveAt((int) (_entrypanels.getSize()-1));
 };
}
// Panel i shows entry i; the tag set here is what EntryPanel_Click sends to main.
for (_i = 0; _i <= _entries.getSize()-1; _i++) {
_ed = (storage._entrypaneldata)(_entries.Get(_i));
_p = (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_entrypanels.Get(_i)));
_p.setTag(_ed.Tag);
_uiutils._applyentrypaneldata(ba,_p,_ed);
}
return "";
}
// page 1: a day panel for each forecast day, in rows as many as fit the width
public String  _refreshdays(storage._weatherdata _wd) throws Exception{
storage._wddaynight _dn = null;
storage._daypaneldata _dpd = null;
storage._dimension _dim = null;
anywheresoftware.b4a.objects.PanelWrapper _row = null;
anywheresoftware.b4a.objects.PanelWrapper _pan = null;
de.qualalor.locale.AHDateTime _dtw = null;
de.qualalor.locale.AHDateTime _dtd = null;
int _count = 0;
int _variant = 0;
int _cols = 0;
int _gap = 0;
int _pif = 0;
int _i = 0;
// The number of days comes from storage for this data set.
_count = _storage.getMaxDayForecast(ba,_wd);
// The grid is rebuilt only when the day count changes; otherwise the existing panels are only
// refilled below.
if (_daypanels.getSize()!=_count) { 
// Removes rows from the end until the list is empty.
while (_daylist._getsize()>0) {
_daylist.RemoveAt((int) (_daylist._getsize()-1));
}
_daypanels.Clear();
// The layout variant, and so the panel size, depends on the device's display metrics.
_variant = _uiutils._getlayoutvariant(ba,_devicelayoutvalues());
_dim = _uiutils._getdaypaneldimensions(ba,_variant);
// As many columns as whole panels fit, at least one. Width 1080 and panel width 320 give 3 columns
// and a gap of (1080-960)/4 = 30, so the panels start at 30, 380 and 730 and the right margin is
// also 30.
_cols = (int) (__c.Max(1,__c.Floor(_width/(double)_dim.Width)));
_gap = (int) ((_width-_cols*_dim.Width)/(double)(_cols+1));
for (_i = 0; _i <= _count-1; _i++) {
// A new row starts at each multiple of _cols. It is the panel height plus 4 dip, and each panel
// sits 2 dip below the row's top.
if (_i % _cols==0) { 
_row = new anywheresoftware.b4a.objects.PanelWrapper();
_row.Initialize(ba,"");
_daylist._additem(_row,(int) (_dim.Height+__c.DipToCurrent((int) (4))),(Object)(_row.getObject()),false);
 };
_pan = _uiutils._createdaypanel(ba,"DayPanel",_variant);
// The tag is the day index, which DayPanel_Click sends to main.
_pan.setTag((Object)(_i));
_row.AddView((android.view.View)(_pan.getObject()),(int) (_gap+(_i % _cols)*(_dim.Width+_gap)),__c.DipToCurrent((int) (2)),_dim.Width,_dim.Height);
_daypanels.Add((Object)(_pan.getObject()));
}
 };
_pif = _precisiondigits();
_dtw = new de.qualalor.locale.AHDateTime();
_dtw.Initialize();
_dtw.setPattern("E");
_dtd = new de.qualalor.locale.AHDateTime();
_dtd.Initialize();
_dtd.setPattern(_util._getdatepatternwithoutyear(ba));
// A day for which _getdaynight returns null keeps whatever its panel showed before.
for (_i = 0; _i <= _daypanels.getSize()-1; _i++) {
_dn = _storage._getdaynight(ba,_wd,_i);
if (_dn!= null) { 
_dpd = new storage._daypaneldata();
_dpd.Initialize();
_dpd.WTag = _dtw.Format(_dn.TimeStamp);
_dpd.DateString = _dtd.Format(_dn.TimeStamp);
// The icon comes from the day symbol if there is one, then from the night symbol, else "na"; a
// symbol of 0 counts as none.
if (_dn.HasDayValues && _dn.DayValues.Symbol!=0) { 
_dpd.Icon = BA.NumberToString(_dn.DayValues.Symbol);
 }else if(_dn.HasNightValues && _dn.NightValues.Symbol!=0) { 
_dpd.Icon = BA.NumberToString(_dn.NightValues.Symbol);
 }else {
_dpd.Icon = "na";
 };
// High comes from the day values and Low from the night values, and each is "-" when its half is
// missing.
_dpd.High = (_dn.HasDayValues ? BA.NumberToString(__c.Round(_dn.DayValues.TempValue))+"°" : "-");
_dpd.Low = (_dn.HasNightValues ? BA.NumberToString(__c.Round(_dn.NightValues.TempValue))+"°" : "-");
// Rain is the day and night amounts added and rounded to _pif decimals, with the day's unit when
// day values exist and the night's otherwise.
_dpd.Rain = BA.NumberToString(__c.Round2(_dn.DayValues.PrecipValue+_dn.NightValues.PrecipValue,_pif))+(_dn.HasDayValues ? _dn.DayValues.PrecipUnit : _dn.NightValues.PrecipUnit);
_uiutils._applydaypaneldata(ba,(anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_daypanels.Get(_i))),_dpd);
 };
}
return "";
}
// the minute clock of main: the city's local time and the age of the data; True keeps the clock ticking
public boolean  _onempty(storage._weatherdata _wd) throws Exception{
storage._city _city = null;
de.qualalor.locale.AHTimezone _tz = null;
de.qualalor.locale.AHDateTime _dt = null;
String _updatetime = "";
// Returns True even when it cannot draw, so the clock keeps running until the layout is loaded and
// data exists.
if (ba== null || __c.Not(_lheadtext.IsInitialized()) || _wd== null || _wd.CC== null) { 
if (true) return __c.True;};
_city = _storage._getcity(ba,_wd.CityId);
_dt = _timeformat();
if (_city!= null) { 
_tz = new de.qualalor.locale.AHTimezone();
_tz.Initialize2(_city.TimeZone);
// Uses the same offset arithmetic as _refreshcurrent to show the city's local time after its name,
// separated by two spaces.
_lheadtext.setText(BA.ObjectToCharSequence(_city.DisplayName+"  "+_dt.Format((long) (__c.DateTime.getNow()-__c.DateTime.getTimeZoneOffset()*3.6E06+_tz.GetOffset(__c.DateTime.getNow())))));
 };
_updatetime = _dt.Format(_wd.lastDownload);
// Only the day of the month is compared; when it differs from today, the date without year is put
// in front of the download time.
if (__c.DateTime.GetDayOfMonth(_wd.lastDownload)!=__c.DateTime.GetDayOfMonth(__c.DateTime.getNow())) { 
_dt.setPattern(_util._getdatepatternwithoutyear(ba));
_updatetime = _dt.Format(_wd.lastDownload)+" "+_updatetime;
 };
// The validity span of the current condition is always shown in 24-hour HH:mm, whatever the device
// setting.
_dt.setPattern("HH:mm");
_lupdatetext.setText(BA.ObjectToCharSequence(_dt.Format(_wd.CC.ValidFrom)+" - "+_dt.Format(_wd.CC.ValidTo)+" | "+_util._translatewithlist(ba,"Update: {1}",__c.ArrayToList(new String[]{_updatetime}))));
return __c.True;
}
/**
 * Used by both refreshes for every precipitation value.
 */
public int  _precisiondigits() throws Exception{
// precipitation is rounded to 2 decimals for inches, 1 otherwise
if ((_settings._getprecipitationunit(ba)).equals(_globals._prefs_unit_amount_inch)) { 
if (true) return (int) (2);};
return (int) (1);
}
/**
 * Pixel size and density of the real display, the input for _getlayoutvariant.
 */
public anywheresoftware.b4a.keywords.LayoutValues  _devicelayoutvalues() throws Exception{
anywheresoftware.b4a.keywords.LayoutValues _lv = new anywheresoftware.b4a.keywords.LayoutValues();
android.util.DisplayMetrics _dm = ba.context.getResources().getDisplayMetrics();
_lv.Width = _dm.widthPixels;
_lv.Height = _dm.heightPixels;
_lv.Scale = _dm.density;
return _lv;
}
/**
 * The tag is the HH:mm set in _refreshcurrent. CallSubDelayed2 queues GotoHourItem on main to run
 * after this event, and a view without a tag does nothing.
 */
public String  _entrypanel_click() throws Exception{
Object _tag = _sendertag();
if (_tag!= null) { 
__c.CallSubDelayed2(ba,_main.getObject(),"GotoHourItem",_tag);};
return "";
}
/**
 * Sends the day index set in _refreshdays to main's GotoDayPage, queued in the same way.
 */
public String  _daypanel_click() throws Exception{
Object _tag = _sendertag();
if (_tag!= null) { 
__c.CallSubDelayed2(ba,_main.getObject(),"GotoDayPage",_tag);};
return "";
}
/**
 * The sender may arrive as a wrapper or as a bare view, so it is unwrapped first; anything that is
 * not a view yields null.
 */
public Object  _sendertag() throws Exception{
Object _s = BA.senderHolder.get();
if (_s instanceof anywheresoftware.b4a.ObjectWrapper) { 
_s = ((anywheresoftware.b4a.ObjectWrapper<?>) _s).getObject();};
if (_s instanceof android.view.View) { 
return ((android.view.View) _s).getTag();};
return null;
}
/**
 * Swipe-to-refresh uses this to check whether the list on the visible page is scrolled away from
 * its top; true means the list can still scroll up.
 */
public boolean  _swipetorefresh_canchildscrollup() throws Exception{
if (_currentpage==0) { 
if (true) return _currentlist.getScrollPosition()>0;};
return _daylist.getScrollPosition()>0;
}
/**
 * Keeps _currentpage in step when the user swipes between pages.
 */
public String  _vp_pagechanged(int _position) throws Exception{
_util._logdebug(ba,"Overview.VP_PageChanged: "+BA.NumberToString(_position));
_currentpage = _position;
return "";
}
/**
 * The list goes into the page only the first time its panel is created, sized to the pager at that
 * moment. Position 0 gets the current list and any other position the day list.
 */
public String  _vp_pagecreated(int _position,de.qualalor.objects.PageContainerWrapper.VPage _vpage) throws Exception{
customlistview _slv = null;
_util._logdebug(ba,"Overview.VP_PageCreated: "+BA.NumberToString(_position));
if (_vpage.getAlreadyCreated()==__c.False) { 
_slv = (_position==0 ? _currentlist : _daylist);
_vpage.getPanel().AddView((android.view.View)(_slv._getview().getObject()),(int) (0),(int) (0),_viewpager.getWidth(),_viewpager.getHeight());
 };
return "";
}
/**
 * Once scrolling settles, the tab under the pager's page is selected.
 */
public String  _vp_pagescrollstatechanged(int _state) throws Exception{
if (_state==de.qualalor.objects.ViewPagerWrapper.SCROLLSTATE_IDLE) { 
_tablayout.SelectTab(_viewpager.getCurrentPage());
 };
return "";
}

/**
 * Returns a new formatter on each call, because callers change its pattern afterwards. The 12-hour
 * pattern includes AM/PM.
 */
public de.qualalor.locale.AHDateTime  _timeformat() throws Exception{
de.qualalor.locale.AHDateTime _dt = null;
_dt = new de.qualalor.locale.AHDateTime();
_dt.Initialize();
if (_dt.is24HourFormat(ba)) { 
_dt.setPattern("HH:mm");
 }else {
_dt.setPattern("hh:mm a");
 };
return _dt;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is stored before dispatch, where _sendertag can read it.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "REFRESHDISPLAY"))
	return _refreshdisplay();
return BA.SubDelegator.SubNotFound;
}
}
