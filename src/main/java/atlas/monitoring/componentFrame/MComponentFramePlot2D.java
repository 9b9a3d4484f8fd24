/*
 * Wraps a 2D plot in a monitoring frame. AddValue joins each incoming row into one comma-separated
 * string for the plot, and the inner Swing actions pause, resume or close the frame. Start and
 * Pause reach AddValue only through the shared flag that SetPause writes.
 */
package atlas.monitoring.componentFrame;

import atlas.monitoring.component.MComponentPlot2D;
import atlas.monitoring.tabbedPane.MTabbedPaneQuery;

import java.awt.event.ActionEvent;
import java.io.Serializable;

import javax.swing.AbstractAction;

public class MComponentFramePlot2D extends MComponentFrame {
	
	@SuppressWarnings("unused")
	private static final long serialVersionUID = -692157354370237349L;

	/**
	 * Set under the lock in SetPause but read without it in AddValue, so volatile is what lets
	 * AddValue see a new setting.
	 */
	private volatile boolean _isPause = false;

	/**
	 * Builds the plot from objs, then hands that plot, a fixed type label and objs itself to the
	 * base frame.
	 */
	public MComponentFramePlot2D(String parent_parameter_id, MTabbedPaneQuery parent, String parameter_id, Integer dataType, Object[] objs) {
		super(parent_parameter_id, parent, new MComponentPlot2D(objs), "MComponentFramePlot2D", parameter_id, dataType, objs);
	}
	
	@Override
	public void AddValue(String[] textValue) {
		
		// while paused the rows that arrive are dropped, until Start
		if( _isPause ) return;

		StringBuilder buf = new StringBuilder();

		{
			boolean isAddSeparator = false;
			
			// a single entry may carry several tab-separated values
			if( 1 == textValue.length ) {
				// split drops trailing empty fields but keeps leading ones, so "1.5\t 2 \t3\t"
				// ends as 1.5,2,3 while "\t4" ends as ,4.
				textValue = textValue[0].split("\t");
			}
	
			// An empty array sends an empty string. With two or more entries nothing is split and
			// only the outer blanks are trimmed, so {"a\tb", "c"} sends a\tb,c.
			for( int i = 0; i < textValue.length; ++i ) {

				if( isAddSeparator ) buf.append(",");
				else isAddSeparator = true;

				buf.append(textValue[i].trim());
			}

		}
		
		_monitoringComponent.AddValue(buf.toString());
	}

	public synchronized void SetPause(boolean pause) {
		_isPause = pause;
	}
	
	public class StartAction extends AbstractAction implements Serializable {
		
		public StartAction() {
			super("StartAction");
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			MComponentFramePlot2D.this.SetPause(false);
		}
	}

	public class PauseAction extends AbstractAction implements Serializable {
		
		public PauseAction() {
			super("PauseAction");
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			MComponentFramePlot2D.this.SetPause(true);
		}
	}

	public class ClearAction extends AbstractAction implements Serializable {
		
		public ClearAction() {
			super("ClearAction");
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			System.out.println("ClearAction");
		}
	}
	
	public class SaveAction extends AbstractAction implements Serializable {
		
		public SaveAction() {
			super("SaveAction");
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			System.out.println("SaveAction");
		}
	}
	
	public class ExitAction extends AbstractAction implements Serializable {
		
		public ExitAction() {
			super("ExitAction");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			MComponentFramePlot2D.this.doDefaultCloseAction();
		}
	}
}
