/*
 * Lets the user choose which installed weather icon set the app uses, showing the chosen set's
 * metadata on an Info tab and its 24 condition icons on a Preview tab. The Android lifecycle
 * overrides create a process-wide BA object, wait until the root layout has a measured size, and
 * then raise named events such as activity_create, activity_resume and globals. processBA
 * dispatches each event by name to the matching static method below. activity_resume fills the
 * spinner and the package-to-label map from the installed packages, then queues RefreshDisplay,
 * which updates the info text and then the preview rows on later message-loop turns. The static
 * mostCurrent is the state the event methods share: they reach every view through it, so they only
 * work after an instance has finished its first layout.
 */
package de.qualalor.weather2;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements B4AActivity so the runtime can add menu items to it and raise events on it; all view
 * state lives in instance fields that the static event methods reach through mostCurrent.
 */
public class iconsets extends AppCompatActivity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause, so it is null while no instance is in
	 * the foreground; WaitForLayout, afterFirstLayout and ResumeMessage check it before touching
	 * views.
	 */
	public static iconsets mostCurrent;
	/**
	 * Reset to false by each onCreate and set by WaitForLayout once the layout is measured, so a
	 * stale or repeated runnable cannot run afterFirstLayout twice for the same creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create in this process, which receives it as its
	 * firsttime argument; afterFirstLayout clears it right after raising that event.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created by the first onCreate in the process and reused by every later instance for event
	 * dispatch and hooks.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
	 ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    public static WeakReference<Activity> previousOne;
	/**
	 * Caches the subExists lookup for activity_keypress; null means it has not been looked up yet,
	 * and the same applies to the key-up flag below.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	public anywheresoftware.b4a.keywords.Common __c = null;
	/**
	 * Tab to show on resume; written by _vp_pagechanged and reset to 0 by _globals on every new
	 * instance, so it only carries the tab across pause and resume of the same instance.
	 */
	public static int _currentpage = 0;
	public de.qualalor.objects.ViewPagerWrapper _viewpager = null;
	public de.qualalor.objects.PageContainerWrapper _pagecontainer = null;
	public de.qualalor.objects.TabLayoutWrapper _tablayout = null;
	public de.qualalor.weather2.customlistview _previewlist = null;
	public de.qualalor.weather2.customlistview _infolist = null;
	public anywheresoftware.b4a.objects.PanelWrapper _separatorpanel = null;
	public anywheresoftware.b4a.objects.PanelWrapper _infopanel = null;
	public anywheresoftware.b4a.objects.SpinnerWrapper _spiconset = null;
	public anywheresoftware.b4a.objects.PanelWrapper _pcontent1 = null;
	/**
	 * Maps package name to display label; keys are put in the same order as the spinner items, so
	 * a spinner index is also used as a key index here.
	 */
	public anywheresoftware.b4a.objects.collections.Map _iconsetmap = null;
	public de.qualalor.objects.appcompat.AppCompatBase _appcompat = null;
	public anywheresoftware.b4a.samples.statemanager.statemanager _statemanager = null;
	public de.qualalor.weather2.main _main = null;
	public de.qualalor.weather2.starter _starter = null;
	public de.qualalor.weather2.c _appconstants = null;
	public de.qualalor.weather2.locationlist _locationlist = null;
	public de.qualalor.weather2.util _util = null;
	public de.qualalor.weather2.about _about = null;
	public de.qualalor.weather2.weatherupdater _weatherupdater = null;
	public de.qualalor.weather2.settings _settings = null;
	public de.qualalor.weather2.widget4x1 _widget4x1 = null;
	public de.qualalor.weather2.dbutils _dbutils = null;
	public de.qualalor.weather2.locsvc _locsvc = null;
	public de.qualalor.weather2.uiutils _uiutils = null;
	public de.qualalor.weather2.xmlviewex _xmlviewex = null;
	public de.qualalor.weather2.widgetex _widgetex = null;
	public de.qualalor.weather2.storage _storage = null;
	public de.qualalor.weather2.httputils2service _httputils2service = null;
	public de.qualalor.objects.appcompat.ACToolbarLightWrapper _toolbar = null;
	public anywheresoftware.b4a.objects.LabelWrapper _ltext = null;
	public anywheresoftware.b4a.objects.PanelWrapper _pcontent = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// The first instance in the process builds processBA and loads this class's event methods
		// into it; any later instance reuses it and finishes a different earlier instance still
		// held in previousOne.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "de.qualalor.weather2", "de.qualalor.weather2.iconsets");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity previous = previousOne.get();
			if (previous != null && previous != this) {
				BA.LogInfo("Killing previous instance (iconsets).");
				previous.finish();
			}
		}
		// The activity counts as paused until afterFirstLayout has raised activity_create and
		// clears the flag.
		processBA.setActivityPaused(true);
		processBA.runHook("oncreate", this, null);
		// Drops the old activity BA; afterFirstLayout installs this instance's BA once the layout
		// has a size.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Each creation restarts the layout wait; the poll is posted here only when
		// startFromActivity returns true, and the same runnable is handed to that call.
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout();
		if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
			BA.handler.postDelayed(wl, 5);
	}

	/**
	 * Polls every 5 ms until the root layout reports a non-zero width, then pins the layout params
	 * to the measured pixel size and runs afterFirstLayout on the current instance.
	 */
	static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (afterFirstLayout)
				return;
			// The activity may have been paused (mostCurrent cleared) while waiting; the poll then
			// stops without creating anything.
			if (mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				// layout not measured yet, try again shortly
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured height and width into the layout params, which fixes the root at
			// the size it had on this first pass.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}

	/**
	 * The order matters: the activity BA and wrapper first, then globals (which replace every view
	 * field with a fresh wrapper), then activity_create, which loads layouts into those wrappers,
	 * and only then resume.
	 */
	private void afterFirstLayout() {
		// Another instance may have become current while this one waited for its layout; the stale
		// one then does nothing.
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "de.qualalor.weather2", "de.qualalor.weather2.iconsets");
		processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
		// Restarts view id numbering for the views this instance will create.
		ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		Msgbox.isDismissing = false;
		// Only in shell mode is the runtime told about the new activity through SHELL and CREATE
		// events first; otherwise this block is skipped.
		if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "de.qualalor.weather2.iconsets", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
		// initializeProcessGlobals delegates to the main module; initializeGlobals raises globals,
		// which runs _globals on this instance before activity_create uses the fields.
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (iconsets) Create, isFirst = " + isFirst + " **");
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have caused another instance to become current; resume is then
		// skipped for this one.
		if (this != mostCurrent)
			return;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (iconsets) Resume **");
		processBA.raiseEvent(null, "activity_resume");
		// Asks Android to rebuild the options menu through reflection; any failure is only printed
		// and does not stop the resume.
		if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Raised from onOptionsItemSelected for the home item id, which becomes usable once
	 * activity_create turns on the up indicator; it closes this screen.
	 */
	public static String _activity_actionbarhomeclick() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Builds the screen: the toolbar and _pcontent come from the main layout, _pcontent1 and the
 * spinner from layIconSets, and _ltext from layIconSetInfo, so each LoadLayout must run before the
 * fields it fills are used.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
de.qualalor.objects.appcompat.ACActionBar _t = null;
anywheresoftware.b4a.agraham.reflection.Reflection _lj = null;
Object _mo = null;
// Storage is initialised before any view is created, since the refresh path later reads icons
// through it.
mostCurrent._storage._initstorage(mostCurrent.activityBA);
mostCurrent._storage._initactivitystorage(mostCurrent.activityBA);
mostCurrent._activity.LoadLayout("main",mostCurrent.activityBA);
mostCurrent._toolbar.SetAsActionBar(mostCurrent.activityBA);
mostCurrent._toolbar.setTitle(BA.ObjectToCharSequence(mostCurrent._util._translate(mostCurrent.activityBA,"IconSets")));
mostCurrent._toolbar.setElevation(Common.DipToCurrent((int) (4)));
// This ActionBar wrapper exists only to turn on the up indicator whose clicks end in
// activity_actionbarhomeclick.
_t = new de.qualalor.objects.appcompat.ACActionBar();
_t.Initialize(mostCurrent.activityBA);
_t.setShowUpIndicator(true);
mostCurrent._pcontent.LoadLayout("layIconSets",mostCurrent.activityBA);
mostCurrent._pagecontainer.Initialize(mostCurrent.activityBA);
mostCurrent._infopanel.Initialize(mostCurrent.activityBA,"");
// Both lists are initialised before the pager exists, so _vp_pagecreated can take their views when
// the pages are created.
mostCurrent._previewlist._initialize(mostCurrent.activityBA,iconsets.getObject(),"");
mostCurrent._infolist._initialize(mostCurrent.activityBA,iconsets.getObject(),"");
mostCurrent._infopanel.LoadLayout("layIconSetInfo",mostCurrent.activityBA);
mostCurrent._infopanel.setColor((int) (0));
// make the links in the info label clickable
_lj = new anywheresoftware.b4a.agraham.reflection.Reflection();
_mo = new Object();
// Fetches the LinkMovementMethod singleton and sets it on the label's TextView through reflection,
// so the anchors built in _updateiconsetinfo react to taps.
_mo = _lj.RunStaticMethod("android.text.method.LinkMovementMethod","getInstance",(Object[])(Common.Null),(String[])(Common.Null));
_lj.Target = (Object)(mostCurrent._ltext.getObject());
_lj.RunMethod4("setMovementMethod",new Object[]{_mo},new String[]{"android.text.method.MovementMethod"});
// Page order fixes the positions used by _vp_pagecreated: 0 is Info and 1 is Preview.
mostCurrent._pagecontainer.AddPage(mostCurrent.activityBA,mostCurrent._util._translate(mostCurrent.activityBA,"Info"));
mostCurrent._pagecontainer.AddPage(mostCurrent.activityBA,mostCurrent._util._translate(mostCurrent.activityBA,"Preview"));
// The VP prefix routes the pager's page events to _vp_pagechanged and _vp_pagecreated.
mostCurrent._viewpager.Initialize2(mostCurrent.activityBA,mostCurrent._pagecontainer,"VP");
mostCurrent._tablayout.Initialize(mostCurrent.activityBA,"TB");
mostCurrent._tablayout.SetViewPager(mostCurrent._viewpager.getObject());
// The tab row is 32 dip tall, the separator 2 dip, and the pager takes the rest; with a 600 px
// panel at density 2 the tabs take 64 px, the separator 4 px, and the pager starts at 68 px with a
// height of 532 px.
mostCurrent._pcontent1.AddView((android.view.View)(mostCurrent._tablayout.getObject()),(int) (0),(int) (0),mostCurrent._pcontent1.getWidth(),Common.DipToCurrent((int) (32)));
mostCurrent._separatorpanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._separatorpanel.setColor(mostCurrent._appconstants._color_separator);
mostCurrent._pcontent1.AddView((android.view.View)(mostCurrent._separatorpanel.getObject()),(int) (0),mostCurrent._tablayout.getHeight(),mostCurrent._pcontent1.getWidth(),Common.DipToCurrent((int) (2)));
mostCurrent._pcontent1.AddView((android.view.View)(mostCurrent._viewpager.getObject()),(int) (0),(int) (mostCurrent._tablayout.getHeight()+mostCurrent._separatorpanel.getHeight()),mostCurrent._pcontent1.getWidth(),(int) (mostCurrent._pcontent1.getHeight()-mostCurrent._tablayout.getHeight()-mostCurrent._separatorpanel.getHeight()));
return "";
}
/**
 * Clears the menu first so a repeated call does not add the search item twice; the item id it uses
 * is the one _toolbar_menuitemclick matches.
 */
