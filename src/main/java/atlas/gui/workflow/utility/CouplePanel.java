/*
 * Generic JPanel that shows two components given at construction and keeps them in typed fields.
 * They are added in order under JPanel's default FlowLayout. The type parameters have no bound, so
 * the constructor casts each argument to java.awt.Component, and a non-Component argument throws
 * ClassCastException there.
 */
package atlas.gui.workflow.utility;

import java.awt.Component;

import javax.swing.JPanel;

public class CouplePanel<Component1,Component2> extends JPanel
{
	private static final long serialVersionUID=1L;
	private Component1 c1;
	private Component2 c2;
	
	//---------------------------------------------------------------------------
	public CouplePanel(Component1 c1, Component2 c2)
	//---------------------------------------------------------------------------
	{
		setC1(c1);
		setC2(c2);
		add((Component) c1);
		add((Component) c2);
	}
	//---------------------------------------------------------------------------
	public void setC1(Component1 c1)
	//---------------------------------------------------------------------------
	{
		this.c1=c1;
	}
	//---------------------------------------------------------------------------
	public Component1 getC1()
	//---------------------------------------------------------------------------
	{
		return c1;
	}
	//---------------------------------------------------------------------------
	public void setC2(Component2 c2)
	//---------------------------------------------------------------------------
	{
		this.c2=c2;
	}
	//---------------------------------------------------------------------------
	public Component2 getC2()
	//---------------------------------------------------------------------------
	{
		return c2;
	}

}
