package org.objectweb.jonas_ejb.deployment.xml;

/**
 * A parse-tree node that takes SAX events. The current node receives them, and when a node's
 * element ends its parent is made current again.
 */
public interface Unmarshallable extends org.xml.sax.ContentHandler
{
	/** Accessor for the current Unmarshallable Node */
	Unmarshallable getCurrentUNode();

	/** Modifier for the current Unmarshallable Node */
	void setCurrentUNode(Unmarshallable currentUNode);

	/** Accessor for the parent Unmarshallable Node */
	Unmarshallable getParentUNode();

	/** Modifier for the parent Unmarshallable Node */
	void setParentUNode(Unmarshallable parentUNode);

}
