/*
 * Builds a titled grid of six number spinners and two checkboxes that set width, height and
 * quality for thumbnails and for full images, and saves each change to the user Preferences node
 * of this package. Rows 1 and 2 hold the thumbnail and image spinners, columns 1 to 3 hold width,
 * height and quality, and column 4 holds the create checkboxes. The constructor loads stored
 * values into the controls, and stateChanged writes them back one key at a time as the user edits.
 * Toggling a checkbox enables or disables the three spinners of its row, and callers read the
 * current values through getValue and the two create accessors.
 */
package com.mivovan.app.albumhelper.ui;

import com.mivovan.app.Application;
import com.mivovan.app.albumhelper.kernel.ConversionSettingsProvider;
import com.mivovan.lib.ui.util.GridBagHelper;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Provides UI for image creation settings.
*  The Preferences node for this class stores the current values
*  of the width/height/quality values for each thumbnail and image type.
*/

public class ImageSettingsPanel extends JPanel implements ChangeListener {
	//-----------------------------------------------------
	// Constructor
	//-----------------------------------------------------
	public ImageSettingsPanel(Application owner) {
		super();
		initComponent(owner);
	}
	
	//-----------------------------------------------------
	// Create UI
	//-----------------------------------------------------
	private void initComponent(Application owner) {
		GridBagLayout g = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		GridBagHelper gbh = new GridBagHelper();
		
		setLayout(g);
		// The layout code indexes resourceKeys by the RB_KEY constants, so the order of that array
		// and the numbers of those constants have to change together.
		setBorder(new TitledBorder(owner.getResourceString(resourceKeys[RB_KEY_IMAGE_SETTINGS_LABEL])));
		
		JLabel lb;
		
		//--------------------------------------------------------
		// Top row
		//--------------------------------------------------------
		for (int i = RB_KEY_WIDTH_LABEL; i <= RB_KEY_QUALITY_LABEL; i++)  {
			lb = new JLabel(owner.getResourceString(resourceKeys[i]));
			// Subtracting 1 puts width (key 2) in column 1, height in column 2 and quality in
			// column 3, above the spinners that initSettingsRow places in the same columns.
			gbh.addGridBagComponent(this, lb, g, c, i - 1, 0, GridBagConstraints.CENTER);
		}
		
		//--------------------------------------------------------
		// Columns
		//--------------------------------------------------------
		for (int i = RB_KEY_THUMBNAIL_LABEL; i <= RB_KEY_IMAGE_LABEL; i++) {
			lb = new JLabel(owner.getResourceString(resourceKeys[i]));
			// Adding 1 puts the thumbnail label (key 0) on row 1 and the image label (key 1) on
			// row 2, to the left of spinner rows 1 and 2.
			gbh.addGridBagComponent(this, lb, g, c, 0, i + 1, GridBagConstraints.EAST);
		}
		
		//--------------------------------------------------------
		// Settings
		//--------------------------------------------------------
		for (int i = 1; i < 3; i++)
			initSettingsRow(g, c, gbh, i);
		
		//--------------------------------------------------------
		// Create thumbs/images checkboxes
		//--------------------------------------------------------
		lb = new JLabel(owner.getResourceString(resourceKeys[RB_KEY_CREATE_LABEL]));
		// Column 4, row 0 heads the checkbox column; the checkboxes go below it on rows 1 and 2,
		// level with the spinner rows they control.
		gbh.addGridBagComponent(this, lb, g, c, 4, 0, GridBagConstraints.CENTER);
		
		// The package node is shared with other classes in this package that call
		// userNodeForPackage, such as PrefsDialog and MainFrame, so the key names here must stay
		// distinct from theirs.
		Preferences prefs = Preferences.userNodeForPackage(getClass());
		
		createThumbs = new JCheckBox();
		createThumbs.addChangeListener(this);
		// A missing key starts the box checked. The listener is already attached, so when
		// setSelected changes the state it fires stateChanged, which stores the value and calls
		// updateSettingsState while createImages is still null.
		createThumbs.setSelected(prefs.getBoolean(prefNames[PREF_KEY_THUMBS], true));
		gbh.addGridBagComponent(this, createThumbs, g, c, 4, 1, GridBagConstraints.CENTER);
		
		createImages = new JCheckBox();
		createImages.addChangeListener(this);
		createImages.setSelected(prefs.getBoolean(prefNames[PREF_KEY_IMAGES], true));
		gbh.addGridBagComponent(this, createImages, g, c, 4, 2, GridBagConstraints.CENTER);
		
		// Runs again once both checkboxes exist, so all six spinners get the enabled state of
		// their row even if an earlier listener call stopped part way.
		updateSettingsState();
	}
	
	
	//-----------------------------------------------------
	// Accessors
	//-----------------------------------------------------
	public boolean createThumbnails() {
		return createThumbs.isSelected();
	}
	
	public boolean createImages() {
		return createImages.isSelected();
	}
	
