/*
 * Positions the controls of a settings form in stacked rows, so the assignments must keep their
 * order: each row reads the top and height of the row above. Spinners and the checkbox sit in the
 * control column, from _splitpos to the right margin. Each caption sits in the left column,
 * bottom-aligned with its spinner. Two seek-bar rows each use a full-width caption line, then a
 * seek bar beside a right-aligned value label. Positions are kept as strings from
 * BA.NumberToString and parsed back with Double.parseDouble at each use.
 */
package de.qualalor.weather2.designerscripts;

import anywheresoftware.b4a.BA;

public class LS_laywedit4x1forecast {

	/**
	 * Every key looked up must exist in views; a missing one makes get return null, and the
	 * following vw access throws NullPointerException. Example in portrait with width 1080, height
	 * 1920 and scale 3: _edge is 30 and _splitpos is 378. Spinners get width 1080-30-378 = 672,
	 * and captions get 378-30-30 = 318.
	 */
	public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
		// Scaling all views first gives them their scaled heights, which the row stacking below
		// reads through getHeight; the tops, lefts and widths set afterwards replace the scaled
		// ones.
		anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
		// margin to the screen edges (10dip)
		String _edge = BA.NumberToString(10.0 * scale);
		// x position where the controls start, right of their labels
		String _splitpos = BA.NumberToString(0.35 * width);
		// Only a strictly wider screen moves the split to a quarter of the width, so a square
		// screen keeps 35%; with width 1920 and height 1080, _splitpos becomes 480 instead of 672.
		if (width * 1.0 > height * 1.0) {
			_splitpos = BA.NumberToString(0.25 * width);
		}
		views.get("splocation").vw.setTop((int)(0));
		views.get("splocation").vw.setLeft((int)(Double.parseDouble(_splitpos)));
		views.get("splocation").vw.setWidth((int)((100d / 100 * width)-Double.parseDouble(_edge)-Double.parseDouble(_splitpos)));
		// Caption top is the spinner bottom minus the caption height, so their bottom edges line
		// up. With spinner top 0, spinner height 150 and caption height 60, the caption starts at
		// 90.
		views.get("llocation").vw.setTop((int)(views.get("splocation").vw.getTop()+views.get("splocation").vw.getHeight()-views.get("llocation").vw.getHeight()));
		views.get("llocation").vw.setLeft((int)(Double.parseDouble(_edge)));
		// The caption width leaves _edge on both sides of the left column, so a gap of _edge
		// separates the caption from its spinner at _splitpos.
		views.get("llocation").vw.setWidth((int)((Double.parseDouble(_splitpos)-Double.parseDouble(_edge)-Double.parseDouble(_edge))));
		// Each following spinner starts at the bottom of the previous spinner, not of its caption.
		views.get("spiconset").vw.setTop((int)(views.get("splocation").vw.getTop()+views.get("splocation").vw.getHeight()));
		views.get("spiconset").vw.setLeft((int)(Double.parseDouble(_splitpos)));
		views.get("spiconset").vw.setWidth((int)((100d / 100 * width)-Double.parseDouble(_edge)-Double.parseDouble(_splitpos)));
		views.get("liconset").vw.setTop((int)(views.get("spiconset").vw.getTop()+views.get("spiconset").vw.getHeight()-views.get("liconset").vw.getHeight()));
		views.get("liconset").vw.setLeft((int)(Double.parseDouble(_edge)));
		views.get("liconset").vw.setWidth((int)((Double.parseDouble(_splitpos)-Double.parseDouble(_edge)-Double.parseDouble(_edge))));
		views.get("spcontenttype").vw.setTop((int)(views.get("spiconset").vw.getTop()+views.get("spiconset").vw.getHeight()));
		views.get("spcontenttype").vw.setLeft((int)(Double.parseDouble(_splitpos)));
		views.get("spcontenttype").vw.setWidth((int)((100d / 100 * width)-Double.parseDouble(_edge)-Double.parseDouble(_splitpos)));
		views.get("lcontenttype").vw.setTop((int)(views.get("spcontenttype").vw.getTop()+views.get("spcontenttype").vw.getHeight()-views.get("lcontenttype").vw.getHeight()));
		views.get("lcontenttype").vw.setLeft((int)(Double.parseDouble(_edge)));
		views.get("lcontenttype").vw.setWidth((int)((Double.parseDouble(_splitpos)-Double.parseDouble(_edge)-Double.parseDouble(_edge))));
		// This full-width caption opens the transparency block below the content-type row; its
		// value label and seek bar share the row beneath it.
		views.get("ltransparency").vw.setTop((int)(views.get("spcontenttype").vw.getTop()+views.get("spcontenttype").vw.getHeight()));
		views.get("ltransparency").vw.setLeft((int)(Double.parseDouble(_edge)));
		views.get("ltransparency").vw.setWidth((int)((100d / 100 * width)-Double.parseDouble(_edge)-Double.parseDouble(_edge)));
		views.get("ltransparencyvalue").vw.setTop((int)(views.get("ltransparency").vw.getTop()+views.get("ltransparency").vw.getHeight()));
		// The label is right-aligned by its own scaled width: with width 1080, _edge 30 and a
		// label width of 120, left becomes 930.
		views.get("ltransparencyvalue").vw.setLeft((int)((100d / 100 * width)-Double.parseDouble(_edge)-views.get("ltransparencyvalue").vw.getWidth()));
		views.get("sbtransparency").vw.setTop((int)(views.get("ltransparency").vw.getTop()+views.get("ltransparency").vw.getHeight()));
		views.get("sbtransparency").vw.setLeft((int)(Double.parseDouble(_edge)));
		// The seek bar runs from _edge up to the value label's left, so ltransparencyvalue must be
		// placed first. In the example above its width is 930-30 = 900, spanning 30 to 930 and
		// ending exactly where the label begins.
		views.get("sbtransparency").vw.setWidth((int)((views.get("ltransparencyvalue").vw.getLeft()-Double.parseDouble(_edge))));
		// The entry-count block repeats the transparency layout directly below the transparency
		// seek bar.
		views.get("lnumentries").vw.setTop((int)(views.get("sbtransparency").vw.getTop()+views.get("sbtransparency").vw.getHeight()));
		views.get("lnumentries").vw.setLeft((int)(Double.parseDouble(_edge)));
		views.get("lnumentries").vw.setWidth((int)((100d / 100 * width)-Double.parseDouble(_edge)-Double.parseDouble(_edge)));
		views.get("lnumentriesvalue").vw.setTop((int)(views.get("lnumentries").vw.getTop()+views.get("lnumentries").vw.getHeight()));
		views.get("lnumentriesvalue").vw.setLeft((int)((100d / 100 * width)-Double.parseDouble(_edge)-views.get("lnumentriesvalue").vw.getWidth()));
		views.get("sbnumentries").vw.setTop((int)(views.get("lnumentries").vw.getTop()+views.get("lnumentries").vw.getHeight()));
		views.get("sbnumentries").vw.setLeft((int)(Double.parseDouble(_edge)));
		views.get("sbnumentries").vw.setWidth((int)((views.get("lnumentriesvalue").vw.getLeft()-Double.parseDouble(_edge))));
		// From here the caption-plus-spinner rows resume, with text size followed by the three row
		// selectors.
		views.get("sptextsize").vw.setTop((int)(views.get("sbnumentries").vw.getTop()+views.get("sbnumentries").vw.getHeight()));
		views.get("sptextsize").vw.setLeft((int)(Double.parseDouble(_splitpos)));
		views.get("sptextsize").vw.setWidth((int)((100d / 100 * width)-Double.parseDouble(_edge)-Double.parseDouble(_splitpos)));
		views.get("ltextsize").vw.setTop((int)(views.get("sptextsize").vw.getTop()+views.get("sptextsize").vw.getHeight()-views.get("ltextsize").vw.getHeight()));
		views.get("ltextsize").vw.setLeft((int)(Double.parseDouble(_edge)));
		views.get("ltextsize").vw.setWidth((int)((Double.parseDouble(_splitpos)-Double.parseDouble(_edge)-Double.parseDouble(_edge))));
		views.get("spfirstrow").vw.setTop((int)(views.get("sptextsize").vw.getTop()+views.get("sptextsize").vw.getHeight()));
		views.get("spfirstrow").vw.setLeft((int)(Double.parseDouble(_splitpos)));
		views.get("spfirstrow").vw.setWidth((int)((100d / 100 * width)-Double.parseDouble(_edge)-Double.parseDouble(_splitpos)));
		views.get("lfirstrow").vw.setTop((int)(views.get("spfirstrow").vw.getTop()+views.get("spfirstrow").vw.getHeight()-views.get("lfirstrow").vw.getHeight()));
		views.get("lfirstrow").vw.setLeft((int)(Double.parseDouble(_edge)));
		views.get("lfirstrow").vw.setWidth((int)((Double.parseDouble(_splitpos)-Double.parseDouble(_edge)-Double.parseDouble(_edge))));
		views.get("spsecondrow").vw.setTop((int)(views.get("spfirstrow").vw.getTop()+views.get("spfirstrow").vw.getHeight()));
		views.get("spsecondrow").vw.setLeft((int)(Double.parseDouble(_splitpos)));
		views.get("spsecondrow").vw.setWidth((int)((100d / 100 * width)-Double.parseDouble(_edge)-Double.parseDouble(_splitpos)));
		views.get("lsecondrow").vw.setTop((int)(views.get("spsecondrow").vw.getTop()+views.get("spsecondrow").vw.getHeight()-views.get("lsecondrow").vw.getHeight()));
		views.get("lsecondrow").vw.setLeft((int)(Double.parseDouble(_edge)));
		views.get("lsecondrow").vw.setWidth((int)((Double.parseDouble(_splitpos)-Double.parseDouble(_edge)-Double.parseDouble(_edge))));
		views.get("spthirdrow").vw.setTop((int)(views.get("spsecondrow").vw.getTop()+views.get("spsecondrow").vw.getHeight()));
		views.get("spthirdrow").vw.setLeft((int)(Double.parseDouble(_splitpos)));
		views.get("spthirdrow").vw.setWidth((int)((100d / 100 * width)-Double.parseDouble(_edge)-Double.parseDouble(_splitpos)));
		views.get("lthirdrow").vw.setTop((int)(views.get("spthirdrow").vw.getTop()+views.get("spthirdrow").vw.getHeight()-views.get("lthirdrow").vw.getHeight()));
		views.get("lthirdrow").vw.setLeft((int)(Double.parseDouble(_edge)));
		views.get("lthirdrow").vw.setWidth((int)((Double.parseDouble(_splitpos)-Double.parseDouble(_edge)-Double.parseDouble(_edge))));
		// The checkbox closes the stack under the third-row spinner and spans only the control
		// column, leaving the left column empty.
		views.get("cbshowlocation").vw.setTop((int)(views.get("spthirdrow").vw.getTop()+views.get("spthirdrow").vw.getHeight()));
		views.get("cbshowlocation").vw.setLeft((int)(Double.parseDouble(_splitpos)));
		views.get("cbshowlocation").vw.setWidth((int)((100d / 100 * width)-Double.parseDouble(_edge)-Double.parseDouble(_splitpos)));
	}

}
