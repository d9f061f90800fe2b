package com.mivovan.app;

import com.mivovan.app.ui.DefaultAboutDialog;
import com.mivovan.app.ui.MainFrame;

import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.security.AccessController;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import sun.security.action.GetPropertyAction;

/**
 *	The Application class provides basic services for an application such as
 *	access to a resource bundle, actions, logging and help.
 *	<p>
 *	<strong>Resource Bundle Guidelines</strong><br/>
 *	Provide an action in the resource bundle for each public method in the 
 * 	subclass which will be added to a menubar or toolbar.
 *	<br/>
 *	For instance:
 *	<li/><tt>addressBookAction=action.AddressBook</tt>
 *	<li/><tt>addressBookActionLabel=Address Book...</tt>
 *	<li/><tt>addressBookActionTip=Display an address book where you can store address information.</tt>
 *
 */
public abstract class Application {

	/**	Create a new Application with the given OutputStream to write logging information to
	 * 	
	 *  @param out The OutputStream to write logging information
	 *  @param level The minimum logging level 
	 *  @param logFilePath The relative file path within user.home in which to place log files.
	 */
	public Application(OutputStream out, Level level, String logFilePath) {
		
		// Logging must be set up first, because initHelp reports failures through logStackTrace,
		// which needs the logger. initActions runs from this constructor, so a subclass override
		// runs before the subclass's own fields are initialized.
		setLogging(out, level, logFilePath);
		
		// JavaHelp
		initHelp(); 

		// Register the actions of this application
		initActions();
	}

	/**	Create a new Application which writes logging information to System.out
	 * 	
 	 *  @param level The minimum logging level 
	 *  @param logFilePath The relative file path within user.home in which to place log files.
	 */
	public Application(Level level, String logFilePath) {
		this(System.out, level, logFilePath);
	}

	/**	Create a new Application logging at level FINEST into the default log folder
	 */
	public Application() {
		// An empty path makes initLogger derive the log folder from the class name.
		this(Level.FINEST, "");
	}
	
	/**
	 *	Initialize the application logger
	 */
	protected void setLogging(OutputStream out, Level level, String logFilePath) {
		
		initLogger(out, level, logFilePath);

	}
	
	/**
	 *	Set the Application logger level
	 *
	 *  @param aLevel The minimum logging level 
	 */
	protected void setLogLevel(Level aLevel) {
		
		logger.setLevel(aLevel);
			
	}

	/**
	 *	Return the name of this application.
	 */
	protected String getAppName() {
		return APP_NAME;
	}


	/**
	 *	Create the Logger object of this application with a stream and a file handler.
	 */
	private void initLogger(OutputStream out, Level level, String logFilePath) {

		// The folder name keeps the leading dot from lastIndexOf. For example,
		// com.mivovan.app.DefaultApplication gives ".defaultapplication" + separator + "logs"
		// under user.home.
		if(logFilePath.length() < 1) {
			String cName = getClass().getName();
			logFilePath = new StringBuffer(cName.substring(cName.lastIndexOf('.')).toLowerCase()).append(File.separator).append("logs").toString();
		}

		// The logger is static and looked up by class name, so a second instance of the same class
		// gets the same Logger back. Removing its old handlers below keeps records from being
		// written twice.
		logger = Logger.getLogger(this.getClass().getName());
		Handler[] handlers = logger.getHandlers();

		// Without this, the root logger's handlers would print every record a second time.
		logger.setUseParentHandlers(false);

		logger.setLevel(level);
		logger.setFilter(null);

		for(int i = 0; i < handlers.length; i++) {
			logger.removeHandler(handlers[i]);
			// Frees the old log file and its lock. A stream handler is left open, since closing it
			// would close its stream, System.out for one.
			if(handlers[i] instanceof FileHandler) {
				handlers[i].close();
			}
		}

		try {
			// StreamHandler buffers its output, which is why log() flushes every handler after
			// each record.
			sh = new StreamHandler(out, new StreamLogFormatter());
			sh.setLevel(level);
			logger.addHandler(sh);

			String fName = new StringBuffer(System.getProperty("user.home")).append(File.separator).append(logFilePath).toString();
			File folder = new File(fName);
			if(!folder.exists()) {
				folder.mkdirs();
			}

			// The file rotates between two generations (%g = 0 or 1), each capped at 100000 bytes
			// and appended to across runs. %u distinguishes files when another process holds the
			// lock.
			fh = new FileHandler(new StringBuffer(fName).append(File.separator).append("log%g.%u.txt").toString(), 100000, 2, true);
			fh.setFormatter(new LogFormatter());
			logger.addHandler(fh);
		}
		catch(Exception ex) {
			// If the file handler fails, the stream handler added above stays attached. The
			// failure goes to stderr, not to the logger.
			ex.printStackTrace();
		}
	}

