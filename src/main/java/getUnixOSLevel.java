/*
 * Returns the Unix OS version from ssgetsysInfoClassux.ssgetsysVersion, trimmed; the inputs are
 * ignored.
 */
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;

public class getUnixOSLevel implements OiilQuery
{
  public Object performQuery(Vector inputs) throws 
    OiilQueryException
  {
    String retVal = "";
    ssgetsysInfoClassux qc = new ssgetsysInfoClassux();
    retVal = qc.ssgetsysVersion();
    return retVal.trim();
  }
  /**
   * Passes null inputs and prints any exception message, then the result, which stays null on
   * failure.
   */
  public static void main(String[] args)
  {
    getUnixOSLevel uos = new getUnixOSLevel();
    String retVal = null;
    try
    {
      retVal = (String)uos.performQuery(null);
    }
    catch(OiilQueryException q)
    {
      System.out.println(q.getMessage());
    }
    System.out.println(retVal);
  }
}
