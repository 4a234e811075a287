package SolteVo;

/**
 * An ExtendedCertificate, [0] IMPLICIT (tag 160), read as a Certificate is.
 */
class ExtendedCertificate extends CertificateValue
{
	ExtendedCertificate()
	{
		super(160);
	}
}
