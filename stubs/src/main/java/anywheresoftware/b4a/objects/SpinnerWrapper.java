// Replacement of B4A's SpinnerWrapper: an android.widget.Spinner of strings; a selection by the user
// raises <event>_itemclick (position, value).
package anywheresoftware.b4a.objects;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import java.util.ArrayList;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
    private final ArrayList<String> items = new ArrayList<>();
    private Integer textColor, dropdownTextColor;
    /** Selection last made or known; a selection event for it is not the user's. */
    private int known;

    @Override
    protected void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        if (!keepOldObject)
            setObject(new Spinner(ba.context));
        super.innerInitialize(ba, eventName, true);
        ArrayAdapter<String> a = new ArrayAdapter<String>(ba.context, android.R.layout.simple_spinner_item, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return colour(super.getView(position, convertView, parent), textColor);
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return colour(super.getDropDownView(position, convertView, parent), dropdownTextColor);
            }
        };
        a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        getObject().setAdapter(a);
        getObject().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == known)
                    return;
                known = position;
                if (eventName.length() > 0)
                    ba.raiseEventFromUI(getObject(), eventName + "_itemclick", position, items.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private static View colour(View v, Integer color) {
        if (color != null && v instanceof TextView)
            ((TextView) v).setTextColor(color);
        return v;
    }

    private void changed() {
        ((ArrayAdapter<?>) getObject().getAdapter()).notifyDataSetChanged();
    }

    public void Add(String Item) {
        items.add(Item);
        changed();
    }

    public void AddAll(List Items) {
        for (Object o : Items.getObject())
            items.add(String.valueOf(o));
        changed();
    }

    public void Clear() {
        items.clear();
        known = 0;
        changed();
    }

    public int IndexOf(String Value) {
        return items.indexOf(Value);
    }

    public int getSelectedIndex() {
        return getObject().getSelectedItemPosition();
    }

    public void setSelectedIndex(int Index) {
        if (Index < 0 || Index >= items.size())
            return;
        known = Index;
        getObject().setSelection(Index);
    }

    /** The selected item, or "" when nothing is selected. */
    public String getSelectedItem() {
        int i = getObject().getSelectedItemPosition();
        return i >= 0 && i < items.size() ? items.get(i) : "";
    }

    public void setTextColor(int Color) {
        textColor = Color;
        changed();
    }

    public void setDropdownTextColor(int Color) {
        dropdownTextColor = Color;
        changed();
    }

    public void setDropdownBackgroundColor(int Color) {
        getObject().setPopupBackgroundDrawable(new ColorDrawable(Color));
    }
}
