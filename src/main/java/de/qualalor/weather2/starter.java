// Own service starter (B4A's Starter service): runs first in the process; it creates the process-wide database and
// loads the translations, then lets the activities waiting for it (main's WaitForLayout) go on.
package de.qualalor.weather2;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * Service that B4A starts first in the process. It creates processBA, runs service_create, and
 * then releases the activities that were waiting for it.
 */
public class starter extends  android.app.Service {
	public static class starter_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (starter) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, starter.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			// Starts the service with the received intent attached as the extra
			// "b4a_internal_intent".
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, false, BA.class);
		}

	}
    static starter mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return starter.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Only the first create in the process builds processBA and the process globals. A later
        // create reuses them.
        if (processBA == null) {
		processBA = new BA(this, null, null, "de.qualalor.weather2", "de.qualalor.weather2.starter");
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
            } catch (Exception e) {
				throw new RuntimeException(e);
			}
		processBA.loadHtSubs(this.getClass());
        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        // Activities waiting on the starter are released only after service_create has set up the
        // database and translations.
        processBA.runHook("oncreate", this, null);
        // the starter is the service the others wait for: release them (main's WaitForLayout) now
        ServiceHelper.StarterHelper.runWaitForLayouts();
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The old start callback goes through the same path as onStartCommand.
		onStartCommand(intent, 0, 0);
	}
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
        handleStart(intent);
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// With START_NOT_STICKY, Android does not restart the service by itself after killing it.
		return android.app.Service.START_NOT_STICKY;
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// A service_start sub that takes a parameter receives the start intent wrapped in an
    		// IntentWrapper; one without parameters receives nothing.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }

	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (starter) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		// Marks processBA as paused after service_destroy has run.
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// The service cannot be bound.
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public static de.qualalor.weather2.database _database = null;
public static de.qualalor.weather2.crashlytics _crashlytics = null;
/**
 * Creates the process-wide objects, which _service_create then initializes.
 */
public static String  _process_globals() throws Exception{
_database = new de.qualalor.weather2.database();
_crashlytics = new de.qualalor.weather2.crashlytics();
return "";
}
public static String  _service_create() throws Exception{
anywheresoftware.b4j.object.JavaObject _ctxt = null;
_ctxt = new anywheresoftware.b4j.object.JavaObject();
// the process-wide objects: the crash reporting, the database (opened and upgraded to the current schema) and the translations
_ctxt.InitializeContext(processBA);
// Crash reporting is initialized first, then the database, then the translations.
_crashlytics._initialize(processBA,_ctxt);
_database._initialize(processBA);
util._inittranslations(processBA);
return "";
}
}
