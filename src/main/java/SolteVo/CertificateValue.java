package SolteVo;

/**
 * A Certificate SEQUENCE (tag 48), read incrementally as one DER TLV and kept as its bytes.
 */
class CertificateValue extends Asn1Object
{
	private final int tag;
	private final ByteAccumulator bytes = new ByteAccumulator(16);
	/** The number of long-form length bytes; the total TLV size once the header is read. */
	private int lengthBytes, total = -1;

	CertificateValue()
	{
		this(48);
	}

	/**
	 * A TLV of another tag.
	 */
	protected CertificateValue(int tag)
	{
		this.tag = tag;
	}

	@Override
	public int decode(byte[] b, int index)
	{
		while (!decoded && index < b.length)
		{
			if (total < 0)
			{
				int v = b[index] & 0xFF, n = bytes.size();
				if (n == 0 && v != tag)
					throw new Asn1Exception(222, "Expected ASN.1 tag " + tag + " but found " + v + ".");
				if (n == 1 && v < 0x80)
					header(2, v);
				else if (n == 1 && (v == 0x80 || v > 0x84))
					throw new Asn1Exception(223, "Unsupported ASN.1 length form " + v + ".");
				else if (n == 1)
					lengthBytes = v & 0x7F;
				else if (n > 1)
				{
					length = (length << 8) | v;
					if (n == 1 + lengthBytes)
						header(n + 1, length);
				}
				bytes.append(b, index, ++index);
			}
			else
			{
				int end = (int) Math.min(b.length, (long) index + total - bytes.size());
				bytes.append(b, index, end);
				index = end;
			}
			decoded = bytes.size() == total;
		}
		return index;
	}

	private void header(int headerLength, int contentLength)
	{
		if (contentLength < 0 || contentLength > Integer.MAX_VALUE - headerLength)
			throw new Asn1Exception(224, "ASN.1 length too large.");
		offset = headerLength;
		length = contentLength;
		total = headerLength + contentLength;
	}

	@Override
	public void encode(Asn1Output os)
	{
		if (!decoded)
			throw new Asn1Exception(225, "The ASN.1 value has not been fully read.");
		os.write(bytes.toByteArray());
	}
}
