// Replacement of B4A's LabelWrapper: an android.widget.TextView (TextSize in sp).
package anywheresoftware.b4a.objects;

import android.graphics.Typeface;
import android.widget.TextView;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LabelWrapper extends ViewWrapper<TextView> implements LayoutBuilder.DesignerTextSizeMethod {
    @Override
    protected void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        if (!keepOldObject)
            setObject(new TextView(ba.context));
        super.innerInitialize(ba, eventName, true);
    }

    public String getText() {
        return getObject().getText().toString();
    }

    public void setText(CharSequence Text) {
        getObject().setText(Text);
    }

    @Override
    public float getTextSize() {
        return getObject().getTextSize() / getObject().getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    public void setTextSize(float TextSize) {
        getObject().setTextSize(TextSize);
    }

    public void setTextColor(int Color) {
        getObject().setTextColor(Color);
    }

    public void setGravity(int Gravity) {
        getObject().setGravity(Gravity);
    }

    public Typeface getTypeface() {
        return getObject().getTypeface();
    }

    public void setTypeface(Typeface Typeface) {
        getObject().setTypeface(Typeface);
    }
}
