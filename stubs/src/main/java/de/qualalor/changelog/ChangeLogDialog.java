// Replacement of the maker's changelog library (de.qualalor.changelog): shows a changelog text file in an
// AlertDialog the first time a version of the app runs (the version seen is kept in SharedPreferences).
// The file: UTF-8 text, newest version first, versions separated by blank lines. "What's new" shows the first
// block (the current version), the "show full" button the whole file.
package de.qualalor.changelog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import java.io.IOException;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

public class ChangeLogDialog {
	private static final String PREFS = "ChangeLogDialog", KEY = "lastVersionCode";
	private BA ba;
	private String dir, file;
	private String title = "", fullTitle = "", okButton = "", showFullButton = "";

	public void Initialize(BA ba, String dir, String file) {
		this.ba = ba;
		this.dir = dir;
		this.file = file;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setFullTitle(String fullTitle) {
		this.fullTitle = fullTitle;
	}

	public void setOkButton(String text) {
		okButton = text;
	}

	public void setShowFullButton(String text) {
		showFullButton = text;
	}

	private static SharedPreferences prefs() {
		return BA.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static long versionCode() throws PackageManager.NameNotFoundException {
		Context c = BA.applicationContext;
		return PackageInfoCompat.getLongVersionCode(c.getPackageManager().getPackageInfo(c.getPackageName(), 0));
	}

	/** True when this version of the app has not shown its changelog yet. */
	public boolean firstRun() throws PackageManager.NameNotFoundException {
		return prefs().getLong(KEY, -1) != versionCode();
	}

	/** Shows the current version's changes (with a button for the whole changelog) and marks the version as seen. */
	public void ShowChangelog() throws IOException, PackageManager.NameNotFoundException {
		String full = File.ReadString(dir, file).replace("\r", "").trim();
		int end = full.indexOf("\n\n");
		String latest = end < 0 ? full : full.substring(0, end);
		prefs().edit().putLong(KEY, versionCode()).apply();
		AlertDialog.Builder b = builder(title, latest);
		if (showFullButton.length() > 0 && end >= 0)
			b.setNeutralButton(showFullButton, (d, w) -> builder(fullTitle, full).show());
		b.show();
	}

	private AlertDialog.Builder builder(String t, String text) {
		Context ctx = ba.getActivity() != null ? ba.getActivity() : ba.context;
		AlertDialog.Builder b = new AlertDialog.Builder(ctx).setTitle(t).setMessage(text);
		if (okButton.length() > 0)
			b.setPositiveButton(okButton, null);
		else
			b.setPositiveButton(android.R.string.ok, null);
		return b;
	}
}
