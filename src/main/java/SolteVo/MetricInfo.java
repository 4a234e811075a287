package SolteVo;

/**
 * A metric column of a report; its name and API id are read as a dimension's are.
 */
public class MetricInfo extends DimensionInfo
{
	public MetricInfo(ColumnInfo column)
	{
		super(column);
	}
}
