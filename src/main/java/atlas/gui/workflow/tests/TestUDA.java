/*
 * Creates a MyPanel and calls its showDialog with null as the argument.
 */
package atlas.gui.workflow.tests;

public class TestUDA
{
	//---------------------------------------------------------------------------
	public static void main(String args[])
	//---------------------------------------------------------------------------
	{
		final MyPanel adpp=new MyPanel();
	    adpp.showDialog(null);
	}
}
