/*
 * Builds the application's About dialog. The top is a white band with a bold headline, two HTML
 * paragraphs and the application icon on the right. Below it, a tabbed pane holds an
 * application-info tab and a license tab, and a close button at the bottom right disposes the
 * dialog. All visible wording except the fixed credit lines comes from owner.getResourceString,
 * looked up with the key constants declared here.
 */
package com.mivovan.app.albumhelper.ui;

import com.mivovan.app.Application;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

public class AboutDialog
        extends JDialog
        implements ActionListener {

  /**
   * These constants are resource keys passed to owner.getResourceString, not display text;
   * changing one requires the same key to exist in the application's resources.
   */
  public static final String ABOUT_DIALOG_TITLE =
          "aboutDialogTitle";
  public static final String ABOUT_DIALOG_HEADLINE =
          "aboutDialogHeadline";
  public static final String ABOUT_DIALOG_HEADER_1 =
          "aboutDialogHeader1";
  public static final String ABOUT_DIALOG_HEADER_2 =
          "aboutDialogHeader2";
  public static final String ABOUT_DIALOG_APP_INFO_1 =
          "aboutDialogAppInfo1";
  public static final String ABOUT_DIALOG_LIC_INFO_1 =
          "aboutDialogLicInfo1";
  public static final String CLOSE_BTN_NAME =
          "closeBtnName";
  public static final String APP_ICON =
          "appIcon";
  public static final String APP_TAB_TITLE =
          "appTabTitle";
  public static final String LIC_TAB_TITLE =
          "licTabTitle";

  public AboutDialog(Application owner) throws HeadlessException {
    // make sure this dialog gets destroyed when closed
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    // get this dialog's content pane
    Container contentPane = getContentPane();
    // init content

    // set about dialog title and size
    this.setTitle(owner.getResourceString(ABOUT_DIALOG_TITLE));
    // Fixed size of 600 by 400 pixels; pack() is never called, so the children's preferred sizes
    // do not resize the dialog.
    setSize(600, 400);

    // set base layout of content pane;
    contentPane.setLayout(new BorderLayout());

    // add content panel with title and
    // long description

    // -- add the header content panel
    JPanel headerPanel = new JPanel(new BorderLayout());
    // Both the header panel and the north panel are white, and JLabels are non-opaque by default,
    // so the headline, text and icon show as one white band.
    headerPanel.setBackground(Color.WHITE);
    JLabel lb = new JLabel(owner.getResourceString(ABOUT_DIALOG_HEADLINE));
    // set bold font
    Font f = lb.getFont();
    // Derives the bold font from the label's current font, keeping its name and size, so it
    // follows the look and feel's default label font.
    Font boldFont = new Font(f.getName(), Font.BOLD, f.getSize());
    lb.setFont(boldFont);
    // Five pixels of left inset for the headline; the paragraph label below gets 15, so the body
    // text is indented under the headline.
    lb.setBorder(new EmptyBorder(0, 5, 0, 0));
    headerPanel.add(lb, BorderLayout.NORTH);

    StringBuffer buf = new StringBuffer();
    // A JLabel whose text starts with <html> is rendered as HTML, so the two resource strings
    // appear as separate paragraphs.
    buf.append("<html><p>");
    buf.append(owner.getResourceString(ABOUT_DIALOG_HEADER_1));
    buf.append("</p>");
    buf.append("<p>");
    buf.append(owner.getResourceString(ABOUT_DIALOG_HEADER_2));
    buf.append("</p>");
    buf.append("</html>");

    lb = new JLabel(buf.toString());
    lb.setBorder(new EmptyBorder(0, 15, 0, 0));
    headerPanel.add(lb, BorderLayout.CENTER);

    // -- add the icon
    lb = new JLabel();
    // The icon is looked up through the owner with this class and the APP_ICON key; its label sits
    // EAST of the header text.
    lb.setIcon(owner.getIconForName(getClass(), APP_ICON));
    JPanel northPanel = new JPanel(new BorderLayout());
    northPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    northPanel.setBackground(Color.WHITE);
    northPanel.add(headerPanel, BorderLayout.CENTER);
    northPanel.add(lb, BorderLayout.EAST);

    // -- add the info panel
    buf = new StringBuffer();
    // The application tab mixes fixed credit text with one resource string, using HTML <br> tags
    // for line breaks and blank lines.
    buf.append("<html><p>");
    buf.append("<b>");
    buf.append("Photo Album Helper");
    buf.append("</b><br>");
    buf.append("Version 2<br><br>");
    buf.append(owner.getResourceString(ABOUT_DIALOG_APP_INFO_1));
    buf.append("<br><br><br>");
    buf.append("Copyright (c) 2004, 2005 Alex Sample, Sample Software, http://www.sample-software.example<br><br><br>");
    buf.append("reduceJPEGImage Copyright (c) Jordan Example, http://www.jpeg-tools.example/<br>");
    buf.append("FtpBean Copyright (c) Casey Placeholder, http://www.ftp-bean.example/<br><br>");
    buf.append("</p></html>");

    JPanel appPanel = new JPanel(new BorderLayout());
    appPanel.setBorder(new EmptyBorder(15, 15, 15, 15));
    // Placing the label at NORTH keeps it at its preferred height at the top of the tab instead of
    // stretching it over the whole panel.
    lb = new JLabel(buf.toString());
    appPanel.add(lb, BorderLayout.NORTH);

    // -- add the license panel
    JPanel licPanel = new JPanel(new BorderLayout(5, 5));
    licPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    lb =
            new JLabel("<html><p>" +
                    owner.getResourceString(ABOUT_DIALOG_LIC_INFO_1) +
                    "</p></html>");
    licPanel.add(lb, BorderLayout.NORTH);

    // The license pane gets a preferred size of 500 by 200 and the resource path in LICENSE.
    // Instance field initializers run before the constructor body, so LICENSE is already set here
    // even though it is declared at the end of the class.
    licPanel.add(new LicensePane(new Dimension(500, 200), LICENSE), BorderLayout.CENTER);

    // -- assemble content and license panel into tabbed pane
    JTabbedPane tp = new JTabbedPane();
    // No bottom inset, because the button panel below supplies its own border.
    tp.setBorder(new EmptyBorder(5, 5, 0, 5));
    tp.addTab(owner.getResourceString(APP_TAB_TITLE), appPanel);
    tp.addTab(owner.getResourceString(LIC_TAB_TITLE), licPanel);

    // -- add button panel
    JPanel btnPanel = new JPanel(new BorderLayout());
    btnPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    // okBtn is kept in a field so that actionPerformed can compare the event source against it.
    this.okBtn =
            new JButton(owner.getResourceString(CLOSE_BTN_NAME));
    this.okBtn.addActionListener(this);
    btnPanel.add(this.okBtn, BorderLayout.EAST);

    // add panels to content pane
    contentPane.add(northPanel, BorderLayout.NORTH);
    contentPane.add(tp, BorderLayout.CENTER);
    contentPane.add(btnPanel, BorderLayout.SOUTH);
  }

  /**
   * Both this button handler and DISPOSE_ON_CLOSE lead to dispose(), so closing the window and
   * pressing the button behave the same.
   */
  public void actionPerformed(ActionEvent e) {
    // get event source
    Object source = e.getSource();
    if (source.equals(okBtn)) {
      // close dialog
      dispose();
    }
  }

  // -- gui components
  private JButton okBtn;
  // -- license file
  private String LICENSE = "resources/gpl.txt";
}
