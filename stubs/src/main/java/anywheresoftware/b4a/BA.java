// Replacement of B4A's core runtime: BA, the context of each module (activity, service, class instance).
// It dispatches events to the module's subs, runs hooks, resumes resumable subs waiting for events
// and converts values the way B4A's generated code expects.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Locale;

public class BA {
	/** Main looper: Sleep, WaitFor, CallSubDelayed, timers and UI events go through it. */
	public static Handler handler = new Handler(Looper.getMainLooper());
	public static Application applicationContext;
	public static String packageName;
	public static final Locale cul = Locale.US;
	public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();

	public final Context context;
	/** The activity's root layout (activity BA), else null. */
	public final BALayout vg;
	public Activity activity;
	public Service service;
	/** The class-module instance of a class BA, else null (activities, services: static subs). */
	public final Object eventsTarget;
	public final String className;
	/** The process BA of the module (for a process BA: itself). */
	public BA processBA;
	/** Lower-case sub name (without the leading _) to the module's method. */
	public HashMap<String, Method> htSubs;
	public final SharedProcessBA sharedProcessBA;
	private Exception lastException;

	/** Process BA (processBA == null; ctx = the application context or the Service) or activity BA (ctx = the Activity). */
	public BA(Context ctx, BALayout vg, BA processBA, String pkg, String className) {
		this.context = ctx;
		this.vg = vg;
		this.className = className;
		this.eventsTarget = null;
		if (ctx instanceof Activity)
			activity = (Activity) ctx;
		if (ctx instanceof Service)
			service = (Service) ctx;
		initStatics(ctx, pkg);
		if (processBA == null) {
			this.processBA = this;
			sharedProcessBA = new SharedProcessBA();
		} else {
			this.processBA = processBA;
			sharedProcessBA = processBA.sharedProcessBA;
			htSubs = processBA.htSubs;
		}
	}

	/** BA of a class-module instance; events go to eventsTarget. */
	public BA(BA parent, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
		this.context = parent.context;
		this.vg = parent.vg;
		this.activity = parent.activity;
		this.service = parent.service;
		this.eventsTarget = eventsTarget;
		this.htSubs = htSubs;
		this.className = className;
		this.processBA = parent.processBA;
		this.sharedProcessBA = parent.sharedProcessBA;
	}

