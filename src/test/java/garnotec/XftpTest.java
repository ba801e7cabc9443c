/*
 * Runs xftp against a MockFtpServer FakeFtpServer, which keeps an in-memory Unix file system
 * holding /pub/README.txt, /pub/long.txt and the folder /pub/sub. Before each test, login connects
 * a fresh client, logs in as alice and sets replace to N. Commands go through cmd, which captures
 * what xftp prints while the stdin text answers any prompt, and rc reads the client's return code
 * after each command. The session test instead runs the xftp main in a child JVM inside a temp
 * folder and feeds the whole session, one command per line, on standard input.
 */
package garnotec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import netrexx.lang.Rexx;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

/** xftp against a real FTP server that the test starts on 127.0.0.1 port 21 (run as root). */
class XftpTest {

  static final String README = "hello\nworld\n";
  static final StringBuilder LONG = new StringBuilder();
  /**
   * Both are static and shared by all tests: startServer starts the server once and stopServer
   * stops it, and files stays reachable so that remote can read what an upload stored.
   */
  static FakeFtpServer server;
  static UnixFakeFileSystem files;

  @TempDir
  Path dir;
  xftp client;

  @BeforeAll
  static void startServer() {
    for (int i = 1; i <= 60; i++) LONG.append("line ").append(i).append('\n');
    files = new UnixFakeFileSystem();
    files.add(new DirectoryEntry("/pub/sub"));
    files.add(new FileEntry("/pub/README.txt", README));
    files.add(new FileEntry("/pub/long.txt", LONG.toString()));
    server = new FakeFtpServer();
    server.setServerControlPort(21);
    server.setFileSystem(files);
    UserAccount anonymous = new UserAccount("anonymous", "", "/pub");
    // With the password check off, the session test can log in as anonymous without giving a
    // password.
    anonymous.setPasswordCheckedDuringValidation(false);
    server.addUserAccount(anonymous);
    server.addUserAccount(new UserAccount("alice", "secret", "/pub"));
    server.start();
  }

  @AfterAll
  static void stopServer() {
    server.stop();
  }

  static String remote(String path) throws Exception {
    // Reads a file's bytes straight from the fake file system, so a test can check what a put
    // wrote on the server side.
    return new String(((FileEntry) files.getEntry(path)).createInputStream().readAllBytes());
  }

  String cmd(String line, String stdin) throws Exception {
    return Run.here(stdin, () -> client.cmd(Rexx.toRexx(line)));
  }

  String cmd(String line) throws Exception {
    return cmd(line, "");
  }

  int rc() {
    return client.rc.toint();
  }

  @BeforeEach
  void login() throws Exception {
    // The constructor runs inside Run.here, so its connect messages are captured rather than
    // printed; client is a field, which lets the lambda assign it.
    Run.here("", () -> client = new xftp(Rexx.toRexx("localhost")));
    cmd("user alice secret");
    // Replace N makes the overwrite test get a prompt, and rc 0 here confirms that the login and
    // the replace both worked.
    cmd("replace N");
    assertEquals(0, rc());
  }

  @Test
  void mainRunsASessionFedOnStandardInput() throws Exception {
    Files.writeString(dir.resolve("up.txt"), "uploaded\n");
    // A get with no local name writes into the child's working folder, which is dir, and a put
    // reads from there too; after cd sub, the renamed put lands in /pub/sub/copy.txt.
    Run r = Run.java(dir.toFile(), "anonymous\nls\nget README.txt\nascii\nget long.txt long-ascii.txt\nbinary\n"
        + "put up.txt\ncd sub\nput up.txt copy.txt\nquery\nquit\n", "garnotec.xftp", "localhost");
    assertEquals(0, r.exit, r.out);
    assertTrue(r.out.contains("User \"anonymous\" logged in."), r.out);
    assertTrue(r.out.contains("long.txt\n") && r.out.contains("README.txt\n"), r.out);
    assertTrue(r.out.contains("Transfer type is...: ASCII."), r.out);
    // The query after binary shows type BINARY and replace NO, and each prompt carries the return
    // code in brackets, here 0.
    assertTrue(r.out.contains("xftp [0] > Transfer type: BINARY.\nReplace......: NO.\nxftp [0] > bye.\n"), r.out);
    assertFalse(r.out.contains("ERROR"), r.out);
    assertEquals(README, Files.readString(dir.resolve("README.txt")));
    assertEquals(LONG.toString(), Files.readString(dir.resolve("long-ascii.txt")));
    assertEquals("uploaded\n", remote("/pub/up.txt"));
    assertEquals("uploaded\n", remote("/pub/sub/copy.txt"));
  }

