/*
 * A sink that discards every byte written to it, used under ErrorStream.
 */
package com.evnetia.fscvapp;

import java.io.OutputStream;

class IgnoreOutputStream extends OutputStream
{

	@Override
	public void write(int b)
	{
	}

	@Override
	public void write(byte[] b)
	{
	}

	@Override
	public void write(byte[] b, int off, int len)
	{
	}
}
