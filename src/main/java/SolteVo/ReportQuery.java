package SolteVo;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Builds the request for a report or an API endpoint from a query and
 * collects the filters, metrics and dimensions the query uses.
 * 
 */
public class ReportQuery extends QueryHandler
{
	private String companyId;
	private boolean pathFiltered = false;
	private boolean reportMode = false;
	/**
	 * Keys are lowercased column names, matching the entries in dimensionNames.
	 */
	private Hashtable<String, DimensionInfo> dimensionsByName = new Hashtable<String, DimensionInfo>();
	private String startDate;
	private String endDate;
	private ArrayList<ReportParameter> params = new ArrayList<ReportParameter>();
	private ArrayList<ReportParameter> extraParams = new ArrayList<ReportParameter>();
	private ArrayList<MetricInfo> metrics = new ArrayList<MetricInfo>();
	private Hashtable<String, String> jsonParams = new Hashtable<String, String>();
	private String reportSuiteId;
	private String rowLimit;
	private String expansion;
	private String segmentId;
	/**
	 * Per-dimension search clauses, keyed by lowercased internal column name. They are cleared
	 * when the filter cannot be handled server-side.
	 */
	private Hashtable<String,String> searchClauses = new Hashtable<String,String>();
	private boolean enhancedSqlSupported = true;
	private Hashtable dateParams = new Hashtable();
	/**
	 * Parenthesized text of the whole filter tree. It is sent as the search clause only once an OR
	 * between conditions on one column was accepted.
	 */
	private StringBuilder clauseBuilder = new StringBuilder();
	/**
	 * Text of the latest condition. buildSearchClause copies it into clauseBuilder and then resets
	 * it.
	 */
	private StringBuilder clauseBuffer = new StringBuilder();
	private boolean hasOrClause = false;
	private ArrayList<String> dimensionNames = new ArrayList<String>();

	/**
	 * Creates a new instance associating a settings object with a query object.
	 * 
	 * @param qry
	 *            the base query object
	 * @param settings
	 *            the connection settings
	 */
	public ReportQuery(Query qry, Settings settings)
	{
		super(qry, settings);
	}

	/**
	 * Collects the dimensions and metrics selected by the query in report
	 * mode.
	 * 
	 * @throws DataException
	 *             if no metric is selected
	 */
	@Override
	public void prepareMetadata() throws DataException
	{
		NodeList<SelectNode> source = query.getColumns();
		// Outside report mode no dimensions or metrics are collected, and no metric is required.
		if (reportMode)
		{
			boolean hasMetric = false;
			for (SelectNode item : source)
			{
				if (item instanceof AllColumnsNode)
				{
					// A star selects only dimensions flagged as default, plus every metric column;
					// other columns are skipped.
					for (ColumnInfo column : catalog.getColumns())
					{
						if(StringUtil.toBoolean(column.getAttribute("other:isdimension"), false) && StringUtil.toBoolean(column.getAttribute("other:isdefaultdimension"), false))
						{
							dimensionsByName.put(column.getName().toLowerCase(), new DimensionInfo(column));
							dimensionNames.add(column.getName().toLowerCase());
						}
						else if (StringUtil.toBoolean(column.getAttribute("other:ismetric"), false))
						{
							hasMetric = true;
							this.metrics.add(new MetricInfo(column));
						}
					}
				}
				else if (item instanceof ColumnNode) // Potential column entity
				{
					// Make sure this is a dimension by finding it in the
					// set of defined dimensions
					// for the cataloged schema.
					if (StringUtil.toBoolean(catalog.getColumn(item.getName()).getAttribute("other:isdimension"),
							false))
					{
						dimensionsByName.put(item.getName().toLowerCase(), new DimensionInfo(
								catalog.getColumn(item.getName())));
						dimensionNames.add(item.getName().toLowerCase());
					}
					// Look for the column as a metric
					else if (StringUtil.toBoolean(catalog.getColumn(item.getName())
							.getAttribute("other:ismetric"), false))
					{
						hasMetric = true;
						this.metrics.add(new MetricInfo(catalog.getColumn(item.getName())));
					}
				}
			}
			// At least one metric is required even when dimensions were selected.
			if (!hasMetric)
			{
				throw ErrorFactory.create("500",
						"The query is missing metrics. Please specify at least one of the allowed metrics for this report.", new Object[0]);
			}
		}
	}

