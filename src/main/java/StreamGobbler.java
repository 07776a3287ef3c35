import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Reads every line of one stream of a command on its own thread and hands them to the runner as
 * its outStore ("OUTPUT") or errStore ("ERROR"). Output on the error stream is no failure; only a
 * stream that cannot be read sets the runner's error flag.
 */
class StreamGobbler extends Thread
{
  InputStream is;
  RunLocalUnixCommand runner;
  String type;

  StreamGobbler(InputStream is, RunLocalUnixCommand runner, String type)
  {
    this.is = is;
    this.runner = runner;
    this.type = type;
  }

  public void run()
  {
    Vector store = new Vector();
    try
    {
      BufferedReader br = new BufferedReader(new InputStreamReader(is));
      String line = null;
      while ((line = br.readLine()) != null)
        store.addElement(line);
    }
    catch (IOException ioe)
    {
      runner.setErrorOccured(true);
    }
    // Lines read before a failing read are still stored, so a stream that breaks midway leaves
    // partial lines with the error flag set.
    String [] lines = new String[store.size()];
    store.copyInto(lines);
    // Any type other than "ERROR" goes to outStore.
    if (type.equals("ERROR"))
      runner.errStore = lines;
    else
      runner.outStore = lines;
  }
}
