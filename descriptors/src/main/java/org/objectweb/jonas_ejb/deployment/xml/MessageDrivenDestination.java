/*
 * Declares a message-driven-destination element with two single children, the destination type and
 * the subscription durability, an optional id attribute, and the output settings and marshal
 * overloads shared by the other element types.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * A message-driven-destination element: the type of destination a message-driven bean listens to.
 */
public interface MessageDrivenDestination extends Serializable {

    String ZEUS_XML_NAME = "message-driven-destination";
    String[] ZEUS_ATTRIBUTES = {"id"};
    /**
     * Each of the two names has a matching getter and setter pair below.
     */
    String[] ZEUS_ELEMENTS = {"destination-type", "subscription-durability"};

    DestinationType getDestinationType();
    void setDestinationType(DestinationType destinationType);

    SubscriptionDurability getSubscriptionDurability();
    void setSubscriptionDurability(SubscriptionDurability subscriptionDurability);

    String getId();
    void setId(String id);

    void marshal(File file) throws IOException;

    void marshal(OutputStream out) throws IOException;

    void marshal(Writer writer) throws IOException;

    void setDocType(String docType, String publicId, String systemId);

    void setOutputEncoding(String enc);
}
