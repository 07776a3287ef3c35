/*
 * Answers an installer query about which of a list of packages are on the machine. performQuery
 * gets the name array from the "PkgNames" input through retItem, picks a package tool by the
 * platform ID from OiixPlatform, and runs that tool once with every name as an argument. It then
 * matches the output lines against the names and collects the result in retVec. Four of the five
 * branches return the requested names that no line matches; the branch for ID 87 returns those
 * whose upper-cased form appears as a subset name in the tool's error lines. null is returned only
 * for an empty name array.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class isPackageInstalled implements OiilQuery {
// unix/*
   public static String PKGINFO       = 	"/bin/pkginfo";
// hp-ux
   public static String SWLIST		       = "/usr/sbin/swlist -l product ";
// decunix
   public static String SETLD		       = "/usr/sbin/setld -i ";
// aix/* 
   public static String LSLPP                 = "/usr/bin/lslpp -l ";
// linux
   public static String RPM                   = "/bin/rpm -q ";

   /**
    * Splits on any character of separator, and runs of separators collapse, so "a\t\tb" with "\t"
    * gives {"a","b"}; an empty source gives an empty array, never an empty token.
    */
   private String[] splitString(String Source,String separator) {
     StringTokenizer strtok = new StringTokenizer(Source,separator);
     String[] retArr = new String[strtok.countTokens()];
     int i=0;
        while (strtok.hasMoreTokens()) {
	  retArr[i]= strtok.nextToken();
	  i++;
        }
        return retArr;
      }
 
     public Object performQuery(Vector inputs) throws OiilQueryException {
 
      // Read in the package names
         Vector      store  =   new Vector();
         Vector      retVec =   new Vector();
         String[]    retVal =   null;
         // The input element must hold a String[]; anything else fails the cast with
         // ClassCastException.
         String[]   pkgname =   (String[]) retItem(inputs, "PkgNames");
         if (pkgname.length < 1)
           return null;

	// The IDs below are compared as given, and any ID not listed falls through to the pkginfo
	// branch at the end.
	int  platID = OiixPlatform.getCurrentPlatform();
        
	// Initialize per platform.
	if (platID == 2) {
	   // The command is the tool string, a space, then each name followed by a space; for
	   // {"a","b"} it ends in "product  a b ".
	   String   command  =  new StringBuffer().append(SWLIST).append(" ").toString();
           for (int pidx=0; pidx<pkgname.length; pidx++)
                    command = new StringBuffer().append(command).append(pkgname[pidx]).append(" ").toString();
           // The command is handed to RunLocalUnixCommand, and the lines held in its outStore
           // array are what get matched below.
           RunLocalUnixCommand commandObject = new RunLocalUnixCommand(command);
	   String[] lines = commandObject.outStore;
	   String[] tokens = null;
           boolean found=false;
              
	   // A name counts as installed when some line's first tab-separated field, trimmed, equals it
	   // exactly and case-sensitively; otherwise the name goes to retVec.
	   for (int i=0;i<pkgname.length;i++) {
	      found = false;
	      for (int j=0;j<lines.length;j++) {
                tokens = splitString(lines[j].trim(),"\t");
		if ((tokens.length > 0) && (tokens[0].trim().equals(pkgname[i]))) {
		  found = true;
		  break;
		}
	      }
	      if (!found) {
		retVec.addElement(pkgname[i]);
	      }
	   }
           // Copies retVec into a String[] in request order; if every name matched, the result is
           // an empty array, not null.
           retVal = new String[retVec.size()];
           for (int sidx = 0; sidx < retVec.size(); sidx++)
                    retVal[sidx] = (String)retVec.elementAt(sidx); 
	} else if (platID == 46) { 
	   String   command  =  new StringBuffer().append(RPM).append(" ").toString();
            for (int pidx=0; pidx<pkgname.length; pidx++)
                    command = new StringBuffer().append(command).append(pkgname[pidx]).append(" ").toString();
            RunLocalUnixCommand commandObject = new RunLocalUnixCommand(command);
	   String[] lines = commandObject.outStore;
           boolean found=false;

           // Trims one line per requested name, so the output must hold at least pkgname.length
           // lines; lines past that count are compared untrimmed.
           for(int i=0;i<pkgname.length;i++)
              lines[i]=lines[i].trim();
           for (int i=0;i<pkgname.length;i++) {
                found = false;
                for (int j=0;j<lines.length;j++) {
                	// Only a whole line equal to the name counts as a match.
                	if (lines[j].equals(pkgname[i])) {
                            found = true;
                            break;
                	}
		}
                if (!found) {
                    retVec.addElement(pkgname[i]);
                }
                }
           retVal = new String[retVec.size()];
           for (int sidx = 0; sidx < retVec.size(); sidx++)
                    retVal[sidx] = (String)retVec.elementAt(sidx);

	} else if (platID == 87) {
	       String   command  =  new StringBuffer().append(SETLD).append(" ").toString();
	       for (int pidx=0; pidx<pkgname.length; pidx++)
					command = new StringBuffer().append(command).append(pkgname[pidx]).append(" ").toString();
	       RunLocalUnixCommand commandObject = new RunLocalUnixCommand(command);
	       // parse the command's stderr
	       String[] lines = commandObject.errStore;
	       String[] tokens = null;
	       // Collects, from every error line, the text before the first colon in its second
	       // space-separated token.
	       for (int i=0;i<lines.length;i++) {
				tokens = splitString(lines[i].trim()," ");
				if (tokens.length > 1 && tokens[1].indexOf(':') != -1) {
					// The second token is cut at its first colon; for example "x FOO:" gives
					// "FOO". Lines whose second token has no colon name no subset.
					String value = tokens[1].trim().substring(0,tokens[1].indexOf(':'));
					store.addElement(value);
					}
		   }
	       // This branch keeps names that did match: "foo" is returned when the error lines held
	       // "FOO", because the check uses the upper-cased name.
	       for (int j=0;j<pkgname.length;j++) {
                if ((store.contains(pkgname[j].toUpperCase()))) {
                    retVec.addElement(pkgname[j]);
                }
           }
           retVal = new String[retVec.size()];
           for (int sidx = 0; sidx < retVec.size(); sidx++)
                retVal[sidx] = (String)retVec.elementAt(sidx);
       } else if (platID == 610) {
	   String   command  =  new StringBuffer().append(LSLPP).append(" ").toString();
           for (int pidx=0; pidx<pkgname.length; pidx++)
                    command = new StringBuffer().append(command).append(pkgname[pidx]).append(" ").toString();
           RunLocalUnixCommand commandObject = new RunLocalUnixCommand(command);
	   String[] lines = commandObject.outStore;
	   String[] tokens = null;
           boolean found=false;
              
	   for (int i=0;i<pkgname.length;i++) {
	      found = false;
	      for (int j=0;j<lines.length;j++) {
		  // Same first-field rule as the branch for ID 2, but fields are split on spaces instead
		  // of tabs.
		  tokens = splitString(lines[j].trim()," ");
		  if ((tokens.length > 0) && (tokens[0].trim().equals(pkgname[i]))) {
		    found = true;
		    break;
		  }
	      }
	      if (!found) {
		retVec.addElement(pkgname[i]);
	      }
           }
           retVal = new String[retVec.size()];
           for (int sidx = 0; sidx < retVec.size(); sidx++)
                retVal[sidx] = (String)retVec.elementAt(sidx);
       } else {
	 // Initialize for Sun
	 // Append each package 
           String   command  = new StringBuffer().append(PKGINFO).append(" ").toString();
           for (int pidx=0; pidx<pkgname.length; pidx++)
                    command = new StringBuffer().append(command).append(pkgname[pidx]).append(" ").toString();

           // This branch runs the process itself with Runtime.exec rather than through
           // RunLocalUnixCommand.
           Process p = null;
           try {
              // exec(String) splits the command on whitespace, so the double spaces left by the
              // concatenation produce no empty arguments.
              p = Runtime.getRuntime().exec(command);
            }catch (IOException ioex) {
	      // Failing to start the process, an interrupted wait and a read error are each reported
	      // as OiilQueryException named "RuntimeException", with a localized description from
	      // OiQueryFileRes.
	      String ioName   =  "RuntimeException";
	      String ioString = OiQueryFileRes.getString("RuntimeException_desc");
	      throw new OiilQueryException(ioName, ioString);
            };
 
           InputStreamReader pIs          =  new InputStreamReader(p.getInputStream());
           BufferedReader    pBr          = new BufferedReader(pIs);
           String            pkgstr       = null;
           try {
                p.waitFor();
            }catch (InterruptedException itse) {
	       String ioName   =  "RuntimeException";
	       String ioString = OiQueryFileRes.getString("RuntimeException_desc");
	       throw new OiilQueryException(ioName, ioString);
            }
           try {
               // Each line's second space-separated token is stored as an installed name; for
               // example "application pkgA Desc" stores "pkgA".
               for (pkgstr = pBr.readLine(); pkgstr != null; pkgstr = pBr.readLine()) {
                   StringTokenizer strtoken = new StringTokenizer(pkgstr, " ");
                   // skip the category column; the second column is the package name
                   strtoken.nextToken();
                   store.addElement(strtoken.nextToken().trim());
               }
           }catch (IOException ioe) {
	       String ioName   =  "RuntimeException";
	       String ioString = OiQueryFileRes.getString("RuntimeException_desc");
	       throw new OiilQueryException(ioName, ioString);
            }finally {
               // closes the process's streams
               p.destroy();
            };

          // Add the packages that are not installed to the return vector
          for (int j=0;j<pkgname.length;j++) {
                // Vector.contains compares case-sensitively, so a requested name must match the
                // listed name exactly to count as installed.
                if (!(store.contains(pkgname[j]))) {
                    retVec.addElement(pkgname[j]);
               }
           }

           retVal = new String[retVec.size()];
           for (int sidx = 0; sidx < retVec.size(); sidx++)
                retVal[sidx] = (String)retVec.elementAt(sidx);
       }
       // For all platforms....
       return retVal;
   }

    /**
     * Takes the element at the index OiixVectorOps.vectIndexOf reports for param and returns its
     * payload through getObject, or null for -1; elements must be OiilActionInputElement
     * instances.
     */
    Object retItem(Vector inputs, String param) {
        int pos = OiixVectorOps.vectIndexOf(inputs, param);
        if (pos == -1)
            return null;
        OiilActionInputElement aie = (OiilActionInputElement) inputs.elementAt(pos);
        return aie.getObject();
    }
}
