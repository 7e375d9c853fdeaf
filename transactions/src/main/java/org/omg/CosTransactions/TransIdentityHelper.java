/*
 * Marshals TransIdentity as a struct of a Coordinator reference, a Terminator reference and an
 * otid_t value, always in that order. The static type code lists the members in that same order
 * and takes their type codes from their own helpers, so those helper classes load first. read
 * narrows each reference through its helper and hands otid to otid_tHelper.
 */
package org.omg.CosTransactions;

public class TransIdentityHelper
{
  static org.omg.CORBA.ORB _orb = org.omg.CORBA.ORB.init ();
  static org.omg.CORBA.TypeCode _type;
  public static String _id = "IDL:omg.org/CosTransactions/TransIdentity:1.0";

  static
  {
    _type = _orb.create_recursive_tc (_id);
    org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [3];
    // The third argument is the member's type definition, left null here.
    _members0[0] = new org.omg.CORBA.StructMember ("coord", org.omg.CosTransactions.CoordinatorHelper.type (), null);
    _members0[1] = new org.omg.CORBA.StructMember ("term", org.omg.CosTransactions.TerminatorHelper.type (), null);
    _members0[2] = new org.omg.CORBA.StructMember ("otid", org.omg.CosTransactions.otid_tHelper.type (), null);
    _type = _orb.create_struct_tc (_id, "TransIdentity", _members0);
  }

  static public void insert (org.omg.CORBA.Any a, org.omg.CosTransactions.TransIdentity that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), _type);
  }

  static public org.omg.CosTransactions.TransIdentity extract (org.omg.CORBA.Any a)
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

  /**
   * The reads must follow write's order; reading term before coord would swap the two references.
   * Each narrow returns null for a null reference.
   */
  static public org.omg.CosTransactions.TransIdentity read (org.omg.CORBA.portable.InputStream istream)
  {
    org.omg.CosTransactions.TransIdentity value = new org.omg.CosTransactions.TransIdentity ();
    value.coord = org.omg.CosTransactions.CoordinatorHelper.narrow (istream.read_Object ());
    value.term = org.omg.CosTransactions.TerminatorHelper.narrow (istream.read_Object ());
    value.otid = org.omg.CosTransactions.otid_tHelper.read (istream);
    return value;
  }

  static public void write (org.omg.CORBA.portable.OutputStream ostream, org.omg.CosTransactions.TransIdentity value)
  {
    ostream.write_Object ((org.omg.CORBA.Object) value.coord);
    ostream.write_Object ((org.omg.CORBA.Object) value.term);
    // otid is written last, after both references, matching where read expects it.
    org.omg.CosTransactions.otid_tHelper.write (ostream, value.otid);
  }

}
