/*
 * Resolves named values held in vList, where a value is a decimal integer, a 0x hexadecimal number
 * or an infix formula over numbers and other names. For a formula, getValue calls parseValue,
 * which runs convertToPostFix and then calculatePostfix. Each name inside the formula is resolved
 * by calling getValue again, and each formula's result is written back with storeValue so later
 * lookups reuse it. Arithmetic is in long; comparisons yield ".T." or ".F." for a ? : choice, and
 * detected failures give the string "-2". main loads name/value lines from a file and prints every
 * resolved pair.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringBufferInputStream;
import java.util.EmptyStackException;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class evaluates HP-UX kernel parameter tunables whose values
 * are given as a formula instead of a fixed value.
 *
 */
public class ssHPUXkmtuneProcess {

	private final int debugLevel = 0;

	private final int PARSING_ERROR_CODE = -2;

	/**
	 * Returned in place of a value wherever evaluation fails: a bad number, division by zero, too
	 * few or leftover operands, or an error in either branch of a ? : choice.
	 */
	private final String PARSING_ERROR_CODE_STR = "-2";
	/**
	 * These markers are pushed only by doLogicalComparison and read only by doLogicalCalculation
	 * as the condition of a choice.
	 */
	private final String LOGICAL_TRUE_CODE_STR = ".T.";
	private final String LOGICAL_FALSE_CODE_STR = ".F.";


	/**
	 * Even indexes hold names and the following odd index holds that name's value; storeValue
	 * replaces values in place.
	 */
	private Vector vList;

	private ssHPUXkmtuneProcess(){}

	/**
	 * Keeps the caller's Vector itself, so storeValue writes evaluated results into it.
	 */
	public ssHPUXkmtuneProcess(Vector valueList)
		{
		vList = valueList;
		} 

	/**
	 * Each string is split on whitespace and its first two tokens become a pair, so "maxusers 32"
	 * adds "maxusers" and "32". Strings with fewer than two tokens are dropped and extra tokens
	 * are ignored.
	 */
	public ssHPUXkmtuneProcess(String[] valueList)
		{
		vList = new Vector();
		StringTokenizer tokens;
		for (int i=0; i < valueList.length; i++)
			{
			tokens = new StringTokenizer(valueList[i]);
			if(tokens.countTokens() >= 2)
				{
				vList.addElement(tokens.nextToken().trim());
				vList.addElement(tokens.nextToken().trim());
				}
			}
		}

	/**
	 * Gives one "name value" string per pair, with the value resolved by getValue. For pairs
	 * ("nproc","20+maxusers*8") and ("maxusers","32") it yields "nproc 276" and "maxusers 32", and
	 * the formula's result is stored back into vList.
	 */
	public String[] getValues()
		{
		String[] allValues = new String[vList.size()/2];
		String param , value;
		for(int i=0, k=0; i < vList.size();k++)
			{
			param = (String)vList.elementAt(i++);
			value = (String)vList.elementAt(i);
			allValues[k] = new StringBuffer().append(param).append(" ").append(getValue(param)).toString();
			i++;
			}
		return allValues;
		}

	/**
	 * Replaces the value of the first name equal to param, ignoring case; an unknown name leaves
	 * the list unchanged.
	 */
	public void storeValue(String param, String value)
		{
		String p;
		for ( int i = 0; i < vList.size(); i += 2)
                        {
                        p = ((String)vList.elementAt(i)).toLowerCase();
                        if (p.equals(param.toLowerCase()))
                                {
				vList.remove(i+1);
                                vList.insertElementAt(value,i+1);
                                break;
                                }
                        }
		}

	/**
	 * Finds the first pair whose name equals param, ignoring case. A missing name raises
	 * RuntimeException, which parseValue does not catch, so an unknown name inside a formula ends
	 * the whole lookup.
	 */
	public String getValue(String param)
		{
		String rc = null;
		String value = null;
		String p;

		for ( int i = 0; i < vList.size(); i += 2)
			{
			p = ((String)vList.elementAt(i)).toLowerCase();
			if (p.equals(param.toLowerCase()))
				{
				value = (String)vList.elementAt(i+1);
				break;
				}
			}
	
		if (value == null)
			{
			throw new RuntimeException( new StringBuffer().append("value for param ").append(param).append(" is null").toString());
			}	

		rc = value;
		// A value Integer.parseInt accepts is returned unchanged; larger decimal numbers fail that
		// test and take the formula path, where they still come out as a long.
		if(!isInteger(value))
			{
			if (!isHex(value))
				{
				// a formula: evaluate it and keep the result for later lookups
				rc = parseValue(value);
				storeValue(param,rc);
				}
			else
				{
				try
					{
					// Parses the digits after the prefix in base 16, so "0x40" gives "64"; unlike
					// a formula's result, this value is not stored back.
					long temp = Long.parseLong(value.substring(2),16);
					rc =  Long.toString(temp);
					}
				catch (NumberFormatException e)
					{
					rc = PARSING_ERROR_CODE_STR;
					}
				}
			}
		else
			{
			rc = value;
			}
		return rc;
		}

