// Replacement of B4A's PanelWrapper: a BALayout (absolute layout) that holds views and loads designer layouts.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
    @Override
    protected void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        if (!keepOldObject)
            setObject(new BALayout(ba.context));
        super.innerInitialize(ba, eventName, true);
    }

    /** Adds View at Left/Top with Width/Height in pixels (-1 = MATCH_PARENT, -2 = WRAP_CONTENT). */
    public void AddView(View View, int Left, int Top, int Width, int Height) {
        getObject().addView(View, new BALayout.LayoutParams(Left, Top, Width, Height));
    }

    public ConcreteViewWrapper GetView(int Index) {
        ConcreteViewWrapper v = new ConcreteViewWrapper();
        v.setObject(getObject().getChildAt(Index));
        return v;
    }

    public int getNumberOfViews() {
        return getObject().getChildCount();
    }

    /** Loads the designer layout into this panel (a panel without a size yet gets the activity's size). */
    public LayoutValues LoadLayout(String Layout, BA ba) throws Exception {
        return LayoutBuilder.loadLayout(Layout, ba, getObject());
    }
}
