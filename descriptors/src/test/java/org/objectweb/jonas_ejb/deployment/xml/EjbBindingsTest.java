/*
 * Tests that the EJB deployment descriptor bindings read a document into typed element objects,
 * hold every expected value, and write output that reads back to the same text. Each round trip
 * marshals once, unmarshals that output and marshals again, then compares the two strings. Other
 * tests cover entity escaping and declared encodings, DTD validation through an entity resolver,
 * and DOCTYPE output. One test changes the JVM-wide SAX driver property and clears it in a finally
 * block, so later unmarshals go back to the default parser.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.helpers.XMLFilterImpl;
import org.xml.sax.helpers.XMLReaderFactory;

/** ejb-jar.xml and jonas-ejb-jar.xml read with their unmarshallers, checked, written and read back. */
class EjbBindingsTest {

    /**
     * Loads a test resource from the classpath root and wraps it in a reader using the platform
     * default charset; if the resource is absent, the assertion fails with its name as the
     * message.
     */
    static InputStreamReader resource(String name) {
        InputStream in = EjbBindingsTest.class.getResourceAsStream("/" + name);
        assertNotNull(in, name);
        return new InputStreamReader(in);
    }

    /**
     * Marshals into a StringWriter so two writes of the same content can be compared as strings.
     */
    static String marshal(EjbJar ejbJar) throws IOException {
        StringWriter out = new StringWriter();
        ejbJar.marshal(out);
        return out.toString();
    }

    static String marshal(JonasEjbJar jonas) throws IOException {
        StringWriter out = new StringWriter();
        jonas.marshal(out);
        return out.toString();
    }

    /**
     * Calls getValue by reflection, for elements taken from lists whose entries are typed as
     * Object and so expose no getter directly.
     */
    static String value(Object element) throws Exception {
        return (String) element.getClass().getMethod("getValue").invoke(element);
    }

