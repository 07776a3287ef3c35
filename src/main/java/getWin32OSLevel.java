/*
 * Returns, untrimmed, the string from ssgetWinPrereqClassW32.ssgetWin32OSLevel; the inputs are
 * ignored.
 */
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;

public class getWin32OSLevel implements OiilQuery
{
  public Object performQuery(Vector inputs) throws 
    OiilQueryException
  {
    String retVal = "";
    ssgetWinPrereqClassW32 qc = new ssgetWinPrereqClassW32();
    retVal = qc.ssgetWin32OSLevel();
    return retVal;
  }
}
