/**
 * Loads WinPrereq.dll from a system-property directory at class initialization, and declares three
 * native queries backed by it.
 */
public class ssgetWinPrereqClassW32
{
    static
    {
	String  toLoad = new StringBuffer().append(System.getProperty("oracle.installer.NatLibDir")).
				    append("WinPrereq.dll").toString();
	System.load(toLoad);
    }

    public native int ssgetArchitecture();
    public native String ssgetWin32OSLevel();
    public native int ssgetWin32VideoColors();
}
