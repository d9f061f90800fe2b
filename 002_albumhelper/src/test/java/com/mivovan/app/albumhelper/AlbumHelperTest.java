/*
 * Drives the assembled program through its main frame. Preferences are stored before AlbumHelper
 * is built so its panels start from them. Each test then starts a tab's task the way the Start
 * action does, waits for the task's thread, and checks the files written and the text of the log
 * tab. Publishing runs against an embedded Apache FtpServer on a free local port. All tests share
 * one application, one main frame and one temporary folder.
 */
package com.mivovan.app.albumhelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mivovan.app.albumhelper.kernel.FileCopyDispatcher;
import com.mivovan.app.albumhelper.kernel.ImageConverter;
import com.mivovan.app.albumhelper.kernel.PublishThread;
import com.mivovan.app.albumhelper.ui.ImageSettingsPanel;
import com.mivovan.app.albumhelper.ui.MainFrame;
import com.mivovan.app.albumhelper.ui.PrefsDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.Ftplet;
import org.apache.ftpserver.ftplet.FtpReply;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The program's jobs, through AlbumHelper as it joins its parts. The panels read their values
 * from the Preferences set here.
 */
public class AlbumHelperTest {

  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The user node for MainFrame's package, which the panels read; values stored here before the
   * application is built become their starting values.
   */
  static Preferences prefs = Preferences.userNodeForPackage(MainFrame.class);
  static AlbumHelper app;
  static MainFrame mf;
  static File dir;

  @BeforeClass
  public static void start() throws Exception {
    dir = tmp.getRoot();
    prefs.put("transsrcdir", dir + "/card");
    prefs.put("transdestdir", dir + "/photos");
    prefs.put("transbakdir", dir + "/backup");
    prefs.putBoolean("wantsbak", true);
    prefs.putBoolean("createsubdir", true);
    prefs.putBoolean("changename", true);
    prefs.putBoolean("delafercapt", true);
    prefs.put("fromDirLabel", dir + "/jpegs");
    prefs.put("toDirLabel", dir + "/album");
    // Each value goes to the key at the same index: thumbnails fit 160 by 120 at quality 80, and
    // images fit 400 by 300 at quality 90.
    int[] values = {160, 120, 80, 400, 300, 90};
    String[] names = {"thumbnailWidth", "thumbnailHeight", "thumbnailQuality", "imageWidth", "imageHeight", "imageQuality"};
    for (int i = 0; i < values.length; i++) {
      prefs.putInt(names[i], values[i]);
    }
    prefs.putBoolean("createThumbs", true);
    prefs.putBoolean("createImages", true);
    prefs.putInt(PrefsDialog.PREFS_PUBLISH_COUNT, 1);
    app = new AlbumHelper(Level.INFO);
    for (java.awt.Frame f : MainFrame.getFrames()) {
      if (f instanceof MainFrame) {
        mf = (MainFrame) f;
      }
    }
  }

  /** Starts the task of the given tab as the Start button does, and waits for its thread */
  static void runTab(int tab, Class threadClass) throws Exception {
    mf.setActiveTab(tab);
    app.getAction(AlbumHelper.ACTION_START_CONVERSION).actionPerformed(null);
    // Only live threads are listed, so a task that has already ended is simply not waited for;
    // each thread of the class gets at most a minute.
    for (Thread t : Thread.getAllStackTraces().keySet()) {
      if (threadClass.isInstance(t)) {
        t.join(60000);
      }
    }
    // An empty task waited for on the event thread makes any UI updates queued before it run
    // before the test reads the log or the actions.
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
  }

  static Component find(Container c, Class type) {
    return find(c, type, null);
  }

