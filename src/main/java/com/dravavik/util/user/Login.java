package com.dravavik.util.user;

import com.dravavik.util.auxil.Context;
import com.dravavik.util.auxil.ID;
import com.dravavik.util.sql.DataHandler;
import com.dravavik.util.sql.InowDBUtil;
import com.dravavik.util.sql.Transaction;
import com.dravavik.util.sql.TransactionException;

import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/** Login represents a username and password with an associated ID within a LoginSpace.
 *  With the correct password, the login gives access to the Person or Business
 *  that has the associated ID.
 *  <p>
 *  This class is not immutable, and is Serializable.
 */
public class Login implements Serializable
{
	/** The username of this login */
	private String username;
	
	/** The password of this login, salted and hashed as "salt:hash" (Base64) */
	private String password;
	
	/** The context/space of this login */
	private LoginSpace space;
	
	/** The hint that can help a user remember his/her username and password */
	private String hint;
	
	/** The ID associated with this login */
	private ID id;
	
	/** The DataHandler instance that manages low-level interaction with the DB */
	private DataHandler handler;

	/** Create a new Login object with the given info.
	 *  Throws NullPointerExceptions if any of the parameters except hint are null.  Sets the
	 *  hint to "" if the hint is null.
	 *  @param user the username to associate with the ID
	 *  @param pw the password to associate with the ID, salted and hashed as getPassword gives it
	 *  @param hint the hint to give when someone looks up a password reminder
	 *  @param id the ID associated with the user/password
	 *  @param space the context/space associated with this login
	 */
	Login(String user, String pw, String hint, ID id, LoginSpace space)
	{
		if(hint==null)
		{
			hint="";
		}
		if(user==null)
		{
			throw new NullPointerException("username cannot be null when creating a new login");
		}
		if(pw==null)
		{
			throw new NullPointerException("password cannot be null when creating a new login");
		}
		if(id==null)
		{
			throw new NullPointerException("id cannot be null when creating a new login");
		}
		if(space==null)
		{
			throw new NullPointerException("space cannot be null when creating a new login");
		}
		
		this.username=user;
		this.password=pw;
		this.space=space;
		this.hint=hint;
		this.id=id;
		handler=createDataHandler(space.getContext(),DataHandler.Status.NEW);
	}

	/** Creates a Login with only the ID and the given space, the
	 *  DataHandler's status is set to DataHandler.Status.CLEAN.
	 */
	private Login(ID id, Context cxt, LoginSpace sp)
	{
		this.id=id;
		this.space=sp;
		handler=createDataHandler(space.getContext(),DataHandler.Status.CLEAN);
		this.username=null;
		this.password=null;
		this.hint=null;
	}

	/** Creates a Login from data that has already been retrieved from the database;
	 *  the DataHandler's status is set to DataHandler.Status.CLEAN.
	 *  This method does NOT go to the database to get the information; that's up to the
	 *  caller to figure out by itself.
	 *
	 *  @throws TransactionException
	 */
	public static Login retrieveByAllData(String user, String pw, String hint, ID id, LoginSpace space) throws TransactionException
	{
		Login login = new Login(user,pw,hint,id,space);
		login.handler.setStatus(DataHandler.Status.CLEAN);
		return login;
	}
	
	/** Create a new Login object by looking up the ID that matches the given user in
	 *  the given LoginSpace.  If no login could be found with the given username in the given
	 *  space, a UnknownLoginException is thrown.
	 *  @param user the username to associate with the ID
	 *  @param sp the context/space associated with the given user
	 *  @throws UnknownLoginException
	 */
	public static Login retrieveByUsername(String user, LoginSpace sp) throws TransactionException, UnknownLoginException
	{
		Connection conn = null;
		try
		{
			conn = InowDBUtil.getConnection(sp.getContext());
			Statement stmt = conn.createStatement();
			Transaction t = new Transaction(stmt);
			return retrieveByUsername(user,sp,t);
		}
		catch (SQLException e)
		{
			throw new TransactionException("unable to retrieve Login info: " + e);
		}
		finally
		{
			if (conn != null)
			{
				try{conn.close();}
				catch (SQLException se){};
			}
		}		
	}
	
