/*
 * Shows the logo image in a borderless frame centered on the screen; the panel takes the image's
 * size, which the frame uses for centering before pack().
 */
package atlas.gui.workflow.gui;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LogoFrame extends JFrame {

	public LogoFrame(){
		LogoPanel logoPanel = new LogoPanel();
		add(logoPanel);
		//Set the center of the frame
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Uses the panel's size from its constructor, since pack() has not run yet; e.g. a 400x300
		// image on a 1920x1080 screen gives (760, 390).
		setLocation(screen.width/2 - logoPanel.getWidth()/2,screen.height/2 - logoPanel.getHeight()/2 );
		// Must come before pack(), which makes the frame displayable.
		setUndecorated(true);
		pack();
	}
	
	public class LogoPanel extends JPanel {

		private static final long serialVersionUID = 1L;

		public LogoPanel (){
			ImageIcon image = new ImageIcon("atlas.gui.workflow.images/logo.JPG");
			add (new JLabel(image));
			setSize(new Dimension(image.getIconWidth(), image.getIconHeight()));
		}
	}
}
