/*
 * Three possible votes as singletons, each stored in a lookup array when it is built. from_int
 * maps 0, 1 and 2 back to VoteCommit, VoteRollback and VoteReadOnly, and returns null for any
 * other integer.
 */
package org.omg.CosTransactions;

final public class Vote implements org.omg.CORBA.portable.IDLEntity
{
  private        int __value;
  private static int __size = 3;
  /**
   * This array must come before the constants so their constructors have an array to fill.
   */
  private static org.omg.CosTransactions.Vote __array [] = new org.omg.CosTransactions.Vote [__size];
  
  public static final int _VoteCommit = 0;
  public static final org.omg.CosTransactions.Vote VoteCommit = new org.omg.CosTransactions.Vote (_VoteCommit);
  public static final int _VoteRollback = 1;
  public static final org.omg.CosTransactions.Vote VoteRollback = new org.omg.CosTransactions.Vote (_VoteRollback);
  public static final int _VoteReadOnly = 2;
  public static final org.omg.CosTransactions.Vote VoteReadOnly = new org.omg.CosTransactions.Vote (_VoteReadOnly);
  

  public int value ()
  {
    return __value;
  }
  public static org.omg.CosTransactions.Vote from_int (int value)
  {
    org.omg.CosTransactions.Vote v = null;
    if (value >= 0 && value < __size)
      {
        v = __array [value];
      }
    return v;
  }
  private Vote (int value)
  {
    __value = value;
    __array [__value] = this;
  }
}
