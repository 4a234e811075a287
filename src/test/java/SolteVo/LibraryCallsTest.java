/*
 * Calls three library parts directly, with no connection: the schema registry's script lookup,
 * QuotedSqlDialect's rendering of renames, columns and primary keys, and CertificateChoiceDecoder,
 * which may be fed its input in pieces.
 */
package SolteVo;

import static org.junit.Assert.*;

import java.sql.Types;
import java.util.Arrays;
import org.junit.Test;

/**
 * The library calls: the schema registry, the DDL dialect and the certificate choice decoder.
 */
public class LibraryCallsTest
{
	@Test
	public void registryGivesScriptsInAnyCase() throws Exception
	{
		AdobeAnalyticsSchemaRegistry registry = AdobeAnalyticsSchemaRegistry.getAdobeAnalytics();
		// The lookup finds the script by its .rsd name. The same name with another extension gives
		// null.
		assertTrue(registry.getResource("metrics.rsd").contains("title=\"Metrics\""));
		assertNull(registry.getResource("metrics.rsb"));
	}

	private final QuotedSqlDialect dialect = new QuotedSqlDialect();

	@Test
	public void rendersRenamesAndColumns() throws Exception
	{
		AlterTableQuery q = new AlterTableQuery(new TableName("a", "b"), new RenameTableChange(new TableName("c\"d")));
		// Identifiers are wrapped in double quotes and an embedded quote is doubled, so c"d is
		// rendered as "c""d".
		assertEquals("RENAME TABLE \"a\".\"b\" TO \"c\"\"d\"", dialect.renderRenameTable(q));
		ColumnDefinition id = new ColumnDefinition("Id", Types.VARCHAR);
		id.size = 20;
		id.nullable = false;
		id.unique = true;
		assertEquals("\"Id\" VARCHAR(20) NOT NULL UNIQUE", dialect.renderColumn(id));
		ColumnDefinition key = new ColumnDefinition("k", Types.INTEGER);
		key.primaryKey = true;
		// A primary key column renders NOT NULL without nullable being set to false, and it gets
		// no key clause of its own.
		assertEquals("\"k\" INTEGER NOT NULL", dialect.renderColumn(key));
		assertEquals(" RENAME \"old\" TO \"new\"", dialect.renderAlterColumn(
				new RenameColumnChange(new ColumnDefinition("old", Types.INTEGER), new ColumnDefinition("new", Types.INTEGER))));
	}

	@Test
	public void rendersPrimaryKey() throws Exception
	{
		NodeList<ColumnDefinition> cols = new NodeList<ColumnDefinition>();
		cols.add(new ColumnDefinition("x", Types.INTEGER));
		// With no primary key column the result is null, not an empty clause. Key columns are
		// listed in the order they were added.
		assertNull(dialect.renderPrimaryKey(cols));
		for (String n : new String[] { "a", "b" })
		{
			ColumnDefinition c = new ColumnDefinition(n, Types.INTEGER);
			c.primaryKey = true;
			cols.add(c);
		}
		assertEquals("PRIMARY KEY(\"a\", \"b\")", dialect.renderPrimaryKey(cols));
	}

	@Test
	public void decodesCertificateChoices()
	{
		byte[] tlv = new byte[260];
		tlv[0] = 0x30;
		tlv[1] = (byte) 0x82;
		tlv[2] = 0x01;
		for (int i = 4; i < tlv.length; i++)
			tlv[i] = (byte) i;
		CertificateChoiceDecoder d = new CertificateChoiceDecoder();
		// decode returns the position just past the bytes it consumed: 0+2=2 here. Those two bytes
		// are kept, but decoded stays false.
		assertEquals(2, d.decode(Arrays.copyOf(tlv, 2), 0));
		assertFalse(d.decoded);
		byte[] rest = new byte[300];
		System.arraycopy(tlv, 2, rest, 1, 258);
		// The other 258 bytes, read from offset 1, end at 1+258=259. The asserts show a 4-byte
		// header and 256 content bytes, 4+256=260, and getEncoded gives back all 260 bytes from
		// both calls.
		assertEquals(259, d.decode(rest, 1));
		assertTrue(d.decoded);
		assertEquals(256, d.length);
		assertEquals(4, d.offset);
		assertArrayEquals(tlv, d.getEncoded());

		CertificateChoiceDecoder ext = new CertificateChoiceDecoder();
		byte[] small = { (byte) 0xA0, 2, 5, 6, 7 };
		// Here the header is 2 bytes and the length is 2, so decoding stops at 2+2=4 and the last
		// byte is left unread.
		assertEquals(4, ext.decode(small, 0));
		assertTrue(ext.decoded);
		assertEquals(2, ext.length);
		assertEquals(2, ext.offset);
		assertArrayEquals(Arrays.copyOf(small, 4), ext.getEncoded());
		// After decoded is cleared, the same decoder takes fresh input, and getEncoded then
		// returns only that input, not the earlier bytes.
		ext.decoded = false;
		assertEquals(260, ext.decode(tlv, 0));
		assertTrue(ext.decoded);
		assertArrayEquals(tlv, ext.getEncoded());
		try
		{
			// An input that starts with a byte the decoder does not accept throws Asn1Exception
			// carrying code 222.
			new CertificateChoiceDecoder().decode(new byte[] { 0x31, 0 }, 0);
			fail();
		}
		catch (Asn1Exception e)
		{
			assertEquals(222, e.code);
		}
	}
}