	//-----------------------------------------------------
	// Get the values for the specified value type
	//-----------------------------------------------------
	public int getValue(int index) {
		// Index i is the spinner saved under prefNames[i], so 3 reads the spinner stored as
		// imageWidth. Any index outside 0 to 5 yields 0 instead of an exception.
		if (index >= 0 && index < settings.length) 
			return ((SpinnerNumberModel)settings[index].getModel()).getNumber().intValue();
		else
			return 0;
	}
	
	
	//-----------------------------------------------------
	// Create settings fields for a row
	//-----------------------------------------------------
	private void initSettingsRow(GridBagLayout g, GridBagConstraints c, GridBagHelper gbh, int gridRow) {
		Preferences prefs = Preferences.userNodeForPackage(getClass());
	
		// Row 1 covers settings indexes 0 to 2 and row 2 covers 3 to 5. For gridRow 2, start is (2
		// - 1) * 3 = 3.
		int start = (gridRow - 1) * 3;
		int col = 1;
		
		Dimension size = new Dimension(50,20);
		
		for (int i = start; i <= start + 2; i++) {
			// Use ints with limits for quality settings
			if (i == ConversionSettingsProvider.TN_QUALITY || i == ConversionSettingsProvider.IMG_QUALITY) {
				// Quality spinners are held to 1..100 in steps of 1. The other spinners use the
				// default number model, which has no bounds.
				Integer value = new Integer(50);
				Integer min = new Integer(1);
				Integer max = new Integer(100);
				Integer step = new Integer(1);
				SpinnerNumberModel model = new SpinnerNumberModel(value, min, max, step);
				
				settings[i] = new JSpinner(model);
			}
			else
				settings[i] = new JSpinner();
			
			// Fixed preferred and minimum sizes stop GridBagLayout from shrinking the spinners
			// when the panel lacks room.
			settings[i].setPreferredSize(size);
			settings[i].setMinimumSize(size);
			
			// Without a stored value the spinner keeps its own: 50 for quality, 0 otherwise.
			settings[i].setValue(new Integer(prefs.getInt(prefNames[i], ((Integer)settings[i].getValue()).intValue())));
			// The listener is added only after the stored value is loaded, so loading does not
			// write the value back to Preferences.
			settings[i].addChangeListener(this);
			
			gbh.addGridBagComponent(this, settings[i], g, c, col++, gridRow, GridBagConstraints.EAST);
		}
	}
	
	
	//-----------------------------------------------------
	// Main thumb/image settings are dependent on their checkbox values
	//-----------------------------------------------------
	private void updateSettingsState() {
		// A checkbox listener can run this during construction while createImages is still null.
		// The catch then absorbs the NullPointerException after the thumbnail spinners have
		// already been set.
		try {
			settings[0].setEnabled(createThumbs.isSelected());
			settings[1].setEnabled(createThumbs.isSelected());
			settings[2].setEnabled(createThumbs.isSelected());
			
			settings[3].setEnabled(createImages.isSelected());
			settings[4].setEnabled(createImages.isSelected());
			settings[5].setEnabled(createImages.isSelected());
		}
		catch (Exception ignore) {
		}
	}
	
	
	//-----------------------------------------------------
	// On state changed, save new values
	//-----------------------------------------------------
	public void stateChanged(ChangeEvent e) {
		// Checkbox sources are matched first. Any other source is looked for among the six
		// spinners, and its value is saved under the key with the same index.
		Object src = e.getSource();
		// Checkboxes
		if (src.equals(createThumbs)) {
			updateSettingsState();
			Preferences prefs = Preferences.userNodeForPackage(getClass());
			prefs.putBoolean(prefNames[PREF_KEY_THUMBS], createThumbs.isSelected());
		}
		else if (src.equals(createImages)) {
			updateSettingsState();
			Preferences prefs = Preferences.userNodeForPackage(getClass());
			prefs.putBoolean(prefNames[PREF_KEY_IMAGES], createImages.isSelected());
		}
		
		// ints
		else {
			for (int i = 0; i <= 5; i++)
				if (settings[i].equals(src)) {
					Preferences prefs = Preferences.userNodeForPackage(getClass());
					// The int is read through the number model, so quality values are stored
					// within 1..100 while widths and heights keep whatever the spinner holds.
					prefs.putInt(prefNames[i], ((SpinnerNumberModel)settings[i].getModel()).getNumber().intValue());
				}
		}
	}
	
	
	
	//-----------------------------------------------------
	// Private data
	//-----------------------------------------------------
	private JSpinner settings[] = new JSpinner[6];
	/**
	 * Both checkboxes are created in initComponent after the spinners and stay null until then.
	 */
	private JCheckBox createThumbs, createImages;
	
	/** Order must correspond exactly to the PREF_KEYs */
	private String prefNames[] = { "thumbnailWidth", "thumbnailHeight", "thumbnailQuality", "imageWidth", "imageHeight", "imageQuality", "createThumbs", "createImages" };
	/** Order must correspond exactly to the RB KEYs */
	private String resourceKeys[] = { "thumbnailLabel", "imageLabel", "widthLabel", "heightLabel", "qualityLabel", "imageSettingsTitle", "createLabel" };
	
	//-----------------------------------------------------
	// Keys
	//-----------------------------------------------------
	private static final int RB_KEY_THUMBNAIL_LABEL = 0;
	private static final int RB_KEY_IMAGE_LABEL = 1;
	private static final int RB_KEY_WIDTH_LABEL = 2;
	private static final int RB_KEY_HEIGHT_LABEL = 3;
	private static final int RB_KEY_QUALITY_LABEL = 4;
	private static final int RB_KEY_IMAGE_SETTINGS_LABEL = 5;
	private static final int RB_KEY_CREATE_LABEL = 6;
	
	/**
	 * Checkbox states are saved under prefNames[6] and [7], so these two keys follow directly
	 * after the six spinner indexes 0 to 5.
	 */
	private static final int PREF_KEY_THUMBS = 6;
	private static final int PREF_KEY_IMAGES = 7;
}
