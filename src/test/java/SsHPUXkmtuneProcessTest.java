/*
 * Runs the kmtune listing processor's main on a fixture and checks what it prints.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SsHPUXkmtuneProcessTest
{
  @Test
  public void listingIsPrintedWithFormulasEvaluated() throws Exception
  {
    // Upper-case names refer to earlier values and division is integral, so nfile is
    // 16*(276+16+32)/10+32 = 550; an unparsable formula and a division by zero both print -2.
    String listing = TestRun.file("maxusers 32\n"
      + "nproc (20+8*MAXUSERS)\n"
      + "nfile (16*(NPROC+16+MAXUSERS)/10+32)\n"
      + "msgmap 0x10\n"
      + "ncallout ((NPROC>=300)?NPROC:300)\n"
      + "nbuf ((NPROC==276)?NPROC-6:0)\n"
      + "broken (3+)\n"
      + "nsum NPROC+MAXUSERS\n"
      + "nzero NPROC/(MAXUSERS-32)\n");
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Output is captured here and System.out restored in finally so later tests print normally.
    System.setOut(new PrintStream(printed));
    try
    {
      ssHPUXkmtuneProcess.main(new String[] { listing });
    }
    finally
    {
      System.setOut(out);
    }
    assertEquals("maxusers 32\nnproc 276\nnfile 550\nmsgmap 16\nncallout 300\nnbuf 270\nbroken -2\nnsum 308\nnzero -2\n",
      printed.toString());
  }
}
