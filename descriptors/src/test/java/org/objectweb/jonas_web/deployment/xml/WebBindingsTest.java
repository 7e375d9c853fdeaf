/*
 * Tests that web descriptor elements parse from XML fragments, keep nested lists, attributes and
 * optional children, and give the same values after a marshal and unmarshal. Each test parses,
 * checks and re-reads its elements in a two-pass loop, so both the parsed and the rewritten forms
 * are checked. It also covers validation failures and when the external DTD is requested through
 * an entity resolver.
 */
package org.objectweb.jonas_web.deployment.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import org.junit.jupiter.api.Test;

/** web.xml and vendor web descriptor elements read, checked, written and read back. */
class WebBindingsTest {

    /**
     * The first collection has an id, two url-patterns and two http-methods; the second has no id
     * and no http-method, so the defaults for absent parts are checked too.
     */
    static final String CONSTRAINT =
        "<security-constraint id=\"sc\">"
        + "<display-name>Admin area</display-name>"
        + "<web-resource-collection id=\"c1\"><web-resource-name>admin</web-resource-name>"
        + "<url-pattern>/admin/*</url-pattern><url-pattern>/setup/*</url-pattern>"
        + "<http-method>GET</http-method><http-method>POST</http-method></web-resource-collection>"
        + "<web-resource-collection><web-resource-name>reports</web-resource-name>"
        + "<url-pattern>/reports/*</url-pattern></web-resource-collection>"
        + "<auth-constraint><description>Staff</description><role-name>admin</role-name><role-name>auditor</role-name></auth-constraint>"
        + "<user-data-constraint><transport-guarantee>CONFIDENTIAL</transport-guarantee></user-data-constraint>"
        + "</security-constraint>";

    /**
     * Reads the text of entry i from a list whose entries are typed as Object, calling getValue by
     * reflection.
     */
    static String text(List list, int i) throws Exception {
        Object element = list.get(i);
        return (String) element.getClass().getMethod("getValue").invoke(element);
    }

    /**
     * Marshals the constraint and hands the output back as a reader ready for the next unmarshal.
     */
    static StringReader written(SecurityConstraint sc) throws Exception {
        StringWriter out = new StringWriter();
        sc.marshal(out);
        return new StringReader(out.toString());
    }

    @Test
    void securityConstraintRoundTrip() throws Exception {
        SecurityConstraint sc = SecurityConstraintImpl.unmarshal(new StringReader(CONSTRAINT));
        for (int pass = 0; pass < 2; pass++) {
            assertEquals("sc", sc.getId());
            assertEquals("Admin area", sc.getDisplayName().getValue());
            // each collection's end hands control back, so the second one and the constraints
            // that follow land in the security-constraint
            List collections = sc.getWebResourceCollectionList();
            assertEquals(2, collections.size());
            WebResourceCollection admin = (WebResourceCollection) collections.get(0);
            assertEquals("c1", admin.getId());
            assertEquals("admin", admin.getWebResourceName().getValue());
            assertEquals(2, admin.getUrlPatternList().size());
            assertEquals("/setup/*", text(admin.getUrlPatternList(), 1));
            assertEquals("POST", text(admin.getHttpMethodList(), 1));
            WebResourceCollection reports = (WebResourceCollection) collections.get(1);
            // The second collection carries no id attribute, so the getter is expected to return
            // null.
            assertNull(reports.getId());
            assertEquals("/reports/*", text(reports.getUrlPatternList(), 0));
            // A repeated child that is absent gives an empty list, not null.
            assertEquals(0, reports.getHttpMethodList().size());
            assertEquals("Staff", sc.getAuthConstraint().getDescription().getValue());
            assertEquals("auditor", text(sc.getAuthConstraint().getRoleNameList(), 1));
            assertEquals("CONFIDENTIAL", sc.getUserDataConstraint().getTransportGuarantee().getValue());
            sc = SecurityConstraintImpl.unmarshal(written(sc));
        }
    }

