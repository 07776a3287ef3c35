/*
 * Runs one command in the constructor, and callers read outStore once it returns. Standard output
 * and error each go to a StreamGobbler thread that is given this object and a label, and the
 * constructor waits for the process to exit and for both threads to end. An exec failure, an
 * interrupt, or errorOccured set to true all raise the same OiilQueryException.
 */
import java.io.IOException;

import oracle.sysman.oii.oiil.OiilQueryException;

class RunLocalUnixCommand
{
  public String[] outStore = null;
  public String[] errStore = null;

  boolean errorOccured = false;
  
  void setErrorOccured(boolean val) { errorOccured = val; }
  
  RunLocalUnixCommand(String command) throws
    OiilQueryException
  {
    Process process = null;
    
    try
    {
       process = Runtime.getRuntime().exec(command);
    } 
    catch (IOException ioex)
    {
       String ioName   = "RuntimeException" ;
       String ioString = OiQueryFileRes.getString("RuntimeException_desc");
       throw new OiilQueryException(ioName, ioString);
    }
  
    StreamGobbler outputGobbler = 
      new StreamGobbler(process.getInputStream(), this, "OUTPUT");
  
    outputGobbler.start();

    StreamGobbler errorGobbler =
    new StreamGobbler(process.getErrorStream(), this, "ERROR");

    errorGobbler.start();
    
    try
    {
      // Both gobblers are joined after waitFor so they finish handing over their output before
      // errorOccured is checked.
      process.waitFor();
      outputGobbler.join();
      errorGobbler.join();
    } catch (InterruptedException itse)
    {
      String ioName   = "RuntimeException" ;
      String ioString = OiQueryFileRes.getString("RuntimeException_desc");
      throw new OiilQueryException(ioName, ioString);
    }

    if (errorOccured)
    {
      String ioName   = "RuntimeException" ;
      String ioString = OiQueryFileRes.getString("RuntimeException_desc");
      throw new OiilQueryException(ioName, ioString);
    }  
  }
}
