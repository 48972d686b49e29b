/*
 * Stretches ltext across the whole parent width, starting at left 0, and leaves its top and height
 * as they are.
 */
package de.qualalor.weather2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.LinkedHashMap;

public class LS_layiconsetinfo  {

public static void LS_general(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
views.get("ltext").vw.setLeft((int) (0));
views.get("ltext").vw.setWidth((int) (((1d * width)) - (0)));

}
}
