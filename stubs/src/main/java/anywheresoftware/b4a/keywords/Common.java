// Replacement of B4A's core runtime: Common, the B4A keywords (all static): resumable subs (Sleep, WaitFor),
// CallSub*, starting services/activities, modal dialogs, conversions and math.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final String CRLF = "\n";
	/** Display density (set by BALayout.setDeviceScale). */
	public static float Density = 1f;

	// keyword objects: their members are static, the fields may stay null
	public static anywheresoftware.b4a.keywords.DateTime DateTime;
	public static anywheresoftware.b4a.objects.streams.File File;
	public static Colors Colors;
	public static Gravity Gravity;
	public static KeyCodes KeyCodes;
	public static Bit Bit;
	public static Regex Regex;
	public static TypefaceWrapper Typeface;
	public static B4AApplication Application;
	public static DialogResponse DialogResponse;

	/** Wraps the ResumableSub that a resumable sub returns; WaitFor("complete", ..., wrapper) waits for its end. */
	public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
	}

	// ---- resumable subs ----

	public static void Sleep(final BA ba, final BA.ResumableSub rs, int milliseconds) {
		BA.handler.postDelayed(() -> BA.resumeSub(ba, rs, null), Math.max(0, milliseconds));
	}

	public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
		BA.waitFor(event, ba, rs, senderFilter);
	}

	/** Raises "complete" (sender = rs) with the return value, for the sub waiting for it. */
	public static void ReturnFromResumableSub(final BA.ResumableSub rs, final Object returnValue) {
		BA.handler.post(() -> {
			rs.completed = true;
			BA.checkWaitFor(rs, "complete", new Object[] {returnValue});
		});
	}

	// ---- CallSub family ----

	/** Module class named by a Class, an Object holding one, a module name or "" (the module that owns ba). */
	public static Class<?> getComponentClass(BA ba, Object component) {
		if (component instanceof AbsObjectWrapper)
			component = ((AbsObjectWrapper<?>) component).getObject();
		if (component instanceof Class)
			return (Class<?>) component;
		if (component instanceof B4AClass)
			return component.getClass();
		String name = String.valueOf(component);
		try {
			if (name.length() == 0)
				return Class.forName(ba.className);
			return Class.forName(BA.packageName + "." + name.toLowerCase(BA.cul));
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("Module not found: " + name, e);
		}
	}

	/** The BA that receives calls for the component: a class instance's ba, a module's static processBA. */
	private static BA targetBA(BA ba, Object component) {
		if (component instanceof B4AClass.ImplB4AClass)
			return ((B4AClass.ImplB4AClass) component).ba;
		try {
			return (BA) getComponentClass(ba, component).getField("processBA").get(null);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	private static Object callSub(BA ba, Object component, String sub, Object... args) {
		BA t = targetBA(ba, component);
		if (t == null) {
			BA.checkWaitFor(ba.eventsTarget, sub.toLowerCase(BA.cul), args);
			return null;
		}
		return t.raiseEvent2(ba.eventsTarget, false, sub, false, args);
	}

	public static Object CallSubNew(BA ba, Object component, String sub) {
		return callSub(ba, component, sub);
	}

	public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) {
		return callSub(ba, component, sub, arg);
	}

	/** Calls the sub on the main looper once the target runs; a service that is not running is started. */
	private static void callSubDelayed(final BA ba, final Object component, final String sub, final Object... args) {
		final Object sender = ba.eventsTarget;
		BA.handler.post(new Runnable() {
			@Override
			public void run() {
				if (BA.checkWaitFor(sender, sub.toLowerCase(BA.cul), args))
					return;
				BA t = targetBA(ba, component);
				if (t != null && !t.isActivityPaused()) {
					t.raiseEvent2(sender, true, sub, false, args);
					return;
				}
				Class<?> cls = component instanceof B4AClass ? null : getComponentClass(ba, component);
				if (t == null && cls == null)
					return; // a class instance that was not initialized
				// A target that is not running waits in BA's pending list until
				// setActivityPaused(false) runs for it. Only a service gets started below. In this
				// stub an activity that is not running is never started, so the call waits until
				// the user opens it. In B4A, CallSubDelayed starts an activity that is not running
				// or brings it to the front.
				BA.addPending(t != null ? t.processBA.className : cls.getName(), this);
				if (cls != null && Service.class.isAssignableFrom(cls))
					StartService(ba, cls);
			}
		});
	}

	public static void CallSubDelayed(BA ba, Object component, String sub) {
		callSubDelayed(ba, component, sub);
	}

	public static void CallSubDelayed2(BA ba, Object component, String sub, Object arg) {
		callSubDelayed(ba, component, sub, arg);
	}

	public static boolean SubExists(BA ba, Object component, String sub) {
		BA t = targetBA(ba, component);
		return t != null && !t.isActivityPaused() && t.subExists(sub);
	}

	public static boolean IsPaused(BA ba, Object component) {
		BA t = targetBA(ba, component);
		return t == null || t.isActivityPaused();
	}

	// ---- activities and services ----

	public static void StartActivity(BA ba, Object activity) {
		if (activity instanceof AbsObjectWrapper)
			activity = ((AbsObjectWrapper<?>) activity).getObject();
		Activity current = ba.getActivity();
		Context ctx = current != null && !current.isFinishing() ? current : ba.context;
		Intent i = activity instanceof Intent ? (Intent) activity : new Intent(ctx, getComponentClass(ba, activity));
		if (!(ctx instanceof Activity))
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	}

	public static void StartService(BA ba, Object service) {
		Intent i = new Intent(ba.context, getComponentClass(ba, service));
		try {
			ba.context.startService(i);
		} catch (IllegalStateException e) { // app in the background (Android 8+): start in foreground mode
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
				throw e;
			i.putExtra(ServiceHelper.FOREGROUND_EXTRA, true);
			ba.context.startForegroundService(i);
		}
	}

	public static void StopService(BA ba, Object service) {
		ba.context.stopService(new Intent(ba.context, getComponentClass(ba, service)));
	}

	/** The alarm broadcasts to the service's receiver <service>$<service>_BR, which starts the service. */
	private static PendingIntent scheduledIntent(BA ba, Object service) {
		Class<?> cls = getComponentClass(ba, service);
		try {
			Class<?> br = Class.forName(cls.getName() + "$" + cls.getSimpleName() + "_BR");
			return PendingIntent.getBroadcast(ba.context, 1, new Intent(ba.context, br),
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public static void StartServiceAt(BA ba, Object service, long time, boolean duringSleep) {
		AlarmManager am = (AlarmManager) ba.context.getSystemService(Context.ALARM_SERVICE);
		am.set(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, scheduledIntent(ba, service));
	}

	public static void CancelScheduledService(BA ba, Object service) {
		AlarmManager am = (AlarmManager) ba.context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(scheduledIntent(ba, service));
	}

	public static void ExitApplication() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// ---- dialogs (modal: they return the user's choice) ----

	private static Context dialogContext(BA ba) {
		Activity a = ba.getActivity();
		return a != null ? a : ba.context;
	}

	public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
		Msgbox2(message, title, "OK", "", "", null, ba);
	}

	/** Returns DialogResponse.POSITIVE / CANCEL / NEGATIVE (CANCEL also when dismissed). */
	public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative,
			Bitmap icon, BA ba) {
		return Msgbox.ask(new AlertDialog.Builder(dialogContext(ba)).setTitle(title).setMessage(message), positive, cancel, negative, icon);
	}

	/** Returns the chosen index, or DialogResponse.CANCEL. checkedItem >= 0 shows radio buttons. */
	public static int InputList(List items, CharSequence title, int checkedItem, BA ba) {
		final int[] res = {anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL};
		CharSequence[] arr = new CharSequence[items.getSize()];
		for (int i = 0; i < arr.length; i++)
			arr[i] = BA.ObjectToCharSequence(items.Get(i));
		AlertDialog.Builder b = new AlertDialog.Builder(dialogContext(ba)).setTitle(title);
		if (checkedItem >= 0)
			b.setSingleChoiceItems(arr, checkedItem, (d, which) -> {
				res[0] = which;
				d.dismiss();
			});
		else
			b.setItems(arr, (d, which) -> res[0] = which);
		Msgbox.showAndWait(b.create());
		return res[0];
	}

	public static void ProgressDialogShow(BA ba, CharSequence text) {
		ProgressDialogShow2(ba, text, true);
	}

	@SuppressWarnings("deprecation")
	public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
		ProgressDialogHide();
		ProgressDialog pd = new ProgressDialog(dialogContext(ba));
		pd.setMessage(text);
		pd.setCancelable(cancelable);
		pd.show();
		Msgbox.progressDialog = pd;
	}

	public static void ProgressDialogHide() {
		if (Msgbox.progressDialog != null)
			Msgbox.progressDialog.dismiss();
		Msgbox.progressDialog = null;
	}

	// ---- misc ----

	public static List ArrayToList(Object[] array) {
		List l = new List();
		// The stub copies the array into a new ArrayList, so the list can grow or shrink and later
		// changes do not reach the array. B4A's ArrayToList wraps the array itself in a fixed-size
		// list, where Add and Remove throw UnsupportedOperationException.
		l.setObject(new ArrayList<>(java.util.Arrays.asList(array)));
		return l;
	}

	public static List ArrayToList(long[] array) {
		List l = new List();
		l.Initialize();
		for (long v : array)
			l.Add(v);
		return l;
	}

	public static B4AException LastException(BA ba) {
		B4AException e = new B4AException();
		e.setObject(ba.getLastException());
		return e;
	}

	public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
		CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
		try (InputStream in = anywheresoftware.b4a.objects.streams.File.OpenInput(dir, fileName).getObject()) {
			Bitmap bmp = BitmapFactory.decodeStream(in);
			if (bmp == null)
				throw new RuntimeException("Error loading bitmap: " + fileName);
			b.setObject(bmp);
		}
		return b;
	}

	public static void LogImpl(String id, String message, int color) {
		Log.i("B4A", message);
	}

	public static boolean Not(boolean value) {
		return !value;
	}

	public static boolean IsNumber(String text) {
		try {
			Double.parseDouble(text);
			return true;
		} catch (NumberFormatException | NullPointerException e) {
			return false;
		}
	}

	private static float density() {
		return BA.applicationContext != null ? BA.applicationContext.getResources().getDisplayMetrics().density : Density;
	}

	public static int DipToCurrent(int length) {
		return (int) (density() * length);
	}

	/** Percentage of the width of the module's activity layout (the screen's when there is none). */
	public static int PerXToCurrent(float percentage, BA ba) {
		int w = ba.vg != null && ba.vg.getWidth() > 0 ? ba.vg.getWidth()
				: ba.context.getResources().getDisplayMetrics().widthPixels;
		return (int) (w * percentage / 100);
	}

	public static int PerYToCurrent(float percentage, BA ba) {
		int h = ba.vg != null && ba.vg.getHeight() > 0 ? ba.vg.getHeight()
				: ba.context.getResources().getDisplayMetrics().heightPixels;
		return (int) (h * percentage / 100);
	}

	public static double Floor(double n) {
		return Math.floor(n);
	}

	public static double Max(double a, double b) {
		return Math.max(a, b);
	}

	public static double Min(double a, double b) {
		return Math.min(a, b);
	}

	public static double Power(double base, double exponent) {
		return Math.pow(base, exponent);
	}

	public static long Round(double n) {
		return Math.round(n);
	}

	public static double Round2(double n, int digits) {
		double shift = Math.pow(10, digits);
		return Math.round(n * shift) / shift;
	}
}
