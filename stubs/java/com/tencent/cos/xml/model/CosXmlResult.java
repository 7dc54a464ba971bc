/* Stand-in for the Tencent COS SDK (cloud object storage, not reachable here): objects are kept on this machine. */
package com.tencent.cos.xml.model;

public class CosXmlResult {
    /** Where the stored object can be read. */
    public String accessUrl;
}