	/**
	 * EmptyStackException comes from popping an empty stack, as with an unmatched ')' or an
	 * operator short of operands, and becomes "-2". Minus is only binary, so the formula "-5"
	 * gives "-2".
	 */
	private String parseValue(String expr)
		{
		String result = null;
		String postFixString = null;

		try
			{
			postFixString = convertToPostFix(expr);
			result = calculatePostfix(postFixString);
			return result;
			}
		catch (EmptyStackException e)
			{
			return PARSING_ERROR_CODE_STR;
			}
		}

	/*
	 *  convert an infix expression into a postfix expression 
	 *
	 *  Postfix expression will be returned in a  
	 *  StringBuffer with each token separated by a space
	 *
	 *	*/
	private String convertToPostFix(String expr)
		{
		String token;
		String op;
		int    next;
		Stack  stack      = new Stack();
		int    tempNext   = 0;
		// StringBuffer is automatically expanded if necessary.
		StringBuffer  postFixString = new StringBuffer();
		boolean      endRight   = false;

		try
			{
				// By default the tokenizer reads letters as words, reads digits, '.' and '-' as
				// numbers, and treats '/' as a comment start. The calls below add '_' to words and
				// make the operators single-character tokens, so "a-1" is three tokens and "/"
				// divides.
				StreamTokenizer tokens = new StreamTokenizer ( new StringBufferInputStream(expr));
				tokens.wordChars('_','_');
				tokens.ordinaryChar('-');
				tokens.ordinaryChar('+');
				tokens.ordinaryChar('*');
				tokens.ordinaryChar('/');
				tokens.ordinaryChar('(');
				tokens.ordinaryChar(')');
				tokens.ordinaryChar('?');
				tokens.ordinaryChar(':');
				tokens.ordinaryChar('=');
				// Shunting-yard: numbers and resolved names go straight to the output, and
				// operators wait on the stack until one of lower priority arrives or the
				// formula ends.
				while ((next = tokens.nextToken()) != StreamTokenizer.TT_EOF)
					{
						switch(next)
							{
								case '+' :
								case '-' :
								case '*' :
								case '/' :
								case '<' :
								case '>' :
								case '=' :
								case '?' :
								case ':' :
									// Pops waiting operators of equal or higher priority before
									// pushing this one, which makes same-priority operators
									// left-associative: "8-3-2" becomes "8 3 - 2 -".
									endRight = false;
									while (!endRight)
										{
										if (stack.empty())
											{
											endRight = true;
											}
										else if ("(".equals(stack.peek()))
											{
											endRight = true;
											}
										else if (getPriority(stack.peek()) < getPriority(next))
											{
											endRight = true;
											}
										else
											{
											token = (String)stack.pop();
											postFixString.append(" ").append(token);
											}
										}
							/*
							 *  combine two-character operators such as >=, <= and ==
							 *
							 *	*/
									// A following '=', '>' or '<' is joined to the operator, so
									// ">=", "==" and also "=>" or "=<" become single tokens.
									tempNext = tokens.nextToken();
									if(tempNext == '=' || tempNext == '>' || tempNext == '<')
										{
										stack.push("" + (char)next + (char)tempNext);
										}
									else
										{
										// Any other token is returned to the tokenizer, so the
										// next loop pass reads it.
										tokens.pushBack();
										stack.push("" + (char)next);
										}
									
								break;
								case StreamTokenizer.TT_NUMBER :
									// Numbers are read as doubles and cut to long, so "7.9" enters
									// as 7.
									postFixString.append(" ").append(String.valueOf((long)tokens.nval));
								break;

								case StreamTokenizer.TT_WORD :
									// A name is resolved now through getValue, which may first
									// evaluate and store that name's own formula; its value enters
									// the postfix text as a literal.
									op = getValue(tokens.sval);
									postFixString.append(" ").append(op);
								break;

								// opening parenthesis
								case '(' :
									stack.push("(");
								break;

								case ')' :
									// Pops up to the matching "(" and drops it; with no "(" the
									// pop throws EmptyStackException, which parseValue turns into
									// "-2".
									op = (String)stack.pop();
									while (!"(".equals(op))
										{
										postFixString.append(" ").append(op);
										op = (String)stack.pop();
										}
								break;
							}
					}
				// operators still waiting on the stack go to the output, top first
				while (!stack.empty())
					{
					postFixString.append(" ").append(stack.pop());
					}
		}
	catch (IOException ioe)
			{
			}

		return postFixString.toString();
		}
	
