package SolteVo;

/**
 * Collects the bytes of an ASN.1 encoding.
 */
class Asn1Output
{
	private final ByteAccumulator bytes = new ByteAccumulator(64);

	void write(byte[] b)
	{
		bytes.append(b, 0, b.length);
	}

	byte[] toByteArray()
	{
		return bytes.toByteArray();
	}
}
