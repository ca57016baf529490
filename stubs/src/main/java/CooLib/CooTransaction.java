// Stand-in for the Coo host's library CooLib, which no registry serves: a transaction, only handed on.
package CooLib;

public class CooTransaction
{
}
