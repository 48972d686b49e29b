/*
 * Shows the weather forecast as swipeable pages under a tab strip, with one page per forecast day.
 * Each page is a scrolling list: its first entry summarises the day and night, and the entries
 * after it hold up to four quarter-day periods. _initialize must run first. It places a 38dip tab
 * strip above a view pager, and both are bound to one page container. _selectpage calls
 * _adjustpages to match the page count to the data and set tab titles, then refreshes the pages
 * that already exist. Pages the pager builds later arrive through _vp_pagecreated, which lays out
 * their day panel and fills it.
 */
package de.qualalor.weather2;

import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import de.qualalor.objects.PageContainerWrapper;

/**
 * Implements the sub-delegation interface so that callSub can run a routine by name;
 * REFRESHDISPLAY is the only name routed here.
 */
public class clsforecast extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance shares it: the routine table is loaded once, by the first instance
     * to initialise, and reused after that.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    
	/**
	 * Creates the BA only when none exists yet, so repeated calls keep the same one. Every call
	 * then runs _class_globals, which replaces all the view wrappers and the page list with fresh,
	 * uninitialised ones. In shell mode it is invoked by reflection; otherwise it is raised as an
	 * event.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.qualalor.weather2.clsforecast");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", de.qualalor.weather2.clsforecast.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Index of the page that should be shown. It is set by _selectpage and _vp_pagechanged, and
 * _refreshdisplay clamps it to the page count.
 */
public int _currentpage = 0;
public de.qualalor.objects.PageContainerWrapper _pagecontainer = null;
public de.qualalor.objects.ViewPagerWrapper _viewpager = null;
public de.qualalor.objects.TabLayoutWrapper _tablayout = null;
/**
 * Set to 1 in _initialize and passed unchanged to every quarter-day entry panel created in
 * _refreshpage.
 */
public int _layoutstate = 0;
/**
 * Holds one customlistview per page, in the same order as the container's pages. _adjustpages adds
 * and removes items in step with the pages so the two stay index-aligned.
 */
public anywheresoftware.b4a.objects.collections.List _forecastpages = null;
public de.qualalor.objects.appcompat.AppCompatBase _appcompat = null;
/**
 * While true, _vp_pagecreated ignores pager callbacks, so no list view is attached to a page that
 * is still being added.
 */
public boolean _creatingpages = false;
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
/**
 * Keeps the pager directly below the 38dip tab strip; _height is the full height available.
 * Example: at a density of 2, 38dip is 76 px, so a height of 600 gives a pager at y 76 that is 524
 * px tall. The width stays unchanged.
 */
public String  _resizepagerlayout(int _height) throws Exception{
_viewpager.SetLayout((int) (0),__c.DipToCurrent((int) (38)),_viewpager.getWidth(),(int) (_height-__c.DipToCurrent((int) (38))));
return "";
}
/**
 * Adds or removes one page per loop pass until the container holds exactly one page per forecast
 * day, then titles every tab with the weekday and a date without the year. It does nothing when
 * there is no current weather data. Example: with 2 pages and 4 days it creates pages 2 and 3.
 * With 5 pages and 3 days it removes page 4, then page 3.
 */
