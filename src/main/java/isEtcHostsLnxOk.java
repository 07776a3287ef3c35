/*
 * Checks /etc/hosts against the local short host name. checkEtcHosts runs /bin/hostname through
 * RunLocalUnixCommand, cuts the name at the first dot and scans the file line by line, and
 * performQuery wraps the answer in a Boolean. The file is opened before the command runs, so a
 * missing file is reported first, and read errors become OiilQueryException.
 */
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilDescQuery;
import oracle.sysman.oii.oiil.OiilQueryException;

public class isEtcHostsLnxOk implements OiilDescQuery
{
  public String getDescription(Vector inputs) 
  {
    String descStr="";
    return descStr;
  }
  private boolean checkEtcHosts() throws
    OiilQueryException
  {
    String exName;
    String hosts = "/etc/hosts";
    String command = "/bin/hostname";
    FileReader file;

    try
    {
       file = new FileReader(hosts);
    }
    catch (FileNotFoundException e)
    {
       exName   = "FileNotFoundException";
       String exString = OiQueryFileRes.getString("FileNotFoundException_desc");
       throw new OiilQueryException(exName, exString);
    }

    // Create a BufferedReader using a FileReader
    BufferedReader in = new BufferedReader(file);

    RunLocalUnixCommand commandObject = 
        new RunLocalUnixCommand(command);
    String [] lines = commandObject.outStore;
    String hostname = lines[0];
    hostname = hostname.trim();
    // For example, "node1.a.b" becomes "node1".
    if (hostname.indexOf(".") != -1)
	hostname = hostname.substring(0,hostname.indexOf("."));

    try
    {
	String current = null;
	boolean comment = false;
	boolean noComment = false;
	// the host must not share a line with localhost and must have an uncommented entry
	while ((current=in.readLine()) != null)
	{
	    // Every test is a substring search over the whole line, so a line holding both localhost
	    // and "node10" already fails for host "node1". The return exits at the first such line,
	    // and finally still closes the reader.
	    if (current.indexOf(hostname) != (-1) &&
		current.indexOf("localhost") != (-1))
			return false;
	    if (current.indexOf(hostname) != (-1) && 
		current.startsWith("#"))
			comment = true;

	    if (current.indexOf(hostname) != (-1) &&
                !current.startsWith("#"))
                        noComment = true;
	}
	// The result is false only when every line naming the host starts with '#'. A file that never
	// mentions the host leaves both flags false and gives true.
	if (comment && !noComment)
		return false;  
    }
    catch (IOException ioe)
    {
	exName   = "FileCannotReadException";
        String exString = OiQueryFileRes.getString("FileCannotReadException_desc");
        throw new OiilQueryException(exName, exString);
    }
    finally
    {
        try { in.close(); } catch (IOException e) { }
    }
   
    return true;
  }
  public Object performQuery(Vector inputs) throws
    OiilQueryException
  {
    boolean retVal = checkEtcHosts();
    return (new Boolean(retVal));
  }
  /**
   * Runs the check with empty inputs and prints "Result : " followed by true or false.
   */
  public static void main(String[] args)
  {
  	isEtcHostsLnxOk query = new isEtcHostsLnxOk();
    Vector inp = new Vector();
    try
    {
      Boolean retVal  = (Boolean)query.performQuery(inp);
      System.out.println("Result : " + retVal);                
    }
    catch (OiilQueryException oe)
    { 
        oe.printStackTrace();
    }
  }
}
