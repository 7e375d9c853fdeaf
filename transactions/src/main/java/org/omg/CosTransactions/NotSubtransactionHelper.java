/*
 * Marshalling helper for the NotSubtransaction exception, which has no data members. Since there
 * is nothing to marshal, write is empty and read returns a newly built object without reading.
 * insert wraps the empty write and then attaches the TypeCode, so an extracted value is always a
 * fresh, empty exception.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NotSubtransactionHelper {
    static ORB _orb = ORB.init();
    static TypeCode _type;
    public static String _id
	= "IDL:omg.org/CosTransactions/NotSubtransaction:1.0";
    
    public static String id() {
	return _id;
    }
    
    public static void insert(Any any, NotSubtransaction value) {
	org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
	write(out, value);
	any.read_value(out.create_input_stream(), type());
    }
    
    public static NotSubtransaction extract(Any any) {
	org.omg.CORBA.portable.InputStream inp = any.create_input_stream();
	return read(inp);
    }
    
    public static NotSubtransaction read(InputStream inp) {
	// The stream is left untouched because the struct has no fields.
	return new NotSubtransaction();
    }
    
    /**
     * Writes nothing, keeping the stream layout in step with read.
     */
    public static void write(OutputStream out, NotSubtransaction value) {}
    
    public static TypeCode type() {
	return _type;
    }
    static {
	_type = _orb.create_recursive_tc(_id);
	StructMember[] _members = new StructMember[0];
	// Struct TypeCode with zero members; this replaces the placeholder assigned above.
	_type = _orb.create_struct_tc(_id, "NotSubtransaction", _members);
    }
}
