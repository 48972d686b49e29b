/*
 * Builds and drives a navigation drawer for the app. `_initialize` sets up the drawer on the
 * caller's panel and fills its menu with five items whose ids (0 to 4) come from the constants set
 * in `_class_globals`. When an item is picked, the drawer's event is forwarded to the caller's
 * `<eventname>_ItemClick` sub, and then the drawer is closed. Every other method acts on `_nd`, so
 * `_initialize` has to run before any of them.
 */
package de.qualalor.weather2;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class clsnavdrawer extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	/**
	 * Creates this instance's `BA` only once. The sub lookup table is loaded on the first instance
	 * and kept in the static `htSubs`, so later instances reuse it. It then runs `_class_globals`:
	 * through reflection in shell mode, or else as a raised event.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.qualalor.weather2.clsnavdrawer");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", de.qualalor.weather2.clsnavdrawer.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _eventname = "";
public Object _eventtarget = null;
public de.qualalor.objects.NavigationDrawerWrapper _nd = null;
/**
 * These constants serve as the menu item ids. Handlers receive them and `_setcheckeditem2` expects
 * them, so changing a value changes what callers see.
 */
public int _c_navitem_overview = 0;
public int _c_navitem_forecast = 0;
public int _c_navitem_hourly = 0;
public int _c_navitem_settings = 0;
public int _c_navitem_about = 0;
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
_eventname = "";
_eventtarget = new Object();
_nd = new de.qualalor.objects.NavigationDrawerWrapper();
_c_navitem_overview = (int) (0);
_c_navitem_forecast = (int) (1);
_c_navitem_hourly = (int) (2);
_c_navitem_settings = (int) (3);
_c_navitem_about = (int) (4);
return "";
}
public String  _closedrawer() throws Exception{
_nd.CloseDrawer();
return "";
}
public String  _initdrawertoggle() throws Exception{
_nd.InitDrawerToggle();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _eventtarget_passed,String _eventname_passed,anywheresoftware.b4a.objects.PanelWrapper _panel1passed,int _drawermenuresourceid) throws Exception{
innerInitialize(_ba);
_eventtarget = _eventtarget_passed;
_eventname = _eventname_passed;
// The `NavDrawer` event prefix is what ties the wrapper's selection event to
// `_navdrawer_navigationitemselected` below.
_nd.Initialize(ba,"NavDrawer",_panel1passed,_drawermenuresourceid);
// Items in group 1 get a null bitmap and so show no icon. The settings and about items in group 2
// load drawable resources by name instead.
_nd.getNavigationView().getMenu().AddWithGroup((int) (1),_c_navitem_overview,(int) (1),BA.ObjectToCharSequence(_util._translate(ba,"Overview")),(android.graphics.Bitmap)(__c.Null));
_nd.getNavigationView().getMenu().AddWithGroup((int) (1),_c_navitem_forecast,(int) (1),BA.ObjectToCharSequence(_util._translate(ba,"Forecast")),(android.graphics.Bitmap)(__c.Null));
_nd.getNavigationView().getMenu().AddWithGroup((int) (1),_c_navitem_hourly,(int) (1),BA.ObjectToCharSequence(_util._translate(ba,"Hourly forecast")),(android.graphics.Bitmap)(__c.Null));
_nd.getNavigationView().getMenu().AddWithGroup2((int) (2),_c_navitem_settings,(int) (1),BA.ObjectToCharSequence(_util._translate(ba,"Settings")),(android.graphics.drawable.Drawable)(_uiutils._getdrawableresource(ba,"action_settings")));
_nd.getNavigationView().getMenu().AddWithGroup2((int) (2),_c_navitem_about,(int) (1),BA.ObjectToCharSequence(_util._translate(ba,"About")),(android.graphics.drawable.Drawable)(_uiutils._getdrawableresource(ba,"action_about")));
return "";
}
public boolean  _isdraweropen() throws Exception{
return _nd.IsDrawerOpen();
}
public String  _mdrawerlistulv_itemclick(long _position,int _value,anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
// Checking with `SubExists` first means a caller without an `_ItemClick` handler is skipped rather
// than called. The drawer still closes either way.
if (__c.SubExists(ba,_eventtarget,_eventname+"_ItemClick")) {
__c.CallSubNew2(ba,_eventtarget,_eventname+"_ItemClick",_position);};
_nd.CloseDrawer();
return "";
}
public String  _navdrawer_navigationitemselected(de.qualalor.objects.appcompat.ACMenuItemWrapper _item,int _index) throws Exception{
if (__c.SubExists(ba,_eventtarget,_eventname+"_ItemClick")) {
// The handler gets the item id, not its position. For example, picking Settings passes 3, while
// `CloseDrawer2` receives the menu index.
__c.CallSubNew2(ba,_eventtarget,_eventname+"_ItemClick",_item.getId());};
_nd.CloseDrawer2(_index);
return "";
}
public String  _setcheckeditem2(int _id) throws Exception{
// `_id` should be one of the `_c_navitem_*` ids, since those are the ids the items were added
// with.
_nd.getNavigationView().setCheckedItem(_id);
return "";
}
public String  _toggledrawer() throws Exception{
// If the drawer is open it is closed, otherwise it is opened, so two calls in a row return it to
// its starting state.
if (_nd.IsDrawerOpen()) { 
_nd.CloseDrawer();}
else {
_nd.OpenDrawer();};
return "";
}
/**
 * Records the sender and then reports every sub as not found. Calls are therefore never resolved
 * here.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