	/**
	 * Report mode always targets the reports endpoint; otherwise the table name selects the
	 * endpoint templates.
	 */
	@Override
	protected void prepareRequest() throws DataException
	{
		// Create an array of service data for the builder to assemble
		String[] svcStrings = this.getEndpoints(reportMode ? "report" : query
				.getTableName());
		// Outside of report mode the report suite ID is passed as a request parameter
		if(!reportMode && !StringUtil.isEmpty(this.reportSuiteId) && !parameters.containsKey("rsid"))
		{
			parameters.put("rsid", new RequestParameter("rsid", this.reportSuiteId,Operator.EQUAL, null));
		}
		if(!StringUtil.isEmpty(this.expansion))
		{
			// Like rsid above, this parameter has no column, so buildUrl always puts it in the
			// query string, never in the path.
			parameters.put("expansion", new RequestParameter(null, this.expansion,Operator.EQUAL, null));
		}
		super.url = this.buildUrl(svcStrings);
	}

	/**
	 * Builds the request URL from the endpoint templates and the collected
	 * parameters.
	 * 
	 * @param urlStrings
	 */
	private String buildUrl(String[] urlStrings) throws DataException
	{
		// Query string part. The first parameter gets "?" and later ones "&", e.g. rsid=abc then
		// expansion=x gives "?rsid=abc&expansion=x". Parameters follow the table's enumeration
		// order, not insertion order.
		StringBuilder sb = new StringBuilder();
		ArrayList<Substitution> substitutions = new ArrayList<Substitution>();
		// The URI composite for the service call
		// Add any substitutions found due to URL formatting in the service
		// metadata
		if (!StringUtil.isEmpty(this.companyId))
		{
			// Fills the {globalCompanyId} placeholder that all named endpoint templates use.
			substitutions.add(new Substitution("globalCompanyId", this.companyId));
		}
		Enumeration<String> filters = parameters.keys();
		while (filters.hasMoreElements())
		{
			String key = filters.nextElement();
			RequestParameter param = parameters.get(key);
			// Check if this is a path parameter based on the metadata
			if (param.getColumn() != null
					&& StringUtil.toBoolean(param.getColumn().getAttribute("other:isPathParameter"), false))
			{
				// Columns flagged as path parameters fill the placeholder of the same name in the
				// templates instead of going to the query string.
				substitutions.add(new Substitution(key, param.getValue()));
			}
			else
			{
				sb.append((StringUtil.areEqual(sb.toString(), "") ? "?"
						: "&")).append(key).append("=").append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
			}
		}
		// The query string is appended after the path is formatted, so a parameter lands in either
		// the path or the query string, not both.
		return FilterHelper.formatEndpoint(substitutions, urlStrings) + sb;
	}

	/**
	 * Validates the filter and collects the search clauses and parameters it
	 * maps to.
	 * 
	 * @param qnode
	 *            the query expression node
	 * @param extraParameters
	 *            the extra parameters
	 * @param valuesOnly
	 *            passed on to {@link #addFilter}
	 * @return if the filter is valid or not
	 * @throws DataException
	 */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public boolean validateFilter(Expression qnode, ArrayList<RequestParameter> extraParameters,
			boolean valuesOnly) throws DataException
	{
		boolean validated = true;
		// Build the filter clause, if it cannot be converted fail the filter
		// validation unless an enhanced SQL statement is desired client side
		if(!buildSearchClause(qnode, valuesOnly, LogicalOperator.Unknown))
		{
			// A filter that cannot be converted is dropped as a whole, so the client filters every
			// row. Partial clauses must not reach the request.
			if(enhancedSqlSupported)
			{
				this.searchClauses.clear();
				this.hasOrClause = false;
				validated = false;
			}
			else
			{
				throw ErrorFactory.create("500", "Query specified is not supported server-side. Please set SupportEnhancedSql to true if you want to filter client side.", new Object[0]);
			}
		}
		return validated;
	}

