// Replacement of the maker's floating action button library (de.qualalor.objects.floatingactionbutton): a small
// round ImageButton with elevation (in place of Material's FloatingActionButton); raises <event>_click.
// Attached to a ListView it slides out while the list scrolls down and back when it scrolls up.
package de.qualalor.objects.floatingactionbutton;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.graphics.ColorUtils;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class FloatingActionButtonWrapper extends ViewWrapper<ImageButton> {
	private final GradientDrawable circle = new GradientDrawable(), pressed = new GradientDrawable();

	@Override
	protected void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
		if (!keepOldObject) {
			ImageButton b = new ImageButton(ba.context);
			circle.setShape(GradientDrawable.OVAL);
			pressed.setShape(GradientDrawable.OVAL);
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[] {android.R.attr.state_pressed}, pressed);
			states.addState(new int[0], circle);
			b.setBackground(states);
			b.setScaleType(ImageView.ScaleType.CENTER);
			b.setElevation(6 * ba.context.getResources().getDisplayMetrics().density);
			setObject(b);
		}
		super.innerInitialize(ba, eventName, true);
	}

	/** The button's colour; pressed, it is lighter. */
	@Override
	public void setColor(int color) {
		circle.setColor(color);
		pressed.setColor(ColorUtils.blendARGB(color, 0xFFFFFFFF, 0.35f));
	}

	public void setIcon(Drawable icon) {
		getObject().setImageDrawable(icon);
	}

	/** Hides the button while the list scrolls down, shows it when it scrolls up. */
	public void AttachToListView(ListView list) {
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastItem, lastTop;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				View first = view.getChildAt(0);
				int top = first == null ? 0 : first.getTop();
				boolean down = firstVisibleItem > lastItem || (firstVisibleItem == lastItem && top < lastTop);
				boolean up = firstVisibleItem < lastItem || (firstVisibleItem == lastItem && top > lastTop);
				lastItem = firstVisibleItem;
				lastTop = top;
				View b = getObject();
				if (down && b.getParent() != null)
					b.animate().translationY(((View) b.getParent()).getHeight() - b.getTop());
				else if (up)
					b.animate().translationY(0);
			}
		});
	}
}
