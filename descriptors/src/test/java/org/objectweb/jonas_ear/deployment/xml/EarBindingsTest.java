/*
 * Parses small application.xml fragments into Module and SecurityRole objects and checks their
 * getters. It then marshals each object to a string and parses that text again, to show that
 * nothing is lost on the way. The module test runs its assertions twice: first on the parsed
 * objects, then on their round-tripped copies.
 */
package org.objectweb.jonas_ear.deployment.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

/** application.xml elements read, checked, written and read back. */
class EarBindingsTest {

    /**
     * Writes the module to an in-memory string and parses that text back, so the caller gets a
     * separate object built only from the marshalled XML.
     */
    static Module roundTrip(Module module) throws Exception {
        StringWriter out = new StringWriter();
        module.marshal(out);
        return ModuleImpl.unmarshal(new StringReader(out.toString()));
    }

    @Test
    void modulesOfEachKindWithAltDd() throws Exception {
        Module ejb = ModuleImpl.unmarshal(new StringReader(
            "<module id=\"m1\"><ejb>beans.jar</ejb><alt-dd>dd/ejb-jar.xml</alt-dd></module>"));
        Module java = ModuleImpl.unmarshal(new StringReader("<module><java>client.jar</java></module>"));
        Module web = ModuleImpl.unmarshal(new StringReader(
            "<module><web><web-uri>shop.war</web-uri><context-root>/shop</context-root></web></module>"));
        Module connector = ModuleImpl.unmarshal(new StringReader("<module><connector>ra.rar</connector></module>"));

        // Pass 0 checks the parsed objects. Pass 1 checks the copies made at the end of pass 0,
        // including that the id attribute m1 survives and that the java module still has no
        // alt-dd.
        for (int pass = 0; pass < 2; pass++) {
            assertEquals("m1", ejb.getId());
            assertEquals("beans.jar", ejb.getEjb().getValue());
            assertEquals("dd/ejb-jar.xml", ejb.getAltDd().getValue());
            assertEquals("client.jar", java.getJava().getValue());
            assertNull(java.getAltDd());
            assertEquals("shop.war", web.getWeb().getWebUri().getValue());
            assertEquals("/shop", web.getWeb().getContextRoot().getValue());
            assertEquals("ra.rar", connector.getConnector().getValue());
            ejb = roundTrip(ejb);
            java = roundTrip(java);
            web = roundTrip(web);
            connector = roundTrip(connector);
        }
    }

    @Test
    void securityRole() throws Exception {
        SecurityRole role = SecurityRoleImpl.unmarshal(new StringReader(
            "<security-role><description>Buyers</description><role-name>buyer</role-name></security-role>"));
        // There is one round trip only, and the assertions run on the re-parsed copy, not on role.
        StringWriter out = new StringWriter();
        role.marshal(out);
        SecurityRole back = SecurityRoleImpl.unmarshal(new StringReader(out.toString()));
        assertEquals("Buyers", back.getDescription().getValue());
        assertEquals("buyer", back.getRoleName().getValue());
    }
}
