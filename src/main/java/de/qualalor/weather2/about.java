// Own activity about: the app's name and version and where its data comes from (layout "main" with its toolbar,
// "layAbout" in its content panel); the toolbar's home button leads back.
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
 * Activity that passes Android lifecycle, menu and key callbacks on to events on processBA. The
 * screen itself is built in _activity_create, which runs only after the first layout pass.
 * mostCurrent marks the live instance, so static subs and delayed runnables act only on that
 * instance.
 */
public class about extends AppCompatActivity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, and cleared in onPause. The static subs reach every view
	 * through it, and WaitForLayout and ResumeMessage compare against it to drop work meant for an
	 * instance that has since been replaced.
	 */
	public static about mostCurrent;
	/**
	 * Every onCreate resets this to false. WaitForLayout sets it once the layout has a width, so
	 * any of its runs still queued after that return at once.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only for the first activity_create in the process. afterFirstLayout passes it to that
	 * event and then clears it, so later instances see false.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA created by the first onCreate and kept across instances. It holds the sub
	 * table, the paused flag and the hooks that every callback here uses.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA bound to layout. It stays null until afterFirstLayout runs, and onResume
	 * relies on that to tell whether creation is still pending.
	 */
	BA activityBA;
    ActivityWrapper _activity;
	 /**
	  * Created on the first addMenuItem. While it is null, onCreateOptionsMenu returns false and
	  * shows no items.
	  */
	 ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    public static WeakReference<Activity> previousOne;
	/**
	 * Caches whether activity_keypress exists. It is looked up on the first key press and reused
	 * afterwards.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	public anywheresoftware.b4a.keywords.Common __c = null;
	public de.qualalor.weather2.util _util = null;
	/**
	 * These wrappers start empty in _globals and are bound to real views when _activity_create
	 * loads the layouts.
	 */
	public de.qualalor.objects.appcompat.ACToolbarLightWrapper _toolbar = null;
	public anywheresoftware.b4a.objects.PanelWrapper _pcontent = null;
	public anywheresoftware.b4a.objects.LabelWrapper _lappname = null;
	public anywheresoftware.b4a.objects.LabelWrapper _lversion = null;
	public anywheresoftware.b4a.objects.LabelWrapper _ldatasource = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned first, so that a queued WaitForLayout or ResumeMessage finds this instance.
		mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "de.qualalor.weather2", "de.qualalor.weather2.about");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity previous = previousOne.get();
			if (previous != null && previous != this) {
				BA.LogInfo("Killing previous instance (about).");
				previous.finish();
			}
		}
		// The activity counts as paused until afterFirstLayout raises activity_resume.
		processBA.setActivityPaused(true);
		processBA.runHook("oncreate", this, null);
		// Drops the shared link to the previous activityBA. afterFirstLayout sets it again once
		// the new one exists.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout();
		// wl is posted with a 5 ms delay only when startFromActivity returns true; otherwise this
		// method does not post it.
		if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
			BA.handler.postDelayed(wl, 5);
	}

	/**
	 * Polls every 5 ms until the layout has been measured. It then fixes the layout params to the
	 * measured size and calls afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				// layout not measured yet, try again shortly
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured pixel size into the layout params, so they hold fixed values
			// from this point on.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}

	private void afterFirstLayout() {
		// An instance replaced after its WaitForLayout was queued does nothing.
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "de.qualalor.weather2", "de.qualalor.weather2.about");
		processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
		ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		Msgbox.isDismissing = false;
		if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "de.qualalor.weather2.about", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
		// The order matters: the process globals come first, then "globals" runs _globals to
		// create the wrappers, then activity_create binds those wrappers through LoadLayout.
		// Reversing these steps would hand LoadLayout null fields.
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (about) Create, isFirst = " + isFirst + " **");
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again after activity_create. If another instance has become mostCurrent by then,
		// this one is neither unpaused nor resumed.
		if (this != mostCurrent)
			return;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (about) Resume **");
		processBA.raiseEvent(null, "activity_resume");
		// Calls invalidateOptionsMenu by reflection on SDK 11 and later, so the menu is rebuilt
		// with any items added during create. A failure is only printed.
		if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reached from onOptionsItemSelected. It closes this screen.
	 */
	public static String _activity_actionbarhomeclick() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Loads "main" first, because _pcontent and _toolbar come from that layout, and only then loads
 * "layAbout" into _pcontent. The elevation is 4 dip; for example, at a density of 2.0,
 * DipToCurrent gives 8 pixels.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
