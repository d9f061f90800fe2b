package com.mivovan.app;

import com.mivovan.app.action.AboutAppAction;
import com.mivovan.app.action.ExitAction;
import com.mivovan.app.action.HelpContentsAction;
import com.mivovan.app.ui.MainFrame;

import java.awt.Frame;
import java.io.OutputStream;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 *	The DefaultApplication class provides an Application with a single main frame and 
 *	access to common methods such as exiting or displaying an about dialog.
 *  <p>
 *	<strong>Actions Provided</strong><br/>
 *  <pre>
 *	Action Name			Action Class
 *	-----------			------------
 *	exitApp				com.mivovan.app.action.ExitAction
 *	aboutApp			com.mivovan.app.action.AboutAppAction
 *	showHelpContents	com.mivovan.app.action.HelpContentsAction
 *  </pre>
 *
 */
public class DefaultApplication extends MenuApplication {

	/** Default constructor for the application */
	public DefaultApplication() {
	
		initMainFrame(true);
	
		// Logged only after the main frame exists.
		Application.log(getResourceString(RB_KEY_LOG_APP_STARTED), getClass(), Level.INFO);
	}

	/** Create the application logging to System.out and show its UI */
	public DefaultApplication(Level level, String logFilePath) {
		this(System.out, level, logFilePath, true);
	}

	/** Create the application logging to System.out */
	public DefaultApplication(Level level, String logFilePath, boolean showUI) {
		this(System.out, level, logFilePath, showUI);
	}
	public DefaultApplication(OutputStream out, Level level, String logFilePath, boolean showUI) {
		super(out, level, logFilePath);
		
		initMainFrame(showUI);
	
		Application.log(getResourceString(RB_KEY_LOG_APP_STARTED), getClass(), Level.INFO);
	}

	/**
	 *	Initialize the Action objects for this application
	 */
	protected void initActions() {
		// Icons for these actions are resolved relative to the concrete subclass's package.
		Class c = getClass();

		addAction(c, ACTION_EXIT_APP, new ExitAction(this));

		addAction(c, ACTION_ABOUT_APP, new AboutAppAction(this));

		// The help broker is read when this action is built; Application's constructor runs
		// initHelp before initActions, so the broker is already loaded if loading succeeded.
		addAction(c, ACTION_SHOW_HELP_CONTENTS, new HelpContentsAction());
	}
	
	/**
	 *	Initialize the MainFrame for this application
	 *
	 *	@param showUI True to show the UI on initialization and false if the UI should not be shown upon creation.
	 */
	protected void initMainFrame(boolean showUI) {
		MainFrame mf = new MainFrame(this, getAppName());
		
		if(showUI) {
			// Centering on screen happens only when the frame is shown.
			mf.setLocationRelativeTo(null);
		}
		// The frame is created even when hidden, so findMainFrame can still find it.
		mf.setVisible(showUI);
	}
	
	/**
	 * 	Utility method which returns the first MainFrame instance found from the frames
	 * 	managed by this VM.
	 *
	 *	@return The first MainFrame managed by this VM
	 */
	public static MainFrame findMainFrame() {
		MainFrame mf = null;
		Frame[] frames = JFrame.getFrames();
		
		// Stops at the first MainFrame; returns null if none exists.
		for(int i = 0; i < frames.length && mf == null; i++) {
			if(frames[i] instanceof MainFrame) {
				mf = (MainFrame)frames[i];
			}
		}
		
		return mf;
	}
	
 	public static void main(String[] args) {
	
		try {
			// Set before any Swing component is created so the frame uses it; on failure, the
			// default look and feel stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		
		new DefaultApplication();
	}

	public static final String ACTION_EXIT_APP = "exitApp";
	public static final String ACTION_ABOUT_APP = "aboutApp";
	public static final String ACTION_SHOW_HELP_CONTENTS = "showHelpContents";
}
