/*
 * Implements the ABS string function: it requires exactly one argument, parses it as a number and
 * returns its absolute value as text.
 */
package SolteVo;

public class AbsFunction extends ScalarFunction implements StringFunction{

     @Override
    public String evaluate(String[] values) throws DataException
    {
        if(values.length != 1)
        {
            throw FunctionErrorFactory.create("ABS", "You must set one parameter.", new Object[0]);
        }

        double[] params = new double[1];

        if(!NumberParser.tryParse(values[0], params))
        {
            NumberParser.reportInvalid("ABS", values[0]);
        }

       // String concatenation of a double uses Double.toString, so an input of -3 yields "3.0".
       return "" + Math.abs(params[0]);
    }
}
