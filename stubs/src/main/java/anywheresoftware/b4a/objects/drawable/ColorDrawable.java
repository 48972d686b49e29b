// Replacement of B4A's ColorDrawable: a solid colour with rounded corners (GradientDrawable).
package anywheresoftware.b4a.objects.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import anywheresoftware.b4a.AbsObjectWrapper;

public class ColorDrawable extends AbsObjectWrapper<Drawable> {
    /** Color: ARGB colour; CornerRadius: radius in pixels. */
    public void Initialize(int Color, int CornerRadius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color);
        d.setCornerRadius(CornerRadius);
        setObject(d);
    }
}
