package atlas.gui.workflow.loginpackage.loginexceptions;

import atlas.gui.workflow.loginpackage.LoginPanel;
import atlas.gui.workflow.loginpackage.UserPanel;

/**
 * Exception thrown when the user tries to login with a correct login, but wrong password
 */
public class WrongPasswordException extends LoginException
{
	private static final long serialVersionUID = 1L;
	
	//---------------------------------------------------------------------------
	public WrongPasswordException(LoginPanel loginPanel)
	//---------------------------------------------------------------------------
	{
		// All state lives in LoginException; this subclass only gives the wrong-password case its
		// own type.
		super(loginPanel);
		boolean IS_USER_PANEL =  loginPanel instanceof UserPanel;
	} 
		
	
}
