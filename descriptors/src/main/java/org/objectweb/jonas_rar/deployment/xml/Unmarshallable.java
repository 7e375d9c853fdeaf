package org.objectweb.jonas_rar.deployment.xml;

import org.xml.sax.ContentHandler;

/**
 * Base interface of all unmarshallable nodes.
 */
public interface Unmarshallable
  extends ContentHandler
{
  
  
  /**
   * @return the currently active unmarshalling node
   */
  public Unmarshallable getCurrentUNode();

  /**
   * @param node the currently active node
   */
  public void setCurrentUNode( Unmarshallable node );

  /**
   * @return the parent of this node in the unmarshalling tree.
   */
  public Unmarshallable getParentUNode();

  /**
   * @param node this node's parent
   */
  public void setParentUNode( Unmarshallable node );
  
}
