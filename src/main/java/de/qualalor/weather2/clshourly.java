/*
 * Builds and maintains a tabbed pager of hourly forecast lists inside a panel passed to
 * _initialize, with one page for today and one for tomorrow. _initialize must run first: it sets
 * up the runtime context, storage, tab strip, pager and the empty page list. _adjustpages adds or
 * removes pages so their count matches the days found in the current weather data, and keeps
 * _pagelist (one customlistview per page) aligned by index with the page container.
 * _refreshdisplay, which callSub can also reach by name, restores the selected page and refreshes
 * the pages already created. _refreshpage picks the hourly entries for its day, resizes the list,
 * fills its panels and performs any jump that _gotoitem left pending.
 */
package de.qualalor.weather2;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class clshourly extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances: the first instance to initialize loads the sub-method table, and
     * later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA context only once per instance, then runs class_globals, which resets every
     * field to its default, so nothing set before this call survives it.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.qualalor.weather2.clshourly");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", de.qualalor.weather2.clshourly.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
public Common __c = null;
    public de.qualalor.objects.PageContainerWrapper _pagecontainer = null;
public de.qualalor.objects.ViewPagerWrapper _viewpager = null;
public de.qualalor.objects.TabLayoutWrapper _tablayout = null;
/**
 * Set to 1 by _initialize and passed unchanged to every entry panel created in _refreshpage.
 */
public int _initflag = 0;
/**
 * Holds one customlistview per pager page, and index i always belongs to page i, because adds and
 * removes happen at the end in step with the page container.
 */
public anywheresoftware.b4a.objects.collections.List _pagelist = null;
/**
 * Index of the selected page, written by VP_PageChanged, SetCurrentPage and GotoItem, and read
 * when refreshing and by the swipe-to-refresh check.
 */
public int _currentpage = 0;
/**
 * Set by GotoItem and cleared only once page 0 has scrolled to the entry whose Tag equals
 * _jumptag.
 */
public boolean _jumppending = false;
public String _jumptag = "";
public de.qualalor.objects.appcompat.AppCompatBase _appcompatbase = null;
public anywheresoftware.b4a.samples.statemanager.statemanager _states = null;
public de.qualalor.weather2.main _main = null;
public de.qualalor.weather2.starter _starter = null;
public de.qualalor.weather2.c _prefs = null;
public de.qualalor.weather2.locationlist _locationlist = null;
public de.qualalor.weather2.util _utils = null;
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
 * Keeps the 38 dip tab strip on top, and the pager starts below it and takes the rest; for
 * example, newHeight 500 px at density 2 gives a pager 424 px high.
 */
public String  _resizepager(int _newheight) throws Exception{
_viewpager.SetLayout((int) (0),__c.DipToCurrent((int) (38)),_viewpager.getWidth(),(int) (_newheight-__c.DipToCurrent((int) (38))));
return "";
}
/**
 * Makes the number of pages equal the number of days, today and tomorrow, that have hourly
 * entries, creating a list and a titled page for each day added.
 */
