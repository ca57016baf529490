/*
 * Wraps the Closure Compiler command-line runner so a caller can supply the arguments and streams,
 * then run it via exec and read doRun's integer result.
 */
package com.evnetia.fscvapp;

import com.google.javascript.jscomp.CommandLineRunner;
import com.google.javascript.jscomp.FlagUsageException;

import java.io.IOException;
import java.io.PrintStream;

class vAppCommandLineRunner extends CommandLineRunner
{
	protected vAppCommandLineRunner(String[] args, PrintStream out, PrintStream err)
	{
		super(args, out, err);
	}

	protected int exec() throws FlagUsageException, IOException
	{
		return doRun();
	}
}