	/**
	 * Adds a filter to the request parameters, keyed by the mapped filter
	 * name of the column, if the column is filterable.
	 * 
	 * @param binaryOp
	 *            the comparison operator
	 * @param left
	 *            the column of the filter
	 * @param right
	 *            the value to filter the column by
	 * @return if the filter was added
	 * @throws DataException
	 */
	@Override
	public boolean addFilter(Operator binaryOp, Operand left,
			Operand right, boolean valuesOnly) throws DataException
	{
		boolean filterApplied = true;
		String val = right.getValue();
		// Only '=' on columns that are marked filterable can go into the request
		if(binaryOp != Operator.EQUAL || !StringUtil.toBoolean(left.getColumn().getAttribute("other:filterable"), false))
		{
			// A false result leaves the condition unhandled, so buildSearchClause reports it as
			// unsupported.
			filterApplied = false; // Filter cannot be sent, return value as not handled.
		}
		else
		{
			if(left.getColumn().isPathColumn())
			{
				// This is a path field, which can identify that the value should be a path parameter
				// if we add it.
				pathFiltered = true;
				// Strip off the 'metrics/' prefix if used
				if(StringUtil.areEqual(query.getTableName(),"Metrics"))
				{
					// For the Metrics table "metrics/abc" becomes "abc"; 8 is the prefix length.
					if(val.startsWith("metrics/"))
					{
						val = val.substring(8, val.length());
					}
				}
				// Strip off the 'variables/' prefix if used
				else
				if(StringUtil.areEqual(query.getTableName(),"Dimensions"))
				{
					// For the Dimensions table "variables/abc" becomes "abc"; 10 is the prefix
					// length.
					if(val.startsWith("variables/"))
					{
						val = val.substring(10, val.length());
					}
				}
			}
			// Attempt to add the filter to the array by it's mapped column name
			String mappedName = StringUtil.ifEmpty(left.getColumn().getAttribute("other:filtername"), left.getColumn().getName().toLowerCase());
			this.parameters.put(mappedName, new RequestParameter(left.getValue(),val,binaryOp, left.getColumn()));
		}
		return filterApplied;
	}

	/**
	 * Collects the internal names of columns found in the given expression
	 * 
	 * @param node
	 *            the node to search for columns
	 * @param names
	 *            string array of existing names
	 * @return the new string array of names found
	 * @throws DataException
	 */
	private ArrayList<String> collectInternalNames(Expression node,
			ArrayList<String> names) throws DataException
	{
		// Returns only names not already in names, so the right side of a binary node skips names
		// the left side found. Example: a='x' OR a='y' yields ["a"], while a='x' OR b='y' yields
		// ["a", "b"].
		ArrayList<String> colNames = new ArrayList<String>();
		if(node instanceof BinaryExpression)
		{
			BinaryExpression binaryNode = (BinaryExpression) node;
			// Recursive call to ourselves to keep populating array from 
			// sub-expressions
			colNames.addAll(collectInternalNames(binaryNode.getLeft(), names.size() > 0 ? names : colNames));
			colNames.addAll(collectInternalNames(binaryNode.getRight(), names.size() > 0 ? names : colNames));
		}
		else if(node instanceof WrappedExpression)
		{
			WrappedExpression wrapped = (WrappedExpression) node;
			colNames.addAll(collectInternalNames(wrapped.getInner(), names));
		}
		else if(node instanceof ComparisonExpression)
		{
			ComparisonExpression valueNode = (ComparisonExpression) node;
			Operand var = new Operand();
			Operand val = new Operand();
			// Comparisons that do not resolve to a catalog column add no name.
			if(FilterHelper.resolveComparison(valueNode, var, val, this.catalog,
					valueNode.getOperator(), "other:internalname"))
			{
				if(!names.contains(var.getValue()))
				{
					colNames.add(var.getValue());
				}
			}
		}
		return colNames;
	}

