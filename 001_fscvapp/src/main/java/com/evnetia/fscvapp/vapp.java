/*
 * Compresses a file named by a method call's two string parameters: the extension, matched
 * case-insensitively, sends .js files to the Closure Compiler and .css files to the YUI
 * CssCompressor. A missing or unknown extension is only traced. Tool failures become CooException
 * throws of a per-tool error object that carries the message. One lazily created CooRuntime serves
 * every call here and ErrorStream's tracing.
 */
package com.evnetia.fscvapp;

import CooLib.CooException;
import CooLib.CooMethod;
import CooLib.CooObject;
import CooLib.CooRuntime;
import CooLib.CooTransaction;

import com.yahoo.platform.yui.compressor.CssCompressor;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class vapp
{
	/**
	 * Created on first GetRuntime call and shared afterwards; the synchronized getter keeps
	 * concurrent first calls from creating two.
	 */
	private static CooRuntime s_rt = null;
	private static final Object LOCK_OBJECT = new Object();

	public static synchronized CooRuntime GetRuntime() throws CooException
	{
		if (s_rt == null) s_rt = new CooRuntime();
		return s_rt;
	}

	private static CooObject Get_STRING() throws CooException
	{
		return GetRuntime().GetObject(1, 1, 1, 11);
	}


	private static CooObject Get_GoogleClosureError() throws CooException
	{
		return GetRuntime().GetObject(1,1001,1,116756);
	}

	private static CooObject Get_YUICompressorError() throws CooException
	{
		return GetRuntime().GetObject(1,1001,1,116757);
	}

	public static void CompressWebContent(CooObject xthis, CooTransaction actx, CooMethod meth) throws Exception
	{
		int dot_pos;

		// Parameter 1 is the input path and parameter 2 the output path.
		String parinfilename=meth.GetParameterValue(1, Get_STRING()).getString();
		String paroutfilename=meth.GetParameterValue(2, Get_STRING()).getString();

		dot_pos=parinfilename.lastIndexOf('.');

		// Rejects names with no dot, a leading dot (dot_pos == 0) or a trailing dot. For example, "a."
		// gives dot_pos = 1 and length - 1 = 1.
		if (dot_pos<=0 || dot_pos>=(parinfilename.length()-1))
		{
			GetRuntime().Trace("CompressWebContent: No extension in "+parinfilename);
			return;
		}

		// Text after the last dot, e.g. "app.min.js" gives "js".
		String extension=parinfilename.substring(dot_pos+1);


		if (extension.equalsIgnoreCase("js"))
		{
			// Only one JavaScript compile runs at a time across all callers; the CSS path takes no
			// lock.
			synchronized (LOCK_OBJECT)
			{
				PrintStream output_file=null;

				try
				{
					// Compiles the single input file with warnings suppressed; the compiled code
					// goes to the out stream passed to the runner.
					final String args[] =
					{
						"--warning_level",
						"QUIET",
						"--language_in",
						"ECMASCRIPT_2019",
						"--js",
						parinfilename
					};

					// Creates the output file, or truncates an existing one.
					output_file = new PrintStream(paroutfilename);

					ErrorStream err = new ErrorStream();

					vAppCommandLineRunner runner = new vAppCommandLineRunner(args, output_file, err);

					// On a nonzero result the collected error lines are thrown, or "Unknown error"
					// if none were printed.
					if (runner.exec() != 0)
					{
						CooException.Throw(Get_GoogleClosureError(), new Object[]{err.getErrorMessage()});
					}

					// Closed and nulled on success so finally does not close it a second time. The
					// stream keeps write errors to itself, so they are asked for after closing.
					output_file.close();
					if (output_file.checkError()) throw new IOException("Error writing "+paroutfilename);
					output_file=null;
				}
				catch (CooException e)
				{
					// Rethrown as is, so the general handler below does not wrap it a second time.
					throw e;
				}
				catch (Exception e)
				{
					// Exceptions without a message fall back to their full stack trace text.
					String s=e.getMessage();
					if (s==null)
					{
						StringWriter stringWriter = new StringWriter();
						e.printStackTrace(new PrintWriter(stringWriter, true));
						s = stringWriter.toString();
					}

					CooException.Throw(Get_GoogleClosureError(), new Object[]{s});
				}
				finally
				{
					// Still set only when the try block ended early; close errors are traced so
					// the pending exception is not replaced.
					if (output_file!=null)
					{
						try
						{
							output_file.close();
						}
						catch (Exception e)
						{
							GetRuntime().Trace("CompressWebContent: Exception when closing "+paroutfilename+": "+e);
						}
					}
				}
			}
		}
		else if (extension.equalsIgnoreCase("css"))
		{
			Reader input_file = null;
			Writer output_file = null;

			try
			{
				// Both files are read and written as UTF-8.
				input_file = new InputStreamReader(new FileInputStream(parinfilename),"UTF-8");
				output_file = new OutputStreamWriter(new FileOutputStream(paroutfilename),"UTF-8");

				CssCompressor compressor = new CssCompressor(input_file);

				// 5000 is the column after which the compressor inserts a line break.
				compressor.compress(output_file, 5000);

				// Closing inside the try lets write or flush errors reach the catch as a YUI
				// error; nulling it stops finally from closing it again.
				output_file.close();
				output_file = null;
			}
			catch (Exception e)
			{
				String s=e.getMessage();
				if (s==null)
				{
					StringWriter stringWriter = new StringWriter();
					e.printStackTrace(new PrintWriter(stringWriter, true));
					s = stringWriter.toString();
				}

				CooException.Throw(Get_YUICompressorError(), new Object[]{s});
			}
			finally
			{
				// Each reader or writer opened before a failure is closed here, and close errors
				// are only traced.
				if (input_file!=null)
				{
					try
					{
						input_file.close();
					}
					catch (Exception e)
					{
						GetRuntime().Trace("CompressWebContent: Exception when closing "+parinfilename+": "+e);
					}
				}

				if (output_file!=null)
				{
					try
					{
						output_file.close();
					}
					catch (Exception e)
					{
						GetRuntime().Trace("CompressWebContent: Exception when closing "+paroutfilename+": "+e);
					}
				}
			}
		}
		else
		{
			// Unsupported extensions leave the output file untouched and raise no error.
			GetRuntime().Trace("CompressWebContent: Invalid extension in "+parinfilename);
		}
	}
}
