// Replacement of the maker's AppCompat library (de.qualalor.objects.appcompat): ACEditTextWrapper, an androidx
// AppCompatEditText (text size in sp).
package de.qualalor.objects.appcompat;

import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.ViewWrapper;

public class ACEditTextWrapper extends ViewWrapper<EditText> implements LayoutBuilder.DesignerTextSizeMethod {
	@Override
	protected void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
		if (!keepOldObject)
			setObject(new AppCompatEditText(ba.context));
		super.innerInitialize(ba, eventName, true);
	}

	public String getText() {
		return getObject().getText().toString();
	}

	public void setText(CharSequence text) {
		getObject().setText(text);
	}

	public void setSingleLine(boolean singleLine) {
		getObject().setSingleLine(singleLine);
	}

	public void setTextColor(int color) {
		getObject().setTextColor(color);
	}

	@Override
	public float getTextSize() {
		return getObject().getTextSize() / getObject().getResources().getDisplayMetrics().scaledDensity;
	}

	@Override
	public void setTextSize(float size) {
		getObject().setTextSize(size);
	}
}