  /** The first component of the given type, and with the given text where that isn't null */
  static Component find(Container c, Class type, String text) {
    for (Component comp : c.getComponents()) {
      // A non-null text only works when type is JButton or a subclass, since the match casts to
      // JButton.
      if (type.isInstance(comp) && (text == null || text.equals(((JButton) comp).getText()))) {
        return comp;
      }
      Component found = comp instanceof Container ? find((Container) comp, type, text) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /**
   * The first text area in the frame is taken as the log tab's.
   */
  static String log() {
    return ((JTextArea) find(mf.getContentPane(), JTextArea.class)).getText();
  }

  /**
   * Writes size bytes, each equal to size cast to a byte, and sets the modification time that the
   * transfer's expected names are built from.
   */
  static File file(String path, int size, long modified) throws Exception {
    File f = new File(dir, path);
    f.getParentFile().mkdirs();
    byte[] data = new byte[size];
    Arrays.fill(data, (byte) size);
    Files.write(f.toPath(), data);
    f.setLastModified(modified);
    return f;
  }

  @Test
  public void startIsShownInTheLogTab() {
    assertTrue(log().contains("Photo Album Helper started"));
  }

  @Test
  public void transferCopiesRenamesBacksUpAndDeletes() throws Exception {
    // Makes three files one second apart from t0. The expected names carry each file's time to the
    // second, and the subfolder carries that time to the minute.
    long t0 = new java.text.SimpleDateFormat("yyyyMMdd_HHmmss").parse("20240501_101101").getTime();
    for (int i = 0; i < 3; i++) {
      file("card/IMG_000" + i + ".JPG", 1000 + i, t0 + i * 1000);
    }
    runTab(MainFrame.TAB_TRANSFER, FileCopyDispatcher.class);

    for (String target : new String[] {"photos", "backup"}) {
      File sub = new File(dir, target + "/20240501_1011");
      String[] names = sub.list();
      assertEquals(3, names.length);
      for (String name : names) {
        assertTrue(name, name.matches("20240501_10110[123]_000[012]\\.JPG"));
        // charAt(14) is the last seconds digit in yyyyMMdd_HHmmss. File i was stamped t0 + i
        // seconds, so a digit of 2 gives 1 and expects 1001 bytes, the size of IMG_0001.
        int second = name.charAt(14) - '1';
        assertEquals(1000 + second, new File(sub, name).length());
      }
    }
    // The sources must be gone from the card once they are copied to both photos and backup.
    assertEquals(0, new File(dir, "card").list().length);
    String log = log();
    for (int i = 0; i < 3; i++) {
      assertTrue(log.contains("Copying file IMG_000" + i + ".JPG / 20240501_10110" + (i + 1)));
    }
    assertTrue(log.contains("Transfer ended"));
    assertTrue(app.getAction(AlbumHelper.ACTION_EXIT_APP).isEnabled());
  }

  @Test
  public void conversionFitsThumbnailsAndImages() throws Exception {
    new File(dir, "jpegs").mkdirs();
    ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "jpegs/wide.jpg"));
    ImageIO.write(new BufferedImage(200, 600, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "jpegs/tall.JPG"));
    file("jpegs/notes.txt", 10, 0);
    runTab(MainFrame.TAB_PROCESS, ImageConverter.class);

    // Each image is scaled to fit its box keeping its shape, with fractions dropped. 600 by 400
    // into 160 by 120 scales by 160/600 to 106.67 high, so 106; into 400 by 300 it reaches 266.
    // The tall 200 by 600 is bound by height: 120/600 gives 40 by 120, and 300/600 gives 100 by
    // 300.
    assertSize(160, 106, "album/tn/wide.jpg");
    assertSize(400, 266, "album/img/wide.jpg");
    assertSize(40, 120, "album/tn/tall.JPG");
    assertSize(100, 300, "album/img/tall.JPG");
    // A file that isn't an image gets no thumbnail, and names keep their extension's case.
    assertFalse(new File(dir, "album/tn/notes.txt").exists());

    // The first text field on the Process tab is taken as the source folder and pointed at a
    // missing one. The run must then log FileNotFoundException for it and enable Start again.
    final JTabbedPane tp = (JTabbedPane) find(mf.getContentPane(), JTabbedPane.class);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        ((JTextField) find((Container) tp.getComponentAt(MainFrame.TAB_PROCESS), JTextField.class)).setText(dir + "/nowhere");
      }
    });
    runTab(MainFrame.TAB_PROCESS, ImageConverter.class);
    assertTrue(log().contains("FileNotFoundException: " + dir + "/nowhere"));
    assertTrue(app.getAction(AlbumHelper.ACTION_START_CONVERSION).isEnabled());
  }

  @Test
  public void qualityWithoutAStoredValueIsFifty() {
    // Removing the key before the panel is built and storing 90 afterwards shows the panel reads
    // the preference once, at construction, falling back to 50. Index 5 is imageQuality in the
    // order of the names stored at start.
    prefs.remove("imageQuality");
    ImageSettingsPanel isp = new ImageSettingsPanel(app);
    prefs.putInt("imageQuality", 90);
    assertEquals(50, isp.getValue(5));
  }

  static void assertSize(int width, int height, String path) throws Exception {
    BufferedImage img = ImageIO.read(new File(dir, path));
    assertEquals(path, width, img.getWidth());
    assertEquals(path, height, img.getHeight());
  }

  static FtpServer startFtpServer(File root) throws Exception {
    FtpServerFactory sf = new FtpServerFactory();
    ListenerFactory lf = new ListenerFactory();
    // Binding port 0 gets a free port from the system; the socket is closed so the FTP listener
    // can take that number.
    ServerSocket s = new ServerSocket(0);
    lf.setPort(s.getLocalPort());
    s.close();
    sf.addListener("default", lf.createListener());
    // refuses to make a folder named "refused"
    Ftplet refuse = new DefaultFtplet() {
      // Writing a 550 reply and returning SKIP keeps the server from making the folder; any other
      // name goes on as usual.
      public FtpletResult onMkdirStart(FtpSession session, FtpRequest request) throws org.apache.ftpserver.ftplet.FtpException, java.io.IOException {
        if (!"refused".equals(request.getArgument())) {
          return FtpletResult.DEFAULT;
        }
        session.write(new DefaultFtpReply(FtpReply.REPLY_550_REQUESTED_ACTION_NOT_TAKEN, "refused"));
        return FtpletResult.SKIP;
      }
    };
    sf.setFtplets(new java.util.HashMap<String, Ftplet>(Collections.singletonMap("refuse", refuse)));
    UserManager um = new PropertiesUserManagerFactory().createUserManager();
    // One user with write permission, its home at root.
    BaseUser user = new BaseUser();
    user.setName("album");
    user.setPassword("secret");
    user.setHomeDirectory(root.getAbsolutePath());
    user.setAuthorities(Collections.singletonList(new WritePermission()));
    um.save(user);
    sf.setUserManager(um);
    FtpServer server = sf.createServer();
    server.start();
    // The server's host:port becomes the server of publish target 0.
    prefs.put("ftpservername_0", "localhost:" + lf.getPort());
    return server;
  }

  static void publish(String source, String album, String folder, String password) throws Exception {
    prefs.put("publishsrcdir_0", new File(dir, source).getAbsolutePath());
    prefs.put("ftpusername_0", "album");
    prefs.put("ftpcreatedir_0", folder);
    prefs.putBoolean("usetoc_0", true);
    prefs.put("albumname_0", album);
    prefs.put("albumtype_0", "private");
    // The publish panels are rebuilt so they read these values, and the password is typed into the
    // first password field.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        mf.buildPublishPanels(app);
        ((JPasswordField) find(mf.getContentPane(), JPasswordField.class)).setText(password);
      }
    });
    // The typed password must not have been stored in the preferences.
    assertNull(prefs.get("ftppw_0", null));
    runTab(MainFrame.TAB_PUBLISH, PublishThread.class);
  }

  @Test
  public void publishUploadsTreeAndKeepsTheTableOfContents() throws Exception {
    File root = tmp.newFolder("ftp");
    FtpServer server = startFtpServer(root);
    try {
      file("summer/beach.jpg", 3000, 0);
      file("summer/tn/beach.jpg", 300, 0);
      // The album name holds an ampersand and quotes, so the table of contents must escape them as
      // &amp; and &quot;.
      publish("summer", "Summer & \"Sun\"", "summer", "secret");
      assertEquals(3000, new File(root, "summer/beach.jpg").length());
      assertEquals(300, new File(root, "summer/tn/beach.jpg").length());

      file("winter/snow.jpg", 2000, 0);
      publish("winter", "Winter", "winter", "secret");
      assertEquals(2000, new File(root, "winter/snow.jpg").length());
      String toc = new String(Files.readAllBytes(new File(root, "toc.xml").toPath()));
      int first = toc.indexOf("<album name=\"Summer &amp; &quot;Sun&quot;\" type=\"private\" dir=\"summer\"/>");
      int second = toc.indexOf("<album name=\"Winter\" type=\"private\" dir=\"winter\"/>");
      // Summer must come before Winter, so the second publish added to the file that the first one
      // wrote.
      assertTrue(toc, first > 0 && second > first);
      assertTrue(log().contains("Table of contents updated"));

      // A wrong password gets reply 530, creates nothing and must leave Start enabled.
      publish("winter", "Spring", "spring", "wrong");
      assertFalse(new File(root, "spring").exists());
      assertTrue(log().contains("530"));
      assertTrue(app.getAction(AlbumHelper.ACTION_START_CONVERSION).isEnabled());

      publish("nowhere", "Autumn", "autumn", "secret");
      assertFalse(new File(root, "autumn").exists());
      assertTrue(log().contains("FileNotFoundException: " + dir + "/nowhere"));
      assertTrue(app.getAction(AlbumHelper.ACTION_START_CONVERSION).isEnabled());

      // The subfolder named refused meets the ftplet's 550, and the album must not enter the table
      // of contents.
      file("fall/refused/leaf.jpg", 100, 0);
      publish("fall", "Fall", "fall", "secret");
      toc = new String(Files.readAllBytes(new File(root, "toc.xml").toPath()));
      assertFalse(toc, toc.contains("Fall"));
      // Only the log after the last 550 refused is checked, so earlier runs can't match; no
      // Returning to folder line may follow it.
      String rest = log().substring(log().lastIndexOf("550 refused"));
      assertFalse(rest, rest.contains("Returning to folder"));
      assertTrue(app.getAction(AlbumHelper.ACTION_START_CONVERSION).isEnabled());
    } finally {
      server.stop();
    }
  }

  @Test
  public void publishCountRebuildsTheTabs() throws Exception {
    // Fired later rather than waited for, since showing the dialog may block; the test polls for
    // it instead.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        app.getAction(AlbumHelper.ACTION_EDIT_PREFS).actionPerformed(null);
      }
    });
    PrefsDialog pd = null;
    for (int i = 0; i < 100 && pd == null; i++) {
      Thread.sleep(50);
      for (Window w : Window.getWindows()) {
        if (w instanceof PrefsDialog && w.isShowing()) {
          pd = (PrefsDialog) w;
        }
      }
    }
    final Container c = pd.getContentPane();
    // Sets the first spinner to 2 and presses OK on the event thread.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        ((JSpinner) find(c, JSpinner.class)).setValue(Integer.valueOf(2));
        ((JButton) find(c, JButton.class, "OK")).doClick();
      }
    });
    // Lets events queued while OK was handled run before the tabs are read.
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });

    JTabbedPane tp = (JTabbedPane) find(mf.getContentPane(), JTabbedPane.class);
    String[] titles = new String[tp.getTabCount()];
    for (int i = 0; i < titles.length; i++) {
      titles[i] = tp.getTitleAt(i);
    }
    assertArrayEquals(new String[] {"Transfer", "Process", "Publish 1", "Publish 2", "Log"}, titles);
  }

  @AfterClass
  public static void close() {
    // The preferences outlive the run, so the publish count goes back to 1 before the frame is
    // disposed.
    prefs.putInt(PrefsDialog.PREFS_PUBLISH_COUNT, 1);
    mf.dispose();
  }
}
