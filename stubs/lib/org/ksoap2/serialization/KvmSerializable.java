/*
 * Stand-in for the ksoap2 library, which no package registry serves. See README.md.
 */
package org.ksoap2.serialization;

import java.util.Hashtable;

/**
 * An object written as nested elements: property i is named by getPropertyInfo and valued by
 * getProperty.
 */
public interface KvmSerializable {
    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info);
}
