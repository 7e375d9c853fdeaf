/*
 * Marshals the PropagationContext struct field by field. The order is timeout as an unsigned long,
 * the current TransIdentity, a length-prefixed sequence of parent TransIdentity values, and
 * finally an Any. read and write must keep exactly this order, because the stream carries no field
 * names. TransIdentityHelper does the nested work for the current identity and for each parent.
 * The static block builds a matching struct TypeCode that insert attaches to Any values.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class PropagationContextHelper {
    static ORB _orb = ORB.init();
    static TypeCode _type;
    public static String _id
	= "IDL:omg.org/CosTransactions/PropagationContext:1.0";
    
    public static String id() {
	return _id;
    }
    
    public static void insert(Any any, PropagationContext value) {
	org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
	write(out, value);
	any.read_value(out.create_input_stream(), type());
    }
    
    public static PropagationContext extract(Any any) {
	org.omg.CORBA.portable.InputStream inp = any.create_input_stream();
	return read(inp);
    }
    
    public static PropagationContext read(InputStream inp) {
	PropagationContext value = new PropagationContext();
	// read_ulong returns a Java int, so a timeout above 2147483647 on the wire arrives as a
	// negative number.
	value.timeout = inp.read_ulong();
	value.current = TransIdentityHelper.read(inp);
	// The element count precedes the elements: a count of 2 makes the loop read two TransIdentity
	// values next, and 0 gives an empty array.
	int _len0 = inp.read_ulong();
	value.parents = new TransIdentity[_len0];
	for (int _o1 = 0; _o1 < value.parents.length; _o1++)
	    value.parents[_o1] = TransIdentityHelper.read(inp);
	value
	    .implementation_specific_data = inp.read_any();
	return value;
    }
    
    public static void write(OutputStream out, PropagationContext value) {
	out.write_ulong(value.timeout);
	TransIdentityHelper.write(out, value.current);
	// parents must not be null; a null array throws NullPointerException here before anything
	// after timeout and current is written.
	int _len0 = value.parents.length;
	out.write_ulong(_len0);
	for (int _i0 = 0; _i0 < _len0; _i0++)
	    TransIdentityHelper.write(out, value.parents[_i0]);
	out.write_any(value.implementation_specific_data);
    }
    
    public static TypeCode type() {
	return _type;
    }
    static {
	_type = _orb.create_recursive_tc(_id);
	StructMember[] _members = new StructMember[4];
	_members[0] = new StructMember();
	_members[0].name = "timeout";
	_members[0].type
	    = _orb.get_primitive_tc(TCKind.tk_ulong);
	_members[1] = new StructMember();
	_members[1].name = "current";
	// Calling TransIdentityHelper.type() triggers that class's static setup if it has not run yet.
	_members[1].type = TransIdentityHelper.type();
	_members[2] = new StructMember();
	_members[2].name = "parents";
	_members[2].type
	    = _orb.create_sequence_tc(0, TransIdentityHelper.type());
	_members[3] = new StructMember();
	_members[3].name = "implementation_specific_data";
	_members[3].type = _orb.get_primitive_tc(TCKind.tk_any);
	_type = _orb.create_struct_tc(_id, "PropagationContext", _members);
    }
}
