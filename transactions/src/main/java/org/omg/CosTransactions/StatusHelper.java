/*
 * Marshals Status as an unsigned long holding its value(), with an enum type code that names the
 * ten states in the order of their integers. read passes the integer to Status.from_int, so a
 * number outside 0 to 9 comes back as null.
 */
package org.omg.CosTransactions;

public class StatusHelper
{
  static org.omg.CORBA.ORB _orb = org.omg.CORBA.ORB.init ();
  static org.omg.CORBA.TypeCode _type;
  public static String _id = "IDL:omg.org/CosTransactions/Status:1.0";

  static
  {
    // The labels must follow the integer constants in Status, since the label at position n names
    // value n.
    _type = _orb.create_enum_tc (_id, "Status", new String[] { "StatusActive", "StatusMarkedRollback", "StatusPrepared", "StatusCommitted", "StatusRolledBack", "StatusUnknown", "StatusNoTransaction", "StatusPreparing", "StatusCommitting", "StatusRollingBack" });
  }

  static public void insert (org.omg.CORBA.Any a, org.omg.CosTransactions.Status that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    // The stream is not tied to the Any: its contents are read into it with the type.
    a.read_value (out.create_input_stream (), _type);
  }

  static public org.omg.CosTransactions.Status extract (org.omg.CORBA.Any a)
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

  static public org.omg.CosTransactions.Status read (org.omg.CORBA.portable.InputStream istream)
  {
    return org.omg.CosTransactions.Status.from_int (istream.read_ulong ());
  }

  static public void write (org.omg.CORBA.portable.OutputStream ostream, org.omg.CosTransactions.Status value)
  {
    ostream.write_ulong (value.value ());
  }

}
