// Replacement of the maker's navigation drawer library (de.qualalor.objects): NavigationViewWrapper, the drawer's
// navigation list (a small own view in place of Material's NavigationView): the items of a menu as rows with
// icon and title, groups separated by a line, the checked item highlighted.
package de.qualalor.objects;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import java.util.function.Consumer;

import anywheresoftware.b4a.AbsObjectWrapper;
import de.qualalor.objects.appcompat.ACMenuWrapper;

public class NavigationViewWrapper extends AbsObjectWrapper<ScrollView> {
	private final LinearLayout list;
	private final MenuBuilder menu;
	private final ACMenuWrapper acMenu;
	private final Consumer<MenuItem> onSelected;
	private final float density;

	NavigationViewWrapper(Context ctx, Consumer<MenuItem> onSelected) {
		this.onSelected = onSelected;
		density = ctx.getResources().getDisplayMetrics().density;
		ScrollView sv = new ScrollView(ctx);
		sv.setBackgroundColor(0xFFFFFFFF);
		sv.setClickable(true); // touches do not reach the content below
		list = new LinearLayout(ctx);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setPadding(0, dip(8), 0, dip(8));
		sv.addView(list);
		setObject(sv);
		menu = new MenuBuilder(ctx);
		acMenu = new ACMenuWrapper(menu, this::rebuild);
	}

	private int dip(int d) {
		return Math.round(d * density);
	}

	/** The navigation menu; its items show as the list's rows. */
	public ACMenuWrapper getMenu() {
		return acMenu;
	}

	/** Checks the item with this id (and unchecks the others). */
	public void setCheckedItem(int id) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem mi = menu.getItem(i);
			mi.setCheckable(true);
			mi.setChecked(mi.getItemId() == id);
		}
		rebuild();
	}

	private void rebuild() {
		Context ctx = list.getContext();
		list.removeAllViews();
		Integer group = null;
		for (int i = 0; i < menu.size(); i++) {
			final MenuItem mi = menu.getItem(i);
			if (!mi.isVisible())
				continue;
			if (group != null && group != mi.getGroupId()) {
				View line = new View(ctx);
				line.setBackgroundColor(0x1F000000);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip(1));
				lp.setMargins(0, dip(8), 0, dip(8));
				list.addView(line, lp);
			}
			group = mi.getGroupId();
			TextView row = new TextView(ctx);
			row.setText(mi.getTitle());
			row.setTextSize(14);
			row.setTextColor(0xDE000000);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(dip(16), 0, dip(16), 0);
			Drawable icon = mi.getIcon();
			if (icon != null) {
				icon = icon.mutate();
				icon.setBounds(0, 0, dip(24), dip(24));
				row.setCompoundDrawablesRelative(icon, null, null, null);
				row.setCompoundDrawablePadding(dip(32));
			}
			if (mi.isChecked()) {
				row.setBackgroundColor(0x1F000000);
				row.setTypeface(Typeface.DEFAULT_BOLD);
			}
			row.setOnClickListener(v -> onSelected.accept(mi));
			list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip(48)));
		}
	}
}
