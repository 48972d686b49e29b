// Replacement of B4A's Canvas and Bitmap objects: drawing into a mutable bitmap and measuring text.
package anywheresoftware.b4a.objects.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import anywheresoftware.b4a.AbsObjectWrapper;

public class CanvasWrapper {
    /** Read by reflection (uiutils) to set a draw filter. */
    public Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Draws on the given mutable bitmap. */
    public void Initialize2(Bitmap Bitmap) {
        canvas = new Canvas(Bitmap);
    }

    public void DrawPoint(float x, float y, int Color) {
        paint.setColor(Color);
        canvas.drawPoint(x, y, paint);
    }

    /** TextSize as Label.TextSize (scaled by the display density). */
    public float MeasureStringWidth(String Text, Typeface Typeface, float TextSize) {
        setFont(Typeface, TextSize);
        return paint.measureText(Text);
    }

    public float MeasureStringHeight(String Text, Typeface Typeface, float TextSize) {
        setFont(Typeface, TextSize);
        Rect r = new Rect();
        paint.getTextBounds(Text, 0, Text.length(), r);
        return r.height();
    }

    private void setFont(Typeface tf, float size) {
        paint.setTypeface(tf);
        paint.setTextSize(size * Resources.getSystem().getDisplayMetrics().density);
    }

    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        public void InitializeMutable(int Width, int Height) {
            setObject(Bitmap.createBitmap(Width, Height, Bitmap.Config.ARGB_8888));
        }

        public int getWidth() {
            return getObject().getWidth();
        }

        public int getHeight() {
            return getObject().getHeight();
        }
    }
}
