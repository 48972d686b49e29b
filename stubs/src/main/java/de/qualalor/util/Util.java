// Replacement of the maker's util library (de.qualalor.util): resources of this or another installed package
// looked up by name (icon sets are separate packages), drawable URIs and the alpha of a RemoteViews image.
package de.qualalor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.RemoteViews;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class Util {
	private static Context ctx() {
		return BA.applicationContext;
	}

	private static Resources resources(String pkg) throws PackageManager.NameNotFoundException {
		Context c = ctx();
		return pkg.equals(c.getPackageName()) ? c.getResources() : c.getPackageManager().getResourcesForApplication(pkg);
	}

	/** Resource id of `name` of the given type in package pkg, 0 if the package or the resource is missing. */
	private static int id(String pkg, String name, String type) {
		try {
			return resources(pkg).getIdentifier(name, type, pkg);
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** The drawable `name` of package pkg; throws Resources.NotFoundException when it is missing. */
	public Drawable getDrawableFromApp(String pkg, String name) throws Exception {
		int id = id(pkg, name, "drawable");
		if (id == 0)
			throw new Resources.NotFoundException("drawable " + pkg + ":" + name);
		return resources(pkg).getDrawable(id, null);
	}

	/** The string `name` of package pkg, "" when it is missing. */
	public String getStringFromApp(String pkg, String name) throws Exception {
		int id = id(pkg, name, "string");
		return id == 0 ? "" : resources(pkg).getString(id);
	}

	/** Whether package pkg has the drawable `name`. */
	public boolean IsResourceAvailable(String pkg, String name) {
		return id(pkg, name, "drawable") != 0;
	}

	/** android.resource:// URI of the drawable `name` of package pkg. */
	public Object GetUriForDrawable(String pkg, String name) {
		return Uri.parse("android.resource://" + pkg + "/" + id(pkg, name, "drawable"));
	}

	/** Package names of the installed packages. */
	public List GetInstalledPackages() {
		List l = new List();
		l.Initialize();
		for (PackageInfo pi : ctx().getPackageManager().getInstalledPackages(0))
			l.Add(pi.packageName);
		return l;
	}

	/** Sets the alpha (0-255) of the ImageView viewId in the RemoteViews. */
	public void SetRvAlpha(int viewId, RemoteViews rv, int alpha) {
		rv.setInt(viewId, "setImageAlpha", alpha);
	}
}
