/*
 * Marshalling helper for the CORBA Control object reference. It holds the repository id and a
 * TypeCode built once in the static block, writes and reads references on ORB streams, and turns
 * generic object references into Control through narrow. insert and extract go through write and
 * read, so Any contents take the same path as direct stream marshalling.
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

public class ControlHelper {
    /**
     * ORB.init() with no arguments returns the singleton ORB, used here only to build the
     * TypeCode.
     */
    static ORB _orb = ORB.init();
    static TypeCode _type;
    public static String _id = "IDL:omg.org/CosTransactions/Control:1.0";
    
    public static String id() {
	return _id;
    }
    
    public static void insert(Any any, Control control) {
	org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
	write(out, control);
	// read_value copies the just-written reference into the Any and tags it with the Control
	// TypeCode.
	any.read_value(out.create_input_stream(), type());
    }
    
    public static Control extract(Any any) {
	org.omg.CORBA.portable.InputStream inp = any.create_input_stream();
	return read(inp);
    }
    
    public static Control read(InputStream inp) {
	return narrow(inp.read_Object());
    }
    
    public static void write(OutputStream out, Control value) {
	out.write_Object(value);
    }
    
    public static Control narrow(org.omg.CORBA.Object obj) {
	if (obj == null || obj instanceof Control)
	    return (Control) obj;
	// _is_a may ask the remote object whether it supports the Control id; if so a new _ControlStub
	// shares the original delegate and reaches the same remote object.
	if (obj._is_a(id())) {
	    Delegate delegate = ((ObjectImpl) obj)._get_delegate();
	    ObjectImpl objectimpl = new _ControlStub();
	    objectimpl._set_delegate(delegate);
	    return (Control) objectimpl;
	}
	// Not null, not a local Control and not claiming the Control id, so the reference is rejected.
	throw new BAD_PARAM();
    }
    
    public static TypeCode type() {
	return _type;
    }
    static {
	// Runs after _id is assigned, because static initializers execute in textual order.
	_type = _orb.create_interface_tc(_id, "Control");
    }
}
