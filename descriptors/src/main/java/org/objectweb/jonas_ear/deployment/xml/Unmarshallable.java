package org.objectweb.jonas_ear.deployment.xml;

import org.xml.sax.ContentHandler;

/**
 * Internal interface for unmarshalling some XML data back into some
 * Java structure.
 * 
 */
public interface Unmarshallable extends ContentHandler {

        /**
         * The node currently receiving SAX events; a node delegates to it when it is not itself.
         */
        public Unmarshallable getCurrentUNode();

        public void setCurrentUNode(Unmarshallable currentUnmarshallable);

        public Unmarshallable getParentUNode();

        /**
         * Null marks the root, which keeps receiving events after its end tag.
         */
        public void setParentUNode(Unmarshallable parentUnmarshallable);

}
