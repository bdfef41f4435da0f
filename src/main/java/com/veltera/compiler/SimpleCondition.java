/*
 * Parses one condition that follows its left operand and turns it into a Java boolean expression.
 * Construction runs init, which reads the operator tokens, stores the operator in op with the
 * OP_NOT bit OR-ed in for a negation, parses a right operand for binary comparisons and checks
 * that both operand types can be compared, converting one side where allowed. getCode picks a
 * rendering by the left operand's type: that operand's own code, an ==/!= comparison, or compareTo
 * and predicate calls, with a direct memory comparison tried first under the -cudc option. The
 * openPar array is shared with the caller, so parentheses read before the right operand are
 * counted there.
 */
package com.veltera.compiler;

public class SimpleCondition extends Verb implements CobolToken,ErrorsNumbers {
	public final String rcsid = "$Id: SimpleCondition.java,v 1.13 2008/11/24 11:10:53 builder Exp $";
	public final static int OP_EQ=1;
	public final static int OP_NE=2;
	public final static int OP_GE=3;
	public final static int OP_LE=4;
	public final static int OP_GT=5;
	public final static int OP_LT=6;
	public final static int OP_C_POSITIVE=7;
	public final static int OP_C_NEGATIVE=8;
	public final static int OP_C_ZERO=9;
	public final static int OP_C_NUMERIC=10;
	public final static int OP_C_ALPHABETIC=11;
	public final static int OP_C_ALPHABETIC_UPPER=12;
	public final static int OP_C_ALPHABETIC_LOWER=13;
	public final static int OP_C_UNSET=14;
	public final static int OP_C_CLASS=15;
	/**
	 * Bit OR-ed onto op for a negated condition; switches on the plain operator mask it off with
	 * op & ~OP_NOT.
	 */
	public final static int OP_NOT=0x80;
	Expression left;
	Expression right;
	int op;
	/**
	 * True for sign, zero, numeric, alphabetic and class tests, which take no right operand.
	 */
	private boolean isUnaryOp;
	/**
	 * Class found for the token after the subject; set only for OP_C_CLASS.
	 */
	private SpecialNamesClass snc;
	/**
	 * Takes an already parsed left operand; with no previous subject passed, a type 0 left operand
	 * is rejected by init.
	 */
	public SimpleCondition(Expression lastLeft,boolean not,Token keyWord,
			Block parent, Pcc pc, TokenManager tm, Errors error)
				throws GeneralErrorException, EndOfProgramException {
		super(keyWord,parent,pc,tm,error);
		left=lastLeft;
		init(new int[] { 0 },null,OP_C_UNSET,not);
	}
	/**
	 * Parses the left operand from the token stream and passes the previous subject and operator
	 * so a missing subject or operator can be taken from them.
	 */
	public SimpleCondition(int[] openPar,Expression lastLeft,int lastOp,
									Token keyWord,
									Block parent, Pcc pc, TokenManager tm, 
										Errors error)
					throws GeneralErrorException, EndOfProgramException {
		super(keyWord,parent,pc,tm,error);
		left=new Expression(openPar,keyWord,parent,pc,tm,error);
		init(openPar,lastLeft,lastOp,false);
	}
			
