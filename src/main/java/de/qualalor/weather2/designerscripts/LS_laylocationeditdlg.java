/*
 * Lays out an edit form as rows of a label on the left and an input on the right, then wraps the
 * rows in pnlmain. Widths come from the parent width. Heights and text sizes are the current ones
 * times a factor that grows with screen size. Each label is placed under the previous label, and
 * each input under the previous input. This is why the rows must be set in order: every line reads
 * the top and height of a view that an earlier line has already set. Every name used must be in
 * the map, or get returns null and the .vw access throws NullPointerException.
 */
package de.qualalor.weather2.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.LinkedHashMap;

public class LS_laylocationeditdlg  {

public static void LS_general(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
 String _scale;
 String _factor;
// Holds the right edge of the label column at 40 percent of the width. The values here are kept as
// strings and parsed back to double at each use.
String _width = BA.NumberToString(0.4d * width);
// Despite its name, this value is the gap of 5 times scale. It is used as the outer margin, the
// space between label and input, and the space between rows.
String _top = BA.NumberToString(5d * scale);
// relative screen size against a 320x480 layout; the factor grows heights and text sizes with it
_scale = BA.NumberToString((1d * width + 1d * height)/(320d * scale + 480d * scale)-1);
// The factor is 1 plus a fifth of the scale value. That gives 1 at the base size, 1.05 for the 720
// by 1280 example, and below 1 for parents smaller than the base.
_factor = BA.NumberToString(Double.parseDouble("0.2")*Double.parseDouble(_scale)+1d);
// Each label starts one gap from the left edge and ends at the 40 percent mark. With width 720 and
// scale 2, the gap is 10, so the label is 288 minus 10, which is 278 wide.
views.get("lname").vw.setLeft((int) (Double.parseDouble(_top)));
views.get("lname").vw.setWidth((int) (Double.parseDouble(_width)-Double.parseDouble(_top)));
views.get("lname").vw.setTop((int) (Double.parseDouble(_top)));
// The height is the view's existing height times the factor. A second run of this script on the
// same views would therefore multiply it again.
views.get("lname").vw.setHeight((int) (views.get("lname").vw.getHeight()*Double.parseDouble(_factor)));
 ((LayoutBuilder.DesignerTextSizeMethod)views.get("lname").vw).setTextSize((float) (((LayoutBuilder.DesignerTextSizeMethod)views.get("lname").vw).getTextSize()*Double.parseDouble(_factor)));
// Each input starts one gap to the right of its label's right edge. In the example that is 10 plus
// 278 plus 10, which is 298.
views.get("tname").vw.setLeft((int) (views.get("lname").vw.getLeft()+views.get("lname").vw.getWidth() + Double.parseDouble(_top)));
// The width runs to one gap short of the right edge. In the example it is 720 minus 10 minus 298,
// which is 412, so the input ends at 710.
views.get("tname").vw.setWidth((int) (1d * width-Double.parseDouble(_top)-(views.get("lname").vw.getLeft()+views.get("lname").vw.getWidth() + Double.parseDouble(_top))));
views.get("tname").vw.setTop((int) (Double.parseDouble(_top)));
views.get("tname").vw.setHeight((int) (views.get("tname").vw.getHeight()*Double.parseDouble(_factor)));
 ((LayoutBuilder.DesignerTextSizeMethod)views.get("tname").vw).setTextSize((float) (((LayoutBuilder.DesignerTextSizeMethod)views.get("tname").vw).getTextSize()*Double.parseDouble(_factor)));
views.get("ldisplayname").vw.setLeft((int) (Double.parseDouble(_top)));
views.get("ldisplayname").vw.setWidth((int) (Double.parseDouble(_width)-Double.parseDouble(_top)));
// Labels chain off the label above them, and inputs chain off the input above them. A row lines up
// only while the two columns keep equal heights.
views.get("ldisplayname").vw.setTop((int) (views.get("lname").vw.getTop()+views.get("lname").vw.getHeight() + Double.parseDouble(_top)));
views.get("ldisplayname").vw.setHeight((int) (views.get("ldisplayname").vw.getHeight()*Double.parseDouble(_factor)));
 ((LayoutBuilder.DesignerTextSizeMethod)views.get("ldisplayname").vw).setTextSize((float) (((LayoutBuilder.DesignerTextSizeMethod)views.get("ldisplayname").vw).getTextSize()*Double.parseDouble(_factor)));
views.get("tdisplayname").vw.setLeft((int) (views.get("ldisplayname").vw.getLeft()+views.get("ldisplayname").vw.getWidth() + Double.parseDouble(_top)));
views.get("tdisplayname").vw.setWidth((int) (1d * width-Double.parseDouble(_top)-(views.get("ldisplayname").vw.getLeft()+views.get("ldisplayname").vw.getWidth() + Double.parseDouble(_top))));
views.get("tdisplayname").vw.setTop((int) (views.get("tname").vw.getTop()+views.get("tname").vw.getHeight() + Double.parseDouble(_top)));
views.get("tdisplayname").vw.setHeight((int) (views.get("tdisplayname").vw.getHeight()*Double.parseDouble(_factor)));
 ((LayoutBuilder.DesignerTextSizeMethod)views.get("tdisplayname").vw).setTextSize((float) (((LayoutBuilder.DesignerTextSizeMethod)views.get("tdisplayname").vw).getTextSize()*Double.parseDouble(_factor)));
views.get("lcountryname").vw.setLeft((int) (Double.parseDouble(_top)));
views.get("lcountryname").vw.setWidth((int) (Double.parseDouble(_width)-Double.parseDouble(_top)));
views.get("lcountryname").vw.setTop((int) (views.get("ldisplayname").vw.getTop()+views.get("ldisplayname").vw.getHeight() + Double.parseDouble(_top)));
views.get("lcountryname").vw.setHeight((int) (views.get("lcountryname").vw.getHeight()*Double.parseDouble(_factor)));
 ((LayoutBuilder.DesignerTextSizeMethod)views.get("lcountryname").vw).setTextSize((float) (((LayoutBuilder.DesignerTextSizeMethod)views.get("lcountryname").vw).getTextSize()*Double.parseDouble(_factor)));
views.get("tcountryname").vw.setLeft((int) (views.get("lcountryname").vw.getLeft()+views.get("lcountryname").vw.getWidth() + Double.parseDouble(_top)));
views.get("tcountryname").vw.setWidth((int) (1d * width-Double.parseDouble(_top)-(views.get("lcountryname").vw.getLeft()+views.get("lcountryname").vw.getWidth() + Double.parseDouble(_top))));
views.get("tcountryname").vw.setTop((int) (views.get("tdisplayname").vw.getTop()+views.get("tdisplayname").vw.getHeight() + Double.parseDouble(_top)));
views.get("tcountryname").vw.setHeight((int) (views.get("tcountryname").vw.getHeight()*Double.parseDouble(_factor)));
 ((LayoutBuilder.DesignerTextSizeMethod)views.get("tcountryname").vw).setTextSize((float) (((LayoutBuilder.DesignerTextSizeMethod)views.get("tcountryname").vw).getTextSize()*Double.parseDouble(_factor)));
views.get("ltimezone").vw.setLeft((int) (Double.parseDouble(_top)));
views.get("ltimezone").vw.setWidth((int) (Double.parseDouble(_width)-Double.parseDouble(_top)));
views.get("ltimezone").vw.setTop((int) (views.get("lcountryname").vw.getTop()+views.get("lcountryname").vw.getHeight() + Double.parseDouble(_top)));
views.get("ltimezone").vw.setHeight((int) (views.get("ltimezone").vw.getHeight()*Double.parseDouble(_factor)));
 ((LayoutBuilder.DesignerTextSizeMethod)views.get("ltimezone").vw).setTextSize((float) (((LayoutBuilder.DesignerTextSizeMethod)views.get("ltimezone").vw).getTextSize()*Double.parseDouble(_factor)));
views.get("sptimezone").vw.setLeft((int) (views.get("ltimezone").vw.getLeft()+views.get("ltimezone").vw.getWidth() + Double.parseDouble(_top)));
views.get("sptimezone").vw.setWidth((int) (1d * width-Double.parseDouble(_top)-(views.get("ltimezone").vw.getLeft()+views.get("ltimezone").vw.getWidth() + Double.parseDouble(_top))));
views.get("sptimezone").vw.setTop((int) (views.get("tcountryname").vw.getTop()+views.get("tcountryname").vw.getHeight() + Double.parseDouble(_top)));
// The timezone selector gets the same factor on its height, but it has no text-size call.
views.get("sptimezone").vw.setHeight((int) (views.get("sptimezone").vw.getHeight()*Double.parseDouble(_factor)));
views.get("llatitude").vw.setLeft((int) (Double.parseDouble(_top)));
views.get("llatitude").vw.setWidth((int) (Double.parseDouble(_width)-Double.parseDouble(_top)));
views.get("llatitude").vw.setTop((int) (views.get("ltimezone").vw.getTop()+views.get("ltimezone").vw.getHeight() + Double.parseDouble(_top)));
views.get("llatitude").vw.setHeight((int) (views.get("llatitude").vw.getHeight()*Double.parseDouble(_factor)));
 ((LayoutBuilder.DesignerTextSizeMethod)views.get("llatitude").vw).setTextSize((float) (((LayoutBuilder.DesignerTextSizeMethod)views.get("llatitude").vw).getTextSize()*Double.parseDouble(_factor)));
views.get("tlatitude").vw.setLeft((int) (views.get("llatitude").vw.getLeft()+views.get("llatitude").vw.getWidth() + Double.parseDouble(_top)));
views.get("tlatitude").vw.setWidth((int) (1d * width-Double.parseDouble(_top)-(views.get("llatitude").vw.getLeft()+views.get("llatitude").vw.getWidth() + Double.parseDouble(_top))));
// The latitude input chains off the timezone selector, which makes the selector the fifth item in
// the input column.
views.get("tlatitude").vw.setTop((int) (views.get("sptimezone").vw.getTop()+views.get("sptimezone").vw.getHeight() + Double.parseDouble(_top)));
views.get("tlatitude").vw.setHeight((int) (views.get("tlatitude").vw.getHeight()*Double.parseDouble(_factor)));
 ((LayoutBuilder.DesignerTextSizeMethod)views.get("tlatitude").vw).setTextSize((float) (((LayoutBuilder.DesignerTextSizeMethod)views.get("tlatitude").vw).getTextSize()*Double.parseDouble(_factor)));
views.get("llongitude").vw.setLeft((int) (Double.parseDouble(_top)));
views.get("llongitude").vw.setWidth((int) (Double.parseDouble(_width)-Double.parseDouble(_top)));
views.get("llongitude").vw.setTop((int) (views.get("llatitude").vw.getTop()+views.get("llatitude").vw.getHeight() + Double.parseDouble(_top)));
views.get("llongitude").vw.setHeight((int) (views.get("llongitude").vw.getHeight()*Double.parseDouble(_factor)));
 ((LayoutBuilder.DesignerTextSizeMethod)views.get("llongitude").vw).setTextSize((float) (((LayoutBuilder.DesignerTextSizeMethod)views.get("llongitude").vw).getTextSize()*Double.parseDouble(_factor)));
views.get("tlongitude").vw.setLeft((int) (views.get("llongitude").vw.getLeft()+views.get("llongitude").vw.getWidth() + Double.parseDouble(_top)));
views.get("tlongitude").vw.setWidth((int) (1d * width-Double.parseDouble(_top)-(views.get("llongitude").vw.getLeft()+views.get("llongitude").vw.getWidth() + Double.parseDouble(_top))));
views.get("tlongitude").vw.setTop((int) (views.get("tlatitude").vw.getTop()+views.get("tlatitude").vw.getHeight() + Double.parseDouble(_top)));
views.get("tlongitude").vw.setHeight((int) (views.get("tlongitude").vw.getHeight()*Double.parseDouble(_factor)));
 ((LayoutBuilder.DesignerTextSizeMethod)views.get("tlongitude").vw).setTextSize((float) (((LayoutBuilder.DesignerTextSizeMethod)views.get("tlongitude").vw).getTextSize()*Double.parseDouble(_factor)));
views.get("laltitude").vw.setLeft((int) (Double.parseDouble(_top)));
views.get("laltitude").vw.setWidth((int) (Double.parseDouble(_width)-Double.parseDouble(_top)));
views.get("laltitude").vw.setTop((int) (views.get("llongitude").vw.getTop()+views.get("llongitude").vw.getHeight() + Double.parseDouble(_top)));
views.get("laltitude").vw.setHeight((int) (views.get("laltitude").vw.getHeight()*Double.parseDouble(_factor)));
 ((LayoutBuilder.DesignerTextSizeMethod)views.get("laltitude").vw).setTextSize((float) (((LayoutBuilder.DesignerTextSizeMethod)views.get("laltitude").vw).getTextSize()*Double.parseDouble(_factor)));
views.get("taltitude").vw.setLeft((int) (views.get("laltitude").vw.getLeft()+views.get("laltitude").vw.getWidth() + Double.parseDouble(_top)));
views.get("taltitude").vw.setWidth((int) (1d * width-Double.parseDouble(_top)-(views.get("laltitude").vw.getLeft()+views.get("laltitude").vw.getWidth() + Double.parseDouble(_top))));
views.get("taltitude").vw.setTop((int) (views.get("tlongitude").vw.getTop()+views.get("tlongitude").vw.getHeight() + Double.parseDouble(_top)));
views.get("taltitude").vw.setHeight((int) (views.get("taltitude").vw.getHeight()*Double.parseDouble(_factor)));
 ((LayoutBuilder.DesignerTextSizeMethod)views.get("taltitude").vw).setTextSize((float) (((LayoutBuilder.DesignerTextSizeMethod)views.get("taltitude").vw).getTextSize()*Double.parseDouble(_factor)));
// Left works out to 0 and width to the full parent width, because width minus width, subtracted
// from width, leaves width.
views.get("pnlmain").vw.setLeft((int) (((1d * width)) - ((1d * width))));
views.get("pnlmain").vw.setWidth((int) (((1d * width)) - (((1d * width)) - ((1d * width)))));
views.get("pnlmain").vw.setTop((int) (0));
// Height runs from the top to one gap below the bottom of laltitude, the last label, so it follows
// the label column rather than the input column.
views.get("pnlmain").vw.setHeight((int) ((views.get("laltitude").vw.getTop()+views.get("laltitude").vw.getHeight() + Double.parseDouble(_top)) - (0)));

}
}
