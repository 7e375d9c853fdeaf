/*
 * Marshals the otid_t struct and describes it with a TypeCode. write and read move formatID,
 * bqual_length and tid in that fixed order, and insert and extract reuse them to put an otid_t
 * into an Any or take one out. The TypeCode is built once during static initialisation.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class otid_tHelper {

    /**
     * tid goes out as a ulong count followed by the bytes; for example, a 3-byte tid writes 3 and
     * then three octets. A null tid throws NullPointerException.
     */
    public static void write(OutputStream out, otid_t s) {
        out.write_long(s.formatID);
        out.write_long(s.bqual_length);
        int _length3 = s.tid.length;
        out.write_ulong(_length3);
        out.write_octet_array(s.tid, 0, _length3);
    }

    /**
     * Reads fields in the same order write uses, and the count read first sizes the new tid array.
     */
    public static otid_t read(InputStream in) {
        otid_t s = new otid_t();
        s.formatID = in.read_long();
        s.bqual_length = in.read_long();
        int _length3 = in.read_ulong();
        s.tid = new byte[_length3];
        in.read_octet_array(s.tid, 0, _length3);
        return s;
    }

    public static void insert(Any any, otid_t s) {
        OutputStream out = any.create_output_stream();
        write(out, s);
        any.read_value(out.create_input_stream(), type());
    }

    /**
     * Reads the value straight from the Any's input stream with read; the Any's TypeCode is not
     * consulted here.
     */
    public static otid_t extract(Any any) {
        return read(any.create_input_stream());
    }

    public static TypeCode type() {
        return _type;
    }

    public static String id() {
        return _id;
    }

    static ORB _orb = ORB.init();

    public static String _id = "IDL:omg.org/CosTransactions/otid_t:1.0";

    /**
     * Static initialisers run in textual order, so _orb and _id must stay above this line. The
     * recursive TypeCode is only a placeholder until the static block replaces it.
     */
    static TypeCode _type = _orb.create_recursive_tc(_id);

    static {
        StructMember[] _members = new StructMember[3];
        _members[0] = new StructMember();
        _members[0].name = "formatID";
        _members[0].type = _orb.get_primitive_tc(TCKind.tk_long);
        _members[1] = new StructMember();
        _members[1].name = "bqual_length";
        _members[1].type = _orb.get_primitive_tc(TCKind.tk_long);
        _members[2] = new StructMember();
        _members[2].name = "tid";
        // A bound of 0 makes the octet sequence unbounded.
        _members[2].type = _orb.create_sequence_tc(0, _orb.get_primitive_tc(TCKind.tk_octet));

        _type = _orb.create_struct_tc(id(), "otid_t", _members);
    }

}
