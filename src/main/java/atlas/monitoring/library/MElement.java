/*
 * Holds a name and a monitoring flag. A null name becomes the empty string, so GetName never
 * returns null, and monitoring is off unless the caller turns it on.
 */
package atlas.monitoring.library;

public class MElement {
	
	private String _name;
	private boolean _isMonitoring;

	public MElement(String name, boolean isMonitoring) {
		_name = (null == name) ? "" : name;
		_isMonitoring = isMonitoring;
	}
	
	public MElement(String name) {
		_name = (null == name) ? "" : name;
		_isMonitoring = false;
	}
	
	public String GetName() {
		return _name;
	}
	
	public boolean IsMonitoring() {
		return _isMonitoring;
	}

	public void SetMonitoring(boolean isMonitoring) {
		_isMonitoring = isMonitoring;
	}
	
}