  @Test
  void wrongPasswordSetsRc2() throws Exception {
    // The server answers a bad password with 530, which xftp prints as an IOException, and both rc
    // and globrc become 2.
    assertTrue(cmd("user alice guess").contains("ERROR: java.io.IOException: 530"));
    assertEquals(2, rc());
    assertEquals(2, client.globrc.toint());
  }

  @Test
  void failedTransfersAndCd() throws Exception {
    // Each failure has its own code: a missing remote file on get gives 12 and a missing folder on
    // cd gives 21, while a missing local file on put is only reported and leaves rc at 0.
    cmd("get nosuch.txt " + dir.resolve("x.txt"));
    assertEquals(12, rc());
    Path none = dir.resolve("none.txt");
    assertTrue(cmd("put " + none).contains("Local file \"" + none + "\" does not exist."));
    assertEquals(0, rc());
    cmd("cd nowhere");
    assertEquals(21, rc());
    cmd("cd sub");
    assertEquals(0, rc());
  }

  @Test
  void replaceTakesYOrNOnly() throws Exception {
    assertTrue(cmd("replace y").contains("Replace is now YES."));
    assertEquals(0, rc());
    // "yes" is refused with rc 51, and the output still says YES because the earlier "replace y"
    // stays in force.
    assertTrue(cmd("replace yes").contains("Invalid replace flag \"YES\". Should be Y|N.\nReplace is now YES."));
    assertEquals(51, rc());
    assertTrue(cmd("replace N").contains("Replace is now NO."));
    assertEquals(0, rc());
  }

  @Test
  void getAsksBeforeOverwritingWhileReplaceIsNo() throws Exception {
    Path local = dir.resolve("README.txt");
    Files.writeString(local, "old");
    // Answering n keeps the old local file. Answering Y overwrites it with README's 12 bytes:
    // "hello", a newline, "world" and a newline, 5 + 1 + 5 + 1.
    assertTrue(cmd("get README.txt " + local, "n\n").contains("ABORTED by user."));
    assertEquals("old", Files.readString(local));
    assertTrue(cmd("get README.txt " + local, "Y\n").contains("Transferred \"12\" bytes"));
    assertEquals(README, Files.readString(local));
  }

  @Test
  void unknownCommandAndEmptyLineLeaveRc() throws Exception {
    cmd("cd nowhere");
    // Neither an unknown command nor an empty line touches rc, which still holds the 21 from the
    // failed cd.
    assertEquals("Command \"frobnicate\" not implemented (yet!)\n", cmd("frobnicate now"));
    assertEquals("Missing command.\n", cmd(""));
    assertEquals(21, rc());
  }

  @Test
  void morePagesBy24AndQuitsOnQ() throws Exception {
    String out = cmd("more long.txt", "\nQ\n");
    assertTrue(out.contains("line 24\n+++ (ENTER to continue; Q to quit) line 25\n"), out);
    assertTrue(out.endsWith("line 48\n+++ (ENTER to continue; Q to quit) "), out);
    assertTrue(cmd("ls").contains("README.txt"));
    assertEquals(0, rc());
  }

  @Test
  void unknownHostSetsRc1() throws Exception {
    // Names under .invalid never resolve, so the connection fails and rc becomes 1.
    String out = Run.here("", () -> client = new xftp(Rexx.toRexx("no-such-host.invalid")));
    assertTrue(out.startsWith("Connection to \"no-such-host.invalid\" failed.\nERROR:"), out);
    assertEquals(1, rc());
  }
}
