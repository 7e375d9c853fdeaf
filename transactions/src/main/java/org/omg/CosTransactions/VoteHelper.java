/*
 * Marshals Vote as the unsigned long from value(), with an enum type code whose labels follow the
 * integers 0 to 2. read maps the number back through Vote.from_int, giving null for a value such
 * as 3.
 */
package org.omg.CosTransactions;

public class VoteHelper
{
  static org.omg.CORBA.ORB _orb = org.omg.CORBA.ORB.init ();
  static org.omg.CORBA.TypeCode _type;
  public static String _id = "IDL:omg.org/CosTransactions/Vote:1.0";

  static
  {
    // The label order must match _VoteCommit, _VoteRollback and _VoteReadOnly.
    _type = _orb.create_enum_tc (_id, "Vote", new String[] { "VoteCommit", "VoteRollback", "VoteReadOnly" });
  }

  static public void insert (org.omg.CORBA.Any a, org.omg.CosTransactions.Vote that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    // The stream is not tied to the Any: its contents are read into it with the type.
    a.read_value (out.create_input_stream (), _type);
  }

  static public org.omg.CosTransactions.Vote extract (org.omg.CORBA.Any a)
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

  static public org.omg.CosTransactions.Vote read (org.omg.CORBA.portable.InputStream istream)
  {
    return org.omg.CosTransactions.Vote.from_int (istream.read_ulong ());
  }

  /**
   * value must not be null, since value() is called on it.
   */
  static public void write (org.omg.CORBA.portable.OutputStream ostream, org.omg.CosTransactions.Vote value)
  {
    ostream.write_ulong (value.value ());
  }

}
