/*
 * Entry point for the photo album tool. main sets the system look and feel, picks a log level from
 * the arguments and constructs the application, and the constructor builds, centers and shows the
 * main window. The class registers six named Swing actions under string keys in initActions. The
 * action classes later fetch each other back from the owner by those keys to wire up listeners.
 * The many LOG_ constants are resource keys that callers resolve with getResourceString before
 * logging. addToLogging lets a UI component receive log records by attaching one more handler to
 * the shared logger.
 */
package com.mivovan.app.albumhelper;

import com.mivovan.app.Application;
import com.mivovan.app.MenuApplication;
import com.mivovan.app.albumhelper.action.AboutAction;
import com.mivovan.app.albumhelper.action.ExitAction;
import com.mivovan.app.albumhelper.action.HelpContentsAction;
import com.mivovan.app.albumhelper.action.PrefsAction;
import com.mivovan.app.albumhelper.action.StartAction;
import com.mivovan.app.albumhelper.action.StopAction;
import com.mivovan.app.albumhelper.ui.MainFrame;
import com.mivovan.app.albumhelper.ui.TextComponentLogFormatter;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.StreamHandler;

import javax.swing.UIManager;

public class AlbumHelper extends MenuApplication {
	/**
	 * Each ACTION_ value is the name under which initActions registers an action and under which
	 * other classes fetch it again with getAction.
	 */
	public static final String ACTION_SHOW_HELP_CONTENTS = "showHelpContents";
	public static final String APP_NAME = "Photo Album Helper";
	public static final String RK_XML_LIB_NOT_PRESENT_MSG = "xmlLibNotAvailMsg";
	public static final String RK_XML_LIB_NOT_PRESENT_TITLE = "xmlLibNotAvailTitle";

	public static final String ACTION_START_CONVERSION = "startConversion";
	public static final String ACTION_STOP_CONVERSION = "stopConversion";
	public static final String ACTION_EDIT_PREFS = "editPrefs";

	/**
	 * LOG_ values are resource names, not messages; callers pass them through getResourceString
	 * and log the text that comes back.
	 */
	public static final String LOG_APP_STARTED = "logAppStarted";
	public static final String LOG_APP_TERMINATED = "logAppTerminated";

	public static final String ACTION_EXIT_APP = "exitApp";
	public static final String ACTION_ABOUT_APP = "aboutApp";

	public static final String LOG_CONVERSION_INITIATED = "logConversionInitiated";
	public static final String LOG_CONVERSION_STARTED = "logConversionStarted";
	public static final String LOG_CONVERSION_STOPPED = "logConversionStopped";
	public static final String LOG_CONVERSION_ENDED = "logConversionEnded";
	public static final String LOG_CONVERTING_FROM = "logConvertingFrom";
	public static final String LOG_CONVERTING_TO = "logConvertingTo";
	public static final String LOG_TRANSFER_STARTED = "logTransferStarted";
	public static final String LOG_TRANSFER_ENDED = "logTransferEnded";
	public static final String LOG_TRANSFER_STOPPED = "logTransferStopped";
	public static final String LOG_FILES_TO_COPY = "logFilesToCopy";
	public static final String LOG_BYTES_TO_COPY = "logBytesToCopy";
	public static final String LOG_COPYING_FILE = "logCopyingFile";
	public static final String LOG_FILE_COPIED = "logFileCopied";
	public static final String LOG_DIR_CREATED = "logDirCreated";
	public static final String LOG_FILE_DELETED = "logFileDeleted";
	public static final String LOG_FROM_DIRECTORY = "logFromDirectory";
	public static final String LOG_TO_DIRECTORY = "logToDirectory";
	public static final String LOG_CONVERTING_FILE = "logConvertingFile";
	public static final String LOG_PUBLISHING_STOPPED = "logPublishingStopped";
	public static final String LOG_PUBLISHING_STARTED = "logPublishingStarted";
	public static final String LOG_PUBLISHING_ENDED = "logPublishingEnded";
	public static final String LOG_PUBLISHING_INITIALIZING = "logPublishingInitializing";
	public static final String LOG_PUBLISHING_READY = "logPublishingReady";
	public static final String LOG_PUBLISHING_DETERMINING_FILES = "logPublishingDeterminingFiles";
	public static final String LOG_PUBLISHING_FILES_DETERMINED = "logPublishingFilesDetermined";
	public static final String LOG_PUBLISHING_EST_CONN = "logPublishingEstConn";
	public static final String LOG_PUBLISHING_TOTAL_BYTES = "logPublishingTotalBytes";
	public static final String LOG_PUBLISHING_CONN_ESTD = "logPublishingConnEstd";
	public static final String LOG_PUBLISHING_UP_FILES = "logPublishingUpFiles";
	public static final String LOG_PUBLISHING_CREATE_DIR = "logPublishingCreateDir";
	public static final String LOG_PUBLISHING_OPEN_DIR = "logPublishingOpenDir";
	public static final String LOG_PUBLISHING_RETURN_DIR = "logPublishingReturnDir";
	public static final String LOG_PUBLISHING_UP_FILE = "logPublishingUpFile";
	public static final String LOG_PUBLISHING_FILE_UPLD = "logPublishingFileUpld";
	public static final String LOG_PUBLISHING_FILES_UPLD = "logPublishingFilesUpld";
	public static final String LOG_PUBLISHING_CLOSING_CONN = "logPublishingClosingConn";
	public static final String LOG_PUBLISHING_CONN_CLOSED = "logPublishingConnClosed";
	public static final String LOG_PUBLISHING_UPDATING_TOC = "logPublishingUpdatingToc";
	public static final String LOG_PUBLISHING_TOC_UPDATED = "logPublishingTocUpdated";
	public static final String LOG_PUBLISHING_TOC_NOT_USED = "logPublishingTocNotUsed";

