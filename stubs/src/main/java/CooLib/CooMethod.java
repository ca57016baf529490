// Stand-in for the Coo host's library CooLib, which no registry serves: a called method's parameters.
package CooLib;

public class CooMethod
{
	private final CooObject[] m_values;

	public CooMethod(CooObject... values)
	{
		m_values = values;
	}

	/**
	 * Gives the index-th parameter value, counted from 1. The host would convert it to the type; here
	 * every value is already a STRING.
	 */
	public CooObject GetParameterValue(int index, CooObject type)
	{
		return m_values[index - 1];
	}
}
