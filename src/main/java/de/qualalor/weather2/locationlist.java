/*
 * Shows the stored weather locations and lets the user add, edit, delete or pick one, and choose
 * the one used by the widget. Android lifecycle callbacks pass through the shared processBA, which
 * raises named events such as activity_create, activity_resume and activity_pause. Those events
 * run the static underscore methods, which all work on the instance held in mostCurrent. A search
 * first tries the platform geocoder, then falls back to the Google geocoding web service. The
 * chosen result gets its time zone from the GeoNames service, then goes through the edit dialog
 * and is saved through storage. Search results and the chosen city are kept in static fields that
 * these steps share, so _citylist and _selectedcity must be set before the next step reads them.
 */
package de.qualalor.weather2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.SaxParser;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.samples.statemanager.statemanager;

import de.qualalor.locale.AHLocale;
import de.qualalor.locale.AHTimezone;
import de.qualalor.objects.appcompat.ACActionBar;
import de.qualalor.objects.appcompat.ACEditTextWrapper;
import de.qualalor.objects.appcompat.ACMenuItemWrapper;
import de.qualalor.objects.appcompat.ACMenuWrapper;
import de.qualalor.objects.appcompat.ACSearchViewWrapper;
import de.qualalor.objects.appcompat.ACSwitchCompatWrapper;
import de.qualalor.objects.appcompat.ACToolbarLightWrapper;
import de.qualalor.objects.appcompat.AppCompatBase;
import de.qualalor.objects.floatingactionbutton.FloatingActionButtonWrapper;
import de.qualalor.scrolldialog.ScrollDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import uk.co.martinpearman.b4a.location.AddressWrapper;
import uk.co.martinpearman.b4a.location.GeocoderWrapper;

/**
 * Activity whose UI logic lives in static methods named after event subs; the instance methods
 * only forward platform callbacks to processBA.
 */
public class locationlist extends AppCompatActivity implements B4AActivity {
    /**
     * Starts false in onCreate and becomes true once WaitForLayout sees a non-zero layout width;
     * until then WaitForLayout keeps polling.
     */
    static boolean afterFirstLayout;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = true;
    /**
     * Instance the static event methods work on; set in onCreate and onResume and cleared in
     * onPause, so it is null while the activity is paused.
     */
    public static locationlist mostCurrent;
    /**
     * Weak link to an instance that was paused without finishing; the next onCreate finishes it,
     * so only one instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide event dispatcher, created by the first onCreate in the process and reused by
     * every later instance.
     */
    public static BA processBA;
    /**
     * True only until the first activity_create has been raised in this process; passed to that
     * sub as its first-time flag.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    /**
     * Search results as storage._city items, shared by the geocoder callback, the JSON parser and
     * _selectcity; reinitialized empty on each submitted query.
     */
    public static List _citylist = null;
    /**
     * City picked from the search results; _requesttimezone fills in its TimeZone and then opens
     * it in the edit dialog.
     */
    public static storage._city _selectedcity = null;
    public static SaxParser _saxparser = null;
    /**
     * Trimmed, lower-cased query kept so that geocoder retries and the web fallback search the
     * same text.
     */
    public static String _lastsearch = "";
    /**
     * Written by _saxparser_endelement while a time zone response is parsed, then copied into
     * _selectedcity.TimeZone.
     */
    public static String _timezoneid = "";
    public static RuntimePermissions _permissions = null;
    ActivityWrapper _activity;
    /**
     * Per-instance dispatcher tied to this activity's layout, created in afterFirstLayout; the UI
     * helpers below take it as their context.
     */
    BA activityBA;
    BALayout layout;
    /**
     * Menu entries registered through addMenuItem, turned into real menu items in
     * onCreateOptionsMenu.
     */
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Caches whether an activity_keypress sub exists, so the lookup runs at most once per
     * instance; onKeyUpSubExist does the same for activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public ACSearchViewWrapper _searchview = null;
    public ACMenuItemWrapper _searchmenuitem = null;
    public ListViewWrapper _lvcities = null;
    public ACEditTextWrapper _taltitude = null;
    public ACEditTextWrapper _tcountryname = null;
    public ACEditTextWrapper _tdisplayname = null;
    public ACEditTextWrapper _tlatitude = null;
    public ACEditTextWrapper _tlongitude = null;
    public ACEditTextWrapper _tname = null;
    public PanelWrapper _pnlmain = null;
    public LabelWrapper _laltitude = null;
    public LabelWrapper _lcountryname = null;
    public LabelWrapper _ldisplayname = null;
    public LabelWrapper _llatitude = null;
    public LabelWrapper _llongitude = null;
    public LabelWrapper _lname = null;
    public LabelWrapper _ltimezone = null;
    public SpinnerWrapper _sptimezone = null;
    public ACSwitchCompatWrapper _cbautolocation = null;
    public FloatingActionButtonWrapper _fab = null;
    public ACToolbarLightWrapper _toolbar = null;
    public PanelWrapper _pcontent = null;
    public AppCompatBase _appcompat = null;
    public PanelWrapper _pheader = null;
    public statemanager _statemanager = null;
    public main _main = null;
    public starter _starter = null;
    public c _constants = null;
    public util _utils = null;
    public about _about = null;
    public weatherupdater _weatherupdater = null;
    public settings _settings = null;
    public widget4x1 _widget4x1 = null;
    public iconsets _iconsets = null;
    public dbutils _dbutils = null;
    public locsvc _locationservice = null;
    public uiutils _uiutils = null;
    public xmlviewex _xmlviewex = null;
    public widgetex _widgetex = null;
    public storage _storage = null;
    public httputils2service _httputils2service = null;

