package atlas.gui.workflow.gui.monitoring.library;

/**
 * One monitoring record: its type (see MGlobal), the buffer or query it belongs to, and one tuple.
 */
public class MPacket {

	private int _dataType;
	private String _bufName;
	private String _data;

	public MPacket(int dataType, String bufName, String data) {
		_dataType = dataType;
		_bufName = bufName;
		_data = data;
	}

	public int GetDataType() {
		return _dataType;
	}

	public String GetBufName() {
		return _bufName;
	}

	public String GetData() {
		return _data;
	}
}
