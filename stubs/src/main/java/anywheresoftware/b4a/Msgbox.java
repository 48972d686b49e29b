// Replacement of B4A's core runtime: Msgbox, the modal-dialog support. showAndWait shows a dialog and runs the
// main looper's messages in a nested loop until it is dismissed, so modal calls return the user's choice.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

public class Msgbox {
	/** True while the activity pauses: open dialogs are dismissed and new ones return at once. */
	public static boolean isDismissing;
	public static Dialog progressDialog;
	private static Dialog visible;

	/** Dismisses the modal dialog and the progress dialog (the activity is pausing). */
	public static void dismiss(boolean activityPausing) {
		if (visible != null) {
			isDismissing = true;
			visible.dismiss();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/** Adds the buttons whose text isn't empty (and the icon), shows the dialog modally and returns the button
	 * pressed: DialogResponse.POSITIVE / CANCEL / NEGATIVE (CANCEL also when dismissed). */
	public static int ask(AlertDialog.Builder b, String positive, String cancel, String negative, android.graphics.Bitmap icon) {
		final int[] res = {anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL};
		android.content.DialogInterface.OnClickListener l = (d, which) -> res[0] = which;
		if (positive.length() > 0)
			b.setPositiveButton(positive, l);
		if (cancel.length() > 0)
			b.setNeutralButton(cancel, l);
		if (negative.length() > 0)
			b.setNegativeButton(negative, l);
		if (icon != null)
			b.setIcon(new android.graphics.drawable.BitmapDrawable(b.getContext().getResources(), icon));
		showAndWait(b.create());
		return res[0];
	}

	/** Shows d and dispatches the main looper's messages until d is dismissed (its OnDismissListener is replaced). */
	public static void showAndWait(Dialog d) {
		if (isDismissing)
			return;
		final boolean[] done = {false};
		d.setOnDismissListener(x -> done[0] = true);
		Dialog prev = visible;
		visible = d;
		d.show();
		try {
			MessageQueue q = Looper.myQueue();
			Method next = MessageQueue.class.getDeclaredMethod("next");
			next.setAccessible(true);
			Method recycle = Message.class.getDeclaredMethod("recycleUnchecked");
			recycle.setAccessible(true);
			while (!done[0]) {
				Message m = (Message) next.invoke(q);
				if (m == null)
					break; // the looper quits
				m.getTarget().dispatchMessage(m);
				recycle.invoke(m);
			}
		} catch (java.lang.reflect.InvocationTargetException e) {
			Throwable c = e.getCause();
			throw c instanceof RuntimeException ? (RuntimeException) c : new RuntimeException(c);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			visible = prev;
		}
	}
}
