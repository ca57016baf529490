// Stand-in for the Coo host's library CooLib, which no registry serves: the host's runtime.
package CooLib;

import java.util.Map;

public class CooRuntime
{
	/** The host objects that the plug-in asks for, by their four-part ids. */
	private static final Map<String, String> OBJECTS = Map.of(
		"1.1.1.11", "STRING",
		"1.1001.1.116756", "GoogleClosureError",
		"1.1001.1.116757", "YUICompressorError");

	public CooObject GetObject(int a, int b, int c, int d) throws CooException
	{
		String id = a + "." + b + "." + c + "." + d;
		String name = OBJECTS.get(id);
		if (name == null)
		{
			throw new CooException("No object " + id);
		}
		return new CooObject(name, null);
	}

	/** Writes the line to standard error. */
	public void Trace(String line)
	{
		System.err.println(line);
	}
}
