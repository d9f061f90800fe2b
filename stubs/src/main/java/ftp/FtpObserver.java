/*
 * Stand-in for the FtpBean FTP client's observer (package ftp): told of the bytes that a
 * transfer reads or writes.
 */
package ftp;

public interface FtpObserver {

  public void byteRead(int bytes);

  public void byteWrite(int bytes);
}