	/**
	 * Builds a search clause from the filter expression.
	 * 
	 * @param currentNode
	 *            the current tree node to parse
	 * @param valuesOnly
	 *            passed on to {@link #addFilter}
	 * @param binFilterType
	 *            the current binary operation filter type
	 * @return if the clause is valid or invalid
	 * @throws DataException
	 */
	public boolean buildSearchClause(Expression currentNode,
			boolean valuesOnly, LogicalOperator binFilterType) throws DataException
	{
		boolean retVal = false;
		if (currentNode instanceof BinaryExpression)
		{
			// Every binary node adds "(", its operator and ")", even when a side adds no text. The
			// result only matters once hasOrClause is set.
			this.clauseBuilder.append("(");
			BinaryExpression binaryExpr = (BinaryExpression) currentNode;
			LogicalOperator filterOp = binaryExpr.getOperator();
			boolean lhsHandled = this.buildSearchClause(binaryExpr.getLeft(),
					valuesOnly, filterOp);
			this.clauseBuilder.append(" ").append(filterOp.toString())
			.append(" ");
			boolean rhsHandled = false;
			// AND sides are built independently, and retVal needs both.
			if (filterOp == LogicalOperator.And)
			{
				rhsHandled = this.buildSearchClause(binaryExpr
						.getRight(), valuesOnly, filterOp);
			}
			else if (filterOp == LogicalOperator.Or)
			{
				// An OR is kept only when the left side was handled and each side filters exactly
				// one column, the same one. Otherwise the right side is skipped and the whole OR
				// reports unhandled.
				if (lhsHandled)
				{
					// Collect column names from each side
					ArrayList<String> lhsList = this.collectInternalNames(binaryExpr.getLeft(), new ArrayList<String>());
					ArrayList<String> rhsList = this.collectInternalNames(binaryExpr.getRight(), new ArrayList<String>());
					//At this point only allow an OR clause to be added if the same column is being filtered on
					if(lhsList.size() == 1 && rhsList.size() == 1 && StringUtil.areEqual(lhsList.get(0), rhsList.get(0)))
					{
						rhsHandled = this.buildSearchClause(binaryExpr.getRight(),
								valuesOnly, filterOp);
						this.hasOrClause = true;
					}
				}
			}
			// Closed even when the right side was skipped, keeping the parentheses balanced.
			this.clauseBuilder.append(")");
			// This is true only if both sides are handled
			retVal = rhsHandled && lhsHandled;
		}
		else if (currentNode instanceof WrappedExpression)
		{
			// Parentheses are built as their inner expression.
			retVal = this.buildSearchClause(((WrappedExpression) currentNode).getInner(), valuesOnly, binFilterType);
		}
		else if (currentNode instanceof ComparisonExpression)
		{
			ComparisonExpression valueExpr = (ComparisonExpression) currentNode;
			Operator filterRef = valueExpr.getOperator();
			Operand filteredVar = new Operand();
			Operand filterValueExpr = new Operand();
			if (FilterHelper.resolveComparison(valueExpr,
					filteredVar, filterValueExpr, this.catalog, filterRef,
					"other:internalname"))
			{
				if (StringUtil.toBoolean(filteredVar.getColumn().getAttribute("other:isdimension"), false))
				{
					String key = filteredVar.getValue().toLowerCase();
					// Dimensions whose name contains "date" are never filtered server-side.
					// Returning false marks the whole filter unsupported.
					if (StringUtil.contains(key,"date", true))
						return false;
					if (this.searchClauses.containsKey(key))
					{
						// This builds the existing search clause for this
						// column by adding the new condition to it
						String existingCommand = this.searchClauses.get(key);
						// A second condition on the same dimension is merged into its existing
						// clause using the enclosing operator.
						String handledCommand = this.buildFilterClause(
								existingCommand, filterRef,
								filterValueExpr, binFilterType);
						//Need to be able to build a complete OR search clause 
						//before putting the last segment in
						if(!StringUtil.isEmpty(this.clauseBuffer.toString()))
						{
							// The pending condition must reach clauseBuilder before the next
							// operator is appended, or the combined OR clause would lose it.
							this.clauseBuilder.append(clauseBuffer.toString());
							this.clauseBuffer = new StringBuilder();
						}
						if (!StringUtil.isEmpty(handledCommand))
						{
							this.searchClauses.put(key, handledCommand);
							retVal = true;
						}
						else
						{
							// An unsupported condition drops the whole clause for this dimension,
							// not just the new part.
							this.searchClauses.remove(key);
							retVal = false;
						}
					}
					else
					{
						// This builds a new search clause for this column
						String handledCommand = this.buildFilterClause(null,
								filterRef, filterValueExpr, binFilterType);
						//Need to be able to build a complete OR search clause 
						//before putting the last segment in
						if(!StringUtil.isEmpty(this.clauseBuffer.toString()))
						{
							this.clauseBuilder.append(clauseBuffer.toString());
							this.clauseBuffer = new StringBuilder();
						}
						if (!StringUtil.isEmpty(handledCommand))
						{
							this.searchClauses.put(key, handledCommand);
							retVal = true;
						}
						else
						{
							retVal = false;
						}
					}
				}
				else
				{
					// Check for known predefined parameters here
					if (filterRef.equals(Operator.EQUAL))
					{
						// Only '=' comparisons set the reserved StartDate, EndDate and SegmentId
						// values. Other operators on these names go to addFilter.
						if (StringUtil.areEqual(filteredVar.getValue(), "StartDate"))
						{
							this.startDate = filterValueExpr.getValue();
							retVal = true;
						}
						else if (StringUtil.areEqual(filteredVar.getValue(), "EndDate"))
						{
							this.endDate = filterValueExpr.getValue();
							retVal = true;
						}
						else if (StringUtil.areEqual(filteredVar.getValue(), "SegmentId"))
						{
							this.segmentId = filterValueExpr.getValue();
							retVal = true;
						}
						else if (StringUtil.toBoolean(filteredVar.getColumn().getAttribute(
								"isPseudoColumn"), false))
						{
							// A pseudo column that is not filterable falls through to addFilter,
							// which checks the same flag and rejects it.
							if(StringUtil.toBoolean(filteredVar.getColumn().getAttribute("other:filterable"), false))
							{
								this.parameters.put(filteredVar.key,
										new RequestParameter(filteredVar
												.getValue(),
												filterValueExpr
												.getValue(),
												filterRef,
												filteredVar.getColumn()));
								retVal = true;
							}
							
						}
					}
					// Anything not handled above is added as an endpoint filter
					if (!retVal && this.addFilter(filterRef, filteredVar,
							filterValueExpr, valuesOnly))
					{
						retVal = true;
					}
				}
			}
		}
		return retVal;
	}