	/**
	 *	Utility method to log a message
	 */
	public static void log(String msg, Class source, Level level) {
		// Static, so an Application must have been constructed first; otherwise logger is null.
		LogRecord record = new LogRecord(level, msg);
		record.setSourceClassName(source.getName());
		logger.log(record);

		// Flushing after every record keeps buffered StreamHandler output from appearing late or
		// being lost at System.exit.
		Handler[] handlers = logger.getHandlers();
		for(int i = 0; i < handlers.length; i++) {
			handlers[i].flush();
		}
	}

	/**
	 *	Utility method to log the stack trace of an exception
	 */
	public static void logStackTrace(Exception ex, Class source) {
		StackTraceElement[] stackTrace = ex.getStackTrace();
		StringBuffer buf = new StringBuffer();

		String indent = "  ";

		String newLine = AccessController.doPrivileged(new GetPropertyAction("line.separator"));

		// The output is the exception text followed by one frame per line, each indented two
		// spaces.
		// toString already holds the class name and the localized message, if there is one.
		buf.append(ex.toString());

		for(int i = 0; i < stackTrace.length; i++) {
			buf.append(newLine);
			buf.append(indent);
			buf.append(stackTrace[i].toString());
		}

		log(buf.toString(), source, Level.SEVERE);
	}

	/**
	 *	Initialize the Action objects for this application
	 */
	protected void initActions() {

	}
	
	/**	All applications either can or can not exit.
	 *
	 *  @return True if the application can exit and false otherwise
	 */
	protected boolean canExit() {
		return true;
	}
	
	/**
	 *	Display an about dialog for this application.
	 */
	public void about() {
		// Nothing is shown when no MainFrame exists.
		MainFrame mf = DefaultApplication.findMainFrame();
		if(mf != null) {
			DefaultAboutDialog dlg = new DefaultAboutDialog(mf, getResourceString(RB_KEY_ABOUT_APP_DIALOG_TITLE));
			dlg.setLocationRelativeTo(mf);
			// Modal, so setVisible blocks until the dialog is closed.
			dlg.setModal(true);
			dlg.setVisible(true);
		}
	}

	/**
	 * 	Utility method to access the JavaHelp help broker
	 *
	 * 	@return The JavaHelp Broker which is used for all application help
	 */
	public static HelpBroker getHelpBroker() {
		// Returns null if the help set could not be loaded.
		return hb;
	}

	/**	Exit this application
	 */
	public void exitApplication() {
		
		if(canExit()) {
			// exitApplication only exits when canExit allows it; otherwise it only logs.
			Application.log(getResourceString(RB_KEY_LOG_APP_TERMINATED), getClass(), Level.INFO);
			System.exit(0);
		} else  {
			Application.log(getResourceString(RB_KEY_LOG_APP_CAN_NOT_EXIT), getClass(), Level.INFO);
		}
	}

	/**
	 * Initialize help
	 */
	private void initHelp() {

		// Initialize JavaHelp once from the help set next to the application class

		try {
			// hb is static, so only the first Application loads the help set, and later instances
			// share that broker. The path is resolved relative to the package of the concrete
			// class. Only HelpSetException is caught here.
			if(hb == null) {
				URL url = getClass().getResource("help/help.hs");
				hb = new HelpSet(null, url).createHelpBroker();
				hb.initPresentation();
			}
		}
		catch(HelpSetException ex) {
			logStackTrace(ex, getClass());
		}
	}

	/**	Accessor to the resource bundle of this application
	 */
	public ResourceBundle getBundle() {
		return resources;
	}

	/**
	 * Return a particular Action object which provides for example an ActionListener for hooking
	 * up to components to be notified of user events.
	 *
	 * @param key The command name of the action 
	 * @return The Action object registered under the given command name or null if no action can be found
	 */
	public Action getAction(String key) {
		// Returns null for a command that was never registered through addAction.
		return (Action)commands.get(key);
	}

	/**
	 *	Utility method to retrieve a value from the resource bundle stored.
	 *
	 * 	@param key The key to lookup in the resource bundle
	 *	@return The Resource value from the resource bundle or null if the key is missing
	 *
	 */
	public String getResourceString(String key) {
		String value = null;
		try {
			// A missing key yields null rather than an exception, so callers must check.
			value = resources.getString(key);
		}
		catch(MissingResourceException mre) {
		}

		return value;
	}

	/**
	 *	Adds an Action representing a UI command with the dictionary of commands.
	 *  The command name <tt>cmd</tt> is used as a key in the dictionary.
	 *  The following properties are applied to <tt>a</tt>:
	 *  <ul>
	 *  <li><tt>Name</tt> - the command name itself
	 *  <li><tt>SmallIcon</tt> - loaded from the image named by the
	 *                      command plus <tt>Image</tt>
	 *  <li><tt>ShortDescription</tt> - from the command plus <tt>Tip</tt>
	 *  </ul>
	 *
	 *  @param owner the owner of the Actions
	 *  @param cmd the command name
	 *  @param a the action to initialize
	 */
	public void addAction(Class owner, String cmd, Action a) {
		// NAME is the command key itself, not the Label text from the bundle.
		a.putValue(Action.NAME, cmd);

		Icon small = getIconForCommand(resources, owner, cmd);
		if(small != null) {
			a.putValue(Action.SMALL_ICON, small);
		}

		// For example, command "exitApp" reads the key "exitAppTip". Without that key, no tooltip
		// is set.
		String toolTip = getResourceString(new StringBuffer(cmd).append(toolTipSuffix).toString());
		if(toolTip != null) {
			a.putValue(Action.SHORT_DESCRIPTION, toolTip);
		}
		// Registering the same command again replaces the earlier action.
		commands.put(cmd, a);
	}

