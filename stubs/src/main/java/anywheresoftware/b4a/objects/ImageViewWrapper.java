// Replacement of B4A's ImageViewWrapper: an android.widget.ImageView.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;
import anywheresoftware.b4a.BA;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
    @Override
    protected void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        if (!keepOldObject)
            setObject(new ImageView(ba.context));
        super.innerInitialize(ba, eventName, true);
    }

    public void setBitmap(Bitmap Bitmap) {
        getObject().setImageBitmap(Bitmap);
    }

    /** Gravity.FILL stretches the image over the view; otherwise it is shown centred at its size. */
    public void setGravity(int Gravity) {
        getObject().setScaleType(Gravity == android.view.Gravity.FILL ? ImageView.ScaleType.FIT_XY
                : ImageView.ScaleType.CENTER);
    }
}
