/* Stand-in for the Tencent COS SDK (cloud object storage, not reachable here): objects are kept on this machine. */
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    final String region;

    public CosXmlServiceConfig(String region) {
        this.region = region;
    }
}
