/*
 * Checks the natively backed queries against what the Linux host itself reports.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NativeQueriesTest
{
  @Test
  public void osLevelIsTheKernelRelease() throws Exception
  {
    String release = TestRun.sh("uname -r");
    assertEquals(release, new getUnixOSLevel().performQuery(null));
    // The Unix and Win32 versions both give the kernel release here, and neither needs inputs.
    assertEquals(release, new getWin32OSLevel().performQuery(null));
  }

  @Test
  public void architectureIsWindowsNumberForMachine() throws Exception
  {
    String expected = TestRun.sh("case $(uname -m) in x86_64) echo 9;; aarch64) echo 12;; arm*) echo 5;; i?86) echo 0;; *) echo 65535;; esac");
    assertEquals(Integer.valueOf(expected), new ssgetArchW32().performQuery(null));
  }

  @Test
  public void colourBitsAreTheDisplayDepth() throws Exception
  {
    // xvfb-run starts a virtual display of 16-bit depth for the class's main to read.
    assertEquals("No of bits : 16",
      TestRun.sh("xvfb-run -a -s '-screen 0 640x480x16' " + TestRun.java("ssgetWin32VideoColorBits")));
  }
}
