/*
 * Compresses a single web file for the Coo runtime: CompressWebContent reads source and
 * destination paths as STRING parameters and picks a compressor by file extension. A .js file goes
 * through Closure Compiler via vAppCommandLineRunner, which writes compiled code to the
 * destination and errors to an ErrorStream. A .css file goes through the YUI CssCompressor over
 * UTF-8 streams. Failures are raised as CooExceptions of the matching error type, fetched from the
 * shared, lazily created runtime. A missing or unknown extension is only traced, and no output is
 * written.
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
import java.io.StringWriter;

public class vapp
{
  /**
   * Shared by every call; it stays null until the first GetRuntime call, and the synchronized
   * getter keeps concurrent first callers from creating two runtimes.
   */
  private static CooRuntime s_rt = null;

  // Lazily create the runtime
  public static synchronized CooRuntime GetRuntime() throws CooException
  {
    if (s_rt == null)
    {
      s_rt = new CooRuntime();
    }
    return s_rt;
  }

  // Get the STRING type from the runtime
  private static CooObject Get_STRING() throws CooException
  {
    return GetRuntime().GetObject(1,
      1,1,11);
  }
  
  private static CooObject Get_GoogleClosureError() throws CooException
  {
    return GetRuntime().GetObject(1,
      1001,1,116756);
  }
  
  private static CooObject Get_YUICompressorError() throws CooException
  {
    return GetRuntime().GetObject(1,
      1001,1,116757);
  }
  
  public static void CompressWebContent(CooObject _this, CooTransaction trans, CooMethod method) throws Exception
  {
    // Parameters!
    String sSrcFilePath = method.GetParameterValue(1,Get_STRING()).getString();
    String sDstFilePath = method.GetParameterValue(2,Get_STRING()).getString();
    // For "a.js", dot_pos is 1 and length is 4, so the extension is "js"; ".js" (dot at 0), "a."
    // (dot last) and "a" (dot_pos -1) are all rejected by the next test.
    int dot_pos = sSrcFilePath.lastIndexOf('.');
    if ((dot_pos <= 0) || (dot_pos >= (sSrcFilePath.length()-1)))
    {
      GetRuntime().Trace("CompressWebContent: No extension in " + sSrcFilePath);
    }
    else
    {
      String sExt = sSrcFilePath.substring(dot_pos+1);
      if (sExt.equalsIgnoreCase("js"))
      {
        PrintStream ostream = null;
        try
        {
          // Warnings are silenced and input is read as ECMAScript 5; the compiled output goes to
          // the stream passed as out.
          String[] args = {"--warning_level","QUIET","--language_in","ECMASCRIPT5","--js",sSrcFilePath};
          // Opening the PrintStream creates or truncates the destination before compiling, so a
          // failed compile can leave it empty or partial.
          ostream = new PrintStream(sDstFilePath);
          ErrorStream estream = new ErrorStream();
          vAppCommandLineRunner runner = new vAppCommandLineRunner(args,ostream,estream);
          // A nonzero exit code means compilation failed; the collected error text becomes the
          // exception argument.
          if (runner.exec() != 0)
          {
            CooException.Throw(Get_GoogleClosureError(),new Object[] {estream.getErrorMessage()});
          }
          // Nulling after close keeps finally from closing again. A failing write or close here is
          // reported as an error, while in finally it is only traced.
          ostream.close();
          // PrintStream swallows IOExceptions, so checkError is the only way to see a failed write
          // or flush.
          if (ostream.checkError()) throw new IOException("Error writing " + sDstFilePath);
          ostream = null;
        }
        catch (CooException ce)
        {
          // Rethrown unchanged so the Closure error raised above is not rewrapped by the generic
          // handler below.
          throw ce;
        }
        catch (Exception e)
        {
          String msg = e.getMessage();
          // Some exceptions carry no message; the stack trace text is used instead so the error
          // still describes the cause.
          if (msg == null)
          {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw,true));
            msg = sw.toString();
          }
          CooException.Throw(Get_GoogleClosureError(),new Object[] {msg});
        }
        finally
        {
          if (ostream != null)
          {
            try
            {
              ostream.close();
            }
            catch (Exception e)
            {
              GetRuntime().Trace("CompressWebContent: Exception when closing " + sDstFilePath + ": " + e);
            }
          }
        }
      }
      else if (sExt.equalsIgnoreCase("css"))
      {
        InputStreamReader in = null;
        OutputStreamWriter out = null;
        try
        {
          in = new InputStreamReader(new FileInputStream(sSrcFilePath), "UTF-8");
          out = new OutputStreamWriter(new FileOutputStream(sDstFilePath), "UTF-8");
          CssCompressor compressor = new CssCompressor(in);
          // The second argument is YUI's line-break position, which breaks output lines once they
          // pass 5000 characters.
          compressor.compress(out, 5000);
          // Closing flushes the encoder; nulling it keeps finally from closing twice, so a failure
          // here is reported as a YUI error rather than only traced.
          out.close(); out = null;
        }
        catch (Exception e)
        {
          String msg = e.getMessage();
          if (msg == null)
          {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw,true));
            msg = sw.toString();
          }
          CooException.Throw(Get_YUICompressorError(),new Object[] {msg});
        }
        finally
        {
          if (in != null)
          {
            try
            {
              in.close();
            }
            catch (Exception e)
            {
              GetRuntime().Trace("CompressWebContent: Exception when closing " + sSrcFilePath + ": " + e);
            }
          }
          if (out != null)
          {
            try
            {
              out.close();
            }
            catch (Exception e)
            {
              GetRuntime().Trace("CompressWebContent: Exception when closing " + sDstFilePath + ": " + e);
            }
          }
        }
      }
      else
      {
        // Unsupported types are traced rather than thrown, so the caller sees success with no file
        // written.
        GetRuntime().Trace("CompressWebContent: Invalid extension in " + sSrcFilePath);
      }
    }
  }

}
