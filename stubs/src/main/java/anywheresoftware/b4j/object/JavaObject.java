// Replacement of B4A's JavaObject library: creates objects and arrays and calls methods by name through java.lang.reflect.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class JavaObject extends AbsObjectWrapper<Object> {

    /** Creates an instance with the constructor that fits the parameters (null = none). */
    public JavaObject InitializeNewInstance(String className, Object[] params) throws Exception {
        Object[] p = params == null ? new Object[0] : params;
        for (Constructor<?> c : Class.forName(className).getConstructors()) {
            if (fits(c.getParameterTypes(), p)) {
                setObject(c.newInstance(p));
                return this;
            }
        }
        throw new NoSuchMethodException("No constructor of " + className + " fits the parameters");
    }

    /** An array of the given element type holding the values. */
    public JavaObject InitializeArray(String className, Object[] values) throws Exception {
        Object a = Array.newInstance(Class.forName(className), values.length);
        for (int i = 0; i < values.length; i++) Array.set(a, i, values[i]);
        setObject(a);
        return this;
    }

    /** Refers to the BA's context (for the starter's processBA, the service). */
    public JavaObject InitializeContext(anywheresoftware.b4a.BA ba) {
        setObject(ba.context);
        return this;
    }

    /** Refers to the class itself: RunMethod then calls its static methods. */
    public JavaObject InitializeStatic(String className) throws Exception {
        setObject(Class.forName(className));
        return this;
    }

    public Object RunMethod(String method, Object[] params) throws Exception {
        Object target = getObject();
        boolean isStatic = target instanceof Class;
        Class<?> cls = isStatic ? (Class<?>) target : target.getClass();
        Object[] p = params == null ? new Object[0] : params;
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(method) && (!isStatic || Modifier.isStatic(m.getModifiers())) && fits(m.getParameterTypes(), p))
                return m.invoke(isStatic ? null : target, p);
        }
        throw new NoSuchMethodException(cls.getName() + "." + method);
    }

    public JavaObject RunMethodJO(String method, Object[] params) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(RunMethod(method, params));
        return jo;
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            if (args[i] == null) {
                if (t.isPrimitive()) return false;
            } else if (!java.lang.invoke.MethodType.methodType(t).wrap().returnType().isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
