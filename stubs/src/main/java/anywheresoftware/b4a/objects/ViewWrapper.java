// Replacement of B4A's ViewWrapper: base of the view wrappers. Position and size live in the view's
// BALayout.LayoutParams (absolute left/top/width/height in pixels); clicks are raised as <event>_click.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    /** Reset by the activities; kept for the generated code. */
    public static int lastId;
    protected BA ba;
    protected String eventName;

    public void Initialize(BA ba, String EventName) {
        innerInitialize(ba, EventName.toLowerCase(BA.cul), false);
    }

    /** Subclasses create their view unless keepOldObject, then call super with keepOldObject = true. */
    @SuppressWarnings("unchecked")
    protected void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        this.ba = ba;
        this.eventName = eventName;
        if (!keepOldObject)
            setObject((T) new View(ba.context));
        View v = getObject();
        if (eventName.length() == 0 || v instanceof AdapterView)
            return;
        // Only Click is wired here, while B4A's ViewWrapper also raises <event>_LongClick when
        // that sub exists.
        if (ba.subExists(eventName + "_click"))
            v.setOnClickListener(x -> ba.raiseEventFromUI(getObject(), eventName + "_click"));
    }

    /** The view's layout params, created (BALayout's) when it has none yet. */
    protected ViewGroup.LayoutParams layoutParams() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        if (lp == null) {
            lp = new BALayout.LayoutParams();
            getObject().setLayoutParams(lp);
        }
        return lp;
    }

    public int getLeft() {
        ViewGroup.LayoutParams lp = layoutParams();
        if (lp instanceof BALayout.LayoutParams)
            return ((BALayout.LayoutParams) lp).left;
        if (lp instanceof ViewGroup.MarginLayoutParams)
            return ((ViewGroup.MarginLayoutParams) lp).leftMargin;
        return getObject().getLeft();
    }

    public void setLeft(int Left) {
        ViewGroup.LayoutParams lp = layoutParams();
        if (lp instanceof BALayout.LayoutParams)
            ((BALayout.LayoutParams) lp).left = Left;
        else if (lp instanceof ViewGroup.MarginLayoutParams)
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = Left;
        getObject().requestLayout();
    }

    public int getTop() {
        ViewGroup.LayoutParams lp = layoutParams();
        if (lp instanceof BALayout.LayoutParams)
            return ((BALayout.LayoutParams) lp).top;
        if (lp instanceof ViewGroup.MarginLayoutParams)
            return ((ViewGroup.MarginLayoutParams) lp).topMargin;
        return getObject().getTop();
    }

    public void setTop(int Top) {
        ViewGroup.LayoutParams lp = layoutParams();
        if (lp instanceof BALayout.LayoutParams)
            ((BALayout.LayoutParams) lp).top = Top;
        else if (lp instanceof ViewGroup.MarginLayoutParams)
            ((ViewGroup.MarginLayoutParams) lp).topMargin = Top;
        getObject().requestLayout();
    }

    /** The width set (in pixels); for MATCH_PARENT / WRAP_CONTENT the width the view was laid out with. */
    public int getWidth() {
        int w = layoutParams().width;
        return w >= 0 ? w : getObject().getWidth();
    }

    public void setWidth(int Width) {
        layoutParams().width = Width;
        getObject().requestLayout();
    }

    public int getHeight() {
        int h = layoutParams().height;
        return h >= 0 ? h : getObject().getHeight();
    }

    public void setHeight(int Height) {
        layoutParams().height = Height;
        getObject().requestLayout();
    }

    public void SetLayout(int Left, int Top, int Width, int Height) {
        setLeft(Left);
        setTop(Top);
        setWidth(Width);
        setHeight(Height);
    }

    public void setVisible(boolean Visible) {
        getObject().setVisibility(Visible ? View.VISIBLE : View.GONE);
    }

    public void setEnabled(boolean Enabled) {
        getObject().setEnabled(Enabled);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object Tag) {
        getObject().setTag(Tag);
    }

    /** Background colour. */
    public void setColor(int Color) {
        getObject().setBackgroundColor(Color);
    }

    public void setBackground(Drawable Background) {
        getObject().setBackground(Background);
    }

    public void setElevation(float Elevation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getObject().setElevation(Elevation);
    }

    /** Removes the view from its parent. */
    public void RemoveView() {
        ViewParent p = getObject().getParent();
        if (p instanceof ViewGroup)
            ((ViewGroup) p).removeView(getObject());
    }
}
