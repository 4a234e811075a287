package SolteVo;

/**
 * A global filter of a report request: a date range or a segment.
 */
public class ReportParameter
{
	private String value;
	private String type;
	private String id;

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}
}
