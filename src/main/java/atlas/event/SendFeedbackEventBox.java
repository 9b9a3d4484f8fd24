/*
 * Shows a modal dialog with a text area of two rows by fifteen columns for a feedback message,
 * placed a quarter of the parent's size in from the parent's corner. Pressing Send Feedback copies
 * the text into the parent StreamMill's message field and disposes the dialog. Closing the window
 * any other way disposes it without setting message. The constructor blocks in setVisible until
 * the dialog closes.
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
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class  SendFeedbackEventBox extends JDialog implements ActionListener{


    /**
     * Button action labelled "Open..." that shows the chooser over the frame and writes the chosen
     * file's absolute path into the text field.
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
	

    public SendFeedbackEventBox(final StreamMill parent, String title, String message) {
    	  final JDialog d = new JDialog (parent, title, true);
		  if(parent != null){
				Dimension parentSize = parent.getSize(); 
				 Point p = parent.getLocation(); 
				 d.setLocation(p.x + parentSize.width / 4, p.y + parentSize.height / 4);
		 } 
		  JLabel label1 = new JLabel("Message");

		  final JTextArea text1 = new JTextArea(2,15);

		 
		  
	      String filename = File.separator + "tmp";

	      new JFileChooser (new File (filename));
		  
		  
		 // The grid has two rows of two cells: the label and text area fill the first row, and the
		 // button sits alone on the second.
		 JPanel panel = new JPanel(new GridLayout(2, 2));
		  
	     panel.add(label1);
	     panel.add(text1);
	   	 
	      
	
	  		
	  	JButton button = new JButton("Send Feedback");
	  	  button.setSize(10, 2);
	    panel.add(button);
	    button.addActionListener(new ActionListener () {
		      public void actionPerformed(ActionEvent e) {
		         d.setVisible(false);
		         // Whatever text is present is stored, including an empty string, since nothing
		         // checks it first.
		         parent.message = text1.getText();
		         d.dispose();
		      }
		   });
			
	    
		d.getContentPane().add (panel, BorderLayout.CENTER);
		d.setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
		d.pack ();
		d.setVisible (true);
	}



	public void actionPerformed(ActionEvent e) {
		}
	
   }
