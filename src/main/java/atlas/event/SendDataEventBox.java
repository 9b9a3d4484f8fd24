/*
 * Shows a modal dialog where the user edits settings held on a StreamMill: domain, port, a
 * combined user and stream value, and a file path. The constructor builds a separate JDialog
 * rather than showing this box, fills each field from the parent, and then blocks in setVisible
 * until the dialog closes. Pressing OK writes the fields back to the parent. Closing the window
 * any other way leaves the parent unchanged. The inner action fills the file field from a file
 * chooser.
 */
package atlas.event;

import atlas.StreamMill;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class  SendDataEventBox extends JDialog implements ActionListener{


    /**
     * Button action labelled "Open..." that opens the given chooser over the frame and copies the
     * chosen file's absolute path into the given text field.
     */
    public class OpenFileAction extends AbstractAction  {
JFrame frame;
JFileChooser chooser;
JTextField text;
    
    OpenFileAction (JFrame frame, JFileChooser chooser, JTextField text) {
          super ("Open...");
          this.chooser = chooser;
          this.frame = frame;
          this.text = text;
    }   
      public void actionPerformed (ActionEvent evt) {

                  chooser.showOpenDialog (frame);
                  File file = chooser.getSelectedFile ();
                  // nothing selected when the dialog is cancelled
                  if (file != null)
                  text.setText(file.getAbsolutePath());
           
      }


	
    }/* /OpenFile */
	

    public SendDataEventBox(final StreamMill parent, String title, String message) {
    	  final JDialog d = new JDialog (parent, title, true);
		  if(parent != null){
				Dimension parentSize = parent.getSize(); 
				 Point p = parent.getLocation(); 
				 // Offsets the dialog from the parent's top-left corner by a quarter of the
				 // parent's size: a parent at (100, 50) sized 800x600 puts the dialog at (300,
				 // 200).
				 d.setLocation(p.x + parentSize.width / 4, p.y + parentSize.height / 4);
		 } 
		  JLabel label1 = new JLabel("Domain");

		  final JTextField text1 = new JTextField(10);
		  text1.setText(parent.domain);

		  JLabel label2 = new JLabel("Port");

		  final JTextField text2 = new JTextField(10);
		  text2.setText(new Integer(parent.port).toString());

		  JLabel label3 = new JLabel("Username");

		  final JTextField text3 = new JTextField(10);
		  
		  // usr_strm holds "username__streamname", and a non-empty value is split at its first
		  // "__". So "user__a__b" shows "user" here and "a__b" in the stream field below. A
		  // non-empty value is assumed to contain the separator.
		  if(parent.usr_strm.length() > 0)
		  text3.setText(parent.usr_strm.substring(0, parent.usr_strm.indexOf("__")));

		  JLabel label4 = new JLabel("Stream name");

		  final JTextField text4 = new JTextField(10);
		  
		  if(parent.usr_strm.length() > 0)
		  text4.setText(parent.usr_strm.substring(parent.usr_strm.indexOf("__") + 2, parent.usr_strm.length()));

		  new JLabel("File");

		  final JTextField text5 = new JTextField(10);
		  text5.setText(parent.file);

		 
		  
	      // The chooser starts in File.separator + "tmp", which is /tmp on Unix-like systems.
	      String filename = File.separator + "tmp";

	      JFileChooser fc = new JFileChooser (new File (filename));

	     // Now create an instance of the open action for that chooser
	     // Note that the chooser is a parameter to the action
	      Action openAction = new OpenFileAction (parent, fc, text5);

	     // button for the file open dialogue chooser
	      JButton openButton = new JButton (openAction);
		  
		  
		 // The cells are filled in add order, six rows of two columns. Each label sits beside its
		 // field, the Open button beside the file field, and OK alone in the last row.
		 JPanel panel = new JPanel(new GridLayout(6, 2));
		  
	     panel.add(label1);
	     panel.add(text1);
	   	  panel.add(label2);
	      panel.add(text2);
	  		panel.add(label3);
	     panel.add(text3);
	   	  panel.add(label4);
	      panel.add(text4);
	      panel.add(openButton);
	      panel.add(text5);

	  		
	  	JButton button = new JButton("OK");
	    panel.add(button);
	    button.addActionListener(new ActionListener () {
		      public void actionPerformed(ActionEvent e) {
		         // A port that is no number throws here, before anything changes, so the dialog
		         // stays open.
		         parent.port = new Integer(text2.getText());
		         d.setVisible(false);
		         parent.domain= text1.getText();
		         // Rejoins the two fields with "__", the same format the constructor splits the
		         // next time the dialog opens.
		         parent.usr_strm = text3.getText() +  "__" + text4.getText();
		        parent.file = text5.getText();
		         d.dispose();
		      }
		   });
			
	    
		d.getContentPane().add (panel, BorderLayout.CENTER);
		// Closing the window disposes the dialog without running the OK handler, so nothing is
		// written back.
		d.setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
		d.pack ();
		// The dialog is modal, so this call returns only after the dialog is hidden or disposed.
		d.setVisible (true);
	}



	public void actionPerformed(ActionEvent e) {
		}
	
   }
