// Replacement of the maker's pager library (de.qualalor.objects): TabLayoutWrapper, a small own tab strip (in
// place of Material's TabLayout): text tabs in a HorizontalScrollView, the selected one underlined. Tied to a
// ViewPager it shows the pager's page titles, follows its page and moves it when a tab is clicked.
package de.qualalor.objects;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class TabLayoutWrapper extends ViewWrapper<HorizontalScrollView> {
	private LinearLayout strip;
	private ViewPager pager;
	private int selected = -1, textColor = 0xDE000000, mode, gravity;
	private float density;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fromPager();
		}
	};

	@Override
	protected void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
		if (!keepOldObject) {
			Context ctx = ba.context;
			density = ctx.getResources().getDisplayMetrics().density;
			textColor = new TextView(ctx).getCurrentTextColor(); // the theme's text colour, until a background colour is set
			HorizontalScrollView hsv = new HorizontalScrollView(ctx);
			hsv.setHorizontalScrollBarEnabled(false);
			hsv.setFillViewport(true);
			strip = new LinearLayout(ctx);
			strip.setOrientation(LinearLayout.HORIZONTAL);
			hsv.addView(strip, new HorizontalScrollView.LayoutParams(HorizontalScrollView.LayoutParams.MATCH_PARENT,
					HorizontalScrollView.LayoutParams.MATCH_PARENT));
			setObject(hsv);
		}
		super.innerInitialize(ba, eventName, true);
	}

	/** Adds a tab (icon above the text, if any). */
	public void AddTab(CharSequence text, Drawable icon, Object tag) {
		TextView t = new TextView(getObject().getContext());
		t.setText(text);
		t.setTag(tag);
		t.setAllCaps(true);
		t.setTextSize(14);
		t.setGravity(Gravity.CENTER);
		int pad = Math.round(12 * density);
		t.setPadding(pad, 0, pad, 0);
		t.setBackground(new Underline(Math.round(2 * density)));
		t.setOnClickListener(v -> SelectTab(strip.indexOfChild(v)));
		strip.addView(t);
		layoutTabs();
	}

	public void RemoveTabAt(int index) {
		if (index < 0 || index >= strip.getChildCount())
			return;
		strip.removeViewAt(index);
		if (selected >= strip.getChildCount())
			selected = -1;
		layoutTabs();
	}

	/** Selects the tab (and the pager's page of the same index). */
	public void SelectTab(int index) {
		if (index < 0 || index >= strip.getChildCount())
			return;
		selected = index;
		colorTabs();
		final View t = strip.getChildAt(index);
		getObject().post(() -> getObject().smoothScrollTo(Math.max(0, t.getLeft() - (getObject().getWidth() - t.getWidth()) / 2), 0));
		if (pager != null && pager.getCurrentItem() != index)
			pager.setCurrentItem(index);
	}

	/** Background colour; the tab texts turn white or black, whichever contrasts. */
	@Override
	public void setColor(int color) {
		getObject().setBackgroundColor(color);
		textColor = ColorUtils.calculateLuminance(color | 0xFF000000) < 0.5 ? 0xFFFFFFFF : 0xDE000000;
		colorTabs();
	}

	/** 0: tabs as wide as their text (scrollable), 1: the strip's width shared equally (fixed). */
	public void setTabMode(int mode) {
		this.mode = mode;
		layoutTabs();
	}

	/** 0: the tabs fill the strip, 1: they are centred. */
	public void setTabGravity(int gravity) {
		this.gravity = gravity;
		layoutTabs();
	}

	/** Ties the strip to a ViewPager: its page titles become the tabs. */
	public void SetViewPager(View viewPager) {
		pager = (ViewPager) viewPager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				SelectTab(position);
			}
		});
		pager.addOnAdapterChangeListener((vp, oldAdapter, newAdapter) -> {
			if (oldAdapter != null)
				oldAdapter.unregisterDataSetObserver(observer);
			if (newAdapter != null)
				newAdapter.registerDataSetObserver(observer);
			fromPager();
		});
		if (pager.getAdapter() != null)
			pager.getAdapter().registerDataSetObserver(observer);
		fromPager();
	}

	private void fromPager() {
		PagerAdapter a = pager.getAdapter();
		strip.removeAllViews();
		selected = -1;
		int n = a == null ? 0 : a.getCount();
		for (int i = 0; i < n; i++) {
			CharSequence title = a.getPageTitle(i);
			AddTab(title == null ? "" : title, null, null);
		}
		if (n > 0)
			SelectTab(Math.min(pager.getCurrentItem(), n - 1));
	}

	private void layoutTabs() {
		boolean fixed = mode == 1;
		strip.setGravity(gravity == 1 ? Gravity.CENTER_HORIZONTAL : Gravity.START);
		for (int i = 0; i < strip.getChildCount(); i++)
			strip.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(fixed ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT, fixed || gravity == 0 ? 1 : 0));
		colorTabs();
	}

	private void colorTabs() {
		for (int i = 0; i < strip.getChildCount(); i++) {
			TextView t = (TextView) strip.getChildAt(i);
			t.setTextColor(i == selected ? textColor : ColorUtils.setAlphaComponent(textColor, 0xB3));
			((Underline) t.getBackground()).set(textColor, i == selected);
		}
	}

	/** The selected tab's underline. */
	private static class Underline extends Drawable {
		private final Paint paint = new Paint();
		private final int height;
		private boolean shown;

		Underline(int height) {
			this.height = height;
		}

		void set(int color, boolean shown) {
			paint.setColor(color);
			this.shown = shown;
			invalidateSelf();
		}

		@Override
		public void draw(Canvas canvas) {
			Rect b = getBounds();
			if (shown)
				canvas.drawRect(b.left, b.bottom - height, b.right, b.bottom, paint);
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
