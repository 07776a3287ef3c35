/*
 * Checks which requested packages the query reports missing, each platform reading a package
 * tool's output from a command held in a static field. Here those fields point at a private rpm
 * database or at /bin/cat of a fixture listing.
 */
import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class IsPackageInstalledTest
{
  private String[] query(String os, String[] names) throws Exception
  {
    return (String[])TestRun.query(new isPackageInstalled(), os, "PkgNames", names);
  }

  @Test
  public void linuxReportsWhatRpmDoesNotKnow() throws Exception
  {
    // Builds an empty noarch package and records it only in a private rpm database under a
    // temporary directory, leaving the host's own database untouched.
    File top = Files.createTempDirectory("rpm").toFile();
    String spec = TestRun.file("Name: prereqtest\nVersion: 1\nRelease: 1\nSummary: t\nLicense: none\n"
      + "BuildArch: noarch\n%description\nt\n%files\n");
    TestRun.sh("rpmbuild --define '_topdir " + top + "' -bb " + spec + " >/dev/null 2>&1 && rpm --dbpath "
      + top + "/db -i --nodeps --justdb " + top + "/RPMS/noarch/prereqtest-1-1.noarch.rpm 2>/dev/null");
    isPackageInstalled.RPM = "/bin/rpm --dbpath " + top + "/db -q ";
    assertArrayEquals(new String[] { "nothere-1-1.noarch" },
      query("Linux", new String[] { "prereqtest-1-1.noarch", "nothere-1-1.noarch" }));
    TestRun.sh("rm -rf " + top);
  }

  @Test
  public void otherPlatformsParseTheirPackageTools() throws Exception
  {
    isPackageInstalled.SWLIST = "/bin/cat " + TestRun.file("  PHCO_1\t1.0\tpatch\n# PHKL_2\t1.0\n");
    // A line starting with # is ignored and leading blanks and tabs are allowed, so PHKL_2 counts
    // as missing.
    assertArrayEquals(new String[] { "PHKL_2" }, query("HP-UX", new String[] { "PHCO_1", "PHKL_2" }));
    isPackageInstalled.LSLPP = "/bin/cat " + TestRun.file("  bos.rte    5.3.0.0  COMMITTED  Base\n");
    assertArrayEquals(new String[] { "bos.adt" }, query("AIX", new String[] { "bos.rte", "bos.adt" }));
    isPackageInstalled.PKGINFO = "/bin/cat " + TestRun.file("system      SUNWcsr        Core Solaris\n");
    assertArrayEquals(new String[] { "SUNWxyz" }, query("SunOS", new String[] { "SUNWcsr", "SUNWxyz" }));
    // setld reports on stderr, and the query returns the subsets it finds
    isPackageInstalled.SETLD = "/bin/sh " + TestRun.file("echo 'x OSFBASE540: installed' >&2\n");
    // OSFBASE540 on stderr matches osfbase540 regardless of case, and the result keeps the
    // spelling that was asked.
    assertArrayEquals(new String[] { "osfbase540" }, query("OSF1", new String[] { "osfbase540", "OSFXYZ" }));
  }
}
