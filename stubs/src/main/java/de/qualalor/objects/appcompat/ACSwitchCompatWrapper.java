// Replacement of the maker's AppCompat library (de.qualalor.objects.appcompat): ACSwitchCompatWrapper, an androidx
// SwitchCompat; raises <event>_checkedchange(checked) whenever its state changes (by the user or by setChecked).
package de.qualalor.objects.appcompat;

import androidx.appcompat.widget.SwitchCompat;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class ACSwitchCompatWrapper extends ViewWrapper<SwitchCompat> {
	@Override
	protected void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
		if (!keepOldObject)
			setObject(new SwitchCompat(ba.context));
		super.innerInitialize(ba, eventName, true);
		if (eventName.length() > 0)
			getObject().setOnCheckedChangeListener(
					(b, checked) -> ba.raiseEventFromUI(getObject(), eventName + "_checkedchange", checked));
	}

	public void setChecked(boolean checked) {
		getObject().setChecked(checked);
	}

	public void setText(CharSequence text) {
		getObject().setText(text);
	}
}
