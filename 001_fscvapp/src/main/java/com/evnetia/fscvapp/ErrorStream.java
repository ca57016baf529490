/*
 * Collects the lines passed to println(String) that contain "ERROR -" into one newline-joined
 * message, and traces every such line; all other printing is discarded.
 */
package com.evnetia.fscvapp;

import CooLib.CooException;

import java.io.PrintStream;

class ErrorStream extends PrintStream
{
	String m_errormessage;

	public ErrorStream()
	{
		super(new IgnoreOutputStream());
	}

	@Override
	public void println(String x)
	{
		if ((x != null) && x.contains("ERROR -"))
		{
			if (m_errormessage != null)
			{
				m_errormessage += "\n";
				m_errormessage += x;
			}
			else
			{
				m_errormessage = x;
			}
		}
		try
		{
			// Trace failures are swallowed, so printing never throws.
			vapp.GetRuntime().Trace(x);
		}
		catch (CooException e)
		{

		}
	}

	public String getErrorMessage()
	{
		if (m_errormessage != null)
		{
			return m_errormessage;
		}
		return "Unknown error";
	}
}
