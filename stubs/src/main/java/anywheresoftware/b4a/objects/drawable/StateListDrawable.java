// Replacement of B4A's StateListDrawable: a drawable that changes with the view state (pressed, enabled...).
package anywheresoftware.b4a.objects.drawable;

import android.graphics.drawable.Drawable;
import android.util.StateSet;
import anywheresoftware.b4a.AbsObjectWrapper;

public class StateListDrawable extends AbsObjectWrapper<android.graphics.drawable.StateListDrawable> {
    public void Initialize() {
        setObject(new android.graphics.drawable.StateListDrawable());
    }

    /** State: an android.R.attr.state_* value, negative for "not in that state". */
    public void AddState(int State, Drawable Drawable) {
        getObject().addState(new int[] {State}, Drawable);
    }

    /** Drawable used when no earlier state matches; add it last. */
    public void AddCatchAllState(Drawable Drawable) {
        getObject().addState(StateSet.WILD_CARD, Drawable);
    }
}