public String  _adjustpages() throws Exception{
int _i = 0;
de.qualalor.weather2.customlistview _pagelist = null;
de.qualalor.locale.AHDateTime _dt = null;
de.qualalor.weather2.storage._wddaynight _daynight = null;
int _pagecount = 0;
_util._logdebug(ba,"Forecast.AdjustPages");
if (_main._currentweatherdata ==__c.Null) {
_util._loginfo(ba,"No Weather data -> return");
 }else if(_main._currentweatherdata !=__c.Null) { 
_pagecount = (int) 0;
// The target page count comes from the day count in the current data. A result of 0 removes every
// page.
_pagecount = _storage.getMaxDayForecast(ba,_main._currentweatherdata);
_creatingpages = __c.True;
// add or remove pages until there is one page per forecast day
while (_pagecontainer.getPages().getSize()!=_pagecount) {
if (_pagecontainer.getPages().getSize()<_pagecount) {
_pagelist = new de.qualalor.weather2.customlistview();
_pagelist._initialize(ba,this,"");
_pagelist._pageindex = _pagecontainer.getPages().getSize();
_util._loginfo(ba,"Create new page");
// While the last needed page is added, _creatingpages is briefly false, so a pager callback during
// that AddPage is handled. It is set back to true right after the tab is added.
if (_pagelist._pageindex.equals(_pagecount-1)) {
_creatingpages = __c.False;
 };
_forecastpages.Add((Object)(_pagelist));
_pagecontainer.AddPage(ba,"");
_tablayout.AddTab(BA.ObjectToCharSequence(""),(Drawable)(__c.Null),(Object)(__c.Null));
_creatingpages = __c.True;
 };
if (_pagecontainer.getPages().getSize()>_pagecount) {
_util._loginfo(ba,"Remove page");
// Removes from the end: the list item first, then the page at the same index, so both collections
// stay aligned.
_forecastpages.RemoveAt((int) (_pagecontainer.getPages().getSize()-1));
_pagecontainer.DeletePage((int) (_pagecontainer.getPages().getSize()-1));
// the tab of the page just deleted
_tablayout.RemoveTabAt((int) (_pagecontainer.getPages().getSize()));
 };
 }
;
// Cleared once the page count matches, so _vp_pagecreated handles any page created from now on.
_creatingpages = __c.False;
_util._loginfo(ba,"Create Tab titles");
_dt = new de.qualalor.locale.AHDateTime();
_dt.Initialize();
_dt.setPattern("EEEE "+_util._getdatepatternwithoutyear(ba));
_daynight = new de.qualalor.weather2.storage._wddaynight();
{
final int step30 = 1;
final int limit30 = (int) ((_pagecount-1));
// Runs pagecount times; a page whose day/night record is missing gets an empty title instead of a
// date.
for (_i = (int) (0) ; (step30 > 0 && _i <= limit30) || (step30 < 0 && _i >= limit30); _i = ((int)(0 + _i + step30)) ) {
_daynight = _storage._getdaynight(ba,_main._currentweatherdata,_i);
if (_daynight!= null) {
_pagecontainer.GetPageAt(_i).setTitle(_dt.Format(_daynight.TimeStamp));
 }else {
_pagecontainer.GetPageAt(_i).setTitle("");
 };
 }
};
// Called after every title is set, so the container is told about the new pages and titles
// together.
_pagecontainer.DataChanged();
 };
return "";
}
/**
 * Resets all state to fresh, uninitialised wrappers. _initialize must run after this before any
 * view is used.
 */
public String  _class_globals() throws Exception{
_currentpage = 0;
_pagecontainer = new de.qualalor.objects.PageContainerWrapper();
_viewpager = new de.qualalor.objects.ViewPagerWrapper();
_tablayout = new de.qualalor.objects.TabLayoutWrapper();
_layoutstate = 0;
_forecastpages = new anywheresoftware.b4a.objects.collections.List();
_appcompat = new de.qualalor.objects.appcompat.AppCompatBase();
_creatingpages = false;
return "";
}
/**
 * Adjusts the pages before refreshing, so _refreshdisplay clamps the requested index against the
 * current page count.
 */
public String  _selectpage(int _pageindex) throws Exception{
_currentpage = _pageindex;
_adjustpages();
_refreshdisplay();
return "";
}
/**
 * Sets up storage, then the page container, pager and tab strip. It adds the tab strip at the top
 * of actmain, 38dip tall, and the pager below it, filling the remaining height. width and height
 * are in pixels. _forecastpages is initialised last and must be ready before _adjustpages or any
 * pager callback uses it.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.PanelWrapper actmain,int width,int height) throws Exception{
innerInitialize(_ba);
_storage._initstorage(ba);
_storage._initactivitystorage(ba);
_layoutstate = (int) (1);
_pagecontainer.Initialize(ba);
_viewpager.Initialize2(ba,_pagecontainer,"VP");
_tablayout.Initialize(ba,"TabLayout");
// Links the tab strip to the pager, so each tab matches a pager page.
_tablayout.SetViewPager(_viewpager.getObject());
_tablayout.setTabMode((int) (0));
_tablayout.setTabGravity((int) (1));
_tablayout.setColor(_appcompat.GetThemeAttribute(ba,"colorPrimary"));
_tablayout.setElevation(__c.DipToCurrent((int) (4)));
actmain.AddView((android.view.View)(_tablayout.getObject()),(int) (0),(int) (0),width,__c.DipToCurrent((int) (38)));
// The pager's top and height are taken from the tab strip's height, which was set on the line
// above.
actmain.AddView((android.view.View)(_viewpager.getObject()),(int) (0),_tablayout.getHeight(),width,(int) (height-_tablayout.getHeight()));
_forecastpages.Initialize();
return "";
}
/**
 * Returns without changes when no city is selected or no weather data is loaded. Otherwise it
 * moves the pager, animated, to _currentpage if it is not already there, then refreshes the pages.
 * Example: _currentpage 6 with 5 pages is clamped to Min(6, 4) = 4.
 */
