/*
 * Tests CompressWebContent against a script level of ES5, calling it through CooHost.call with the
 * source and destination paths. A plain ES5 script is minified, and a script using ES6 features
 * fails with one error line per feature in a single CooException. A style sheet is compressed, and
 * a write to /dev/full must raise an error rather than end silently.
 */
package com.evnetia.fscvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import CooLib.CooException;
import coohost.CooHost;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class vappTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Writes the source, calls CompressWebContent as the host does, and gives the destination's text. */
	private String compress(String name, String source) throws Exception
	{
		Path src = Files.writeString(folder.getRoot().toPath().resolve(name), source);
		Path dst = folder.getRoot().toPath().resolve("out");
		CooHost.call("com.evnetia.fscvapp.vapp", "CompressWebContent", src.toString(), dst.toString());
		// If the call throws, the destination is never read.
		return Files.readString(dst);
	}

	@Test
	public void minifiesEs5Script() throws Exception
	{
		// Both comments are dropped and the parameter n is renamed to a.
		assertEquals("function square(a){return a*a}console.log(square(3));\n",
			compress("a.js", "/* squares */\nfunction square(n) {\n  return n * n; // n squared\n}\nconsole.log(square(3));\n"));
	}

	@Test
	public void failedWriteOfScriptIsAnError() throws Exception
	{
		// /dev/full fails every write, as a full disk does.
		Path src = Files.writeString(folder.getRoot().toPath().resolve("a.js"), "alert(1);\n");
		CooException e = assertThrows(CooException.class,
			() -> CooHost.call("com.evnetia.fscvapp.vapp", "CompressWebContent", src.toString(), "/dev/full"));
		assertEquals("GoogleClosureError: [Error writing /dev/full]", e.getMessage());
	}

	@Test
	public void compressesStyleSheet() throws Exception
	{
		// The value 0px becomes 0 and the whitespace is removed.
		assertEquals("p{margin:0}", compress("a.css", "/* none */\np {\n  margin : 0px ;\n}\n"));
	}

	@Test
	public void rejectsInputBeyondEs5WithEveryErrorLine()
	{
		// The single line holds two ES6 features, and both error lines must appear, so the message
		// carries every reported error, not only the first.
		CooException e = assertThrows(CooException.class, () -> compress("a.js", "const f = () => 1;\n"));
		assertTrue(e.getMessage(), e.getMessage().startsWith("GoogleClosureError: "));
		assertTrue(e.getMessage(), e.getMessage().contains("ERROR - This language feature is only supported"
			+ " for ECMASCRIPT6 mode or better: const declaration."));
		assertTrue(e.getMessage(), e.getMessage().contains("ERROR - This language feature is only supported"
			+ " for ECMASCRIPT6 mode or better: arrow function."));
	}
}
