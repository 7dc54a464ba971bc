/* Stand-in for the Tencent COS SDK (cloud object storage, not reachable here): objects are kept on this machine. */
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message) {
        super(message);
    }
}
