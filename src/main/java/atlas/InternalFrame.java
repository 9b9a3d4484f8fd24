/*
 * Builds a resizable, closable, maximizable and iconifiable internal frame titled "Server
 * Configuration", sized 100 by 100 and placed at (100, 100) in its container.
 */
package atlas;

import javax.swing.JInternalFrame;

public class InternalFrame extends javax.swing.JInternalFrame {

	private static final long serialVersionUID = 6904092842009519180L;
	static final int xOffset = 100;
  static final int yOffset = 100;


  public InternalFrame() {
    super("Server Configuration",
          true, //resizable
          true, //closable
          true, //maximizable
          true);//iconifiable
  	setSize(100, 100);
    setLocation(xOffset, yOffset);

  }

}
