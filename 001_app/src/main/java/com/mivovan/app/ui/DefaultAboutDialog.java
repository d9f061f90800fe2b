/*
 * Builds a modeless dialog over the given frame that shows the frame's title in 18-point bold,
 * padded by an empty border, above an OK button. The button and the window's close box both
 * dispose the dialog, and pack() sizes the dialog to that content.
 */
package com.mivovan.app.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 *	About dialog showing the application's name, the title of its main frame.
 */
public class DefaultAboutDialog extends JDialog implements ActionListener {

	public DefaultAboutDialog(Frame owner, String title) {
		super(owner, title);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JLabel lb = new JLabel(owner.getTitle(), SwingConstants.CENTER);
		lb.setFont(lb.getFont().deriveFont(Font.BOLD, 18f));
		lb.setBorder(new EmptyBorder(20, 40, 20, 40));
		getContentPane().add(lb, BorderLayout.CENTER);

		// The button text comes from the look and feel's option-pane OK string, so it matches the
		// wording of standard dialogs.
		closeBtn = new JButton(UIManager.getString("OptionPane.okButtonText"));
		closeBtn.addActionListener(this);
		JPanel btnPanel = new JPanel();
		btnPanel.add(closeBtn);
		getContentPane().add(btnPanel, BorderLayout.SOUTH);
		pack();
	}

	public void actionPerformed(ActionEvent e) {
		dispose();
	}

	private JButton closeBtn;
}
