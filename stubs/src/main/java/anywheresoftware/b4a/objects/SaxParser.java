// Replacement of B4A's XML SaxParser: the JDK's SAX parser raising <event>_startelement / <event>_endelement.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import java.io.InputStream;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class SaxParser {
    /** Names of the enclosing open elements, outermost first (the current element is not in it during its events). */
    public List Parents;
    private BA ba;

    public void Initialize(BA ba) {
        this.ba = ba;
        Parents = new List();
        Parents.Initialize();
    }

    /** Parses the stream synchronously, raising eventName_startelement(uri, name, attributes) and eventName_endelement(uri, name, text). */
    public void Parse(InputStream in, String eventName) throws Exception {
        String ev = eventName.toLowerCase(BA.cul);
        Parents.Initialize();
        SAXParserFactory f = SAXParserFactory.newInstance();
        f.setNamespaceAware(true);
        StringBuilder text = new StringBuilder();
        AttributesWrapper attributes = new AttributesWrapper();
        f.newSAXParser().parse(in, new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes atts) {
                text.setLength(0);
                if (ev.length() > 0) {
                    attributes.setObject(atts);
                    ba.raiseEvent2(SaxParser.this, true, ev + "_startelement", false, uri, localName, attributes);
                }
                Parents.Add(localName);
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                Parents.RemoveAt(Parents.getSize() - 1);
                if (ev.length() > 0) {
                    StringBuilderWrapper sb = new StringBuilderWrapper();
                    sb.setObject(text);
                    ba.raiseEvent2(SaxParser.this, true, ev + "_endelement", false, uri, localName, sb);
                }
                text.setLength(0);
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                text.append(ch, start, length);
            }
        });
    }

    /** The attributes of the element being started (valid during the startelement event). */
    public static class AttributesWrapper extends AbsObjectWrapper<Attributes> {
        public int getSize() { return getObject().getLength(); }

        public String GetName(int index) {
            String n = getObject().getLocalName(index);
            return n == null || n.length() == 0 ? getObject().getQName(index) : n;
        }

        public String GetValue(int index) { return getObject().getValue(index); }

        /** The value of the attribute uri/name, or "" when there is none. */
        public String GetValue2(String uri, String name) {
            String v = getObject().getValue(uri, name);
            return v == null ? "" : v;
        }
    }
}
