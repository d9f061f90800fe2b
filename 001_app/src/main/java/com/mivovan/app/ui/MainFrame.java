package com.mivovan.app.ui;

import com.mivovan.app.DefaultApplication;
import com.mivovan.app.MenuApplication;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 *	The main window of a MenuApplication: its menubar and toolbar from the resource bundle.
 *	Closing the window asks the application to exit; it stays open when the application refuses.
 */
public class MainFrame extends JFrame {

	public MainFrame(final MenuApplication app, String title) {
		super(title);

		setJMenuBar(app.createMenubar("menubar"));
		getContentPane().add(app.createToolBar("toolBar"), BorderLayout.NORTH);
		setSize(500, 350);

		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				app.getAction(DefaultApplication.ACTION_EXIT_APP).actionPerformed(
						new ActionEvent(MainFrame.this, ActionEvent.ACTION_PERFORMED, DefaultApplication.ACTION_EXIT_APP));
			}
		});
	}
}
