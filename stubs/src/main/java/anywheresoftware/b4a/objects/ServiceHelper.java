// Replacement of B4A's core runtime: ServiceHelper, the service support of the generated service code
// (automatic foreground mode) and StarterHelper, which runs the `starter` service before anything else.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class ServiceHelper {
	/** Extra of a start intent sent with startForegroundService: the service must go to the foreground. */
	public static final String FOREGROUND_EXTRA = "b4a_foreground";
	private static final String CHANNEL = "b4a_service";
	private final Service service;
	private boolean automaticForeground;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	/** Creates the notification channel of the automatic foreground mode. */
	public static void init() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Context c = BA.applicationContext;
			NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.createNotificationChannel(new NotificationChannel(CHANNEL,
					c.getApplicationInfo().loadLabel(c.getPackageManager()), NotificationManager.IMPORTANCE_LOW));
		}
	}

	/** Foreground with a small notification, as Android requires of services started in the background. */
	void startAutomaticForeground() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || automaticForeground)
			return;
		int icon = service.getApplicationInfo().icon;
		Notification n = new Notification.Builder(service, CHANNEL)
				.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_sync)
				.setContentTitle(service.getApplicationInfo().loadLabel(service.getPackageManager())).build();
		try {
			service.startForeground(1, n);
			automaticForeground = true;
		} catch (RuntimeException e) {
			Log.e("B4A", "startForeground failed", e);
		}
	}

	public void StopAutomaticForeground() {
		if (automaticForeground) {
			service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
			automaticForeground = false;
		}
	}

	/** Starts the `starter` service first and runs what waits for it once its Service_Create has run. */
	public static class StarterHelper {
		private static boolean starterDone, starterStarted;
		private static final ArrayList<Runnable> waiting = new ArrayList<>();
		private static final HashSet<BA> waitingCreate = new HashSet<>();
		private static Runnable running;

		private static boolean isStarter(BA ba) {
			return ba.className.equals(BA.packageName + ".starter");
		}

		/** Starts the starter service once; false if the app has none. */
		private static boolean startStarter(BA ba) {
			if (!starterStarted) {
				try {
					Class.forName(BA.packageName + ".starter");
				} catch (ClassNotFoundException e) {
					starterDone = true;
					return false;
				}
				starterStarted = true;
				Common.StartService(ba, "starter");
			}
			return true;
		}

		/** True: the activity goes on now (posts its WaitForLayout); false: it runs when the starter is done. */
		public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout, boolean b) {
			if (starterDone || !startStarter(processBA))
				return true;
			waiting.add(waitForLayout);
			return false;
		}

		/** True: the service raises Service_Create now; false: its onStartCommand waits for the starter. */
		public static boolean startFromServiceCreate(BA processBA, boolean b) {
			if (starterDone || isStarter(processBA) || !startStarter(processBA))
				return true;
			waitingCreate.add(processBA);
			return false;
		}

		/** Runs handleStart now if the service was created; false: the caller adds a waiting runnable. */
		public static boolean onStartCommand(BA processBA, Runnable handleStart) {
			if (!starterDone && !isStarter(processBA) || waitingCreate.contains(processBA))
				return false;
			handleStart.run();
			return true;
		}

		public static void addWaitForLayout(Runnable r) {
			waiting.add(r);
			if (starterDone)
				BA.handler.post(StarterHelper::runWaitForLayouts);
		}

		public static void removeWaitForLayout() {
			waiting.remove(running);
		}

		/** Called by the starter after its Service_Create: runs the activities and services that wait for it. */
		public static void runWaitForLayouts() {
			starterDone = true;
			waitingCreate.clear();
			while (!waiting.isEmpty()) {
				running = waiting.get(0);
				running.run();
				waiting.remove(running);
			}
			running = null;
		}

		/** The intent the service was started with (a receiver's intent travels in the extra "b4a_internal_intent"). */
		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper sh, BA ba) {
			if (intent != null && intent.getBooleanExtra(FOREGROUND_EXTRA, false))
				sh.startAutomaticForeground();
			if (intent != null && intent.hasExtra("b4a_internal_intent"))
				intent = intent.getParcelableExtra("b4a_internal_intent");
			IntentWrapper iw = new IntentWrapper();
			iw.setObject(intent != null ? intent : new Intent());
			return iw;
		}

		/** From a receiver: starts the service (in foreground mode when the app is in the background). */
		public static void startServiceFromReceiver(Context context, Intent intent, boolean b, Class<?> baClass) {
			try {
				context.startService(intent);
			} catch (IllegalStateException e) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
					throw e;
				intent.putExtra(FOREGROUND_EXTRA, true);
				context.startForegroundService(intent);
			}
		}
	}
}