	/** Create a new Login object by looking up the ID that matches the given user in
	 *  the given LoginSpace.  If no login could be found with the given username in the given
	 *  space, a UnknownLoginException is thrown.
	 *  @param user the username to associate with the ID
	 *  @param sp the context/space associated with the given user
	 *  @param t the transaction to manage DB interaction
	 *  @throws UnknownLoginException
	 */
	public static Login retrieveByUsername(String user, LoginSpace sp, Transaction t) throws TransactionException, UnknownLoginException
	{
		DataHandler dh=createDataHandler(sp.getContext(),DataHandler.Status.CLEAN);
		ResultSet rs=null;
		try
		{
			rs=dh.retrieve(new String[]{"USERNAME","SPACE"},new String[]{user,sp.getName()},t);
			if(rs.next()==false)
			{
				throw new UnknownLoginException("Cannot retrieve login with username/space '"+user+"'/'"+sp.getName()+"'; no such login");
			}
			String userName = user;
			String password = rs.getString("PASSWORD");
			if(password==null){password="";}
			String hint = rs.getString("HINT");
			if(hint==null){hint="";}
			String id = rs.getString("ID");
			if(id==null){throw new TransactionException("ID is null when retrieving login '"+user+"' in space '"+sp.getName()+"'");}
			// login.handler status is CLEAN because we got the info from the DB, so we're in sync
			return retrieveByAllData(userName,password,hint,new ID(id),sp);
		}
		catch(SQLException se)
		{
			throw new TransactionException("cannot retrieve login with username/space '"+user+"'/'"+sp.getName()+"': "+se.toString());
		}
		finally
		{
			if(rs!=null)
			{
				try{rs.getStatement().close();}catch(SQLException se){}
			}
		}
	}

	/** Save this login.
	 *  @throws TransactionException
	 */
	public void save() throws TransactionException
	{
		Connection conn = null;
		try
		{
			conn = InowDBUtil.getConnection(handler.getContext());
			Statement stmt = conn.createStatement();
			Transaction t = new Transaction(stmt);
			save(t);
			t.complete();
		}
		catch (SQLException e)
		{
			throw new TransactionException("unable to save Login info: " + e);
		}
		finally
		{
			if (conn != null)
			{
				try{conn.close();}
				catch (SQLException se){};
			}
		}		
	}

	/** Save this login.
	 *  @param t the transaction to manage DB interaction
	 *  @throws TransactionException
	 */
	public void save(Transaction t) throws TransactionException
	{
		handler.save(t,new String[]{username,password,hint,space.getName(),id.toString()});
	}

	/** Remove this login from the database.
	 *  @throws TransactionException
	 */
	public void remove() throws TransactionException
	{
		Connection conn = null;
		try
		{
			conn = InowDBUtil.getConnection(handler.getContext());
			Statement stmt = conn.createStatement();
			Transaction t = new Transaction(stmt);
			remove(t);
			t.complete();
		}
		catch (SQLException e)
		{
			throw new TransactionException("unable to save Login info: " + e);
		}
		finally
		{
			if (conn != null)
			{
				try{conn.close();}
				catch (SQLException se){};
			}
		}		
	}

	/** Remove this login from the database.
	 *  @param t the transaction to manage DB interaction
	 *  @throws TransactionException
	 */
	public void remove(Transaction t) throws TransactionException
	{
		setupRemove();
		save(t);
	}
	
	/** Sets up to remove this login from the database; the caller must call save method
	 *	with this login to finish the removal.
	 */
	void setupRemove() throws TransactionException
	{
		handler.remove();
	}

	/** Create a DataHandler instance used to manage communication with a SQL database.
	 *  Note that this object will always use the user_login table in the SQL database.
	 *  @param cxt the context object used to find the correct table
	 *  @param st the DataHandler status to use when creating the object
	 */
	private static DataHandler createDataHandler(Context cxt, DataHandler.Status st)
	{
		return new DataHandler(cxt,"USER_LOGIN",new String[]{"USERNAME","PASSWORD","HINT","SPACE","ID"},new String[]{"SPACE","ID"},st);
	}

