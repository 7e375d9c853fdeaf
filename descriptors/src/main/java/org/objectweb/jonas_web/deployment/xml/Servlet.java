/*
 * Declares the data of one servlet element. It has single-valued children such as icon,
 * servlet-name, servlet-class, jsp-file, load-on-startup and run-as, two repeatable children kept
 * as lists, and an id attribute. It offers the same marshal, DOCTYPE and output-encoding methods
 * as the other element types.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.util.List;

/**
 * Class Servlet is used for unmarshalling the following XML content:
 * <pre>
 *    &lt;element name="servlet">
 * </pre>
 */
public interface Servlet extends Serializable {
    public static final String ZEUS_XML_NAME = "servlet";
    /**
     * The XML names of the servlet element's attribute and child elements, in the order listed.
     */
    public static final String[] ZEUS_ATTRIBUTES = new String[]{"id"};
    public static final String[] ZEUS_ELEMENTS = new String[]{"icon", "servlet-name", "display-name", "description", "servlet-class", "jsp-file", "init-param", "load-on-startup", "run-as", "security-role-ref"};

    public Icon getIcon();

    public void setIcon(Icon icon);

    public ServletName getServletName();

    public void setServletName(ServletName servletName);

    public DisplayName getDisplayName();

    public void setDisplayName(DisplayName displayName);

    public Description getDescription();

    public void setDescription(Description description);

    public ServletClass getServletClass();

    public void setServletClass(ServletClass servletClass);

    public JspFile getJspFile();

    public void setJspFile(JspFile jspFile);

    /**
     * A raw List of init-param entries. Unlike the single-object getters above, this child can
     * repeat, so it also has add and remove methods.
     */
    public List getInitParamList();

    public void setInitParamList(List initParamList);

    public void addInitParam(InitParam initParam);

    public void removeInitParam(InitParam initParam);

    public LoadOnStartup getLoadOnStartup();

    public void setLoadOnStartup(LoadOnStartup loadOnStartup);

    public RunAs getRunAs();

    public void setRunAs(RunAs runAs);

    /**
     * A raw List of security-role-ref entries, managed the same way as the init-param list.
     */
    public List getSecurityRoleRefList();

    public void setSecurityRoleRefList(List securityRoleRefList);

    public void addSecurityRoleRef(SecurityRoleRef securityRoleRef);

    public void removeSecurityRoleRef(SecurityRoleRef securityRoleRef);

    public String getId();

    public void setId(String id);

    public void marshal(File file)
            throws IOException;

    public void marshal(OutputStream out)
            throws IOException;

    public void marshal(Writer out)
            throws IOException;

    public void setDocType(String rootElement, String publicId, String systemId);

    public void setOutputEncoding(String encoding);


}