	private void init(int[] openPar,Expression lastLeft,int lastOp,boolean not) 
		throws GeneralErrorException, EndOfProgramException {
		Token tk;
		int lOpenPar=openPar[0];
		// A type 1 left operand is a complete condition by itself; no further token is read.
		if (left.getType()==1) return;
		// A type 0 left operand needs a previous subject and a nonzero previous operator, and the
		// previous subject takes its place.
		if (left.getType()==0) {
			if (lastLeft==null || lastOp==0)
				throw new UnexpectedTokenException(tm.getToken(),error);
			left=lastLeft;
		}
		tk=tm.getToken();
		// An optional token 537 is skipped, and a token 587 makes the condition a negation.
		if (tk.getToknum()==537) tk=tm.getToken();
		if (tk.getToknum()==587) {
			not=true;
			tk=tm.getToken();
		}
		// Type 4 operands accept only tokens 61, 456 and 457.
		if (left.getType()==4
		&& tk.getToknum()!=61
		&& tk.getToknum()!=456
		&& tk.getToknum()!=457)
			throw new UnexpectedTokenException(tk,error);
		switch(tk.getToknum()) {
			case 60: 
			case 62:
			case 465:	
			case 500:
			case 551:
				// Token 60 directly followed by 62 reads as not-equal; otherwise the second token
				// is pushed back.
				if (tk.getToknum()==60) {
					Token tk1=tm.getToken();
					if (tk1.getToknum()==62) {
						op=OP_NE;
						break;
					} else tm.ungetToken();
				}
				// Tokens 551 and 60 give less-than, the rest greater-than; after an optional 776,
				// a 606 followed by 61 or 456 (or 61 alone) widens it, so 62 606 61 yields OP_GE.
				// A trailing 786 is swallowed.
				if (tk.getToknum()==551 || tk.getToknum()==60) 
						op=OP_LT;
				else op=OP_GT;
				tk=tm.getToken();
				if (tk.getToknum()==776) tk=tm.getToken();
				if (tk.getToknum()==606  || tk.getToknum()==61) {
					if (tk.getToknum()==606) tk=tm.getToken();
					if (tk.getToknum()==61 || tk.getToknum()==456) {
						switch (op) {
							case OP_GE: op=OP_GT;break;
							case OP_LE: op=OP_LT;break;
							case OP_GT: op=OP_GE;break;
							case OP_LT: op=OP_LE;break;
						}
						if ((tk=tm.getToken()).getToknum()!=786) tm.ungetToken();
					}
				} else tm.ungetToken();
				break;
			// Equality and inequality each swallow an optional trailing 786.
			case 61:
			case 456:
			case 457:
				op=OP_EQ;
				if ((tk=tm.getToken()).getToknum()!=786) tm.ungetToken();
				break;
			case 797:
				op=OP_NE;
				if ((tk=tm.getToken()).getToknum()!=786) tm.ungetToken();
				break;
			// Sign and zero tests need a numeric subject; the numeric test needs a plain variable
			// with no operators, and alphabetic tests also reject numeric subjects.
			case 835:
				op=OP_C_ZERO;				
				isUnaryOp=true;
				if (!left.isNumeric()) 
					throw new IllegalConditionException(tk,error);
				break;
			case 592:
				op=OP_C_NUMERIC;
				isUnaryOp=true;
				if (left.firstVar==null || left.hasOperator)
					throw new IllegalConditionException(tk,error);
				break;
			case 266:
				if (left.isNumeric() || left.firstVar==null
						|| left.hasOperator) 
					throw new IllegalConditionException(tk,error);
				op=OP_C_ALPHABETIC;
				isUnaryOp=true;
				break;
			case 268:
				if (left.isNumeric() || left.firstVar==null
						|| left.hasOperator) 
					throw new IllegalConditionException(tk,error);
				op=OP_C_ALPHABETIC_UPPER;
				isUnaryOp=true;
				break;
			case 267:
				if (left.isNumeric() || left.firstVar==null
						|| left.hasOperator) 
					throw new IllegalConditionException(tk,error);
				op=OP_C_ALPHABETIC_LOWER;
				isUnaryOp=true;
				break;
			case 631:
				op=OP_C_POSITIVE;			
				isUnaryOp=true;
				if (!left.isNumeric()) 
					throw new IllegalConditionException(tk,error);
				break;
			case 583:
				op=OP_C_NEGATIVE;
				isUnaryOp=true;
				if (!left.isNumeric()) 
					throw new IllegalConditionException(tk,error);
				break;
			// A figurative zero is a zero test; any other literal or word is looked up as a class
			// name, and if none is found the token is pushed back to start the right operand.
			case 10002:
				if (tk.isFigurativeZero()) {
					op=OP_C_ZERO;				
					isUnaryOp=true;
					if (!left.isNumeric()) 
						throw new IllegalConditionException(tk,error);
					break;
				}				
				//$FALL-THROUGH$
			case 10009:
				if ((snc=pc.getSpecialNamesClass(tk.getCode()))!=null) {
					isUnaryOp=true;
					op=OP_C_CLASS;
					if (left.isNumeric() || 
							left.firstVar==null || left.hasOperator)
						throw new IllegalConditionException(tk,error);
					break;				
				}
				//$FALL-THROUGH$
			default:
				// NOT with no operator becomes equality, which the OP_NOT bit then turns into
				// not-equal; without NOT the operator stays unset.
				if (not) op=OP_EQ;
				else op=OP_C_UNSET;
				tm.ungetToken();
				break;
		}		
		// Only binary comparisons read a right operand; each leading token 40 is counted in
		// openPar[0] before the expression is parsed.
		if (op==OP_C_UNSET || isUnaryOp);
		else {
			while((tk=tm.getToken()).getToknum()==40) openPar[0]++;
			tm.ungetToken();
			right=new Expression(openPar,keyWord,parent,pc,tm,error);
		}
		// A freshly parsed operand with no operator becomes the right side of the previous subject
		// and operator, e.g. after a > b a further operand c is compared as a > c.
		if (op==OP_C_UNSET && lastLeft!=null && left!=lastLeft) {
			right=left;
			left=lastLeft;
			op=lastOp;
		}
		// The right operand must be non-empty and not of type 1.
		if (right!=null) {
			if (right.isVoid()) throw new IllegalConditionException(keyWord,error);
			if (right.getType()==1) 
				throw new IllegalConditionException(keyWord,error);
			// When exactly one side is type 4, a token 589 on one side is made numeric if the
			// other side is type 3; the two types must then match.
			if ((left.getType()==4)
			 ^(right.getType()==4)) {
				if ((tk=left.getAsToken())!=null 
				&& tk.getToknum()==589
				&& right.getType()==3)
					left.setNumericType();
				if ((tk=right.getAsToken())!=null 
				&& tk.getToknum()==589
				&& left.getType()==3)
					right.setNumericType();
				if (left.getType()!=right.getType())
					throw new IllegalConditionException(keyWord,error);
			}
			// A type 3 side compared with a type 2 side is converted to string type, failing when
			// the conversion is refused.
			if (left.getType()!=right.getType()) {
				if (left.getType()==3) {
					if (right.getType()==2)
						if (!left.setStringType()) 
							throw new IllegalConditionException(keyWord,error);
				} else if (left.getType()==2) {
					if (right.getType()==3)
						if (!right.setStringType()) 
							throw new IllegalConditionException(keyWord,error);
				}
			}
		}
		// OP_NOT is added last so the widening switch above only sees plain operators.
		if (not) op|=OP_NOT;
	}
	/**
	 * Complete when the left operand stands alone as type 1, or an operator is set and the
	 * operands it needs are present.
	 */
	boolean isFullCondition() {
		return left.getType()==1
			|| op!=OP_C_UNSET && left!=null
				&& (isUnaryOp || right!=null);
	}
	public String getCodeBoolean() {
		return left.getCode();
	}
	/**
	 * Only equality forms are valid here; a negated equal renders as != and a negated not-equal as
	 * ==, e.g. op 0x81 gives (left!=right).
	 */
	public String getCodeObject() {
		StringBuffer Return=new StringBuffer("(");
		Return.append(left.getCode());
		switch (op) {
			case OP_EQ:
			case OP_NE|OP_NOT:
				Return.append("==");
				break;
			case OP_NE:
			case OP_EQ|OP_NOT:
				Return.append("!=");
				break;
			default:
				throw new InternalErrorException("op="+op);
		}
		Return.append(right.getCode());
		Return.append(")");
		return Return.toString();
	}
	/**
	 * Closes a Factory.cmp call or the literal zero with a comparison against 0 plus the
	 * parenthesis getCode opened; negation is left to getCode's !( wrapper.
	 */
	private void uDisplayGetCode(StringBuffer Return) {
		switch (op & ~OP_NOT) {
			case OP_EQ: Return.append(")==0");break;
			case OP_NE: Return.append(")!=0");break;
			case OP_GE: Return.append(")>=0");break;
			case OP_LE: Return.append(")<=0");break;
			case OP_GT: Return.append(")>0");break;
			case OP_LT: Return.append(")<0");break;
			default:
				throw new InternalErrorException("isUDisplayCond op="+op);
		}
		Return.append(")");
	}
	/**
	 * Operand description for the direct comparison; a null name stands for the literal 0.
	 */
	static class NameAndLen {
		final String name;
		final int len;
		final boolean isNum;
		final int decimals;
		NameAndLen(String name,int len,boolean isNum,int decimals) {
			this.name=name;
			this.len=len;
			this.isNum=isNum;
			this.decimals=decimals;
		}
	}
	/**
	 * Returns null unless the expression is a variable with no sub value declared isX or unsigned
	 * 9 display, or a literal numbered 10002 or 10001; lengths are the physical length for
	 * variables and the code length for literals.
	 */
	private NameAndLen isUDisplayExpr(Expression expr) {
		VariableName vn;
		if ((vn=expr.getAsVar())!=null) {
			VariableDeclaration vd=vn.getVarDecl();
			if (!vn.hasSubValue())
				if (vd.isX())
					return new NameAndLen(vn.getCode(),vd.getPhisicLen(),
							false,0);
				else if (vd.is9Display() && !vd.isSigned())
					return new NameAndLen(vn.getCode(),vd.getPhisicLen(),
							true,vd.getDecimals());
		} else {
			Token tk;
			if ((tk=expr.getAsToken())!=null) {
				if (tk.getToknum()==10002) {
					if ("0".equals(tk.getCode()))
						return new NameAndLen(null,0,true,0);
					else
						return new NameAndLen(tm.getCodeLiteral(tk),
								tk.getCode().length(),true,0);
				} else if (tk.getToknum()==10001) {
					return new NameAndLen(tm.getCodeLiteral(tk),
							tk.getCode().length(),false,0);
				}
			}
		}
		return null;
	}
	/**
	 * Succeeds only when neither side has operators, both sides are recognised, at least one is
	 * numeric and decimals agree; no false path appends anything, so getCode can fall back to
	 * compareTo.
	 */
	private boolean isUDisplayCond(StringBuffer code) {
		if (left==null || right==null) return false;
		if (left.hasOperator || right.hasOperator) return false;
		NameAndLen lnal,rnal;
		if ((lnal=isUDisplayExpr(left))==null 
				|| (rnal=isUDisplayExpr(right))==null 
		|| (!lnal.isNum && !rnal.isNum) 
		|| lnal.decimals!=rnal.decimals)
			return false;
		// Two zeros give ((0)==0) for OP_EQ; a zero and a named side pass byte '0' with the named
		// side's memory, offset and length.
		if (lnal.name==null)
			if (rnal.name==null) {
				code.append("(0");
				uDisplayGetCode(code);
				return true;
			} else {
				code.append("Factory.cmp((byte)'0',");
				code.append(rnal.name);
				code.append(".getMemory(),");
				code.append(rnal.name);
				code.append(".getOffset(),");
				code.append(rnal.len);				
				uDisplayGetCode(code);
				return true;
			}
		else
			if (rnal.name==null) {
				code.append("Factory.cmp(");
				code.append(lnal.name);
				code.append(".getMemory(),");
				code.append(lnal.name);
				code.append(".getOffset(),(byte)'0',");
				code.append(lnal.len);				
				uDisplayGetCode(code);
				return true;
			} else {
				// Two named sides are compared directly only when their lengths are equal.
				if (lnal.len==rnal.len) {
					code.append("Factory.cmp(");
					code.append(lnal.name);
					code.append(".getMemory(),");
					code.append(lnal.name);
					code.append(".getOffset(),");
					code.append(rnal.name);
					code.append(".getMemory(),");
					code.append(rnal.name);
					code.append(".getOffset(),");
					code.append(rnal.len);
					uDisplayGetCode(code);
					return true;
				}
			}
		return false;
	}
	/**
	 * Non-special left operands are wrapped as (...), with !(...) inside for a negation, e.g.
	 * OP_LT|OP_NOT gives (!(a.compareTo(b)<0)).
	 */
	public String getCode() { 
		if (left.getType()==1)
			return getCodeBoolean();
		if (left.getType()==4)
			return getCodeObject();
		StringBuffer Return=new StringBuffer("(");
		boolean not=(op & OP_NOT)==OP_NOT;
		Alphabet cs=null;
		if (pc!=null) cs=pc.getProgramCollatingSeq();
		if (not) Return.append("!(");
		// Under -cudc a direct comparison is tried first and returned as soon as it succeeds,
		// closing the negation wrapper.
		if (pc.getOption("-cudc")!=null) {
			if (isUDisplayCond(Return)) {
				if (not) Return.append(")");
				return Return.toString();
			}
		}
		switch (op & ~OP_NOT) {
			case OP_EQ:
				Return.append(left.getCode());
				Return.append(".compareTo(");
				Return.append(right.getCode());
				// Two non-numeric operands also pass the program collating sequence's name to
				// compareTo when one is declared.
				if (!left.isNumeric() && !right.isNumeric() && cs!=null)
					Return.append(","+cs.getDeclUnivoqueName());
				Return.append(")==0");
				break;
			case OP_NE:
				Return.append(left.getCode());
				Return.append(".compareTo(");
				Return.append(right.getCode());
				if (!left.isNumeric() && !right.isNumeric() && cs!=null)
					Return.append(","+cs.getDeclUnivoqueName());
				Return.append(")!=0");
				break;
			case OP_GE:
				Return.append(left.getCode());
				Return.append(".compareTo(");
				Return.append(right.getCode());
				if (!left.isNumeric() && !right.isNumeric() && cs!=null)
					Return.append(","+cs.getDeclUnivoqueName());
				Return.append(")>=0");
				break;
			case OP_LE:
				Return.append(left.getCode());
				Return.append(".compareTo(");
				Return.append(right.getCode());
				if (!left.isNumeric() && !right.isNumeric() && cs!=null)
					Return.append(","+cs.getDeclUnivoqueName());
				Return.append(")<=0");
				break;
			case OP_GT:
				Return.append(left.getCode());
				Return.append(".compareTo(");
				Return.append(right.getCode());
				if (!left.isNumeric() && !right.isNumeric() && cs!=null)
					Return.append(","+cs.getDeclUnivoqueName());
				Return.append(")>0");
				break;
			case OP_LT:
				Return.append(left.getCode());
				Return.append(".compareTo(");
				Return.append(right.getCode());
				if (!left.isNumeric() && !right.isNumeric() && cs!=null)
					Return.append(","+cs.getDeclUnivoqueName());
				Return.append(")<0");
				break;
			case OP_C_POSITIVE:
				// A plain variable subject is tested directly rather than through its evaluated
				// expression.
				if (left.firstVar!=null && !left.hasOperator)
					Return.append(left.firstVar.getCode());
				else Return.append(left.getCode());
				Return.append(".isPositive()");
				break;
			case OP_C_NEGATIVE:
				if (left.firstVar!=null && !left.hasOperator)
					Return.append(left.firstVar.getCode());
				else Return.append(left.getCode());
				Return.append(".isNegative()");
				break;
			case OP_C_ZERO:
				Return.append(left.getCode());
				Return.append(".signum()==0");
				break;
			case OP_C_NUMERIC:
				Return.append(left.firstVar.getCode());
				Return.append(".isNumeric()");	
				break;
			case OP_C_ALPHABETIC:
				Return.append(left.firstVar.getCode());
				Return.append(".isAlphabetic()");	
				break;
			case OP_C_ALPHABETIC_UPPER:
				Return.append(left.firstVar.getCode());
				Return.append(".isAlphabeticUpper()");	
				break;
			case OP_C_ALPHABETIC_LOWER:
				Return.append(left.firstVar.getCode());
				Return.append(".isAlphabeticLower()");	
				break;
			// Class test code comes from the class found during parsing.
			case OP_C_CLASS:
				Return.append(snc.getCode(left.firstVar));
				break;
			default:
				throw new InternalErrorException("op="+op);
		}
		if (not) Return.append(")");
		Return.append(")");
		return Return.toString();
	}
	public void check() throws GeneralErrorException {
		if (left!=null) left.check();
		if (right!=null) right.check();
	}
	public Expression getLeft() {
		return left;
	}
	public Expression getRight() {
		return right;
	}
	public int getOperator() {
		return op;
	}
	public boolean isUnary() {
		return isUnaryOp;
	}
	public SpecialNamesClass getSpecialNamesClass() {
		return snc;
	}
}
