/* Stand-in for the host platform's location accuracy levels (com.ali.adapt.api.location.Accuracy); getMin() is in metres. */
package com.ali.adapt.api.location;

public enum Accuracy {
    HEKTOMETER(100f);

    private final float min;

    Accuracy(float min) {
        this.min = min;
    }

    public float getMin() {
        return min;
    }
}
