// Replacement of B4A's ScrollViewWrapper: a vertical ScrollView.
package anywheresoftware.b4a.objects;

import android.widget.ScrollView;
import anywheresoftware.b4a.BA;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
    @Override
    protected void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        // Unlike B4A's ScrollView, no inner Panel is created.
        if (!keepOldObject)
            setObject(new ScrollView(ba.context));
        super.innerInitialize(ba, eventName, true);
    }
}