public static String  _activity_createmenu(de.qualalor.objects.appcompat.ACMenuWrapper _menu) throws Exception{
de.qualalor.objects.appcompat.ACMenuItemWrapper _item = null;
_menu.Clear();
_item = new de.qualalor.objects.appcompat.ACMenuItemWrapper();
_item = _menu.Add2(mostCurrent._appconstants._ab_item_id_search_iconset,(int) (1),BA.ObjectToCharSequence(mostCurrent._util._translate(mostCurrent.activityBA,"Search for new IconSets in Google Play")),(android.graphics.drawable.Drawable)(mostCurrent._uiutils._getdrawableresource(mostCurrent.activityBA,"ic_action_search")));
_item.setShowAsAction(_item.SHOW_AS_ACTION_IF_ROOM);
// Installs the toolbar's menu listener after the item exists.
mostCurrent._toolbar.InitMenuListener();
return "";
}
/**
 * Nothing is saved on pause; the selected tab is already held in _currentpage.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Rebuilds the spinner and the map from scratch on every resume, so sets installed or removed
 * while away are picked up. Entry 0 always maps the app's own package to a fixed label.
 */
public static String  _activity_resume() throws Exception{
de.qualalor.util.Util _myutil = null;
anywheresoftware.b4a.phone.PackageManagerWrapper _pm = null;
anywheresoftware.b4a.objects.collections.List _i = null;
int _z = 0;
String _ip = "";
int _j = 0;
Object _o = null;
_myutil = new de.qualalor.util.Util();
_pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
_i = new anywheresoftware.b4a.objects.collections.List();
_i = _myutil.GetInstalledPackages();
mostCurrent._spiconset.Clear();
mostCurrent._iconsetmap.Initialize();
mostCurrent._iconsetmap.Clear();
mostCurrent._spiconset.setTextColor(Common.Colors.White);
// Dark dropdown with white text for both the closed spinner and its list.
mostCurrent._spiconset.setDropdownBackgroundColor(-12303292);
mostCurrent._spiconset.setDropdownTextColor(Common.Colors.White);
mostCurrent._spiconset.Add("Weezle");
mostCurrent._iconsetmap.Put((Object)(Common.Application.getPackageName()),(Object)("Weezle"));
{
final int step10 = 1;
// The limit is size minus 1, so an empty package list gives a limit of -1 and the loop body never
// runs.
final int limit10 = (int) (_i.getSize()-1);
_z = (int) (0) ;
for (;_z <= limit10 ;_z = _z + step10 ) {
_ip = BA.ObjectToString(_i.Get(_z));
// only installed icon set packages are offered
if (_ip.startsWith(mostCurrent._appconstants._packagename_iconsets)) { 
// The label is added to the spinner and the map in the same step, so both stay in step. For
// example, packages [own app, prefix.a, other] give spinner [own label, label of a] and map keys
// [own app, prefix.a].
mostCurrent._spiconset.Add(_pm.GetApplicationLabel(_ip));
mostCurrent._iconsetmap.Put((Object)(_ip),(Object)(_pm.GetApplicationLabel(_ip)));
 };
 }
};
// Selects the stored icon set by scanning the map keys for its package name and using the matching
// key index as the spinner index; if the stored set is no longer installed, index 0 is shown
// without changing the setting.
if (mostCurrent._iconsetmap.ContainsKey((Object)(mostCurrent._settings._geticonset(mostCurrent.activityBA)))) { 
{
final int step19 = 1;
final int limit19 = (int) (mostCurrent._iconsetmap.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit19 ;_j = _j + step19 ) {
_o = mostCurrent._iconsetmap.GetKeyAt(_j);
if ((_o).equals((Object)(mostCurrent._settings._geticonset(mostCurrent.activityBA)))) { 
mostCurrent._spiconset.setSelectedIndex(_j);
 };
 }
};
 }else {
mostCurrent._spiconset.setSelectedIndex((int) (0));
 };
// Restores the saved tab without animation, and only when it differs from the page shown.
if (mostCurrent._viewpager.getCurrentPage()!=_currentpage) { 
mostCurrent._viewpager.GotoPage(_currentpage,false);
 };
// Queued with CallSubDelayed so RefreshDisplay runs after this event has returned, once the
// spinner selection is in place.
Common.CallSubDelayed(processBA,"","RefreshDisplay");
return "";
}
/**
 * Raised through initializeGlobals before each activity_create: it gives the instance new, unbound
 * wrappers for the layouts to fill and resets the tab to 0.
 */
