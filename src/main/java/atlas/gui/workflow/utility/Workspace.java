/*
 * Static state shared across the client: the login name, the stream server host and port, one add
 * flag per entity kind, frame sizes taken from the screen, and the MainFrame. Building a Workspace
 * only stores its frame in the static field, so getMainframe returns null until one is built; the
 * launcher builds one before it shows the frame.
 */
package atlas.gui.workflow.utility;

import atlas.gui.workflow.gui.MainFrame;

import java.awt.Dimension;
import java.awt.Toolkit;

public final class Workspace
{
	private static String loginName=null;
	
	// -DstreamServer=... and -DstreamServerPort=... point the client at another server
	public static String StreamServer=System.getProperty("streamServer", "stream.example");
	/**
	 * Integer.getInteger reads a system property, and a missing or non-numeric value gives 5444.
	 */
	public static int StreamServerPort=Integer.getInteger("streamServerPort", 5444);

	/**
	 * Each flag starts false and is shared by all code that reads or sets it.
	 */
	public static boolean addedStream = false;
	public static boolean addedTable = false;
	public static boolean addedUDA = false;
	public static boolean addedWUDA = false;
	public static boolean addedCUDA = false;
	public static boolean addedQuery = false;
	
	public static final Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
	/**
	 * Each screen dimension is divided by 1.2 and rounded: a 1920x1080 screen gives 1600x900.
	 */
	public static final Dimension preferredFrameSize=new Dimension((int) Math.round(screenSize.width/1.2), (int) Math.round(screenSize.height/1.2));
	private static MainFrame mainframe;
	
	//---------------------------------------------------------------------------
	public Workspace (MainFrame mf)
	//---------------------------------------------------------------------------
	{
		mainframe=mf;
	}
	
	
	//---------------------------------------------------------------------------
	public static void setLoginName(String loginName)
	//---------------------------------------------------------------------------
	{
		Workspace.loginName=loginName;
	}
	//---------------------------------------------------------------------------
	public static String getLoginName()
	//---------------------------------------------------------------------------
	{
		return loginName;
	}
	//---------------------------------------------------------------------------
	public static MainFrame getMainframe()
	//---------------------------------------------------------------------------
	{
		return mainframe;
	}
    
 
}
