// Stand-in for the host installer's vector helpers: finds a query input by its name.
package oracle.sysman.oii.oiix;

import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;

public class OiixVectorOps
{
  /**
   * Returns the index of the input element named name, or -1 if none has that name.
   */
  public static int vectIndexOf(Vector inputs, String name)
  {
    for (int i = 0; i < inputs.size(); i++)
    {
      if (name.equals(((OiilActionInputElement)inputs.elementAt(i)).getName()))
        return i;
    }
    return -1;
  }
}
