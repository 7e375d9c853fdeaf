/*
 * Converts Terminator object references to and from CORBA streams and Any values, using an
 * interface type code created once at class load. write sends the value as a plain object
 * reference. read turns the incoming reference back into a Terminator through narrow, which
 * TransIdentityHelper and the Control stub also use.
 */
package org.omg.CosTransactions;

public class TerminatorHelper
{
  static org.omg.CORBA.ORB _orb = org.omg.CORBA.ORB.init ();
  static org.omg.CORBA.TypeCode _type;
  public static String _id = "IDL:omg.org/CosTransactions/Terminator:1.0";

  static
  {
    _type = _orb.create_interface_tc (_id, "Terminator");
  }

  static public void insert (org.omg.CORBA.Any a, org.omg.CosTransactions.Terminator that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), _type);
  }

  static public org.omg.CosTransactions.Terminator extract (org.omg.CORBA.Any a)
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

  static public org.omg.CosTransactions.Terminator read (org.omg.CORBA.portable.InputStream istream)
  {
    return narrow (istream.read_Object ());
  }

  static public void write (org.omg.CORBA.portable.OutputStream ostream, org.omg.CosTransactions.Terminator value)
  {
    // The cast lets the stream write the value as a generic object reference.
    ostream.write_Object ((org.omg.CORBA.Object) value);
  }

  /**
   * A null reference returns null, and an object already implementing Terminator is cast. A
   * reference that passes the _is_a check for this id gets a new stub sharing its delegate. Any
   * other object raises BAD_PARAM.
   */
  static public org.omg.CosTransactions.Terminator narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof org.omg.CosTransactions.Terminator)
      return (org.omg.CosTransactions.Terminator) obj;
    else if (obj._is_a (id ()))
      {
        _TerminatorStub stub = new _TerminatorStub ();
        stub._set_delegate (((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate ());
        return stub;
      }
    else
      throw new org.omg.CORBA.BAD_PARAM ();
  }

}
