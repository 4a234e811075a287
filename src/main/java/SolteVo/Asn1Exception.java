package SolteVo;

/**
 * An ASN.1 encoding or decoding error with its code.
 */
public class Asn1Exception extends RuntimeException
{
	public final int code;

	public Asn1Exception(int code, String message)
	{
		super(message);
		this.code = code;
	}
}
