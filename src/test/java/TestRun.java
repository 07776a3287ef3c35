import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;

/**
 * What the tests share: fixture files, shell commands, java command lines and the host's inputs.
 */
class TestRun
{
  static
  {
    // the JDK reads os.name when it first starts a process: start one before a test sets it
    try
    {
      sh("true");
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  static String file(String text) throws IOException
  {
    File f = File.createTempFile("fixture", ".txt");
    // The file is removed only when the JVM exits.
    f.deleteOnExit();
    FileWriter w = new FileWriter(f);
    w.write(text);
    w.close();
    return f.getPath();
  }

  /** Runs a script with sh and returns its trimmed standard output. */
  static String sh(String script) throws Exception
  {
    Process p = new ProcessBuilder("/bin/sh", "-c", script).start();
    // Standard output is read to its end before waitFor, so a child filling the pipe does not
    // block on it.
    String out = new String(p.getInputStream().readAllBytes()).trim();
    p.waitFor();
    return out;
  }

  /** The command line that starts a class's main as the README does. */
  static String java(String mainClass) throws Exception
  {
    // The classpath is the location the query classes were loaded from, so the child JVM runs the
    // same build.
    String classes = new File(getSystemParameters.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    return System.getProperty("java.home") + "/bin/java -cp " + classes
      + " -Doracle.installer.NatLibDir=" + System.getProperty("oracle.installer.NatLibDir") + " " + mainClass;
  }

  /** Performs a query as the host does on the platform that os.name names, with one input. */
  static Object query(OiilQuery query, String os, String name, String[] values) throws OiilQueryException
  {
    Vector inp = new Vector();
    // Each input reaches the query as one named String[] value.
    inp.addElement(new OiilActionInputElement(name, values));
    String osName = System.getProperty("os.name");
    System.setProperty("os.name", os);
    try
    {
      return query.performQuery(inp);
    }
    finally
    {
      // os.name is restored even when the query throws, so later tests see the real platform.
      System.setProperty("os.name", osName);
    }
  }
}
