// Replacement of the maker's pager library (de.qualalor.objects): PageContainerWrapper, the pages (VPage: a
// panel and a title) of a ViewPagerWrapper, and the androidx PagerAdapter that shows them. The pager raises
// <event>_pagecreated(position, page) when it shows a page; VPage.AlreadyCreated is true from the second time on.
// Pages added or deleted reach the pager with DataChanged.
package de.qualalor.objects;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class PageContainerWrapper extends AbsObjectWrapper<PageContainerWrapper.Adapter> {
	private final List pages = new List();

	public static class VPage {
		PanelWrapper panel;
		String title = "";
		boolean alreadyCreated;

		public PanelWrapper getPanel() {
			return panel;
		}

		/** True when the page was created before (its panel already holds the page's views). */
		public boolean getAlreadyCreated() {
			return alreadyCreated;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

	public void Initialize(BA ba) {
		pages.Initialize();
		setObject(new Adapter());
	}

	/** Adds a page with a new empty panel. */
	public void AddPage(BA ba, String title) {
		VPage p = new VPage();
		p.panel = new PanelWrapper();
		p.panel.Initialize(ba, "");
		p.title = title;
		pages.Add(p);
	}

	public void DeletePage(int index) {
		pages.RemoveAt(index);
	}

	public VPage GetPageAt(int index) {
		return (VPage) pages.Get(index);
	}

	/** The pages (VPage items). */
	public List getPages() {
		return pages;
	}

	/** Tells the pager (and a tab strip tied to it) that pages were added, deleted or retitled. */
	public void DataChanged() {
		getObject().sync();
	}

	public class Adapter extends PagerAdapter {
		private int count;
		BA ba;
		String event;
		Object sender;

		/** The pager's view of the pages is updated here only, so it never sees half-done changes. */
		void sync() {
			count = pages.getSize();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return ((VPage) object).panel.getObject() == view;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			VPage p = GetPageAt(position);
			View v = p.panel.getObject();
			if (v.getParent() != null)
				((ViewGroup) v.getParent()).removeView(v);
			ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
			ViewGroup.LayoutParams clp = container.getLayoutParams();
			lp.width = container.getWidth() > 0 || clp == null ? container.getWidth() : clp.width;
			lp.height = container.getHeight() > 0 || clp == null ? container.getHeight() : clp.height;
			container.addView(v, lp);
			if (ba != null && event.length() > 0)
				ba.raiseEvent2(sender, true, event + "_pagecreated", false, position, p);
			p.alreadyCreated = true;
			return p;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(((VPage) object).panel.getObject());
		}

		@Override
		public int getItemPosition(Object object) {
			int i = pages.IndexOf(object);
			return i < 0 ? POSITION_NONE : i;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return GetPageAt(position).title;
		}
	}
}
