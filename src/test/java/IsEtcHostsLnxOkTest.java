/*
 * Runs isEtcHostsLnxOk as its own process against a made-up /etc/hosts and host name, and checks
 * the line it prints.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IsEtcHostsLnxOkTest
{
  /** Runs the query's main against a hosts file and host name of the test's own. */
  private String check(String hosts, String hostname) throws Exception
  {
    // unshare gives the shell its own mounts and host name, so the bind mount and hostname change
    // stay inside it.
    return TestRun.sh("unshare --mount --uts sh -c 'mount --bind " + TestRun.file(hosts) + " /etc/hosts; hostname "
      + hostname + "; " + TestRun.java("isEtcHostsLnxOk") + "'");
  }

  @Test
  public void hostMustHaveAnUncommentedLineOfItsOwn() throws Exception
  {
    assertEquals("Result : true", check("127.0.0.1 localhost\n10.0.0.5 prereq.example.com prereq\n", "prereq.example.com"));
    assertEquals("Result : false", check("127.0.0.1 localhost prereq\n", "prereq"));
    assertEquals("Result : false", check("127.0.0.1 localhost\n#10.0.0.5 prereq\n", "prereq"));
  }
}