public static String  _globals() throws Exception{
mostCurrent._viewpager = new de.qualalor.objects.ViewPagerWrapper();
mostCurrent._pagecontainer = new de.qualalor.objects.PageContainerWrapper();
mostCurrent._tablayout = new de.qualalor.objects.TabLayoutWrapper();
mostCurrent._previewlist = new de.qualalor.weather2.customlistview();
mostCurrent._infolist = new de.qualalor.weather2.customlistview();
mostCurrent._separatorpanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._infopanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._spiconset = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._pcontent1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._iconsetmap = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._ltext = new anywheresoftware.b4a.objects.LabelWrapper();
_currentpage = (int) (0);
mostCurrent._toolbar = new de.qualalor.objects.appcompat.ACToolbarLightWrapper();
mostCurrent._pcontent = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._appcompat = new de.qualalor.objects.appcompat.AppCompatBase();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Starts a fresh RefreshDisplay state machine; the first resume call runs until its first Sleep
 * and returns.
 */
public static void  _refreshdisplay() throws Exception{
ResumableSub_RefreshDisplay rsub = new ResumableSub_RefreshDisplay(null);
rsub.resume(processBA, null);
}
/**
 * Runs as a state machine: state 0 sleeps for 0 ms, state 1 updates the info text and sleeps
 * again, and state 2 updates the preview, so each step runs on its own pass of the message queue
 * and the UI can redraw in between.
 */
public static class ResumableSub_RefreshDisplay extends BA.ResumableSub {
public ResumableSub_RefreshDisplay(de.qualalor.weather2.iconsets parent) {
this.parent = parent;
}
de.qualalor.weather2.iconsets parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
// Sleep registers this object to be resumed later; setting the next state and returning hands
// control back until the runtime calls resume again.
Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 1;
return;
case 1:
this.state = -1;
_updateiconsetinfo();
Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 2;
return;
case 2:
this.state = -1;
_updateiconpreviewlist();
// State 2 set state to -1, so the next loop pass reaches case -1 and the sub ends.
if (true) break;

            }
        }
    }
}
/**
 * Clears the icon cache, stores the package at the selected spinner index as the new set and
 * redraws both tabs; the package is found by index, relying on the spinner and map order matching.
 */
