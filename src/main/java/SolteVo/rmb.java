/*
 * Parses a script as XML and reads its first rsb:info element: that element's attributes become
 * the schema info, attr children become columns, input children become columns marked
 * isPseudoColumn, and output children become outputs. Inputs are appended after all attr columns,
 * whatever their order in the script. Any failure, a missing rsb:info included, is rethrown as a
 * DataException carrying the caught exception's message.
 */
package SolteVo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * The schema of a table or procedure, read from the rsb:info part of its script.
 */
public class rmb
{
	private Map<String, String> info;
	private List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
	private List<ColumnInfo> outputs = new ArrayList<ColumnInfo>();

	public rmb(String script) throws DataException
	{
		try
		{
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(script))).getDocumentElement();
			// Only the first rsb:info element anywhere in the document is read; the default
			// factory is not namespace-aware, so the tag matches by its literal prefixed name.
			Element infoNode = (Element) root.getElementsByTagName("rsb:info").item(0);
			info = attributesOf(infoNode);
			List<ColumnInfo> inputs = new ArrayList<ColumnInfo>();
			for (Node n = infoNode.getFirstChild(); n != null; n = n.getNextSibling())
			{
				// Text and comment nodes between children are skipped, and elements with other
				// names are ignored.
				if (n.getNodeType() != Node.ELEMENT_NODE)
					continue;
				Map<String, String> attributes = attributesOf(n);
				if (n.getNodeName().equals("attr"))
					columns.add(new ColumnInfo(attributes));
				else if (n.getNodeName().equals("input"))
				{
					// The mark makes dib treat conditions on inputs as true and leave inputs out
					// of * when star is null.
					attributes.put("isPseudoColumn", "true");
					inputs.add(new ColumnInfo(attributes));
				}
				else if (n.getNodeName().equals("output"))
					outputs.add(new ColumnInfo(attributes));
			}
			columns.addAll(inputs);
		}
		catch (Exception e)
		{
			throw ErrorFactory.create("500", "The schema could not be read: {0}", new Object[] { e.getMessage() });
		}
	}

	/**
	 * Maps each attribute name of one element to its value.
	 */
	private static Map<String, String> attributesOf(Node node)
	{
		Map<String, String> attributes = new HashMap<String, String>();
		NamedNodeMap map = node.getAttributes();
		for (int i = 0; i < map.getLength(); i++)
			attributes.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
		return attributes;
	}

	/**
	 * The title.
	 */
	public String getName()
	{
		return info.get("title");
	}

	public String getAttribute(String name)
	{
		return info.get(name);
	}

	/**
	 * The attr columns, then the inputs as pseudo columns.
	 */
	public List<ColumnInfo> getColumns()
	{
		return columns;
	}

	/**
	 * The column of that name in any case, or null.
	 */
	public ColumnInfo getColumn(String name)
	{
		for (ColumnInfo c : columns)
			if (c.getName().equalsIgnoreCase(name))
				return c;
		return null;
	}

	public List<ColumnInfo> getOutputs()
	{
		return outputs;
	}
}
