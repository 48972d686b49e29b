// Replacement of B4A's LayoutBuilder: loads a designer layout (our JSON .bal file in the assets) and offers
// the helpers the generated designer scripts (designerscripts.LS_*) call.
// File: {"views":[{"name","type","parent","left","top","width","height", optional "event","visible","text",
// "textSize","gravity","textColor","color","right","bottom"}, ...]}, parents before children. Numbers are dip,
// "N%x"/"N%y" percent of the parent's width/height; "right"/"bottom" (dip) anchor that edge to the parent's
// edge after the script ran (the width/height follow).
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ViewWrapper;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

public class LayoutBuilder {
    /** Implemented by the wrappers whose text size the scripts scale (labels, edit texts). */
    public interface DesignerTextSizeMethod {
        float getTextSize();

        void setTextSize(float TextSize);
    }

    /** A loaded view with its right/bottom anchor distances in pixels (-1 = not anchored). */
    public static class ViewWrapperAndAnchor {
        public ViewWrapper<?> vw;
        public final int right, bottom;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw, int right, int bottom) {
            this.vw = vw;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /** Size (px) of the layout being loaded; AutoScale is relative to 320 x 480 dip. */
    private static int width, height;
    private static double autoScale = 1;

    private static DisplayMetrics metrics() {
        return (BA.applicationContext != null ? BA.applicationContext.getResources() : Resources.getSystem())
                .getDisplayMetrics();
    }

    public static void setScaleRate(double rate) {
        float d = metrics().density;
        autoScale = 1 + rate * ((width + height) / d / (320 + 480) - 1);
    }

    public static void scaleView(ViewWrapperAndAnchor v) {
        ViewWrapper<?> w = v.vw;
        w.SetLayout((int) (w.getLeft() * autoScale), (int) (w.getTop() * autoScale),
                (int) (w.getWidth() * autoScale), (int) (w.getHeight() * autoScale));
        if (w instanceof DesignerTextSizeMethod) {
            DesignerTextSizeMethod t = (DesignerTextSizeMethod) w;
            t.setTextSize((float) (t.getTextSize() * autoScale));
        }
    }

    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        for (ViewWrapperAndAnchor v : views.values())
            scaleView(v);
    }

    /** Diagonal of the screen in inches. */
    public static double getScreenSize() {
        DisplayMetrics dm = metrics();
        return Math.hypot(dm.widthPixels / dm.xdpi, dm.heightPixels / dm.ydpi);
    }

    public static boolean isPortrait() {
        DisplayMetrics dm = metrics();
        return dm.heightPixels >= dm.widthPixels;
    }

