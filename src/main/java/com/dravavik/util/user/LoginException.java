package com.dravavik.util.user;

/** LoginException is a superclass for all exceptions relating to problems logging
 *  in using a username/password/space.
 */
public class LoginException extends UserException
{
	/** Creates a LoginException with no message.
	 */
	public LoginException()
	{
		super();
	}
	
	/** Specifies a message to use for this exception.
	 */
	public LoginException(String message)
	{
		super(message);
	}	
}
