package com.mivovan.app.albumhelper.ui;

import com.mivovan.app.Application;
import com.mivovan.app.MenuApplication;
import com.mivovan.app.albumhelper.AlbumHelper;
import com.mivovan.app.albumhelper.action.ExitAction;
import com.mivovan.app.albumhelper.kernel.ConversionSettingsProvider;
import com.mivovan.app.albumhelper.kernel.PublishSettingsProvider;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Main window with a toolbar, tabs for transfer, processing, one per publish set and the log, and
 * a status bar.
 */
public class MainFrame extends JFrame {
 /** Used as the pane to append our log output to */
  public TextComponentStream logStream;

 /** Conversion settings */
  private ConversionSettingsProvider csp;

 /** Used to show info about what the helper is doing */
  private StatusPanel statusBar;

 /** The owning application */
  private Application owner;

 /** Pane to select different helper tasks */
  private JTabbedPane tp;

 /** Keep a reference to these panels since we want to be able to
   * access their data later */
  private TransferPanel transPanel;
  private PublishPanel[] pubPanel;

 /** Constants to reference the helper tabs */
  public static final int TAB_TRANSFER = 0;
  public static final int TAB_PROCESS = 1;
  public static final int TAB_PUBLISH = 2;

 /** Resource keys for the tab titles */
  public final static String RK_TRANSFER_TAB_LABEL = "transferTabLabel";
  public final static String RK_PROCESS_TAB_LABEL = "processTabLabel";
  public final static String RK_LOG_TAB_LABEL = "logTabLabel";
  public final static String RK_PUBLISH_TAB_LABEL = "publishTabLabel";

 /**
  * Create the application window.
  *
  * @param owner The Applicaton which is the creator of this window.
  */
  public MainFrame(final MenuApplication owner) throws HeadlessException {
    super();
    
    this.owner = owner;

    // Needed so that processWindowEvent receives window events even though no WindowListener is
    // registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    // Any failure while building is logged and the frame is kept, possibly with only part of its
    // content.
    try {
     // Construct TextComponentStream and pass activity to it
      logStream = new TextComponentStream();
      ((AlbumHelper)owner).addToLogging(logStream, Level.INFO);

      // logStream must already exist here, because buildFrameContent attaches it to the log text
      // area.
      buildFrameContent(owner);
    }
    catch(Exception e) {
      Application.logStackTrace(e, this.getClass());
    }
  }


 /**
  * Retrieve the conversion settings provider
  */
  public ConversionSettingsProvider getSettingsProvider() {
    return csp;
  }


 /**
  * Retrive the status bar reference
  */
  public StatusPanel getStatusBar() {
    return statusBar;
  }

 /**
  * Create the GUI.
  */
  private void buildFrameContent(MenuApplication owner)
  throws Exception {
    JMenuBar mb = owner.createMenubar("menubar");
    mb.setBackground(Color.WHITE);
    setJMenuBar(mb);

    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    
    contentPane.add(owner.createToolBar("toolBar"), BorderLayout.NORTH);

   // Tabbed panes for application panels
    tp = new JTabbedPane();
    tp.setBorder(new EmptyBorder(5,5,5,5));

   // Keep references to the actual panels so that we can
   // retrieve their settings without having to traverse the
   // entire component hierarchy
    JPanel helperPanel = new JPanel(new BorderLayout());
    transPanel = new TransferPanel(owner);
    helperPanel.add(transPanel, BorderLayout.NORTH);
    helperPanel.setBorder(new EmptyBorder(5,5,5,5));
    tp.add(owner.getResourceString(RK_TRANSFER_TAB_LABEL), helperPanel);

    helperPanel = new JPanel(new BorderLayout());
    JPanel p = new ConversionPanel(owner);
    csp = (ConversionSettingsProvider) p;
    helperPanel.add(p, BorderLayout.NORTH);
    helperPanel.setBorder(new EmptyBorder(5,5,5,5));
    tp.add(owner.getResourceString(RK_PROCESS_TAB_LABEL), helperPanel);

   // Add the publish panels
    buildPublishPanels(owner);

    JPanel logPanel = new JPanel(new BorderLayout());
    logPanel.setBorder(new EmptyBorder(5,5,5,5));

    JTextArea ta = new JTextArea();
    logStream.setTextComponent(ta);
    JScrollPane sp = new JScrollPane(ta);
    logPanel.add(sp, BorderLayout.CENTER);
    tp.add(owner.getResourceString(RK_LOG_TAB_LABEL), logPanel);

    contentPane.add(tp, BorderLayout.CENTER);

    p = new StatusPanel(owner);
    statusBar = (StatusPanel) p;
    p.setBorder(new EmptyBorder(2,3,2,3));
    contentPane.add(p, BorderLayout.SOUTH);

    setTitle("Photo Album Helper");
    setSize(600, 400);
    // The path resolves relative to this class's package.
    setIconImage(Toolkit.getDefaultToolkit().createImage(getClass().getResource("resources/photo.gif")));

  }