public static String  _spiconset_itemclick(int _position,Object _value) throws Exception{
mostCurrent._storage._cleariconcache(mostCurrent.activityBA);
mostCurrent._settings._seticonset(mostCurrent.activityBA,BA.ObjectToString(mostCurrent._iconsetmap.GetKeyAt(mostCurrent._spiconset.getSelectedIndex())));
_refreshdisplay();
return "";
}
public static String  _toolbar_menuitemclick(de.qualalor.objects.appcompat.ACMenuItemWrapper _item) throws Exception{
String _url = "";
anywheresoftware.b4a.objects.IntentWrapper _i = null;
// switchObjectToInt gives 0 only when the id equals the search item id; any other id matches no
// case and does nothing.
switch (BA.switchObjectToInt(_item.getId(),mostCurrent._appconstants._ab_item_id_search_iconset)) {
case 0: {
// Builds a market: search URL for the icon set package prefix and hands it to an ACTION_VIEW
// intent, which opens whatever app handles that scheme.
_url = "market://search?q="+mostCurrent._appconstants._packagename_iconsets+"&c=apps";
_i = new anywheresoftware.b4a.objects.IntentWrapper();
_i.Initialize(_i.ACTION_VIEW,_url);
Common.StartActivity(processBA,(Object)(_i.getObject()));
 break; }
}
;
return "";
}
/**
 * Starts the preview state machine; it yields after each row it fills.
 */
public static void  _updateiconpreviewlist() throws Exception{
ResumableSub_UpdateIconPreviewList rsub = new ResumableSub_UpdateIconPreviewList(null);
rsub.resume(processBA, null);
}
/**
 * Two loops over i from 1 to 24: the first (states 4, 73, 6, 74) adds 24 empty rows, but only when
 * the list is still empty; the second (states 8, 75, 10 to 71, 76, 77) fills row i-1 and sleeps 0
 * ms after each row. Loop variables are fields because every Sleep returns from resume.
 */
