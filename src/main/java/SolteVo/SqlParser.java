/*
 * Turns SQL text into a SelectQuery in two passes. tokenize fills the token list once, then
 * recursive-descent methods walk it by index through peek, accept and expect. SELECT yields
 * columns, one table, a WHERE tree of OR over AND over comparisons, ORDER BY and LIMIT. EXEC
 * yields a procedure name whose name=value inputs become an AND chain in the where. Words listed
 * in UNSUPPORTED are reported by name instead of as a general syntax error.
 */
package SolteVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the supported SQL subset (SELECT and EXEC) into a SelectQuery.
 */
public class SqlParser
{
	/**
	 * Entries are wrapped in commas so isKeyword matches whole words by searching for ",WORD,".
	 * These words cannot be bare identifiers, though quoted ones can.
	 */
	private static final String RESERVED = ",FROM,WHERE,ORDER,BY,LIMIT,AND,OR,AS,ASC,DESC,LIKE,IN,NOT,IS,BETWEEN,SELECT,ON,";
	/**
	 * checkSupported reports these words as "X is not supported", and alias refuses them as bare
	 * aliases.
	 */
	private static final String UNSUPPORTED = ",GROUP,HAVING,JOIN,INNER,LEFT,RIGHT,FULL,CROSS,OUTER,UNION,DISTINCT,TOP,OFFSET,";

	/**
	 * A token; kind is w (word), q (quoted identifier), s (string), n (number), p (symbol) or e (end).
	 */
	private static class Token
	{
		final char kind;
		final String text;
		/**
		 * Offset of the token's first character in sql; near quotes the text from here.
		 */
		final int pos;

		Token(char kind, String text, int pos)
		{
			this.kind = kind;
			this.text = text;
			this.pos = pos;
		}
	}

	private final String sql;
	private final List<Token> tokens = new ArrayList<Token>();
	/**
	 * Position of the next unread token.
	 */
	private int index;

	private SqlParser(String sql)
	{
		this.sql = sql;
	}

	/**
	 * Parses a SELECT or EXEC statement.
	 */
	public static SelectQuery parse(String sql) throws DataException
	{
		// Null is read as empty text, which gives "The statement is empty".
		SqlParser p = new SqlParser(sql == null ? "" : sql);
		p.tokenize();
		return p.statement();
	}

