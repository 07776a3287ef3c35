/**
 * Loads sysinfo.so from a system-property directory when initialized, and backs the native
 * ssgetsysVersion.
 */
public class ssgetsysInfoClassux
{
    static
    {
	String  toLoad = new StringBuffer().append(System.getProperty("oracle.installer.NatLibDir")).
				    append("sysinfo.so").toString();
	System.load(toLoad);
    }
    public native String ssgetsysVersion();
}