public String  _refreshdisplay() throws Exception{
_util._logdebug(ba,"Forecast.RefreshDisplay");
if (_storage.currentCity ==__c.Null) {
if (true) return "";};
if (_main._currentweatherdata ==__c.Null) {
if (true) return "";};
if (_viewpager.getCurrentPage()!=_currentpage) {
_currentpage = (int) (__c.Min(_currentpage,_pagecontainer.getPages().getSize()-1));
_util._logtrace(ba,"VP Page: "+BA.NumberToString(_viewpager.getCurrentPage())+" currentPage: "+BA.NumberToString(_currentpage));
_viewpager.GotoPage(_currentpage,__c.True);
 };
_refreshpagerdisplay();
return "";
}
/**
 * Fills the page at _pageindex. It first builds the day/night summary for list entry 0, then
 * builds up to four quarter-day entries for the following list entries. If no day/night record
 * exists for that index, nothing changes. _pageindex must be a valid index into _forecastpages.
 */
public String  _refreshpage(int _pageindex) throws Exception{
de.qualalor.weather2.storage._wddaynight _daynight = null;
de.qualalor.locale.AHDateTime _dt = null;
de.qualalor.weather2.storage._dayforecastdata _fdd = null;
int _precisiondigits = 0;
de.qualalor.weather2.customlistview _pagelist = null;
de.qualalor.weather2.storage._wdquarterday _quarter = null;
anywheresoftware.b4a.objects.collections.List _entrylist = null;
int _i = 0;
int _count = 0;
de.qualalor.weather2.storage._entrypaneldata _epd = null;
int _itemheight = 0;
anywheresoftware.b4a.objects.PanelWrapper _p = null;
int _j = 0;
_util._logdebug(ba,"Forecast.RefreshPage");
_daynight = new de.qualalor.weather2.storage._wddaynight();
_dt = new de.qualalor.locale.AHDateTime();
_daynight = _storage._getdaynight(ba,_main._currentweatherdata,_pageindex);
if (_daynight!= null) {
_fdd = new de.qualalor.weather2.storage._dayforecastdata();
_fdd.Initialize();
_fdd.bmHigh = BA.NumberToString(_daynight.DayValues.Symbol);
_fdd.bmLow = BA.NumberToString(_daynight.NightValues.Symbol);
_fdd.TempHigh = BA.NumberToString(__c.Round(_daynight.DayValues.TempValue))+_daynight.DayValues.TempUnit;
_fdd.TempLow = BA.NumberToString(__c.Round(_daynight.NightValues.TempValue))+_daynight.NightValues.TempUnit;
// Feels-like is shown in parentheses only when its rounded value differs from the rounded
// temperature. Example: 21.4 and 20.6 both round to 21, so the text is empty; 21.4 and 19.8 give
// "(20" plus the unit and ")".
if (__c.Round(_daynight.DayValues.TempValue)!=__c.Round(_daynight.DayValues.FeelsLike)) {
_fdd.FeelsHigh = "("+BA.NumberToString(__c.Round(_daynight.DayValues.FeelsLike))+_daynight.DayValues.TempUnit+")";
 }else {
_fdd.FeelsHigh = "";
 };
if (__c.Round(_daynight.NightValues.TempValue)!=__c.Round(_daynight.NightValues.FeelsLike)) {
_fdd.FeelsLow = "("+BA.NumberToString(__c.Round(_daynight.NightValues.FeelsLike))+_daynight.NightValues.TempUnit+")";
 }else {
_fdd.FeelsLow = "";
 };
_fdd.Sunrise = _daynight.Sunrise;
_fdd.Sunset = _daynight.Sunset;
_fdd.DayText = _util._translate(ba,_util._getconditiontext(ba,_daynight.DayValues.SymbolText,__c.True));
_fdd.NightText = _util._translate(ba,_util._getconditiontext(ba,_daynight.NightValues.SymbolText,__c.False));
_precisiondigits = 0;
// inch amounts are shown with two decimals, others with one
if ((_settings._getprecipitationunit(ba)).equals(_globals._prefs_unit_amount_inch)) {
_precisiondigits = (int) (2);
 }else {
_precisiondigits = (int) (1);
 };
// When the record lacks day values, the day rain, wind, humidity and pressure fields are emptied,
// so old text from an earlier refresh does not stay on screen. The night branch below does the
// same.
if (_daynight.HasDayValues==__c.True) {
// A min and max of both 0 mean no range, so the single value is shown. Otherwise the range is
// shown. Example: min 0.5 and max 2.34 at one digit give "0.5 - 2.3" plus the unit.
if (_daynight.DayValues.PrecipMinValue==0 && _daynight.DayValues.PrecipMaxValue==0) {
_fdd.DayRain = BA.NumberToString(__c.Round2(_daynight.DayValues.PrecipValue,_precisiondigits))+_daynight.DayValues.PrecipUnit;
 }else {
_fdd.DayRain = BA.NumberToString(__c.Round2(_daynight.DayValues.PrecipMinValue,_precisiondigits))+" - "+BA.NumberToString(__c.Round2(_daynight.DayValues.PrecipMaxValue,_precisiondigits))+_daynight.DayValues.PrecipUnit;
 };
// Two lines of text: the first has the speed, its unit and the translated direction, and the
// second has the translated speed name.
_fdd.DayWind = BA.NumberToString(__c.Round(_daynight.DayValues.Wind.WindSpeedValue))+_daynight.DayValues.Wind.WindSpeedUnit+" "+_util._translate(ba,_daynight.DayValues.Wind.WindDirName)+__c.CRLF+_util._translate(ba,_daynight.DayValues.Wind.WindSpeedName);
_fdd.DayHumidity = BA.NumberToString(__c.Round(_daynight.DayValues.HumidityValue))+_daynight.DayValues.HumidityUnit;
_fdd.DayPressure = BA.NumberToString(__c.Round(_daynight.DayValues.PressureValue))+_daynight.DayValues.PressureUnit;
 }else {
_fdd.DayRain = "";
_fdd.DayWind = "";
_fdd.DayHumidity = "";
_fdd.DayPressure = "";
 };
if (_daynight.HasNightValues==__c.True) {
if (_daynight.NightValues.PrecipMinValue==0 && _daynight.NightValues.PrecipMaxValue==0) {
_fdd.NightRain = BA.NumberToString(__c.Round2(_daynight.NightValues.PrecipValue,_precisiondigits))+_daynight.NightValues.PrecipUnit;
 }else {
_fdd.NightRain = BA.NumberToString(__c.Round2(_daynight.NightValues.PrecipMinValue,_precisiondigits))+" - "+BA.NumberToString(__c.Round2(_daynight.NightValues.PrecipMaxValue,_precisiondigits))+_daynight.NightValues.PrecipUnit;
 };
_fdd.NightWind = BA.NumberToString(__c.Round(_daynight.NightValues.Wind.WindSpeedValue))+_daynight.NightValues.Wind.WindSpeedUnit+" "+_util._translate(ba,_daynight.NightValues.Wind.WindDirName)+__c.CRLF+_util._translate(ba,_daynight.NightValues.Wind.WindSpeedName);
_fdd.NightHumidity = BA.NumberToString(__c.Round(_daynight.NightValues.HumidityValue))+_daynight.NightValues.HumidityUnit;
_fdd.NightPressure = BA.NumberToString(__c.Round(_daynight.NightValues.PressureValue))+_daynight.NightValues.PressureUnit;
 }else {
_fdd.NightRain = "";
_fdd.NightWind = "";
_fdd.NightHumidity = "";
_fdd.NightPressure = "";
 };
_pagelist = new de.qualalor.weather2.customlistview();
_pagelist = (de.qualalor.weather2.customlistview)(_forecastpages.Get(_pageindex));
// Entry panel 0 is the day/night summary panel that _vp_pagecreated adds when it lays out the
// page.
_updateforecastpage((anywheresoftware.b4a.objects.PanelWrapper)(_pagelist.getEntryPanel((int) (0))),_fdd);
_pagelist._updatelayout();
// The quarter-day part is skipped when the six-hour list preference is off and the startup text
// differs from _globals._startuptext. In that case any quarter-day panels already on the page are
// left unchanged.
if (_settings._getboolean(ba,_globals._prefs_ui_fc_6hourlist)==__c.False && _settings._getstartuptext(ba).equals(_globals._startuptext)==__c.False) {
if (true) return "";
 };
_quarter = new de.qualalor.weather2.storage._wdquarterday();
_entrylist = new anywheresoftware.b4a.objects.collections.List();
_count = 0;
_count = (int) (0);
_dt = new de.qualalor.locale.AHDateTime();
_dt.Initialize();
// The 12-hour pattern has no am/pm field, because _getampmmarker appends the marker separately
// when ValidAt is built.
if (_dt.is24HourFormat(ba)==__c.True) {
_dt.setPattern("HH:mm");
 }else {
_dt.setPattern("hh:mm");
 };
_entrylist.Initialize();
// collect at most four quarter-day entries belonging to this day
{
final int step82 = 1;
// Scans every quarter-day record in list order and keeps those whose SmartLogicalDay equals this
// day's LogicalDay. The count is checked on every pass, so the scan stops as soon as four matches
// are collected, even if more would follow.
final int limit82 = (int) (_main._currentweatherdata.QuarterDay.getSize()-1);
for (_i = (int) (0) ; (step82 > 0 && _i <= limit82) || (step82 < 0 && _i >= limit82); _i = ((int)(0 + _i + step82)) ) {
_quarter = (de.qualalor.weather2.storage._wdquarterday)(_main._currentweatherdata.QuarterDay.Get(_i));
if (_quarter.SmartLogicalDay.equals(_daynight.LogicalDay)) {
_epd = new de.qualalor.weather2.storage._entrypaneldata();
_epd.Initialize();
// A single temperature is shown when the rounded min and max match. Otherwise the text is "min -
// max" with the unit on a new line, so the entry is two lines tall.
if (__c.Round(_quarter.Values.TempMinValue)==__c.Round(_quarter.Values.TempMaxValue)) {
_epd.Temp = BA.NumberToString(__c.Round(_quarter.Values.TempValue))+_quarter.Values.TempUnit;
 }else {
_epd.Temp = BA.NumberToString(__c.Round(_quarter.Values.TempMinValue))+" - "+BA.NumberToString(__c.Round(_quarter.Values.TempMaxValue))+__c.CRLF+_quarter.Values.TempUnit;
 };
_epd.Feels = BA.NumberToString(__c.Round(_quarter.Values.FeelsLike))+_quarter.Values.TempUnit;
_epd.Icon = BA.NumberToString(_quarter.Values.Symbol);
if (_quarter.Values.PrecipMinValue==0 && _quarter.Values.PrecipMaxValue==0) {
_epd.Rain = BA.NumberToString(__c.Round2(_quarter.Values.PrecipValue,_precisiondigits))+_quarter.Values.PrecipUnit;
 }else {
// Unlike the day summary, a quarter-day range has no spaces around the dash and puts the unit on
// its own line.
_epd.Rain = BA.NumberToString(__c.Round2(_quarter.Values.PrecipMinValue,_precisiondigits))+"-"+BA.NumberToString(__c.Round2(_quarter.Values.PrecipMaxValue,_precisiondigits))+__c.CRLF+_quarter.Values.PrecipUnit;
 };
// Builds three lines: the start time, a dash, and the end time, each time followed by its am/pm
// marker.
_epd.ValidAt = _dt.Format(_quarter.ValidFrom)+_util._getampmmarker(ba,_quarter.ValidFrom)+__c.CRLF+"-"+__c.CRLF+_dt.Format(_quarter.ValidTo)+_util._getampmmarker(ba,_quarter.ValidTo);
_epd.Wind = BA.NumberToString(__c.Round(_quarter.Values.Wind.WindSpeedValue))+_quarter.Values.Wind.WindSpeedUnit+__c.CRLF+_quarter.Values.Wind.WindDirName;
_count = (int) (_count+1);
_entrylist.Add((Object)(_epd));
 };
if (_count>=4) { 
if (true) break;};
 }
};
_itemheight = 0;
// The text height is measured for the full screen width, and each entry panel is that height plus
// 4dip above and below.
_itemheight = _uiutils._measureforecaststextheight(ba,__c.PerXToCurrent((float) (100),ba));
// entry 0 is the day panel, the following entries hold the quarter-day panels
while (_entrylist.getSize()!=_pagelist.getEntryCount()-1) {
if (_entrylist.getSize()>_pagelist.getEntryCount()-1) {
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p = _uiutils._createentrypanel(ba,"",_layoutstate,__c.PerXToCurrent((float) (100),ba),(int) (_itemheight+__c.DipToCurrent((int) (4))*2),__c.DipToCurrent((int) (4)));
_pagelist.addPanel(_p,(int) (_itemheight+__c.DipToCurrent((int) (4))*2),(android.view.View)(_p.getObject()),__c.False);
 };
if (_entrylist.getSize()<_pagelist.getEntryCount()-1) {
_pagelist.removeEntryAt((int) (_pagelist.getEntryCount()-1));
 };
 }
;
_j = 0;
{
final int step142 = 1;
final int limit142 = (int) (_entrylist.getSize()-1);
// Entry j goes to panel j+1, because panel 0 holds the day summary.
for (_j = (int) (0) ; (step142 > 0 && _j <= limit142) || (step142 < 0 && _j >= limit142); _j = ((int)(0 + _j + step142)) ) {
_uiutils._applyentrypaneldata(ba,(anywheresoftware.b4a.objects.PanelWrapper)(_pagelist.getEntryPanel((int) (_j+1))),(de.qualalor.weather2.storage._entrypaneldata)(_entrylist.Get(_j)));
 }
};
 };
return "";
}
/**
 * Refreshes only the pages the pager has already built. The others are filled by _vp_pagecreated
 * when they are created. Without weather data it only logs.
 */