	/**
	 * Builds a filter clause based on the incoming type. Since the
	 * enhanced search syntax in the API does not handle IN or LIKE
	 * filtering, this method prepares those command types for the API.
	 * 
	 * @param existingCommand
	 *            the existing command if any in the query
	 * @param opRef
	 *            the comparison operator being applied
	 * @param filterValueExpr
	 *            the expression being filtered
	 * @param binFilterType
	 *            the binary operation being applied, such as
	 *            <code>AND</code> or <code>OR</code>
	 * @return the filter expression parsed by this operator
	 */
	private String buildFilterClause(String existingCommand, Operator opRef,
			Operand filterValueExpr, LogicalOperator binFilterType)
	{
		String value; 
		StringBuilder newCommand = new StringBuilder();
		String op;
		value = filterValueExpr.getValue();
		// Only '=', '<>', LIKE and IN map to search syntax. Any other operator returns "", which
		// callers treat as unsupported.
		if (opRef.equals(Operator.EQUAL))
		{
			op = "MATCH";
		}
		else if (opRef.equals(Operator.NOT_EQUAL))
		{
			op = "NOT MATCH";
		}
		else if (opRef.equals(Operator.LIKE))
		{
			//Check for basic begins with and ends with scenarios 
			//but only for single terms, and not on a value with multiple words
			if(value.startsWith("%") && !containsWildcard(value.substring(1, value.length())))
			{
				// "%abc" becomes ENDS-WITH 'abc'. A trailing % stays in the remainder and rejects
				// this branch; the next branch likewise rejects a leading %.
				op = "ENDS-WITH";
				value = value.substring(1, value.length());
			}
			else if(value.endsWith("%") && !containsWildcard(value.substring(0, value.length() - 1)))
			{
				op = "BEGINS-WITH";
				value = value.substring(0, value.length() - 1);
			}
			else
			if(value.startsWith("%") && value.endsWith("%") && !containsWildcard(value.substring(1, value.length() - 1)))
			{
				// Reached for "%abc%", since both checks above see a leftover %; it gives CONTAINS
				// 'abc'. Patterns with no leading or trailing %, or with an inner wildcard, return
				// "".
				op = "CONTAINS";
				value = value.substring(1, value.length() - 1);
			}
			else
				return "";
		}
		else if(opRef.equals(Operator.IN))
		{
			// IN ('a','b') gives "MATCH 'a' OR MATCH 'b'". The existing clause is ignored, so this
			// replaces any earlier clause for the column. An empty list gives "" and counts as
			// unsupported.
			StringBuilder bldr = new StringBuilder();
			List<String> vals = filterValueExpr.getValues();
			for (int i = 0; i < vals.size(); i++)
			{
				bldr.append("MATCH '").append(vals.get(i)).append("'");
				if (i != vals.size() - 1)
				{
					bldr.append(" OR ");
				}
			}
			this.clauseBuffer.append(bldr.toString());
			return bldr.toString();
		}
		else
			return "";
		// The bare condition goes to clauseBuffer for the shared clause, while newCommand holds
		// the per-dimension clause.
		this.clauseBuffer.append(op).append(" ").append("'").append(value).append("'");
		if (StringUtil.isEmpty(existingCommand))
		{
			newCommand.append(op).append(" ").append("'").append(value).append("'");
		}
		else
		{
			// AND wraps the merge in parentheses as existing clause, operator, new condition; OR
			// appends without them. Any other operator leaves the result empty, so the clause
			// counts as unsupported.
			if (binFilterType.equals(LogicalOperator.And))
			{
				newCommand.append("(");
				newCommand.append(existingCommand).append(" ");
				newCommand.append(binFilterType.toString()).append(" ");
				newCommand.append(op).append(" ").append("'").append(value).append("'");
				newCommand.append(")");
			}
			else if (binFilterType.equals(LogicalOperator.Or))
			{
				newCommand.append(existingCommand).append(" ");
				newCommand.append(binFilterType.toString()).append(" ");
				newCommand.append(op).append(" ").append("'").append(value).append("'");
			}
		}
		return newCommand.toString();
	}

