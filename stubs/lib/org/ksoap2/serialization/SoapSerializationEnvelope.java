/*
 * Stand-in for the ksoap2 library, which no package registry serves. See README.md.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Writes a SoapObject request with its properties as elements (a KvmSerializable value as nested
 * elements), and reads the reply into SoapObjects and strings.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET services take the parameters in the method's namespace rather than in none. */
    public boolean dotNet;
    /** class -> {namespace, type name} written as its xsi:type */
    private final Map<Class<?>, String[]> mappings = new HashMap<Class<?>, String[]>();

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void addMapping(String namespace, String name, Class<?> clazz) {
        mappings.put(clazz, new String[] {namespace, name});
    }

    /** The first value inside the response element; a fault is thrown. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject response = (SoapObject) bodyIn;
        return response == null || response.properties.isEmpty() ? null : response.properties.get(0).value;
    }

    @Override
    public void write(XmlSerializer writer) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        writer.startDocument("UTF-8", null);
        writer.setPrefix("i", XSI);
        writer.setPrefix("v", ENV);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Body");
        writer.setPrefix(dotNet ? "" : "n0", request.namespace);
        writer.startTag(request.namespace, request.name);
        for (PropertyInfo property : request.properties) {
            writeElement(writer, dotNet ? request.namespace : "", property.name, property.value);
        }
        writer.endTag(request.namespace, request.name);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
        writer.endDocument();
    }

    private void writeElement(XmlSerializer writer, String namespace, String name, Object value) throws IOException {
        String[] type = value == null ? null : mappings.get(value.getClass());
        if (type != null) {
            writer.setPrefix("t", type[0]);
        }
        writer.startTag(namespace, name);
        if (type != null) {
            writer.attribute(XSI, "type", "t:" + type[1]);
        }
        if (value == null) {
            writer.attribute(XSI, "nil", "true");
        } else if (value instanceof SoapObject) {
            for (PropertyInfo property : ((SoapObject) value).properties) {
                writeElement(writer, namespace, property.name, property.value);
            }
        } else if (value instanceof KvmSerializable) {
            KvmSerializable object = (KvmSerializable) value;
            for (int i = 0; i < object.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                object.getPropertyInfo(i, null, info);
                writeElement(writer, namespace, info.name, object.getProperty(i));
            }
        } else {
            writer.text(value.toString());
        }
        writer.endTag(namespace, name);
    }

    @Override
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        parser.nextTag();
        if ("Header".equals(parser.getName())) {
            read(parser, null);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        parser.nextTag();
        if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
            SoapObject fault = (SoapObject) read(parser, new SoapObject(ENV, "Fault"));
            bodyIn = new SoapFault(String.valueOf(fault.getProperty("faultstring")));
        } else {
            bodyIn = read(parser, new SoapObject(parser.getNamespace(), parser.getName()));
        }
    }

    /**
     * Reads the element the parser stands on, up to its end tag. With child elements it becomes
     * the given object, or a new one named by its xsi:type ("anyType" without one); otherwise its
     * text, or null for xsi:nil.
     */
    private Object read(XmlPullParser parser, SoapObject object) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String type = parser.getAttributeValue(XSI, "type");
        boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, type == null ? "anyType" : type.substring(type.indexOf(':') + 1));
                }
                PropertyInfo child = new PropertyInfo();
                child.name = parser.getName();
                child.value = read(parser, null);
                object.addProperty(child);
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        return object != null ? object : nil ? null : text.toString();
    }
}
