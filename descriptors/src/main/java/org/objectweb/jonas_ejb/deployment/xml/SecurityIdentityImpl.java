/*
 * Converts a security-identity element to and from XML. Marshalling writes the XML declaration,
 * any stored DOCTYPE and the element, with each child nested two spaces deeper. The static
 * unmarshal builds a SAX parser and registers one new instance as its content, lexical and error
 * handler, then returns that instance after the parse. During parsing, every startElement,
 * endElement and characters event first reaches zeus_currentUNode: while a child such as
 * DescriptionImpl is current, this object only forwards the event to it, and the child is created
 * with this object as its parent. The entity resolver, error handler and prototype are static, so
 * every instance and every parse shares them.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class SecurityIdentityImpl
    extends DefaultHandler
    implements Cloneable,Unmarshallable,LexicalHandler,SecurityIdentity {

    private Description description;
    private UseCallerIdentity useCallerIdentity;
    private RunAs runAs;
    private String id;
    private boolean zeus_IdSet=false;
    /**
     * Holds the DOCTYPE text that marshal writes after the XML declaration, set by startDTD from a
     * parsed document or from setDocType; when empty, only a blank line is written.
     */
    private String docTypeString="";
    private String outputEncoding;
    /**
     * This node receives the SAX events while it is current; it is this object itself except while
     * a child element is being parsed.
     */
    private Unmarshallable zeus_currentUNode;
    /**
     * The node to make current again when this element ends; it is null for the root of an
     * unmarshal.
     */
    private Unmarshallable zeus_parentUNode;
    /**
     * Set after the first security-identity start tag, so that tag alone supplies the id
     * attribute.
     */
    private boolean zeus_thisNodeHandled=false;
    /**
     * Set by startDTD when a non-empty DOCTYPE name is seen; error and fatalError check it when
     * validating.
     */
    private boolean hasDTD=false;
    private boolean validate=false;
    /**
     * Maps a prefix to its URI; the empty prefix stands for the default namespace and is written
     * as a plain xmlns attribute.
     */
    private Map namespaceMappings;
    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;

    /**
     * When set, newInstance clones this object instead of calling the constructor.
     */
    private static SecurityIdentityImpl prototype=null;

    public static void setPrototype(SecurityIdentityImpl prototypeImpl) {
        SecurityIdentityImpl.prototype=prototypeImpl;
    }
    /**
     * The clone from Object is shallow, so child objects are shared with the prototype; only the
     * namespace map is copied, so prefixes added to the copy don't reach the prototype.
     */
    public static SecurityIdentityImpl newInstance() {
	try {
	   if (prototype == null) {
	   	return new SecurityIdentityImpl();
	   }
	   SecurityIdentityImpl copy = (SecurityIdentityImpl) prototype.clone();
	   copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
	   return copy;
	} catch (CloneNotSupportedException e) {
	   return null;
	}
    }

    public SecurityIdentityImpl() {
        zeus_IdSet=false;
        docTypeString="";
        hasDTD=false;
        validate=false;
        namespaceMappings=new HashMap();
    }

    public Description getDescription(){
        return this.description ;
    } //-- Description getDescription() 

    public void setDescription(Description description){
        this.description = description;
    } //-- void setDescription(Description) 

    public UseCallerIdentity getUseCallerIdentity(){
        return this.useCallerIdentity ;
    } //-- UseCallerIdentity getUseCallerIdentity() 

    public void setUseCallerIdentity(UseCallerIdentity useCallerIdentity){
        this.useCallerIdentity = useCallerIdentity;
    } //-- void setUseCallerIdentity(UseCallerIdentity) 

    public RunAs getRunAs(){
        return this.runAs ;
    } //-- RunAs getRunAs() 

    public void setRunAs(RunAs runAs){
        this.runAs = runAs;
    } //-- void setRunAs(RunAs) 

    public String getId(){
        return this.id ;
    } //-- String getId() 

    public void setId(String id){
        this.id = id;
        // The id attribute is written only after setId, and only when the id is not null. The flag
        // is also set when the id comes from a parsed document.
        this.zeus_IdSet=true;
    } //-- void setId(String) 

    /**
     * Reuses startDTD, so a null or empty name clears the DOCTYPE, and any other name also sets
     * hasDTD.
     */
    public void setDocType(String name,String publicId,String systemId) { 
        try {
            startDTD(name,publicId,systemId);
        } catch(SAXException e){}
    }
    public void setOutputEncoding(String encoding) { 
        this.outputEncoding=encoding;
    }
    /**
     * The writer's encoding falls back to UTF-8, matching what marshal(Writer) declares when
     * outputEncoding is null; marshal(Writer) closes the writer and with it the file.
     */
    public void marshal(File f)
    throws IOException {
        marshal((java.io.Writer)new java.io.OutputStreamWriter(new java.io.FileOutputStream(f),
          (outputEncoding!=null)? outputEncoding: "UTF-8") );
    }

    /**
     * Closing the OutputStreamWriter inside marshal(Writer) also closes the given stream.
     */
    public void marshal(OutputStream out)
    throws IOException {
        marshal((java.io.Writer)new java.io.OutputStreamWriter(out,
          (outputEncoding!=null)? outputEncoding: "UTF-8") );
    }

    /**
     * The declared encoding comes only from outputEncoding, so a caller passing its own Writer
     * must make that writer use the same encoding; the writer is closed at the end, so nothing
     * more can be written to it.
     */
    public void marshal(Writer out)
    throws IOException {
        out.write("<?xml version=\"1.0\" ");
        if (outputEncoding!=null) {
            out.write("encoding=\"");
            out.write(outputEncoding);
            out.write("\"?>\n\n");
        } else {
            out.write("encoding=\"UTF-8\"?>\n\n");
        }
        out.write(docTypeString);
        out.write("\n");
        writeXMLRepresentation(out,"");
        out.flush();
        out.close();
    }

    /**
     * With padding "" and id "x", the output begins <security-identity id="x"> and ends
     * </security-identity>, and each child gets the padding "  ". Children must be the Impl
     * classes because they are cast before writing.
     */
    protected void writeXMLRepresentation(Writer out,String padding)
    throws IOException {
        out.write(padding);
        out.write("<security-identity");
        for (Iterator iterator=namespaceMappings.keySet().iterator();
          iterator.hasNext();) {
            String NS=(String)iterator.next();
            String url=(String)namespaceMappings.get(NS);
            out.write(" xmlns"); 
            if (!NS.trim().equals(""))  {
                out.write(":"+NS);
            }
            // Each namespace attribute is followed by a newline and eight spaces, so the id
            // attribute, when present, begins on a new line.
            out.write("=\""+url+"\"\n        ");
        }
        if (zeus_IdSet && id != null) {
            String xml_string = "";
            xml_string=escapeAttributeValue(id);
            out.write(" id=\""+xml_string+"\"");
        }
        out.write(">");
        out.write("\n");
        // Children are written in the fixed order description, use-caller-identity, run-as,
        // whatever order they were parsed or set in.
        if (description!=null) {
            ((DescriptionImpl)description).writeXMLRepresentation(out,
              (new StringBuffer()).append(padding).append("  ").toString()
            );
        }
        if (useCallerIdentity!=null) {
            ((UseCallerIdentityImpl)useCallerIdentity).writeXMLRepresentation(out,
              (new StringBuffer()).append(padding).append("  ").toString()
            );
        }
        if (runAs!=null) {
            ((RunAsImpl)runAs).writeXMLRepresentation(out,
              (new StringBuffer()).append(padding).append("  ").toString()
            );
        }
        out.write(padding);
        out.write("</security-identity>\n");
    } //-- void writeXMLRepresentation(java.io.Writer, java.lang.String) 

    /**
     * Only double quotes, ampersands and less-than signs are replaced, so a"b becomes a&quot;b.
     */
    private String escapeAttributeValue(String value) {
        String escapedAttr=value;
        char tmp_char;
        // Each replacement leaves index on the entity's leading '&', which the loop then steps
        // past, so inserted entities are never escaped again; for example, a&b becomes a&amp;b in
        // a single pass.
        for (int index=0;index<escapedAttr.length();index++) {
            tmp_char=escapedAttr.charAt(index);
            if (tmp_char=='\"') {
                escapedAttr=(new StringBuffer(escapedAttr.substring(0,index))).append("&quot;").append(escapedAttr.substring(index+1)).toString();
            } else if (tmp_char=='<') {
                escapedAttr=(new StringBuffer(escapedAttr.substring(0,index))).append("&lt;").append(escapedAttr.substring(index+1)).toString();
            } else if (tmp_char=='&') {
                escapedAttr=(new StringBuffer(escapedAttr.substring(0,index))).append("&amp;").append(escapedAttr.substring(index+1)).toString();
            } 
        }
        return escapedAttr;
    }

    /**
     * Replaces <, > and & with entities in the same single pass as escapeAttributeValue, so x<y
     * becomes x&lt;y; quotes are kept.
     */
    private String escapeTextValue(String value) {
        String escapedString=value;
        char tmp_char;
        for (int index=0;index<escapedString.length();index++) {
            tmp_char=escapedString.charAt(index);
            if (tmp_char=='<') {
                escapedString=(new StringBuffer(escapedString.substring(0,index))).append("&lt;").append(escapedString.substring(index+1)).toString();
            } else if (tmp_char=='>') {
                escapedString=(new StringBuffer(escapedString.substring(0,index))).append("&gt;").append(escapedString.substring(index+1)).toString();
            } else if (tmp_char=='&') {
                escapedString=(new StringBuffer(escapedString.substring(0,index))).append("&amp;").append(escapedString.substring(index+1)).toString();
            } 
        }
        return escapedString;
    }

    /**
     * The resolver is static, so it applies to every later unmarshal of this class in any thread.
     */
    public static void setEntityResolver(EntityResolver resolver) {
        entityResolver=resolver;
    }

    /**
     * Also static; warning, error and fatalError of every instance forward to it.
     */
    public static void setErrorHandler(ErrorHandler handler) {
        errorHandler=handler;
    }

    /**
     * Parses without validation; the File, InputStream and Reader overloads all end in the private
     * unmarshal(InputSource, boolean).
     */
    public static SecurityIdentity unmarshal(java.io.File inputFile)
    throws IOException {
        return unmarshal(new InputSource(new FileInputStream(inputFile)), false);
    }

    public static SecurityIdentity unmarshal(java.io.File inputFile,boolean validating)
    throws IOException {
        return unmarshal(new InputSource(new FileInputStream(inputFile)), validating);
    }

    public static SecurityIdentity unmarshal(java.io.InputStream inputStream)
    throws IOException {
        return unmarshal(new InputSource(inputStream), false);
    }

    public static SecurityIdentity unmarshal(java.io.InputStream inputStream,boolean validating)
    throws IOException {
        return unmarshal(new InputSource(inputStream), validating);
    }

    public static SecurityIdentity unmarshal(java.io.Reader reader)
    throws IOException {
        return  unmarshal(reader,false);
    }

    public static SecurityIdentity unmarshal(java.io.Reader reader,boolean validating)
    throws IOException {
        return unmarshal(new InputSource(reader), validating);
    }

    /**
     * Failures while creating or configuring the parser become an IOException starting "Could not
     * load XML parser"; failures during the parse become one starting "Error parsing XML
     * document", and each keeps only the SAX message.
     */
    private static SecurityIdentity unmarshal(InputSource inputSource,boolean validating)
    throws IOException {
        XMLReader parser=null;
        SecurityIdentityImpl securityIdentityImpl=newInstance();
        securityIdentityImpl.setValidating(validating);
        // The new instance starts as its own current node with no parent, so it handles events
        // itself until a child element begins.
        securityIdentityImpl.setCurrentUNode(securityIdentityImpl);
        securityIdentityImpl.setParentUNode(null);
        // The parser class comes from the org.xml.sax.driver system property, or the Xerces SAX
        // parser when that property is not set.
        String parserName=System.getProperty("org.xml.sax.driver",
          "org.apache.xerces.parsers.SAXParser");
        try {
            parser=XMLReaderFactory.createXMLReader(parserName);
            if (entityResolver!=null) {
                parser.setEntityResolver(entityResolver);
            }
            parser.setErrorHandler(securityIdentityImpl);
            parser.setProperty(
              "http://xml.org/sax/properties/lexical-handler",
              securityIdentityImpl
              );
            parser.setContentHandler(securityIdentityImpl);
            // External general and parameter entities are not loaded; the next feature is a Xerces
            // one, and a driver that doesn't know it makes setFeature throw a SAXException, which
            // ends here as an IOException.
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

        } catch ( org.xml.sax.SAXException saxe) {
                throw new IOException(
                "Could not load XML parser: "+saxe.getMessage());
        };

        try {
            parser.setFeature("http://xml.org/sax/features/validation", validating);
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            // With namespaces on, localName holds the unprefixed name, which startElement matches
            // against.
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            parser.parse(inputSource);
        } catch  (org.xml.sax.SAXException saxe) {
            throw new IOException(
                "Error parsing XML document: "+saxe.getMessage());
        };
        return securityIdentityImpl;
    }
    
    public Unmarshallable getParentUNode() {
        return this.zeus_parentUNode;
    }

    public void setParentUNode(Unmarshallable parent) {
        this.zeus_parentUNode=parent;
    }

    public Unmarshallable getCurrentUNode() {
        return this.zeus_currentUNode;
    }

    public void setCurrentUNode(Unmarshallable current) {
        this.zeus_currentUNode=current;
    }

    public void setValidating(boolean validating) {
        this.validate=validating;
    }

    public void startDocument() 
    throws SAXException {
    }
    
    public void setDocumentLocator(Locator loc) {
        return;
    }

    /**
     * This handler is not forwarded to children, so prefixes declared anywhere in the document
     * collect on this object and are written on its start tag; a repeated prefix keeps the last
     * URI.
     */
    public void startPrefixMapping(String prefix,String uri)
    throws SAXException {
        namespaceMappings.put(prefix,uri);
    }

    /**
     * Elements that match no case below while this node is current are ignored, including a second
     * description, use-caller-identity or run-as.
     */
    public void startElement(String namespaceURI,String localName,String rawName,Attributes atts)
    throws SAXException {
        ContentHandler currentUNode=getCurrentUNode();
        if (currentUNode!=this) {
                currentUNode.startElement(namespaceURI,localName,rawName,atts);
                return;
         }
        // Attributes are matched by local name; only id is read and any others are dropped.
        if (localName.equals("security-identity") && !zeus_thisNodeHandled) {
            int i=0;
            int len=atts.getLength();
            String attName=null;
            String attValue=null;
            while (i<len) {
                attName=atts.getLocalName(i);
                attValue=atts.getValue(i);
                if (attName.equals("id")) {
                    setId(attValue);
                }
               i++;
            }
            zeus_thisNodeHandled=true;
            return;
        }
        if (localName.equals("description") && this.description==null) {
            // Here getCurrentUNode() is this object, so it becomes the child's parent; the child
            // is made current before it gets its own start tag, so it reads that tag's attributes
            // and receives all later events until it ends.
            DescriptionImpl childUNode=DescriptionImpl.newInstance();
            childUNode.setParentUNode(getCurrentUNode());
            childUNode.setCurrentUNode(childUNode);
            setCurrentUNode(childUNode);
            childUNode.startElement(namespaceURI,localName,rawName,atts);
            this.description=childUNode; 
            return;
        }
        if (localName.equals("use-caller-identity") && this.useCallerIdentity==null) {
            UseCallerIdentityImpl childUNode=UseCallerIdentityImpl.newInstance();
            childUNode.setParentUNode(getCurrentUNode());
            childUNode.setCurrentUNode(childUNode);
            setCurrentUNode(childUNode);
            childUNode.startElement(namespaceURI,localName,rawName,atts);
            this.useCallerIdentity=childUNode; 
            return;
        }
        if (localName.equals("run-as") && this.runAs==null) {
            RunAsImpl childUNode=RunAsImpl.newInstance();
            childUNode.setParentUNode(getCurrentUNode());
            childUNode.setCurrentUNode(childUNode);
            setCurrentUNode(childUNode);
            childUNode.startElement(namespaceURI,localName,rawName,atts);
            this.runAs=childUNode; 
            return;
        }
    }
   
    /**
     * While this node is current, an end tag is its own closing tag or that of an ignored element,
     * and control goes back to the parent; for the root, the parent is null and nothing changes.
     */
    public void endElement(String namespaceURI,String localName,String rawName) throws SAXException {
        ContentHandler currentUNode=getCurrentUNode();
        if (currentUNode!=this) {
            currentUNode.endElement(namespaceURI,localName,rawName);
            return;
        }
        Unmarshallable parent=getCurrentUNode().getParentUNode();
        if (parent!=null) {
            parent.setCurrentUNode(parent);
        }
        return;
    }

    /**
     * Text directly inside security-identity is dropped; only a current child receives characters.
     */
    public void characters(char[] ch,int start,int length)
    throws SAXException {
        ContentHandler currentUNode=getCurrentUNode();
        if (currentUNode!=this) {
            currentUNode.characters(ch,start,length);
            return;
        }
    }

    public void comment(char[] ch, int start, int length)
    throws SAXException {
    }

    public void warning (SAXParseException ex) 
    throws SAXException {
        if (errorHandler!=null) {
            errorHandler.warning(ex);
        }
    }

    /**
     * With validation on and no DOCTYPE seen, any error aborts the parse. Otherwise the static
     * handler decides, and with no handler an error aborts only when validating.
     */
    public void error (SAXParseException ex) 
    throws SAXException {
        if (validate && !hasDTD) {
            throw new SAXException(
"Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        if (errorHandler!=null) {
            errorHandler.error(ex);
        } else if (validate) {
            throw ex;
        }
    }

    /**
     * Without a static handler, a fatal error is passed to no one from here.
     */
    public void fatalError (SAXParseException ex) 
    throws SAXException {
        if (validate && !hasDTD) {
            throw new SAXException(
"Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        if (errorHandler!=null) {
            errorHandler.fatalError(ex);
        }
    }

    /**
     * For name ejb-jar, publicId P and systemId S this gives <!DOCTYPE ejb-jar PUBLIC "P" "S">;
     * with only S, it gives <!DOCTYPE ejb-jar SYSTEM "S">; with neither, <!DOCTYPE ejb-jar>.
     */
    public void startDTD(String name,String publicId, String systemId)
    throws SAXException {
        if (name==null || name.equals("")) {
             this.docTypeString="";
             return;
        }
        this.hasDTD=true;
        boolean hasPublicId=false;
        StringBuffer docTypeStringBuf=new StringBuffer();
        docTypeStringBuf.append("<!DOCTYPE ").append(name);
        if (publicId!=null && !publicId.equals("")) {
            hasPublicId=true;
            docTypeStringBuf.append(" PUBLIC \"").append(publicId).append("\"");
        }
        if (systemId!=null && !systemId.equals("")) {
            if (!hasPublicId) {
                docTypeStringBuf.append(" SYSTEM");
            }
            docTypeStringBuf.append(" \"").append(systemId).append("\"");
        }
        docTypeStringBuf.append(">");
        this.docTypeString=docTypeStringBuf.toString();
    }

    /**
     * This and the other lexical callbacks below do nothing, so comments, entity boundaries and
     * CDATA markers are not kept for marshal.
     */
    public void endDTD() 
    throws SAXException {
       return;
    }

    public void startEntity(String name)
    throws SAXException {
        return;
    }

    public void endEntity(String name)
    throws SAXException {
        return;
    }

    public void startCDATA()
    throws SAXException {
        return;
    }

    public void endCDATA()
    throws SAXException {
        return;
    }
}
