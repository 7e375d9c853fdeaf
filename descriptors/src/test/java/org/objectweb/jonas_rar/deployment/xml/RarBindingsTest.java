/*
 * Tests that resource adapter descriptor elements parse from small XML fragments, expose their
 * values and still hold them after being marshalled and read back. It also checks that a DTD
 * validity error makes a validating unmarshal throw IOException.
 */
package org.objectweb.jonas_rar.deployment.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

/** ra.xml and vendor resource descriptor elements read, checked, written and read back. */
class RarBindingsTest {

    /**
     * Finds and calls marshal(Writer) by reflection, so one helper can write any of the element
     * types below without a shared supertype.
     */
    static String marshal(Object element) throws Exception {
        StringWriter out = new StringWriter();
        element.getClass().getMethod("marshal", java.io.Writer.class).invoke(element, out);
        return out.toString();
    }

    @Test
    void licensePoolParamsSecurityPermissionAndIcon() throws Exception {
        License license = LicenseImpl.unmarshal(new StringReader(
            "<license><description>Site licence</description><license-required>true</license-required></license>"));
        PoolParams pool = PoolParamsImpl.unmarshal(new StringReader(
            "<pool-params><pool-init>2</pool-init><pool-min>1</pool-min><pool-max>20</pool-max></pool-params>"));
        SecurityPermission permission = SecurityPermissionImpl.unmarshal(new StringReader(
            "<security-permission id=\"p\"><description>Sockets</description>"
            + "<security-permission-spec>grant { permission java.net.SocketPermission \"*\"; };</security-permission-spec>"
            + "</security-permission>"));
        Icon icon = IconImpl.unmarshal(new StringReader(
            "<icon><small-icon>s.gif</small-icon><large-icon>l.gif</large-icon></icon>"));

        // The first pass checks the freshly parsed objects; each pass then replaces them with a
        // re-read of their own output, so the second pass checks the round-tripped values.
        for (int pass = 0; pass < 2; pass++) {
            assertEquals("Site licence", license.getDescription().getValue());
            assertEquals("true", license.getLicenseRequired().getValue());
            assertEquals("2", pool.getPoolInit().getValue());
            assertEquals("1", pool.getPoolMin().getValue());
            assertEquals("20", pool.getPoolMax().getValue());
            assertEquals("p", permission.getId());
            assertEquals("Sockets", permission.getDescription().getValue());
            // The permission spec contains quotes, braces and semicolons, and the text is expected
            // back unchanged after both parsing and writing.
            assertEquals("grant { permission java.net.SocketPermission \"*\"; };",
                permission.getSecurityPermissionSpec().getValue());
            assertEquals("s.gif", icon.getSmallIcon().getValue());
            assertEquals("l.gif", icon.getLargeIcon().getValue());

            license = LicenseImpl.unmarshal(new StringReader(marshal(license)));
            pool = PoolParamsImpl.unmarshal(new StringReader(marshal(pool)));
            permission = SecurityPermissionImpl.unmarshal(new StringReader(marshal(permission)));
            icon = IconImpl.unmarshal(new StringReader(marshal(icon)));
        }
    }

    @Test
    void validationErrorsFailTheUnmarshalWithoutAnErrorHandler() throws Exception {
        // The internal subset allows text only, so the nested <x/> in the second document breaks
        // the grammar and must fail the unmarshal when validating.
        String dtd = "<!DOCTYPE connectionfactory-impl-class [<!ELEMENT connectionfactory-impl-class (#PCDATA)>]>";
        assertEquals("a.Factory", ConnectionfactoryImplClassImpl.unmarshal(new StringReader(
            dtd + "<connectionfactory-impl-class>a.Factory</connectionfactory-impl-class>"), true).getValue());
        assertThrows(IOException.class, () -> ConnectionfactoryImplClassImpl.unmarshal(new StringReader(
            dtd + "<connectionfactory-impl-class><x/></connectionfactory-impl-class>"), true));
    }
}