public static class ResumableSub_UpdateIconPreviewList extends BA.ResumableSub {
public ResumableSub_UpdateIconPreviewList(de.qualalor.weather2.iconsets parent) {
this.parent = parent;
}
de.qualalor.weather2.iconsets parent;
anywheresoftware.b4a.objects.collections.List _ipdlist = null;
String _vsymboltext = "";
String _vdaytext = "";
String _vnighttext = "";
boolean _winterdarknesss = false;
int _i = 0;
anywheresoftware.b4a.objects.PanelWrapper _pan = null;
de.qualalor.weather2.storage._iconpreviewdata _ipd = null;
/**
 * Step and limit are kept as fields so the loop test in states 73 and 75 still works after a
 * resume.
 */
int step6;
int limit6;
int step12;
int limit12;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_ipdlist = new anywheresoftware.b4a.objects.collections.List();
_vsymboltext = "";
_vdaytext = "";
_vnighttext = "";
_winterdarknesss = false;
_ipdlist.Initialize();
 if (true) break;

case 1:
this.state = 8;
// create the preview entries only once
if (mostCurrent._previewlist._getsize()==0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 7;
step6 = 1;
limit6 = (int) (24);
_i = (int) (1) ;
// State 73 tests the first loop and state 74 advances it; state 7 is reached once i passes 24.
this.state = 73;
if (true) break;

case 6:
this.state = 74;
_pan = new anywheresoftware.b4a.objects.PanelWrapper();
// Each row is as wide as the activity (100 percent of its width) and 64 dip tall, and the list row
// gets the same 64 dip height.
_pan = mostCurrent._uiutils._createiconpreviewentry(mostCurrent.activityBA,Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.DipToCurrent((int) (64)),Common.DipToCurrent((int) (4)));
mostCurrent._previewlist._additem(_pan,Common.DipToCurrent((int) (64)),(Object)(_pan.getObject()),false);
if (true) break;

case 7:
this.state = 8;
;
 if (true) break;

case 8:
this.state = 72;
step12 = 1;
limit12 = (int) (24);
_i = (int) (1) ;
this.state = 75;
if (true) break;

case 10:
this.state = 11;
_ipd = new de.qualalor.weather2.storage._iconpreviewdata();
_ipd.Initialize();
// Icon names come from the index: day icon "i" and night icon "i+100", so i = 3 gives "3" and
// "103".
_ipd.DayIcon = BA.NumberToString(_i);
_ipd.NightIcon = BA.NumberToString((_i+100));
_winterdarknesss = false;
 if (true) break;

case 11:
this.state = 60;
// switchObjectToInt returns the position of i in the list 1 to 24, so case k handles i = k+1 and
// jumps to state 13+2k; for example, i = 5 gives case 4, state 21 and LIGHTRAINSUN.
switch (BA.switchObjectToInt(_i,(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6),(int) (7),(int) (8),(int) (9),(int) (10),(int) (11),(int) (12),(int) (13),(int) (14),(int) (15),(int) (16),(int) (17),(int) (18),(int) (19),(int) (20),(int) (21),(int) (22),(int) (23),(int) (24))) {
case 0: {
this.state = 13;
if (true) break;
}
case 1: {
this.state = 15;
if (true) break;
}
case 2: {
this.state = 17;
if (true) break;
}
case 3: {
this.state = 19;
if (true) break;
}
case 4: {
this.state = 21;
if (true) break;
}
case 5: {
this.state = 23;
if (true) break;
}
case 6: {
this.state = 25;
if (true) break;
}
case 7: {
this.state = 27;
if (true) break;
}
case 8: {
this.state = 29;
if (true) break;
}
case 9: {
this.state = 31;
if (true) break;
}
case 10: {
this.state = 33;
if (true) break;
}
case 11: {
this.state = 35;
if (true) break;
}
case 12: {
this.state = 37;
if (true) break;
}
case 13: {
this.state = 39;
if (true) break;
}
case 14: {
this.state = 41;
if (true) break;
}
case 15: {
this.state = 43;
if (true) break;
}
case 16: {
this.state = 45;
if (true) break;
}
case 17: {
this.state = 47;
if (true) break;
}
case 18: {
this.state = 49;
if (true) break;
}
case 19: {
this.state = 51;
if (true) break;
}
case 20: {
this.state = 53;
if (true) break;
}
case 21: {
this.state = 55;
if (true) break;
}
case 22: {
this.state = 57;
if (true) break;
}
case 23: {
this.state = 59;
if (true) break;
}
}
if (true) break;

case 13:
this.state = 60;
_vsymboltext = "SUN";
if (true) break;

case 15:
this.state = 60;
_vsymboltext = "LIGHTCLOUD";
 if (true) break;

case 17:
this.state = 60;
_vsymboltext = "PARTLYCLOUD";
 if (true) break;

case 19:
this.state = 60;
_vsymboltext = "CLOUD";
 if (true) break;

case 21:
this.state = 60;
_vsymboltext = "LIGHTRAINSUN";
 if (true) break;

case 23:
this.state = 60;
_vsymboltext = "LIGHTRAINTHUNDERSUN";
 if (true) break;

case 25:
this.state = 60;
_vsymboltext = "SLEETSUN";
 if (true) break;

case 27:
this.state = 60;
_vsymboltext = "SNOWSUN";
 if (true) break;

case 29:
this.state = 60;
_vsymboltext = "LIGHTRAIN";
 if (true) break;

case 31:
this.state = 60;
_vsymboltext = "RAIN";
 if (true) break;

case 33:
this.state = 60;
_vsymboltext = "RAINTHUNDER";
 if (true) break;

case 35:
this.state = 60;
_vsymboltext = "SLEET";
 if (true) break;

case 37:
this.state = 60;
_vsymboltext = "SNOW";
 if (true) break;

case 39:
this.state = 60;
_vsymboltext = "SNOWTHUNDER";
 if (true) break;

case 41:
this.state = 60;
_vsymboltext = "FOG";
 if (true) break;

// Entries 16 to 19 reuse the symbols of entries 1, 2, 5 and 8 but set the winter-darkness flag,
// which adds a note line further down.
case 43:
this.state = 60;
_vsymboltext = "SUN";
_winterdarknesss = true;
 if (true) break;

case 45:
this.state = 60;
_vsymboltext = "LIGHTCLOUD";
_winterdarknesss = true;
 if (true) break;

case 47:
this.state = 60;
_vsymboltext = "LIGHTRAINSUN";
_winterdarknesss = true;
 if (true) break;

case 49:
this.state = 60;
_vsymboltext = "SNOWSUN";
_winterdarknesss = true;
 if (true) break;

case 51:
this.state = 60;
_vsymboltext = "SLEETSUNTHUNDER";
 if (true) break;

case 53:
this.state = 60;
_vsymboltext = "SNOWSUNTHUNDER";
 if (true) break;

case 55:
this.state = 60;
_vsymboltext = "LIGHTRAINTHUNDER";
 if (true) break;

case 57:
this.state = 60;
_vsymboltext = "SLEETTHUNDER";
 if (true) break;

case 59:
// not available
this.state = 60;
// Entry 24 replaces the icon names "24" and "124" with "na" for both day and night.
_vsymboltext = "NA";
_ipd.DayIcon = "na";
_ipd.NightIcon = "na";
 if (true) break;

case 60:
this.state = 61;
;
// Looks up the condition text for the symbol twice, once for day (true) and once for night
// (false), and translates each.
_vdaytext = mostCurrent._util._translate(mostCurrent.activityBA,mostCurrent._util._getconditiontext(mostCurrent.activityBA,_vsymboltext,true));
_vnighttext = mostCurrent._util._translate(mostCurrent.activityBA,mostCurrent._util._getconditiontext(mostCurrent.activityBA,_vsymboltext,false));
if (true) break;

case 61:
this.state = 66;
// When day and night texts match, the text is shown once; otherwise it reads "day / night".
if (_vdaytext.equals(_vnighttext)) { 
this.state = 63;
}else {
this.state = 65;
}if (true) break;

case 63:
this.state = 66;
_ipd.Text = _vdaytext;
 if (true) break;

case 65:
this.state = 66;
_ipd.Text = _vdaytext+" / "+_vnighttext;
 if (true) break;

case 66:
this.state = 71;
if (_winterdarknesss) { 
this.state = 68;
}if (true) break;

case 68:
this.state = 71;
// The translated winter-darkness note goes on a new line below the condition text.
_ipd.Text = _ipd.Text+Common.CRLF+mostCurrent._util._translate(mostCurrent.activityBA,"(winter darkness)");
 if (true) break;

case 71:
this.state = 76;
;
// The row index is i-1 because rows are zero-based while i starts at 1; after the sleep, state 77
// leads to 76, which increments i, and then to 75, which tests it.
mostCurrent._uiutils._applyiconpreviewdata(mostCurrent.activityBA,mostCurrent._previewlist._getpreviewpanel(_i-1),_ipd);
Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 77;
return;

case 72:
this.state = -1;
;
if (true) break;

case 73:
this.state = 7;
// With a step of 1 and a limit of 24, state 6 runs for i = 1 to 24, and i = 25 leads to state 7.
if ((step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6)) this.state = 6;
if (true) break;

case 74:
this.state = 73;
_i = ((int)(0 + _i + step6)) ;
if (true) break;

case 75:
this.state = 72;
// When i reaches 25 the second loop goes to state 72, which sets -1 and ends the sub.
if ((step12 > 0 && _i <= limit12) || (step12 < 0 && _i >= limit12)) this.state = 10;
if (true) break;

case 76:
this.state = 75;
_i = ((int)(0 + _i + step12)) ;
if (true) break;

case 77:
this.state = 76;
;
 if (true) break;

            }
        }
    }
}
/**
 * Reads seven named strings from the selected package's resources, builds centered HTML from the
 * non-empty ones, renders it into _ltext, and resizes the label and panel to fit. An empty title
 * is replaced by a translated "Unknown IconSet", while other empty entries are simply left out.
 */
