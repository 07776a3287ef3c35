// Stand-in for the host installer's query interface for queries that also describe themselves.
package oracle.sysman.oii.oiil;

import java.util.Vector;

public interface OiilDescQuery extends OiilQuery
{
  public String getDescription(Vector inputs);
}