public String  _refreshpagerdisplay() throws Exception{
int _i = 0;
de.qualalor.objects.PageContainerWrapper.VPage _vpage = null;
_util._logdebug(ba,"Forecast.RefreshPagerDisplay");
if (_main._currentweatherdata ==__c.Null) {
_util._loginfo(ba,"No Weather data -> return");
 }else {
{
final int step5 = 1;
final int limit5 = (int) (_pagecontainer.getPages().getSize()-1);
for (_i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5)) ) {
_vpage = new de.qualalor.objects.PageContainerWrapper.VPage();
_vpage = (de.qualalor.objects.PageContainerWrapper.VPage)(_pagecontainer.getPages().Get(_i));
if (_vpage.getAlreadyCreated()) {
_refreshpage(_i);
};
 }
};
};
return "";
}
/**
 * Returns true whenever the current page's list has at least one item and false when it is empty.
 * _currentpage must index an existing list.
 */
public boolean  _swipetorefresh_canchildscrollup() throws Exception{
de.qualalor.weather2.customlistview _pagelist = null;
_pagelist = new de.qualalor.weather2.customlistview();
_pagelist = (de.qualalor.weather2.customlistview)(_forecastpages.Get(_currentpage));
if (_pagelist.getItemCount()>0) { 
if (true) return __c.True;};
if (true) return __c.False;
return false;
}
/**
 * Fills the summary panel's children by their tag. Each image tag gets an icon loaded at that
 * view's size, and each text tag gets the matching field of _fdd. Children with no tag, or with a
 * tag not in the list, are left unchanged.
 */