	private void tokenize() throws DataException
	{
		int i = 0, n = sql.length();
		while (i < n)
		{
			char c = sql.charAt(i);
			int start = i;
			// The next character, or 0 at the end. It tells a number like "-5" or ".5" apart from
			// a lone '-' or '.'.
			char d = i + 1 < n ? sql.charAt(i + 1) : 0;
			if (Character.isWhitespace(c))
				i++;
			else if (c == '\'' || c == '"' || c == '[')
			{
				char close = c == '[' ? ']' : c;
				StringBuilder sb = new StringBuilder();
				for (i++;; )
				{
					if (i >= n)
						throw error((c == '\'' ? "Unterminated string" : "Unterminated identifier") + " starting at position " + (start + 1));
					char x = sql.charAt(i++);
					// A doubled closing character stands for itself: 'it''s' gives it's, and
					// [a]]b] gives a]b.
					if (x != close)
						sb.append(x);
					else if (i < n && sql.charAt(i) == close)
						sb.append(sql.charAt(i++));
					else
						break;
				}
				// Single quotes give string literals. Double quotes and brackets give quoted
				// identifiers, which are never taken as keywords.
				tokens.add(new Token(c == '\'' ? 's' : 'q', sb.toString(), start));
			}
			else if (Character.isDigit(c) || (c == '-' || c == '.') && Character.isDigit(d))
			{
				boolean dot = false;
				// Only the first dot is part of the number: "1.2.3" gives "1.2" and then a new
				// number ".3". A leading '-' is skipped here but kept in the text.
				for (i = c == '-' ? i + 1 : i; i < n; i++)
				{
					char x = sql.charAt(i);
					if (x == '.' && !dot)
						dot = true;
					else if (!Character.isDigit(x))
						break;
				}
				tokens.add(new Token('n', sql.substring(start, i), start));
			}
			else if (Character.isLetter(c) || c == '_' || c == '#')
			{
				while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '_' || sql.charAt(i) == '#'))
					i++;
				tokens.add(new Token('w', sql.substring(start, i), start));
			}
			else
			{
				String two = sql.substring(i, Math.min(n, i + 2));
				// The two-character operators are read whole; any other symbol, such as '(' or
				// ';', is one character.
				i += two.equals("<>") || two.equals("!=") || two.equals("<=") || two.equals(">=") ? 2 : 1;
				tokens.add(new Token('p', sql.substring(start, i), start));
			}
		}
		// A closing end token lets peek and lookahead stay inside the list, and lets near report
		// "at end of statement".
		tokens.add(new Token('e', "", n));
	}

	private SelectQuery statement() throws DataException
	{
		SelectQuery q = new SelectQuery();
		Token t = peek();
		if (t.kind == 'e')
			throw error("The statement is empty");
		if (acceptWord("SELECT"))
			select(q);
		else if (acceptWord("EXEC") || acceptWord("EXECUTE"))
			exec(q);
		else if (t.kind == 'w')
			throw error("Statement not supported: " + t.text.toUpperCase());
		else
			throw error("Expected SELECT or EXEC " + near());
		accept(";");
		if (peek().kind != 'e')
		{
			// Leftover text such as "GROUP BY x" reports "GROUP BY is not supported" rather than
			// unexpected text.
			checkSupported();
			throw error("Unexpected text " + near());
		}
		return q;
	}

	private void select(SelectQuery q) throws DataException
	{
		// "*" must be the whole list; "*, a" fails with "Expected FROM".
		if (accept("*"))
			q.getColumns().add(new AllColumnsNode());
		else
			do
				selectItem(q);
			while (accept(","));
		if (!acceptWord("FROM"))
		{
			checkSupported();
			throw error("Expected FROM " + near());
		}
		// The table name is one token, so the TableName has one part.
		q.setTableRef(new TableName(identifier("a table name")));
		if (peek().kind == 'p' && peek().text.equals(","))
			throw error("Only one table is supported in FROM");
		if (acceptWord("WHERE"))
			q.setWhere(orCondition());
		if (acceptWord("ORDER"))
		{
			expect("BY");
			do
			{
				String column = identifier("a column");
				// DESC is tried first. Otherwise the direction is ASC, and an explicit ASC is
				// consumed.
				String dir = acceptWord("DESC") ? "DESC" : "ASC";
				if (dir.equals("ASC"))
					acceptWord("ASC");
				q.getOrderBy().add(new String[] { column, dir });
			}
			while (accept(","));
		}
		if (acceptWord("LIMIT"))
		{
			Token t = peek();
			try
			{
				// A leading '-', a decimal, or a count beyond int range all end in the error
				// below.
				if (t.kind == 'n' && !t.text.startsWith("-"))
				{
					q.setLimit(Integer.valueOf(t.text));
					index++;
					// LIMIT is the last clause; statement checks that nothing follows it.
					return;
				}
			}
			catch (NumberFormatException e)
			{
				// reported below
			}
			throw error("Expected a row count after LIMIT " + near());
		}
	}

	private void selectItem(SelectQuery q) throws DataException
	{
		Token t = peek();
		// A word or quoted name followed directly by "(" is a call. Because t is not the end
		// token, index + 1 exists.
		if ((t.kind == 'w' || t.kind == 'q') && tokens.get(index + 1).text.equals("("))
		{
			index += 2;
			List<Object> args = new ArrayList<Object>();
			if (!accept(")"))
			{
				do
					args.add(argument());
				while (accept(","));
				expect(")");
			}
			// The alias is read after ")", so both "f(a) AS x" and "f(a) x" work.
			q.getColumns().add(new FunctionNode(t.text, alias(), args));
		}
		else
		{
			String name = identifier("a column");
			q.getColumns().add(new ColumnNode(name, alias()));
		}
	}

	private Object argument() throws DataException
	{
		Token t = peek();
		if (t.kind == 's' || t.kind == 'n')
		{
			index++;
			if (t.kind == 's')
				return t.text;
			try
			{
				// Text with a dot becomes a Double, otherwise a Long. A whole number beyond long
				// range, such as twenty nines, falls back to Double.
				return t.text.contains(".") ? (Object) Double.valueOf(t.text) : (Object) Long.valueOf(t.text);
			}
			catch (NumberFormatException e)
			{
				return Double.valueOf(t.text);
			}
		}
		// Any other argument must be a column name. A nested call like f(g(x)) fails at the "("
		// after g.
		return new ColumnNode(identifier("a function argument"), null);
	}

	private String alias() throws DataException
	{
		if (acceptWord("AS"))
			return identifier("an alias");
		Token t = peek();
		// A bare alias may follow an item unless it is a keyword, so "SELECT a b FROM t" aliases a
		// as b, while "a FROM" stops at FROM.
		if (t.kind == 'q' || t.kind == 'w' && !isKeyword(t, RESERVED) && !isKeyword(t, UNSUPPORTED))
		{
			index++;
			return t.text;
		}
		return null;
	}

	private void exec(SelectQuery q) throws DataException
	{
		// EXEC selects every column and passes its inputs as equality filters.
		q.getColumns().add(new AllColumnsNode());
		q.setTableRef(new TableName(identifier("a procedure name")));
		Expression where = null;
		// With no inputs, the name is followed by the end or a semicolon.
		if (peek().kind != 'e' && !(peek().kind == 'p' && peek().text.equals(";")))
			do
			{
				String name = identifier("an input name");
				expect("=");
				Expression c = comparison(name, Operator.EQUAL);
				where = where == null ? c : new BinaryExpression(where, LogicalOperator.And, c);
			}
			while (accept(","));
		q.setWhere(where);
	}

	private Expression orCondition() throws DataException
	{
		Expression e = andCondition();
		// OR binds looser than AND: "a=1 OR b=2 AND c=3" gives a=1 OR (b=2 AND c=3).
		while (acceptWord("OR"))
			e = new BinaryExpression(e, LogicalOperator.Or, andCondition());
		return e;
	}

	private Expression andCondition() throws DataException
	{
		Expression e = condition();
		while (acceptWord("AND"))
			e = new BinaryExpression(e, LogicalOperator.And, condition());
		return e;
	}

	private Expression condition() throws DataException
	{
		if (accept("("))
		{
			Expression e = orCondition();
			expect(")");
			// Parentheses are kept as a WrappedExpression so the grouping survives.
			return new WrappedExpression(e);
		}
		String column = identifier("a column");
		Token t = peek();
		if (accept("="))
			return comparison(column, Operator.EQUAL);
		if (accept("<>") || accept("!="))
			return comparison(column, Operator.NOT_EQUAL);
		if (acceptWord("LIKE"))
			return comparison(column, Operator.LIKE);
		if (acceptWord("IN"))
		{
			expect("(");
			List<String> values = new ArrayList<String>();
			do
				values.add(value());
			while (accept(","));
			expect(")");
			// IN keeps both the value list and its comma-joined text: IN ('a', 2) gives "a,2".
			return new ComparisonExpression(column, Operator.IN, String.join(",", values), values);
		}
		// t was peeked before the failed accepts, so it is still the current token. This gives a
		// specific message for "<", ">", NOT, IS or BETWEEN.
		if (t.kind == 'p' && "<>=!".indexOf(t.text.charAt(0)) >= 0 || isKeyword(t, ",NOT,IS,BETWEEN,"))
			throw error("Operator not supported: " + t.text.toUpperCase());
		throw error("Expected =, <>, LIKE or IN " + near());
	}

	private Expression comparison(String column, Operator op) throws DataException
	{
		List<String> values = new ArrayList<String>();
		values.add(value());
		// A single value is also held in a list, so it has the same shape as IN.
		return new ComparisonExpression(column, op, values.get(0), values);
	}

	private String value() throws DataException
	{
		Token t = peek();
		// Only literals may be compared; a column on the right side is rejected.
		if (t.kind != 's' && t.kind != 'n')
			throw error("Expected a string or number " + near());
		index++;
		return t.text;
	}

	/**
	 * Reads a bare (non-reserved) or quoted identifier.
	 */
	private String identifier(String what) throws DataException
	{
		Token t = peek();
		// Runs first so that, for example, "SELECT DISTINCT a" reports "DISTINCT is not
		// supported".
		checkSupported();
		if (t.kind == 'q' || t.kind == 'w' && !isKeyword(t, RESERVED))
		{
			index++;
			return t.text;
		}
		throw error("Expected " + what + " " + near());
	}

	private void checkSupported() throws DataException
	{
		Token t = peek();
		if (isKeyword(t, UNSUPPORTED))
			throw error((t.text.equalsIgnoreCase("GROUP") ? "GROUP BY" : t.text.toUpperCase()) + " is not supported");
	}

	private static boolean isKeyword(Token t, String list)
	{
		// Matches whole words in any case, and only word tokens, so [GROUP] stays an identifier.
		return t.kind == 'w' && list.contains("," + t.text.toUpperCase() + ",");
	}

	private Token peek()
	{
		return tokens.get(index);
	}

	private boolean accept(String symbol)
	{
		// Symbols must match exactly; the token is consumed only on a match.
		if (peek().kind != 'p' || !peek().text.equals(symbol))
			return false;
		index++;
		return true;
	}

	private boolean acceptWord(String word)
	{
		if (peek().kind != 'w' || !peek().text.equalsIgnoreCase(word))
			return false;
		index++;
		return true;
	}

	private void expect(String s) throws DataException
	{
		// Tries a symbol, then a word, so it serves both "(" and "BY".
		if (!accept(s) && !acceptWord(s))
			throw error("Expected " + s + " " + near());
	}

	private String near()
	{
		Token t = peek();
		if (t.kind == 'e')
			return "at end of statement";
		// Quotes at most 30 characters from the token's start, trimmed, with "..." when longer.
		String rest = sql.substring(t.pos).trim();
		return "near '" + (rest.length() > 30 ? rest.substring(0, 30) + "..." : rest) + "'";
	}

	private static DataException error(String message)
	{
		// Every parser error is built with the same code string.
		return ErrorFactory.create("500", message, null);
	}
}
