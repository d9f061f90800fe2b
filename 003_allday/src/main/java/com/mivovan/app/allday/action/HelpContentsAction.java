package com.mivovan.app.allday.action;

import com.mivovan.app.allday.ui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.help.CSH;

/**
 * Action for displaying the help contents
 */
public class HelpContentsAction extends AbstractAction {

  public static final String WELCOME_HELP_ID = "item1";

  private ActionListener helpListener;


  public HelpContentsAction(MainFrame owner, String name) {
    super(owner, name);
    // The help broker is fetched while actions are built in initActions. The listener opens help
    // for the source of each event it receives.
    helpListener = new CSH.DisplayHelpFromSource(owner.getHelpBroker());
  }


  /** Performs the default action: invoke the JavaHelp viewer */
  public void actionPerformed(ActionEvent e) {
    helpListener.actionPerformed(e);
  }
}
