/*
 * Stand-in for the FtpBean FTP client's exception (package ftp): a reply that the server
 * refused, carried as the message.
 */
package ftp;

public class FtpException extends Exception {

  public FtpException(String reply) {
    super(reply);
  }
}
