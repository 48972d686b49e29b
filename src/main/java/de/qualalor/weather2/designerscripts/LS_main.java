/*
 * Sizes the toolbar by screen size and orientation and makes pcontent fill the remaining height
 * below it.
 */
package de.qualalor.weather2.designerscripts;

import anywheresoftware.b4a.BA;

public class LS_main {

	public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
		// toolbar height depends on screen size and orientation
		if (anywheresoftware.b4a.keywords.LayoutBuilder.getScreenSize() > 6.5) { 
			views.get("toolbar").vw.setHeight((int)(64d*scale));
		}else 
{if (BA.ObjectToBoolean(String.valueOf(anywheresoftware.b4a.keywords.LayoutBuilder.isPortrait()))) { 
			views.get("toolbar").vw.setHeight((int)(56d*scale));
		}else 
{
			views.get("toolbar").vw.setHeight((int)(48d*scale));
		}}
		views.get("pcontent").vw.setTop((int)(views.get("toolbar").vw.getTop()+views.get("toolbar").vw.getHeight()));
		// The toolbar's top is not set here. With that top at 0, scale 3 and a portrait height of
		// 1920 on a small screen, pcontent gets top 168 and height 1752.
		views.get("pcontent").vw.setHeight((int)(100d / 100 * height-(views.get("toolbar").vw.getTop()+views.get("toolbar").vw.getHeight())));
	}

}
