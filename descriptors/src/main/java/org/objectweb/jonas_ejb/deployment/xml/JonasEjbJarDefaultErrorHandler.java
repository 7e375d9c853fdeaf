package org.objectweb.jonas_ejb.deployment.xml;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Fallback handler. It prints to stderr, stops the parse on errors and fatal errors, and lets
 * warnings through.
 */
class JonasEjbJarDefaultErrorHandler implements ErrorHandler {

   /**
    * Receive notification of a recoverable parser warning.
    * The warning is printed to the standard error stream.
    * @param ex The warning information encoded as an
    * exception.
    */
    public void warning (SAXParseException ex) throws SAXException {
        System.err.println("Parsing Warning: " + ex.getMessage());
    }



   /**
    * Receive notification of a recoverable parser error.
    * The error is printed to the standard error stream and rethrown.
    * @param ex The error information encoded as an
    * exception.
    */
    public void error (SAXParseException ex) throws SAXException {
        System.err.println("Parsing Error: " + ex.getMessage());
        // Rethrowing ends the parse, so recoverable errors are treated as fatal too.
        throw ex;
    }



   /**
    * Receive notification of a non-recoverable fatal parser error.
    * The error is printed to the standard error stream and rethrown.
    * @param ex The error information encoded as an
    * exception.
    */
    public void fatalError (SAXParseException ex) throws SAXException {
        System.err.println("Fatal Parsing Error: " + ex.getMessage());
        throw ex;
    }



}
