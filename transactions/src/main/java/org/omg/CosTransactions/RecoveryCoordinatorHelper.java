/*
 * Marshalling helper for the CORBA RecoveryCoordinator object reference. The static block builds
 * an interface TypeCode from the repository id. write and read move references over ORB streams,
 * and read narrows what it gets. insert and extract reuse those for Any values, so both paths
 * convert references the same way.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class RecoveryCoordinatorHelper {
    static ORB _orb = ORB.init();
    static TypeCode _type;
    public static String _id
	= "IDL:omg.org/CosTransactions/RecoveryCoordinator:1.0";
    
    public static String id() {
	return _id;
    }
    
    public static void insert(Any any, RecoveryCoordinator recoverycoordinator) {
	org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
	write(out, recoverycoordinator);
	// Stores the marshalled reference in the Any and labels it with the RecoveryCoordinator
	// TypeCode.
	any.read_value(out.create_input_stream(), type());
    }
    
    public static RecoveryCoordinator extract(Any any) {
	org.omg.CORBA.portable.InputStream inp = any.create_input_stream();
	return read(inp);
    }
    
    public static RecoveryCoordinator read(InputStream inp) {
	return narrow(inp.read_Object());
    }
    
    public static void write
	(OutputStream out, RecoveryCoordinator value) {
	out.write_Object(value);
    }
    
    public static RecoveryCoordinator
	narrow(org.omg.CORBA.Object obj) {
	// null and references that already implement RecoveryCoordinator are returned as they are.
	if (obj == null || obj instanceof RecoveryCoordinator)
	    return (RecoveryCoordinator) obj;
	// _is_a may contact the remote object to check the RecoveryCoordinator id; if it matches, a
	// new _RecoveryCoordinatorStub takes over the delegate and so points at the same remote
	// object.
	if (obj._is_a(id())) {
	    Delegate delegate = ((ObjectImpl) obj)._get_delegate();
	    ObjectImpl objectimpl = new _RecoveryCoordinatorStub();
	    objectimpl._set_delegate(delegate);
	    return (RecoveryCoordinator) objectimpl;
	}
	// Rejects any reference that fails both checks.
	throw new BAD_PARAM();
    }
    
    public static TypeCode type() {
	return _type;
    }
    static {
	// Static initializers run in textual order, so _id is already set when this TypeCode is
	// created.
	_type = _orb.create_interface_tc(_id, "RecoveryCoordinator");
    }
}
