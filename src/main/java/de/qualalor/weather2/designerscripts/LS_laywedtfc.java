/*
 * Arranges a forecast settings section: a full-width heading, then four rows that each pair a
 * left-column caption with a control at a fixed 135dip split. Each row starts below the previous
 * caption, and its control copies that caption's top. So the caption heights, not the controls',
 * set the row spacing, and the assignments must stay in order because each reads an earlier
 * result.
 */
package de.qualalor.weather2.designerscripts;

import anywheresoftware.b4a.BA;

public class LS_laywedtfc {

	public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
		anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
		// margin to the screen edges (10dip)
		String _edge = BA.NumberToString(10.0 * scale);
		// x position where the controls start, right of their labels (135dip)
		String _splitpos = BA.NumberToString(135.0 * scale);
		// lforecast gets only its left and width here; its top stays at the scaled value and
		// anchors every row below.
		views.get("lforecast").vw.setLeft((int)(Double.parseDouble(_edge)));
		views.get("lforecast").vw.setWidth((int)((100d / 100 * width)-Double.parseDouble(_edge)-Double.parseDouble(_edge)));
		views.get("lnumforecast").vw.setTop((int)(views.get("lforecast").vw.getTop()+views.get("lforecast").vw.getHeight()));
		views.get("lnumforecast").vw.setLeft((int)(Double.parseDouble(_edge)));
		// Captions span from _edge up to _splitpos with no gap. At scale 3 and width 1080 that is
		// 30 to 405, width 375, and the control beside the caption gets 1080-30-405 = 645.
		views.get("lnumforecast").vw.setWidth((int)((Double.parseDouble(_splitpos)-Double.parseDouble(_edge))));
		views.get("pnumforecast").vw.setTop((int)(views.get("lnumforecast").vw.getTop()));
		views.get("pnumforecast").vw.setLeft((int)(Double.parseDouble(_splitpos)));
		views.get("pnumforecast").vw.setWidth((int)((100d / 100 * width)-Double.parseDouble(_edge)-Double.parseDouble(_splitpos)));
		// Each following row starts at the bottom of the previous caption, whatever height the
		// control beside it has.
		views.get("lfcrow1").vw.setTop((int)(views.get("lnumforecast").vw.getTop()+views.get("lnumforecast").vw.getHeight()));
		views.get("lfcrow1").vw.setLeft((int)(Double.parseDouble(_edge)));
		views.get("lfcrow1").vw.setWidth((int)((Double.parseDouble(_splitpos)-Double.parseDouble(_edge))));
		views.get("spfcrow1").vw.setTop((int)(views.get("lfcrow1").vw.getTop()));
		views.get("spfcrow1").vw.setLeft((int)(Double.parseDouble(_splitpos)));
		views.get("spfcrow1").vw.setWidth((int)((100d / 100 * width)-Double.parseDouble(_edge)-Double.parseDouble(_splitpos)));
		views.get("lfcrow2").vw.setTop((int)(views.get("lfcrow1").vw.getTop()+views.get("lfcrow1").vw.getHeight()));
		views.get("lfcrow2").vw.setLeft((int)(Double.parseDouble(_edge)));
		views.get("lfcrow2").vw.setWidth((int)((Double.parseDouble(_splitpos)-Double.parseDouble(_edge))));
		views.get("spfcrow2").vw.setTop((int)(views.get("lfcrow2").vw.getTop()));
		views.get("spfcrow2").vw.setLeft((int)(Double.parseDouble(_splitpos)));
		views.get("spfcrow2").vw.setWidth((int)((100d / 100 * width)-Double.parseDouble(_edge)-Double.parseDouble(_splitpos)));
		views.get("lfcrow3").vw.setTop((int)(views.get("lfcrow2").vw.getTop()+views.get("lfcrow2").vw.getHeight()));
		views.get("lfcrow3").vw.setLeft((int)(Double.parseDouble(_edge)));
		views.get("lfcrow3").vw.setWidth((int)((Double.parseDouble(_splitpos)-Double.parseDouble(_edge))));
		views.get("spfcrow3").vw.setTop((int)(views.get("lfcrow3").vw.getTop()));
		views.get("spfcrow3").vw.setLeft((int)(Double.parseDouble(_splitpos)));
		views.get("spfcrow3").vw.setWidth((int)((100d / 100 * width)-Double.parseDouble(_edge)-Double.parseDouble(_splitpos)));
	}

}