	/*
	 *  take a postfix expression and calculate it.
	 *  Result will be returned as a string 
	 *
	 */     

	private String calculatePostfix(String postFixString)
		{
		StringTokenizer tokens       = new StringTokenizer(postFixString);
		String          result       = ""; 
		String          token;
		Stack stack = new Stack();
		// Operands are pushed, and each operator replaces its operands with its result; a token
		// that is no known operator, such as a lone "=" or "?", is pushed as an operand.
		while (tokens.hasMoreTokens())
			{
			token = tokens.nextToken();
			if("+".equals(token) || "-".equals(token) || "*".equals(token) || "/".equals(token))
				{
				stack.push(doBinaryCalculation(stack,token));
				}
			else if(">=".equals(token) || "<=".equals(token) || "==".equals(token) || "=>".equals(token) || "=<".equals(token) || ">".equals(token) || "<".equals(token))
				{
				stack.push(doLogicalComparison(stack,token));
				}
			else if(":".equals(token))
				{
				// With x=5, "x>1?10:20" arrives here as "5 1 > 10 20 : ?". At ":" the next token
				// "?" is read and dropped, and doLogicalCalculation picks "10" because the
				// condition is ".T.". This relies on "?" coming right after ":".
				token = tokens.nextToken();
				stack.push(doLogicalCalculation(stack));
				}
			else
				{
				stack.push(token);
				}
			}

		// An empty postfix makes this pop throw EmptyStackException, so parseValue returns "-2";
		// more than one item left over also gives "-2".
		result = (String)stack.pop();
		if(!stack.empty())
			{
			return PARSING_ERROR_CODE_STR;
			}
		return result;
		}

	/**
	 * The right operand is on top, so "10 3 -" gives 7 and "7 2 /" gives 3 by integer division.
	 * Long overflow wraps without error. A non-numeric operand such as ".T." prints a message to
	 * stderr and gives "-2".
	 */
	private String doBinaryCalculation(Stack stack, String operator)
		{
		String op1Str = null;
		String op2Str = null;
		long op1 = 0;
		long op2 = 0;
		long result = 0;

		try
			{
			op2Str = (String)stack.pop();
			op1Str = (String)stack.pop();
			op2 = Long.parseLong(op2Str);
			op1 = Long.parseLong(op1Str);
			if ("+".equals(operator))
				{
				result = op1 + op2; 
				}
			else if ("-".equals(operator))
				{
				result = op1 - op2; 
				}
			else if ("*".equals(operator))
				{
				result = op1 * op2; 
				}
			else if ("/".equals(operator))
				{
				// A zero divisor gives "-2".
				result = op1 / op2; 
				}
			else
				{
				//this is never going to execute!!!
				result = PARSING_ERROR_CODE; 
				}
			}
		catch (NumberFormatException  e)
			{
			System.err.println("doBinaryCalculation : number format error : op1=" + op1 + " op2="+op2 +" operator="+operator);
			return PARSING_ERROR_CODE_STR;
			}
		catch (ArithmeticException e)
			{
			return PARSING_ERROR_CODE_STR;
			}

		return Long.toString(result);

		}

