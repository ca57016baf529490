/*
 * Tests the CompressWebContent method of com.evnetia.fscvapp.vapp by calling it through
 * CooHost.call, which passes the source path and the destination path as two STRING parameters.
 * Each test writes a source into a fresh JUnit temporary folder, compresses it to "out" in that
 * folder, and then checks either the output text or the CooException message. The tests cover a
 * script that uses ES2019 syntax, a style sheet with a non-ASCII character, failures in parsing,
 * reading and writing, and names without a usable extension, which produce only trace lines.
 */
package com.evnetia.fscvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import CooLib.CooException;
import coohost.CooHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class vappTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Writes the source, calls CompressWebContent as the host does, and gives the destination. */
	private Path compress(String name, String source) throws Exception
	{
		Path src = folder.getRoot().toPath().resolve(name);
		// A null source leaves the file absent, which the missing.css case uses to make the style
		// sheet step fail on reading.
		if (source != null)
		{
			Files.writeString(src, source);
		}
		// Every call in a test writes the same "out" path, and the temporary folder is new for
		// each test.
		Path dst = folder.getRoot().toPath().resolve("out");
		CooHost.call("com.evnetia.fscvapp.vapp", "CompressWebContent", src.toString(), dst.toString());
		return dst;
	}

	@Test
	public void minifiesEs2019Script() throws Exception
	{
		Path out = compress("a.js", "// adds\nconst add = (a, b) => { return a + b; };\n"
			+ "try { console.log(add(1, 2)); } catch { console.log(0); }\n");
		// The comment is dropped and the arrow body shrinks to a+b, while the catch without a
		// binding is kept as written.
		assertEquals("const add=(a,b)=>a+b;try{console.log(add(1,2))}catch{console.log(0)};\n",
			Files.readString(out));
	}

	@Test
	public void compressesStyleSheetInUtf8() throws Exception
	{
		Path out = compress("a.css", "/* red */\nbody  {\n  color : #ff0000 ;\n  content: \"\u00e9\";\n}\n");
		// Reading as UTF-8 checks that the é passes through unchanged, and #ff0000 becomes red.
		assertEquals("body{color:red;content:\"\u00e9\"}", Files.readString(out, StandardCharsets.UTF_8));
	}

	@Test
	public void compilerAndCompressorFailuresBecomeHostErrors() throws Exception
	{
		CooException js = assertThrows(CooException.class, () -> compress("bad.js", "var x = ;\n"));
		assertTrue(js.getMessage(), js.getMessage().startsWith("GoogleClosureError: "));
		assertTrue(js.getMessage(), js.getMessage().contains("ERROR - [JSC_PARSE_ERROR]"));

		CooException css = assertThrows(CooException.class, () -> compress("missing.css", null));
		assertTrue(css.getMessage(), css.getMessage().startsWith("YUICompressorError: "));

		// A write that fails, as on a full disk, is an error and not a truncated success.
		Path src = Files.writeString(folder.getRoot().toPath().resolve("ok.js"), "alert(1);\n");
		CooException full = assertThrows(CooException.class,
			() -> CooHost.call("com.evnetia.fscvapp.vapp", "CompressWebContent", src.toString(), "/dev/full"));
		// The brackets come from Arrays.toString on the one-element argument array that
		// CooException.Throw formats after the error name.
		assertEquals("GoogleClosureError: [Error writing /dev/full]", full.getMessage());
	}

	@Test
	public void namesWithoutKnownExtensionAreOnlyTraced() throws Exception
	{
		Path out = folder.getRoot().toPath().resolve("out");
		// Standard error is captured to read the trace lines, and the finally block restores it so
		// that later tests print normally.
		PrintStream err = System.err;
		ByteArrayOutputStream traced = new ByteArrayOutputStream();
		System.setErr(new PrintStream(traced, true));
		try
		{
			// "abc" has no dot, "a." ends in one, and ".js" starts with one, so all three count as
			// having no extension; "a.txt" has an extension that is neither js nor css.
			for (String name : new String[] {"abc", "a.", ".js", "a.txt"})
			{
				CooHost.call("com.evnetia.fscvapp.vapp", "CompressWebContent", name, out.toString());
			}
		}
		finally
		{
			System.setErr(err);
		}
		// None of the four names writes the destination.
		assertFalse(Files.exists(out));
		assertEquals("CompressWebContent: No extension in abc\nCompressWebContent: No extension in a.\n"
			+ "CompressWebContent: No extension in .js\nCompressWebContent: Invalid extension in a.txt\n",
			traced.toString());
	}
}
