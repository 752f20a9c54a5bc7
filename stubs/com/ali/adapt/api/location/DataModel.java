/* Stand-in for the host platform's location data option (com.ali.adapt.api.location.DataModel): whether an address is wanted. */
package com.ali.adapt.api.location;

public enum DataModel {
    NEED_ADDRESS
}