	/** Get the username associated with this login */
	public String getUsername()
	{
		return this.username;
	}
	
	/** Set the username associated with this login. */
	public void setUsername(String user)
	{
		handler.dirty();
		this.username=user;
	}

	/** Get the password of this login, salted and hashed as "salt:hash" (Base64) */
	public String getPassword()
	{
		return this.password;
	}
	
	/** Set the password associated with this login. */
	public void setPassword(String pw)
	{
		handler.dirty();
		this.password=hash(pw);
	}

	/** Get the hint to be used when we need to remember the password. */
	public String getHint()
	{
		return this.hint;
	}

	/** Get the ID associated with this login. */
	public ID getID()
	{
		return this.id;
	}
	
	/** Gets the Person associated with the ID of this login.
	 *  @param pw the password that is used to access the users info
	 *  @return the Person associated with the ID of this login
	 *  @throws InvalidPasswordException if pw is not the password of this login
	 *  @throws WrongUserException if the ID does not correspond to a person
	 */
	public Person getPerson(String pw) throws InvalidPasswordException, WrongUserException
	{
		if(matches(pw)==false)
		{
			throw new InvalidPasswordException("invalid password used to retrieve person");
		}
		try
		{
			return Person.retrieveByID(getID(),space.getContext());
		}
		catch(TransactionException de)
		{
			WrongUserException wue = new WrongUserException(this.toString()+" does not correspond to a person");
			wue.initCause(de);
			throw wue;
		}
	}
	/** Gets the Business associated with the ID of this login.
	 *  @param pw the password that is used to access the users info
	 *  @return the Business associated with the ID of this login
	 *  @throws InvalidPasswordException if pw is not the password of this login
	 *  @throws WrongUserException if the ID does not correspond to a business
	 */
	public Business getBusiness(String pw) throws InvalidPasswordException, WrongUserException
	{
		if(matches(pw)==false)
		{
			throw new InvalidPasswordException("invalid password used to retrieve business");
		}
		try
		{
			return Business.retrieveByID(getID(),space.getContext());
		}
		catch(TransactionException de)
		{
			WrongUserException wue = new WrongUserException(this.toString()+" does not correspond to a business");
			wue.initCause(de);
			throw wue;
		}
	}

	/** Hashes a password with a new random salt (PBKDF2), as "salt:hash" in Base64. */
	private static String hash(String pw)
	{
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		return hash(pw,salt);
	}

	/** Hashes a password with the given salt (PBKDF2), as "salt:hash" in Base64. */
	private static String hash(String pw, byte[] salt)
	{
		try
		{
			PBEKeySpec spec = new PBEKeySpec(pw.toCharArray(),salt,65536,256);
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
			return Base64.getEncoder().encodeToString(salt)+":"+Base64.getEncoder().encodeToString(hash);
		}
		catch(GeneralSecurityException gse)
		{
			throw new IllegalStateException("cannot hash password: "+gse);
		}
	}

	/** Whether pw, hashed with the salt of this login's password, gives that password. */
	private boolean matches(String pw)
	{
		int colon = password.indexOf(':');
		if(colon<0){return false;}
		byte[] salt = Base64.getDecoder().decode(password.substring(0,colon));
		return MessageDigest.isEqual(hash(pw,salt).getBytes(),password.getBytes());
	}

	/** Logins are equal if their username and space are equal.
	 */
	@Override
	public boolean equals(Object ob)
	{
		if(ob instanceof Login==false){return false;}
		Login l = (Login)ob;
		return username.equals(l.username) && space.equals(l.space);
	}
	/** The hashcode is based off the username and space of this login.
	 */
	@Override
	public int hashCode()
	{
		return username.hashCode()-space.hashCode();
	}

	@Override
	public String toString()
	{
		return "login: '"+username+"' in space '"+space.toString()+"'";
	}

}
