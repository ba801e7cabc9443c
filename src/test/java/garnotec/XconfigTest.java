/*
 * Checks xconfig, which loads a key-and-value file, joins the values of repeated keys and can
 * reload the file. The in-JVM test writes its own file into a temp folder. The two main runs use a
 * child JVM, once from the project folder, where test.config is found, and once from an empty temp
 * folder, where it is missing.
 */
package garnotec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import netrexx.lang.Rexx;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XconfigTest {

  @TempDir
  Path dir;

  @Test
  void mainReadsTheShippedTestConfig() throws Exception {
    Run r = Run.java(null, "", "garnotec.xconfig");
    assertEquals(0, r.exit);
    assertEquals("jdoe jroe guest\nConfig file is....: test.config.\n"
        + "authorized = jdoe jroe guest\nserver = ftp.example\ntimeout = 30\n", r.out);
  }

  @Test
  void loadsSkipsCommentsJoinsRepeatsAndReloads() throws Exception {
    Path file = dir.resolve("app.config");
    // "# a comment" is skipped, but "#not a comment" is read as key #not with value "a comment";
    // "port = 21" gives 21, and the two host lines join into alpha beta gamma.
    Files.writeString(file, "# a comment\nhost  alpha\n\nport = 21\nhost   beta   gamma\n#not a comment\n");
    xconfig c = new xconfig(Rexx.toRexx(file.toString()));
    assertEquals("alpha beta gamma", c.value(Rexx.toRexx("host")).toString());
    assertEquals("21", c.value(Rexx.toRexx("port")).toString());
    assertEquals("", c.value(Rexx.toRexx("user")).toString());
    assertEquals("host port #not", c.keys().space().toString());
    assertEquals("Config file is....: " + file + ".\nhost = alpha beta gamma\nport = 21\n#not = a comment\n",
        Run.here("", c::dump));

    Files.writeString(file, "port 2121\n");
    // After refresh, a key that is gone from the file reads empty again, and keys lists only what
    // the new file holds.
    c.refresh();
    assertEquals("2121", c.value(Rexx.toRexx("port")).toString());
    assertEquals("", c.value(Rexx.toRexx("host")).toString());
    assertEquals("port", c.keys().space().toString());
  }

  @Test
  void missingFileExits101() throws Exception {
    Run r = Run.java(dir.toFile(), "", "garnotec.xconfig");
    assertEquals(101, r.exit);
    assertTrue(r.out.contains("\"test.config\" does not exist."), r.out);
  }
}