	/**
	 * Pops operands in the same order as doBinaryCalculation. "=>" and "=<" are read as >= and <=,
	 * and the result is ".T." or ".F.", never a number.
	 */
	private String doLogicalComparison(Stack stack, String operator)
		{
		String op1Str = null;
		String op2Str = null;
		long op1 = 0;
		long op2 = 0;
		boolean comparison;

		try
			{
			op2Str = (String)stack.pop();
			op1Str = (String)stack.pop();
			op2 = Long.parseLong(op2Str);
			op1 = Long.parseLong(op1Str);
			if (">".equals(operator))
				{
				comparison = (op1 > op2);
				}
			else if (">=".equals(operator) || "=>".equals(operator))
				{
				comparison = (op1 >= op2);
				}
			else if ("<".equals(operator))
				{
				comparison = (op1 < op2);
				}
			else if ("<=".equals(operator) || "=<".equals(operator))
				{
				comparison = (op1 <= op2);
				}
			else if ("==".equals(operator))
				{
				comparison = (op1 == op2);
				}
			else
				{
				return PARSING_ERROR_CODE_STR;
				}

			if(!comparison)
				{
				return LOGICAL_FALSE_CODE_STR;
				}
			else
				{
				return LOGICAL_TRUE_CODE_STR;
				}
			}
		catch (NumberFormatException e)
			{
			System.err.println("doLogicalComparison : number format error : op1=" + op1 + " op2="+op2 +" operator="+operator);
			return PARSING_ERROR_CODE_STR;
			}
	}

	/**
	 * Pops the else-value, the then-value and the condition, in that order. Either branch being
	 * "-2" gives "-2" even if that branch is not chosen, and a condition other than ".T." or
	 * ".F.", such as a plain number, also gives "-2".
	 */
	private String doLogicalCalculation(Stack stack)
		{
		String op1Str = null;
		String op2Str = null;
		String op3Str = null;

		op3Str = (String)stack.pop();
		op2Str = (String)stack.pop();
		op1Str = (String)stack.pop();

		if(PARSING_ERROR_CODE_STR.equals(op2Str) || PARSING_ERROR_CODE_STR.equals(op3Str))
			{
			return PARSING_ERROR_CODE_STR;
			}

		if(LOGICAL_TRUE_CODE_STR.equals(op1Str))
			{
			return op2Str;
			}
		else if(LOGICAL_FALSE_CODE_STR.equals(op1Str))
			{
			return op3Str;
			}
		else 
			{
			return PARSING_ERROR_CODE_STR;
			}
		}



	/**
	 * True only for what Integer.parseInt accepts, so "-5" passes but "3000000000" and "1.0" do
	 * not.
	 */
	private boolean isInteger(String value)
		{
		try
			{
			Integer.parseInt(value);
			}
		catch (NumberFormatException e)
			{
			return false;
			}
		return true;
		}	

	/**
	 * Checks only the prefix; the digits are validated later by Long.parseLong.
	 */
	private boolean isHex(String value)
		{
		if (!value.startsWith("0x") && !value.startsWith("0X"))
			{
			return false;
			}
		return true;
		}

	/**
	 * Ranks a stacked operator by its first character, so ">=" ranks as '>'.
	 */
	private int getPriority(Object opString)
		{
		return getPriority(opString.toString().charAt(0));
		}

	/**
	 * '?' ranks below ':', so an arriving ':' stops at a pending '?' instead of popping it, and
	 * both reach the output as ": ?".
	 */
	private int getPriority(int opInt)
		{
		char op;
		op = (char)opInt;
		if(op == '*' || op == '/')
			{
			return 5;
			}
		if(op == '+' || op == '-')
			{
			return 4;
			}
		if(op == '>' || op == '<' || op == '=')
			{
			return 3;
			}
		if(op == ':')
			{
			return 2;
			}
		if(op == '?')
			{
			return 1;
			}
		else
			{
			return 0;
			}
		}

	/**
	 * Reads the file named by the single argument and pairs the first two whitespace tokens of
	 * each line, as the String[] constructor does, then prints the resolved pairs. A wrong
	 * argument count or a read error prints a message and exits with status 1.
	 */
	public static void main(String args[])
		{
		BufferedReader infile;
		Vector vList = new Vector();
		StringTokenizer tokens;
		String line;

		if(args.length != 1)
			{
			System.out.println("Usage : ssHPUXkmtuneProcess <text file containing kmtune output>");
			System.exit(1);
			}

		try
			{
				infile = new BufferedReader(new FileReader(args[0]));
				while ( (line = infile.readLine()) != null)
					{
						tokens = new StringTokenizer(line);
						if(tokens.countTokens() >= 2)
							{
							vList.addElement(tokens.nextToken().trim());
							vList.addElement(tokens.nextToken().trim());
							}
					}
				infile.close();
		}
	catch (IOException ioe)
		{
		System.out.println(ioe.getMessage());
		System.exit(1);
		}

		ssHPUXkmtuneProcess formula = new ssHPUXkmtuneProcess(vList);
		String[] finalValues = formula.getValues();
		for(int i=0; i < finalValues.length; i++)
			{
			System.out.println(finalValues[i]);
			}
		}
}
