/* Stand-in for the host platform's location freshness option (com.ali.adapt.api.location.TimeLimit): NO_CACHE asks for a fresh fix. */
package com.ali.adapt.api.location;

public enum TimeLimit {
    NO_CACHE
}
