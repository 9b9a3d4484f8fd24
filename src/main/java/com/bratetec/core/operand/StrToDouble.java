/*
 * Function that turns a String argument into a Double, passing null through and mapping unparsable
 * text to NaN.
 */
package com.bratetec.core.operand;

public class StrToDouble extends UDF {
	public StrToDouble(String functionName, Operand argument) {
		super(functionName, argument);
	}

	@Override
	protected Object process(Object value) {
		if (value == null)
			return null;
		
		String arg = (String) value;
		Double result = null; 

		try {
			// For example, "2.5" gives 2.5 and "abc" gives NaN.
			result = Double.parseDouble(arg);
		} catch (NumberFormatException e) {
			result = new Double(Double.NaN);
		}

		return result;
	}
	
	@Override
	protected void inferYourOwnDataType() {
		this.setDataType(Double.class);
	}

}
