/*
 * Grows a byte array as bytes are appended and gives out a copy trimmed to the bytes written so
 * far.
 */
package SolteVo;

import java.util.Arrays;

/**
 * A growing byte buffer.
 */
class ByteAccumulator
{
	private byte[] data;
	private int size;

	ByteAccumulator(int capacity)
	{
		data = new byte[capacity];
	}

	/**
	 * Appends b[from..to).
	 */
	void append(byte[] b, int from, int to)
	{
		if (to <= from)
			return;
		int n = to - from;
		// Capacity at least doubles, or grows to fit a larger append exactly: a full 64-byte
		// buffer given 100 more bytes grows to 164.
		if (size + n > data.length)
			data = Arrays.copyOf(data, Math.max(size + n, data.length * 2));
		System.arraycopy(b, from, data, size, n);
		size += n;
	}

	int size()
	{
		return size;
	}

	byte[] toByteArray()
	{
		return Arrays.copyOf(data, size);
	}
}