	/**
	 *	Method to retrieve an image (a generic ImageIcon in the form of an
	 *	Icon) using a resource bundle with keys that use the following convention :
	 *
	 *  <pre>
	 *      cmdImage=images/ImageName.image
	 *  </pre>
	 *  The following call will return an image ( if it exists and is valid ) at location
	 *  images/ImageName.image.<br/>
	 *  <br/>
	 *  <code>getIconForCommand(ResourceBundle rb, Class ownerClass, String "cmd");</code>
	 *
	 *  @param resources The ResourceBundle which provides text for menu commands
	 *  @param owner The class containing the image
	 *  @param cmd The command name whose key plus <tt>Image</tt> maps to a valid image resource
	 *  @return An Icon object that is an ImageIcon which contains the image at the location provided
	 *		by the key in the resource bundle
	 */
	public Icon getIconForCommand(ResourceBundle resources, Class owner, String cmd) {
		// For example, "exitApp" looks up the key "exitAppImage". The resources argument is not
		// used for that lookup.
		return getIconForName(owner, new StringBuffer(cmd).append(imageSuffix).toString());
	}

	/**
	 *	Method to retrieve an image (a generic ImageIcon in the form of an
	 *	Icon) using a resource bundle with keys that provide a logical name that maps
	 *	to the relative location of the image.
	 *	<pre>
	 *		imageName=images/ImageName.image
	 *	</pre>
	 *	The following call will return an image ( if it exists and is valid ) at location
	 *	images/ImageName.image.
	 *	<br/><br/>
	 *	<code>getIconForName(Class owner, String "imageName");</code>
	 *
	 *  @param owner The class containing the image
	 *  @param name The key in the resource bundle that maps to a valid image resource
	 *  @return An Icon object that is an ImageIcon which contains the image at the location provided
	 *		by the key in the resource bundle
	 */
	public Icon getIconForName(Class owner, String name) {
		Icon icon = null;
		URL url = getResource(owner, name);
		if(url != null) {
			icon = new ImageIcon(url);
		}
		return icon;
	}

	/**
	 *	Get an URL with the resource at the given key in the resource bundle
	 *
	 *  @param owner The class used to locate the resource
	 *  @param key The key mapping to a file location for the desired resource
	 *  @return An URL object pointing to the resource denoted by key or null if the key is missing
	 */
	public URL getResource(Class owner, String key) {
		String name = getResourceString(key);
		if(name != null) {
			// The bundle value is resolved relative to owner's package unless it starts with "/".
			return owner.getResource(name);
		}
		return null;
	}

	private Hashtable commands = new Hashtable();
	
	/**
	 * Field initializers run before the constructor body, so the bundle already exists when
	 * initActions and addAction run. The base name is the concrete class name, and a missing
	 * bundle aborts construction with MissingResourceException.
	 */
	protected ResourceBundle resources = ResourceBundle.getBundle(this.getClass().getName(), Locale.getDefault());

	/**
	 * Shared by all instances; each construction resets its handlers.
	 */
	protected static Logger logger;
	private static StreamHandler sh;
	private static FileHandler fh;
	private static HelpBroker hb;
	
	/** Standard constant used by classes to indicate a resource that could not be found */
	public static final String RESOURCE_NOT_FOUND = "resource not found";

	/** The default name of this application */
	private static final String APP_NAME = "Application";

	/** Various resource bundle keys **/
	public static final String RB_KEY_LOG_APP_STARTED = "logAppStarted";
	public static final String RB_KEY_LOG_APP_TERMINATED = "logAppTerminated";
	public static final String RB_KEY_LOG_APP_CAN_NOT_EXIT = "logAppCanNotExit";
	public static final String RB_KEY_ABOUT_APP_DIALOG_TITLE = "aboutDialogTitle";

	//
	//	Actions
	//	
	//	Each action provides a link between the menu or toolbar and the application. Actions represent 
	//	a pattern and name value pairs associated with resources in the resource bundle.
	//
	
   /** The variable resource key suffix for labels */
	public static final String labelSuffix = "Label";
	
	/** Actions follow the convention <action>Action*/
	public static final String actionSuffix = "Action";

	/** The variable resource key suffix for icons */
	public static final String imageSuffix = "Image";

	/** The variable resource key suffix for tips */ 
	public static final String toolTipSuffix = "Tip";

	/** The variable resource key suffix for selected icons */
	public static final String selectedIconSuffix = "SelectedIcon";

	// Some useful constants
	public static final String APP_HELP_NAME = "help";
	public static final String JAVA_HELP_EXT = ".hs";
	public static final String URL_SEPARATOR = "/";
}
