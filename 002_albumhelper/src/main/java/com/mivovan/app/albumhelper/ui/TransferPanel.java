/*
 * Builds a Swing form for choosing a source folder, a destination folder and an optional backup
 * folder, with options for subfolder creation, renaming and deletion, and start and stop buttons
 * bound to actions fetched from the owning application by name. Each text field and checkbox
 * starts from a value stored in the user Preferences node for this class's package. The listener
 * methods write each edit back under the same keys as it happens, so the form reopens as it was
 * left. Other code reads the current choices through the getters, which return live widget state.
 * The backup checkbox also enables or disables the backup path field and its browse button.
 */
package com.mivovan.app.albumhelper.ui;

import com.mivovan.app.Application;
import com.mivovan.lib.ui.util.GridBagHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TransferPanel extends AbstractPanel implements ActionListener, CaretListener, ChangeListener {
		
	private JTextField srcDir;
	private JTextField destDir;
	
	private JButton brwsSrc;
	private JButton brwsDest;
	
	private JCheckBox createSubDir;
	private JCheckBox changeName;
	
	private JCheckBox backupTo;
	private JTextField backupDest;
	private JButton	brwsBak;
	
	private JCheckBox delete;
	
	
	private JButton startBtn;
	private JButton stopBtn;
	
	/**
	 * Keys under which the form state is kept in the Preferences node. buildUI reads them and the
	 * listeners write them, so renaming a key leaves any value stored under the old key unread.
	 */
	private static final String PREFS_TRANS_SRC_DIR = "transsrcdir";
	private static final String PREFS_TRANS_DEST_DIR = "transdestdir";
	private static final String PREFS_TRANS_BAK_DIR = "transbakdir";
	private static final String PREFS_WANTS_BAK = "wantsbak";
	private static final String PREFS_CREATE_SUBDIR = "createsubdir";
	private static final String PREFS_CHANGE_NAME = "changename";
	private static final String PREFS_DEL_AFTER_CAPT = "delafercapt";
	
	/**
	 * Keys passed to the owner's getResourceString to fetch the label and button texts.
	 */
	private static final String RK_READ_FROM_LABEL = "readFromLabel";
	private static final String RK_STORE_AT_LABEL = "storeAtLabel";
	private static final String RK_CREATE_SUBDIR_LABEL = "createSubdirLabel";
	private static final String RK_CHG_NAME_LABEL = "chgNameLabel";
	private static final String RK_BACKUP_TO_LABEL = "backupToLabel";
	private static final String RK_DELETE_LABEL = "deleteLabel";
	private static final String RK_NO_CHECK_LABEL = "noCheckLabel";
	private static final String RK_TRANSFER_BTN_LABEL = "transferBtnLabel";
	private static final String RK_STOP_TRANSFER_BTN_LABEL = "stopTransferBtnLabel";
	
	
	public TransferPanel(Application owner) {
		super(owner);
		buildUI(owner);
	}
	
	private void buildUI(Application owner) {
		GridBagLayout g = new GridBagLayout();
		GridBagConstraints	c = new GridBagConstraints();
		GridBagHelper gbh = new GridBagHelper();
		
		// This is the same node that caretUpdate and stateChanged obtain, so what they store is
		// what is read here on the next build.
		Preferences prefs = Preferences.userNodeForPackage(this.getClass());
		
		JLabel lb = new JLabel(owner.getResourceString(RK_READ_FROM_LABEL));
		gbh.addGridBagComponent(this, lb, g, c, 0, 0, GridBagConstraints.EAST);
		
		
		// The second argument is the default, so the field starts empty when nothing has been
		// stored yet.
		srcDir = new JTextField(prefs.get(PREFS_TRANS_SRC_DIR, ""));
		srcDir.addCaretListener(this);
		gbh.addGridBagComponent(this, srcDir, g, c, 1, 0, GridBagConstraints.WEST, 1, 1, GridBagConstraints.HORIZONTAL, 1.0, 1.0);
		
		
		brwsSrc = initBrwsButton();
		brwsSrc.addActionListener(this);
		gbh.addGridBagComponent(this, brwsSrc, g, c, 2, 0, GridBagConstraints.WEST);
		
		lb = new JLabel(owner.getResourceString(RK_STORE_AT_LABEL));
		gbh.addGridBagComponent(this, lb, g, c, 0, 1, GridBagConstraints.EAST);
		
		
		destDir = new JTextField(prefs.get(PREFS_TRANS_DEST_DIR, ""));
		destDir.addCaretListener(this);
		gbh.addGridBagComponent(this, destDir, g, c, 1, 1, GridBagConstraints.WEST, 1, 1, GridBagConstraints.HORIZONTAL, 1.0, 1.0);
		
		brwsDest = initBrwsButton();
		brwsDest.addActionListener(this);
		gbh.addGridBagComponent(this, brwsDest, g, c, 2, 1, GridBagConstraints.WEST);
		
		
		
		createSubDir = new JCheckBox(owner.getResourceString(RK_CREATE_SUBDIR_LABEL));
		// The stored state is applied before the listener is attached, so restoring it writes
		// nothing back to the preferences.
		createSubDir.setSelected(prefs.getBoolean(PREFS_CREATE_SUBDIR, false));
		createSubDir.addChangeListener(this);
		gbh.addGridBagComponent(this, createSubDir, g, c, 1, 3, GridBagConstraints.WEST);
		
		
		changeName = new JCheckBox(owner.getResourceString(RK_CHG_NAME_LABEL));
		changeName.setSelected(prefs.getBoolean(PREFS_CHANGE_NAME, false));
		changeName.addChangeListener(this);
		gbh.addGridBagComponent(this, changeName, g, c, 1, 4, GridBagConstraints.WEST);
		
		
		backupDest = new JTextField(prefs.get(PREFS_TRANS_BAK_DIR, ""));
		backupDest.addCaretListener(this);
		gbh.addGridBagComponent(this, backupDest, g, c, 1, 5, GridBagConstraints.WEST, 1, 1, GridBagConstraints.HORIZONTAL, 1.0, 1.0);
		
		
		brwsBak = initBrwsButton();
		brwsBak.addActionListener(this);
		gbh.addGridBagComponent(this, brwsBak, g, c, 2, 5, GridBagConstraints.WEST);
		
		// The backup field and browse button are created above this checkbox, so the handler can
		// already reach them when it runs.
		backupTo = new JCheckBox(owner.getResourceString(RK_BACKUP_TO_LABEL));
		backupTo.addChangeListener(this);
		// The listener is attached before this call. When the stored value is true, the checkbox
		// changes state and stateChanged runs, which rewrites the preference and enables the field
		// and button.
		backupTo.setSelected(prefs.getBoolean(PREFS_WANTS_BAK, true));
		
		gbh.addGridBagComponent(this, backupTo, g, c, 0, 5, GridBagConstraints.EAST);
		
		// backup path and its browse button follow the checkbox state
		backupDest.setEnabled(backupTo.isSelected());
		// When the stored value is false, the checkbox keeps its default state and no event fires.
		// These two calls are then what disable the backup field and its button.
		brwsBak.setEnabled(backupTo.isSelected());
		
		
		delete = new JCheckBox(owner.getResourceString(RK_DELETE_LABEL));
		delete.setSelected(prefs.getBoolean(PREFS_DEL_AFTER_CAPT, false));
		delete.addChangeListener(this);
		
		gbh.addGridBagComponent(this, delete, g, c, 1, 6, GridBagConstraints.WEST);
		
		JPanel buttonPanel = new JPanel();

		startBtn = new JButton();
		// setAction copies the action's properties, its text included, onto the button. The
		// resource label below must therefore be set after it, or the action's name would show
		// instead.
		startBtn.setAction(owner.getAction("startConversion")); 
		startBtn.setText(owner.getResourceString(RK_TRANSFER_BTN_LABEL));
		buttonPanel.add(startBtn);
		
		stopBtn  = new JButton();
		stopBtn.setAction(owner.getAction("stopConversion"));
		stopBtn.setText(owner.getResourceString(RK_STOP_TRANSFER_BTN_LABEL));
		buttonPanel.add(stopBtn);
		
		
		gbh.addGridBagComponent(this, buttonPanel, g, c, 1, 7, GridBagConstraints.CENTER);

		
		setLayout(g);
	}
	
	
	/**
	 * These getters return the text as typed or the box as ticked, with no check that a path
	 * exists. A path is empty if the user cleared its field.
	 */
	public String getSourceDirectory() {
		return srcDir.getText();
	}
	
	public String getDestinationDirectory() {
		return destDir.getText();
	}
	
	public boolean getDoBackup() {
		return backupTo.isSelected();
	}
	
	public String getBackupDirectory() {
		return backupDest.getText();
	}
	
	public boolean getDoRename() {
		return changeName.isSelected();
	}
	
	public boolean getCreateSubdir() {
		return createSubDir.isSelected();
	}
	public boolean getDelete() {
		return delete.isSelected();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Each browse button hands its own path field to getDirectory. Events from any other
		// source are ignored.
		Object src = e.getSource();
		if (src.equals(brwsSrc)) {
			getDirectory(srcDir);
		}
		else if (src.equals(brwsDest)) {
			getDirectory(destDir);
		}
		else if (src.equals(brwsBak)) {
			getDirectory(backupDest);
		}

	}
	
	@Override
	public void caretUpdate(CaretEvent e) {
		// Caret events fire on every caret move, typing included, so the stored path follows each
		// keystroke. A move without an edit just rewrites the same text.
		Preferences prefs = Preferences.userNodeForPackage(this.getClass());
		Object src = e.getSource();
		if (src.equals(srcDir)) {
			prefs.put(PREFS_TRANS_SRC_DIR, srcDir.getText());
		}
		else if (src.equals(destDir)) {
			prefs.put(PREFS_TRANS_DEST_DIR, destDir.getText());
		}
		else if (src.equals(backupDest)) {
			prefs.put(PREFS_TRANS_BAK_DIR, backupDest.getText());
		}
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Checkbox change events also fire for rollover and press, not only for selection. Those
		// just rewrite the same boolean. Only the backup checkbox touches other widgets.
		Object src = e.getSource();
		Preferences prefs = Preferences.userNodeForPackage(this.getClass());
		
		if (src.equals(backupTo)) {
			prefs.putBoolean(PREFS_WANTS_BAK, backupTo.isSelected());
			backupDest.setEnabled(backupTo.isSelected());
			brwsBak.setEnabled(backupTo.isSelected());
		}
		else if (src.equals(changeName)) {
			prefs.putBoolean(PREFS_CHANGE_NAME, changeName.isSelected());
		}
		else if (src.equals(createSubDir)) {
			prefs.putBoolean(PREFS_CREATE_SUBDIR, createSubDir.isSelected());
		}
		else if (src.equals(delete)) {
			prefs.putBoolean(PREFS_DEL_AFTER_CAPT, delete.isSelected());
		}
	}
}