public static String  _updateiconsetinfo() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _lj = null;
String _currentpackagename = "";
de.qualalor.util.Util _myutil = null;
anywheresoftware.b4a.objects.StringUtils _stuti = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _stb = null;
String _entrytitle = "";
String _entrydesigner = "";
String _entryurl = "";
String _entrysize = "";
String _entrylicence = "";
String _entrylicenceurl = "";
String _entrydescription = "";
_myutil = new de.qualalor.util.Util();
_stuti = new anywheresoftware.b4a.objects.StringUtils();
_stb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
// the info panel is the only item of the info list
if (mostCurrent._infolist._getsize()==0) { 
// The panel is added once, with the label's bottom edge as its first height; later calls only
// resize it and refresh the list.
mostCurrent._infolist._additem(mostCurrent._infopanel,(int) (mostCurrent._ltext.getTop()+mostCurrent._ltext.getHeight()),(Object)(mostCurrent._infopanel.getObject()),false);
 };
_lj = new anywheresoftware.b4a.agraham.reflection.Reflection();
// The package name is taken from the map key at the spinner's index, which relies on both having
// been filled in the same order.
_currentpackagename = BA.ObjectToString(mostCurrent._iconsetmap.GetKeyAt(mostCurrent._spiconset.getSelectedIndex()));
_entrytitle = _myutil.getStringFromApp(_currentpackagename,"iconset_title");
_entrydesigner = _myutil.getStringFromApp(_currentpackagename,"iconset_designer");
_entryurl = _myutil.getStringFromApp(_currentpackagename,"iconset_url");
_entrysize = _myutil.getStringFromApp(_currentpackagename,"iconset_size");
_entrylicence = _myutil.getStringFromApp(_currentpackagename,"iconset_license");
_entrylicenceurl = _myutil.getStringFromApp(_currentpackagename,"iconset_license_url");
_entrydescription = _myutil.getStringFromApp(_currentpackagename,"iconset_description");
_stb.Initialize();
_stb.Append("<center>");
if (!_entrytitle.equals("")) { 
_stb.Append("<br><H1>").Append(_entrytitle).Append("</H1><br>");
 }else {
_stb.Append("<br><H1>").Append(mostCurrent._util._translate(mostCurrent.activityBA,"Unknown IconSet")).Append("</H1><br><br>");
 };
