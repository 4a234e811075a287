package SolteVo;

/**
 * A value for a {name} placeholder of an endpoint template.
 */
public class Substitution
{
	private String name;
	private String value;

	public Substitution(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}
}
