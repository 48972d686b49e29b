/*
 * Runs the weather app's main screen. Android lifecycle callbacks create one process-wide BA and,
 * after the first layout pass, an activity BA. They then raise named events such as
 * activity_create, activity_resume, activity_pause, key and permission events, which reach the
 * static underscore-prefixed handlers further down. Those handlers build the toolbar, navigation
 * drawer, swipe-to-refresh container and three fragment panels, and switch between the panels
 * through _currentfragment. Two timers, one aligned to the next full minute and one to the next
 * full hour, redraw the display, and the swipe gesture starts a weather download for the current
 * city. Static fields such as mostCurrent, processBA and the timers outlive each activity
 * instance, so handlers reach instance views through mostCurrent, which is null while the activity
 * is paused.
 */
package de.qualalor.weather2;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.Timer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends AppCompatActivity implements B4AActivity{
	/**
	 * The instance in the foreground. It is set in onCreate and onResume and cleared in onPause,
	 * and deferred runnables compare against it so they skip an instance that is no longer
	 * current.
	 */
	public static main mostCurrent;
	/**
	 * Set once WaitForLayout has seen a non-zero width. It stops further polling and keeps
	 * afterFirstLayout from running twice for the same creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of this process has been raised. It is passed to that
	 * event as the first-time flag and cleared right after.
	 */
	static boolean isFirst = true;
    /**
     * Makes initializeProcessGlobals run every module's _process_globals only once per process.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide event dispatcher. The first onCreate creates it and later instances reuse it,
	 * and the timers and permission requests are bound to it.
	 */
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	/**
	 * Items collected through addMenuItem and turned into Android menu items in
	 * onCreateOptionsMenu. It stays null until the first item is added.
	 */
	ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that was paused without finishing. A later onCreate finishes
     * that instance if it is still alive, so two copies of the screen never stay open together.
     */
    public static WeakReference<Activity> previousOne;
public static Timer _clocktimer = null;
public static Timer _refreshtimer = null;
public static anywheresoftware.b4a.objects.RuntimePermissions _permissions = null;
/**
 * _process_globals sets the fragment ids to 1 (overview), 2 (forecast) and 3 (hourly). A value of
 * 0 in _currentfragment means no fragment has been shown yet.
 */
public static int _fragment_overview = 0;
public static int _fragment_forecast = 0;
public static int _fragment_hourly = 0;
/**
 * Id of the visible fragment. _showfragment ignores a request equal to this value, so
 * _activity_resume resets it to 0 when it needs a forced re-show.
 */
public static int _currentfragment = 0;
/**
 * Holds the weather data that _refreshdisplay last found for the current city.
 */
public static storage._weatherdata _currentweatherdata = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public de.qualalor.strefresh.AHSwipeToRefresh _swiperefresh = null;
public anywheresoftware.b4a.objects.PanelWrapper _popupanchor = null;
public de.qualalor.objects.appcompat.ACPopupMenuWrapper _ctypopup = null;
public de.qualalor.objects.appcompat.ACToolbarDarkWrapper _toolbar = null;
public anywheresoftware.b4a.objects.PanelWrapper _pcontent1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _laymainpanel = null;
public anywheresoftware.b4a.objects.LabelWrapper _lmessage = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnotify = null;
public anywheresoftware.b4a.objects.PanelWrapper _pad = null;
public anywheresoftware.b4a.objects.PanelWrapper _pmaincontent = null;
public de.qualalor.weather2.clsnavdrawer _navdrawer = null;
public anywheresoftware.b4a.objects.PanelWrapper _pfragmentoverview = null;
public anywheresoftware.b4a.objects.PanelWrapper _pfragmenthourly = null;
public anywheresoftware.b4a.objects.PanelWrapper _pfragmentforecast = null;
public de.qualalor.weather2.clsoverview _overviewfragment = null;
public de.qualalor.weather2.clsforecast _forecastfragment = null;
public de.qualalor.weather2.clshourly _hourlyfragment = null;
public anywheresoftware.b4a.samples.statemanager.statemanager _statemanager = null;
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
public de.qualalor.weather2.locsvc _locsvc = null;
public de.qualalor.weather2.uiutils _uiutils = null;
public de.qualalor.weather2.xmlviewex _xmlviewex = null;
public de.qualalor.weather2.widgetex _widgetex = null;
public de.qualalor.weather2.storage _storage = null;
public de.qualalor.weather2.httputils2service _httputils2service = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
        // On the first launch in the process, this creates the process BA and applies the display
        // density to layouts. On later launches it finishes a previous live instance other than
        // this one.
        if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "de.qualalor.weather2", "de.qualalor.weather2.main");
			
			processBA.loadHtSubs(this.getClass());
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // Events stay paused until afterFirstLayout has run, because view sizes are unknown before
        // the first layout pass.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
        // Drops the link to any earlier activity BA, so nothing is dispatched to an old instance's
        // views while this one waits for layout.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The layout poll is posted only when startFromActivity returns true.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms on the main handler until the root layout has a width. It then copies the
	 * measured height and width into the layout params and runs afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			
            // A width of 0 means no layout pass has happened yet, so the poll re-posts itself and
            // tries again in 5 ms.
            if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the root to its measured size, so the pixel sizes that activity_create reads
			// stay fixed.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // Another instance may have become current while this one waited for layout; in that case
        // this one does nothing.
        if (this != mostCurrent)
			return;
        activityBA = new BA(this, layout, processBA, "de.qualalor.weather2", "de.qualalor.weather2.main");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering for the wrappers this instance is about to create.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
		    processBA.raiseEvent2(null, true, "CREATE", true, "de.qualalor.weather2.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals (timers, fragment ids) come first, then the per-instance globals from
        // _globals, which create the wrappers that activity_create fills in.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// isFirst is cleared before the next check. If activity_create started another activity or
		// replaced this one, mostCurrent no longer matches and resume is not raised.
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Calls invalidateOptionsMenu through reflection on API 11 and later so the options menu
        // is rebuilt. Any failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
                

	}
	@Override
	 public void addMenuItem(B4AMenuItem item) {
		// The list is created lazily on the first item.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when a handler for the home click exists. Reflection
            // failures are only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }    		
        // A hook that returns true takes over menu creation entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no stored items this returns false, so no options menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items marked addToBar
				        // go into the action bar when there is space.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lower-cased with BA.cul, so a click raises "<name>_click" in lower
			// case.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	
	 @Override
	 public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The home button is raised as activity_actionbarhomeclick, which toggles the navigation
        // drawer. Other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item); 
    }
    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The hook's result is ignored, and the menu is always shown.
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
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only when a handler for it exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// The item title is passed as the event sender. Returning true marks the click as
			// consumed.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * This class is the module reference passed to CallSubDelayed and to the navigation drawer.
     */
    public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Caches whether the key handlers exist. They are looked up once per instance, on the first
     * key event.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook that returns true consumes the key before any event is raised.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On API 18 and later, Back is always consumed here and handled later from the main
            // handler. Other keys are handled right away and fall through to the default only when
            // the handler returns false.
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                if (new HandleKeyDelayed().runDirectly(keyCode))
                    return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
    private class HandleKeyDelayed implements Runnable {
        int kc;
        @Override
        public void run() {
            runDirectly(kc);
        }
        /**
         * A null result or true means the handler consumed the key. False on Back finishes the
         * activity. False on any other key hands it back to Android.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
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
        // Same pattern as key-down, but for activity_keyup. _activity_keyup returns true after
        // closing the drawer or switching fragments, and false otherwise, so the default Back
        // handling runs.
        if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
        return super.onKeyUp(keyCode, event);
    }
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent, so later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Returns early when afterFirstLayout has not run (_activity is null) or another instance
        // is current.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Dismisses open message boxes, raises activity_pause with whether the activity is
		// finishing, pauses events and clears mostCurrent. An instance that is not finishing is
		// remembered in previousOne.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
		processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clears previousOne, so a later onCreate has no instance to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted instead of raised directly. ResumeMessage checks that
        	// this instance is still current when the post runs.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the instance weakly and raises activity_resume only if that instance is still
     * mostCurrent. It checks again after logging, in case the activity was paused in between.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
            main mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
     @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
        // Hands the result to the BA first, then runs the hook with only the request and result
        // codes.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Raises the "globals" event, which runs _globals and creates fresh wrappers for this
     * instance.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Each permission is raised as its own activity_permissionresult event. A grant result of
        // 0 is PackageManager.PERMISSION_GRANTED, so one granted permission yields one event with
        // true.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * True when any of the four activities has a non-null mostCurrent, that is, when at least one is
 * between resume and pause.
 */
public static boolean isAnyActivityVisible() {
    boolean vis = false;
vis = vis | (main.mostCurrent != null);
vis = vis | (locationlist.mostCurrent != null);
vis = vis | (about.mostCurrent != null);
vis = vis | (iconsets.mostCurrent != null);
return vis;}
public static String  _activity_actionbarhomeclick() throws Exception{
// The toolbar home button toggles the navigation drawer.
mostCurrent._navdrawer._toggledrawer();
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
de.qualalor.weather2.clschangelog _changelog = null;
// Storage is set up only on the first create in the process. Later creates reuse it.
if (_firsttime) { 
mostCurrent._storage._initstorage(mostCurrent.activityBA);
mostCurrent._storage._initactivitystorage(mostCurrent.activityBA);
 };
// The drawer wraps the activity's root view. Its width is the default drawer width of
// NavigationDrawerWrapper.
mostCurrent._navdrawer._initialize(mostCurrent.activityBA,main.getObject(),"Navdrawer",(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))),new de.qualalor.objects.NavigationDrawerWrapper().getDefaultDrawerWidth());
// View tree order: layBase goes into the activity, layMain2 into _laymainpanel, that panel into
// the swipe container, and the container fills _pmaincontent.
mostCurrent._activity.LoadLayout("layBase.bal",mostCurrent.activityBA);
mostCurrent._laymainpanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._laymainpanel.LoadLayout("layMain2.bal",mostCurrent.activityBA);
mostCurrent._toolbar.SetAsActionBar(mostCurrent.activityBA);
mostCurrent._swiperefresh.Initialize(mostCurrent.activityBA,"SwipeToRefresh");
mostCurrent._swiperefresh.SetColorScheme((int) (0xff0099cc),(int) (0xff616161),(int) (0xff313131),(int) (0xff000000));
// The spinner's start offset is half of 38 dip and its end offset is 72 dip.
mostCurrent._swiperefresh.SetProgressViewOffset(anywheresoftware.b4a.keywords.Common.True,(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (38))/(double)2),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (72)));
mostCurrent._navdrawer._initdrawertoggle();
mostCurrent._swiperefresh.AddView(mostCurrent._laymainpanel.getObject());
mostCurrent._pmaincontent.AddView((android.view.View)(mostCurrent._swiperefresh.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
// _pcontent1 must be sized to _pmaincontent before the fragments below are initialized, because
// each fragment takes _pcontent1's width and height.
mostCurrent._pcontent1.SetLayout((int) (0),(int) (0),mostCurrent._pmaincontent.getWidth(),mostCurrent._pmaincontent.getHeight());
_changelog = new de.qualalor.weather2.clschangelog();
_changelog._initialize(mostCurrent.activityBA);
_changelog._showchangelog(anywheresoftware.b4a.keywords.Common.False);
// All three fragments are initialized up front with the content size. _showfragment initializes
// again only when a fragment reports it is not initialized.
mostCurrent._overviewfragment._initialize(mostCurrent.activityBA,mostCurrent._pfragmentoverview,mostCurrent._pcontent1.getWidth(),mostCurrent._pcontent1.getHeight());
mostCurrent._forecastfragment._initialize(mostCurrent.activityBA,mostCurrent._pfragmentforecast,mostCurrent._pcontent1.getWidth(),mostCurrent._pcontent1.getHeight());
mostCurrent._hourlyfragment._initialize(mostCurrent.activityBA,mostCurrent._pfragmenthourly,mostCurrent._pcontent1.getWidth(),mostCurrent._pcontent1.getHeight());
 // first tick at the next full minute
_clocktimer.Initialize(processBA,"ClockTimer",(long) (60000-(anywheresoftware.b4a.keywords.Common.DateTime.getNow()%60000)));
 // first tick at the next full hour
_refreshtimer.Initialize(processBA,"RefreshTimer",(long) (3600000-(anywheresoftware.b4a.keywords.Common.DateTime.getNow()%3600000)));
// Fine location is requested only when location is enabled in the database. The result arrives as
// activity_permissionresult.
if (mostCurrent._starter._database._islocationenabled()) { 
_permissions.CheckAndRequest(processBA,anywheresoftware.b4a.objects.RuntimePermissions.PERMISSION_ACCESS_FINE_LOCATION);
 };
return "";
}
public static String  _activity_createmenu(de.qualalor.objects.appcompat.ACMenuWrapper _menu) throws Exception{
de.qualalor.objects.appcompat.ACMenuItemWrapper _mnuitem = null;
mostCurrent._util._logdebug(mostCurrent.activityBA,"Main.Activity_CreateMenu");
// Clears the toolbar menu first, so repeated calls do not add the same items twice.
mostCurrent._toolbar.getMenu().Clear();
_mnuitem = new de.qualalor.objects.appcompat.ACMenuItemWrapper();
_mnuitem = mostCurrent._toolbar.getMenu().Add2(mostCurrent._c._ab_item_id_select_city,(int) (1),(CharSequence)(BA.ObjectToCharSequence(mostCurrent._util._translate(mostCurrent.activityBA,"Select location"))),(android.graphics.drawable.Drawable)(mostCurrent._uiutils._getdrawableresource(mostCurrent.activityBA,"ic_action_place")));
// "Select location" is always shown as an action. "Edit locations" keeps the default placement,
// and the menu listener is attached after both items exist.
_mnuitem.setShowAsAction(_mnuitem.SHOW_AS_ACTION_ALWAYS);
_mnuitem = mostCurrent._toolbar.getMenu().Add2(mostCurrent._c._slidemenu_item_edit_locations,(int) (1),(CharSequence)(BA.ObjectToCharSequence(mostCurrent._util._translate(mostCurrent.activityBA,"Edit locations"))),(android.graphics.drawable.Drawable)(mostCurrent._uiutils._getdrawableresource(mostCurrent.activityBA,"location_place")));
mostCurrent._toolbar.InitMenuListener();
return "";
}
public static boolean  _activity_keyup(int _keycode) throws Exception{
mostCurrent._util._logdebug(mostCurrent.activityBA,"Main.Activity_KeyUp - Keycode: "+BA.NumberToString(_keycode));
// switchObjectToInt gives 0 only for KEYCODE_BACK. Every other key returns False.
switch (BA.switchObjectToInt(_keycode,anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK)) {
case 0: {
// An open drawer is closed first, and the key is consumed without changing the fragment.
if (mostCurrent._navdrawer.IsInitialized()) { 
if (mostCurrent._navdrawer._isdraweropen()) { 
mostCurrent._navdrawer._closedrawer();
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
 };
// Back moves toward the overview instead of leaving the screen. For example, from forecast (2) it
// goes to overview page 1, and from hourly (3) to overview page 0. The delayed call runs after key
// handling finishes.
if (_currentfragment!=_fragment_overview) { 
if (_currentfragment==_fragment_forecast) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,getObject(),"GotoDayPanelPage");
 }else {
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,getObject(),"GotoCurrentWeather");
 };
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
 break; }
default: {
 break; }
}
;
// On the overview, False leaves Back to the default handling.
if (true) return anywheresoftware.b4a.keywords.Common.False;
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Both timers stop while paused. _activity_resume re-arms the clock timer and triggers the refresh
// tick.
_clocktimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_refreshtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _activity_permissionresult(String _permission,boolean _result) throws Exception{
// If fine location is granted, the location service starts and the current location is set from
// the current city. If it is denied, location is turned off in the database and the location list
// opens for a manual choice.
if ((_permission).equals(_permissions.PERMISSION_ACCESS_FINE_LOCATION)) { 
mostCurrent._util._loginfo(mostCurrent.activityBA,"Permission for fine location granted? "+BA.ObjectToString(_result));
if (_result) { 
anywheresoftware.b4a.keywords.Common.StartService(processBA,mostCurrent._locsvc.getObject());
mostCurrent._storage._setcurrentlocation(mostCurrent.activityBA,mostCurrent._storage._getcurrentcity(mostCurrent.activityBA));
 }else {
mostCurrent._starter._database._setlocationenabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._locationlist.getObject()));
 };
 };
