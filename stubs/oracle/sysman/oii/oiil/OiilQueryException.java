// Stand-in for the host installer's query exception: a failure's name and its description, which
// getMessage returns.
package oracle.sysman.oii.oiil;

public class OiilQueryException extends Exception
{
  public OiilQueryException(String name, String description)
  {
    super(description);
  }
}
