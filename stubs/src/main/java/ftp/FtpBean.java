/*
 * Stand-in for the FtpBean FTP client (package ftp), which no registry serves: the members that
 * PublishThread calls, handing on to commons-net's FTPClient. The server name may carry a port,
 * host:port (21 without one). Every reply that the server refuses becomes an FtpException.
 */
package ftp;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FtpBean {

  private FTPClient client = new FTPClient();

  /** Connects and logs in, in binary and passive mode */
  public void ftpConnect(String server, String user, String password) throws IOException, FtpException {
    int pos = server.lastIndexOf(':');
    if (pos < 0) {
      client.connect(server);
    } else {
      client.connect(server.substring(0, pos), Integer.parseInt(server.substring(pos + 1)));
    }
    if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
      String reply = client.getReplyString();
      client.disconnect();
      throw new FtpException(reply);
    }
    check(client.login(user, password));
    check(client.setFileType(FTP.BINARY_FILE_TYPE));
    client.enterLocalPassiveMode();
  }

  public String getDirectory() throws IOException, FtpException {
    String dir = client.printWorkingDirectory();
    check(dir != null);
    return dir;
  }

  public void makeDirectory(String dir) throws IOException, FtpException {
    check(client.makeDirectory(dir));
  }

  public void setDirectory(String dir) throws IOException, FtpException {
    check(client.changeWorkingDirectory(dir));
  }

  public void fileDelete(String remote) throws IOException, FtpException {
    check(client.deleteFile(remote));
  }

  public void putBinaryFile(String local, String remote, FtpObserver observer) throws IOException, FtpException {
    InputStream in = new FileInputStream(local);
    try {
      OutputStream out = client.storeFileStream(remote);
      check(out != null);
      copy(in, out, observer, true);
    } finally {
      in.close();
    }
  }

  public void getBinaryFile(String remote, String local, FtpObserver observer) throws IOException, FtpException {
    InputStream in = client.retrieveFileStream(remote);
    check(in != null);
    copy(in, new FileOutputStream(local), observer, false);
  }

  public void close() throws IOException {
    try {
      client.logout();
    } finally {
      client.disconnect();
    }
  }

  /** Copies and closes both streams, then reads the server's reply on the transfer */
  private void copy(InputStream in, OutputStream out, FtpObserver observer, boolean write)
      throws IOException, FtpException {
    byte[] buf = new byte[8192];
    try {
      int n;
      while ((n = in.read(buf)) > 0) {
        out.write(buf, 0, n);
        if (write) {
          observer.byteWrite(n);
        } else {
          observer.byteRead(n);
        }
      }
    } finally {
      in.close();
      out.close();
    }
    check(client.completePendingCommand());
  }

  private void check(boolean done) throws FtpException {
    if (!done) {
      throw new FtpException(client.getReplyString());
    }
  }
}
