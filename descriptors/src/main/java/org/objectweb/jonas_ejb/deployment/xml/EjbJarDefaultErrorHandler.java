package org.objectweb.jonas_ejb.deployment.xml;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * A basic error handler for the ejb-jar parsing.
 */
class EjbJarDefaultErrorHandler implements ErrorHandler {

    /**
     * Warnings are only printed, and parsing goes on.
     */
    public void warning(SAXParseException exception) throws SAXException {
        System.err.println("Parsing Warning: " + exception.getMessage());
    }

    /**
     * Unlike warnings, recoverable errors are rethrown, so the parse stops at the first one.
     */
    public void error(SAXParseException exception) throws SAXException {
        System.err.println("Parsing Error: " + exception.getMessage());

        // Throw exception, abort parsing
        throw exception;
    }

    public void fatalError(SAXParseException exception) throws SAXException {
        System.err.println("Fatal Parsing Error: " + exception.getMessage());

        // Throw exception, abort parsing
        throw exception;
    }

}