public String  _adjustpages() throws Exception{
String _pagetitle = "";
de.qualalor.weather2.storage._wdhourly _data = null;
customlistview _slv = null;
int _doytoday = 0;
int _doytomorrow = 0;
int _i = 0;
de.qualalor.locale.AHDateTime _dtfrmt = null;
de.qualalor.locale.AHTimezone _tz = null;
long _today = 0L;
int _lastindex = 0;
int _attemps = 0;
_utils._logdebug(ba,"HourFC.AdjustPages");
if (_main._currentweatherdata== null) { 
_utils._loginfo(ba,"No Weather data -> return");
 }else {
_dtfrmt = new de.qualalor.locale.AHDateTime();
_today = 0L;
_doytoday = (int) (0);
_doytomorrow = (int) (0);
_data = new de.qualalor.weather2.storage._wdhourly();
_tz = new de.qualalor.locale.AHTimezone();
// Dates are judged in the time zone of the city the weather data belongs to, not the device's.
_tz.Initialize2(_storage._getcity(ba,_main._currentweatherdata.CityId).TimeZone);
// current time moved from the device's time zone into the city's time zone
_today = (long) (__c.DateTime.getNow()-__c.DateTime.getTimeZoneOffset()*3.6E06+_tz.GetOffset(__c.DateTime.getNow()));
if (_main._currentweatherdata!= null) { 
if (_main._currentweatherdata.hasData) { 
_dtfrmt.Initialize();
_dtfrmt.setPattern("yyyy-MM-dd");
// find out whether hourly data exists for today and for tomorrow
{
final int step17 = 1;
final int limit17 = (int) (_main._currentweatherdata.Hourly.getSize()-1);
_i = (int) (0) ;
// The scan stops as soon as both days have been seen.
for (;_i <= limit17 && _i >= 0 ;_i = _i + step17 ) {
_data = (de.qualalor.weather2.storage._wdhourly)(_main._currentweatherdata.Hourly.Get(_i));
// Both sides are yyyy-MM-dd strings, so today is matched by an exact text comparison with each
// entry's LogicalDay.
if ((_dtfrmt.Format(_today)).equals(_data.LogicalDay)) { 
_doytoday = (int) (1);};
if ((_dtfrmt.Format(__c.DateTime.Add(_today,(int) (0),(int) (0),(int) (1)))).equals(_data.LogicalDay)) { 
_doytomorrow = (int) (1);};
if (_doytoday!=0 && _doytomorrow!=0) { 
if (true) break;};
 }
};
// Target page count, from 0 to 2, one for each day found.
_attemps = (int) (0);
if (_doytoday!=0) { 
_attemps = (int) (_attemps+1);};
if (_doytomorrow!=0) { 
_attemps = (int) (_attemps+1);};
// Each pass adds or removes one page at the end until the count matches; for example, with 0 pages
// and a target of 2, the first pass creates "Today …" and the second creates "Tomorrow …".
while (_pagecontainer.getPages().getSize()!=_attemps) {
if (_pagecontainer.getPages().getSize()<_attemps) { 
_slv = new customlistview();
_slv._initialize(ba,clshourly.this,"");
// The new list records the index its page is about to get.
_slv._pageindex = _pagecontainer.getPages().getSize();
_utils._loginfo(ba,"Create new page");
// The list is added before AddPage, so both collections keep the same length and order.
_pagelist.Add((Object)(_slv));
_pagetitle = "";
_dtfrmt = new de.qualalor.locale.AHDateTime();
_dtfrmt.Initialize();
_dtfrmt.setPattern(_utils._getdatepatternwithoutyear(ba));
// The title depends on how many pages exist before this one is added: the first is today and the
// second is tomorrow.
if (_pagecontainer.getPages().getSize()==0) { 
final String _subtitle = _dtfrmt.Format(_today);
_pagetitle = _utils._translate(ba,"Today")+" "+_subtitle;
 };
if (_pagecontainer.getPages().getSize()==1) { 
final String _subtitle = _dtfrmt.Format(__c.DateTime.Add(_today,(int) (0),(int) (0),(int) (1)));
_pagetitle = _utils._translate(ba,"Tomorrow")+" "+_subtitle;
 };
_pagecontainer.AddPage(ba,_pagetitle);
 };
if (_pagecontainer.getPages().getSize()>_attemps) { 
_utils._loginfo(ba,"Remove page");
// Removing from the end keeps _pagelist and the container in step.
_lastindex = (int) (_pagecontainer.getPages().getSize()-1);
_pagelist.RemoveAt(_lastindex);
_pagecontainer.DeletePage(_lastindex);
 };
 }
;
// The pager is told about the changes only once, after the count has settled.
_pagecontainer.DataChanged();
 };
 };
 };
return "";
}
public String  _class_globals() throws Exception{
_pagecontainer = new de.qualalor.objects.PageContainerWrapper();
_viewpager = new de.qualalor.objects.ViewPagerWrapper();
_tablayout = new de.qualalor.objects.TabLayoutWrapper();
_initflag = (int) (0);
_pagelist = new anywheresoftware.b4a.objects.collections.List();
_currentpage = (int) (0);
_jumppending = __c.False;
_jumptag = "";
_appcompatbase = new de.qualalor.objects.appcompat.AppCompatBase();
return "";
}
/**
 * Forces page 0 and stores the target time; the scroll itself happens in _refreshpage, and if no
 * entry matches, the jump stays pending for later refreshes.
 */
