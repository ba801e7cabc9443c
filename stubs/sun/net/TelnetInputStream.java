/*
 * Stand-in for the old JDK class sun.net.TelnetInputStream: the data stream of an FTP download or
 * listing from the sun.net.ftp.FtpClient stand-in. In ASCII mode the carriage returns of the
 * network's line ends are dropped. Closing it reads the transfer's completion reply.
 */
package sun.net;

import java.io.Closeable;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TelnetInputStream extends FilterInputStream {

  private final boolean binary;
  private Closeable done;

  public TelnetInputStream(InputStream in, boolean binary, Closeable done) {
    super(in);
    this.binary = binary;
    this.done = done;
  }

  public int read() throws IOException {
    int c;
    do c = super.read(); while (!binary && c == '\r');
    return c;
  }

  public int read(byte[] b, int off, int len) throws IOException {
    int n;
    do {
      n = super.read(b, off, len);
      if (binary || n <= 0) return n;
      int kept = off;
      for (int i = off; i < off + n; i++) if (b[i] != '\r') b[kept++] = b[i];
      n = kept - off;
    } while (n == 0);
    return n;
  }

  public void close() throws IOException {
    if (done == null) return;
    Closeable then = done;
    done = null;
    super.close();
    then.close();
  }
}