if (!_entrydesigner.equals("")) { 
_stb.Append(mostCurrent._util._translate(mostCurrent.activityBA,"by")).Append(" ").Append(_entrydesigner).Append("<br><br>");
 };
if (!_entryurl.equals("")) { 
_stb.Append("<a href='").Append(_entryurl).Append("'>").Append(_entryurl).Append("</a><br><br>");
 };
if (!_entrysize.equals("")) { 
_stb.Append(_entrysize).Append("<br><br>");
 };
if (!_entrylicence.equals("")) { 
// The licence text becomes a link only when a licence URL is also present; otherwise it is plain
// text.
if (!_entrylicenceurl.equals("")) { 
_stb.Append("<a href='").Append(_entrylicenceurl).Append("'>").Append(_entrylicence).Append("</a><br><br>");
 }else {
_stb.Append(_entrylicence).Append("<br><br>");
 };
 };
if (!_entrydescription.equals("")) { 
_stb.Append(_entrydescription).Append("<br>");
 };
_stb.Append("</center>");
// render the collected HTML via Html.fromHtml
mostCurrent._ltext.setText(BA.ObjectToCharSequence(_lj.RunStaticMethod("android.text.Html","fromHtml",(Object[])(new String[]{_stb.ToString()}),new String[]{"java.lang.String"})));
// The label height is measured from the rendered text so the whole text fits; the panel takes the
// same height, and the refresh makes the list use the new size.
mostCurrent._ltext.setHeight(_stuti.MeasureMultilineTextHeight(mostCurrent._ltext.getObject(),BA.ObjectToCharSequence(mostCurrent._ltext.getText())));
mostCurrent._infopanel.setHeight(mostCurrent._ltext.getHeight());
mostCurrent._infolist._refresh();
return "";
}
public static String  _vp_pagechanged(int _position) throws Exception{
// Saved so activity_resume can return to this tab.
_currentpage = _position;
return "";
}
public static String  _vp_pagecreated(int _position,de.qualalor.objects.PageContainerWrapper.VPage _page) throws Exception{
// Places the info list on page 0 and the preview list on page 1, each filling the page panel; any
// other position is ignored.
switch (_position) {
case 0:
_page.getPanel().AddView((android.view.View)(mostCurrent._infolist._getview().getObject()),(int) (0),(int) (0),_page.getPanel().getWidth(),_page.getPanel().getHeight());
 break;
case 1:
_page.getPanel().AddView((android.view.View)(mostCurrent._previewlist._getview().getObject()),(int) (0),(int) (0),_page.getPanel().getWidth(),_page.getPanel().getHeight());
 break;
}
;
return "";
}