public String  _gotoitem(String _cardid) throws Exception{
_utils._logdebug(ba,"HourFC.GotoItem: "+_cardid);
_currentpage = (int) (0);
_jumppending = __c.True;
_jumptag = _cardid;
_refreshdisplay();
return "";
}
public String  _setcurrentpage(int _value) throws Exception{
_currentpage = _value;
return "";
}
/**
 * Order matters here: innerInitialize resets all fields, so the views must be built after it, and
 * _pagelist must be initialized before _adjustpages adds to it.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.PanelWrapper _pnl,int _width,int _height) throws Exception{
innerInitialize(_ba);
_storage._initstorage(ba);
_storage._initactivitystorage(ba);
_initflag = (int) (1);
_pagecontainer.Initialize(ba);
_viewpager.Initialize2(ba,_pagecontainer,"VP");
_tablayout.Initialize(ba,"");
// Links the tabs to the pager so that they follow its pages.
_tablayout.SetViewPager(_viewpager.getObject());
_tablayout.setTabMode((int) (1));
_tablayout.setTabGravity((int) (0));
_tablayout.setColor(_appcompatbase.GetThemeAttribute(ba,"colorPrimary"));
_tablayout.setElevation(__c.DipToCurrent((int) (4)));
_pnl.AddView((android.view.View)(_tablayout.getObject()),(int) (0),(int) (0),_width,__c.DipToCurrent((int) (38)));
// The pager sits directly under the tab strip and uses the strip's reported height.
_pnl.AddView((android.view.View)(_viewpager.getObject()),(int) (0),_tablayout.getHeight(),_width,(int) (_height-_tablayout.getHeight()));
_pagelist.Initialize();
return "";
}
/**
 * Does nothing until a city and weather data exist; otherwise it moves the pager back to
 * _currentpage and then refreshes the pages.
 */
public String  _refreshdisplay() throws Exception{
_utils._logdebug(ba,"HourFC.RefreshDisplay");
if (_storage.currentCity!= null && _main._currentweatherdata!= null) { 
if (_viewpager.getCurrentPage()!=_currentpage) { 
// Clamps the stored index to the last page; for example, _currentpage 1 with only one page becomes
// 0.
_currentpage = (int) (__c.Min(_currentpage,_pagecontainer.getPages().getSize()-1));
_viewpager.GotoPage(_currentpage,__c.False);
 };
_refreshpagerdisplay();
 };
return "";
}
/**
 * Collects the hourly entries whose day matches the page, turns them into display data, resizes
 * the page's list to that count and fills each panel in order.
 */
