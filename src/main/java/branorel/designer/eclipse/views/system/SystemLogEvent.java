/*
 * Carries one chunk of captured console text, together with the stream it came from and a
 * timestamp.
 */
package branorel.designer.eclipse.views.system;

import java.util.Date;

public class SystemLogEvent 
{
	public static final int	SYSTEM_ERR =	0;
	public static final int	SYSTEM_OUT =	1;
	/**
	 * Null after the no-argument constructor; constructors taking a date store it as given, and
	 * the others stamp the current time.
	 */
	protected Date			date;
	protected String		message = "";
	/**
	 * Defaults to SYSTEM_OUT when no type is passed.
	 */
	protected int			type = SYSTEM_OUT;
	
	public SystemLogEvent() {}
	
	public SystemLogEvent(String message) 
	{
		this.message = message;
		date = new Date();
	}

	public SystemLogEvent(String message, int type) 
	{
		this.message = message;
		this.type 	 = type;
		date = new Date();
	}

	public SystemLogEvent(String message, Date date) 
	{
		this.message = message;
		this.date 	 = date;
	}
	
	public SystemLogEvent(String message, Date date, int type) 
	{
		this.message = message;
		this.type 	 = type;
		this.date    = date;
	}
	
	public Date	getDateTime() 
	{ 
		return date; 
	}

	public String getMessage() 
	{
		return message;
	}
	
	public int getType() 
	{
		return type;
	}
}
