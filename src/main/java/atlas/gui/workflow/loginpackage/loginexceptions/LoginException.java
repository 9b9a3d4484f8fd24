/*
 * Checked exception for a failed login or password that keeps the LoginPanel passed to its
 * constructor in a private field.
 */
package atlas.gui.workflow.loginpackage.loginexceptions;

import atlas.gui.workflow.loginpackage.LoginPanel;

/**
 * General login exception (login or password problems)
 *
 */
public class LoginException extends Exception
{
	private static final long serialVersionUID = 1L;
	private LoginPanel loginPanel;

	
	//---------------------------------------------------------------------------
	public LoginException(LoginPanel loginPanel)
	//---------------------------------------------------------------------------
	{
		this.loginPanel = loginPanel;
	}

}
