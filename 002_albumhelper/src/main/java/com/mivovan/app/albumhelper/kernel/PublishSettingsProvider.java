package com.mivovan.app.albumhelper.kernel;

/**
 * Interface for defining all needed settings for image upload.
 */
public interface PublishSettingsProvider {


  /**
   * Gets the server used as FTP server
   * @return The server adress
   */
  public String getFtpServerName();
  
  /**
   * Gets the Username used for FTP login
   * @return The user name
   */
  public String getFtpUserName();
  
  /**
   * Gets the password used for FTP login
   * @return The password
   */
  public String getFtpPw();
  
  /**
   * Gets the upload album name
   * @return The name
   */
  public String getAlbumName();
  
  /**
   * Gets the upload album type
   * @return The type
   */
  public String getAlbumType();
  

  /**
   * Gets the album directory to create if type is ALBUMTYPE_REALFTP
   * @return The name or <code>null</code> if album type is ALBUMTYPE_VIRTUAL
   */
  public String getNewDirectoryName();
  
  /**
   * Gets the directory containing files to be uploaded
   * @return The directory
   */
  public String getSourceDirectory();

  
  /**
   * Gets the indicator, whether to use the TOC function
   * of Jalbum for upload.
   * @return <code>true</code> if TOC is used for upload
   */
  public boolean getUseToc();
  
}
