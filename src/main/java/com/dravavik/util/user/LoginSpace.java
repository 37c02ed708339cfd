package com.dravavik.util.user;

import com.dravavik.util.auxil.Context;
import com.dravavik.util.auxil.ID;
import com.dravavik.util.sql.InowDBUtil;
import com.dravavik.util.sql.Transaction;
import com.dravavik.util.sql.TransactionException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** LoginSpace holds information about a specific named space/context that contains logins.
 *  Two spaces with the same name are equal.
 *  <p>
 *  The context returned by getContext is a clone, so callers cannot change the
 *  context of this space.
 */
public class LoginSpace implements Serializable
{
	/** The context and table to use when accessing the DB. */
	private Context context;
	
	/** The name of the space this object represents. */
	private String name;

	/** Creates a LoginSpace with the given context and name.  An NPE will be thrown if
	 *  either name or cxt is null.
	 */
	public LoginSpace(String name, Context cxt)
	{
		if(name==null){throw new NullPointerException("name cannot be null when creating a login space");}
		if(cxt==null){throw new NullPointerException("context cannot be null when creating a login space");}
		this.name=name;
		this.context=cxt;
	}
	
	/** Returns a copy of the context associated with this LoginSpace. */
	public Context getContext()
	{
		return (Context)context.clone();
	}

	/** Get the name of this space */
	public String getName()
	{
		return this.name;
	}
	
	/** Convenience method for getLogin(user).getPerson(pw).
	 *  @param user the username that is used to access a user's data
	 *  @param pw the password that is used to access the users info
	 *  @throws LoginException
	 *  @throws TransactionException
	 */
	public Person getPerson(String user, String pw) throws LoginException, TransactionException
	{
		return getLogin(user).getPerson(pw);
	}

	/** Convenience method for getLogin(user).getBusiness(pw).
	 *  @param user the username that is used to access a user's data
	 *  @param pw the password that is used to access the users info
	 *  @throws LoginException
	 *  @throws TransactionException
	 */
	public Business getBusiness(String user, String pw) throws LoginException, TransactionException
	{
		return getLogin(user).getBusiness(pw);
	}
	
	/** Gets a Login from this space.
	 *  @param user Login user
	 *  @return a Login from this space with the given user, still needs a password for
	 *   authentication to retrieve the person/business though
	 *  @throws UnknownLoginException if there is no such user in this space
	 *  @throws TransactionException
	 */
	public Login getLogin(String user) throws UnknownLoginException, TransactionException
	{
		return Login.retrieveByUsername(user,this);
	}
	/** Gets a List of all Logins in this space.
	 *  @return a list of all Logins in this space, never null
	 *  @throws TransactionException
	 */
	public List getAllLogins() throws TransactionException
	{
		Connection conn = null;
		try
		{
			conn = InowDBUtil.getConnection(context);
			Transaction t = new Transaction(conn);
			return getAllLogins(t);
		}
		catch (SQLException e)
		{
			throw new TransactionException("unable to retrieve all logins: " + e);
		}
		finally
		{
			if (conn != null)
			{
				try{conn.close();}
				catch (SQLException e){};
			}
		}
	}
	/** Get a List of all Logins in this space.
	 *  @param t the transaction to use for DB interaction
	 *  @return a list of all Logins in this space, never null
	 *  @throws TransactionException
	 */
	public List getAllLogins(Transaction t) throws TransactionException
	{
		final String query = "select USERNAME, PASSWORD, HINT, ID from USER_LOGIN where space=?";
		PreparedStatement pstmt=null;
		try
		{
			Connection conn = t.getConnection();
			pstmt=conn.prepareStatement(query);
			pstmt.setString(1,name);
			ResultSet rs=pstmt.executeQuery();
			List ret = new ArrayList();
			while(rs.next()==true)
			{
				ret.add(Login.retrieveByAllData(rs.getString("USERNAME"),rs.getString("PASSWORD"),rs.getString("HINT"),new ID(rs.getString("ID")),this));
			}
			return ret;
		}
		catch(SQLException se)
		{
			throw new TransactionException("unable to get list of logins: " + se);
		}
		finally
		{
			if(pstmt!=null)
			{
				try{pstmt.close();}
				catch(SQLException exp){}
			}
		}
	}
	
	/** Create a new Login object in this Space; it is NOT saved until save() is called on
	 *  the returned object.
	 *  Throws NullPointerExceptions if any of the parameters except hint are null.
	 *  @param user the username to associate with the ID
	 *  @param pw the password to associate with the ID
	 *  @param hint the hint to give when someone looks up a password reminder
	 *  @param id the ID to associate with this (user,pw)
	 */
	public Login newLogin(String user, String pw, String hint, ID id)
	{
		Login login = new Login(user,pw,hint,id,this);
		login.setPassword(pw);
		return login;
	}
	
	/** Two LoginSpaces are equal if their names are equal.
	 */
	@Override
	public boolean equals(Object ob)
	{
		if(ob instanceof LoginSpace==false){return false;}
		LoginSpace ls = (LoginSpace)ob;
		return name.equals(ls.name);
	}
	/** The hashcode is based off the name in this login space.
	 */
	@Override
	public int hashCode()
	{
		return name.hashCode()-11117791;
	}

	@Override
	public String toString()
	{
		return this.name;
	}

}
