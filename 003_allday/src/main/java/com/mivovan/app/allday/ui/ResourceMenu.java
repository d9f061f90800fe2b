package com.mivovan.app.allday.ui;

import java.net.URL;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

/**
 * Keeps the actions by command name and builds the menubar and toolbar from a resource bundle:
 * the key lists menu keys, each menu key lists command names, "-" for a separator; texts come
 * from the key plus "Label".
 */
public class ResourceMenu {

  private Hashtable commands = new Hashtable();

  public void addAction(String cmd, Action action) {
    commands.put(cmd, action);
  }

  public Action getAction(String cmd) {
    return (Action) commands.get(cmd);
  }

  public JMenuBar createMenubar(ResourceBundle resources, String key) {
    JMenuBar mb = new JMenuBar();
    StringTokenizer menuKeys = new StringTokenizer(getResourceString(resources, key));
    while (menuKeys.hasMoreTokens()) {
      String menuKey = menuKeys.nextToken();
      JMenu menu = new JMenu(getResourceString(resources, menuKey + LABEL_SUFFIX));
      StringTokenizer cmds = new StringTokenizer(getResourceString(resources, menuKey));
      while (cmds.hasMoreTokens()) {
        String cmd = cmds.nextToken();
        if (cmd.equals("-")) {
          menu.addSeparator();
        } else {
          // the action's name is the command name, so the label is set after the action
          JMenuItem mi = new JMenuItem(getAction(cmd));
          mi.setText(getResourceString(resources, cmd + LABEL_SUFFIX));
          menu.add(mi);
        }
      }
      mb.add(menu);
    }
    return mb;
  }

  /** A button shows the command's icon, or its label where there is none */
  public JToolBar createToolBar(ResourceBundle resources, String key) {
    JToolBar tb = new JToolBar();
    StringTokenizer cmds = new StringTokenizer(getResourceString(resources, key));
    while (cmds.hasMoreTokens()) {
      String cmd = cmds.nextToken();
      if (cmd.equals("-")) {
        tb.addSeparator();
      } else {
        JButton b = tb.add(getAction(cmd));
        if (b.getIcon() == null) {
          b.setText(getResourceString(resources, cmd + LABEL_SUFFIX));
        }
      }
    }
    return tb;
  }

  /**
   * The image path under the key cmd plus "Image", resolved beside this class, or null when the
   * key is missing.
   */
  public Icon getIconForCommand(ResourceBundle resources, String cmd) {
    String path = getResourceString(resources, cmd + IMAGE_SUFFIX);
    URL url = path == null ? null : getClass().getResource(path);
    return url == null ? null : new ImageIcon(url);
  }

  /** The value of the key, or null when the key is missing */
  public String getResourceString(ResourceBundle resources, String key) {
    try {
      return resources.getString(key);
    } catch (MissingResourceException mre) {
      return null;
    }
  }

  public static final String LABEL_SUFFIX = "Label";
  public static final String IMAGE_SUFFIX = "Image";
}
