/*
 * Scales every view of this layout at rate 0.3 through LayoutBuilder and assigns no explicit
 * positions.
 */
package de.qualalor.weather2.designerscripts;

public class LS_layweditmain {

	public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
		anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
	}

}