	/**
	 * 
	 * Checks for wildcard characters that are not supported
	 *   by the search operators above.
	 * 
	 * @param val the value to check
	 * @return true if the value contains such a character
	 */
	private boolean containsWildcard(String val)
	{
		// Any of these characters makes the LIKE pattern unsupported, so buildFilterClause returns
		// "".
		if(StringUtil.contains(val,"[",true) || StringUtil.contains(val,"]", true))
			return true;
		if(StringUtil.contains(val,"^", true) || StringUtil.contains(val,"_", false) || StringUtil.contains(val,"%",false))
			return true;
		return false;
	}

	/**
	 * Prepares the request for the query. Without enhanced SQL support the
	 * filter is validated and unsupported query parts are rejected.
	 * 
	 * @throws DataException
	 */
	@Override
	public void execute() throws DataException
	{
		// With enhanced SQL the base handler does the work, and the date parameters are built
		// afterwards.
		if(enhancedSqlSupported)
		{
			super.execute();
			this.buildDateParams();
		}
		else
		{
			// Order matters. Metadata comes first so a missing metric fails early. The filter then
			// sets the dates and segment that buildDateParams reads. prepareRequest runs last,
			// after addFilter has filled the parameters.
			this.prepareMetadata();
			Expression selector = query.getWhere();
			if (selector != null)
			{
				// Validate the filter to set up date ranges, etc.
				ArrayList extraParams = new ArrayList();
				// Enhanced SQL is off here, so an unsupported filter throws instead of returning
				// false.
				this.validateFilter(selector, extraParams, false);
			}
			// Handle known limitations here
			if(((SelectQuery)query).getJoin() != null)
				throw ErrorFactory.create("500", "Query specified is not supported server-side. Please set SupportEnhancedSql to true if you want to filter client side.", new Object[0]);
			// The Having clause is currently not supported
			if (((SelectQuery)query).getHaving() != null)
				throw ErrorFactory.create("500", "Query specified is not supported server-side. Please set SupportEnhancedSql to true if you want to filter client side.", new Object[0]);
			// The Union part of the query is currently not supported
			if (((SelectQuery)query).getUnions().size() > 0)
				throw ErrorFactory.create("500", "Query specified is not supported server-side. Please set SupportEnhancedSql to true if you want to filter client side.", new Object[0]);
			// The group by clause is currently not supported
			if (((SelectQuery)query).getGroupBy().size() > 0)
				throw ErrorFactory.create("500", "Query specified is not supported server-side. Please set SupportEnhancedSql to true if you want to filter client side.", new Object[0]);
			// The order by clause is currently not supported
			if (((SelectQuery)query).getOrderBy().size() > 0)
				throw ErrorFactory.create("500", "Query specified is not supported server-side. Please set SupportEnhancedSql to true if you want to filter client side.", new Object[0]);
			// Row limits are currently not supported using non-enhanced SQL
			// queries
			if(((LimitedQuery)query).getLimit() != null)
				throw ErrorFactory.create("500", "Query specified is not supported server-side. Please set SupportEnhancedSql to true if you want to filter client side.", new Object[0]);
			this.buildDateParams();
			this.prepareRequest();
		}
	}

	/**
	 * Sets the company ID
	 * 
	 * @param companyId
	 *            the company ID to pass to the API
	 */
	public void setCompanyId(String companyId)
	{
		this.companyId = companyId;
	}

	/**
	 * Sets the report suite to pull the data from
	 * 
	 * @param reportSuiteId
	 *            the report suite ID
	 */
	public void setReportSuiteId(String reportSuiteId)
	{
		this.reportSuiteId = reportSuiteId;
	}

	/**
	 * Sets the number or rows to limit the query
	 * 
	 * @param rowLimit
	 *            the row limit number as a string
	 */
	public void setRowLimit(String rowLimit)
	{
		this.rowLimit = rowLimit;
	}

