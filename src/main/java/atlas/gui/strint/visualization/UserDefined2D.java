/*
 * Base for custom painting that PrePlot2D runs last on each plot, given the chart's data
 * collector.
 */
package atlas.gui.strint.visualization;

import atlas.gui.strint.component.DataCollector2D;

import java.awt.Graphics2D;

public abstract class UserDefined2D {
	
	protected DataCollector2D dataCollector;
	
	public UserDefined2D(DataCollector2D dataCollector2D) {
		this.dataCollector = dataCollector2D;
	}
	
	public abstract void paint(Graphics2D g2);

}
