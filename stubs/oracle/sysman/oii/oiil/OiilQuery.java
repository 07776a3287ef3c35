// Stand-in for the host installer's query interface: the host creates a query class by its name
// and calls performQuery with its inputs.
package oracle.sysman.oii.oiil;

import java.util.Vector;

public interface OiilQuery
{
  public Object performQuery(Vector inputs) throws OiilQueryException;
}
