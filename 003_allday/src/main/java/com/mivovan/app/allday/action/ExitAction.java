package com.mivovan.app.allday.action;

import com.mivovan.app.allday.ui.MainFrame;

import java.awt.event.ActionEvent;

/**
 * The action used to exit AllDay
 */
public class ExitAction extends AbstractAction {

  /** Constructs a new action with the given name */
  public ExitAction(MainFrame owner, String name) {
    super(owner, name);
  }


  /** Performs the default action for this action: it exits AllDay */
  public void actionPerformed(ActionEvent e) {
    // Ends the JVM with status 0 and saves nothing. The main frame also calls this when the window
    // closes, passing a null event.
    System.exit(0);
  }
}
