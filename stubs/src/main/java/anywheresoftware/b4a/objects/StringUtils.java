// Replacement of B4A's core runtime: StringUtils, text measuring (height of a multi-line text in a TextView).
package anywheresoftware.b4a.objects;

import android.text.Layout;
import android.text.StaticLayout;
import android.widget.TextView;

public class StringUtils {
	/** Height in pixels that text takes in tv at tv's width. */
	@SuppressWarnings("deprecation")
	public int MeasureMultilineTextHeight(TextView tv, CharSequence text) {
		int w = tv.getLayoutParams() != null && tv.getLayoutParams().width > 0 ? tv.getLayoutParams().width : tv.getWidth();
		w = Math.max(0, w - tv.getPaddingLeft() - tv.getPaddingRight());
		return new StaticLayout(text, tv.getPaint(), w, Layout.Alignment.ALIGN_NORMAL, tv.getLineSpacingMultiplier(),
				tv.getLineSpacingExtra(), tv.getIncludeFontPadding()).getHeight();
	}
}