public String  _updateforecastpage(anywheresoftware.b4a.objects.PanelWrapper _p,de.qualalor.weather2.storage._dayforecastdata _fdd) throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _v = null;
anywheresoftware.b4a.objects.LabelWrapper _tv = null;
anywheresoftware.b4a.agraham.richstring.RichStringBuilder.RichStringFormatter _fb = null;
de.qualalor.locale.AHDateTime _dt = null;
int _i = 0;
anywheresoftware.b4a.objects.ImageViewWrapper _img = null;
_util._logdebug(ba,"Forecast.UpdateForecastPage "+BA.ObjectToString(_p.getTag()));
_v = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_tv = new anywheresoftware.b4a.objects.LabelWrapper();
_fb = new anywheresoftware.b4a.agraham.richstring.RichStringBuilder.RichStringFormatter();
_dt = new de.qualalor.locale.AHDateTime();
_dt.Initialize();
// Sunrise and sunset use either 24-hour time or 12-hour time with am/pm.
if (_dt.is24HourFormat(ba)==__c.True) {
_dt.setPattern("HH:mm");
 }else {
_dt.setPattern("hh:mm a");
 };
_fb.Initialize("<sample>");
_fb.AddToken("<b>",4,BA.NumberToString(1));
_fb.AddToken("<i>",4,BA.NumberToString(2));
_fb.AddToken("<green>",1,BA.NumberToString(_globals._color_rain));
_fb.AddToken("<red>",1,BA.NumberToString(_globals._color_high_temp));
_fb.AddToken("<blue>",1,BA.NumberToString(_globals._color_low_temp));
{
final int step15 = 1;
final int limit15 = (int) (_p.getNumberOfViews()-1);
for (_i = (int) (0) ; (step15 > 0 && _i <= limit15) || (step15 < 0 && _i >= limit15); _i = ((int)(0 + _i + step15)) ) {
_v = _p.GetView(_i);
if (_v.getTag()!= null) {
// _tv is reused and re-pointed at the current child only when that child is a TextView; the text
// cases below write through it.
if (_v.getObjectOrNull() instanceof android.widget.TextView) {
_tv.setObject((android.widget.TextView)(_v.getObject()));};
switch (BA.switchObjectToInt(_v.getTag(),"bmHigh","bmLow","TempHigh","TempLow","FeelsHigh","FeelsLow","DayText","NightText","Sunrise","Sunset","DayRain","NightRain","DayWind","NightWind","DayHumidity","NightHumidity","DayPressure","NightPressure")) {
case 0: {
_img = new anywheresoftware.b4a.objects.ImageViewWrapper();
_img.setObject((android.widget.ImageView)(_v.getObject()));
_img.setBitmap(_storage._loadscaledicon(ba,_fdd.bmHigh,_img.getWidth(),_img.getHeight()).getObject());
 break; }
case 1: {
_img = new anywheresoftware.b4a.objects.ImageViewWrapper();
_img.setObject((android.widget.ImageView)(_v.getObject()));
_img.setBitmap(_storage._loadscaledicon(ba,_fdd.bmLow,_img.getWidth(),_img.getHeight()).getObject());
 break; }
case 2: {
_tv.setText(BA.ObjectToCharSequence(_fdd.TempHigh));
 break; }
case 3: {
_tv.setText(BA.ObjectToCharSequence(_fdd.TempLow));
 break; }
case 4: {
_tv.setText(BA.ObjectToCharSequence(_fdd.FeelsHigh));
 break; }
case 5: {
_tv.setText(BA.ObjectToCharSequence(_fdd.FeelsLow));
 break; }
case 6: {
_tv.setText(BA.ObjectToCharSequence(_fdd.DayText));
 break; }
case 7: {
_tv.setText(BA.ObjectToCharSequence(_fdd.NightText));
 break; }
case 8: {
_tv.setText(BA.ObjectToCharSequence(_dt.Format(_fdd.Sunrise)));
 break; }
case 9: {
_tv.setText(BA.ObjectToCharSequence(_dt.Format(_fdd.Sunset)));
 break; }
case 10: {
_tv.setText(BA.ObjectToCharSequence(_fdd.DayRain));
 break; }
case 11: {
_tv.setText(BA.ObjectToCharSequence(_fdd.NightRain));
 break; }
case 12: {
_tv.setText(BA.ObjectToCharSequence(_fdd.DayWind));
 break; }
case 13: {
_tv.setText(BA.ObjectToCharSequence(_fdd.NightWind));
 break; }
case 14: {
_tv.setText(BA.ObjectToCharSequence(_fdd.DayHumidity));
 break; }
case 15: {
_tv.setText(BA.ObjectToCharSequence(_fdd.NightHumidity));
 break; }
case 16: {
_tv.setText(BA.ObjectToCharSequence(_fdd.DayPressure));
 break; }
case 17: {
_tv.setText(BA.ObjectToCharSequence(_fdd.NightPressure));
 break; }
}
;
 };
 }
};
return "";
}
/**
 * Only records the new position; it neither refreshes nor changes the tab selection.
 */
