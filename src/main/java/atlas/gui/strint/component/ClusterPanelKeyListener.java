/*
 * Turns keystrokes into display toggles on a DataCollectorCluster: N flips cluster size, C
 * centroid coordinates, E cluster shape and L the legend. keyPressed matches a KEY_TYPED event by
 * its character in either case, and any other event by its virtual key code. Keys outside these
 * four do nothing. keyTyped and keyReleased are empty, so a toggle happens once per press event.
 */
package atlas.gui.strint.component;

import atlas.gui.strint.interfaces.DataCollectorCluster;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class ClusterPanelKeyListener implements KeyListener {
	private DataCollectorCluster dataCollectorCluster;
	
	public ClusterPanelKeyListener(DataCollectorCluster dataCollectorCluster) {
		this.dataCollectorCluster = dataCollectorCluster;
	}//end constructor
	
	public void keyPressed(KeyEvent e) {
		int id = e.getID();

		if (id == KeyEvent.KEY_TYPED) {
			char c = e.getKeyChar();
			switch (c) {
			case 'n':
			case 'N':
				dataCollectorCluster.toggleClusterSize();
				break;
			case 'c':
			case 'C':
				dataCollectorCluster.toggleCentroidCoord();
				break;
			case 'e':
			case 'E':
				dataCollectorCluster.toggleClusterShape();
				break;
			case 'l':
			case 'L':
				dataCollectorCluster.toggleDrawLegend();
				break;
			}//end switch
		} else {
			int keyCode = e.getKeyCode();
			switch (keyCode) {
			case KeyEvent.VK_N:
				dataCollectorCluster.toggleClusterSize();
				break;
			case KeyEvent.VK_C:
				dataCollectorCluster.toggleCentroidCoord();
				break;
			case KeyEvent.VK_E:
				dataCollectorCluster.toggleClusterShape();
				break;
			case KeyEvent.VK_L:
				dataCollectorCluster.toggleDrawLegend();
				break;
			}//end switch
		}//end if-else
		
	}//end keyPressed(KeyEvent)
	
	public void keyReleased(KeyEvent e) {
	}
	
	public void keyTyped(KeyEvent e) {
	}
}//end class
