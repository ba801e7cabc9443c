package garnotec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Test helper: runs a main in a child JVM, or code in this one, and gives back what it printed. */
final class Run {

  final int exit;
  final String out;

  private Run(int exit, String out) {
    this.exit = exit;
    this.out = out;
  }

  /** Runs a class's main in a child JVM, in folder dir (null: this one), fed stdin. */
  static Run java(File dir, String stdin, String... mainAndArgs) throws Exception {
    List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
        "--patch-module", "java.base=" + Path.of("target", "patch").toAbsolutePath(),
        "--add-exports", "java.base/sun.net=ALL-UNNAMED", "--add-exports", "java.base/sun.net.ftp=ALL-UNNAMED",
        "-cp", System.getProperty("java.class.path")));
    cmd.addAll(List.of(mainAndArgs));
    Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
    p.getOutputStream().write(stdin.getBytes());
    p.getOutputStream().close();
    String out = new String(p.getInputStream().readAllBytes());
    return new Run(p.waitFor(), out);
  }

  interface Body {
    void run() throws Exception;
  }

  /** Runs body here with stdin as standard input, and gives back what it printed. */
  static String here(String stdin, Body body) throws Exception {
    PrintStream out = System.out;
    InputStream in = System.in;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    System.setIn(new ByteArrayInputStream(stdin.getBytes()));
    try {
      body.run();
    } finally {
      System.setOut(out);
      System.setIn(in);
    }
    return printed.toString();
  }
}
