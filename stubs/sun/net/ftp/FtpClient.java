/*
 * Stand-in for the old JDK FTP client API (sun.net.ftp.FtpClient), which garnotec.xftp extends and
 * which no JDK here has: a small FTP client over sockets (RFC 959, passive mode), written from
 * xftp's calls. It is compiled into java.base with --patch-module (see pom.xml and README.md).
 * A step that the server refuses throws an IOException carrying the server's reply.
 */
package sun.net.ftp;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import sun.net.TelnetInputStream;
import sun.net.TelnetOutputStream;

public class FtpClient {

  private Socket control;
  private BufferedReader replies;
  private OutputStream commands;
  private boolean binary;
  /** The data stream whose completion reply is still to be read. */
  private Closeable transfer;

  /** A client that is connected nowhere. */
  public FtpClient() {
  }

  /** Connects to port 21 of host and reads the greeting. */
  public FtpClient(String host) throws IOException {
    control = new Socket(host, 21);
    replies = new BufferedReader(new InputStreamReader(control.getInputStream(), StandardCharsets.UTF_8));
    commands = control.getOutputStream();
    expect(reply(), "2");
  }

  /** Reads one reply, all its lines, and gives back the first. */
  private String reply() throws IOException {
    String first = replies.readLine(), line = first;
    while (line != null && !(line.length() > 3 && line.startsWith(first.substring(0, 3)) && line.charAt(3) == ' ')) {
      line = replies.readLine();
    }
    if (line == null) throw new IOException("Connection closed by the server");
    return first;
  }

  private static String expect(String reply, String codes) throws IOException {
    if (codes.indexOf(reply.charAt(0)) < 0) throw new IOException(reply);
    return reply;
  }

  /** Sends a command, once the last transfer's completion reply is read, and reads its reply. */
  private String command(String command) throws IOException {
    if (transfer != null) transfer.close();
    commands.write((command + "\r\n").getBytes(StandardCharsets.UTF_8));
    commands.flush();
    return reply();
  }

  /** Opens a passive data connection and starts command on it. */
  private Socket open(String command) throws IOException {
    String reply = expect(command("PASV"), "2");
    // 227 Entering Passive Mode (h1,h2,h3,h4,p1,p2): the port is taken, the host is the one reached
    String[] fields = reply.substring(reply.indexOf('(') + 1, reply.indexOf(')')).split(",");
    int port = Integer.parseInt(fields[4].trim()) * 256 + Integer.parseInt(fields[5].trim());
    Socket data = new Socket(control.getInetAddress(), port);
    try {
      expect(command(command), "1");
    } catch (IOException e) {
      data.close();
      throw e;
    }
    return data;
  }

  public void login(String user, String password) throws IOException {
    String reply = command("USER " + user);
    if (reply.startsWith("3")) reply = command("PASS " + password);
    expect(reply, "2");
    // xftp starts in BINARY mode
    binary();
  }

  public void cd(String dir) throws IOException {
    expect(command("CWD " + dir), "2");
  }

  public void binary() throws IOException {
    expect(command("TYPE I"), "2");
    binary = true;
  }

  public void ascii() throws IOException {
    expect(command("TYPE A"), "2");
    binary = false;
  }

  private TelnetInputStream receive(String command, boolean binary) throws IOException {
    TelnetInputStream in = new TelnetInputStream(open(command).getInputStream(), binary, () -> {
      transfer = null;
      reply();
    });
    transfer = in;
    return in;
  }

  public TelnetInputStream list() throws IOException {
    return receive("LIST", false);
  }

  public TelnetInputStream get(String name) throws IOException {
    return receive("RETR " + name, binary);
  }

  public TelnetOutputStream put(String name) throws IOException {
    TelnetOutputStream out = new TelnetOutputStream(open("STOR " + name).getOutputStream(), () -> {
      transfer = null;
      expect(reply(), "2");
    });
    transfer = out;
    return out;
  }
}
