/* Stand-in for the vivo union SDK's missed-order handler: a plain replacement so the project's code runs here. */
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List orderResultInfos);
}
