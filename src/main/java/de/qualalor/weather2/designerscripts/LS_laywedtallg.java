/*
 * Lays out a settings form in three rows. The first row has a checkbox in the left column, an add
 * button at the right margin and a spinner filling the gap between them. Below come a full-width
 * checkbox row and an icon-set caption beside its spinner. The split is fixed at 135dip and does
 * not follow the screen width.
 */
package de.qualalor.weather2.designerscripts;

import anywheresoftware.b4a.BA;

public class LS_laywedtallg {

	public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
		anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
		// margin to the screen edges (10dip)
		String _edge = BA.NumberToString(10.0 * scale);
		// x position where the controls start, right of their labels (135dip)
		String _splitpos = BA.NumberToString(135.0 * scale);
		views.get("cblocation").vw.setTop((int)(0));
		views.get("cblocation").vw.setLeft((int)(Double.parseDouble(_edge)));
		views.get("cblocation").vw.setWidth((int)((Double.parseDouble(_splitpos)-Double.parseDouble(_edge))));
		// btaddlocation is right-aligned by its own width and must be placed before splocation,
		// whose width reads its left.
		views.get("btaddlocation").vw.setTop((int)(views.get("cblocation").vw.getTop()));
		views.get("btaddlocation").vw.setLeft((int)((100d / 100 * width)-Double.parseDouble(_edge)-views.get("btaddlocation").vw.getWidth()));
		views.get("splocation").vw.setTop((int)(views.get("cblocation").vw.getTop()));
		views.get("splocation").vw.setLeft((int)(views.get("cblocation").vw.getLeft()+views.get("cblocation").vw.getWidth()));
		// The spinner fills the space from the checkbox's right edge to the button. With scale 2
		// and width 720, _edge is 20 and _splitpos is 270; a 100 px button then sits at 600, so
		// the spinner spans 270 to 600 with width 330.
		views.get("splocation").vw.setWidth((int)((views.get("btaddlocation").vw.getLeft()-views.get("cblocation").vw.getLeft()-views.get("cblocation").vw.getWidth())));
		views.get("cbupdate").vw.setTop((int)(views.get("cblocation").vw.getTop()+views.get("cblocation").vw.getHeight()));
		views.get("cbupdate").vw.setLeft((int)(Double.parseDouble(_edge)));
		views.get("cbupdate").vw.setWidth((int)((100d / 100 * width)-Double.parseDouble(_edge)-Double.parseDouble(_edge)));
		views.get("liconset").vw.setTop((int)(views.get("cbupdate").vw.getTop()+views.get("cbupdate").vw.getHeight()));
		views.get("liconset").vw.setLeft((int)(Double.parseDouble(_edge)));
		views.get("liconset").vw.setWidth((int)((Double.parseDouble(_splitpos)-Double.parseDouble(_edge))));
		// Caption and spinner share one top, so each keeps its own scaled height and they align at
		// the top, not the bottom.
		views.get("spiconset").vw.setTop((int)(views.get("liconset").vw.getTop()));
		views.get("spiconset").vw.setLeft((int)(Double.parseDouble(_splitpos)));
		views.get("spiconset").vw.setWidth((int)((100d / 100 * width)-Double.parseDouble(_edge)-Double.parseDouble(_splitpos)));
	}

}