/**
 * Wraps the menu in an ACMenuWrapper and raises activity_createmenu when that sub exists; returns
 * false when it does not.
 */
public boolean _onCreateOptionsMenu(android.view.Menu menu) {
    if (processBA.subExists("activity_createmenu")) {
        processBA.raiseEvent2(null, true, "activity_createmenu", false, new de.qualalor.objects.appcompat.ACMenuWrapper(menu));
        return true;
    } else
        return false;
} 
@Override
 public void addMenuItem(B4AMenuItem item) {
    // The item list is created on first use, so menuItems stays null when no items were ever
    // added.
    if (menuItems == null)
        menuItems = new ArrayList<B4AMenuItem>();
    menuItems.add(item);
} 
@Override
 public boolean onCreateOptionsMenu(android.view.Menu menu) {
    super.onCreateOptionsMenu(menu);
    try {
        // Turns on the action bar home button through reflection only when a home-click handler
        // exists; failures are printed and ignored.
        if (processBA.subExists("activity_actionbarhomeclick")) {
            Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                getClass().getMethod("getActionBar").invoke(this), true);
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    // A hook returning true takes over menu creation entirely, and the collected items are then
    // not added.
    if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
        return true;
    if (menuItems == null)
        return false;
    for (B4AMenuItem bmi : menuItems) {
        android.view.MenuItem mi = menu.add(bmi.title);
        if (bmi.drawable != null)
            mi.setIcon(bmi.drawable);
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            try {
                if (bmi.addToBar) {
                    android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each item's click raises "<eventname>_click", with the event name lower-cased.
        mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
    }
    
    return true;
}   @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // A selection with id 16908332 is raised as activity_actionbarhomeclick, which finishes this
    // screen; any other id goes to the superclass.
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
}
@Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
@Override
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
@Override
public void onWindowFocusChanged(boolean hasFocus) {
       // The focus change is forwarded only when activity_windowfocuschanged exists.
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
}
/**
 * Raises the item's click event with the item title as the sender and always reports the click as
 * handled.
 */
private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
    private final String eventName;
    public B4AMenuItemsClickListener(String eventName) {
        this.eventName = eventName;
    }
    @Override
    public boolean onMenuItemClick(android.view.MenuItem item) {
        processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
        return true;
    }
}
/**
 * Passed as the module to both list views when they are initialised in activity_create.
 */
public static Class<?> getObject() {
    return iconsets.class;
}
@Override
		public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Hooks see the key first; returning true from one consumes it.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
    if (onKeySubExist == null)
        onKeySubExist = processBA.subExists("activity_keypress");
    if (onKeySubExist) {
        // For key code 4 on SDK 18 or later, the event is posted to run later and consumed at
        // once; other keys run activity_keypress directly and reach the superclass only when that
        // returns false.
        if (keyCode == 4 && android.os.Build.VERSION.SDK_INT >= 18) {
            HandleKeyDelayed hke = new HandleKeyDelayed();
            hke.kc = keyCode;
            BA.handler.post(hke);
            return true;
        }
        else {
            if (new HandleKeyDelayed().runDirectly(keyCode))
                return true;
        }
    }
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Treats a null or true result from activity_keypress as consumed; a false result for key code
	 * 4 finishes the activity.
	 */
	private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == 4) {
                finish();
                return true;
            }
            return false;
        }

    }
		@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// A null or true result from activity_keyup consumes the key; only false reaches the
			// superclass.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later calls to getIntent return it rather than the one that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Pauses of an instance that never finished its first layout, or that is no longer
        // current, are ignored.
        if (_activity == null || this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        // isFinishing is passed to activity_pause as its userclosed argument.
        BA.LogInfo("** Activity (iconsets) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // An instance paused without finishing is remembered, so the next onCreate can finish it
        // if a different instance is created.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
    @Override
	public void onDestroy() {
        super.onDestroy();
        // previousOne is cleared on destroy, so a later onCreate has no instance to finish.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
	@Override
	public void onResume() {
		super.onResume();
        mostCurrent = iconsets.this;
        Msgbox.isDismissing = false;
        // The first resume after creation is raised by afterFirstLayout instead, so this only
        // posts a resume once activityBA exists.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly and checks, when it runs, that the same instance is still current;
     * otherwise it does nothing. It then clears the paused flag and raises activity_resume, which
     * reruns _activity_resume.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
			iconsets mc = mostCurrent;
			if (mc ==null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (iconsets) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// The result is handed to processBA first, then hooks receive the request and result
		// codes, but not the data.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises globals synchronously, which runs _globals and replaces the view wrappers of the
		// current instance.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		for (int i = 0; i < permissions.length; i++) {
			// Raises one event per permission, with true when its grant result equals 0 and false
			// otherwise.
			Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
			processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
		}
	}
	public static void initializeProcessGlobals() {
		try {
			// Looks up initializeProcessGlobals on the main class of the package through
			// reflection; any failure is rethrown unchecked and stops afterFirstLayout.
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
