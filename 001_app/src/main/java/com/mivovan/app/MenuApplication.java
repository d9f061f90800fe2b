package com.mivovan.app;

import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

/**
 *	An Application which builds its menubar and toolbar from its resource bundle.
 *	<p>
 *	The value of the menubar key lists menu keys separated by blanks. The value of a menu key
 *	lists command names, <tt>-</tt> for a separator. Texts come from the key plus <tt>Label</tt>,
 *	and each item's action is the one registered under the command name.
 *	<br/>
 *	For instance:
 *	<li/><tt>menubar=file help</tt>
 *	<li/><tt>file=exitApp</tt>
 *	<li/><tt>fileLabel=File</tt>
 *	<li/><tt>exitAppLabel=Exit</tt>
 */
public abstract class MenuApplication extends Application {

	public MenuApplication() {
		super();
	}

	public MenuApplication(Level level, String logFilePath) {
		super(level, logFilePath);
	}

	public MenuApplication(OutputStream out, Level level, String logFilePath) {
		super(out, level, logFilePath);
	}

	/**
	 *	Create the menubar listed under the given key in the resource bundle.
	 */
	public JMenuBar createMenubar(String key) {
		JMenuBar mb = new JMenuBar();
		StringTokenizer menuKeys = new StringTokenizer(getResourceString(key));
		while(menuKeys.hasMoreTokens()) {
			String menuKey = menuKeys.nextToken();
			JMenu menu = new JMenu(getResourceString(menuKey + labelSuffix));
			StringTokenizer cmds = new StringTokenizer(getResourceString(menuKey));
			while(cmds.hasMoreTokens()) {
				String cmd = cmds.nextToken();
				if(cmd.equals("-")) {
					menu.addSeparator();
				} else {
					// addAction puts the command name into the action's NAME, so the label is set
					// after the action.
					JMenuItem mi = new JMenuItem(getAction(cmd));
					mi.setText(getResourceString(cmd + labelSuffix));
					menu.add(mi);
				}
			}
			mb.add(menu);
		}
		return mb;
	}

	/**
	 *	Create the toolbar listed under the given key in the resource bundle. A button shows the
	 *	command's icon, or its label where there is none.
	 */
	public JToolBar createToolBar(String key) {
		JToolBar tb = new JToolBar();
		StringTokenizer cmds = new StringTokenizer(getResourceString(key));
		while(cmds.hasMoreTokens()) {
			String cmd = cmds.nextToken();
			if(cmd.equals("-")) {
				tb.addSeparator();
			} else {
				JButton b = tb.add(getAction(cmd));
				if(b.getIcon() == null) {
					b.setText(getResourceString(cmd + labelSuffix));
				}
			}
		}
		return tb;
	}
}
