package org.objectweb.jonas.web;

/**
 * Raised by the web container service when a web archive cannot be deployed or undeployed.
 */
public class JWebContainerServiceException extends Exception {

    /**
     * Carries only a message; no cause is kept.
     */
    public JWebContainerServiceException(String message) {
        super(message);
    }
}