public String  _refreshpage(int _pageindex) throws Exception{
de.qualalor.weather2.storage._wdhourly _data = null;
de.qualalor.locale.AHDateTime _dtformat = null;
de.qualalor.locale.AHDateTime _dtformat2 = null;
de.qualalor.locale.AHTimezone _tz2 = null;
customlistview _slv = null;
long _today2 = 0L;
anywheresoftware.b4a.objects.collections.List _data2 = null;
de.qualalor.weather2.storage._entrypaneldata _ed = null;
anywheresoftware.b4a.objects.PanelWrapper _p1 = null;
int _lastindex = 0;
int _i = 0;
int _pif = 0;
String _requireddate = "";
_utils._logdebug(ba,"HourFC.RefreshPage: "+BA.NumberToString(_pageindex));
_data = new de.qualalor.weather2.storage._wdhourly();
_dtformat = new de.qualalor.locale.AHDateTime();
_dtformat2 = new de.qualalor.locale.AHDateTime();
_tz2 = new de.qualalor.locale.AHTimezone();
_slv = new customlistview();
_today2 = 0L;
_data2 = new anywheresoftware.b4a.objects.collections.List();
_tz2.Initialize2(_storage._getcity(ba,_main._currentweatherdata.CityId).TimeZone);
// current time moved from the device's time zone into the city's time zone
_today2 = (long) (__c.DateTime.getNow()-__c.DateTime.getTimeZoneOffset()*3.6E06+_tz2.GetOffset(__c.DateTime.getNow()));
// precipitation is rounded to 2 decimals for inches, 1 otherwise
_pif = 0;
if ((_settings._getprecipitationunit(ba)).equals(_prefs._prefs_unit_amount_inch)) { 
_pif = (int) (2);}
else {
_pif = (int) (1);};
_dtformat.Initialize();
_dtformat2.Initialize();
_data2.Initialize();
{
final int step27 = 1;
final int limit27 = (int) (_main._currentweatherdata.Hourly.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit27 && _i >= 0 ;_i = _i + step27 ) {
_data = (de.qualalor.weather2.storage._wdhourly)(_main._currentweatherdata.Hourly.Get(_i));
// The pattern is reset on every pass because the same formatter is switched to a time pattern
// further down in the same pass.
_dtformat.setPattern("yyyy-MM-dd");
_requireddate = "";
// Page 0 means today and any other index means tomorrow, both in the city's time zone.
if (_pageindex==0) { 
_requireddate = _dtformat.Format(_today2);
 }else {
_requireddate = _dtformat.Format(__c.DateTime.Add(_today2,(int) (0),(int) (0),(int) (1)));
 };
_dtformat2.setPattern("HH:mm");
// The displayed time follows the device's 12- or 24-hour setting, and an am/pm marker is appended.
if (_dtformat.is24HourFormat(ba)) { 
_dtformat.setPattern("HH:mm");
 }else {
_dtformat.setPattern("hh:mm");
 };
// Pages filter on SmartLogicalDay, while _adjustpages counts days by LogicalDay.
if ((_data.SmartLogicalDay).equals(_requireddate)) { 
_ed = new de.qualalor.weather2.storage._entrypaneldata();
_ed.Initialize();
_ed.Temp = BA.NumberToString(__c.Round(_data.Values.TempValue))+_data.Values.TempUnit;
_ed.Feels = BA.NumberToString(__c.Round(_data.Values.FeelsLike))+_data.Values.TempUnit;
_ed.Icon = BA.NumberToString(_data.Values.Symbol);
_ed.Rain = BA.NumberToString(__c.Round2(_data.Values.PrecipValue,_pif))+_data.Values.PrecipUnit;
// With both min and max at 0 a single amount is shown; otherwise a range is shown, for example
// 0.2-1.5 with the unit on a new line.
if (_data.Values.PrecipMinValue==0 && _data.Values.PrecipMaxValue==0) { 
_ed.Rain = BA.NumberToString(__c.Round2(_data.Values.PrecipValue,_pif))+_data.Values.PrecipUnit;
 }else {
_ed.Rain = BA.NumberToString(__c.Round2(_data.Values.PrecipMinValue,_pif))+"-"+BA.NumberToString(__c.Round2(_data.Values.PrecipMaxValue,_pif))+"\n"+_data.Values.PrecipUnit;
 };
_ed.ValidAt = _dtformat.Format(_data.ValidFrom)+_utils._getampmmarker(ba,_data.ValidFrom);
// Always 24-hour HH:mm whatever the display format, so it can be compared with the tag passed to
// GotoItem.
_ed.Tag = _dtformat2.Format(_data.ValidFrom);
_ed.Wind = BA.NumberToString(__c.Round(_data.Values.Wind.WindSpeedValue))+_data.Values.Wind.WindSpeedUnit+"\n"+_data.Values.Wind.WindDirName;
_data2.Add((Object)(_ed));
};
 }
};
// Relies on _pagelist having an entry at this index, which _adjustpages provides.
_slv = (customlistview)(_pagelist.Get(_pageindex));
if (_slv.getCount()==0) { 
_slv.Clear();};
// add or remove panels until the list matches the number of entries
while (_data2.getSize()!=_slv.getCount()) {
if (_data2.getSize()>_slv.getCount()) { 
_p1 = new anywheresoftware.b4a.objects.PanelWrapper();
// New panels take the full width and are 55 dip high.
_p1 = _uiutils._createentrypanel(ba,"",_initflag,__c.PerXToCurrent((float) (100),ba),__c.DipToCurrent((int) (55)),__c.DipToCurrent((int) (4)));
_slv.addPanel(_p1,__c.DipToCurrent((int) (55)),(android.view.View)(_p1.getObject()),__c.False);
 };
if (_data2.getSize()<_slv.getCount()) { 
// Surplus panels are removed from the end.
_slv.RemoveAt((int) (_slv.getCount()-1));
 };
 }
;
// With no matching entries this is -1, so the fill loop does not run.
_lastindex = (int) (_data2.getSize()-1);
{
final int step51 = 1;
final int limit51 = _lastindex;
_i = (int) (0) ;
for (;_i <= limit51 && _i >= 0 ;_i = _i + step51 ) {
_uiutils._applyentrypaneldata(ba,_slv.GetPanel(_i),(de.qualalor.weather2.storage._entrypaneldata)(_data2.Get(_i)));
 }
};
// Jumps are handled only on page 0 and stop at the first entry whose tag matches.
if (_pageindex==0 && _jumppending) { 
{
final int step56 = 1;
final int limit56 = _lastindex;
_i = (int) (0) ;
for (;_i <= limit56 && _i >= 0 ;_i = _i + step56 ) {
_ed = (de.qualalor.weather2.storage._entrypaneldata)(_data2.Get(_i));
if (_ed.Tag.equals(_jumptag)) { 
if (_pagelist.IsInitialized()) { 
_slv = (customlistview)(_pagelist.Get((int) (0)));
_utils._loginfo(ba,"JumpToItem: "+_ed.ValidAt);
_slv.ScrollTo(_i);
_jumppending = __c.False;
_jumptag = "";
 };
if (true) break;
 };
 }
};
 };
return "";
}
/**
 * Refreshes only pages whose views already exist; pages created later are filled by
 * VP_PageCreated.
 */
