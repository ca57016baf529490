// Stand-in for the Coo host's library CooLib, which no registry serves: the host's error.
package CooLib;

import java.util.Arrays;

public class CooException extends Exception
{
	public CooException(String message)
	{
		super(message);
	}

	/**
	 * Raises the host error object with its arguments; the message names the error and carries them.
	 */
	public static void Throw(CooObject error, Object[] args) throws CooException
	{
		throw new CooException(error + ": " + Arrays.toString(args));
	}
}