// A weather refresh for the current city starts whatever the permission or the result.
_swipetorefresh_refresh();
return "";
}
public static String  _activity_resume() throws Exception{
int _f = 0;
// Changed settings keys make the stored weather data invalid, so the data map is reset before
// redrawing.
if (mostCurrent._settings._checkupdatedkeys(mostCurrent.activityBA)) { 
mostCurrent._util._loginfo(mostCurrent.activityBA,"New Settings => discard weather data");
mostCurrent._storage.initWeatherDataMap(mostCurrent.activityBA);
 };
mostCurrent._util._checklanguage(mostCurrent.activityBA);
_refreshdisplay();
// Re-aligns the clock timer to the next full minute. For example, now % 60000 = 15000 gives a
// 45000 ms interval.
_clocktimer.setInterval((long) (60000-(anywheresoftware.b4a.keywords.Common.DateTime.getNow()%60000)));
_clocktimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// Runs the refresh tick after the current event, which redraws and re-arms the hourly timer.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,getObject(),"RefreshTimer_Tick");
// With no fragment shown yet, the overview opens. Otherwise _currentfragment is reset to 0 so
// _showfragment does not ignore the same id. For example, 3 becomes 0, then _showfragment(3) shows
// hourly again and sets its title.
if (_currentfragment==0) { 
_showfragment(_fragment_overview);
 }else {
_f = _currentfragment;
_currentfragment = (int) (0);
_showfragment(_f);
 };
return "";
}
public static String  _admob_failedtoreceivead(String _msg) throws Exception{
mostCurrent._util._logdebug(mostCurrent.activityBA,"Main.Admob_FailedToReceiveAd");
mostCurrent._util._logerror(mostCurrent.activityBA,"Error: "+_msg);
// A failed ad load hides the ad area through _stopad.
_stopad();
return "";
}
public static String  _admob_receivead() throws Exception{
mostCurrent._util._logdebug(mostCurrent.activityBA,"Main.Admob_ReceiveAd");
// An ad panel whose top is at 100% of the height is parked off-screen. The first received ad moves
// it to the bottom of the main content and shrinks _pcontent1. For example, with 1000 px of
// content and a 100 px ad, the ad top and content height both become 900.
if (mostCurrent._pad.getTop()==anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)) { 
mostCurrent._pad.setTop((int) (mostCurrent._pmaincontent.getHeight()-mostCurrent._pad.getHeight()));
mostCurrent._pcontent1.setHeight((int) (mostCurrent._pmaincontent.getHeight()-mostCurrent._pad.getHeight()));
if (mostCurrent._overviewfragment.IsInitialized()) { 
// Only fragments that are already initialized get their pagers resized to the new content height.
mostCurrent._overviewfragment._resizepagerlayout(mostCurrent._pcontent1.getHeight());};
if (mostCurrent._forecastfragment.IsInitialized()) { 
mostCurrent._forecastfragment._resizepagerlayout(mostCurrent._pcontent1.getHeight());};
if (mostCurrent._hourlyfragment.IsInitialized()) { 
mostCurrent._hourlyfragment._resizepager(mostCurrent._pcontent1.getHeight());};
_refreshdisplay();
 };
