package SolteVo;

/**
 * An ASN.1 value that is decoded from DER bytes, possibly over several calls.
 */
abstract class Asn1Object
{
	/** Set once the whole value has been read. */
	public boolean decoded;
	/** The content length. */
	public int length;
	/** The header length: tag and length bytes. */
	public int offset;

	public abstract void encode(Asn1Output os);

	/**
	 * Reads from bytes at index and returns the index after the bytes consumed.
	 */
	public abstract int decode(byte[] bytes, int index);

	public byte[] getEncoded()
	{
		Asn1Output os = new Asn1Output();
		encode(os);
		return os.toByteArray();
	}

	protected int readTag(byte[] b, int index)
	{
		return b[index] & 0xFF;
	}
}
