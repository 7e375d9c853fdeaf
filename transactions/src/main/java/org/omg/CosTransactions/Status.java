/*
 * Fixed set of ten transaction states, each a singleton that stores itself in a shared lookup
 * array when it is constructed. from_int maps a wire integer back to that same instance, so values
 * can be compared by reference. StatusHelper moves these across the wire as the integer from
 * value().
 */
package org.omg.CosTransactions;

final public class Status implements org.omg.CORBA.portable.IDLEntity
{
  private        int __value;
  private static int __size = 10;
  /**
   * Declared before the constants because static fields initialize in textual order, so the array
   * exists when their constructors store into it. Moved below them, the first constructor would
   * find a null array.
   */
  private static org.omg.CosTransactions.Status __array [] = new org.omg.CosTransactions.Status [__size];
  
  public static final int _StatusActive = 0;
  public static final org.omg.CosTransactions.Status StatusActive = new org.omg.CosTransactions.Status (_StatusActive);
  public static final int _StatusMarkedRollback = 1;
  public static final org.omg.CosTransactions.Status StatusMarkedRollback = new org.omg.CosTransactions.Status (_StatusMarkedRollback);
  public static final int _StatusPrepared = 2;
  public static final org.omg.CosTransactions.Status StatusPrepared = new org.omg.CosTransactions.Status (_StatusPrepared);
  public static final int _StatusCommitted = 3;
  public static final org.omg.CosTransactions.Status StatusCommitted = new org.omg.CosTransactions.Status (_StatusCommitted);
  public static final int _StatusRolledBack = 4;
  public static final org.omg.CosTransactions.Status StatusRolledBack = new org.omg.CosTransactions.Status (_StatusRolledBack);
  public static final int _StatusUnknown = 5;
  public static final org.omg.CosTransactions.Status StatusUnknown = new org.omg.CosTransactions.Status (_StatusUnknown);
  public static final int _StatusNoTransaction = 6;
  public static final org.omg.CosTransactions.Status StatusNoTransaction = new org.omg.CosTransactions.Status (_StatusNoTransaction);
  public static final int _StatusPreparing = 7;
  public static final org.omg.CosTransactions.Status StatusPreparing = new org.omg.CosTransactions.Status (_StatusPreparing);
  public static final int _StatusCommitting = 8;
  public static final org.omg.CosTransactions.Status StatusCommitting = new org.omg.CosTransactions.Status (_StatusCommitting);
  public static final int _StatusRollingBack = 9;
  public static final org.omg.CosTransactions.Status StatusRollingBack = new org.omg.CosTransactions.Status (_StatusRollingBack);
  

  public int value ()
  {
    return __value;
  }
  /**
   * Returns the registered instance for 0 to 9; for example, 3 gives StatusCommitted. A negative
   * number, or 10 and above, gives null rather than an exception.
   */
  public static org.omg.CosTransactions.Status from_int (int value)
  {
    org.omg.CosTransactions.Status v = null;
    if (value >= 0 && value < __size)
      {
        v = __array [value];
      }
    return v;
  }
  /**
   * Private, so the ten constants are the only instances, and each one fills its own slot in the
   * array.
   */
  private Status (int value)
  {
    __value = value;
    __array [__value] = this;
  }
}