return "";
}
public static String  _clocktimer_tick() throws Exception{
de.qualalor.weather2.storage._weatherdata _wd = null;
de.qualalor.locale.AHDateTime _ahdate = null;
mostCurrent._util._logdebug(mostCurrent.activityBA,"Main.ClockTimer_Tick");
// The timer is disabled first. It is re-armed for the next full minute only when the overview's
// _onempty returns true; otherwise it stays off until the next resume.
_clocktimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// This placeholder is replaced by the stored data for the current city's id, which may be null.
_wd = new de.qualalor.weather2.storage._weatherdata();
if (mostCurrent._storage._getcurrentcity(mostCurrent.activityBA) != null) { 
mostCurrent._toolbar.setSubTitle(BA.ObjectToCharSequence(mostCurrent._storage._getcurrentcity(mostCurrent.activityBA).DisplayName));
_wd = mostCurrent._storage._getweatherdata(mostCurrent.activityBA,BA.NumberToString(mostCurrent._storage._getcurrentcity(mostCurrent.activityBA).Id));
if (_wd== null) { 
// With no stored data for the city, the no-data notice replaces the content.
_shownotice(anywheresoftware.b4a.keywords.Common.True,mostCurrent._util._translate(mostCurrent.activityBA,mostCurrent._c._text_no_weatherdata));
 }else {
_ahdate = new de.qualalor.locale.AHDateTime();
_ahdate.Initialize();
_ahdate.setPattern("HH:mm");
if (mostCurrent._overviewfragment._onempty(_wd)) { 
_clocktimer.setInterval((long) (60000-(anywheresoftware.b4a.keywords.Common.DateTime.getNow()%60000)));
_clocktimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_clocktimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
 };
 };
return "";
}
public static String  _onempty() throws Exception{
return "";
}
public static String  _ctypopup_closed() throws Exception{
// Removes the 1x1 anchor added by the select-city menu action, so anchors do not pile up across
// popups.
mostCurrent._popupanchor.RemoveView();
return "";
}
public static String  _ctypopup_itemclicked(de.qualalor.objects.appcompat.ACMenuItemWrapper _item) throws Exception{
mostCurrent._util._logdebug(mostCurrent.activityBA,"Main.CtyPopup_ItemClicked");
// The clicked item's id is passed to _setcitybyid, and then the display is redrawn for that city.
mostCurrent._uiutils._setcitybyid(mostCurrent.activityBA,_item.getId());
_notifyweatherdatachanged();
return "";
}
public static String  _globals() throws Exception{
// Creates new wrapper objects for each instance, so no view from an earlier instance is reused.
// activity_create then initializes or loads them.
mostCurrent._swiperefresh = new de.qualalor.strefresh.AHSwipeToRefresh();
mostCurrent._popupanchor = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._ctypopup = new de.qualalor.objects.appcompat.ACPopupMenuWrapper();
mostCurrent._toolbar = new de.qualalor.objects.appcompat.ACToolbarDarkWrapper();
mostCurrent._pcontent1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._laymainpanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lmessage = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnotify = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pad = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pmaincontent = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._navdrawer = new de.qualalor.weather2.clsnavdrawer();
mostCurrent._pfragmentoverview = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pfragmenthourly = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pfragmentforecast = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._overviewfragment = new de.qualalor.weather2.clsoverview();
mostCurrent._forecastfragment = new de.qualalor.weather2.clsforecast();
mostCurrent._hourlyfragment = new de.qualalor.weather2.clshourly();
return "";
}

public static String _gotocurrentweather() throws Exception{
_showfragment(_fragment_overview);
// Shows the overview on its first page.
mostCurrent._overviewfragment._gotopage((int) (0));
return "";
}
/**
 * Shows the forecast and selects the given page.
 */
public static String  _gotodaypage(int _gotopage) throws Exception{
_showfragment(_fragment_forecast);
mostCurrent._util._loginfo(mostCurrent.activityBA,"Springe auf Seite: "+BA.NumberToString(_gotopage));
mostCurrent._forecastfragment._selectpage(_gotopage);
return "";
}
public static String  _gotodaypanelpage() throws Exception{
_showfragment(_fragment_overview);
// Shows the overview on page 1. The Back key uses this when leaving the forecast.
mostCurrent._overviewfragment._gotopage((int) (1));
return "";
}
public static String  _gotohouritem(String _gotoitem) throws Exception{
// Shows the hourly fragment and moves to the given item.
_showfragment(_fragment_hourly);
mostCurrent._hourlyfragment._gotoitem(_gotoitem);
return "";
}
public static String  _noop() throws Exception{
return "";
}
public static String  _notifyweatherdatachanged() throws Exception{
// Forwards to _notify_new_weatherdata.
_notify_new_weatherdata();
return "";
}
public static String  _navdrawer_itemclick(Object _itemid) throws Exception{
mostCurrent._util._logdebug(mostCurrent.activityBA,"Main.Navdrawer_ItemClick - ItemId: "+BA.ObjectToString(_itemid));
// Drawer item ids 0 to 4 map to overview, forecast, hourly, settings and about. Any other id does
// nothing.
switch (BA.switchObjectToInt(_itemid,(Object)(0),(Object)(1),(Object)(2),(Object)(3),(Object)(4))) {
case 0: {
_showfragment(_fragment_overview);
 break; }
case 1: {
_showfragment(_fragment_forecast);
 break; }
case 2: {
_showfragment(_fragment_hourly);
 break; }
case 3: {
mostCurrent._settings._opensettings(mostCurrent.activityBA);
 break; }
case 4: {
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._about.getObject()));
 break; }
}
;
return "";
}
public static String  _notify_new_weatherdata() throws Exception{
mostCurrent._util._logdebug(mostCurrent.activityBA,"Main.Notify_New_WeatherData");
// Skips the redraw when storage has no current city.
if (mostCurrent._storage.currentCity == null) { 
if (true) return "";};
_refreshdisplay();
return "";
}
public static void initializeProcessGlobals() {
    // The flag is set before the calls, so each _process_globals runs once, and a failure is not
    // retried. Any exception is rethrown as a RuntimeException.
    if (processGlobalsRun == false) {
	    processGlobalsRun = true;
		try {
		        anywheresoftware.b4a.samples.statemanager.statemanager._process_globals();
main._process_globals();
starter._process_globals();
c._process_globals();
locationlist._process_globals();
util._process_globals();
about._process_globals();
weatherupdater._process_globals();
settings._process_globals();
widget4x1._process_globals();
iconsets._process_globals();
dbutils._process_globals();
locsvc._process_globals();
uiutils._process_globals();
xmlviewex._process_globals();
widgetex._process_globals();
storage._process_globals();
httputils2service._process_globals();
		
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
public static String  _process_globals() throws Exception{
// The new timers do nothing until activity_create calls Initialize with their tick event names.
_clocktimer = new anywheresoftware.b4a.objects.Timer();
_refreshtimer = new anywheresoftware.b4a.objects.Timer();
_fragment_overview = (int) (1);
_fragment_forecast = (int) (2);
_fragment_hourly = (int) (3);
// 0 means no fragment is shown, so the first _activity_resume opens the overview.
_currentfragment = 0;
_currentweatherdata = new de.qualalor.weather2.storage._weatherdata();
_permissions = new anywheresoftware.b4a.objects.RuntimePermissions();
return "";
}
public static String  _refreshdisplay() throws Exception{
de.qualalor.weather2.storage._weatherdata _wd = null;
mostCurrent._util._logdebug(mostCurrent.activityBA,"Main.RefreshDisplay");
_wd = new de.qualalor.weather2.storage._weatherdata();
// With no city, the subtitle is cleared and "Please add a location!" is shown. A city without
// stored data shows the no-data notice. Otherwise the data is kept in _currentweatherdata and only
// the visible fragment is redrawn.
if (mostCurrent._storage._getcurrentcity(mostCurrent.activityBA) != null) { 
mostCurrent._toolbar.setSubTitle(BA.ObjectToCharSequence(mostCurrent._storage._getcurrentcity(mostCurrent.activityBA).DisplayName));
_wd = mostCurrent._storage._getweatherdata(mostCurrent.activityBA,BA.NumberToString(mostCurrent._storage._getcurrentcity(mostCurrent.activityBA).Id));
if (_wd== null) { 
_shownotice(anywheresoftware.b4a.keywords.Common.True,mostCurrent._util._translate(mostCurrent.activityBA,mostCurrent._c._text_no_weatherdata));
 }else {
_currentweatherdata = _wd;
// Case order is overview, hourly, forecast, so case 1 is hourly (id 3) and case 2 is forecast (id
// 2). With _currentfragment 0, as on the first resume, no case runs and the notice is left as it
// was.
switch (BA.switchObjectToInt(_currentfragment,_fragment_overview,_fragment_hourly,_fragment_forecast)) {
case 0: {
mostCurrent._overviewfragment._refreshdisplay();
_shownotice(anywheresoftware.b4a.keywords.Common.False,"");
 break; }
case 1: {
mostCurrent._hourlyfragment._adjustpages();
mostCurrent._hourlyfragment._refreshdisplay();
_shownotice(anywheresoftware.b4a.keywords.Common.False,"");
 break; }
case 2: {
mostCurrent._forecastfragment._adjustpages();
mostCurrent._forecastfragment._refreshdisplay();
_shownotice(anywheresoftware.b4a.keywords.Common.False,"");
 break; }
}
;
 };
 }else {
mostCurrent._toolbar.setSubTitle(BA.ObjectToCharSequence(""));
_shownotice(anywheresoftware.b4a.keywords.Common.True,mostCurrent._util._translate(mostCurrent.activityBA,"Please add a location!"));
 };
return "";
}
public static String  _refreshtimer_tick() throws Exception{
mostCurrent._util._logdebug(mostCurrent.activityBA,"Main.RefreshTimer_Tick");
// Disables, redraws and re-arms for the next full hour. For example, 10 minutes past the hour, now
// % 3600000 = 600000 gives an interval of 3000000 ms.
_refreshtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_refreshdisplay();
_refreshtimer.setInterval((long) (60*60*1000-(anywheresoftware.b4a.keywords.Common.DateTime.getNow()%(60*60*1000))));
_refreshtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _set_update_indicator() throws Exception{
mostCurrent._util._logdebug(mostCurrent.activityBA,"Main.SetUpdateIndicator");
// Mirrors the weather download status onto the swipe spinner. The spinner changes only when its
// state differs.
if (mostCurrent._weatherupdater._downloadstatus==mostCurrent._c._downstatus_working) { 
if (mostCurrent._swiperefresh.getRefreshing()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._swiperefresh.setRefreshing(anywheresoftware.b4a.keywords.Common.True);
 };
 }else {
if (mostCurrent._swiperefresh.getRefreshing()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._swiperefresh.setRefreshing(anywheresoftware.b4a.keywords.Common.False);
 };
 };
return "";
}
public static String  _showfragment(int _show) throws Exception{
mostCurrent._util._logdebug(mostCurrent.activityBA,"Main.ShowFragment - Fragment: "+BA.NumberToString(_show));
// Asking for the visible id does nothing. Otherwise all three panels are hidden and the new id is
// recorded. An id outside 1 to 3 leaves every panel hidden.
if (_show!=_currentfragment) { 
mostCurrent._pfragmentoverview.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pfragmenthourly.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pfragmentforecast.setVisible(anywheresoftware.b4a.keywords.Common.False);
_currentfragment = _show;
switch (BA.switchObjectToInt(_show,_fragment_overview,_fragment_hourly,_fragment_forecast)) {
case 0: {
mostCurrent._pfragmentoverview.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._toolbar.setTitle(BA.ObjectToCharSequence(mostCurrent._util._translate(mostCurrent.activityBA,"Overview")));
// The fragment is initialized with _pcontent1's size only if it is not yet initialized, then the
// display is redrawn for it.
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._overviewfragment.IsInitialized())) { 
mostCurrent._overviewfragment._initialize(mostCurrent.activityBA,mostCurrent._pfragmentoverview,mostCurrent._pcontent1.getWidth(),mostCurrent._pcontent1.getHeight());
 };
_refreshdisplay();
 break; }
case 1: {
mostCurrent._pfragmenthourly.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._toolbar.setTitle(BA.ObjectToCharSequence(mostCurrent._util._translate(mostCurrent.activityBA,"Hourly forecast")));
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._hourlyfragment.IsInitialized())) { 
mostCurrent._hourlyfragment._initialize(mostCurrent.activityBA,mostCurrent._pfragmenthourly,mostCurrent._pcontent1.getWidth(),mostCurrent._pcontent1.getHeight());
 };
_refreshdisplay();
 break; }
case 2: {
mostCurrent._pfragmentforecast.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._toolbar.setTitle(BA.ObjectToCharSequence(mostCurrent._util._translate(mostCurrent.activityBA,"Forecast")));
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._forecastfragment.IsInitialized())) { 
mostCurrent._forecastfragment._initialize(mostCurrent.activityBA,mostCurrent._pfragmentforecast,mostCurrent._pcontent1.getWidth(),mostCurrent._pcontent1.getHeight());
 };
_refreshdisplay();
 break; }
}
;
 };
