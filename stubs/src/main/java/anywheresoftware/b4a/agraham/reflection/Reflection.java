// Replacement of Andrew Graham's B4A Reflection library: fields, methods and constructors by name through
// java.lang.reflect, on the object in Target. Type names such as "java.lang.int" stand for the primitive types.
package anywheresoftware.b4a.agraham.reflection;

import anywheresoftware.b4a.BA;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Reflection {
    public Object Target;

    public Object GetContext(BA ba) {
        return ba.context;
    }

    /** The Activity of this BA, or else the current activity of its process. */
    public Object GetActivity(BA ba) {
        return ba.getActivity();
    }

    /** The static processBA of the app's activity or service named component. */
    public Object GetProcessBA(String component) throws Exception {
        return Class.forName(BA.packageName + "." + component.toLowerCase(BA.cul)).getField("processBA").get(null);
    }

    public Object GetStaticField(String className, String field) throws Exception {
        return field(Class.forName(className), field).get(null);
    }

    /** A field of Target, also a non-public one declared in Target's class or a superclass. */
    public Object GetField(String field) throws Exception {
        return field(Target.getClass(), field).get(Target);
    }

    public Object RunMethod(String method) throws Exception {
        return invoke(Target.getClass(), Target, method, new Object[0], new String[0]);
    }

    /** Calls a one-parameter method, converting the string arg to type. */
    public Object RunMethod2(String method, String arg, String type) throws Exception {
        return invoke(Target.getClass(), Target, method, new Object[]{arg}, new String[]{type});
    }

    public Object RunMethod4(String method, Object[] args, String[] types) throws Exception {
        return invoke(Target.getClass(), Target, method, args, types);
    }

    public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
        return invoke(Class.forName(className), null, method, args, types);
    }

    public Object CreateObject2(String className, Object[] args, String[] types) throws Exception {
        Class<?>[] ts = types(types);
        try {
            return Class.forName(className).getConstructor(ts).newInstance(convert(args, ts));
        } catch (InvocationTargetException e) {
            throw unwrap(e);
        }
    }

    private static Object invoke(Class<?> cls, Object target, String name, Object[] args, String[] types) throws Exception {
        Class<?>[] ts = types(types);
        Method m = null;
        try {
            m = cls.getMethod(name, ts);
        } catch (NoSuchMethodException e) {
            for (Class<?> c = cls; c != null && m == null; c = c.getSuperclass()) {
                try {
                    m = c.getDeclaredMethod(name, ts);
                } catch (NoSuchMethodException ignored) {
                }
            }
            if (m == null) throw e;
        }
        try {
            if (!m.canAccess(target)) m.setAccessible(true);
            return m.invoke(target, convert(args, ts));
        } catch (InvocationTargetException e) {
            throw unwrap(e);
        }
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(cls.getName() + "." + name);
    }

    private static Class<?>[] types(String[] names) throws ClassNotFoundException {
        Class<?>[] ts = new Class<?>[names == null ? 0 : names.length];
        for (int i = 0; i < ts.length; i++) ts[i] = type(names[i]);
        return ts;
    }

    private static Class<?> type(String name) throws ClassNotFoundException {
        // Only the int and boolean names become primitive types in this stub. Other names such as
        // "java.lang.long" or "java.lang.float" reach Class.forName and throw
        // ClassNotFoundException. The Reflection library also maps byte, char, short, long, float
        // and double this way.
        switch (name) {
            case "java.lang.int": return int.class;
            case "java.lang.boolean": return boolean.class;
            default: return Class.forName(name);
        }
    }

    private static Object[] convert(Object[] args, Class<?>[] ts) {
        Object[] r = new Object[ts.length];
        for (int i = 0; i < ts.length; i++) r[i] = convert(args[i], ts[i]);
        return r;
    }

    /** Numbers and strings to the int or boolean wanted; anything else unchanged. */
    private static Object convert(Object v, Class<?> t) {
        if (v == null || !t.isPrimitive() || (!(v instanceof Number) && !(v instanceof String))) return v;
        if (t == boolean.class) return Boolean.parseBoolean(v.toString());
        return (int) (v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(v.toString()));
    }

    private static Exception unwrap(InvocationTargetException e) {
        Throwable c = e.getCause();
        if (c instanceof Exception) return (Exception) c;
        if (c instanceof Error) throw (Error) c;
        return e;
    }
}