    @Test
    void mappingsSessionConfigAndReferences() throws Exception {
        ServletMapping servlet = ServletMappingImpl.unmarshal(new StringReader(
            "<servlet-mapping><servlet-name>shop</servlet-name><url-pattern>/shop/*</url-pattern></servlet-mapping>"));
        FilterMapping filter = FilterMappingImpl.unmarshal(new StringReader(
            "<filter-mapping><filter-name>log</filter-name><servlet-name>shop</servlet-name></filter-mapping>"));
        MimeMapping mime = MimeMappingImpl.unmarshal(new StringReader(
            "<mime-mapping id=\"mm\"><extension>txt</extension><mime-type>text/plain</mime-type></mime-mapping>"));
        SessionConfig session = SessionConfigImpl.unmarshal(new StringReader(
            "<session-config><session-timeout id=\"t\">30</session-timeout></session-config>"));
        EjbLocalRef local = EjbLocalRefImpl.unmarshal(new StringReader(
            "<ejb-local-ref><description>Cart</description><ejb-ref-name>ejb/Cart</ejb-ref-name>"
            + "<ejb-ref-type>Session</ejb-ref-type><local-home>shop.CartHome</local-home>"
            + "<local>shop.Cart</local><ejb-link>Cart</ejb-link></ejb-local-ref>"));
        JonasEjbRef jonas = JonasEjbRefImpl.unmarshal(new StringReader(
            "<jonas-ejb-ref><ejb-ref-name>ejb/Cart</ejb-ref-name><jndi-name>CartHome</jndi-name></jonas-ejb-ref>"));

        for (int pass = 0; pass < 2; pass++) {
            assertEquals("shop", servlet.getServletName().getValue());
            assertEquals("/shop/*", servlet.getUrlPattern().getValue());
            assertEquals("log", filter.getFilterName().getValue());
            assertEquals("shop", filter.getServletName().getValue());
            // An optional single child that is absent, here url-pattern, is read as null.
            assertNull(filter.getUrlPattern());
            assertEquals("mm", mime.getId());
            assertEquals("txt", mime.getExtension().getValue());
            assertEquals("text/plain", mime.getMimeType().getValue());
            assertEquals("30", session.getSessionTimeout().getValue());
            // An attribute on a leaf element, such as session-timeout, is kept next to its text
            // value.
            assertEquals("t", session.getSessionTimeout().getId());
            assertEquals("Cart", local.getDescription().getValue());
            assertEquals("ejb/Cart", local.getEjbRefName().getValue());
            assertEquals("Session", local.getEjbRefType().getValue());
            assertEquals("shop.CartHome", local.getLocalHome().getValue());
            assertEquals("shop.Cart", local.getLocal().getValue());
            assertEquals("Cart", local.getEjbLink().getValue());
            assertEquals("ejb/Cart", jonas.getEjbRefName().getValue());
            assertEquals("CartHome", jonas.getJndiName().getValue());

            StringWriter out;
            // out is reassigned inside each call, so every element is written to a fresh writer
            // and only its own output is re-read.
            servlet.marshal(out = new StringWriter());
            servlet = ServletMappingImpl.unmarshal(new StringReader(out.toString()));
            filter.marshal(out = new StringWriter());
            filter = FilterMappingImpl.unmarshal(new StringReader(out.toString()));
            mime.marshal(out = new StringWriter());
            mime = MimeMappingImpl.unmarshal(new StringReader(out.toString()));
            session.marshal(out = new StringWriter());
            session = SessionConfigImpl.unmarshal(new StringReader(out.toString()));
            local.marshal(out = new StringWriter());
            local = EjbLocalRefImpl.unmarshal(new StringReader(out.toString()));
            jonas.marshal(out = new StringWriter());
            jonas = JonasEjbRefImpl.unmarshal(new StringReader(out.toString()));
        }

        // the entity splits the jndi-name text into chunks; the spaces around it stay
        jonas = JonasEjbRefImpl.unmarshal(new StringReader(
            "<jonas-ejb-ref><ejb-ref-name>ejb/Cart</ejb-ref-name><jndi-name> Cart &amp; Co </jndi-name></jonas-ejb-ref>"));
        // The leading and trailing spaces are dropped while the inner ones stay, so " Cart &amp;
        // Co " becomes "Cart & Co".
        assertEquals("Cart & Co", jonas.getJndiName().getValue());
    }

    @Test
    void validationErrorsFailTheUnmarshalWithoutAnErrorHandler() throws Exception {
        // The internal subset declares display-name as text only, so the second document's child
        // element is a validity error.
        String dtd = "<!DOCTYPE display-name [<!ELEMENT display-name (#PCDATA)>]>";
        assertEquals("Shop", DisplayNameImpl.unmarshal(new StringReader(
            dtd + "<display-name>Shop</display-name>"), true).getValue());
        assertThrows(IOException.class, () -> DisplayNameImpl.unmarshal(new StringReader(
            dtd + "<display-name><x/></display-name>"), true));
    }

    @Test
    void theExternalDtdIsNotFetchedWithoutValidation() throws Exception {
        List<String> asked = new java.util.ArrayList<>();
        // The resolver records each system id it is asked for and returns an inline DTD that
        // allows only text in local.
        LocalImpl.setEntityResolver((publicId, systemId) -> {
            asked.add(systemId);
            return new org.xml.sax.InputSource(new StringReader("<!ELEMENT local (#PCDATA)>"));
        });
        String doc = "<!DOCTYPE local SYSTEM \"http://dtd.invalid/web.dtd\"><local>shop.Cart</local>";
        // The one-argument unmarshal does not validate, and the empty list shows the external DTD
        // was never requested.
        assertEquals("shop.Cart", LocalImpl.unmarshal(new StringReader(doc)).getValue());
        assertEquals(List.of(), asked);
        // With validation on, the resolver is asked once, for the DOCTYPE's system id.
        assertEquals("shop.Cart", LocalImpl.unmarshal(new StringReader(doc), true).getValue());
        assertEquals(List.of("http://dtd.invalid/web.dtd"), asked);
    }
}