return "";
}
public static String  _shownotice(boolean _show,String _msgkey) throws Exception{
// The notice and the content panel are shown one at a time. Callers pass text that is already
// translated, and it is set as it is.
mostCurrent._pnotify.setColor(anywheresoftware.b4a.keywords.constants.Colors.Transparent);
mostCurrent._pnotify.setVisible(_show);
mostCurrent._pcontent1.setVisible(anywheresoftware.b4a.keywords.Common.Not(_show));
mostCurrent._lmessage.setText(BA.ObjectToCharSequence(_msgkey));
mostCurrent._lmessage.setVisible(_show);
return "";
}
public static String  _stopad() throws Exception{
mostCurrent._util._logdebug(mostCurrent.activityBA,"Main.StopAd");
// Reverses _admob_receivead. It parks the ad panel at 100% of the height and gives the content the
// full main height, but only when the panel is not parked already.
if (mostCurrent._pad.getTop()!=anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)) { 
mostCurrent._pad.setTop(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._pcontent1.setHeight(mostCurrent._pmaincontent.getHeight());
if (mostCurrent._overviewfragment.IsInitialized()) { 
mostCurrent._overviewfragment._resizepagerlayout(mostCurrent._pcontent1.getHeight());};
if (mostCurrent._forecastfragment.IsInitialized()) { 
mostCurrent._forecastfragment._resizepagerlayout(mostCurrent._pcontent1.getHeight());};
if (mostCurrent._hourlyfragment.IsInitialized()) { 
mostCurrent._hourlyfragment._resizepager(mostCurrent._pcontent1.getHeight());};
 };
return "";
}
public static boolean  _swipetorefresh_canchildscrollup() throws Exception{
boolean _returnval = false;
_returnval = anywheresoftware.b4a.keywords.Common.True;
// Delegates to the visible fragment. True is returned when no fragment matches.
switch (BA.switchObjectToInt(_currentfragment,_fragment_overview,_fragment_hourly,_fragment_forecast)) {
case 0: {
if (true) return mostCurrent._overviewfragment._swipetorefresh_canchildscrollup();
 break; }
case 1: {
if (true) return mostCurrent._hourlyfragment._swipetorefresh_canchildscrollup();
 break; }
case 2: {
if (true) return mostCurrent._forecastfragment._swipetorefresh_canchildscrollup();
 break; }
}
;
if (true) return _returnval;
return false;
}
public static String  _swipetorefresh_refresh() throws Exception{
mostCurrent._util._logdebug(mostCurrent.activityBA,"Main.SwipeToRefresh_Refresh");
// Starts the weather updater for the current city's id. With no current city, nothing starts.
if (mostCurrent._storage._getcurrentcity(mostCurrent.activityBA) != null) { 
mostCurrent._storage.startWeatherUpdater(mostCurrent.activityBA,BA.NumberToString(mostCurrent._storage._getcurrentcity(mostCurrent.activityBA).Id));
 };
return "";
}
public static void _toolbar_menuitemclick(final de.qualalor.objects.appcompat.ACMenuItemWrapper _item) throws Exception{
// Runs as a resumable sub, because the select-city branch has to wait one Sleep between adding the
// anchor and showing the popup.
ResumableSub_ToolBar_MenuItemClick rsub = new ResumableSub_ToolBar_MenuItemClick(null,_item);
rsub.resume(processBA, null);
}
/**
 * A state machine. State 0 logs, state 1 dispatches by item id to 3 (select city) or 5 (edit
 * locations), and other ids go to 6. State 3 adds the anchor and sleeps, and the runtime resumes
 * at 7 to show the popup. State 6 sets -1 to end.
 */
