/*
 * Sends one fixed command string to the server through Commands.sendCommandToServerAndReceiveReply
 * and uses no result.
 */
package atlas.gui.workflow.tests;

import atlas.gui.workflow.utility.Commands;

public class testCommand 
{
	
	// ---------------------------------------------------------------------------
	public static void main(String[] args) 
	// ---------------------------------------------------------------------------
	{
		String command="SendData virus virus 5559";
		Commands.sendCommandToServerAndReceiveReply(command);
		
	}
}
