package com.veltera.debugger;

import com.veltera.rts.Config;
import com.veltera.rts.ICobolVar;
import com.veltera.rts.INumericVar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

/**
 * Instances of this class represent an expression, a condition or a property name, 
 * as created by a Debugger command parsing. Expressions can be evaluated in the context 
 * of a Debugger process, and conditions can be checked at runtime to help running 
 * the debugged process.
 */
public class Expression implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The ADD operation (for expressions).
	 */
    public static final int ADD = 0;

    /**
	 * The SUBTRACT operation (for expressions).
	 */
    public static final int SUBTRACT = 1;

    /**
	 * The DIVIDE operation (for expressions).
	 */
    public static final int DIVIDE = 2;

    /**
	 * The MULTIPLY operation (for expressions).
	 */
    public static final int MULTIPLY = 3;

    /**
	 * The GREATER operation (for conditions).
	 */
    public static final int GREATER = 4;

    /**
	 * The GREATER_OR_EQUAL operation (for conditions).
	 */
    public static final int GREATER_OR_EQUAL = 5;

    /**
	 * The LESS operation (for conditions).
	 */
    public static final int LESS = 6;

    /**
	 * The LESS_OR_EQUAL operation (for conditions).
	 */
    public static final int LESS_OR_EQUAL = 7;

    /**
	 * The EQUAL operation (for conditions).
	 */
    public static final int EQUAL = 8;

    /**
	 * The NOT_EQUAL operation (for conditions).
	 */
    public static final int NOT_EQUAL = 9;

    /**
	 * The NOT operation (for conditions).
	 */
    public static final int NOT = 10;

    /**
	 * The AND operation (for conditions).
	 */
    public static final int AND = 11;

    /**
	 * The OR operation (for conditions).
	 */
    public static final int OR = 12;

    /**
	 * Constant for opening parenthesis.
	 */
    private static final int OPEN_PAR = 13;
    
    /**
     * Parsed form: a single operand, [op, operand] for NOT, or [left, op, right]. Operands may be
     * nested Expressions, BigDecimals, Strings, Booleans, VarName or EnvVarName.
     */
    private Vector elements;
    /**
     * Count of unmatched "(" seen while parsing, so a stray ")" ends the expression instead of
     * being consumed. It is transient like tm because neither is used after construction.
     */
    private transient int openPar;
    private transient DebugTM tm;
    private boolean conditional;
    private boolean envProperty;
    private boolean hexadecimal;

    /**
     * Class representing an unary, binary, or logical operation in an expression.
     */
    public class Op implements Serializable {
		private static final long serialVersionUID = 1L;
		int type;
		/**
		 * Only the parser reads this. It is 0 after deserialization and for "(", so reduction
		 * stops at an open parenthesis: 0 is below every binary priority.
		 */
		transient int priority;

        /**
         * Constructs a new instance from a string representation of
         * the operation.
         * @param tk a string indicating the operation to be represented
         * @throws DebuggerException
         */
        public Op(String tk) throws DebuggerException {
            // Priorities from low to high: || 1, && 2, = and != 3, the other comparisons 4, + - 5,
            // * / 6, ! 7. This reads the enclosing expression's tm and conditional, so both must
            // be set before any Op is built.
            if (tk.equals("+")) {
                type = ADD;
                priority = 5;
            }
            else if (tk.equals("-")) {
                type = SUBTRACT;
                priority = 5;
            }
            else if (tk.equals("/")) {
                type = DIVIDE;
                priority = 6;
            }
            else if (tk.equals("*")) {
                type = MULTIPLY;
                priority = 6;
            }
            else if(tk.equals("(")){
            	type=OPEN_PAR;
            }
            else if (!conditional) {
            	throw new DebuggerException(5);
            }
            else if (tk.equals(">")) {
                // Two-character operators arrive as separate tokens. The next raw token is read
                // and pushed back if it is not "=", so "> 5" still parses.
                tk = tm.getAllToken();
                if ("=".equals(tk)) {
                    type = GREATER_OR_EQUAL;
                }
                else {
                    tm.ungetAllToken();
                    type = GREATER;
                }
                priority = 4;
            }
            else if (tk.equals("<")) {
                tk = tm.getAllToken();
                if ("=".equals(tk)) {
                    type = LESS_OR_EQUAL;
                }
                else {
                    tm.ungetAllToken();
                    type = LESS;
                }
                priority = 4;
            }
            else if (tk.equals("=")) {
            	type = EQUAL;
                priority = 3;
            }
            else if (tk.equals("||")) {
                type = OR;
                priority = 1;
            }
            else if (tk.equals("&&")) {
                type = AND;
                priority = 2;
            }
            else if (tk.equals("!")) {
                tk = tm.getAllToken();
                if ("=".equals(tk)) {
                    type = NOT_EQUAL;
                    priority = 3;
                }
                else {
                    tm.ungetAllToken();
                    type = NOT;
                    priority = 7;
                }
            }
            else {
            	throw new DebuggerException(5);
            }
        }

        /**
         * Returns true only if the operation is unary.
         * @return true only if the operation is unary
         */
        public boolean isUnaryOp() {
        	switch (type) {
        	case NOT:
        		return true;
        	default:
        		return false;
        	}
        }

        /**
         * Returns true only if the operation is a logical operation.
         * @return true only if the operation is a logical operation
         */
        public boolean isLogicalOp() {
        	switch (type) {
        	case NOT:
        	case AND:
        	case OR:
        		return true;
        	default:
        		return false;
        	}
        }

        /**
         * Returns true only if the operation is a relational operation.
         * @return true only if the operation is a relational operation
         */
        public boolean isRelationalOp() {
        	switch (type) {
        	case GREATER:
        	case GREATER_OR_EQUAL:
        	case LESS:
        	case LESS_OR_EQUAL:
        	case EQUAL:
        	case NOT_EQUAL:
        		return true;
        	default:
        		return false;
        	}
        }

        /**
         * Returns true only if the operation is a mathematical operation.
         * @return true only if the operation is a mathematical operation
         */
        public boolean isMathematicalOp() {
        	switch (type) {
        	case ADD:
        	case SUBTRACT:
        	case DIVIDE:
        	case MULTIPLY:
        		return true;
        	default:
        		return false;
        	}
        }

        /**
         * Returns true only if the category of this operation is the same as
         * the invocation argument.
         * @param op the operation to be compared to this one
         * @return true only if the category of this operation is the same as
         * the invocation argument
         */
        public boolean isSameCategory(Op op) {
        	// True when both operations are logical, both relational or both arithmetic. "("
        	// belongs to no category, so it never matches.
        	return isLogicalOp()&&op.isLogicalOp()||isRelationalOp()&&op.isRelationalOp()||isMathematicalOp()&&op.isMathematicalOp();
        }

        /**
         * Returns an integer indicating the type of this operation.
         * @return an integer indicating the type of this operation
         */
        public int getType() {
            return type;
        }

        /**
         * Returns a string representation of this operation.
         * @return a string representation of this operation
         */
        public String toString() {
        	switch (type) {
        	case ADD:
        		return "+";
        	case SUBTRACT:
        		return "-";
        	case DIVIDE:
        		return "/";
        	case MULTIPLY:
        		return "*";
        	case GREATER:
        		return ">";
        	case GREATER_OR_EQUAL:
        		return ">=";
        	case LESS:
        		return "<";
        	case LESS_OR_EQUAL:
        		return "<=";
        	case EQUAL:
        		return "=";
        	case NOT_EQUAL:
        		return "!=";
        	case NOT:
        		return "!";
        	case AND:
        		return "&&";
        	case OR:
        		return "||";
        	case OPEN_PAR:
        		return "(";
        	default:
        		return "?";
        	}
        }
    }

    Expression() {
    }

    /**
     * The external form that Breakpoint writes: this expression serialized, after its length.
     */
    public void writeExternal(DataOutput out) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bytes);
        oos.writeObject(this);
        oos.close();
        out.writeInt(bytes.size());
        out.write(bytes.toByteArray());
    }

    public void readExternal(DataInput in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        try {
            Expression e = (Expression) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
            elements = e.elements;
            conditional = e.conditional;
            envProperty = e.envProperty;
            hexadecimal = e.hexadecimal;
        } catch (ClassNotFoundException e) {
            throw new IOException(e.toString());
        }
    }

    /**
     * Constructs a new instance using the specified Debugger Protocol
     * parser object. Throws a DebuggerException in case of syntax error
     * during construction.
     * @param tm a parser object to be used for contructing this
     * instance
     * @throws DebuggerException
     */
    public Expression(DebugTM tm) throws DebuggerException {
        this(tm, false, false,false);
    }

    /**
     * Constructs a new instance using the specified Debugger Protocol
     * parser object and variable settings. Throws a DebuggerException in 
     * case of syntax error during construction.
     * @param tm a parser object to be used for construction this instance
     * @param conditional true only for conditional expressions
     * @param envProp true only for property names
     * @throws DebuggerException
     */
    public Expression(DebugTM tm, boolean conditional,boolean envProp,boolean hex) throws DebuggerException {
        String tk;
        Object obj;
        Op operation;
        boolean allowExpr;
        // Operator-precedence parse: operands go on itemStack and pending operators on opStack.
        // Each reduction pops from both and pushes a nested Expression.
        Stack itemStack = new Stack();
        Stack opStack = new Stack();

        this.tm = tm;
        this.conditional = conditional;
        envProperty=envProp;
        hexadecimal=hex;
        // True where an operand may come next. An operand, "(" or ")" in the wrong place ends the
        // parse and is pushed back for the caller.
        allowExpr = true;
        loop:
        for (tk = tm.getToken(); tk != null; tk = tm.getToken()) {
            operation = null;
            try {
                operation = new Op(tk);
            }
            catch (DebuggerException ex) {
            	// ok: it's tested below
            }
            if (operation != null) {
        		switch (operation.type) {
                case ADD:
                case SUBTRACT:
                case DIVIDE:
                case MULTIPLY:
                case GREATER:
                case GREATER_OR_EQUAL:
                case LESS:
                case LESS_OR_EQUAL:
                case EQUAL:
                case NOT_EQUAL:
                case AND:
                case OR:
            		// Every pending operator of equal or higher priority is reduced first, giving
            		// left associativity: 8 - 3 - 2 becomes (8 - 3) - 2 = 3, while 1 + 2 * 3 still
            		// reduces * first.
            		while (!opStack.isEmpty()) {
                        Op op = (Op)opStack.peek();
                        if (op.priority < operation.priority) {
                            break;
                        }
                        itemStack.push(op(opStack, itemStack));
                    }
                    opStack.push(operation);
                    allowExpr = true;
                    break;
                case NOT:
                    if (!allowExpr)
                        throw new DebuggerException(5);
                    // Prefix NOT is pushed without reducing. At priority 7 it is reduced by the
                    // next binary operator, so !a && b means (!a) && b.
                    opStack.push(operation);
                    allowExpr = true;
                    break;
                case OPEN_PAR:
                    if(allowExpr){
                    	openPar++;
                    	opStack.push(operation);
                	}else{
                		// A "(" directly after an operand is not part of this expression, so it is
                		// returned to the token stream.
                		tm.ungetToken();
                		break loop;
                	}
                	break;
                }
            }
            else if (tk.equals(")")) {
                // A ")" with no matching "(" belongs to the enclosing command and ends the parse.
                if (openPar > 0) {
                    openPar--;
                    while (!opStack.isEmpty()) {
                        Op op = (Op)opStack.peek();
                        if (op.type == OPEN_PAR) {
                            opStack.pop();
                            break;
                        }
                        itemStack.push(op(opStack, itemStack));
                    }
                    // A closed group counts as an operand.
                    allowExpr = false;
                } else {
                	tm.ungetToken();
                	break loop;
                }
            }else if(tk.equals("\"")){
            	// Quoted text: raw tokens are joined until the closing quote or the end of input.
            	String str="";
            	for(tk=tm.getAllToken();tk!=null&&!tk.equals("\"");tk=tm.getAllToken()){
            		str+=tk;
            	}
            	itemStack.push(str);
            } else {
                if (!allowExpr) {
                	tm.ungetToken();
                    break loop;
                } else {
                    // Literals are tried first: a decimal number (comma accepted as separator) or,
                    // in hex mode, a valid hex string.
                    obj = value(tk);
                    if (obj != null) {
                        itemStack.push(obj);
                    }
                    else {
                     	if(DebugUtilities.isValidCobolIdentifierName(tk)){
                     		// The identifier is pushed back so VarName or EnvVarName can read the
                     		// whole reference from the parser.
                     		tm.ungetToken();
                    		if(envProp){
                    			itemStack.push(new EnvVarName(tm));
                    		}else{
                    			itemStack.push(new VarName(tm));
                    		}
                    	}else{
                    		tm.ungetToken();
                    		break loop;
                    	}
                    }
                    allowExpr = false;
                }
            }
        }
        
        while (!opStack.isEmpty()) {
            itemStack.push(op(opStack, itemStack));
        }

        // Exactly one item must remain, otherwise error 5 is thrown, as for "1 +". A single
        // Expression is unwrapped so this instance holds its elements directly.
        if(itemStack.size()==1){
        	obj=itemStack.pop();
        	if(obj instanceof Expression){
        		elements=((Expression)obj).elements;
        	}else{
        		elements=new Vector();
        		elements.addElement(obj);
        	}
        }else{
        	throw new DebuggerException(5);
        }
    }
    
    public boolean isEnvProperty(){
    	return envProperty;
    }

    public boolean isCondition() {
    	return conditional;
    }

    public boolean isHex() {
        return hexadecimal;
    }

    private Object op(Stack opStack, Stack itemStack) throws DebuggerException {
        Op operation;
        Object operator1, operator2;
        Expression exp;
        
        if(itemStack.size()<(((Op)opStack.peek()).isUnaryOp()?1:2)){
            throw new DebuggerException(5);
        }
        operation = (Op)opStack.pop();
        if (operation.isUnaryOp()) {
            operator1 = itemStack.pop();
            exp = new Expression();
            exp.elements = new Vector();
            exp.elements.addElement(operation);
            exp.elements.addElement(operator1);
        } else {
            // The right operand was pushed last, so it is popped first.
            operator2 = itemStack.pop();
            operator1 = itemStack.pop();
            exp = new Expression();
            exp.elements = new Vector();
            exp.elements.addElement(operator1);
            exp.elements.addElement(operation);
            exp.elements.addElement(operator2);
        }
        return exp;
    }

    /**
     * Returns a string representation of this expression.
     * @return a string representation of this expression
     */
    public String toString() {
        // Nested expressions print without parentheses, so (1 + 2) * 3 prints as "1 + 2 * 3".
        StringBuffer buff;
        Enumeration en;

        buff = new StringBuffer();
        en = getElements();
        while (en.hasMoreElements()) {
            buff.append(en.nextElement());
            if (en.hasMoreElements())
                buff.append(" ");
        }
        return buff.toString();
    }

	/**
	 * Returns null unless expr is a Boolean or an Expression evaluating to one. Callers turn null
	 * into error 35.
	 */
	public Boolean evaluateBoolean(Object expr, Debugger dbg) throws DebuggerException {
        Object val;
        
		if (expr instanceof Expression) {
			val = ((Expression)expr).evaluate(dbg,false,false);
			if (val instanceof Boolean) {
				return (Boolean)val;
			}
        }
        else if (expr instanceof Boolean) {
        	return (Boolean)expr;
        }
		return null;
	}

	/**
	 * A variable becomes hex text when hex is set, a BigDecimal when numeric, and its string form
	 * otherwise. An environment property becomes its string value, or null when unset.
	 */
	public Comparable evaluateComparable(Object expr, boolean numeric, boolean hex, Debugger dbg) throws DebuggerException {
        Object val;
        Debugger.VelteraField field;
        ICobolVar cvar;
        
		if (expr instanceof Expression) {
			val = ((Expression)expr).evaluate(dbg,numeric,hex);
			if (val instanceof Comparable) {
				return (Comparable)val;
			}
        }
        else if (expr instanceof VarName) {
			field = dbg.findObjectVar((VarName)expr);
			if (field != null) {
				if (field.getVar() instanceof Comparable) {
					return (Comparable)field.getVar();
				}
				else if (field.getVar() instanceof ICobolVar) {
					cvar = (ICobolVar)field.getVar();
					if (hex) {
						return DebugUtilities.bytesToHex(cvar.getBytes(), cvar.length());
					}
					else if (cvar instanceof INumericVar) {
						return ((INumericVar)cvar).num().bigDecimalValue();
					}
					else {
						return cvar.toString();
					}
				}
			}
        }
        else if (expr instanceof EnvVarName) {
        	// The property key is the prefix plus the trimmed, lower-cased name with '-' as '_',
        	// so " MY-PROP " looks up prefix + "my_prop".
        	return Config.getProperty(Config.getPrefix() + ((EnvVarName)expr).getName().trim().toLowerCase().replace('-','_'), null);
        }
        else if (expr instanceof Comparable) {
        	return (Comparable)expr;
        }
		return null;
	}

    public BigDecimal evaluateBigDecimal(Object expr, Debugger dbg) throws DebuggerException {
        Object val;
        Debugger.VelteraField field;
        
		if (expr instanceof Expression) {
			val = ((Expression)expr).evaluate(dbg,true,false);
			if (val instanceof BigDecimal) {
				return (BigDecimal)val;
			}
        }
        else if (expr instanceof VarName) {
			field = dbg.findObjectVar((VarName)expr);
			if (field != null) {
				if (field.getVar() instanceof INumericVar) {
					return ((INumericVar)field.getVar()).num().bigDecimalValue();
				}
			}
        }
        else if (expr instanceof EnvVarName) {
        	// A comma is accepted as the decimal separator, so "3,5" gives 3.5. An unparsable
        	// value yields null.
        	String prop=Config.getProperty(Config.getPrefix() + ((EnvVarName)expr).getName().trim().toLowerCase().replace('-','_'), null);
        	if (prop != null) {
        		try{
        			return new BigDecimal(prop.replace(',','.'));
        		}catch(NumberFormatException ex){
        			// return null
        		}
        	}
        }
        else if (expr instanceof BigDecimal) {
        	return (BigDecimal)expr;
        }
		return null;
	}

    /**
     * Evaluates this expression in the context of the specified dbg object.
     * @param dbg the Debugger object in whose context to execute the expression
     * @param numeric true only if the result type should be numeric
     * @param hex true only if the result type should be hexadecimal
     * @return the result of the expression evaluation
     * @throws DebuggerException
     */
    public Object evaluate(Debugger dbg, boolean numeric, boolean hex) throws DebuggerException {
    	// Elements are scanned left to right. An operand before any operator becomes the running
    	// result, and each later operand is combined with it using the last operator seen.
    	Object result, elem;
    	Enumeration e;
    	Op op;
    	BigDecimal bd1, bd2;
    	Boolean b1, b2;
    	Comparable c1, c2;
    	
    	result = null;
    	e = getElements();
    	op = null;
    	elem = null;
    	while (e.hasMoreElements()) {
    		elem = e.nextElement();
    		if (elem instanceof Op) {
    			op = (Op)elem;
    		}
    		else if (op != null) {
            	if (op.type == NOT) {
        			b1 = evaluateBoolean(elem, dbg);
        			if (b1 != null) {
        				result = (!b1.booleanValue()) ? Boolean.TRUE : Boolean.FALSE;
        			}
        			else {
        	        	throw new DebuggerException(35);
        			}
            	}
            	else if (op.isLogicalOp()) {
        			b1 = evaluateBoolean(result, dbg);
        			b2 = evaluateBoolean(elem, dbg);
        			if (b1 != null && b2 != null) {
        				result = compute(op, b1, b2);
        			}
        			else {
        	        	throw new DebuggerException(35);
        			}
            	}
            	else if (op.isRelationalOp()) {
            		c1 = evaluateComparable(result, numeric, hex, dbg);
            		c2 = evaluateComparable(elem, numeric, hex, dbg);
        			// Both sides must be the same class. Comparing a number with text raises error
        			// 35 here instead of a ClassCastException in compareTo.
        			if (c1 != null && c2 != null && c1.getClass() == c2.getClass()) {
        				result = computeRelation(op, c1, c2);
        			}
        			else {
        	        	throw new DebuggerException(35);
        			}
            	}
            	else {
        			bd1 = evaluateBigDecimal(result, dbg);
        			bd2 = evaluateBigDecimal(elem, dbg);
        			if (bd1 != null && bd2 != null) {
        				result = compute(op, bd1, bd2);
        			}
        			else {
        	        	throw new DebuggerException(35);
        			}
            	}
        	}
        	else {
        		result = elem;
        	}
    	}

    	// The result is coerced to the requested type. A Boolean result with numeric set fails
    	// with error 35.
    	if (numeric) {
			bd1 = evaluateBigDecimal(result, dbg);
			if (bd1 != null) {
				result = bd1;
			}
			else {
	        	throw new DebuggerException(35);
			}
    	}
    	else {
			c1 = evaluateComparable(result, numeric, hex, dbg);
			if (c1 != null) {
				result = c1;
			}
			else {
	        	throw new DebuggerException(35);
			}
    	}
    	
    	return result;
    }

    private Object value(String tk) {
    	// In hex mode no number is parsed, and a valid hex token is kept as text.
    	if (hexadecimal) {
    		if (DebugUtilities.hexToBytes(tk) != null) {
    			return tk;
    		}
    	}
    	else {
    		try{
        		// For example, "1,5" becomes 1.5.
        		return new BigDecimal(tk.replace(',','.'));
        	}catch(NumberFormatException nfe){
        		// return null
        	}
    	}
        return null;
    }

    private BigDecimal compute(Op operation, BigDecimal operator1, BigDecimal operator2) {
        BigDecimal result;

        if (operator1 == null) {
            operator1 = new BigDecimal("0");
        }
        switch (operation.type) {
        case ADD:
            result = operator1.add(operator2);
            break;
        case SUBTRACT:
            result = operator1.subtract(operator2);
            break;
        case DIVIDE:
            // The result keeps the dividend's scale and truncates toward zero: 7 / 2 gives 3, 7.0
            // / 2 gives 3.5, and -7 / 2 gives -3. A zero divisor throws ArithmeticException.
            result = operator1.divide(operator2, BigDecimal.ROUND_DOWN);
            break;
        case MULTIPLY:
            result = operator1.multiply(operator2);
            break;
        default:
        	result = null;
        	break;
        }
        return result;
    }

    private Boolean compute(Op operation, Boolean operator1, Boolean operator2) {
        Boolean result;

        if (operator1 == null) {
            operator1 = Boolean.FALSE;
        }
        switch (operation.type) {
        case NOT:
            result = (!operator1.booleanValue()) ? Boolean.TRUE : Boolean.FALSE;
            break;
        case AND:
            result = (operator1.booleanValue() && operator2.booleanValue()) ? Boolean.TRUE : Boolean.FALSE;
            break;
        case OR:
            result = (operator1.booleanValue() || operator2.booleanValue()) ? Boolean.TRUE : Boolean.FALSE;
            break;
        default:
        	result = null;
        	break;
        }
        return result;
    }

    private Boolean computeRelation(Op operation, Comparable operator1, Comparable operator2) {
        Boolean result;

        if (operator1 == null) {
            operator1 = new BigDecimal("0");
        }
        // compareTo ignores BigDecimal scale, so 2.0 = 2 is true. Strings compare by character
        // code and are case-sensitive.
        switch (operation.type) {
        case GREATER:
    		result = (operator1.compareTo(operator2) > 0) ? Boolean.TRUE : Boolean.FALSE;
    		break;
        case GREATER_OR_EQUAL:
    		result = (operator1.compareTo(operator2) >= 0) ? Boolean.TRUE : Boolean.FALSE;
    		break;
        case LESS:
    		result = (operator1.compareTo(operator2) < 0) ? Boolean.TRUE : Boolean.FALSE;
    		break;
        case LESS_OR_EQUAL:
    		result = (operator1.compareTo(operator2) <= 0) ? Boolean.TRUE : Boolean.FALSE;
    		break;
        case EQUAL:
    		result = (operator1.compareTo(operator2) == 0) ? Boolean.TRUE : Boolean.FALSE;
    		break;
        case NOT_EQUAL:
    		result = (operator1.compareTo(operator2) != 0) ? Boolean.TRUE : Boolean.FALSE;
    		break;
        default:
        	result = null;
        	break;
        }
        return result;
    }

    /**
     * Returns an Enumeration object listing the elements (operations,
     * operands, etc.) composing this expression.
     * @return an Enumeration object listing the elements (operations, operands, etc.)
     * composing this expression
     */
    public Enumeration getElements() {
        // An instance without elements enumerates as empty.
        return elements!=null ? elements.elements() : DebugUtilities.EMPTY_ENUMERATION;
    }
}
