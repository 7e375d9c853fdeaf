/*
 * Converts Resource object references to and from CORBA streams and Any values, using one
 * interface type code built when the class loads. insert and extract go through write and read,
 * and read goes through narrow, so any reference that arrives comes back typed as Resource.
 */
package org.omg.CosTransactions;

public class ResourceHelper
{
  static org.omg.CORBA.ORB _orb = org.omg.CORBA.ORB.init ();
  static org.omg.CORBA.TypeCode _type;
  public static String _id = "IDL:omg.org/CosTransactions/Resource:1.0";

  static
  {
    // Built in the static initializer, which runs before any static method, so type() hands out
    // this code once the class is in use.
    _type = _orb.create_interface_tc (_id, "Resource");
  }

  static public void insert (org.omg.CORBA.Any a, org.omg.CosTransactions.Resource that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), _type);
  }

  static public org.omg.CosTransactions.Resource extract (org.omg.CORBA.Any a)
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

  static public org.omg.CosTransactions.Resource read (org.omg.CORBA.portable.InputStream istream)
  {
    return narrow (istream.read_Object ());
  }

  static public void write (org.omg.CORBA.portable.OutputStream ostream, org.omg.CosTransactions.Resource value)
  {
    ostream.write_Object ((org.omg.CORBA.Object) value);
  }

  /**
   * Null stays null and a local Resource is simply cast. A reference whose _is_a check accepts the
   * Resource id is wrapped in a new stub that shares its delegate. Anything else raises BAD_PARAM.
   */
  static public org.omg.CosTransactions.Resource narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof org.omg.CosTransactions.Resource)
      return (org.omg.CosTransactions.Resource) obj;
    else if (obj._is_a (id ()))
      {
        _ResourceStub stub = new _ResourceStub ();
        stub._set_delegate (((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate ());
        return stub;
      }
    else
      throw new org.omg.CORBA.BAD_PARAM ();
  }

}