    /**
     * Loads assets/<name lower-case>.bal into target, assigns each view to the field _<name> of the module of ba,
     * then runs designerscripts.LS_<name>.LS_general. Returns the device's layout values.
     */
    public static LayoutValues loadLayout(String name, BA ba, ViewGroup target) throws Exception {
        name = name.toLowerCase(BA.cul);
        if (name.endsWith(".bal"))
            name = name.substring(0, name.length() - 4);
        Context ctx = ba.context;
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        JSONArray list;
        try (InputStream in = ctx.getAssets().open(name + ".bal")) {
            list = new JSONObject(readAll(in)).getJSONArray("views");
        }
        int[] root = targetSize(ba, target, dm);
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
        HashMap<String, String> parents = new HashMap<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            String vn = o.getString("name").toLowerCase(BA.cul);
            String pn = o.optString("parent", "").toLowerCase(BA.cul);
            ViewWrapper<?> vw = (ViewWrapper<?>) Class.forName(o.getString("type")).getConstructor().newInstance();
            vw.Initialize(ba, o.optString("event", ""));
            ViewGroup parent = target;
            int pw = root[0], ph = root[1];
            if (pn.length() > 0) {
                ViewWrapper<?> p = views.get(pn).vw;
                parent = (ViewGroup) p.getObject();
                pw = p.getWidth();
                ph = p.getHeight();
            }
            float d = dm.density;
            parent.addView(vw.getObject(), new BALayout.LayoutParams(size(o.get("left"), pw, ph, d),
                    size(o.get("top"), pw, ph, d), size(o.get("width"), pw, ph, d), size(o.get("height"), pw, ph, d)));
            setProperties(vw.getObject(), o);
            views.put(vn, new ViewWrapperAndAnchor(vw, o.has("right") ? size(o.get("right"), pw, ph, d) : -1,
                    o.has("bottom") ? size(o.get("bottom"), pw, ph, d) : -1));
            parents.put(vn, pn);
            setField(ba, vn, vw);
        }
        runScript(name, views, root[0], root[1], dm.density);
        for (String vn : views.keySet()) {
            ViewWrapperAndAnchor a = views.get(vn);
            String pn = parents.get(vn);
            int pw = pn.length() > 0 ? views.get(pn).vw.getWidth() : root[0];
            int ph = pn.length() > 0 ? views.get(pn).vw.getHeight() : root[1];
            if (a.right >= 0)
                a.vw.setWidth(pw - a.right - a.vw.getLeft());
            if (a.bottom >= 0)
                a.vw.setHeight(ph - a.bottom - a.vw.getTop());
        }
        // The LayoutValues returned here are the device's own. B4A's LoadLayout instead returns
        // the values of the layout variant it picked, and this JSON format has no variants.
        LayoutValues lv = new LayoutValues();
        lv.Width = dm.widthPixels;
        lv.Height = dm.heightPixels;
        lv.Scale = dm.density;
        return lv;
    }

    /** The target's size; a target without a size yet gets the activity's (else the screen's) size. */
    private static int[] targetSize(BA ba, ViewGroup target, DisplayMetrics dm) {
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        int w = lp != null && lp.width > 0 ? lp.width : target.getWidth();
        int h = lp != null && lp.height > 0 ? lp.height : target.getHeight();
        boolean act = ba.vg != null && ba.vg.getWidth() > 0;
        if (w <= 0)
            w = act ? ba.vg.getWidth() : dm.widthPixels;
        if (h <= 0)
            h = act ? ba.vg.getHeight() : dm.heightPixels;
        return new int[] {w, h};
    }

    /** dip number, or "N%x" / "N%y" of the parent's width / height, in pixels. */
    private static int size(Object v, int pw, int ph, float density) {
        String s = String.valueOf(v).trim();
        if (s.endsWith("%x"))
            return (int) (Double.parseDouble(s.substring(0, s.length() - 2)) / 100 * pw);
        if (s.endsWith("%y"))
            return (int) (Double.parseDouble(s.substring(0, s.length() - 2)) / 100 * ph);
        return (int) (Double.parseDouble(s) * density);
    }

    private static void setProperties(View v, JSONObject o) throws Exception {
        if (o.has("visible"))
            v.setVisibility(o.getBoolean("visible") ? View.VISIBLE : View.GONE);
        if (o.has("color"))
            v.setBackgroundColor(Color.parseColor(o.getString("color")));
        if (!(v instanceof TextView))
            return;
        TextView t = (TextView) v;
        if (o.has("text"))
            t.setText(o.getString("text"));
        if (o.has("textSize"))
            t.setTextSize((float) o.getDouble("textSize"));
        if (o.has("textColor"))
            t.setTextColor(Color.parseColor(o.getString("textColor")));
        if (o.has("gravity")) {
            int g = 0;
            for (String n : o.getString("gravity").split("\\|"))
                g |= Gravity.class.getField(n.trim()).getInt(null);
            t.setGravity(g);
        }
    }

    /** Assigns vw to _<name> of the class instance, the activity, or the static field of ba's module class. */
    private static void setField(BA ba, String name, ViewWrapper<?> vw) throws Exception {
        Object target = ba.eventsTarget != null ? ba.eventsTarget : ba.activity;
        Class<?> cls = target != null ? target.getClass() : Class.forName(ba.className);
        Field f;
        try {
            f = cls.getField("_" + name);
        } catch (NoSuchFieldException e) {
            try {
                f = cls.getDeclaredField("_" + name);
                f.setAccessible(true);
            } catch (NoSuchFieldException e2) {
                return;
            }
        }
        if (!f.getType().isInstance(vw))
            throw new RuntimeException("Layout view " + name + " is a " + vw.getClass().getName()
                    + " but field " + cls.getName() + "._" + name + " is a " + f.getType().getName());
        f.set(Modifier.isStatic(f.getModifiers()) ? null : target, vw);
    }

    private static void runScript(String name, LinkedHashMap<String, ViewWrapperAndAnchor> views, int w, int h,
            float scale) throws Exception {
        Class<?> c;
        try {
            c = Class.forName(BA.packageName + ".designerscripts.LS_" + name);
        } catch (ClassNotFoundException e) {
            return;
        }
        Method m = c.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class);
        width = w;
        height = h;
        autoScale = 1;
        try {
            m.invoke(null, views, w, h, scale);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            throw t instanceof Exception ? (Exception) t : new RuntimeException(t);
        }
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0;)
            out.write(b, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