    @Override
    public void onCreate(Bundle bundle) {
        // Marks itself current at once, so the WaitForLayout poll started below acts on this
        // instance.
        super.onCreate(bundle);
        mostCurrent = this;
        // The first instance in the process builds the shared dispatcher and records the screen
        // density. A later instance instead finishes any earlier instance that is still alive.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "de.qualalor.weather2",
                    "de.qualalor.weather2.locationlist");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity activity = previousOne.get();
            if (activity != null && activity != this) {
                BA.LogInfo("Killing previous instance (locationlist).");
                activity.finish();
            }
        }
        // Held as paused until the first layout pass, so no resume event is raised before the
        // views exist.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Drops the reference to any earlier activity dispatcher; afterFirstLayout sets a new one.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // The starter helper receives waitForLayout. Only when it returns true is the 5 ms layout
        // poll scheduled here.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * Runs once the layout has real dimensions. It builds the activity dispatcher, raises globals
     * and activity_create, then resumes. If another instance became current meanwhile, this one
     * does nothing.
     */
    private void afterFirstLayout() {
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "de.qualalor.weather2", "de.qualalor.weather2.locationlist");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "de.qualalor.weather2.locationlist", processBA,
                        activityBA, _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // Process globals go first, then per-activity globals, then activity_create. The
            // create sub dereferences the view wrappers that globals creates, so this order must
            // hold.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (locationlist) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            isFirst = false;
            // mostCurrent is a static that other instances or callbacks can change, so it is
            // checked again before this instance is marked resumed.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (locationlist) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // Calls invalidateOptionsMenu through reflection, so the menu is rebuilt with
                // whatever activity_create set up.
                if (Build.VERSION.SDK_INT >= 11) {
                    try {
                        Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean handled = false;
        super.onCreateOptionsMenu(menu);
        try {
            // Enables the action bar home button through reflection only when a home-click sub
            // exists, which is the case here. Any failure is printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that handles the menu wins. Otherwise the registered items are added, and the
        // method returns false only when there are neither hook nor items.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            handled = true;
        } else if (menuItems != null) {
            for (B4AMenuItem item : menuItems) {
                MenuItem menuItem = menu.add(item.title);
                if (item.drawable != null) {
                    menuItem.setIcon(item.drawable);
                }
                if (Build.VERSION.SDK_INT >= 11) {
                    try {
                        if (item.addToBar) {
                            // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items flagged for the bar
                            // go there when space allows.
                            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Event names are lower-cased so that a click raises, for example, "search_click"
                // whatever the case of the registered name.
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The home/up arrow is turned into the activity_actionbarhomeclick event, which finishes
        // this screen.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Always returns true, so the menu is shown whatever the hook does.
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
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
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    public static Class<?> getObject() {
        return locationlist.class;
    }

    @Override
    public boolean onKeyDown(int kc, KeyEvent event) {
        boolean handled = true;
        if (!processBA.runHook("onkeydown", this, new Object[]{kc, event})) {
            if (onKeySubExist == null) {
                onKeySubExist = processBA.subExists("activity_keypress");
            }
            if (onKeySubExist) {
                // Key code 4 is KEYCODE_BACK. From API 18 on, back is handled in a posted runnable
                // and reported as consumed at once; the posted handler itself finishes the
                // activity if the sub declines the key.
                if (kc == 4 && Build.VERSION.SDK_INT >= 18) {
                    HandleKeyDelayed delayed = new HandleKeyDelayed();
                    delayed.kc = kc;
                    BA.handler.post(delayed);
                    return handled;
                }
                // Other keys are passed to the sub at once; a false result from runDirectly lets
                // the key fall through to super.
                if (new HandleKeyDelayed().runDirectly(kc)) {
                    return handled;
                }
            }
            handled = super.onKeyDown(kc, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        // Same pattern as onKeyDown. The activity_keyup sub's result decides: null or true
        // consumes the key, and only an explicit false passes it on.
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            handled = true;
        } else {
            if (onKeyUpSubExist == null) {
                onKeyUpSubExist = processBA.subExists("activity_keyup");
            }
            if (onKeyUpSubExist) {
                Boolean b = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
                if (b == null || b) {
                    return true;
                }
            }
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the newest one.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the current, fully created instance raises activity_pause. A stale instance pausing
        // after a newer one took over does nothing here.
        if (_activity != null && this == mostCurrent) {
            Msgbox.dismiss(true);
            // isFinishing tells the pause sub whether the user closed the screen or it is only
            // going to the background.
            BA.LogInfo("** Activity (locationlist) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            if (mostCurrent != null) {
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            }
            processBA.setActivityPaused(true);
            mostCurrent = null;
            // A paused but unfinished instance is remembered, so a new instance's onCreate can
            // finish it.
            if (!activityBA.activity.isFinishing()) {
                previousOne = new WeakReference<>(this);
            }
            Msgbox.isDismissing = false;
            processBA.runHook("onpause", this, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A destroyed instance must not be finished again by a later onCreate.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // Before the first layout activityBA is still null, and the resume event comes from
        // afterFirstLayout instead. Afterwards it is posted to run after the current message.
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The dispatcher gets the full result; the hook only receives the request and result
        // codes.
        processBA.onActivityResult(requestCode, resultCode, intent);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Raises one activity_permissionresult per permission. A grant result of 0 is
        // PackageManager.PERMISSION_GRANTED, so the second argument is true exactly when granted.
        for (int i = 0; i < permissions.length; i++) {
            Object[] args = {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }

    /**
     * Looks up the main class in the app's package by reflection and runs its process-global
     * setup. Any failure, including a missing class or method, is rethrown unchecked.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, null);
            return;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String _activity_actionbarhomeclick() throws Exception {
        // The up arrow simply closes this screen; the caller's activity becomes visible again.
        mostCurrent._activity.Finish();
        return "";
    }

    public static String _activity_create(boolean _firsttime) throws Exception {
        // Storage is initialized before any layout is loaded, because later steps read cities and
        // settings through it.
        mostCurrent._storage._initstorage(mostCurrent.activityBA);
        mostCurrent._storage._initactivitystorage(mostCurrent.activityBA);
        // Loading the main layout binds the toolbar, content and header panels. The location list
        // layout is loaded into the content panel afterwards, which binds the list and the switch.
        mostCurrent._activity.LoadLayout("main", mostCurrent.activityBA);
        try {
            // If the toolbar cannot become the action bar, the error is recorded and logged, and
            // setup continues with the plain toolbar.
            mostCurrent._toolbar.SetAsActionBar(mostCurrent.activityBA);
        } catch (Exception e4) {
            processBA.setLastException(e4);
            Common.LogImpl("07012361", "Faulty Samsung ROM?", 0);
        }
        mostCurrent._toolbar.setTitle(BA.ObjectToCharSequence(mostCurrent._utils._translate(mostCurrent.activityBA, "Locations")));
        mostCurrent._toolbar.setElevation(0.0F);
        ACActionBar _ab = new ACActionBar();
        _ab.Initialize(mostCurrent.activityBA);
        _ab.setShowUpIndicator(true);
        mostCurrent._pcontent.LoadLayout("layLocationList.bal", mostCurrent.activityBA);
        mostCurrent._cbautolocation.setText(BA.ObjectToCharSequence(mostCurrent._utils._translate(mostCurrent.activityBA, "Auto location")));
        mostCurrent._fab.Initialize(mostCurrent.activityBA, "FAB");
        // Places a 56 dip button with a 32 dip margin from the right and bottom edges. On a screen
        // 360 dip wide its left edge sits at 360 - 32 - 56 = 272 dip.
        mostCurrent._activity.AddView(mostCurrent._fab.getObject(),
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(32) - Common.DipToCurrent(56),
                Common.PerYToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(32) - Common.DipToCurrent(56),
                Common.DipToCurrent(56), Common.DipToCurrent(56));
        mostCurrent._fab.setColor(mostCurrent._appcompat.GetThemeAttribute(mostCurrent.activityBA, "colorAccent"));
        // Attaching to the list lets the button react to list scrolling.
        mostCurrent._fab.AttachToListView(mostCurrent._lvcities.getObject());
        mostCurrent._fab.setIcon((Drawable) mostCurrent._uiutils._getdrawableresource(mostCurrent.activityBA, "ic_action_search"));
        // The search view is created here and only attached to a menu item in activity_createmenu,
        // so creation must run before the menu is built.
        mostCurrent._searchview.Initialize(mostCurrent.activityBA, "Search");
        mostCurrent._searchview.setQueryHint(BA.ObjectToCharSequence(mostCurrent._utils._translate(mostCurrent.activityBA, "Search for location")));
        mostCurrent._searchview.setIconifiedByDefault(true);
        mostCurrent._pheader.setColor(mostCurrent._appcompat.GetThemeAttribute(mostCurrent.activityBA, "colorPrimary"));
        mostCurrent._pheader.setElevation(Common.DipToCurrent(4));
        mostCurrent._lvcities.setColor(Colors.Transparent);
        mostCurrent._lvcities.setScrollingBackgroundColor(Colors.Transparent);
        // Fills the list as soon as the views exist; activity_resume fills it again.
        _refreshdisplay();
        return "";
    }

    public static String _activity_createmenu(ACMenuWrapper _menu) throws Exception {
        // Clears the menu first, so rebuilding it does not add a second search item.
        _menu.Clear();
        mostCurrent._searchmenuitem = _menu.Add2(mostCurrent._constants._ab_item_id_search_location, 1,
                BA.ObjectToCharSequence(mostCurrent._utils._translate(mostCurrent.activityBA, "Add location")),
                (Drawable) mostCurrent._uiutils._getdrawableresource(mostCurrent.activityBA, "ic_action_search"));
        mostCurrent._searchmenuitem.setSearchView(mostCurrent._searchview);
        // The item stays hidden; the search field is opened only through the floating button,
        // which expands it.
        mostCurrent._searchmenuitem.setVisible(false);
        return "";
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        // When the user leaves for good, the screen is finished and the widget service is started,
        // so the widget picks up location changes made here.
        if (_userclosed) {
            mostCurrent._activity.Finish();
            mostCurrent._utils._startwidgetservice(mostCurrent.activityBA);
        }
        return "";
    }

    public static String _activity_permissionresult(String _permission, boolean _result) throws Exception {
        // Only the fine location permission is handled; results for other permissions are ignored.
        if (_permission.equals("android.permission.ACCESS_FINE_LOCATION")) {
            mostCurrent._utils._logdebug(mostCurrent.activityBA, "Permission for fine location granted? " + BA.ObjectToString(_result));
            if (_result) {
                mostCurrent._utils._logdebug(mostCurrent.activityBA, "Start location service");
                Common.StartService(processBA, mostCurrent._locationservice.getObject());
                // Once granted, the location service is started and the current city is stored as
                // the current location.
                mostCurrent._storage._setcurrentlocation(mostCurrent.activityBA, mostCurrent._storage._getcurrentcity(mostCurrent.activityBA));
            } else {
                // On denial both the stored setting and the switch are reset, so they stay in step
                // with the missing permission.
                mostCurrent._starter._database._setlocationenabled(false);
                mostCurrent._cbautolocation.setChecked(false);
            }
        }
        return "";
    }

    public static String _activity_resume() throws Exception {
        // The switch mirrors the stored auto-location setting each time the screen becomes
        // visible.
        if (mostCurrent._starter._database._islocationenabled()) {
            mostCurrent._cbautolocation.setChecked(true);
        } else {
            mostCurrent._cbautolocation.setChecked(false);
        }
        _refreshdisplay();
        return "";
    }

    public static String _addlocation() throws Exception {
        // Opens the edit dialog on a fresh, empty city; nothing is stored unless that dialog is
        // confirmed with valid data.
        mostCurrent._utils._logtrace(mostCurrent.activityBA, "LocationList.AddLocation");
        storage._city _c = new storage._city();
        _c.Initialize();
        _editcity(_c);
        return "";
    }

    public static String _cbautolocation_checkedchange(boolean _checked) throws Exception {
        // The setting is stored before asking for permission. The outcome of the request arrives
        // later through activity_permissionresult.
        mostCurrent._starter._database._setlocationenabled(_checked);
        if (_checked) {
            _permissions.CheckAndRequest(processBA, "android.permission.ACCESS_FINE_LOCATION");
        } else {
            mostCurrent._utils._logdebug(mostCurrent.activityBA, "Stop location service");
            Common.StopService(processBA, mostCurrent._locationservice.getObject());
        }
        // Redraws because location-based entries are shown only while auto-location is enabled.
        _refreshdisplay();
        return "";
    }

    public static boolean _iscityvalid(storage._city _c) throws Exception {
        // A city counts as valid only when it exists, is initialized, and has a non-empty Name and
        // DisplayName. Coordinates are not checked, so a city at 0/0 passes.
        return _c != null && _c.IsInitialized && !_c.DisplayName.equals("") && !_c.Name.equals("");
    }

    /**
     * Shows a blocking dialog with the city's fields and writes them back into _c on OK. Longitude
     * and latitude can't be edited. On success the city is saved, and becomes the current city and
     * the widget city when none is set. The dialog reopens while the entered data is invalid.
     */
    public static String _editcity(storage._city _c) throws Exception {
        mostCurrent._utils._logtrace(mostCurrent.activityBA, "CityList.EditCity");
        ScrollDialog _diag = new ScrollDialog();
        PanelWrapper _p = new PanelWrapper();
        _p.Initialize(mostCurrent.activityBA, "");
        _p.setColor(Colors.Black);
        // The panel is 85% of the screen width and 600 dip tall inside a scrolling dialog, so the
        // longer field list still fits on small screens.
        _diag.AddView(_p.getObject(), Common.PerXToCurrent(85.0F, mostCurrent.activityBA), Common.DipToCurrent(600));
        _p.LoadLayout("layLocationEditDlg", mostCurrent.activityBA);
        // Plain EditText that supplies the default text color and size for the dialog fields
        EditTextWrapper _tx = new EditTextWrapper();
        _tx.Initialize(mostCurrent.activityBA, "");
        // The labels are translated on each call, so the dialog follows the current language.
        mostCurrent._lname.setText(BA.ObjectToCharSequence(mostCurrent._utils._translate(mostCurrent.activityBA, "Location name") + ":"));
        mostCurrent._ldisplayname.setText(BA.ObjectToCharSequence(mostCurrent._utils._translate(mostCurrent.activityBA, "Display name") + ":"));
        mostCurrent._lcountryname.setText(BA.ObjectToCharSequence(mostCurrent._utils._translate(mostCurrent.activityBA, "Country name") + ":"));
        mostCurrent._ltimezone.setText(BA.ObjectToCharSequence(mostCurrent._utils._translate(mostCurrent.activityBA, "Time Zone") + ":"));
        mostCurrent._llatitude.setText(BA.ObjectToCharSequence(mostCurrent._utils._translate(mostCurrent.activityBA, "Latitude") + ":"));
        mostCurrent._llongitude.setText(BA.ObjectToCharSequence(mostCurrent._utils._translate(mostCurrent.activityBA, "Longitude") + ":"));
        mostCurrent._laltitude.setText(BA.ObjectToCharSequence(mostCurrent._utils._translate(mostCurrent.activityBA, "Altitude") + ":"));
        mostCurrent._tname.setText(BA.ObjectToCharSequence(_c.Name));
        mostCurrent._tname.setSingleLine(true);
        mostCurrent._tname.setTextColor(_tx.getTextColor());
        mostCurrent._tname.setTextSize(_tx.getTextSize());
        mostCurrent._tdisplayname.setText(BA.ObjectToCharSequence(_c.DisplayName));
        mostCurrent._tdisplayname.setSingleLine(true);
        mostCurrent._tdisplayname.setTextColor(_tx.getTextColor());
        mostCurrent._tdisplayname.setTextSize(_tx.getTextSize());
        mostCurrent._tcountryname.setText(BA.ObjectToCharSequence(_c.CountryName));
        mostCurrent._tcountryname.setSingleLine(true);
        mostCurrent._tcountryname.setTextColor(_tx.getTextColor());
        mostCurrent._tcountryname.setTextSize(_tx.getTextSize());
        mostCurrent._tlongitude.setText(BA.ObjectToCharSequence(Double.valueOf(_c.Longitude)));
        mostCurrent._tlongitude.setSingleLine(true);
        mostCurrent._tlongitude.setTextColor(_tx.getTextColor());
        mostCurrent._tlongitude.setTextSize(_tx.getTextSize());
        // Coordinates are display-only; they come from the search result and are written back
        // unchanged on OK.
        mostCurrent._tlongitude.setEnabled(false);
        mostCurrent._tlatitude.setText(BA.ObjectToCharSequence(Double.valueOf(_c.Latitude)));
        mostCurrent._tlatitude.setSingleLine(true);
        mostCurrent._tlatitude.setTextColor(_tx.getTextColor());
        mostCurrent._tlatitude.setTextSize(_tx.getTextSize());
        mostCurrent._tlatitude.setEnabled(false);
        mostCurrent._taltitude.setText(BA.ObjectToCharSequence(Integer.valueOf(_c.Altitude)));
        mostCurrent._taltitude.setSingleLine(true);
        mostCurrent._taltitude.setTextColor(_tx.getTextColor());
        mostCurrent._taltitude.setTextSize(_tx.getTextSize());
        AHTimezone _atz = new AHTimezone();
        // A stored zone id selects that zone. An empty id leaves the choice to
        // AHTimezone.Initialize without an argument.
        if (!_c.TimeZone.equals("")) {
            _atz.Initialize2(_c.TimeZone);
        } else {
            _atz.Initialize();
        }
        mostCurrent._sptimezone.AddAll(_atz.getAvailableIds());
        // The spinner is filled with every available zone id, and the entry equal to the chosen
        // zone's id is selected.
        mostCurrent._sptimezone.setSelectedIndex(mostCurrent._sptimezone.IndexOf(_atz.getID()));
        mostCurrent._sptimezone.setTextColor(Colors.White);
        mostCurrent._sptimezone.setDropdownBackgroundColor(Colors.DarkGray);
        mostCurrent._sptimezone.setDropdownTextColor(Colors.White);
        boolean _showdialog = true;
        // Show the dialog again until the entered location is valid or the dialog is cancelled
        while (_showdialog) {
            // Show blocks until a button is pressed and returns the dialog response; only the
            // positive button saves anything.
            int _result = _diag.Show(mostCurrent._utils._translate(mostCurrent.activityBA, "Edit location"),
                    mostCurrent._utils._translate(mostCurrent.activityBA, mostCurrent._constants._text_ok),
                    mostCurrent._utils._translate(mostCurrent.activityBA, mostCurrent._constants._text_cancel), "",
                    mostCurrent.activityBA, (Bitmap) Common.Null);
            if (_result == DialogResponse.POSITIVE) {
                _c.Name = mostCurrent._tname.getText();
                _c.DisplayName = mostCurrent._tdisplayname.getText();
                _c.CountryName = mostCurrent._tcountryname.getText();
                // An empty coordinate or altitude field is first set to 0, so parsing gets a
                // number. Text that is not a number makes parseDouble throw, which leaves
                // _editcity.
                if (mostCurrent._tlongitude.getText().equals("")) {
                    mostCurrent._tlongitude.setText(BA.ObjectToCharSequence(Double.valueOf(0.0)));
                }
                _c.Longitude = Double.parseDouble(mostCurrent._tlongitude.getText());
                if (mostCurrent._tlatitude.getText().equals("")) {
                    mostCurrent._tlatitude.setText(BA.ObjectToCharSequence(Double.valueOf(0.0)));
                }
                _c.Latitude = Double.parseDouble(mostCurrent._tlatitude.getText());
                if (mostCurrent._taltitude.getText().equals("")) {
                    mostCurrent._taltitude.setText(BA.ObjectToCharSequence(Integer.valueOf(0)));
                }
                // Altitude is parsed as a double and cut to int, so "123.7" is stored as 123.
                _c.Altitude = (int) Double.parseDouble(mostCurrent._taltitude.getText());
                // Every city confirmed here is marked enabled, and its zone is taken from the
                // spinner.
                _c.Enabled = true;
                _c.TimeZone = mostCurrent._sptimezone.getSelectedItem();
                // If invalid, _showdialog stays true and the loop shows the dialog again with the
                // typed values still in place.
                if (_iscityvalid(_c)) {
                    // The saved city that saveCity returns replaces _c, so the current and widget
                    // settings below use its Id.
                    _c = mostCurrent._storage.saveCity(mostCurrent.activityBA, _c);
                    // The first saved city becomes the current one when no initialized current
                    // city exists.
                    if (mostCurrent._storage.currentCity == null || Common.Not(mostCurrent._storage.currentCity.IsInitialized)) {
                        mostCurrent._storage._setcurrentcity(mostCurrent.activityBA, _c);
                    }
                    // Likewise, a city saved while no widget city is set becomes the widget city,
                    // chosen by its Id as text.
                    if (mostCurrent._storage._getwidgetcity(mostCurrent.activityBA) == null) {
                        mostCurrent._storage.setWidgetCity(mostCurrent.activityBA, BA.NumberToString(_c.Id));
                    }
                    _showdialog = false;
                }
            } else {
                _showdialog = false;
            }
        }
        return "";
    }

    public static String _fab_click() throws Exception {
        // Expands the search view and its menu item, so the user can type a query.
        mostCurrent._searchview.setIconfied(false);
        mostCurrent._searchmenuitem.setItemCollapsed(false);
        return "";
    }

    public static String _geocoder_geocodedone(AddressWrapper[] _addresses, Object _tag) throws Exception {
        // Handles each geocoder answer. The tag counts attempts: a query starts with tag 1, and
        // empty answers repeat the search with tags 2 to 5, so up to five attempts run before the
        // web service is tried.
        mostCurrent._utils._logtrace(mostCurrent.activityBA, "LocationList.GeoCoder_GeocodeDone");
        // Nothing found yet: search again, counting the attempts in the tag
        if (_addresses.length == 0 && BA.ObjectToNumber(_tag) < 5.0) {
            GeocoderWrapper _geocode = new GeocoderWrapper();
            _geocode.Initialize(processBA, "GeoCoder");
            // Example: an empty answer with tag 3 starts a new search for _lastsearch with tag 4
            // and up to 5 results.
            _geocode.GetFromLocationName(processBA, _lastsearch, 5, BA.ObjectToNumber(_tag) + 1.0);
        } else {
            if (_addresses.length > 0) {
                // Non-empty answers replace the list; otherwise it keeps the empty list set when
                // the query was submitted.
                _citylist = _convertaddresses(_addresses);
            }
            // The progress dialog is hidden only here. On the fallback path the web request's own
            // job handling hides it.
            if (_citylist.getSize() > 0) {
                Common.ProgressDialogHide();
                _selectcity(_citylist);
            } else {
                // After five empty geocoder answers, the same text is sent to the Google geocoding
                // web service.
                _requestlocationfrommaps(_lastsearch);
            }
        }
        return "";
    }

    public static List _convertaddresses(AddressWrapper[] _addresses) throws Exception {
        // Turns geocoder addresses into cities, skipping any address that lacks latitude or
        // longitude, so the result can be shorter than the input.
        List _list1 = new List();
        _list1.Initialize();
        int limit = _addresses.length - 1;
        for (int _i = 0; _i <= limit; _i++) {
            if (_addresses[_i].HasLatitude() && _addresses[_i].HasLongitude()) {
                storage._city _c1 = new storage._city();
                _c1.Initialize();
                _c1.Latitude = _addresses[_i].getLatitude();
                _c1.Longitude = _addresses[_i].getLongitude();
                if (_addresses[_i].getLocality() != null) {
                    _c1.Name = _addresses[_i].getLocality();
                }
                // The display name is the feature name, or else the first address line when there
                // are any lines.
                if (_addresses[_i].getFeatureName() != null) {
                    _c1.DisplayName = _addresses[_i].getFeatureName();
                } else if (_addresses[_i].getAddressLines() != null && _addresses[_i].getAddressLines().getSize() > 0) {
                    _c1.DisplayName = BA.ObjectToString(_addresses[_i].getAddressLines().Get(0));
                }
                // Example: feature "Tower Bridge" with locality "London" gives the name "Tower
                // Bridge, London". If the locality equals the feature name or Name is still empty,
                // the name is just the display name.
                if (!_c1.Name.equals(_c1.DisplayName) && !_c1.Name.equals("")) {
                    _c1.Name = _c1.DisplayName + ", " + _c1.Name;
                } else {
                    _c1.Name = _c1.DisplayName;
                }
                if (_addresses[_i].getCountryName() != null) {
                    _c1.CountryName = _addresses[_i].getCountryName();
                }
                _list1.Add(_c1);
            }
        }
        return _list1;
    }

    public static String _globals() throws Exception {
        // Creates fresh view wrappers for each new activity instance; layout loading then binds
        // them to the views whose names match.
        mostCurrent._searchview = new ACSearchViewWrapper();
        mostCurrent._searchmenuitem = new ACMenuItemWrapper();
        mostCurrent._lvcities = new ListViewWrapper();
        mostCurrent._taltitude = new ACEditTextWrapper();
        mostCurrent._tcountryname = new ACEditTextWrapper();
        mostCurrent._tdisplayname = new ACEditTextWrapper();
        mostCurrent._tlatitude = new ACEditTextWrapper();
        mostCurrent._tlongitude = new ACEditTextWrapper();
        mostCurrent._tname = new ACEditTextWrapper();
        mostCurrent._pnlmain = new PanelWrapper();
        mostCurrent._laltitude = new LabelWrapper();
        mostCurrent._lcountryname = new LabelWrapper();
        mostCurrent._ldisplayname = new LabelWrapper();
        mostCurrent._llatitude = new LabelWrapper();
        mostCurrent._llongitude = new LabelWrapper();
        mostCurrent._lname = new LabelWrapper();
        mostCurrent._ltimezone = new LabelWrapper();
        mostCurrent._sptimezone = new SpinnerWrapper();
        mostCurrent._cbautolocation = new ACSwitchCompatWrapper();
        mostCurrent._fab = new FloatingActionButtonWrapper();
        mostCurrent._toolbar = new ACToolbarLightWrapper();
        mostCurrent._pcontent = new PanelWrapper();
        mostCurrent._appcompat = new AppCompatBase();
        mostCurrent._pheader = new PanelWrapper();
        return "";
    }

    public static String _lvcities_itemclick(int _index, storage._city _value) throws Exception {
        // Choosing a row makes that city current, asks the main screen to refresh, and closes this
        // screen.
        mostCurrent._utils._logtrace(mostCurrent.activityBA, "LocationList.lvCities_ItemClick");
        mostCurrent._storage._setcurrentcity(mostCurrent.activityBA, _value);
        // The call is queued, so the main screen refreshes once it is active again, after this
        // screen has finished.
        Common.CallSubDelayed(processBA, "Main", "SwipeToRefresh_Refresh");
        mostCurrent._activity.Finish();
        return "";
    }

    /**
     * Offers actions by index: 0 edit, 1 delete, 2 use for widget. Location-based cities only
     * offer the widget action, because they are not edited by hand. The list is redrawn afterwards
     * whatever was chosen.
     */
    public static String _lvcities_itemlongclick(int _index, storage._city _c) throws Exception {
        int _ret = 2;
        mostCurrent._utils._logtrace(mostCurrent.activityBA, "LocationList.lvCities_ItemLongClick");
        if (_c.LocationBased) {
            int _choice = Common.InputList(
                    Common.ArrayToList(new String[]{mostCurrent._utils._translate(mostCurrent.activityBA, "Use for Widget")}),
                    BA.ObjectToCharSequence(mostCurrent._utils._translate(mostCurrent.activityBA, "Select action")), -1,
                    mostCurrent.activityBA);
            // The only entry here is "Use for Widget", which is action 2
            if (_choice != 0) {
                // Any result other than 0, such as a cancel response, replaces 2 and is then
                // matched by the switch below.
                _ret = _choice;
            }
        } else {
            _ret = Common.InputList(
                    Common.ArrayToList(new String[]{mostCurrent._utils._translate(mostCurrent.activityBA, "Edit"),
                            mostCurrent._utils._translate(mostCurrent.activityBA, "Delete"),
                            mostCurrent._utils._translate(mostCurrent.activityBA, "Use for Widget")}),
                    BA.ObjectToCharSequence(mostCurrent._utils._translate(mostCurrent.activityBA, "Select action")), -1,
                    mostCurrent.activityBA);
        }
        switch (_ret) {
            case 0: {
                mostCurrent._utils._logdebug(mostCurrent.activityBA, "Edit");
                _editcity(_c);
                break;
            }
            case 1: {
                mostCurrent._utils._logdebug(mostCurrent.activityBA, "Delete");
                // Deletion asks for confirmation first; the city's name is inserted into the
                // translated question in place of {1}.
                if (Common.Msgbox2(
                        BA.ObjectToCharSequence(mostCurrent._utils._translatewithlist(mostCurrent.activityBA,
                                "Are you sure to delete the location {1}?",
                                Common.ArrayToList(new String[]{_c.DisplayName}))),
                        BA.ObjectToCharSequence(mostCurrent._utils._translate(mostCurrent.activityBA, "Delete location")),
                        mostCurrent._utils._translate(mostCurrent.activityBA, mostCurrent._constants._text_yes), "",
                        mostCurrent._utils._translate(mostCurrent.activityBA, mostCurrent._constants._text_no),
                        (Bitmap) Common.Null, mostCurrent.activityBA) == DialogResponse.POSITIVE) {
                    // Deletes by Id as text; a declined confirmation leaves the city untouched.
                    mostCurrent._storage.deleteCity(mostCurrent.activityBA, BA.NumberToString(_c.Id));
                }
                break;
            }
            case 2: {
                mostCurrent._utils._logdebug(mostCurrent.activityBA, "Set Widget");
                mostCurrent._storage.setWidgetCity(mostCurrent.activityBA, BA.NumberToString(_c.Id));
                // The widget service is started at once, so the widget switches to the new city
                // without waiting.
                mostCurrent._utils._startwidgetservice(mostCurrent.activityBA);
                break;
            }
            default:
                break;
        }
        _refreshdisplay();
        return "";
    }

    /**
     * Reads a Google geocoding JSON reply into _citylist. A status other than "OK" leaves it as an
     * empty list, which _selectcity reports as not found. The wrapper objects are rebound with
     * setObject for each result instead of being created anew.
     */
    public static String _parsejsonlocation(String _rawjson) throws Exception {
        mostCurrent._utils._logtrace(mostCurrent.activityBA, "LocationList.ParseJSONLocation");
        List _list1 = new List();
        _list1.Initialize();
        JSONParser _jsonparser = new JSONParser();
        Map _map1 = new Map();
        _jsonparser.Initialize(_rawjson);
        // Only the first JSON object is read; the reply is expected to be a single object holding
        // status and results.
        _map1 = _jsonparser.NextObject();
        List _l4 = new List();
        List _l3 = new List();
        List _l2 = new List();
        Map _m5 = new Map();
        Map _m4 = new Map();
        if (_map1.Get("status").equals("OK")) {
            _l2.setObject((java.util.List) _map1.Get("results"));
            int limit23 = _l2.getSize() - 1;
            for (int _i = 0; _i <= limit23; _i++) {
                storage._city _c = new storage._city();
                _c.Initialize();
                _m4.setObject((Map.MyMap) _l2.Get(_i));
                _l3.setObject((java.util.List) _m4.Get("address_components"));
                int limit35 = _l3.getSize() - 1;
                for (int _j = 0; _j <= limit35; _j++) {
                    _m5.setObject((Map.MyMap) _l3.Get(_j));
                    // The first address component's long name becomes the display name.
                    if (_j == 0) {
                        _c.DisplayName = BA.ObjectToString(_m5.Get("long_name"));
                    }
                    _l4.setObject((java.util.List) _m5.Get("types"));
                    int limit37 = _l4.getSize() - 1;
                    for (int _k = 0; _k <= limit37; _k++) {
                        // A component can carry several types; one typed "locality" sets the name
                        // and one typed "country" sets the country. When several match, the last
                        // one wins.
                        if (_l4.Get(_k).equals("locality")) {
                            _c.Name = BA.ObjectToString(_m5.Get("long_name"));
                        }
                        if (_l4.Get(_k).equals("country")) {
                            _c.CountryName = BA.ObjectToString(_m5.Get("long_name"));
                        }
                    }
                }
                // Same naming rule as for geocoder addresses: "DisplayName, Name" when they differ
                // and Name is not empty, else DisplayName alone.
                if (!_c.Name.equals(_c.DisplayName) && !_c.Name.equals("")) {
                    _c.Name = _c.DisplayName + ", " + _c.Name;
                } else {
                    _c.Name = _c.DisplayName;
                }
                // Coordinates come from results[i].geometry.location.lat and lng. The time zone is
                // left unset; _requesttimezone fills it later.
                _m5.setObject((Map.MyMap) _m4.Get("geometry"));
                _m5.setObject((Map.MyMap) _m5.Get("location"));
                _c.Latitude = BA.ObjectToNumber(_m5.Get("lat"));
                _c.Longitude = BA.ObjectToNumber(_m5.Get("lng"));
                _list1.Add(_c);
            }
        }
        // Assigned at the end, so _citylist holds only the results of the latest reply.
        _citylist = _list1;
        return "";
    }

    public static String _process_globals() throws Exception {
        // Sets up the process-wide state once; it survives activity instances, so a new screen
        // sees the last search results and parser.
        _citylist = new List();
        _selectedcity = new storage._city();
        _saxparser = new SaxParser();
        _lastsearch = "";
        _timezoneid = "";
        _permissions = new RuntimePermissions();
        return "";
    }

    public static String _refreshdisplay() throws Exception {
        // Rebuilds the list from the database on each call. Each row shows the name, marked when
        // it is the widget city, above "DisplayName (Country) TimeZone". The city object is stored
        // as the row value and handed back by the click events.
        mostCurrent._utils._logtrace(mostCurrent.activityBA, "LocationList.RefreshDisplay");
        Map _cities = new Map();
        _cities = mostCurrent._starter._database._listcities(true);
        mostCurrent._lvcities.Clear();
        int limit11 = _cities.getSize() - 1;
        for (int _i = 0; _i <= limit11; _i++) {
            storage._city _c1 = new storage._city();
            storage._city _c = new storage._city();
            _c = (storage._city) _cities.GetValueAt(_i);
            storage._city _widgetcity = mostCurrent._storage._getwidgetcity(mostCurrent.activityBA);
            // Cities are matched to the widget city by Id; with no widget city, no row is marked.
            boolean _iswidget = _widgetcity != null && _widgetcity.Id == _c.Id;
            String _name = "";
            if (_iswidget) {
                // Example: a widget city named "Berlin" is shown as "Berlin (Widget)".
                _name = " (" + mostCurrent._utils._translate(mostCurrent.activityBA, "Widget") + ")";
            }
            // Location-based cities are hidden while auto-location is off and shown again when it
            // is turned on.
            if (Common.Not(mostCurrent._starter._database._islocationenabled()) && _c.LocationBased) {
                mostCurrent._utils._logdebug(mostCurrent.activityBA, "Skip autolocation city");
            } else {
                mostCurrent._lvcities.AddTwoLines2(BA.ObjectToCharSequence(_c.Name + _name),
                        BA.ObjectToCharSequence(_c.DisplayName + " (" + _c.CountryName + ") " + _c.TimeZone), _c);
            }
        }
        return "";
    }

    public static void _requestlocationfrommaps(String _search) throws Exception {
        // Starts the web lookup as a resumable sub. The call returns once the request is sent; the
        // rest runs when the reply arrives.
        ResumableSub_RequestLocationFromMaps rsub = new ResumableSub_RequestLocationFromMaps(null, _search);
        rsub.resume(processBA, null);
    }

    /**
     * Has an empty body; replies reach the two resumable subs through their WaitFor on "jobdone"
     * instead.
     */
    public static void _jobdone(httpjob _job) throws Exception {
    }

    public static void _requesttimezone(storage._city _city) throws Exception {
        // Starts the time zone lookup for _city. When done, it opens _selectedcity in the edit
        // dialog, so callers set _selectedcity to the same city first.
        ResumableSub_RequestTimeZone rsub = new ResumableSub_RequestTimeZone(null, _city);
        rsub.resume(processBA, null);
    }

    public static String _saxparser_endelement(String _uri, String _name, StringBuilderWrapper _text) throws Exception {
        // Takes the text of a timezoneId element only when it lies inside both a geonames and a
        // timezone element; other elements are ignored.
        if (_saxparser.Parents.IndexOf("geonames") > -1
                && _saxparser.Parents.IndexOf("timezone") > -1
                && _name.equals("timezoneId")) {
            _timezoneid = BA.ObjectToString(_text);
        }
        return "";
    }

    public static String _search_querysubmitted(String _query) throws Exception {
        // Runs when a search is submitted. It collapses the search UI, and without a network
        // connection only shows an error; otherwise it starts the first geocoder attempt.
        mostCurrent._utils._logtrace(mostCurrent.activityBA, "LocationList.QuerySubmitted");
        // The query is trimmed and lower-cased before use: "  Paris " becomes "paris".
        String _searchfor = _query.trim().toLowerCase();
        mostCurrent._searchview.setIconfied(true);
        mostCurrent._searchmenuitem.setItemCollapsed(true);
        if (Common.Not(mostCurrent._utils._isnetworkconnected(mostCurrent.activityBA))) {
            Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._utils._translate(mostCurrent.activityBA, mostCurrent._constants._text_no_connection)),
                    BA.ObjectToCharSequence(mostCurrent._utils._translate(mostCurrent.activityBA, mostCurrent._constants._text_error)),
                    mostCurrent.activityBA);
        } else {
            Common.ProgressDialogShow2(mostCurrent.activityBA,
                    BA.ObjectToCharSequence(mostCurrent._utils._translate(mostCurrent.activityBA, "Searching for") + " " + _searchfor), false);
            // Stored before searching, so the geocoder callback and the web fallback use the same
            // text.
            _lastsearch = _searchfor;
            // Clears results from any earlier search, so an empty geocoder answer is not mixed
            // with old results.
            _citylist.Initialize();
            GeocoderWrapper _geocode = new GeocoderWrapper();
            _geocode.Initialize(processBA, "GeoCoder");
            // Asks for up to 5 results and passes tag 1, the first attempt that the callback
            // counts from.
            _geocode.GetFromLocationName(processBA, _searchfor, 5, 1);
        }
        return "";
    }

    public static String _selectcity(List _cities) throws Exception {
        // Acts on the number of results: none shows an error, one goes straight to the time zone
        // lookup, and more let the user choose first.
        mostCurrent._utils._logtrace(mostCurrent.activityBA, "Locationlist.SelectCity: " + BA.NumberToString(_cities.getSize()));
        // switchObjectToInt returns the position of the matching value: a size of 0 gives case 0,
        // a size of 1 gives case 1, and a size of 3 matches neither and falls to the default case.
        switch (BA.switchObjectToInt(_cities.getSize(), 0, 1)) {
            case 0: {
                mostCurrent._utils._logdebug(mostCurrent.activityBA, "Location not found");
                Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._utils._translate(mostCurrent.activityBA, "Location not found!")),
                        BA.ObjectToCharSequence(mostCurrent._utils._translate(mostCurrent.activityBA, mostCurrent._constants._text_error)),
                        mostCurrent.activityBA);
                break;
            }
            case 1: {
                mostCurrent._utils._logdebug(mostCurrent.activityBA, "Only one City -> CityEdit");
                _selectedcity = (storage._city) _cities.Get(0);
                _requesttimezone(_selectedcity);
                break;
            }
            default: {
                mostCurrent._utils._logdebug(mostCurrent.activityBA, "Show city List");
                List _options = new List();
                _options.Initialize();
                int limit19 = _cities.getSize() - 1;
                for (int _i = 0; _i <= limit19; _i++) {
                    storage._city _city2 = new storage._city();
                    _city2 = (storage._city) _cities.Get(_i);
                    // Each option shows the name with the country on a second line, for example
                    // "Paris\n(France)"; its index matches the city's index in the list.
                    _options.Add(_city2.Name + "\n(" + _city2.CountryName + ")");
                }
                int _ret = Common.InputList(_options,
                        BA.ObjectToCharSequence(mostCurrent._utils._translate(mostCurrent.activityBA, "Select your location")), -1,
                        mostCurrent.activityBA);
                // Cancelling stops here, so nothing is looked up or edited.
                if (_ret == DialogResponse.CANCEL) {
                    mostCurrent._utils._logdebug(mostCurrent.activityBA, "Cancel selected");
                    break;
                }
                storage._city _c = new storage._city();
                // The picked index is used directly on the same list the options were built from.
                _c = (storage._city) _cities.Get(_ret);
                _selectedcity = _c;
                mostCurrent._utils._logdebug(mostCurrent.activityBA, "City " + BA.NumberToString(_selectedcity.Id) + " selected");
                _requesttimezone(_selectedcity);
                break;
            }
        }
        return "";
    }

    public static String _toolbar_menuitemclicked(ACMenuItemWrapper _menuitem) throws Exception {
        // Only the add-location item is handled: a match gives case 0, which opens an empty edit
        // dialog and then redraws the list.
        switch (BA.switchObjectToInt(_menuitem.getId(), mostCurrent._constants._ab_item_id_add_location)) {
            case 0: {
                _addlocation();
                _refreshdisplay();
                break;
            }
            default:
                break;
        }
        return "";
    }

    public boolean _onCreateOptionsMenu(Menu menu) {
        // Raises activity_createmenu with the menu wrapped for the AppCompat helpers when that sub
        // exists, and returns false when it does not.
        boolean handled = true;
        if (processBA.subExists("activity_createmenu")) {
            processBA.raiseEvent2(null, true, "activity_createmenu", false, new ACMenuWrapper(menu));
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Resumable state machine that fetches the city's time zone from the GeoNames service, parses
     * the XML reply, then opens the edit dialog.
     */
    public static class ResumableSub_RequestTimeZone extends BA.ResumableSub {
        httpjob _job = null;
        locationlist parent;
        /**
         * City whose coordinates are sent; the result is written to _selectedcity, not to this
         * field.
         */
        storage._city _pcity;

        public ResumableSub_RequestTimeZone(locationlist parent, storage._city _pcity) {
            this.parent = parent;
            this._pcity = _pcity;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // Order of states: 0 sends the request and waits; 7 takes the finished job, hides the
            // progress dialog and yields once; 8 leads to 1. State 1 goes to 3 on success and to 5
            // on failure, then both go to 6, which opens the dialog and ends at -1. A break inside
            // the switch returns until the next resume.
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0: {
                        state = 1;
                        _job = new httpjob();
                        Common.ProgressDialogShow(mostCurrent.activityBA,
                                BA.ObjectToCharSequence(mostCurrent._utils._translate(mostCurrent.activityBA,
                                        "Getting TimeZone data for") + " " + _pcity.Name));
                        _job._initialize(processBA, "TZRequest", locationlist.getObject());
                        // The query values are given as key/value pairs: lat, lng and the account
                        // name the service requires.
                        _job._download2("https://api.geonames.org/timezone",
                                new String[]{"lat", BA.NumberToString(_pcity.Latitude), "lng",
                                        BA.NumberToString(_pcity.Longitude), "username", "GEONAMES_USERNAME"});
                        // Registers this sub to resume with the job as result[0] when "jobdone" is
                        // raised; state 7 is set before returning, so the resume lands there.
                        Common.WaitFor("jobdone", processBA, this, _job);
                        state = 7;
                        break;
                    }
                    case 1:
                        state = 6;
                        if (_job._success) {
                            state = 3;
                            continue;
                        }
                        state = 5;
                        continue;
                    // Parsing is synchronous, so _timezoneid has been set by the end-element
                    // handler before it is copied.
                    case 3: {
                        state = 6;
                        _saxparser.Initialize(processBA);
                        _saxparser.Parse(_job._getinputstream().getObject(), "SaxParser");
                        mostCurrent._utils._logdebug(mostCurrent.activityBA, "Parsed Timezone: " + _timezoneid);
                        _selectedcity.TimeZone = _timezoneid;
                        continue;
                    }
                    // On failure the stored id is cleared, and the city keeps whatever TimeZone it
                    // had; the dialog still opens.
                    case 5: {
                        state = 6;
                        _timezoneid = "";
                        continue;
                    }
                    // Reached after both success and failure, so the user always gets the edit
                    // dialog and the job is always released.
                    case 6: {
                        state = -1;
                        _editcity(_selectedcity);
                        _refreshdisplay();
                        _job._release();
                        continue;
                    }
                    case 7:
                        state = 1;
                        _job = (httpjob) result[0];
                        Common.ProgressDialogHide();
                        // Sleep with 0 ms returns control once and resumes in state 8, which
                        // rejoins the result check in state 1.
                        Common.Sleep(mostCurrent.activityBA, this, 0);
                        state = 8;
                        break;
                    case 8:
                        state = 1;
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Resumable state machine that sends the query to the Google geocoding web service when the
     * geocoder found nothing, parses the reply and passes the results to _selectcity.
     */
    public static class ResumableSub_RequestLocationFromMaps extends BA.ResumableSub {
        httpjob _job = null;
        AHLocale _locale = null;
        locationlist parent;
        String _psearch;

        public ResumableSub_RequestLocationFromMaps(locationlist parent, String _psearch) {
            this.parent = parent;
            this._psearch = _psearch;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0: {
                        state = 1;
                        _job = new httpjob();
                        _locale = new AHLocale();
                        _locale.Initialize();
                        _job._initialize(processBA, "MapSearch", locationlist.getObject());
                        // The reply is requested in the device's language, so the names match the
                        // user's locale.
                        _job._download2("https://maps.google.com/maps/api/geocode/json",
                                new String[]{"address", _psearch, "sensor", "false", "language", _locale.getLanguage()});
                        Common.WaitFor("jobdone", processBA, this, _job);
                        state = 7;
                        break;
                    }
                    case 1:
                        state = 6;
                        if (_job._success) {
                            state = 3;
                            continue;
                        }
                        state = 5;
                        continue;
                    // Parsing fills _citylist, which _selectcity then reads; with no results that
                    // shows the not-found message.
                    case 3: {
                        state = 6;
                        _parsejsonlocation(_job._getstring());
                        _selectcity(_citylist);
                        continue;
                    }
                    // A failed request shows the same not-found message that an empty result
                    // gives.
                    case 5: {
                        state = 6;
                        Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._utils._translate(mostCurrent.activityBA, "Location not found!")),
                                BA.ObjectToCharSequence(mostCurrent._utils._translate(mostCurrent.activityBA, mostCurrent._constants._text_error)),
                                mostCurrent.activityBA);
                        continue;
                    }
                    // Both the success and the failure path end here, so the job is released once.
                    case 6: {
                        state = -1;
                        _job._release();
                        continue;
                    }
                    case 7:
                        state = 1;
                        _job = (httpjob) result[0];
                        Common.ProgressDialogHide();
                        // Same single yield as in the time zone sub; it resumes in state 8 and
                        // then checks the result in state 1.
                        Common.Sleep(mostCurrent.activityBA, this, 0);
                        state = 8;
                        break;
                    case 8:
                        state = 1;
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    private static class ResumeMessage implements Runnable {
        /**
         * Held weakly, so a queued resume does not keep a closed activity alive.
         */
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            locationlist mostCurrent = locationlist.mostCurrent;
            // The resume is raised only if the posted instance is still the current one when the
            // message runs; otherwise it is dropped.
            if (mostCurrent != null && mostCurrent == activity.get()) {
                locationlist.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (locationlist) Resume **");
                if (mostCurrent == locationlist.mostCurrent) {
                    locationlist.processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
                }
            }
        }
    }

    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            // Posted path for the back key; its result is not used, but runDirectly still finishes
            // the activity when the sub declines the key.
            runDirectly(kc);
        }

        /**
         * Raises activity_keypress. Only an explicit false means not handled, and for the back key
         * that finishes the activity and counts as handled. A null or true result counts as
         * handled.
         */
        public boolean runDirectly(int keyCode) {
            boolean handled = false;
            Boolean b = (Boolean) locationlist.processBA.raiseEvent2(locationlist.this._activity, false,
                    "activity_keypress", false, keyCode);
            if (b != null && !b) {
                if (keyCode == 4) {
                    locationlist.this.finish();
                    handled = true;
                }
            } else {
                handled = true;
            }
            return handled;
        }
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        /**
         * Lower-cased event prefix; a click raises "<prefix>_click" with the item's title as
         * sender.
         */
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            locationlist.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Polls every 5 ms until the current instance's layout has a width, then fixes the
            // layout size to the measured values and runs afterFirstLayout once. The flag stops
            // further polls, and a null mostCurrent ends polling.
            if (!locationlist.afterFirstLayout && locationlist.mostCurrent != null) {
                if (locationlist.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    // Pinning the measured size keeps the root layout from changing size later,
                    // for example when a keyboard opens.
                    locationlist.mostCurrent.layout.getLayoutParams().height = locationlist.mostCurrent.layout.getHeight();
                    locationlist.mostCurrent.layout.getLayoutParams().width = locationlist.mostCurrent.layout.getWidth();
                    locationlist.afterFirstLayout = true;
                    locationlist.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
