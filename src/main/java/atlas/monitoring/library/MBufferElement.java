/*
 * Holds a double that may be marked empty. Clear keeps the stored number but marks it absent, and
 * GetValue then returns 0 instead of it.
 */
package atlas.monitoring.library;

public class MBufferElement {
	
	private boolean _hasValue;
	private double _value;

	public MBufferElement() {
		_hasValue = false;
		_value = 0.;
	}

	public MBufferElement(double value) {
		_value = value;
		_hasValue = true;
	}
	
	public boolean HasValue() {
		return _hasValue;
	}

	public void SetValue(double value) {
		_value = value;
		_hasValue = true;
	}

	public double GetValue() {
		return( HasValue() ? _value : 0. );
	}

	public void Clear() {
		_hasValue = false;
	}
	
}