public String  _refreshpagerdisplay() throws Exception{
int _pidx = 0;
int _i = 0;
_utils._logdebug(ba,"HourFC.RefreshPagerDisplay");
if (_main._currentweatherdata== null) { 
_utils._loginfo(ba,"No Weather data -> return");
 }else {
_pidx = 0;
{
final int step7 = 1;
final int limit7 = (int) (_pagecontainer.getPages().getSize()-1);
_i = (int) (0) ;
for (;_i <= limit7 && _i >= 0 ;_i = _i + step7 ) {
_pidx = _i;
if (_pagecontainer.GetPageAt(_i).getAlreadyCreated()) { 
_refreshpage(_pidx);
 };
 }
};
 };
return "";
}
/**
 * Returns true while the current list is scrolled away from the top, so a pull gesture scrolls the
 * list instead of starting a refresh.
 */
public boolean  _swipetorefresh_canchildscrollup() throws Exception{
customlistview _slv = null;
_slv = (customlistview)(_pagelist.Get(_currentpage));
if (true) return _slv.getScrollPosition()>0;
return false;
}
public String  _vp_pagechanged(int _position) throws Exception{
_utils._logdebug(ba,"Forecast.VP_PageChanged");
_currentpage = _position;
return "";
}
/**
 * Attaches the page's list view to the panel only the first time the page is created, but
 * refreshes its contents on every call.
 */
public String  _vp_pagecreated(int _position,de.qualalor.objects.PageContainerWrapper.VPage _vpage) throws Exception{
customlistview _slv = null;
_utils._logdebug(ba,"HourFC.VP_PageCreated: "+BA.NumberToString(_position));
if (_vpage.getAlreadyCreated()==__c.False) { 
_slv = (customlistview)(_pagelist.Get(_position));
_vpage.getPanel().AddView((android.view.View)(_slv.getView().getObject()),(int) (0),(int) (0),_viewpager.getWidth(),_viewpager.getHeight());
 };
_refreshpage(_position);
return "";
}
/**
 * Selects the matching tab once scrolling has settled.
 */
public String  _vp_pagescrollstatechanged(int _state) throws Exception{
if (_state==de.qualalor.objects.ViewPagerWrapper.SCROLLSTATE_IDLE) { 
_tablayout.SelectTab(_viewpager.getCurrentPage());
 };
return "";
}

/**
 * REFRESHDISPLAY is the only sub dispatched by name here; any other name returns SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "REFRESHDISPLAY"))
	return _refreshdisplay();
return BA.SubDelegator.SubNotFound;
}
}
