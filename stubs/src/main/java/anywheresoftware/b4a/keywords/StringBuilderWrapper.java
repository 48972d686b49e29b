// Replacement of B4A's core runtime: StringBuilderWrapper, the B4A StringBuilder (a java.lang.StringBuilder).
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.AbsObjectWrapper;

public class StringBuilderWrapper extends AbsObjectWrapper<StringBuilder> {
	public void Initialize() {
		setObject(new StringBuilder());
	}

	public StringBuilderWrapper Append(String text) {
		getObject().append(text);
		return this;
	}

	public String ToString() {
		return getObject().toString();
	}

	/** The text, as B4A shows a StringBuilder. */
	@Override
	public String toString() {
		return IsInitialized() ? getObject().toString() : super.toString();
	}
}