 /** Add tabs, 1 per publish set */
  public void buildPublishPanels(MenuApplication owner) {
   // Remove any existing publish tabs, keeping the transfer, process and log tabs
    int tabCount = tp.getTabCount();
    // The fixed tabs are transfer, process and log, and publish tabs sit between process and log.
    // Removing at TAB_PUBLISH repeatedly works because each removal shifts the next publish tab
    // down to that index. On the first call from buildFrameContent the log tab does not exist yet
    // and only two tabs are present, so nothing is removed.
    if (tabCount > 3) {
      int tabsToRemove = tabCount - 3;
      for (int i = 0; i < tabsToRemove; i++)
        tp.remove(TAB_PUBLISH);
    }

    // userNodeForPackage returns the package node, the same one PrefsDialog writes the publish
    // count to.
    Preferences prefs = Preferences.userNodeForPackage(PrefsDialog.class);

    // With nothing stored there is one publish set, and a stored 0 gives no publish tabs. The
    // count is read only here, so a change made in PrefsDialog shows up when this method runs
    // again.
    int publishCount = prefs.getInt(PrefsDialog.PREFS_PUBLISH_COUNT, 1);
    pubPanel = new PublishPanel[publishCount];

    for (int i = 0; i < publishCount; i++) {
      JPanel helperPanel = new JPanel(new BorderLayout());
      pubPanel[i] = new PublishPanel(owner, i);
      helperPanel.add(pubPanel[i], BorderLayout.NORTH);
      helperPanel.setBorder(new EmptyBorder(5,5,5,5));
      // Inserting at TAB_PUBLISH + i keeps publish tabs ahead of the log tab on a rebuild. The
      // title is set afterwards because this add takes no title.
      tp.add(helperPanel, TAB_PUBLISH + i);
      // Titles are 1-based, e.g. the first publish set gets the label followed by " 1".
      tp.setTitleAt(TAB_PUBLISH + i, owner.getResourceString(RK_PUBLISH_TAB_LABEL) + " " + (i+1));
    }
  }


 /**
  * Return the currently active tab
  */
  public int getActiveTab() {
    return tp.getSelectedIndex();
  }


 /**
  * Return the total number of tabs
  */
  public int getTabCount() {
    return tp.getTabCount();
  }

 /**
  * Set the currently active tab. Pass one of the TAB_xxx
  *  valid tab ids as the tabIndex.
  */
  public void setActiveTab(int tabIndex) {
    tp.setSelectedIndex(tabIndex);
  }


 /**
  * Retrieve the source root directory from the TransferPanel.
  */
  public String getSourceDirectory() {
    return transPanel.getSourceDirectory();
  }


 /**
  * Retrieve the destination root directory from the TransferPanel.
  */
  public String getDestinationDirectory() {
    return transPanel.getDestinationDirectory();
  }


 /**
  * Check to see if a backup should be performed.
  */
  public boolean getDoBackup() {
    return transPanel.getDoBackup();
  }

 /**
  * Retrieve the backup directory from the TransferPanel.
  */
  public String getBackupDirectory() {
    return transPanel.getBackupDirectory();
  }


 /**
  * Check to see if files should be renamed while copying.
  */
  public boolean getDoRename() {
    return transPanel.getDoRename();
  }


 /**
  * Check to see if a subdirectory should be created for the copied files.
  */
  public boolean getCreateSubdir() {
    return transPanel.getCreateSubdir();
  }


 /**
  * Check to see if source files should be deleted after copying.
  */
  public boolean getDeleteAfterCopy() {
    return transPanel.getDelete();
  }


 /**
  * Get settings for the specified publish set.
  * @param index 0-based index, must be in range of valid tab numbers
  */
  public PublishSettingsProvider getPublishSettingsProvider(int index) {
    // index is the publish set number, not the tab index (that tab is TAB_PUBLISH + index). It
    // must be below the publish count read at the last rebuild.
    return pubPanel[index];
  }


 /**
  * Process a closing event to decide if window should be closed.
  * The event is passed to the ExitAction to let it decide if we can close.
  */
  protected void processWindowEvent(WindowEvent e) {
    // The close is passed to super only after the exit action agrees and has run. Otherwise the
    // window stays open.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      ExitAction a = (ExitAction)(owner.getAction("exitApp"));
      if (a.canExit()) {
        a.actionPerformed(null);
        super.processWindowEvent(e);
      }
     }
   }

} // MainFrame
