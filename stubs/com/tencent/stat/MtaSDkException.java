/* Stand-in for Tencent MTA analytics (com.tencent.stat), not on Maven Central. */
package com.tencent.stat;

/**
 * Thrown when the MTA service cannot start.
 */
public class MtaSDkException extends Exception {

    public MtaSDkException(String message) {
        super(message);
    }
}