public String  _vp_pagechanged(int _position) throws Exception{
_util._logdebug(ba,"Forecast.VP_PageChanged: "+BA.NumberToString(_position));
_currentpage = _position;
return "";
}
/**
 * Called by the pager when it builds a page. The first time a page is built, it puts the page's
 * list view over the pager's full size and adds a summary panel with translated headers and asset
 * icons. It then refreshes the page each time it is called. Calls made while _creatingpages is
 * true are ignored.
 */
public String  _vp_pagecreated(int _index,PageContainerWrapper.VPage _page) throws Exception{
de.qualalor.weather2.customlistview _pagelist = null;
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.ConcreteViewWrapper _v = null;
anywheresoftware.b4a.objects.LabelWrapper _tv = null;
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
int _y = 0;
int _i = 0;
// pages created while AdjustPages is still adding pages are skipped
if (_creatingpages==__c.False) {
_util._logdebug(ba,"Forecast.VP_PageCreated: "+BA.NumberToString(_index));
if (__c.Not(_page.getAlreadyCreated())) {
_util._loginfo(ba,"Load Layout for panel: "+BA.NumberToString(_index));
_pagelist = new de.qualalor.weather2.customlistview();
_pagelist = (de.qualalor.weather2.customlistview)(_forecastpages.Get(_index));
_page.getPanel().AddView((android.view.View)(_pagelist.getListView().getObject()),(int) (0),(int) (0),_viewpager.getWidth(),_viewpager.getHeight());
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p = _uiutils._createforecastpanel(ba);
_v = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_tv = new anywheresoftware.b4a.objects.LabelWrapper();
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_util._loginfo(ba,"License: "+_settings._getstartuptext(ba));
_y = 0;
_y = (int) (0);
{
final int step30 = 1;
final int limit30 = (int) (_p.getNumberOfViews()-1);
for (_i = (int) (0) ; (step30 > 0 && _i <= limit30) || (step30 < 0 && _i >= limit30); _i = ((int)(0 + _i + step30)) ) {
_v = _p.GetView(_i);
// Tracks the lowest bottom edge among the panel's children, so the panel height fits its content.
// Example: children ending at 10+40 and 60+30 give y = 90, so the panel is 90 px plus 5dip tall.
_y = (int) (__c.Max(_y,_v.getTop()+_v.getHeight()));
_util._loginfo(ba,"Bottom: "+BA.NumberToString(_y));
if (_v.getObjectOrNull() instanceof android.widget.ImageView) {
_iv.setObject((android.widget.ImageView)(_v.getObject()));};
if (_v.getObjectOrNull() instanceof android.widget.TextView) {
_tv.setObject((android.widget.TextView)(_v.getObject()));};
// Tags come in day/night pairs that share one asset icon, such as cases 4 and 5 for rain. The
// first two tags get translated "High" and "Low" headers.
switch (BA.switchObjectToInt(_v.getTag(),"bpHigh","bpLow","ivSunrise","ivSunset","ivDayRain","ivNightRain","ivDayWind","ivNightWind","ivDayHumidity","ivNightHumidity","ivDayPressure","ivNightPressure")) {
case 0: {
_tv.setText(BA.ObjectToCharSequence(_util._translate(ba,"High")));
 break; }
case 1: {
_tv.setText(BA.ObjectToCharSequence(_util._translate(ba,"Low")));
 break; }
case 2: {
_iv.setBitmap(_storage._loadbitmapcached(ba,__c.File.getDirAssets(),"sunrise.png").getObject());
 break; }
case 3: {
_iv.setBitmap(_storage._loadbitmapcached(ba,__c.File.getDirAssets(),"sunset.png").getObject());
 break; }
case 4:
case 5: {
_iv.setBitmap(_storage._loadbitmapcached(ba,__c.File.getDirAssets(),"ic_mini_rain.png").getObject());
 break; }
case 6:
case 7: {
_iv.setBitmap(_storage._loadbitmapcached(ba,__c.File.getDirAssets(),"ic_mini_wind.png").getObject());
 break; }
case 8:
case 9: {
_iv.setBitmap(_storage._loadbitmapcached(ba,__c.File.getDirAssets(),"ic_mini_humidity.png").getObject());
 break; }
case 10:
case 11: {
_iv.setBitmap(_storage._loadbitmapcached(ba,__c.File.getDirAssets(),"ic_mini_pressure.png").getObject());
 break; }
}
;
 }
};
_pagelist.addPanel(_p,(int) (_y+__c.DipToCurrent((int) (5))),(android.view.View)(_p.getObject()),__c.False);
 };
_refreshpage(_index);
};
return "";
}
/**
 * When a swipe settles, selects the tab for the pager's current page, so the tab strip matches
 * what is shown.
 */
public String  _vp_pagescrollstatechanged(int _state) throws Exception{
if (_state==_viewpager.SCROLLSTATE_IDLE) {
__c.LogImpl("017367042","ForecastPage Idle",__c.Colors.Red);
__c.LogImpl("017367043","Current VP: "+BA.NumberToString(_viewpager.getCurrentPage()),__c.Colors.Red);
_tablayout.SelectTab(_viewpager.getCurrentPage());
 };
return "";
}
/**
 * Records the sender, then runs _refreshdisplay for the name REFRESHDISPLAY. Any other name
 * returns SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.fastSubCompare(sub, "REFRESHDISPLAY") ? _refreshdisplay() : BA.SubDelegator.SubNotFound;
}
}
