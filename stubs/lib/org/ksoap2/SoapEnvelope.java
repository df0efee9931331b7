/*
 * Stand-in for the ksoap2 library, which no package registry serves: written from this app's own
 * calls, it writes a SOAP 1.1 request and reads the reply. See README.md.
 */
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A SOAP envelope: the request it writes and the reply it reads.
 */
public abstract class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public final int version;
    /** The request to write. */
    public Object bodyOut;
    /** The reply read, or a SoapFault when the server answered with one. */
    public Object bodyIn;

    protected SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public abstract void write(XmlSerializer writer) throws IOException;

    public abstract void parse(XmlPullParser parser) throws IOException, XmlPullParserException;
}
