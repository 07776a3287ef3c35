/*
 * Answers a query for kernel parameter values: performQuery takes a String array stored under the
 * input name systemParams and returns a flat String array of name, value pairs in request order,
 * with "-1" for any name not found. The platform ID picks the source: kmtune output passed through
 * ssHPUXkmtuneProcess, the name=value list from getLinuxSystemParameters, sysconfig output for
 * four subsystems, or the lines of /etc/system for any other platform. Every external command runs
 * through RunLocalUnixCommand, so a failed command surfaces as OiilQueryException. getDescription
 * always returns an empty string.
 */
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilDescQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class getSystemParameters implements OiilDescQuery
{
  /**
   * Only the fallback branch of performQuery reads this file, for IDs other than 2, 46 and 87.
   */
  public static String FILE = "/etc/system";
  public static String hpcommand = "/usr/sbin/kmtune";
  /**
   * performQuery appends a space and one option, giving e.g. "/sbin/sysconfig -q  ipc"; the
   * doubled space does no harm because Runtime.exec splits the command on whitespace.
   */
  public static String decunix_command = "/sbin/sysconfig -q ";
  public static String [] decunix_command_options = { "ipc", "proc", "vm", "inet" };

  public String getDescription(Vector inputs)
  {
    String descStr="";
    return descStr;
  }

  /**
   * StringTokenizer treats each character of separator as a delimiter and never yields empty
   * tokens, so "a\t\tb" split on "\t" gives {"a","b"}, and an empty Source gives a zero-length
   * array.
   */
  private String []  splitString(String Source, String separator)
  {
     StringTokenizer strtok = new StringTokenizer(Source, separator);
     String [] retArr = new String[strtok.countTokens()];
     int i=0;
     while (strtok.hasMoreTokens())
     {
        retArr[i] = strtok.nextToken();
        i++;
     }
     return retArr;
  }

  /**
   * Builds "name=value" strings under fixed names from single-line /proc/sys files, two ipcs
   * reports and two shell ulimit calls, run one after another. Each single-value read takes the
   * first output line, trimmed.
   */
  private Vector getLinuxSystemParameters() throws 
	OiilQueryException
  {
     String linux_sem_command   = "/bin/cat /proc/sys/kernel/sem";
     String linux_shmmax_command = "/bin/cat /proc/sys/kernel/shmmax";
     String linux_shmmni_command = "/bin/cat /proc/sys/kernel/shmmni";
     String linux_shmall_command = "/bin/cat /proc/sys/kernel/shmall";
     String linux_shm_misc_command = "/usr/bin/ipcs -lm";
     String linux_sem_misc_command = "/usr/bin/ipcs -ls";
     String linux_filemax_command = "/bin/cat /proc/sys/fs/file-max";
     String linux_msgmni_command = "/bin/cat /proc/sys/kernel/msgmni";
     String linux_msgmax_command = "/bin/cat /proc/sys/kernel/msgmax";
     String linux_msgmnb_command = "/bin/cat /proc/sys/kernel/msgmnb";
     // exec splits the command on spaces, so sh is handed the script "ulimit${IFS}-Sn" in one word
     String linux_softnofiles_command = "/bin/sh -c ulimit${IFS}-Sn";
     String linux_hardnofiles_command = "/bin/sh -c ulimit${IFS}-Hn";
     /*Implicitly understood values of these parameters*/
     String linux_strsemmsl = "semmsl";
     String linux_strsemmns = "semmns";
     String linux_strsemopm = "semopm";
     String linux_strsemmni = "semmni";
     String linux_strsemvmx = "semvmx";
     String linux_strshmmax = "shmmax";
     String linux_strshmmni = "shmmni";
     String linux_strshmall = "shmall";
     String linux_strshmmin = "shmmin";
     String linux_strshmseg = "shmseg";
     String linux_strmsgmni = "msgmni";
     String linux_strmsgmnb = "msgmnb";
     String linux_strmsgmax = "msgmax";
     String linux_strfilemax = "filemax";
     String linux_str_softnofiles = "softnofiles";
     String linux_str_hardnofiles = "hardnofiles";

     /* Contents to Look for*/
     String linux_sem_max_val_statement = "semaphore max value";
     String linux_min_seg_statement = "min seg size";
     String linux_max_seg_statement = "max number of segments";

     Vector store = new Vector();
     RunLocalUnixCommand commandObject = 
        new RunLocalUnixCommand(linux_sem_command);
     String [] lines = commandObject.outStore;
     // The one line must split on tabs into exactly four fields, which are taken in order as
     // semmsl, semmns, semopm and semmni; any other count is reported as FileCannotReadException.
     String [] tokens = splitString(lines[0],"\t"); // There is only one record
     if (tokens.length != 4)
     {
	String exName   = "FileCannotReadException";
	String exString = OiQueryFileRes.getString("FileCannotReadException_desc");
        throw new OiilQueryException(exName, exString);
     }
     store.addElement(linux_strsemmsl+"="+tokens[0].trim());
     store.addElement(linux_strsemmns+"="+tokens[1].trim());
     store.addElement(linux_strsemopm+"="+tokens[2].trim());
     store.addElement(linux_strsemmni+"="+tokens[3].trim());

     commandObject = new RunLocalUnixCommand(linux_sem_misc_command);
     lines = commandObject.outStore;
     // Only the first line that has '=' and whose left side contains "semaphore max value" is
     // used, and its right side becomes semvmx; with no such line, semvmx is simply left out of
     // the list.
     for (int i=0;i<lines.length;i++)
     {
	if (lines[i].indexOf('=') != -1 )
        {
		tokens = splitString(lines[i],"=");
		if (tokens[0].indexOf(linux_sem_max_val_statement) != -1)
			{ 
				store.addElement(linux_strsemvmx+"="+
                                tokens[1].trim());
				break;
			}

	}
     }
     commandObject = new RunLocalUnixCommand(linux_shmmax_command);
     lines = commandObject.outStore;
     store.addElement(linux_strshmmax+"="+lines[0].trim()); // Only one line

     commandObject = new RunLocalUnixCommand(linux_shmmni_command);
     lines = commandObject.outStore;
     store.addElement(linux_strshmmni+"="+lines[0].trim()); // Only one line

     commandObject = new RunLocalUnixCommand(linux_shmall_command);
     lines = commandObject.outStore;
     store.addElement(linux_strshmall+"="+lines[0].trim()); // Only one line

     commandObject = new RunLocalUnixCommand(linux_shm_misc_command);
     lines = commandObject.outStore;
     // There is no break here, so every line naming min seg size or max number of segments adds an
     // entry, and repeated lines would add duplicates.
     for (int i=0;i<lines.length;i++)
     {
        if (lines[i].indexOf('=') != -1 )
        {
                tokens = splitString(lines[i],"=");
                if (tokens[0].indexOf(linux_min_seg_statement) != -1)
                        store.addElement(linux_strshmmin+"="+
                                tokens[1].trim());
                else if (tokens[0].indexOf(linux_max_seg_statement) != -1)
                        store.addElement(linux_strshmseg+"="+
                                tokens[1].trim());

	}
     }
     commandObject = new RunLocalUnixCommand(linux_filemax_command);
     lines = commandObject.outStore;
     store.addElement(linux_strfilemax+"="+lines[0].trim()); // Only one line
     commandObject = new RunLocalUnixCommand(linux_msgmni_command);
     lines = commandObject.outStore;
     store.addElement(linux_strmsgmni+"="+lines[0].trim()); // Only one line
     commandObject = new RunLocalUnixCommand(linux_msgmnb_command);
     lines = commandObject.outStore;
     store.addElement(linux_strmsgmnb+"="+lines[0].trim()); // Only one line
     commandObject = new RunLocalUnixCommand(linux_msgmax_command);
     lines = commandObject.outStore;
     store.addElement(linux_strmsgmax+"="+lines[0].trim()); // Only one line
     commandObject = new RunLocalUnixCommand(linux_softnofiles_command);
     lines = commandObject.outStore;

     //a non-numeric open files limit is reported as Integer.MAX_VALUE
     try
     {
	// parseInt only checks the text; the trimmed text itself is stored, so "1024" stays "1024",
	// while "unlimited" or a number beyond int range becomes 2147483647.
	Integer.parseInt(lines[0].trim());
        store.addElement(linux_str_softnofiles+"="+lines[0].trim());
     }
     catch (NumberFormatException ne)
     {
      	store.addElement(linux_str_softnofiles+
          "="+Integer.MAX_VALUE+"");
     }

     commandObject = new RunLocalUnixCommand(linux_hardnofiles_command);
     lines = commandObject.outStore;

     try
     {
        // The hard limit follows the same rule: the printed value is kept only if it parses as an
        // int.
        Integer.parseInt(lines[0].trim());
       	store.addElement(linux_str_hardnofiles+"="+lines[0].trim());
     }
     catch (NumberFormatException ne)
     {
        store.addElement(linux_str_hardnofiles+
          "="+Integer.MAX_VALUE+"");
     }

     return store;
  }

  /**
   * Returns null when systemParams is an empty array. Otherwise each branch returns 2 ×
   * sysParams.length strings, alternating a requested name and its value, e.g. {"shmmax","-1"} for
   * one name that was not found.
   */
  public Object performQuery(Vector inputs) throws
    OiilQueryException
  {
    String[] sysParams =(String[])retItem(inputs,"systemParams");

    if (sysParams.length < 1)
    {
      return null;
    }

    int platID = OiixPlatform.getCurrentPlatform();
    // HP-UX: values come from kmtune
    if (platID == 2)
    {
      RunLocalUnixCommand commandObject = new RunLocalUnixCommand(hpcommand);
  
      Vector store = new Vector();
      boolean found = false;
  
      String [] lines = commandObject.outStore;
  
      // The raw kmtune lines go through ssHPUXkmtuneProcess, and only the lines returned by its
      // getValues are searched.
      ssHPUXkmtuneProcess formula = new ssHPUXkmtuneProcess(lines);
      lines = formula.getValues();
      for(int sidx = 0; sidx < sysParams.length; sidx++)
      {
        found = false;
        for (int kmidx = 0; kmidx < lines.length; kmidx++)
        {
           // The first space-delimited token must equal the requested name exactly, and the second
           // token is the value. Lines with fewer than two tokens are skipped, and the first match
           // wins.
           StringTokenizer parmstrtok = new StringTokenizer(lines[kmidx], " ");
           if (parmstrtok.countTokens() >= 2)
           {
             String word = parmstrtok.nextToken();
             word = word.trim();
             String value= parmstrtok.nextToken();
             if (sysParams[sidx].equals(word))
             {
               store.addElement(sysParams[sidx]);
               store.addElement(value);
               found = true;
               break;
             }
           }
        }
        if (found == false)
        {
          store.addElement(sysParams[sidx]);
          store.addElement("-1");
        }
      }        
      //copy the name,value pairs into an array
      int size = store.size();
      String [] retVal = new String[size];
      for (int j = 0; j < size; j++)
      {
        retVal[j] = (String)store.elementAt(j);
      }
        return retVal;
    }
    // Linux: values come from /proc and ipcs
    if (platID == 46)
    {
        Vector store = new Vector();
 	// The match here is a substring search over the whole "name=value" string, not an exact
 	// comparison. A request for "shm" therefore takes the first entry containing it, "shmmax=…",
 	// and returns that value under the name "shm".
 	Vector etcSys = getLinuxSystemParameters();
	boolean found = false;

	for(int sidx = 0; sidx < sysParams.length; sidx++)
      	{
        	found = false;
        	for (int eidx = 0; eidx < etcSys.size(); eidx++)
        	{
          		String etcStr = (String)etcSys.elementAt(eidx);
          		if (etcStr.indexOf(sysParams[sidx]) != -1)
          		{
                 		 String value = etcStr.substring(etcStr.indexOf('=')+1);
                 		 store.addElement(sysParams[sidx]);
                 		 store.addElement(value);
                 		 found = true;
                 		 break;
          		}
        	}
        	if (found == false)
        	{
          		store.addElement(sysParams[sidx]);
          		store.addElement("-1");
        	}
      	}
      	int size = store.size();
        String [] retVal = new String[size];
      	for (int j = 0; j < size; j++)
      	{
        	retVal[j] = (String)store.elementAt(j);
      	}
      	return retVal;     
    }
     // Tru64 UNIX: values come from sysconfig
     if (platID == 87)
     {
        Vector store = new Vector();
        Vector etcSys = new Vector();
        boolean found = false;

        // Runs sysconfig -q once per subsystem and pools every output line containing '=' in one
        // list. The search then uses the same first-substring match as the Linux branch, with the
        // value trimmed.
        for (int opt = 0; opt < decunix_command_options.length; opt++)
	{
         	RunLocalUnixCommand commandObject = new RunLocalUnixCommand(decunix_command+" "+decunix_command_options[opt]);
          	String [] lines = commandObject.outStore;
          	for (int outidx = 0; outidx < lines.length; outidx++)
          	{
             		if (lines[outidx].indexOf('=') != -1)
               		   etcSys.addElement(lines[outidx]);
          	}
	}
        for(int sidx = 0; sidx < sysParams.length; sidx++)
        {
                found = false;
                for (int eidx = 0; eidx < etcSys.size(); eidx++)
                {
                        String etcStr = (String)etcSys.elementAt(eidx);
                        if (etcStr.indexOf(sysParams[sidx]) != -1)
                        {
                                 String value = etcStr.substring(etcStr.indexOf('=')+1).trim();
                                 store.addElement(sysParams[sidx]);
                                 store.addElement(value);
                                 found = true;
                                 break;
                        }
                }
                if (found == false)
                {
                        store.addElement(sysParams[sidx]);
                        store.addElement("-1");
                }
        }
        int size = store.size();
        String [] retVal = new String[size];
        for (int j = 0; j < size; j++)
        {
                retVal[j] = (String)store.elementAt(j);
        }
        return retVal;
     }
    else
    {
      // Non-blank lines not starting with * or # are kept trimmed and searched by substring. The
      // value is the trimmed text after the first '=', so requesting "shmmax" against "set
      // shminfo_shmmax = 100" yields "100". A matching line without '=' yields the whole line,
      // because indexOf returns -1 and substring(0) is taken.
      String exName = "FileNotFoundException";

      FileReader file;
      try
      {
        file = new FileReader(FILE);
      }
      catch (FileNotFoundException e)
      {
        System.out.println("FileNotFoundException is thrown");
        exName   = "FileNotFoundException";
        String exString = OiQueryFileRes.getString("FileNotFoundException_desc");
        throw new OiilQueryException(exName, exString);
      }

    // Create a BufferedReader using a FileReader
      BufferedReader in = new BufferedReader(file);

      Vector store = new Vector();
      Vector etcSys = new Vector();
      boolean found = false;
      try
      {
         String word=null;
         while ( (word=in.readLine()) != null)
         {
            String trword = word.trim();
            if (trword.equals(""))
            {
              continue;
            }
            if (trword.startsWith("*"))
            {
              continue;
            }
            if (trword.startsWith("#"))
            {
              continue;
            }
            etcSys.addElement(trword.trim());
         }

        for(int sidx = 0; sidx < sysParams.length; sidx++)
        {
          found = false;
          for (int eidx = 0; eidx < etcSys.size(); eidx++)
          {
            String etcStr = (String)etcSys.elementAt(eidx);
            if (etcStr.indexOf(sysParams[sidx]) != -1)
            {              
              String value = etcStr.substring(etcStr.indexOf('=')+1);
              store.addElement(sysParams[sidx]);
              store.addElement(value.trim());
              found = true;
              break;
            }  
          }
          if (found == false)
          {
            store.addElement(sysParams[sidx]);
            store.addElement("-1");
          }
        }        
        //copy the name,value pairs into an array
        int size = store.size();
        String [] retVal = new String[size];
        for (int j = 0; j < size; j++)
        {
          retVal[j] = (String)store.elementAt(j);
        }
        return retVal;
      }
      catch (IOException ioe)
      {
        exName   = "FileCannotReadException";
        String exString = OiQueryFileRes.getString("FileCannotReadException_desc");
        throw new OiilQueryException(exName, exString);
      }
      finally
      {
        // This runs on both the return path and the IOException path; a failure to close is
        // ignored so it cannot replace the result or the original exception.
        try { in.close(); } catch (IOException e) { }
      }
    }
  }
  /**
   * Returns the payload of the element at the position OiixVectorOps.vectIndexOf reports for
   * param, or null when that position is -1.
   */
  public Object retItem(Vector inputs, String param)
  {
    int pos = OiixVectorOps.vectIndexOf(inputs, param);
    if (pos == -1) return null;
    OiilActionInputElement aie =
      (OiilActionInputElement)inputs.elementAt(pos);
    return aie.getObject();
  }
  /**
   * Prints each returned string on its own line, so names and values alternate. On platform 453
   * the arguments are ignored and the fixed pair shmmax and shmxxx is requested.
   */
  public static void main(String[] args)
  {
    getSystemParameters gsy = new getSystemParameters();

    Vector inp = new Vector();
    String paramNames[] = null;
    int platID = OiixPlatform.getCurrentPlatform();
    if (platID == 453)
    {
       paramNames = new String[2];
       paramNames[0] = "shmmax"; 
       paramNames[1] = "shmxxx";
    }
    else
    {
       paramNames = new String[args.length];
       for (int i = 0; i < args.length; i++)
       {
         paramNames[i] = args[i];
       }
    }
    inp.addElement(new OiilActionInputElement("systemParams",paramNames));
    try
    {
      String [] paramValues = (String [])gsy.performQuery(inp);
      for (int x=0; x < paramValues.length; x++)
        System.out.println(paramValues[x]);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
