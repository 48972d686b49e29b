// Replacement of Andrew Graham's B4A RichString library: styled text on android.text.SpannableStringBuilder.
// RichStringFormatter turns text between pairs of a token (e.g. "<red>12°<red>") into a span and drops the tokens.
package anywheresoftware.b4a.agraham.richstring;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import anywheresoftware.b4a.AbsObjectWrapper;
import java.util.ArrayList;

public class RichStringBuilder {

    public static class RichString extends AbsObjectWrapper<SpannableStringBuilder> {
        public void Initialize(CharSequence text) {
            setObject(new SpannableStringBuilder(text));
        }
    }

    public static class RichStringFormatter {
        /** Token types as the library numbers them (only those in use). */
        public static final int FORECOLOR = 1, STYLE = 4;
        private final ArrayList<String[]> tokens = new ArrayList<>();

        /** The sample string is not needed to format. */
        public void Initialize(String sample) {
            tokens.clear();
        }

        /** type 1: foreground colour (value = colour as a number); type 4: style (value = Typeface style, 1 bold, 2 italic). */
        public void AddToken(String token, int type, String value) {
            tokens.add(new String[]{token, String.valueOf(type), value});
        }

        public RichString Format(CharSequence text) {
            SpannableStringBuilder sb = new SpannableStringBuilder(text);
            for (String[] t : tokens) {
                String token = t[0];
                int start;
                while ((start = sb.toString().indexOf(token)) >= 0) {
                    int end = sb.toString().indexOf(token, start + token.length());
                    if (end < 0) break;
                    sb.delete(end, end + token.length());
                    sb.delete(start, start + token.length());
                    int value = (int) (long) Double.parseDouble(t[2]);
                    Object span = Integer.parseInt(t[1]) == FORECOLOR ? new ForegroundColorSpan(value) : new StyleSpan(value);
                    sb.setSpan(span, start, end - token.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            RichString rs = new RichString();
            rs.setObject(sb);
            return rs;
        }
    }
}