	/**
	 * True if the query is building a report request.
	 * 
	 * @param reportMode
	 *            whether to build a report request
	 */
	public void setReportMode(boolean reportMode)
	{
		this.reportMode = reportMode;
	}

	/**
	 * Gets the default dimensions found in the query.
	 * 
	 * @return The default dimensions.
	 */
	public Hashtable<String, DimensionInfo> getDimensions()
	{
		return dimensionsByName;
	}

	/**
	 * Builds the date range for the request from the start and end dates
	 * found in the filter.
	 * 
	 * @return the date range string
	 */
	public String buildDateRange() throws DataException
	{
		// Both dates give start to end advanced by one. Only start gives start to now. Only end
		// gives end offset by -2 to end advanced by one. Neither gives now offset by -2 to now.
		if (!StringUtil.isEmpty(startDate) && !StringUtil.isEmpty(endDate))
		{
			DateValue end = DateValue.parse(this.endDate, false,
					true);
			end.advance(1);
			return formatDateRange(DateValue.parse(this.startDate, false, true), end);
		}
		else if (!StringUtil.isEmpty(startDate))
		{
			return formatDateRange(DateValue.parse(this.startDate, false, true),
					DateValue.now());
		}
		else if (!StringUtil.isEmpty(endDate))
		{
			DateValue start = DateValue.parse(this.endDate, false,
					true);
			start.offset(-2);
			DateValue end = DateValue.parse(this.endDate, false,
					true);
			end.advance(1);
			return formatDateRange(start, end);
		}
		else
		{
			DateValue start = DateValue.now();
			start.offset(-2);
			return formatDateRange(start, DateValue.now());
		}
	}

	/**
	 * Builds a date range string for the API
	 * 
	 * @param startDate
	 * @param endDate
	 * @return date string in the form of [Date]/[Date]
	 */
	private static String formatDateRange(DateValue startDate, DateValue endDate)
	{
		// The two dates are joined with one "/", which getDateParams splits on, so the date
		// pattern must not contain "/".
		return startDate.format("yyyy-MM-dd'T'HH:mm:ss.fff") + "/"
				+ endDate.format("yyyy-MM-dd'T'HH:mm:ss.fff");
	}

	/**
	 * Builds the date range and segment parameters of the request.
	 */
	public void buildDateParams() throws DataException
	{
		// Rebuilt on every call. The date range is always the first entry, and a segment follows
		// only when SegmentId was filtered.
		this.params = new ArrayList<ReportParameter>();
		ReportParameter dateRangeParam = new ReportParameter();
		dateRangeParam.setValue(this.buildDateRange());
		dateRangeParam.setType("dateRange");
		params.add(dateRangeParam);
		if (!StringUtil.isEmpty(segmentId))
		{
			ReportParameter segmentParam = new ReportParameter();
			segmentParam.setType("segment");
			segmentParam.setId(segmentId);
			params.add(segmentParam);
		}
	}

	/**
	 * Returns the top level date parameters found in the query, such as
	 * <code>StartDate</code> and <code>EndDate</code> if they are found in the
	 * query as part of a filter clause using the <code>=(equal)</code> operator
	 * and the columns are named <code>StartDate</code> and <code>EndDate</code>
	 * 
	 * @return the hash table of date parameters
	 */
	public Hashtable getDateParams()
	{
		// Populate the date parameters from the request parameters if necessary
		if (this.dateParams.size() == 0)
		{
			// Filled once from params and then cached; a later buildDateParams does not refresh a
			// non-empty table.
			Iterator<ReportParameter> ait = this.getParams().iterator();
			while (ait.hasNext())
			{
				ReportParameter p = ait.next();
				if (p.getType().toLowerCase().equals("daterange"))
				{
					// Relies on formatDateRange's single "/" to yield exactly a start and an end.
					String[] dates = StringUtil.split(p.getValue(), "/");
					this.dateParams.put("StartDate", dates[0]);
					this.dateParams.put("EndDate", dates[1]);
				}
				else if (p.getType().toLowerCase().equals("segment"))
				{
					this.dateParams.put("SegmentId", p.getId());
				}
			}
		}
		return this.dateParams;
	}

	/**
	 * Returns the request parameters.
	 * 
	 * @return the request parameters
	 */
	public ArrayList<ReportParameter> getParams()
	{
		return params;
	}

	/**
	 * Retrieves the metrics found to be associated with a query to the Omniture
	 * API.
	 * 
	 * @return the metrics of the query
	 */
	public ArrayList<MetricInfo> getMetrics()
	{
		if (this.metrics == null)
			return new ArrayList<MetricInfo>();
		else
			return this.metrics;
	}

