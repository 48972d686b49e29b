// Replacement of B4A's ListViewWrapper: an android.widget.ListView of two-line items, each with a value;
// raises <event>_itemclick and <event>_itemlongclick (position, value).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import anywheresoftware.b4a.BA;
import java.util.ArrayList;

public class ListViewWrapper extends ViewWrapper<ListView> {
    private static final class Item {
        final CharSequence text1, text2;
        final Object value;

        Item(CharSequence text1, CharSequence text2, Object value) {
            this.text1 = text1;
            this.text2 = text2;
            this.value = value;
        }
    }

    private final ArrayList<Item> items = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        if (!keepOldObject)
            setObject(new ListView(ba.context));
        super.innerInitialize(ba, eventName, true);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position).value;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView
                        : twoLines(parent.getContext());
                Item it = items.get(position);
                ((TextView) row.getChildAt(0)).setText(it.text1);
                ((TextView) row.getChildAt(1)).setText(it.text2);
                return row;
            }
        };
        getObject().setAdapter(adapter);
        if (eventName.length() == 0)
            return;
        getObject().setOnItemClickListener((p, v, position, id) ->
                ba.raiseEventFromUI(getObject(), eventName + "_itemclick", position, items.get(position).value));
        getObject().setOnItemLongClickListener((p, v, position, id) -> {
            ba.raiseEventFromUI(getObject(), eventName + "_itemlongclick", position, items.get(position).value);
            return true;
        });
    }

    /** A row of two lines: the first 18sp, the second 14sp. */
    private static LinearLayout twoLines(Context c) {
        LinearLayout row = new LinearLayout(c);
        row.setOrientation(LinearLayout.VERTICAL);
        float d = c.getResources().getDisplayMetrics().density;
        row.setPadding((int) (16 * d), (int) (8 * d), (int) (16 * d), (int) (8 * d));
        row.setMinimumHeight((int) (60 * d));
        TextView t1 = new TextView(c), t2 = new TextView(c);
        t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        t2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.addView(t1);
        row.addView(t2);
        return row;
    }

    public void AddTwoLines2(CharSequence Text1, CharSequence Text2, Object ReturnValue) {
        items.add(new Item(Text1, Text2, ReturnValue));
        adapter.notifyDataSetChanged();
    }

    public void Clear() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    public void setScrollingBackgroundColor(int Color) {
        getObject().setCacheColorHint(Color);
    }
}