public static class ResumableSub_ToolBar_MenuItemClick extends BA.ResumableSub {
public ResumableSub_ToolBar_MenuItemClick(de.qualalor.weather2.main parent,de.qualalor.objects.appcompat.ACMenuItemWrapper _item) {
// parent is passed as null. mostCurrent is static, so parent.mostCurrent reads the static field
// without dereferencing parent.
this.parent = parent;
this._item = _item;
}
de.qualalor.weather2.main parent;
de.qualalor.objects.appcompat.ACMenuItemWrapper _item;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._util._logdebug(parent.mostCurrent.activityBA,"Main.Activity_MenuItemSelected - Item: "+BA.NumberToString(_item.getId()));
 if (true) break;

case 1:
this.state = 6;
switch (BA.switchObjectToInt(_item.getId(),parent.mostCurrent._c._ab_item_id_select_city,parent.mostCurrent._c._slidemenu_item_edit_locations)) {
case 0:
this.state = 3;
break;
case 1:
this.state = 5;
break;
}
if (true) break;

case 3:
this.state = 6;
parent.mostCurrent._popupanchor.Initialize(parent.mostCurrent.activityBA,"");
parent.mostCurrent._popupanchor.setColor(anywheresoftware.b4a.keywords.constants.Colors.Transparent);
// A transparent 1x1 dip anchor at 85% of the width, at the top, gives the popup a position near
// the toolbar's place icon.
parent.mostCurrent._activity.AddView((android.view.View)(parent.mostCurrent._popupanchor.getObject()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (85),parent.mostCurrent.activityBA)),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
 // give the anchor a layout pass before the popup is attached to it
anywheresoftware.b4a.keywords.Common.Sleep(parent.mostCurrent.activityBA,this,(int) (0));
// Returning after Sleep suspends the sub. The next resume call lands in state 7.
this.state = 7;
return;
case 7:
this.state = 6;
// The city popup is built on the anchor and raises CtyPopup events. Its close handler removes the
// anchor again.
parent.mostCurrent._ctypopup = parent.mostCurrent._uiutils._createcitypopup(parent.mostCurrent.activityBA,"CtyPopup",(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(parent.mostCurrent._popupanchor.getObject()))));
parent.mostCurrent._ctypopup.Show();
 if (true) break;

case 5:
this.state = 6;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(parent.mostCurrent._locationlist.getObject()));
 if (true) break;

case 6:
this.state = -1;
;
if (true) break;

            }
        }
    
}
}
public boolean _onCreateOptionsMenu(android.view.Menu menu){
	boolean result = false;
	
	// Raises activity_createmenu with the menu wrapped in ACMenuWrapper when a handler exists.
	// Returns whether it did.
	if (processBA.subExists("activity_createmenu")) {
		processBA.raiseEvent2(null, true, "activity_createmenu", false, new de.qualalor.objects.appcompat.ACMenuWrapper(menu));
		result = true;
	}
	return result;
}
}