de.qualalor.objects.appcompat.ACActionBar _t = null;
mostCurrent._activity.LoadLayout("main",mostCurrent.activityBA);
mostCurrent._toolbar.SetAsActionBar(mostCurrent.activityBA);
mostCurrent._toolbar.setTitle(BA.ObjectToCharSequence(mostCurrent._util._translate(mostCurrent.activityBA,"About")));
mostCurrent._toolbar.setElevation(Common.DipToCurrent((int) (4)));
_t = new de.qualalor.objects.appcompat.ACActionBar();
_t.Initialize(mostCurrent.activityBA);
_t.setShowUpIndicator(true);
mostCurrent._pcontent.LoadLayout("layAbout",mostCurrent.activityBA);
// the app's name and version, and where its data comes from
mostCurrent._lappname.setText(mostCurrent.getApplicationInfo().loadLabel(mostCurrent.getPackageManager()));
// Builds the translated word "Version", a space and then the version name from the app package.
mostCurrent._lversion.setText(BA.ObjectToCharSequence(mostCurrent._util._translate(mostCurrent.activityBA,"Version")+" "+Common.Application.getVersionName()));
// Each label is translated, while the source names stay fixed. CRLF puts each source on its own
// line.
mostCurrent._ldatasource.setText(BA.ObjectToCharSequence(
mostCurrent._util._translate(mostCurrent.activityBA,"Weather data")+": MET Norway (api.met.no)"+Common.CRLF+
mostCurrent._util._translate(mostCurrent.activityBA,"Time zones")+": GeoNames (geonames.org)"+Common.CRLF+
mostCurrent._util._translate(mostCurrent.activityBA,"Places")+": Google Geocoding API, Android Geocoder"));
return "";
}
/**
 * Runs through the "globals" event from initializeGlobals, before activity_create, so that the
 * layouts have wrappers to fill.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbar = new de.qualalor.objects.appcompat.ACToolbarLightWrapper();
mostCurrent._pcontent = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lappname = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lversion = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._ldatasource = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Returns false when there is no activity_createmenu sub. Otherwise it raises that sub with the
 * menu wrapped in an ACMenuWrapper.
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
    if (menuItems == null)
        menuItems = new ArrayList<B4AMenuItem>();
    menuItems.add(item);
} 
@Override
 public boolean onCreateOptionsMenu(android.view.Menu menu) {
    // The home button is turned on only when an activity_actionbarhomeclick sub exists. If the
    // reflective call fails, the error is printed and menu setup goes on.
    super.onCreateOptionsMenu(menu);
    try {
        if (processBA.subExists("activity_actionbarhomeclick")) {
            Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                getClass().getMethod("getActionBar").invoke(this), true);
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    // A hook that returns true takes over menu creation completely, and menuItems is skipped.
    if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
        return true;
    if (menuItems == null)
        return false;
    // Each item gets its title and an optional icon. When addToBar is set, setShowAsAction is
    // called with 1 through reflection on SDK 11 and later.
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
        // The listener adds "_click" to the lowercased name, so an item whose event name is
        // Refresh raises refresh_click.
        mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
    }
    
    return true;
}   @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only this item id is turned into activity_actionbarhomeclick and consumed. Any other id goes
    // to the default handling.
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
    // Returns true whatever the hook does, so the menu is always shown.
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
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
}
/**
 * Raises the item's event with the item title as sender and always reports the click as consumed.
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
public static Class<?> getObject() {
    return about.class;
}
@Override
		public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
    if (onKeySubExist == null)
        onKeySubExist = processBA.subExists("activity_keypress");
    if (onKeySubExist) {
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
	 * A null or true answer from activity_keypress means the key was handled. For key code 4, a
	 * false answer finishes the activity here, because on the posted path onKeyDown has already
	 * returned true without calling super.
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
        // Same as onKeyDown, but with activity_keyup and no delayed path. A null or true result
        // consumes the key.
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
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
		// Stores the new intent, so that later getIntent calls return it rather than the one that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Skips instances whose creation never finished and instances that are no longer current.
        if (_activity == null || this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (about) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // After pausing, mostCurrent is null until the next onResume, so queued runnables for this
        // instance return early.
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // A pause that is not a finish remembers this instance, and the next onCreate finishes it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
    @Override
	public void onDestroy() {
        super.onDestroy();
        // Any destroy forgets the remembered instance.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
	@Override
	public void onResume() {
		super.onResume();
        mostCurrent = about.this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Posting the message makes activity_resume run after onResume returns, not inside it.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds a weak reference to the activity that posted it. It drops the resume if another
     * instance became current, or if a pause cleared mostCurrent, before it ran.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
			about mc = mostCurrent;
			if (mc ==null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (about) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        // BA handles the result itself; the hook receives only the two codes, not the data intent.
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Raises one activity_permissionresult event per permission, passing true when its grant
		// value is 0.
		for (int i = 0; i < permissions.length; i++) {
			Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
			processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
		}
	}
	/**
	 * Calls initializeProcessGlobals on the package's main class by reflection. Any failure is
	 * rethrown unchecked and stops the caller.
	 */
	public static void initializeProcessGlobals() {
		try {
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
