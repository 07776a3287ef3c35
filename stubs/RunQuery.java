// Stand-in for the host installer's part: creates a query class by its name, hands it its inputs
// and prints what it returns.
// Usage: RunQuery <query class> [Name=v1,v2 ...]
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilDescQuery;
import oracle.sysman.oii.oiil.OiilQuery;

public class RunQuery
{
  public static void main(String[] args) throws Exception
  {
    OiilQuery query = (OiilQuery)Class.forName(args[0]).getDeclaredConstructor().newInstance();
    Vector inputs = new Vector();
    for (int i = 1; i < args.length; i++)
    {
      // each input holds its comma separated values as a String[]
      int eq = args[i].indexOf('=');
      StringTokenizer strtok = new StringTokenizer(args[i].substring(eq+1), ",");
      String[] values = new String[strtok.countTokens()];
      for (int j = 0; j < values.length; j++)
        values[j] = strtok.nextToken();
      inputs.addElement(new OiilActionInputElement(args[i].substring(0, eq), values));
    }
    if (query instanceof OiilDescQuery)
      System.out.println(((OiilDescQuery)query).getDescription(inputs));
    Object result = query.performQuery(inputs);
    if (result instanceof Object[])
    {
      Object[] items = (Object[])result;
      for (int k = 0; k < items.length; k++)
        System.out.println(items[k]);
    }
    else
      System.out.println(result);
  }
}
