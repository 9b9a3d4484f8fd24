/*
 * A stream entity whose no-argument constructor fixes its name to "stdout".
 */
package atlas.gui.workflow.logic;

public class StdOutEntity extends StreamEntity {
	
	private static final long serialVersionUID = 1L;

	public StdOutEntity(){
		nameEntity="stdout";
	}

}
