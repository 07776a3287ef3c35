// Stand-in for the host installer's platform helper: the id of the platform this runs on, read
// from the os.name property at each call.
package oracle.sysman.oii.oiix;

public class OiixPlatform
{
  private static final String[] names = { "Linux", "HP-UX", "OSF1", "AIX", "SunOS" };
  private static final int[] ids = { 46, 2, 87, 610, 453 };

  /**
   * Returns Linux 46, HP-UX 2, OSF1 (Tru64 UNIX) 87, AIX 610, SunOS 453, or -1 for any other.
   */
  public static int getCurrentPlatform()
  {
    String osName = System.getProperty("os.name");
    for (int i = 0; i < names.length; i++)
    {
      if (names[i].equals(osName))
        return ids[i];
    }
    return -1;
  }
}
