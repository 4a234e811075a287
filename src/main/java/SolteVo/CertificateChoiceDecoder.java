/*
 * Decodes and re-encodes an ASN.1 CHOICE that holds either an extended certificate (tag 160) or a
 * plain certificate (tag 48). The first decode call reads the tag, creates the matching choice
 * object and delegates to it. The choice's length, offset and decoded flag are copied onto this
 * object. Every byte consumed is added to a buffer so that, once decoding completes, getEncoded
 * returns the exact input bytes. Encoding writes whichever choice is set.
 */
package SolteVo;

class CertificateChoiceDecoder extends Asn1Object
{

    CertificateValue sequenceChoice = null;
    
    ExtendedCertificate extendedChoice = null;
	
	/**
	 * Holds the raw bytes consumed across decode calls, from each call's start index to its
	 * returned index.
	 */
	ByteAccumulator encodingBuffer = new ByteAccumulator(0);

	/**
	 * Set once a tag has chosen a choice, so later calls continue that choice instead of reading
	 * the tag again.
	 */
	private boolean initialized = false;

	public CertificateChoiceDecoder()
	{}
	
	@Override
	public void encode(Asn1Output os) throws Asn1Exception
	{
		// Encoding needs at least one choice set; if both are set, the sequence choice is written.
		if (sequenceChoice == null && extendedChoice == null)
		{
			throw new Asn1Exception(226,
					"None of the choices were specified in ExtendedCertificateOrCertificate.");
		}
		if (sequenceChoice != null)
		{
			sequenceChoice.encode(os);
		}
		else if (extendedChoice != null)
		{
			extendedChoice.encode(os);
		}
	}

	@Override
	public int decode(byte[] byteContent, int index)
	{
		// A finished decode consumes nothing more and returns the index unchanged.
		if(decoded)
		{
			return index;
		}
		int start = index;
		//Reset the decoder for multiple reads
		if(sequenceChoice != null && this.sequenceChoice.decoded)
		{
			// Choices that finished an earlier read are dropped so the next read starts a new
			// value: its tag is read again and only its bytes are kept.
			sequenceChoice = null;
			initialized = false;
			encodingBuffer = new ByteAccumulator(0);
		}
		if(extendedChoice != null && this.extendedChoice.decoded)
		{
			extendedChoice = null;
			initialized = false;
			encodingBuffer = new ByteAccumulator(0);
		}
		if (!initialized)
		{
			// With no bytes left, the tag cannot be read yet; the index is returned so a later
			// call can supply more input.
			if(index >= byteContent.length)
			{
				encodingBuffer.append(byteContent, start, index);
				return index;
			}
			else
			if (readTag(byteContent, index) == 160)
			{
				extendedChoice = new ExtendedCertificate();
				initialized = true;
			}
			else if (readTag(byteContent, index) == 48)
			{
				this.sequenceChoice = new CertificateValue();
				initialized = true;
			}
			else
			{
				throw new Asn1Exception(222,
						"Unrecognized ASN type found in ExtendedCertificateOrCertificate.");
			}
		}
		// Position and completion come from the chosen element, so this wrapper reports the same
		// length, offset and decoded state.
		if(this.extendedChoice != null)
		{
			index = this.extendedChoice.decode(byteContent, index);
			this.length = this.extendedChoice.length;
			this.offset = this.extendedChoice.offset;
			this.decoded = this.extendedChoice.decoded;
		}
		else
		if(sequenceChoice != null)
		{
			index = this.sequenceChoice.decode(byteContent, index);
			this.length = this.sequenceChoice.length;
			this.offset = this.sequenceChoice.offset;
			this.decoded = this.sequenceChoice.decoded;
		}
		encodingBuffer.append(byteContent, start, index);
		return index;
	}
	
   @Override
   public byte[] getEncoded()
   {
	   // Only a completed decode with captured bytes reuses the input; otherwise the base class
	   // builds the encoding.
	   if(decoded && encodingBuffer.size() > 0)
	   {
		   return encodingBuffer.toByteArray();
	   }
	   else
		   return super.getEncoded();
   }

}