	/**
	 * Written only through setXmlLibAvailable.
	 */
	private static boolean HAS_XML_LIB = false;


	/**
	 * Uses FINEST, the most detailed level, whereas main starts at INFO unless -nolog is given.
	 */
	public AlbumHelper() {
		this(Level.FINEST);
	}

	/**
	 * Building an instance opens the main window, because the frame is created and shown here. The
	 * start message is logged only after the main frame has added the Log tab to the logging, so
	 * that the tab shows it too.
	 */
	public AlbumHelper(Level logLevel) {
		super(logLevel, "");

		MainFrame mf = new MainFrame(this);
		Application.log(getResourceString(LOG_APP_STARTED), this.getClass(), Level.INFO);
		// check screen resolution and adjust main frame size if necessary
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = mf.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		mf.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		// Made visible only after it has been positioned, so it first appears at the centered
		// location.
		mf.setVisible(true);
	}

	public static void main(String[] args) {
		try {
			// A failure here is printed and ignored, and startup continues with Swing's default
			// look and feel.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		Level logLevel = Level.INFO;

		// Any argument equal to -nolog, ignoring case, turns logging off, and every other argument
		// is ignored. For example, {"x", "-NoLog"} gives Level.OFF.
		if (args.length > 0) {
			for (int i = 0; i < args.length; i++) {
				if (args[i].equalsIgnoreCase("-nolog")) {
					logLevel = Level.OFF;
				}
			}
		}

		// The instance is not stored; the visible window and the Swing event thread keep the
		// program running after main returns.
		new AlbumHelper(logLevel);
	}

	/**
	 * Only checks whether the jar exists at a path relative to the current working directory, so
	 * the result depends on where the program is launched from.
	 */
	public static boolean xmlLibAvailable() {
		File libFile = new File("lib/xmlib.jar");
		return libFile.exists();
	}

	public static void setXmlLibAvailable(boolean b) {
		HAS_XML_LIB = b;
	}

	/**
	 * Each call adds another handler, so passing the same stream twice writes every record twice.
	 * A record must pass both this handler's level and the logger's own level.
	 */
	public void addToLogging(OutputStream stream, Level logLevel) {
		StreamHandler sh = new StreamHandler(stream, new TextComponentLogFormatter());
		sh.setLevel(logLevel);
		logger.addHandler(sh);
	}

	/**
	 * Every action except help receives this application as owner, so it can resolve resource
	 * strings and look up the other actions by key.
	 */
	protected void initActions() {
		Class c = this.getClass();
		addAction(c, ACTION_EXIT_APP, new ExitAction(this));
		addAction(c, ACTION_START_CONVERSION, new StartAction(this));
		addAction(c, ACTION_STOP_CONVERSION, new StopAction(this));
		addAction(c, ACTION_EDIT_PREFS, new PrefsAction(this));
		addAction(c, ACTION_ABOUT_APP, new AboutAction(this));
		addAction(c, ACTION_SHOW_HELP_CONTENTS, new HelpContentsAction());
	}

	protected String getAppName() {
		return APP_NAME;
	}

}
