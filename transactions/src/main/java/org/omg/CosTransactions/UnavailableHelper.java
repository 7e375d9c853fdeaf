/*
 * Marshals the memberless Unavailable exception, which the Control skeleton and stub use for
 * failed get_terminator and get_coordinator calls. Its type code is an empty struct, and neither
 * read nor write touches the stream's contents.
 */
package org.omg.CosTransactions;

public class UnavailableHelper
{
  static org.omg.CORBA.ORB _orb = org.omg.CORBA.ORB.init ();
  static org.omg.CORBA.TypeCode _type;
  public static String _id = "IDL:omg.org/CosTransactions/Unavailable:1.0";

  static
  {
    _type = _orb.create_recursive_tc (_id);
    org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [0];
    _type = _orb.create_struct_tc (_id, "Unavailable", _members0);
  }

  static public void insert (org.omg.CORBA.Any a, org.omg.CosTransactions.Unavailable that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), _type);
  }

  static public org.omg.CosTransactions.Unavailable extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  static public org.omg.CORBA.TypeCode type ()
  {
    return _type;
  }

  static public String id ()
  {
    return _id;
  }

  static public org.omg.CosTransactions.Unavailable read (org.omg.CORBA.portable.InputStream istream)
  {
    // The stream is left untouched because write put nothing there; the caller gets a fresh
    // exception to throw.
    return new org.omg.CosTransactions.Unavailable ();
  }

  // no members, so nothing is written
  static public void write (org.omg.CORBA.portable.OutputStream ostream, org.omg.CosTransactions.Unavailable value)
  {
  }

}
