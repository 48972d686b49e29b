// Replacement of B4A's ConcreteViewWrapper: a ViewWrapper for any View (as returned by Panel.GetView).
package anywheresoftware.b4a.objects;

import android.view.View;

public class ConcreteViewWrapper extends ViewWrapper<View> {
}
