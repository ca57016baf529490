/*
 * Subclasses the Closure Compiler command-line runner so this package can create it with its own
 * output and error streams and run it once, returning its exit code.
 */
package com.evnetia.fscvapp;

import com.google.javascript.jscomp.AbstractCommandLineRunner;
import com.google.javascript.jscomp.CommandLineRunner;

import java.io.IOException;
import java.io.PrintStream;

class vAppCommandLineRunner extends CommandLineRunner {
  protected vAppCommandLineRunner(String[] args, PrintStream out, PrintStream err) {
    super(args, out, err);
  }

  protected int exec() throws AbstractCommandLineRunner.FlagUsageException, IOException {
    return doRun();
  }
}
