/*
 * Empty CORBA user exception that carries no data beyond its type.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.UserException;

public final class InvalidControl extends UserException
{
}
