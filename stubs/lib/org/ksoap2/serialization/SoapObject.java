/*
 * Stand-in for the ksoap2 library, which no package registry serves. See README.md.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * A named element with its properties in order: a request, or a reply element that has child
 * elements.
 */
public class SoapObject {
    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo property) {
        properties.add(property);
        return this;
    }

    /** The value of the first property of that name, or null. */
    public Object getProperty(String propertyName) {
        for (PropertyInfo property : properties) {
            if (property.name.equals(propertyName)) {
                return property.value;
            }
        }
        return null;
    }

    /** The form "name{Key=value; Key=value; }", nested objects written the same way. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name).append('{');
        for (PropertyInfo property : properties) {
            text.append(property.name).append('=').append(property.value).append("; ");
        }
        return text.append('}').toString();
    }
}
