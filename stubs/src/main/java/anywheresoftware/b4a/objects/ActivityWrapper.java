// Replacement of B4A's ActivityWrapper: the activity's root BALayout (BA.vg); adds views and loads designer layouts.
package anywheresoftware.b4a.objects;

import android.view.View;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

public class ActivityWrapper extends ViewWrapper<BALayout> {
    public ActivityWrapper(BA ba, String name) {
        reinitializeForShell(ba, name);
    }

    public void reinitializeForShell(BA ba, String name) {
        setObject(ba.vg);
        innerInitialize(ba, name.toLowerCase(BA.cul), true);
    }

    public void AddView(View View, int Left, int Top, int Width, int Height) {
        getObject().addView(View, new BALayout.LayoutParams(Left, Top, Width, Height));
    }

    public void Finish() {
        ba.activity.finish();
    }

    public LayoutValues LoadLayout(String Layout, BA ba) throws Exception {
        return LayoutBuilder.loadLayout(Layout, ba, getObject());
    }
}