	/**
	 * Sets the JSON parameters based on the current query details using a JSON
	 * path expression as a key to identify what parameter in a query is being
	 * set.
	 * 
	 * @param dimName
	 * @return the JSON parameters
	 */
	public Hashtable<String, String> getJsonParams(String dimName)
	{
		// Set the report suite ID
		jsonParams.put("/JSON/rsid", this.reportSuiteId);
		// Set the limit
		jsonParams.put("/JSON/settings/limit", this.rowLimit);
		// Set the filter clause, if a search clause was applied
		if (hasOrClause)
		{
			// The OR form sends the whole filter text for every dimension, ignoring dimName.
			this.jsonParams.put("/JSON/search/clause", this.clauseBuilder.toString());
		}
		else if (this.searchClauses.containsKey(dimName.toLowerCase()))
		{
			this.jsonParams.put("/JSON/search/clause", this.searchClauses.get(dimName
					.toLowerCase()));
		}
		else
		{
			// The same table is reused across calls, so this removal keeps an earlier dimension's
			// clause from carrying over.
			this.jsonParams.remove("/JSON/search/clause");
		}
		return jsonParams;
	}

	/**
	 * Sets whether to expand the query returned from the dimensions or metrics
	 * service call.
	 * 
	 * @param expansion
	 *            the expand mode to use which is typically set by the property
	 *            set in the {@link Settings}
	 */
	public void setExpansion(String expansion)
	{
		this.expansion = expansion;
	}

	/**
	 * True if a filter was applied on a path column for this query.
	 * 
	 * @return whether a path column was filtered
	 */
	public boolean hasPathFilter()
	{
		return this.pathFiltered;
	}

	/**
	 * Returns the names of all the AA dimensions found in the query
	 * 
	 * @return a list of dimension names that are AA dimensions.
	 */
	public ArrayList<String> getDimensionNames()
	{
		return this.dimensionNames;
	}

	/**
	 * Determines whether to support enhanced SQL queries, which is the default
	 * setting. If set to false, queries that cannot be handled server-side
	 * are rejected.
	 * 
	 * @param enhancedSql
	 *            the flag that enables or disables enhanced SQL
	 *            support
	 */
	public void setEnhancedSqlSupported(boolean enhancedSql)
	{
		this.enhancedSqlSupported = enhancedSql;
	}

	/**
	 * Gets the correct URL(s) for the service driver based on the
	 * service string. If the service string represents an endpoint type,
	 * such as dimensions, metrics, segments, report, or user query keywords then they are translated into
	 * their URL counterparts. Otherwise the value returned is how it was passed
	 * in, which means this is assumed to be a URL already.
	 * 
	 * @param svcString
	 *            the name of the endpoint type or a URL
	 * @return the URL to query
	 */
	private String[] getEndpoints(String svcString) throws DataException
	{
		// Named types map to an item template with {id} or {rsid} and a collection template. Any
		// other string is returned unchanged and treated as a URL.
		if (svcString.equalsIgnoreCase("metrics"))
		{
			return new String[] { "api/{globalCompanyId}/metrics/{id}",
			"api/{globalCompanyId}/metrics" };
		}
		else if (svcString.equalsIgnoreCase("calculatedmetrics"))
		{
			return new String[] {
					"api/{globalCompanyId}/calculatedmetrics/{id}",
					"api/{globalCompanyId}/calculatedmetrics" };
		}
		else if (svcString.equalsIgnoreCase("collectionsuites"))
		{
			return new String[] {
					"api/{globalCompanyId}/collections/suites/{rsid}",
			"api/{globalCompanyId}/collections/suites" };
		}
		else if (svcString.equalsIgnoreCase("dimensions"))
		{
			return new String[] { "api/{globalCompanyId}/dimensions/{id}",
			"api/{globalCompanyId}/dimensions" };
		}
		else if (svcString.equalsIgnoreCase("segments"))
		{
			return new String[] { "api/{globalCompanyId}/segments/{id}",
			"api/{globalCompanyId}/segments" };
		}
		else if (svcString.equalsIgnoreCase("users"))
		{
			return new String[] { "api/{globalCompanyId}/users" };
		}
		else if (svcString.equalsIgnoreCase("report"))
		{
			return new String[] { "api/{globalCompanyId}/reports" };
		}
		else
		{
			return new String[] { svcString };
		}
	}
}
