package org.objectweb.jonas.ear;

/**
 * Raised by the ear service when an application archive cannot be deployed or undeployed.
 */
public class EarServiceException extends Exception {

    /**
     * Carries only a message; no cause is kept.
     */
    public EarServiceException(String message) {
        super(message);
    }
}
