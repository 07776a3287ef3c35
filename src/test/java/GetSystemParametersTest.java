/*
 * Checks the system parameter query on each platform it branches on. Each test points a static
 * command or file field at a fixture and sets os.name for the call through TestRun.query. Each
 * result is a flat array of name then value, in the order asked, with -1 for a name the source
 * does not list.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import oracle.sysman.oii.oiil.OiilQueryException;

import org.junit.Test;

public class GetSystemParametersTest
{
  private String[] query(String os, String[] names) throws Exception
  {
    return (String[])TestRun.query(new getSystemParameters(), os, "systemParams", names);
  }

  @Test
  public void linuxValuesComeFromProcIpcsAndUlimit() throws Exception
  {
    // Expected values are read from this host in the same way, so the test holds on any Linux with
    // these tools.
    String[] expected = {
      "semmsl", TestRun.sh("cut -f1 /proc/sys/kernel/sem"),
      "semvmx", TestRun.sh("/usr/bin/ipcs -ls | sed -n 's/^semaphore max value = //p'"),
      "shmmax", TestRun.sh("cat /proc/sys/kernel/shmmax"),
      "shmseg", TestRun.sh("/usr/bin/ipcs -lm | sed -n 's/^max number of segments = //p'"),
      "softnofiles", TestRun.sh("ulimit -Sn"),
      "hardnofiles", TestRun.sh("ulimit -Hn"),
      "nothere", "-1" };
    assertArrayEquals(expected, query("Linux", new String[] { "semmsl", "semvmx", "shmmax", "shmseg",
      "softnofiles", "hardnofiles", "nothere" }));
  }

  @Test
  public void hpuxValuesComeFromEvaluatedKmtuneListing() throws Exception
  {
    // Formulas are evaluated with maxusers, so nproc is 20+8*32 = 276; the nprocx line before it
    // must not match nproc. Hex 0x4000000 gives 67108864.
    getSystemParameters.hpcommand = "/bin/cat " + TestRun.file(
      "maxusers 32\nnprocx 1\nnproc (20+8*MAXUSERS)\nshmmax 0x4000000\n");
    assertArrayEquals(new String[] { "nproc", "276", "shmmax", "67108864", "nothere", "-1" },
      query("HP-UX", new String[] { "nproc", "shmmax", "nothere" }));
  }

  @Test
  public void tru64ValuesComeFromEachSysconfigSubsystem() throws Exception
  {
    // The script gets -q as $1 and the subsystem as $2, prints a header line and answers only for
    // ipc and vm.
    getSystemParameters.decunix_command = "/bin/sh " + TestRun.file(
      "echo \"$2:\"\ncase $2 in ipc) echo 'shm_max = 4194304';; vm) echo 'vm_maxvas = 1073741824';; esac\n") + " -q ";
    assertArrayEquals(new String[] { "shm_max", "4194304", "vm_maxvas", "1073741824", "nothere", "-1" },
      query("OSF1", new String[] { "shm_max", "vm_maxvas", "nothere" }));
  }

  @Test
  public void otherPlatformsReadEtcSystem() throws Exception
  {
    // Lines starting with * or # and blank lines are skipped, and blanks around the line or the =
    // are allowed, so shmmni, present only commented, gives -1.
    getSystemParameters.FILE = TestRun.file(
      "* set shmsys:shminfo_shmmni=1\n# set semsys:seminfo_semmsl=2\n\nset shmsys:shminfo_shmmax=4294967295\n set semsys:seminfo_semmsl = 256\n");
    assertArrayEquals(new String[] { "shmmax", "4294967295", "semmsl", "256", "shmmni", "-1" },
      query("SunOS", new String[] { "shmmax", "semmsl", "shmmni" }));
  }

  @Test
  public void missingFileOrCommandGivesQueryException() throws Exception
  {
    getSystemParameters.FILE = "/nonexistent/system";
    getSystemParameters.hpcommand = "/nonexistent/kmtune";
    String[] oses = { "SunOS", "HP-UX" };
    for (int i = 0; i < oses.length; i++)
    {
      try
      {
        query(oses[i], new String[] { "shmmax" });
        fail(oses[i]);
      }
      catch (OiilQueryException expected)
      {
      }
    }
  }
}
