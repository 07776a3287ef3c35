/*
 * Installer query that returns the int from the native ssgetWin32VideoColors method of
 * ssgetWinPrereqClassW32, boxed as an Integer, with its description read through OiQueryFileRes;
 * main prints the value.
 */
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilDescQuery;
import oracle.sysman.oii.oiil.OiilQueryException;

public class ssgetWin32VideoColorBits implements OiilDescQuery
{
    public String getDescription(Vector inputs)
    {
	String descStr = OiQueryFileRes.getString("getVideoColorBits_desc");
	return descStr;
    }


    public Object performQuery(Vector inputs)
	throws OiilQueryException
    {
	// Creating this instance first loads WinPrereq.dll; a load failure surfaces as an Error, not
	// as OiilQueryException.
	ssgetWinPrereqClassW32 qc = new ssgetWinPrereqClassW32();
	int retVal = qc.ssgetWin32VideoColors();
	return new Integer(retVal);
    }

    public static void main(String args[])
    {
	ssgetWin32VideoColorBits query = new ssgetWin32VideoColorBits();
	Vector inp = new Vector();
	try
	{
	    Integer retVal = (Integer)query.performQuery(inp);
	    System.out.println(new StringBuffer().append("No of bits : ").append(retVal).toString());
	}
	catch(OiilQueryException oe)
	{
	}
    }

}
