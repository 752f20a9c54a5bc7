/* Stand-in for the host platform's location result callback (com.ali.adapt.api.location.AliLocationCallback). */
package com.ali.adapt.api.location;

public interface AliLocationCallback {
    void onLocationChanged(AliLocationDTO location);
}
