package com.mivovan.app.allday.action;

import com.mivovan.app.allday.ui.MainFrame;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * The platform for all of AllDay's actions with in utility methods
 * to retrieve properties like icons and tooltips.<br>
 * Subclasses of this class need not call super() as is won't do anything.
 */
public class AbstractAction extends javax.swing.AbstractAction {

  protected MainFrame owner;

  /** Constructs a new action with the given name */
  public AbstractAction(MainFrame owner, String name) {
    super(name);
    this.owner = owner;
    // owner must be assigned before this call, because getActionProperties reads the icon and
    // tooltip through owner. It runs during construction, so an override in a subclass would see
    // that subclass's own fields still unset.
    getActionProperties(this, name);
  }


  /**
   * Performs the default action for this action.
   * Overwrite in subclass.<br>
   * In this version, this method does nothing.
   */
  public void actionPerformed(ActionEvent e) {
  }


  /** Updates state of the enabled/disabled property */
  public void update() {
  }


  /** Retrieves properties out of the resource bundle */
  public void getProperties() {
  }


  /**
   * Returns action properties such as the icon or a tooltip
   * for the toolbar button to which this action is bound.
   *
   * @param action   the action to be checked for its properties
   * @param cmd      the action's command name for which to retrieve its properties
   */
  public void getActionProperties(Action action, String cmd) {
     Icon icon = owner.getResourceMenu().getIconForCommand(owner.getResourceBundle(), cmd);
     if (icon != null) {
         action.putValue(Action.SMALL_ICON, icon);
     }
     String toolTip = owner.getResourceMenu().getResourceString(owner.getResourceBundle(), cmd + "Tip");
     if (toolTip != null) {
         action.putValue(Action.SHORT_DESCRIPTION, toolTip);
     }
  }
}
