// Replacement of the maker's pager library (de.qualalor.objects): ViewPagerWrapper, an androidx ViewPager showing
// the pages of a PageContainerWrapper. Raises <event>_pagecreated(position, page) (see PageContainerWrapper),
// <event>_pagechanged(position) and <event>_pagescrollstatechanged(state).
package de.qualalor.objects;

import androidx.viewpager.widget.ViewPager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class ViewPagerWrapper extends ViewWrapper<ViewPager> {
	public static final int SCROLLSTATE_IDLE = ViewPager.SCROLL_STATE_IDLE;

	@Override
	protected void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
		if (!keepOldObject)
			setObject(new ViewPager(ba.context));
		super.innerInitialize(ba, eventName, true);
	}

	/** A pager over the container's pages. */
	public void Initialize2(final BA ba, PageContainerWrapper container, String eventName) {
		Initialize(ba, eventName);
		final String ev = eventName.toLowerCase(BA.cul);
		PageContainerWrapper.Adapter adapter = container.getObject();
		adapter.ba = ba;
		adapter.event = ev;
		adapter.sender = this;
		adapter.sync();
		getObject().setAdapter(adapter);
		if (ev.length() == 0)
			return;
		getObject().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				ba.raiseEventFromUI(ViewPagerWrapper.this, ev + "_pagechanged", position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				ba.raiseEventFromUI(ViewPagerWrapper.this, ev + "_pagescrollstatechanged", state);
			}
		});
	}

	public int getCurrentPage() {
		return getObject().getCurrentItem();
	}

	public void GotoPage(int page, boolean smoothScroll) {
		getObject().setCurrentItem(page, smoothScroll);
	}
}
