/*
 * Exposes MBean server operations as a Remote interface, so a client can query, read, write and
 * invoke MBeans by ObjectName over RMI. Each method keeps the javax.management checked exceptions
 * of the matching MBeanServer call and adds RemoteException for transport failures.
 */
package org.objectweb.jonas.jmx.sunri;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Set;

import javax.management.Attribute;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.ReflectionException;

/**
 * Remote access to the MBean server of the application server.
 */
public interface RMIConnector extends Remote {

    /**
     * As in MBeanServer.invoke, signature holds the class names of the parameter types, one per
     * entry of params, and is used to pick among overloaded operations.
     */
    Object invoke(ObjectName name, String operationName, Object[] params, String[] signature)
        throws InstanceNotFoundException, MBeanException, ReflectionException, RemoteException;

    /**
     * Passing a null query selects every name that matches the name pattern, as
     * MBeanServer.queryNames does.
     */
    Set queryNames(ObjectName name, QueryExp query) throws RemoteException;

    boolean isRegistered(ObjectName name) throws RemoteException;

    Object getAttribute(ObjectName name, String attribute)
        throws MBeanException, AttributeNotFoundException, InstanceNotFoundException, ReflectionException, RemoteException;

    /**
     * The Attribute carries both the attribute name and its new value.
     */
    void setAttribute(ObjectName name, Attribute attribute)
        throws InstanceNotFoundException, AttributeNotFoundException, InvalidAttributeValueException, MBeanException,
        ReflectionException, RemoteException;

    MBeanInfo getMBeanInfo(ObjectName name)
        throws InstanceNotFoundException, IntrospectionException, ReflectionException, RemoteException;
}
