// Replacement of the maker's swipe-to-refresh library (de.qualalor.strefresh): an androidx SwipeRefreshLayout
// around one view. Raises <event>_refresh when the user pulls; asks the sub <event>_canchildscrollup (if it
// exists) whether the content can still scroll up, which decides whether a pull starts a refresh.
package de.qualalor.strefresh;

import android.content.Context;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class AHSwipeToRefresh extends AbsObjectWrapper<SwipeRefreshLayout> {
	public void Initialize(final BA ba, String eventName) {
		final String ev = eventName.toLowerCase(BA.cul);
		SwipeRefreshLayout srl = new Layout(ba.context, ba, ev + "_canchildscrollup");
		srl.setOnRefreshListener(() -> ba.raiseEventFromUI(AHSwipeToRefresh.this, ev + "_refresh"));
		setObject(srl);
	}

	private static class Layout extends SwipeRefreshLayout {
		private final BA ba;
		private final String canScrollSub;

		Layout(Context ctx, BA ba, String canScrollSub) {
			super(ctx);
			this.ba = ba;
			this.canScrollSub = canScrollSub;
		}

		@Override
		public boolean canChildScrollUp() {
			if (!ba.subExists(canScrollSub))
				return super.canChildScrollUp();
			return Boolean.TRUE.equals(ba.raiseEvent2(this, true, canScrollSub, false));
		}
	}

	/** The content view (one only), filling the layout. */
	public void AddView(ViewGroup view) {
		getObject().addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void SetColorScheme(int color1, int color2, int color3, int color4) {
		getObject().setColorSchemeColors(color1, color2, color3, color4);
	}

	/** Start and end position (pixels) of the progress circle; scale: it grows while being pulled. */
	public void SetProgressViewOffset(boolean scale, int start, int end) {
		getObject().setProgressViewOffset(scale, start, end);
	}

	public boolean getRefreshing() {
		return getObject().isRefreshing();
	}

	public void setRefreshing(boolean refreshing) {
		getObject().setRefreshing(refreshing);
	}
}
