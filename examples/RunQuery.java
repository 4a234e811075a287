package examples;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

/** Connects with the JDBC URL in args[0], runs the SQL in args[1] and prints the labels and rows tab-separated. */
public class RunQuery
{
	public static void main(String[] args) throws Exception
	{
		try (Connection conn = DriverManager.getConnection(args[0]); ResultSet rs = conn.createStatement().executeQuery(args[1]))
		{
			ResultSetMetaData md = rs.getMetaData();
			int n = md.getColumnCount();
			StringBuilder line = new StringBuilder();
			for (int i = 1; i <= n; i++)
				line.append(i > 1 ? "\t" : "").append(md.getColumnLabel(i));
			System.out.println(line);
			while (rs.next())
			{
				line.setLength(0);
				for (int i = 1; i <= n; i++)
					line.append(i > 1 ? "\t" : "").append(rs.getString(i));
				System.out.println(line);
			}
		}
	}
}
