package garnotec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import netrexx.lang.Rexx;

/**
   class File. read a text file into an indexed string.
*/
public class xfile {
  /**
   * Filled by read(): line[0] holds the number of lines, line[1] to line[n] the lines without
   * their line ends.
   */
  public Rexx line = Rexx.toRexx("");

  private Rexx name;

  public xfile(Rexx name){
    this.name = name;
  }

  /**
     tells whether a file exists.
     <p>
     @param name file name.
     @return "1" when it exists, else "0".
  */
  public static Rexx fexist(Rexx name){
    return new Rexx(Files.isRegularFile(Paths.get(Rexx.toString(name))));
  }

  /**
     read the whole file into line.
  */
  public void read(){
    List<String> lines;
    try {
      lines = Files.readAllLines(Paths.get(Rexx.toString(name)));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    for (int i = 0; i < lines.size(); i++)
      line.getnode(new Rexx(i + 1)).leaf = Rexx.toRexx(lines.get(i));
    line.getnode(new Rexx(0)).leaf = new Rexx(lines.size());
    return;
  }
}
