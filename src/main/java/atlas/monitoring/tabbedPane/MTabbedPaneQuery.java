package atlas.monitoring.tabbedPane;

import atlas.gui.workflow.gui.monitoring.componentFrame.MComponentFrameDispatcher;
import atlas.gui.workflow.gui.monitoring.library.MGlobal;
import atlas.monitoring.componentFrame.MComponentFrame;
import atlas.monitoring.componentFrame.MComponentFramePlot2D;
import atlas.monitoring.componentFrame.MComponentFramePlotCluster;
import atlas.monitoring.componentFrame.MComponentFramePlotClusterSM;
import atlas.monitoring.componentFrame.MComponentFramePlotClusterWK;
import atlas.monitoring.tabbedPane.dialog.ClusterStreamProperties;
import atlas.monitoring.tabbedPane.dialog.Plot2DPreferenceDialog;
import atlas.monitoring.tabbedPane.dialog.PlotClusterPreferenceDialog;
import atlas.monitoring.tabbedPane.dialog.StreamProperties;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * The tab of one monitored query: a button per kind of plot above the frames of its plots. Each
 * button asks for the plot's settings in its preference dialog; the stream definitions are kept
 * for the next plot unless "Save Preferences" is cleared.
 */
public class MTabbedPaneQuery extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	public static final String[] plotNames = new String[] { "2D", "Cluster", "Cluster SM", "Cluster WK" };

	private String _queryName;
	private MComponentFrameDispatcher _dispatcher;
	private JDesktopPane _desktop = new JDesktopPane();
	private ArrayList<StreamProperties> _streams = new ArrayList<StreamProperties>();
	private ArrayList<ClusterStreamProperties> _clusterStreams = new ArrayList<ClusterStreamProperties>();
	private int _plotCount = 0;

	public MTabbedPaneQuery(String queryName, MComponentFrameDispatcher dispatcher) {
		super(new BorderLayout());
		_queryName = queryName;
		_dispatcher = dispatcher;
		JToolBar toolBar = new JToolBar();
		for (String plotName : plotNames) {
			JButton button = new JButton(plotName);
			button.addActionListener(this);
			toolBar.add(button);
		}
		add(toolBar, BorderLayout.PAGE_START);
		add(_desktop, BorderLayout.CENTER);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String kind = e.getActionCommand();
		boolean is2D = kind.equals(plotNames[0]);
		Object[] objs = is2D ? new Plot2DPreferenceDialog(_streams).showDialog()
				: new PlotClusterPreferenceDialog(_clusterStreams, kind.equals(plotNames[3])
						? PlotClusterPreferenceDialog.WK_CLUSTER_DIALOG : PlotClusterPreferenceDialog.SM_CLUSTER_DIALOG).showDialog();
		if (objs == null) {
			return;
		}
		String id = kind + " " + (++_plotCount);
		MComponentFrame frame;
		if (is2D) {
			frame = new MComponentFramePlot2D(_queryName, this, id, MGlobal.DATA, objs);
		} else if (kind.equals(plotNames[1])) {
			frame = new MComponentFramePlotCluster(_queryName, this, id, MGlobal.DATA, objs);
		} else if (kind.equals(plotNames[2])) {
			frame = new MComponentFramePlotClusterSM(_queryName, this, id, MGlobal.DATA, objs);
		} else {
			frame = new MComponentFramePlotClusterWK(_queryName, this, id, MGlobal.DATA, objs);
		}
		// "Save Preferences" is the last 2D argument, and the one before the clusterer's for clusters.
		if (!(Boolean) objs[objs.length - (is2D ? 1 : 2)]) {
			(is2D ? _streams : _clusterStreams).clear();
		}
		frame.setLocation(20 * (_plotCount % 10), 60 * (_plotCount % 10));
		_desktop.add(frame);
		_dispatcher.AddFrame(frame);
	}

	/**
	 * Called by a plot's frame when it closes.
	 */
	public void RemoveFrame(MComponentFrame frame) {
		_dispatcher.RemoveFrame(frame);
	}

	/**
	 * Closes the frames of every plot, and so the plots.
	 */
	public void CloseFrames() {
		for (JInternalFrame frame : _desktop.getAllFrames()) {
			frame.dispose();
		}
	}
}
