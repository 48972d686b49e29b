// Replacement of B4A's RemoteViewsWrapper: the RemoteViews of a home-screen widget served by a B4A service.
// View ids are R.id.<module>_<view name lower-case>; a click on a view whose sub <view>_click exists is sent
// as a broadcast to the service's <module>$<module>_BR receiver, and HandleWidgetEvents raises it.
package anywheresoftware.b4a.objects;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;
import anywheresoftware.b4a.BA;
import java.lang.reflect.Field;

public class RemoteViewsWrapper {
    private static final String EXTRA_EVENT = "b4a_widget_event";
    /** The views being built; read by reflection (uiutils). Created again by checkNull after each UpdateWidget. */
    public RemoteViews current;
    private int layoutId;
    private String eventName;
    private String module;
    private String serviceClass;
    private BA ba;

    public static RemoteViewsWrapper createRemoteViews(BA ba, int layoutId, String layoutName, String eventName) {
        RemoteViewsWrapper rv = new RemoteViewsWrapper();
        rv.ba = ba;
        rv.layoutId = layoutId;
        rv.eventName = eventName.toLowerCase(BA.cul);
        rv.serviceClass = ba.className;
        rv.module = ba.className.substring(ba.className.lastIndexOf('.') + 1).toLowerCase(BA.cul);
        rv.checkNull();
        return rv;
    }

    private Context context() {
        return ba != null && ba.context != null ? ba.context : BA.applicationContext;
    }

    /** Creates the RemoteViews (with the click intents) when there is none. */
    public void checkNull() {
        if (current != null)
            return;
        Context ctx = context();
        current = new RemoteViews(ctx.getPackageName(), layoutId);
        String prefix = module + "_";
        try {
            for (Field f : Class.forName(ctx.getPackageName() + ".R$id").getFields()) {
                if (!f.getName().startsWith(prefix))
                    continue;
                String view = f.getName().substring(prefix.length());
                if (!ba.subExists(view + "_click"))
                    continue;
                int id = f.getInt(null);
                Intent i = new Intent("b4a.widget." + module + "." + view);
                i.setComponent(new ComponentName(ctx.getPackageName(), serviceClass + "$" + module + "_BR"));
                i.putExtra(EXTRA_EVENT, view + "_click");
                current.setOnClickPendingIntent(id, PendingIntent.getBroadcast(ctx, id, i,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public int getIdForView(BA ba, String viewName) {
        String name = (module != null ? module : ba.className.substring(ba.className.lastIndexOf('.') + 1))
                .toLowerCase(BA.cul) + "_" + viewName.toLowerCase(BA.cul);
        try {
            return Class.forName(context().getPackageName() + ".R$id").getField(name).getInt(null);
        } catch (Exception e) {
            throw new RuntimeException("View not found in the widget layout: " + viewName, e);
        }
    }

    public void SetText(BA ba, String viewName, CharSequence text) {
        checkNull();
        current.setTextViewText(getIdForView(ba, viewName), text);
    }

    public void SetTextColor(BA ba, String viewName, int color) {
        checkNull();
        current.setTextColor(getIdForView(ba, viewName), color);
    }

    public void SetImage(BA ba, String viewName, Bitmap image) {
        checkNull();
        current.setImageViewBitmap(getIdForView(ba, viewName), image);
    }

    /** Sends the views to every instance of the widget; the next change starts from a fresh RemoteViews. */
    public void UpdateWidget(BA ba) {
        checkNull();
        Context ctx = context();
        AppWidgetManager am = AppWidgetManager.getInstance(ctx);
        am.updateAppWidget(am.getAppWidgetIds(new ComponentName(ctx.getPackageName(), serviceClass + "$" + module + "_BR")), current);
        current = null;
    }

    /** Raises <view>_click, <event>_requestupdate or <event>_disabled for the intent; false if it is none of them. */
    public boolean HandleWidgetEvents(BA ba, Intent intent) {
        if (intent == null)
            return false;
        if (intent.hasExtra("b4a_internal_intent"))
            intent = intent.getParcelableExtra("b4a_internal_intent");
        if (intent == null)
            return false;
        String click = intent.getStringExtra(EXTRA_EVENT);
        if (click != null) {
            ba.raiseEvent(this, click);
            return true;
        }
        String action = intent.getAction();
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            ba.raiseEvent(this, eventName + "_requestupdate");
            return true;
        }
        if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
            ba.raiseEvent(this, eventName + "_disabled");
            return true;
        }
        return false;
    }
}