    @Test
    void ejbJarRoundTrip() throws Exception {
        EjbJar ejbJar = EjbJarUnmarshaller.unmarshal(resource("ejb-jar.xml"));
        assertEquals("shop-jar", ejbJar.getId());
        assertEquals("Shop", ejbJar.getDisplayName().getValue());

        EnterpriseBeans beans = ejbJar.getEnterpriseBeans();
        // The list getters return Object entries, so each element is cast to its binding type
        // before its getters can be used.
        Session cart = (Session) beans.getSessionList().get(0);
        assertEquals("cart", cart.getId());
        assertEquals("Cart", cart.getEjbName().getValue());
        assertEquals("Stateful", cart.getSessionType().getValue());
        EnvEntry env = (EnvEntry) cart.getEnvEntryList().get(0);
        assertEquals("maxItems", env.getEnvEntryName().getValue());
        assertEquals("java.lang.Integer", env.getEnvEntryType().getValue());
        assertEquals("50", env.getEnvEntryValue().getValue());
        EjbLocalRef ref = (EjbLocalRef) cart.getEjbLocalRefList().get(0);
        assertEquals("shop.ProductHome", ref.getLocalHome().getValue());
        assertEquals("Product", ref.getEjbLink().getValue());
        assertEquals("customer", ((SecurityRoleRef) cart.getSecurityRoleRefList().get(0)).getRoleLink().getValue());

        // Two entity beans are present, but only the first one's fields and query are checked
        // below.
        assertEquals(2, beans.getEntityList().size());
        Entity product = (Entity) beans.getEntityList().get(0);
        assertEquals("2.x", product.getCmpVersion().getValue());
        assertEquals("Product", product.getAbstractSchemaName().getValue());
        assertEquals(2, product.getCmpFieldList().size());
        // Index 1 is the second cmp-field, which also confirms that document order is kept in the
        // list.
        assertEquals("price", ((CmpField) product.getCmpFieldList().get(1)).getFieldName().getValue());
        Query query = (Query) product.getQueryList().get(0);
        assertEquals("findCheaperThan", query.getQueryMethod().getMethodName().getValue());
        assertEquals("double", value(query.getQueryMethod().getMethodParams().getMethodParamList().get(0)));
        // the spaces around an entity stay
        assertEquals("SELECT OBJECT(p) FROM Product p WHERE p.price < ?1", query.getEjbQl().getValue());

        MessageDriven orders = (MessageDriven) beans.getMessageDrivenList().get(0);
        assertEquals("priority > 3", orders.getMessageSelector().getValue());
        assertEquals("Auto-acknowledge", orders.getAcknowledgeMode().getValue());
        assertEquals("javax.jms.Topic", orders.getMessageDrivenDestination().getDestinationType().getValue());
        assertEquals("Durable", orders.getMessageDrivenDestination().getSubscriptionDurability().getValue());

        EjbRelation relation = (EjbRelation) ejbJar.getRelationships().getEjbRelationList().get(0);
        // The relation's two roles come from separate getters, the first role and then the second,
        // rather than from a list.
        EjbRelationshipRole one = relation.getEjbRelationshipRole();
        EjbRelationshipRole many = relation.getEjbRelationshipRole2();
        assertEquals("category-has-products", one.getEjbRelationshipRoleName().getValue());
        assertEquals("Category", one.getRelationshipRoleSource().getEjbName().getValue());
        assertEquals("products", one.getCmrField().getCmrFieldName().getValue());
        assertEquals("java.util.Collection", one.getCmrField().getCmrFieldType().getValue());
        // cascade-delete is an empty marker element, so only null or non-null carries meaning:
        // absent on the first role, present on the second.
        assertNull(one.getCascadeDelete());
        assertEquals("Many", many.getMultiplicity().getValue());
        assertNotNull(many.getCascadeDelete());

        AssemblyDescriptor assembly = ejbJar.getAssemblyDescriptor();
        assertEquals(2, assembly.getSecurityRoleList().size());
        SecurityRole customer = (SecurityRole) assembly.getSecurityRoleList().get(0);
        assertEquals("Customers", customer.getDescription().getValue());
        assertEquals("customer", customer.getRoleName().getValue());
        MethodPermission permission = (MethodPermission) assembly.getMethodPermissionList().get(0);
        assertEquals("customer", value(permission.getRoleNameList().get(0)));
        // In EJB descriptors, a method-name of "*" covers all methods of the bean.
        assertEquals("*", ((Method) permission.getMethodList().get(0)).getMethodName().getValue());
        ContainerTransaction tx = (ContainerTransaction) assembly.getContainerTransactionList().get(0);
        assertEquals("Local", ((Method) tx.getMethodList().get(0)).getMethodIntf().getValue());
        assertEquals("Required", tx.getTransAttribute().getValue());
        assertEquals("clear", ((Method) assembly.getExcludeList().getMethodList().get(0)).getMethodName().getValue());

        String written = marshal(ejbJar);
        // Compares the first output with a second write of its re-read form, which shows the
        // output is stable; it does not compare against the resource file.
        assertEquals(written, marshal(EjbJarUnmarshaller.unmarshal(new StringReader(written))));
    }

