package atlas.monitoring.componentFrame;

import atlas.monitoring.component.MComponent;
import atlas.monitoring.tabbedPane.MTabbedPaneQuery;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The handle of one plot inside a query's tab. It receives the tuples of the query
 * parent_parameter_id that carry dataType; closing it stops them and closes the plot.
 */
public abstract class MComponentFrame extends JInternalFrame {

	private static final long serialVersionUID = 1L;

	protected MComponent _monitoringComponent;
	private String _parentParameterId;
	private Integer _dataType;

	/**
	 * objs are the plot dialog's arguments; objs[1] is the plot title.
	 */
	public MComponentFrame(String parent_parameter_id, final MTabbedPaneQuery parent, MComponent component, String name,
			String parameter_id, Integer dataType, Object[] objs) {
		super(parameter_id + ": " + objs[1], true, true, false, true);
		setName(name);
		_parentParameterId = parent_parameter_id;
		_dataType = dataType;
		_monitoringComponent = component;
		add(component);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameClosed(InternalFrameEvent e) {
				// No tuple reaches the plot once the parent has let the frame go.
				parent.RemoveFrame(MComponentFrame.this);
				_monitoringComponent.CleanUp();
			}
		});
		setSize(300, 60);
		setVisible(true);
	}

	public String GetParentParameterId() {
		return _parentParameterId;
	}

	public Integer GetDataType() {
		return _dataType;
	}

	public abstract void AddValue(String[] textValue);
}
