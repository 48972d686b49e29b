// Replacement of the maker's scroll dialog library (de.qualalor.scrolldialog): a modal AlertDialog around a
// panel (scrollable when it is taller than the screen); Show returns the DialogResponse of the button pressed.
package de.qualalor.scrolldialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

public class ScrollDialog {
	private FrameLayout holder;

	/** The dialog's content: the panel with its size in pixels (its layout can be loaded after this call). */
	public void AddView(ViewGroup panel, int width, int height) {
		holder = new FrameLayout(panel.getContext());
		holder.addView(panel, new FrameLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL));
	}

	/** Shows the dialog and waits; returns DialogResponse.POSITIVE / CANCEL / NEGATIVE (CANCEL when dismissed).
	 * Buttons with an empty text are left out. */
	public int Show(String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
		Activity a = ba.getActivity();
		Context ctx = a != null ? a : ba.context;
		if (holder.getParent() != null)
			((ViewGroup) holder.getParent()).removeView(holder);
		ScrollView sv = new ScrollView(ctx);
		sv.addView(holder);
		int res = Msgbox.ask(new AlertDialog.Builder(ctx).setTitle(title).setView(sv), positive, cancel, negative, icon);
		sv.removeView(holder);
		return res;
	}
}