	private static void initStatics(Context ctx, String pkg) {
		if (handler.getLooper() != Looper.getMainLooper())
			handler = new Handler(Looper.getMainLooper());
		if (ctx.getApplicationContext() instanceof Application)
			applicationContext = (Application) ctx.getApplicationContext();
		packageName = pkg != null ? pkg : ctx.getPackageName();
		anywheresoftware.b4a.keywords.Common.Density = ctx.getResources().getDisplayMetrics().density;
	}

	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
		public boolean isActivityPaused = true;
	}

	/** A resumable sub: generated subclasses implement resume as a state machine. */
	public abstract static class ResumableSub {
		public int state;
		public int catchState;
		public boolean completed;
		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	/** Implemented by class modules: callSub returns SubNotFound when it does not handle the sub. */
	public interface SubDelegator {
		Object SubNotFound = new Object();
		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	/** Annotations of B4A libraries (for B4A's documentation tools; no effect at run time). */
	public @interface Author {
		String value();
	}

	public @interface ShortName {
		String value();
	}

	public @interface Version {
		float value();
	}

	// ---- subs and events ----

	public void loadHtSubs(Class<?> cls) {
		htSubs = new HashMap<>();
		for (Method m : cls.getDeclaredMethods()) {
			if (m.getName().startsWith("_")) {
				m.setAccessible(true);
				htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
			}
		}
	}

	/** The BA whose module owns the subs (an activity BA hands over to its process BA). */
	private BA owner() {
		return eventsTarget == null && processBA != null ? processBA : this;
	}

	public boolean subExists(String sub) {
		BA o = owner();
		return o.htSubs != null && o.htSubs.containsKey(sub.toLowerCase(cul));
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/** Calls the sub `event` of the owning module; a missing sub is ignored unless throwErrorIfMissingSub. */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		if (event == null)
			return null;
		event = event.toLowerCase(cul);
		if (checkWaitFor(sender, event, params))
			return null;
		BA o = owner();
		if (o.sharedProcessBA.isActivityPaused && !allowDuringPause) {
			Log.i("B4A", "ignoring event: " + event);
			return null;
		}
		Object prev = senderHolder.get();
		senderHolder.set(sender);
		try {
			if (o.eventsTarget instanceof SubDelegator) {
				Object r = ((SubDelegator) o.eventsTarget).callSub(event, sender, params);
				if (r != SubDelegator.SubNotFound)
					return r;
			}
			Method m = o.htSubs == null ? null : o.htSubs.get(event);
			if (m == null) {
				if (throwErrorIfMissingSub)
					throw new RuntimeException("Sub " + event + " was not found.");
				return null;
			}
			return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : o.eventsTarget, params);
		} catch (InvocationTargetException e) {
			throw error(event, e.getCause());
		} catch (Exception e) {
			throw error(event, e);
		} finally {
			senderHolder.set(prev);
		}
	}

	private static RuntimeException error(String where, Throwable t) {
		Log.e("B4A", "Error occurred in " + where, t);
		return t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
	}

	/** Posts the event to the main looper (view listeners). */
	public Object raiseEventFromUI(final Object sender, final String event, final Object... params) {
		handler.post(() -> raiseEvent2(sender, false, event, false, params));
		return null;
	}

	/** Posts the event to the main looper; while the module is paused it waits until it resumes. */
	public Object raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
			final boolean throwErrorIfMissingSub, final Object[] params) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				BA o = owner();
				if (checkWaitFor(sender, event.toLowerCase(cul), params))
					return;
				if (o.sharedProcessBA.isActivityPaused)
					addPending(o.processBA.className, this);
				else
					raiseEvent2(sender, true, event, throwErrorIfMissingSub, params);
			}
		});
		return null;
	}

	// ---- calls waiting for a module to run (CallSubDelayed, events while paused) ----

	private static final HashMap<String, ArrayList<Runnable>> pending = new HashMap<>();

	/** Runs r once the module `className` (of a process BA) is created / resumed (setActivityPaused(false)). */
	public static void addPending(String className, Runnable r) {
		ArrayList<Runnable> l = pending.get(className);
		if (l == null)
			pending.put(className, l = new ArrayList<>());
		l.add(r);
	}

	public void setActivityPaused(boolean paused) {
		sharedProcessBA.isActivityPaused = paused;
		if (!paused) {
			ArrayList<Runnable> l = pending.remove(processBA.className);
			if (l != null)
				for (Runnable r : l)
					handler.post(r);
		}
	}

	public boolean isActivityPaused() {
		return sharedProcessBA.isActivityPaused;
	}

	/** The activity shown for this module, if any (for dialogs). */
	public Activity getActivity() {
		if (activity != null)
			return activity;
		BA a = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
		return a == null ? null : a.activity;
	}

	/** Nothing in the app starts activities for a result. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void setLastException(Exception e) {
		processBA.lastException = e;
	}

	public Exception getLastException() {
		return processBA.lastException;
	}

	private static final HashMap<Class<?>, HashMap<String, Method>> hooks = new HashMap<>();

	/** Calls the inline method _name of target's class if it exists; returns its boolean result. */
	public boolean runHook(String name, Object target, Object[] args) {
		HashMap<String, Method> h = hooks.get(target.getClass());
		if (h == null) {
			h = new HashMap<>();
			for (Method m : target.getClass().getDeclaredMethods())
				if (m.getName().startsWith("_on"))
					h.put(m.getName().substring(1).toLowerCase(cul), m);
			hooks.put(target.getClass(), h);
		}
		Method m = h.get(name.toLowerCase(cul));
		if (m == null)
			return false;
		try {
			m.setAccessible(true);
			Object r = m.invoke(target, m.getParameterTypes().length == 0 ? null : args);
			return Boolean.TRUE.equals(r);
		} catch (InvocationTargetException e) {
			throw error(name, e.getCause());
		} catch (Exception e) {
			throw error(name, e);
		}
	}

	// ---- Wait For ----

	private static final class Waiter {
		final String event;
		final BA ba;
		final ResumableSub rs;
		final Object sender;

		Waiter(String event, BA ba, ResumableSub rs, Object sender) {
			this.event = event;
			this.ba = ba;
			this.rs = rs;
			this.sender = sender;
		}
	}

	private static final ArrayList<Waiter> waiters = new ArrayList<>();

	/** rs resumes (with ba and the event's arguments) when `event` is next raised, by senderFilter if not null. */
	public static synchronized void waitFor(String event, BA ba, ResumableSub rs, Object senderFilter) {
		for (Iterator<Waiter> it = waiters.iterator(); it.hasNext();)
			if (it.next().rs == rs)
				it.remove();
		waiters.add(new Waiter(event.toLowerCase(cul), ba, rs, unwrap(senderFilter)));
	}

	/** If a resumable sub waits for this event (and sender), posts its resumption and returns true. */
	public static synchronized boolean checkWaitFor(Object sender, String event, Object[] params) {
		Object s = unwrap(sender);
		for (Iterator<Waiter> it = waiters.iterator(); it.hasNext();) {
			final Waiter w = it.next();
			if (w.event.equals(event) && (w.sender == null || w.sender == s)) {
				it.remove();
				final Object[] args = params == null ? new Object[0] : params;
				handler.post(() -> resumeSub(w.ba, w.rs, args));
				return true;
			}
		}
		return false;
	}

	private static Object unwrap(Object o) {
		return o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).getObjectOrNull() : o;
	}

	/** Resumes rs; an exception it does not catch ends the app as in B4A. */
	public static void resumeSub(BA ba, ResumableSub rs, Object[] result) {
		try {
			rs.resume(ba, result);
		} catch (Exception e) {
			throw error("resumable sub " + rs.getClass().getName(), e);
		}
	}

	// ---- static helpers of the generated code ----

	public static boolean fastSubCompare(String s1, String s2) {
		return s1.equalsIgnoreCase(s2);
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static void LogInfo(String msg) {
		Log.i("B4A", msg);
	}

	public static String NumberToString(int value) {
		return String.valueOf(value);
	}

	public static String NumberToString(long value) {
		return String.valueOf(value);
	}

	public static String NumberToString(float value) {
		return NumberToString(Double.parseDouble(Float.toString(value)));
	}

	/** Integral values without ".0", others in plain (non-exponent) notation. */
	public static String NumberToString(double value) {
		if (value == Math.rint(value) && Math.abs(value) < 1e15)
			return String.valueOf((long) value);
		if (Double.isNaN(value) || Double.isInfinite(value))
			return String.valueOf(value);
		return new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
	}

	public static String ObjectToString(Object o) {
		if (o instanceof Double || o instanceof Float)
			return NumberToString(((Number) o).doubleValue());
		return String.valueOf(o);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		if (o instanceof Character)
			return (Character) o;
		return Double.parseDouble(String.valueOf(o).trim());
	}

	public static long ObjectToLongNumber(Object o) {
		if (o instanceof Long || o instanceof Integer || o instanceof Short || o instanceof Byte)
			return ((Number) o).longValue();
		if (o instanceof Number)
			return (long) ((Number) o).doubleValue();
		String s = String.valueOf(o).trim();
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return (long) Double.parseDouble(s);
		}
	}

	public static boolean ObjectToBoolean(Object o) {
		if (o instanceof Boolean)
			return (Boolean) o;
		return parseBoolean(String.valueOf(o));
	}

	public static boolean parseBoolean(String b) {
		if (b.equalsIgnoreCase("true"))
			return true;
		if (b.equalsIgnoreCase("false"))
			return false;
		throw new RuntimeException("Cannot parse: " + b + " as boolean");
	}

	/** Select Case: index of the first value equal to test (numbers by value), else -1. */
	public static int switchObjectToInt(Object test, Object... values) {
		for (int i = 0; i < values.length; i++) {
			Object v = values[i];
			if (test instanceof Number && v instanceof Number) {
				if (((Number) test).doubleValue() == ((Number) v).doubleValue())
					return i;
			} else if (test == null ? v == null : (test.equals(v) || ObjectToString(test).equals(ObjectToString(v))))
				return i;
		}
		return -1;
	}

	private static final ThreadLocal<IdentityHashMap<Object, Boolean>> inTypeToString =
			ThreadLocal.withInitial(IdentityHashMap::new);

	/** ToString of a B4A Type (or class): "[Field1=value1, Field2=value2]". */
	public static String TypeToString(Object o, boolean isClass) {
		IdentityHashMap<Object, Boolean> seen = inTypeToString.get();
		if (seen.containsKey(o))
			return "(recursive)";
		seen.put(o, true);
		try {
			StringBuilder sb = new StringBuilder("[");
			for (Field f : o.getClass().getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic())
					continue;
				String n = f.getName();
				if (isClass) {
					if (!n.startsWith("_"))
						continue;
					n = n.substring(1);
				}
				f.setAccessible(true);
				if (sb.length() > 1)
					sb.append(", ");
				sb.append(n).append('=').append(ObjectToString(f.get(o)));
			}
			return sb.append(']').toString();
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			seen.remove(o);
		}
	}
}
