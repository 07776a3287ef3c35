/**
 * Loads WinArch.dll, by plain concatenation onto a system-property directory, at class
 * initialization, and declares three native queries backed by it.
 */
public class ssgetArchClassW32
{
    static
    {
	String  toLoad = new StringBuffer().append(System.getProperty("oracle.installer.NatLibDir")).
				    append("WinArch.dll").toString();
	System.load(toLoad);
    }
    public native int ssgetArchitecture();
    public native String ssgetWin32OSLevel();
    public native int ssgetWin32VideoColors();
}
