// Replacement of the B4A BitmapLibrary (com.rootsoft.bitmaplibrary): bitmap scaling with android.graphics.
package com.rootsoft.bitmaplibrary;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import anywheresoftware.b4a.BA;

public class BitmapLibrary {
    public void Initialize(BA ba, String eventName) {
    }

    /** A copy of the bitmap scaled by the two factors (filtered). */
    public Bitmap scaleBitmap(Bitmap bitmap, float scaleX, float scaleY) {
        Matrix m = new Matrix();
        m.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }
}