    @Test
    void jonasEjbJarRoundTrip() throws Exception {
        JonasEjbJar jonas = JonasEjbJarUnmarshaller.unmarshal(resource("jonas-ejb-jar.xml"));

        JonasSession cart = (JonasSession) jonas.getJonasSessionList().get(0);
        assertEquals("Cart", cart.getEjbName().getValue());
        assertEquals("CartHome", cart.getJndiName().getValue());
        JonasResource resource = (JonasResource) cart.getJonasResourceList().get(0);
        assertEquals("jdbc/shop", resource.getResRefName().getValue());
        assertEquals("jdbc_1", resource.getJndiName().getValue());
        assertEquals("ProductHome", ((JonasEjbRef) cart.getJonasEjbRefList().get(0)).getJndiName().getValue());
        assertEquals("600", cart.getSessionTimeout().getValue());
        assertEquals("20", cart.getMaxCacheSize().getValue());
        assertEquals("2", cart.getMinPoolSize().getValue());

        JonasEntity product = (JonasEntity) jonas.getJonasEntityList().get(0);
        JdbcMapping mapping = product.getJdbcMapping();
        assertEquals("PRODUCTS", mapping.getJdbcTableName().getValue());
        assertEquals(2, mapping.getCmpFieldJdbcMappingList().size());
        CmpFieldJdbcMapping price = (CmpFieldJdbcMapping) mapping.getCmpFieldJdbcMappingList().get(1);
        assertEquals("price", price.getFieldName().getValue());
        assertEquals("PRICE", price.getJdbcFieldName().getValue());
        FinderMethodJdbcMapping finder = (FinderMethodJdbcMapping) mapping.getFinderMethodJdbcMappingList().get(0);
        assertEquals("findCheaperThan", finder.getJonasMethod().getMethodName().getValue());
        assertEquals("where PRICE < ?", finder.getJdbcWhereClause().getValue());

        JonasMessageDriven orders = (JonasMessageDriven) jonas.getJonasMessageDrivenList().get(0);
        assertEquals("Orders", orders.getEjbName().getValue());
        assertEquals("orderTopic", orders.getJonasMessageDrivenDestination().getJndiName().getValue());

        String written = marshal(jonas);
        assertEquals(written, marshal(JonasEjbJarUnmarshaller.unmarshal(new StringReader(written))));
    }

    @Test
    void ampersandsAndTheDeclaredEncodingSurviveARoundTrip() throws Exception {
        // Escaped &, < and a non-ASCII é appear in both an attribute and element text, while the
        // XML declaration names ISO-8859-1.
        String doc = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"
            + "<ejb-jar id=\"a&amp;b&lt;c\"><display-name>Caf\u00e9 R&amp;D</display-name></ejb-jar>";
        // The string is turned into ISO-8859-1 bytes, where é is a single byte, so the
        // unmarshaller must honour the declared encoding to read it back as é.
        EjbJar ejbJar = EjbJarUnmarshaller.unmarshal(new ByteArrayInputStream(doc.getBytes(StandardCharsets.ISO_8859_1)));
        assertEquals("Caf\u00e9 R&D", ejbJar.getDisplayName().getValue());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The output encoding is set before marshalling to a byte stream, so the bytes and the
        // declaration written with them must agree for the re-read below to recover é.
        ejbJar.setOutputEncoding("ISO-8859-1");
        ejbJar.marshal(out);
        EjbJar back = EjbJarUnmarshaller.unmarshal(new ByteArrayInputStream(out.toByteArray()));
        assertEquals("a&b<c", back.getId());
        assertEquals("Caf\u00e9 R&D", back.getDisplayName().getValue());

        // Clearing the id is expected to drop the attribute entirely rather than write an empty
        // value.
        back.setId(null);
        assertFalse(marshal(back).contains(" id="));
    }

    @Test
    void validationWithoutDoctypeFails() {
        // With validation on, a document that has no DOCTYPE has no grammar to check against, and
        // the unmarshal is expected to fail with IOException.
        assertThrows(IOException.class, () -> EjbJarUnmarshaller.unmarshal(
            new StringReader("<ejb-jar><display-name>x</display-name></ejb-jar>"), true));
    }

    @Test
    void validationErrorsFailTheUnmarshalWithoutAnErrorHandler() throws Exception {
        // The internal subset declares acknowledge-mode as text only, so the first document
        // validates and the second, which has a child element, breaks the rule.
        String dtd = "<!DOCTYPE acknowledge-mode [<!ELEMENT acknowledge-mode (#PCDATA)>]>";
        assertEquals("Auto-acknowledge", AcknowledgeModeImpl.unmarshal(new StringReader(
            dtd + "<acknowledge-mode>Auto-acknowledge</acknowledge-mode>"), true).getValue());
        // No error handler is registered, yet the validity error must still surface as an
        // IOException rather than be ignored.
        assertThrows(IOException.class, () -> AcknowledgeModeImpl.unmarshal(new StringReader(
            dtd + "<acknowledge-mode><x/></acknowledge-mode>"), true));
    }

