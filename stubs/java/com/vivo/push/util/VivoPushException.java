/* Stand-in for the vivo push SDK's exception (vivo push is not available here). */
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
