package SolteVo;

/**
 * A dimension column of a report.
 */
public class DimensionInfo
{
	private ColumnInfo column;

	public DimensionInfo(ColumnInfo column)
	{
		this.column = column;
	}

	public String getName()
	{
		return column.getName();
	}

	/**
	 * The API id: other:internalname, else the name.
	 */
	public String getId()
	{
		return StringUtil.ifEmpty(column.getAttribute("other:internalname"), column.getName());
	}
}