    @Test
    void doctypeIsReadThroughTheEntityResolverWhenValidatingAndWrittenBack() throws Exception {
        List<String> asked = new ArrayList<>();
        // The resolver records each system id it is asked for and returns a small inline DTD, so
        // no network fetch takes place.
        EjbJarUnmarshaller.setEntityResolver((publicId, systemId) -> {
            asked.add(systemId);
            return new InputSource(new StringReader(
                "<!ELEMENT ejb-jar (display-name)><!ELEMENT display-name (#PCDATA)>"));
        });
        String doc = "<!DOCTYPE ejb-jar PUBLIC \"-//Test//DTD EJB//EN\" \"http://dtd.invalid/ejb-jar.dtd\">"
            + "<ejb-jar><display-name>x</display-name></ejb-jar>";
        EjbJar ejbJar = EjbJarUnmarshaller.unmarshal(new StringReader(doc), true);
        // A validating parse asks for the external DTD exactly once, by its system id.
        assertEquals(List.of("http://dtd.invalid/ejb-jar.dtd"), asked);
        // Both the public and the system identifier read from the input are expected to be written
        // back in the DOCTYPE.
        assertTrue(marshal(ejbJar).contains(
            "<!DOCTYPE ejb-jar PUBLIC \"-//Test//DTD EJB//EN\" \"http://dtd.invalid/ejb-jar.dtd\">"));

        // without validation the external DTD is not fetched
        asked.clear();
        assertEquals("x", EjbJarUnmarshaller.unmarshal(new StringReader(doc), false).getDisplayName().getValue());
        assertEquals(List.of(), asked);
    }

    /** A SAX driver that cannot turn off external general entities. */
    public static class RefusingParser extends XMLFilterImpl {
        public RefusingParser() throws SAXException {
            super(XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser"));
        }

        @Override
        public void setFeature(String name, boolean value) throws SAXNotRecognizedException, SAXNotSupportedException {
            // The feature URI must match exactly; any other name reaches the wrapped parser
            // unchanged.
            if (name.equals("http://xml.org/sax/features/external-general-entities")) {
                throw new SAXNotSupportedException(name);
            }
            super.setFeature(name, value);
        }
    }

    @Test
    void aParserThatCannotTurnOffExternalEntitiesIsNotUsed() throws Exception {
        // org.xml.sax.driver is JVM-wide, so it is cleared in finally to keep other tests from
        // picking up this parser.
        System.setProperty("org.xml.sax.driver", RefusingParser.class.getName());
        try {
            // When the driver cannot turn off external general entities, the unmarshal is expected
            // to fail with IOException instead of parsing; the web binding is checked the same
            // way.
            assertThrows(IOException.class, () -> EjbRefImpl.unmarshal(new StringReader("<ejb-ref/>")));
            assertThrows(IOException.class, () -> org.objectweb.jonas_web.deployment.xml.EnvEntryValueImpl.unmarshal(
                new StringReader("<env-entry-value>1</env-entry-value>")));
        } finally {
            System.clearProperty("org.xml.sax.driver");
        }
        // Once the property is cleared, the same call succeeds, so the test relies on the driver
        // being looked up again on each unmarshal.
        assertNotNull(EjbRefImpl.unmarshal(new StringReader("<ejb-ref/>")));
    }

    @Test
    void docTypeEncodingAndEscapedAttributesAreWritten() throws Exception {
        EjbJar ejbJar = EjbJarUnmarshaller.unmarshal(new StringReader("<ejb-jar><display-name>x</display-name></ejb-jar>"));
        // Passing a null public id with a system id is expected to give the SYSTEM form of the
        // DOCTYPE.
        ejbJar.setDocType("ejb-jar", null, "ejb-jar_2_0.dtd");
        ejbJar.setOutputEncoding("ISO-8859-1");
        ejbJar.setId("say \"hi\"");
        String written = marshal(ejbJar);
        assertTrue(written.startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"), written);
        assertTrue(written.contains("<!DOCTYPE ejb-jar SYSTEM \"ejb-jar_2_0.dtd\">"), written);
        // Double quotes inside an attribute value must be written as &quot; so the attribute stays
        // well formed.
        assertTrue(written.contains("id=\"say &quot;hi&quot;\""), written);
    }
}
