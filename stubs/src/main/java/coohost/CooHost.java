// Stand-in for the Coo host program, which is not rebuilt: it does only the host's part of calling
// a plug-in method.
package coohost;

import CooLib.CooException;
import CooLib.CooMethod;
import CooLib.CooObject;
import CooLib.CooTransaction;

import java.lang.reflect.InvocationTargetException;

public class CooHost
{
	/** Calls className.methodName as the host does, with the values as STRING parameters. */
	public static void call(String className, String methodName, String... values) throws Exception
	{
		CooObject[] parameters = new CooObject[values.length];
		for (int i = 0; i < values.length; i++)
		{
			parameters[i] = new CooObject("STRING", values[i]);
		}
		try
		{
			Class.forName(className)
				.getMethod(methodName, CooObject.class, CooTransaction.class, CooMethod.class)
				.invoke(null, null, new CooTransaction(), new CooMethod(parameters));
		}
		catch (InvocationTargetException e)
		{
			throw (Exception) e.getCause();
		}
	}

	/** Usage: CooHost class method [value ...]. A CooException is printed and exits with 1. */
	public static void main(String[] args) throws Exception
	{
		try
		{
			call(args[0], args[1], java.util.Arrays.copyOfRange(args, 2, args.length));
		}
		catch (CooException e)
		{
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}
}
