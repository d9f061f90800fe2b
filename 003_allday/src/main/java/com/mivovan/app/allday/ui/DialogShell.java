package com.mivovan.app.allday.ui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A modal dialog with an OK and a Cancel button below the content, which subclasses put into the
 * CENTER of the content pane. Either button closes the dialog.
 */
public class DialogShell extends JDialog implements ActionListener {

  public DialogShell(Frame parent, String title) {
    super(parent, title, true);
    if (parent instanceof MainFrame) {
      mf = (MainFrame) parent;
    }
    initShell();
  }

  public DialogShell(Dialog parent, String title) {
    super(parent, title, true);
    initShell();
  }

  private void initShell() {
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    getContentPane().setLayout(new BorderLayout());

    okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
    okButton.addActionListener(this);
    cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
    cancelButton.addActionListener(this);

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    getRootPane().setDefaultButton(okButton);
  }

  /** Closes the dialog for any of its buttons */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == okButton || e.getSource() == cancelButton) {
      dispose();
    }
  }

  /** The MainFrame this dialog belongs to */
  protected MainFrame mf;

  protected JButton okButton;
  private JButton cancelButton;
}
