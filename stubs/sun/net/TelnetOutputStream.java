/*
 * Stand-in for the old JDK class sun.net.TelnetOutputStream: the data stream of an FTP upload from
 * the sun.net.ftp.FtpClient stand-in. Closing it ends the upload and reads its completion reply.
 */
package sun.net;

import java.io.Closeable;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TelnetOutputStream extends FilterOutputStream {

  private Closeable done;

  public TelnetOutputStream(OutputStream out, Closeable done) {
    super(out);
    this.done = done;
  }

  public void write(byte[] b, int off, int len) throws IOException {
    out.write(b, off, len);
  }

  public void close() throws IOException {
    if (done == null) return;
    Closeable then = done;
    done = null;
    super.close();
    then.close();
  }
}
