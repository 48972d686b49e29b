/*
 * Pins the save button to the bottom edge at full width, puts a preview panel at the top and lets
 * the controls panel fill the space between them.
 */
package de.qualalor.weather2.designerscripts;

public class LS_laywedtmain {

	public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
		// Only btsave is scaled; both panels get their full bounds from the code below.
		anywheresoftware.b4a.keywords.LayoutBuilder.scaleView(views.get("btsave"));
		views.get("btsave").vw.setTop((int)(100d / 100 * height-views.get("btsave").vw.getHeight()));
		views.get("btsave").vw.setLeft((int)(0));
		views.get("btsave").vw.setWidth((int)(100d / 100 * width-0));
		// landscape gets a lower preview area
		if (100d / 100 * width > 100d / 100 * height) { 
			views.get("playoutpreview").vw.setTop((int)(0));
			views.get("playoutpreview").vw.setHeight((int)(80d*scale - 0));
			views.get("pcontrols").vw.setTop((int)(80d*scale));
			views.get("pcontrols").vw.setHeight((int)(views.get("btsave").vw.getTop() - 80d*scale));
		}else {
			views.get("playoutpreview").vw.setTop((int)(0));
			views.get("playoutpreview").vw.setHeight((int)(120d*scale - 0));
			views.get("pcontrols").vw.setTop((int)(120d*scale));
			// pcontrols reads btsave's top, so btsave must be placed first. With height 1920,
			// scale 3 and a 150 px button, the button starts at 1770, and portrait gives pcontrols
			// top 360 and height 1410.
			views.get("pcontrols").vw.setHeight((int)(views.get("btsave").vw.getTop() - 120d*scale));
		}
		views.get("playoutpreview").vw.setLeft((int)(0));
		views.get("playoutpreview").vw.setWidth((int)(100d / 100 * width - 0));
		views.get("pcontrols").vw.setLeft((int)(0));
		views.get("pcontrols").vw.setWidth((int)(100d / 100 * width - 0));
	}

}
