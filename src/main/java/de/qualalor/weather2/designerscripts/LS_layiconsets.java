/*
 * Stacks two views down the parent, each separated by a gap of 5 times scale.
 */
package de.qualalor.weather2.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.LinkedHashMap;

public class LS_layiconsets  {

public static void LS_general(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
String _top = BA.NumberToString(5d * scale);
views.get("spiconset").vw.setTop((int) (0d + Double.parseDouble(_top)));
// With scale 2 and spiconset 96 high, spiconset sits at 10 and pcontent1 at 10 plus 96 plus 10,
// which is 116.
views.get("pcontent1").vw.setTop((int) (views.get("spiconset").vw.getTop()+(views.get("spiconset").vw.getHeight()) + Double.parseDouble(_top)));

}
}
