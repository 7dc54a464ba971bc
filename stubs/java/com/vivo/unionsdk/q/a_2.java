/* Stand-in for the vivo union SDK's load error: a plain replacement so the project's code runs here. */
package com.vivo.unionsdk.q;

public class a_2 {
    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "load error: " + message;
    }
}
