/*
 * Opens the monitoring window for one login. The user's queries are loaded through Commands and
 * listed by name, and the Monitor button opens a tab for each selected query. A daemon thread
 * reads the server's Monitor connection line by line and hands each line, with the query map, to
 * MMainDispatcher. The tabs and that dispatcher share one MComponentFrameDispatcher, which dispose
 * stops after closing the socket.
 */
package atlas.gui.workflow.gui.monitoring;

import atlas.gui.workflow.gui.monitoring.componentFrame.MComponentFrameDispatcher;
import atlas.gui.workflow.logic.QueryEntity;
import atlas.gui.workflow.utility.Commands;
import atlas.gui.workflow.utility.Workspace;
import atlas.monitoring.tabbedPane.MTabbedPaneQuery;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * The monitoring window of a user: it lists the user's queries, opens a tab of plots for each
 * query chosen, and feeds the plots with the output tuples the server's Monitor connection
 * sends.
 */
public class MonitoringEngineFrame extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;

	private Map<String, QueryEntity> _queries;
	private MComponentFrameDispatcher _dispatcher = new MComponentFrameDispatcher();
	/**
	 * Wraps the same frame dispatcher that each tab is given, so lines read from the socket can
	 * reach the tabs' plots.
	 */
	private MMainDispatcher _mainDispatcher = new MMainDispatcher(new MComponentFrameDispatcher[] { _dispatcher });
	private JList _queryList;
	private JTabbedPane _tabs = new JTabbedPane();
	private Socket _socket;

	public MonitoringEngineFrame(String loginName) throws Exception {
		super("Monitoring Engine: " + loginName);
		_queries = Commands.loadsQueryFromServer();
		ArrayList<String> names = new ArrayList<String>();
		for (QueryEntity query : _queries.values()) {
			names.add(query.getNameEntity());
		}
		_queryList = new JList(names.toArray());
		JButton monitorButton = new JButton("Monitor");
		monitorButton.addActionListener(this);
		JPanel queryPanel = new JPanel(new BorderLayout());
		queryPanel.add(new JScrollPane(_queryList), BorderLayout.CENTER);
		queryPanel.add(monitorButton, BorderLayout.PAGE_END);
		add(queryPanel, BorderLayout.LINE_START);
		add(_tabs, BorderLayout.CENTER);

		// Opened after the window is built but before it is shown; if it fails, the constructor
		// throws and the frame never appears.
		_socket = new Socket(Workspace.StreamServer, Workspace.StreamServerPort);
		OutputStream out = _socket.getOutputStream();
		// The command has no line terminator, as with Commands; the connection stays open for the
		// reader thread.
		out.write(("Monitor " + loginName).getBytes());
		out.flush();
		Thread reader = new Thread(new Runnable() {
			public void run() {
				ReadMonitor();
			}
		}, "Monitor reader");
		reader.setDaemon(true);
		reader.start();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(800, 600);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * Opens a tab for each selected query that has none yet.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		for (Object name : _queryList.getSelectedValues()) {
			// Tabs are matched by title, so a query that shares its name with an open tab gets no
			// tab of its own.
			if (_tabs.indexOfTab((String) name) < 0) {
				_tabs.addTab((String) name, new MTabbedPaneQuery((String) name, _dispatcher));
			}
		}
	}

	/**
	 * Stops the reader and closes the plots.
	 */
	@Override
	public void dispose() {
		try {
			// Closing the socket makes the reader's readLine fail, which ends its loop.
			_socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		_dispatcher.Stop();
		// Only actionPerformed adds tabs, so each one is an MTabbedPaneQuery.
		for (int i = 0; i < _tabs.getTabCount(); i++) {
			((MTabbedPaneQuery) _tabs.getComponentAt(i)).CloseFrames();
		}
		super.dispose();
	}

	private void ReadMonitor() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(_socket.getInputStream()));
			// readLine returns null once the server closes the stream, which also ends the thread.
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				try {
					_mainDispatcher.DispatchData(line, _queries.entrySet());
				} catch (RuntimeException e) {
					// a buffer name under 7 characters
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			// the socket was closed by dispose
		}
	}
}
