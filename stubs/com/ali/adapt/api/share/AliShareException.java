/* Stand-in for the host platform's share failure (com.ali.adapt.api.share.AliShareException). */
package com.ali.adapt.api.share;

public class AliShareException extends Exception {
    public AliShareException(String message) {
        super(message);
    }
}
