// Stand-in for the Coo host's library CooLib, which no registry serves: an object of the host.
package CooLib;

/**
 * A host object: a type or error object named by its four-part id, or a value whose text is its
 * string.
 */
public class CooObject
{
	private final String m_name;
	private final String m_string;

	public CooObject(String name, String string)
	{
		m_name = name;
		m_string = string;
	}

	public String getString()
	{
		return m_string;
	}

	@Override
	public String toString()
	{
		return m_name;
	}
}
