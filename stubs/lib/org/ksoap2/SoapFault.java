/*
 * Stand-in for the ksoap2 library, which no package registry serves. See README.md.
 */
package org.ksoap2;

import java.io.IOException;

/**
 * A soap:Fault answered by the server; the message is its faultstring.
 */
public class SoapFault extends IOException {
    public SoapFault(String faultstring) {
        super(faultstring);
    }
}
