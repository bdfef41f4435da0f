/*
 * Generates the Java source for one method: a local data class holding the method's data,
 * paragraph methods and dispatcher code, followed by the callable Java method that creates that
 * class, binds its parameters and runs it. getCode drives the output. It writes the class header,
 * the data text, the paragraph bodies and any pending SQL cursor methods. It then calls
 * methodPerformCode once per block of up to 1500 paragraphs to build switch-based dispatchers,
 * adds a declaratives dispatcher when declarative paragraphs exist, and writes the callable method
 * last. When innerClassCount is positive, members are spread over a chain of nested classes, each
 * extending the previous one, and a $$theMethod$$ field of the last class receives forwarded
 * calls. With -d or -dx, debugger hooks and the variable getters from printVariables are added.
 */
package com.veltera.compiler;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;

public class MethodProcedure extends ProcedureDivision {
    
    public final String rcsid =
	"$Id: MethodProcedure.java,v 1.20 2009/03/02 13:00:17 dev Exp $";

    /**
     * Access modifier text written before the generated callable method when -d is not set.
     */
    private String visibility;
    /**
     * Name of the generated field that, in the split case, holds an instance of the last,
     * most-derived inner class; the outer forwarding methods and the parameter and return bindings
     * reach members through it.
     */
    public static final String METHOD_FIELD_NAME = "$$theMethod$$";

    /**
     * Creates the procedure with no starting token by passing null to the five-argument
     * constructor.
     */
    public MethodProcedure(Pcc pc, TokenManager t, Errors err,
			   String mode)
	throws GeneralErrorException, EndOfProgramException
    {
	this (pc, t, err, mode, null);
    }
    
    /**
     * mode is kept as the generated method's visibility; the other arguments go unchanged to
     * ProcedureDivision.
     */
    public MethodProcedure(Pcc pc, TokenManager t, Errors err,
			   String mode, Token tk)
	throws GeneralErrorException, EndOfProgramException
    {
	super(pc, t, err, tk);
	visibility = mode;
    }

    /**
     * Rejects unconditionally: every call throws a GeneralErrorException built from the token and
     * its word, so there is never a normal return.
     */
    protected void isByValueAllowed(Token tk)
    	throws GeneralErrorException
    {
	throw new GeneralErrorException(115,
					4,
					tk,
					tk.getWord(),
					error);
    }

    /**
     * A method without a returning item reports a MyClass wrapping void.
     */
    public MyClass getReturnType() {
	if (returning!=null)
	    return returning.getType();
	else
	    return new MyClass(void.class);
    }

    /**
     * Builds one type per using item, in list order; an empty array when using is null.
     */
    public MyClass[] getParameterTypes() {
	MyClass[] result;
	if (using!=null) {
	    result = new MyClass[using.getItemNum()];
	    int i = 0;
        for (VariableName vn = using.getFirst(); vn != null; vn = using.getNext()) {
        	try {
                result[i] = vn.getVarDecl().getType();
	        } catch (ClassNotFoundException _ex) {
	        	// A parameter whose type cannot be loaded is typed as java.lang.Object; that Class
	        	// is looked up once and cached in the static objectClass.
	        	result[i] = new MyClass(objectClass==null?(objectClass=classForName("java.lang.Object")):objectClass);
	        }
            i++;
        }

	} else {
	    result = new MyClass[0];
	}
	return result;
    }

    /**
     * Appends " throws A,B" style text from the raising items' type names, or nothing when raising
     * is null. When raising is non-null it must hold at least one item, because the first item is
     * dereferenced without a check.
     */
    void getThrows(StringBuffer sb) {
        if (raising != null) {
            sb.append(" throws ");
            VariableName vn = raising.getFirst();
            while (true) {
                sb.append(vn.getType().getName());
                if ((vn = raising.getNext()) == null)
                	break;
                sb.append(",");
            }
        }
    }

    /**
     * Emits the dispatcher for paragraphs begin..end, which are 1-based positions in pList. The
     * block starting at 1 becomes methodPerform, which loops over a switch and restarts at any
     * jump target a paragraph returns or a GotoException carries. Later blocks become
     * methodPerform$index; each returns a positive target to its caller, or 0 when done. A
     * non-final block forwards begin values it does not cover to the next block.
     */
    private void methodPerformCode(StringBuffer result, int begin, int end) {
        final boolean isFirst = begin == 1;
        final boolean isLast = end == pList.getItemNum();
        // Block number at 1500 paragraphs per block: begin 1 gives 1, 1501 gives 2 and 3001 gives
        // 3, which matches the methodPerform$(index+1) call the previous block emits.
        int index = (begin / 1500) + 1;
        Paragraph p;
        if (isFirst) {
            result.append("      final private void methodPerform(int begin,int end) ");
        } else {
            result.append("      final private int methodPerform$").append(index).append(" (int begin, int end) ");
        }
        getThrows(result);
        // Later blocks declare GotoException and ExitSectionException, joined to any raising
        // clause by a comma, because only the first block catches them.
        if (!isFirst) {
            if (raising != null)
                result.append(" , ");
            else
                result.append(" throws ");
            result.append("GotoException, ExitSectionException");
        }
        result.append(" {").append (eol);
        // With end 0, meaning no paragraphs, the method body is left empty.
        if (end > 0) {
            if (isFirst) {
                result.append("         boolean goOn = true;").append(eol);
                result.append("         while (goOn) {").append(eol);
                result.append("            try {").append(eol);
            }
            result.append("               switch (begin) {").append(eol);
            for (int i = begin; i <= end; i++) {
                p = pList.getAt(i - 1);
                result.append("               case ").append(i).append(":").append(eol);
                // Each case calls the paragraph method and treats a positive result as a jump. The
                // first block breaks out of the switch so its loop restarts at that case; later
                // blocks return the target to their caller.
                result.append("                  if ((begin = ").append(p.getJavaName());
                if (isFirst) {
                    result.append("()) > 0) break;");
                } else {
                    result.append("()) > 0) return begin;");
                }
                result.append(eol);
                // Stops after the requested end paragraph; otherwise control falls through into
                // the next case, so a range runs its paragraphs in order.
                result.append("                  if (end == ").append(i).append(") {").append(eol);
                if (isFirst) {
                    result.append("                     goOn = false;").append(eol);
                }
                result.append("                     break;").append(eol);
                result.append("                  }").append(eol);
                // At the last case of a non-final block, begin is moved past the block, so falling
                // into default forwards the rest of the range to the next block.
                if (!isLast && i == end) {
                    result.append("               begin = ").append(end + 1).append(";").append(eol);
                }
            }
            result.append("               default:").append(eol);
            if (!isLast) {
                // A positive result from the next block is a jump target: the first block restarts
                // its loop with it, and later blocks pass it back up.
                result.append("                  if ((begin = methodPerform$").append(index + 1);
                result.append("(begin, end)) > 0)").append(eol);
                if (isFirst) {
                    result.append("                     break;");
                } else {
                    result.append("                     return begin;");
                }
                result.append(eol);
            }
            // Only the final block's default case emits stop-run code, reached for a begin beyond
            // every paragraph. Otherwise the first block ends its loop here.
            if (isLast) {
                result.append("                  ");
                Stop.getStopRunCode(result, parent.options, null, null);
            } else if (isFirst) {
                result.append("                  goOn = false;").append(eol);
            }
            result.append("                  break;").append(eol);
            result.append("               }").append(eol);
            if (isFirst) {
                // A GotoException restarts the loop at its paragraph number; an
                // ExitSectionException ends the perform.
                result.append("            } catch (GotoException e) {").append(eol);
                result.append("               begin = e.parNum;").append(eol);
                result.append("            }");
                result.append(" catch (ExitSectionException e) {").append(eol);
                result.append("               goOn = false;").append(eol);
                result.append("            }").append(eol);
                result.append("         }").append(eol);
            } else {
                result.append("         return 0;").append(eol);
            }
        }
        result.append("      }").append(eol);
        
        // The parent's bean code follows the generated method when the parent has an event object
        // or event source.
        if (parent.getSNEventObject() != null
                || parent.getSNEventSource() != null) {
            result.append(parent.getBeanCode());
        }
    }

    /**
     * Returns the whole source text: the local data class, the forwarding methods for the split
     * case, doc, and the callable method called name. data is inserted as is into the class body.
     * innerClassCount is the index of the first inner class to open; a value of 0 or less means no
     * split.
     */
    public String getCode(String name, String data, String uId,String doc,int innerClassCount) {
    	StringBuffer result = new StringBuffer();
    	// -dx selects VelteraDebuggerMemberExtension and overrides -d when both are set.
    	boolean debug = tm.getOptionList().getOption("-d") != null;
    	boolean debugX = tm.getOptionList().getOption("-dx") != null;

    	if (debug) {
    		/* This classes are always public when using the debugger */
    		result.append("   public");
    	}
    	// Factory methods get a static local data class.
    	if (parent.isFactory())
    		result.append(" static ");
    	else
    		result.append(" ");
    	String localDataClass = ((com.veltera.compiler.CobolMethod)parent).getLocalDataClass();
    	result.append("class ").append(localDataClass);
    	result.append(" implements com.veltera.rts.VelteraModule");
    	// Classes for a parent with an event object or source also implement BeanContainer,
    	// matching the bean code methodPerformCode appends.
    	if (parent.getSNEventObject() != null 
    			|| parent.getSNEventSource() != null) {
    
    		result.append(", BeanContainer");
    	}
    	if (debugX) {
	    	result.append(", VelteraDebuggerMemberExtension");
	    } else if (debug) {
	    	result.append(", VelteraDebuggerMember");
	    }
    	result.append(" {").append(eol);
    	result.append(data).append(eol);
    	Paragraph p;
    	// Split case: opens inner_N extending inner_(N-1) and fills it with declaratives,
    	// paragraphs and SQL cursor methods, opening the next class every Pcc.MAX_PARAGRAPHS
    	// members. The counter i runs across all three lists, so a new class can start in the
    	// middle of any of them.
    	if (innerClassCount>0) {
	    	result.append(eol).append("      public class ")
				  .append(localDataClass).append("inner_")
				  .append(innerClassCount)
				  .append(" extends ").append(localDataClass).append("inner_")
				  .append(innerClassCount-1);
	    	result.append(" {").append(eol);
	    	result.append("   public ").append(localDataClass)
				  .append("inner_")
				  .append(innerClassCount)
	    		  .append("() {}").append(eol);
	    	// After each class is opened, innerClassCount is advanced so it names the next class
	    	// to open.
	    	innerClassCount++;
    		int i=0;
    		for (p=dList.getFirst(); p!=null; p=dList.getNext(), i++) {
    	    	// With innerClassCount 1 and M equal to Pcc.MAX_PARAGRAPHS, 2M+1 members put
    	    	// members 0..M-1 in inner_1, M..2M-1 in inner_2 and the last member in inner_3.
    	    	if (i>0 && i%Pcc.MAX_PARAGRAPHS==0) {
			    	result.append("      }");
			    	result.append(eol).append("      public class ")
			    			.append(localDataClass).append("inner_")
			    			.append(innerClassCount)
			    			.append(" extends ").append(localDataClass).append("inner_")
			    			.append(innerClassCount-1);
			    	result.append(" {").append(eol);
			    	result.append("   public ").append(localDataClass)
			    			.append("inner_")
			    			.append(innerClassCount)
			    			.append("() {}").append(eol);
			    	innerClassCount++;
    	    	}
    			result.append(p.getCode());
    		}
    		for (p=pList.getFirst(); p!=null; p=pList.getNext(), i++) {
    	    	if (i>0 && i%Pcc.MAX_PARAGRAPHS==0) {
			    	result.append("      }");
			    	result.append(eol).append("      public class ")
			    			.append(localDataClass).append("inner_")
			    			.append(innerClassCount)
			    			.append(" extends ").append(localDataClass).append("inner_")
			    			.append(innerClassCount-1);
			    	result.append(" {").append(eol);
			    	result.append("   public ").append(localDataClass)
			    			.append("inner_")
			    			.append(innerClassCount)
			    			.append("() {}").append(eol);
			    	innerClassCount++;
    	    	}
    			result.append(p.getCode());
    		}
			for (int i2 = 0; i2 < parent.sqlCursorMethodsCode.size(); i2++, i++) {
    	    	if (i>0 && i%Pcc.MAX_PARAGRAPHS==0) {
			    	result.append("      }");
			    	result.append(eol).append("      public class ")
			    			.append(localDataClass).append("inner_")
			    			.append(innerClassCount)
			    			.append(" extends ").append(localDataClass).append("inner_")
			    			.append(innerClassCount-1);
			    	result.append(" {").append(eol);
			    	result.append("   public ").append(localDataClass)
			    			.append("inner_")
			    			.append(innerClassCount)
			    			.append("() {}").append(eol);
			    	innerClassCount++;
    	    	}
				result.append(parent.sqlCursorMethodsCode.get(i2));
			}
			// The pending SQL cursor methods are consumed; the parent's list is cleared after
			// writing in both branches.
			parent.sqlCursorMethodsCode.clear();
	    	// One more class is opened to hold the dispatchers; being last in the chain, it
	    	// inherits every paragraph method. In the example it is inner_4, and innerClassCount
	    	// ends at 5.
	    	result.append("      }");
	    	result.append(eol).append("      public class ")
	    			.append(localDataClass).append("inner_")
	    			.append(innerClassCount)
	    			.append(" extends ").append(localDataClass).append("inner_")
	    			.append(innerClassCount-1);
	    	result.append(" {").append(eol);
	    	result.append("   public ").append(localDataClass)
	    			.append("inner_")
	    			.append(innerClassCount)
	    			.append("() {}").append(eol);
	    	innerClassCount++;
	    } else {
    		for (p=dList.getFirst(); p!=null; p=dList.getNext()) {
    			result.append(p.getCode());
    		}
    		for (p=pList.getFirst(); p!=null; p=pList.getNext()) {
    			result.append(p.getCode());
    		}
			for (int i2 = 0; i2 < parent.sqlCursorMethodsCode.size(); i2++) {
				result.append(parent.sqlCursorMethodsCode.get(i2));
			}
    		parent.sqlCursorMethodsCode.clear();
    		result.append(eol);
    	}

    	// Unsplit case: perform sits in the local data class itself and discards any Throwable
    	// from methodPerform; the debug getters go here as well.
    	if (innerClassCount<=0) {
	    	result.append("   public void perform(int begin, int end) {").append(eol);
			result.append("       try {").append(eol);
			result.append("          methodPerform (begin, end);").append(eol);
			result.append("       } catch(Throwable ex) {}").append(eol);
			result.append("   }").append(eol);
			if (debug)
				printVariables (result, debugX);
	    }

	    // Dispatchers are written in blocks of at most 1500 paragraphs; 3200 paragraphs give
	    // 1-1500, 1501-3000 and 3001-3200. With no paragraphs, one empty methodPerform is still
	    // written for the generated calls to reach.
	    int n = pList.getItemNum();
	    if (n>0) {
	    	for (int i=1; i<=n; i+=1500)
	    		methodPerformCode (result, i, Math.min(n, i + 1500 - 1));
	    } else {
	    	methodPerformCode (result, 1, 0);
	    }
	    // Runs each declarative paragraph from begin through end, ignoring its return value, with
	    // stop-run code in default. Only ExitSectionException is caught, so GotoException is
	    // declared and reaches the caller.
	    if (dList.getItemNum() > 0) {
	    	result.append("      void declaratives (int begin, int end) ");
	    	// getThrows has already written " throws ...", so GotoException follows a comma;
	    	// without raising, the clause starts here.
	    	if (raising != null) {
	    		getThrows (result);
	    		result.append(", GotoException");
	    	} else 
	    		result.append ("throws GotoException");
	    	result.append(" {").append(eol);
	    	result.append("         boolean goOn = true;").append(eol);
	    	result.append("         while (goOn) {").append(eol);
	    	result.append("            try {").append(eol);
	    	result.append("               switch (begin) {").append(eol);
	    	
	    	int i=1;
	    	for (p=dList.getFirst(); p!=null; p=dList.getNext(), i++) {
	    		result.append("               case ").append(i).append(":").append(eol);  
				result.append("                  ").append(p.getJavaName()).append("();").append(eol);
				result.append("                  if (end == ").append(i).append(") {").append(eol);
				result.append("                     goOn = false;").append(eol);
				result.append("                     break;").append(eol);
				result.append("                  }").append(eol);
	    	}
	    	result.append("               default:").append(eol);
			result.append("                  ");
	    	Stop.getStopRunCode(result, parent.options, null, null);
	    	result.append("                  break;").append(eol);
	    	result.append("               }").append(eol);
	    	result.append("            } catch (ExitSectionException e) {").append(eol);
			result.append("               goOn = false;").append(eol);
	    	result.append("            }").append(eol);
	    	result.append("         }").append(eol);
	    	result.append("      }").append(eol);
	    }
	    
	    // In the split case the debug getters go into the last inner class just before it closes;
	    // the forwarding methods below reach them.
	    if (innerClassCount>0 && debug)
			printVariables (result, debugX);
	    result.append("}").append(eol); // Close the inner class

    	// Split case, back in the local data class: creates the $$theMethod$$ instance of
    	// inner_(innerClassCount-1) and adds methods that forward to it. Callers of the local data
    	// object thus see the same perform, methodPerform, event, declaratives and debugger
    	// methods as in the unsplit case.
    	if (innerClassCount>0) {
	    	result.append("   private ").append(localDataClass)
				  .append("inner_")
				  .append(innerClassCount-1)
    		      .append(" ").append(METHOD_FIELD_NAME).append(" = new ").append(localDataClass)
    			  .append("inner_")
    			  .append(innerClassCount-1)
    			  .append("();")
    			  .append(eol);
	    	result.append("   public void perform(int begin, int end) {").append(eol);
			result.append("       try {").append(eol);
			result.append("          methodPerform (begin, end);").append(eol);
			result.append("       } catch(Throwable ex) {}").append(eol);
			result.append("   }").append(eol);
			result.append("   public void methodPerform (int begin, int end)");
	    	getThrows (result);
	    	result.append(" {").append(eol);
			result.append("      ").append(METHOD_FIELD_NAME).append(".methodPerform(begin, end);").append(eol);
	    	result.append("   }").append(eol);
	    	// The event object and source accessors are forwarded only when the parent has an
	    	// event object or source.
	    	if (parent.getSNEventObject() != null
	                || parent.getSNEventSource() != null) {
	            result.append("   public void setEventObject(");
	            result.append("java.util.EventObject eo) { ");
	            result.append("$$theMethod$$.setEventObject(eo); }");
	            result.append(eol);
	            result.append("   public ");
	            result.append("java.util.EventObject getEventObject() { return ");
	            result.append("$$theMethod$$.getEventObject(); }");
	            result.append(eol);
	            result.append("   public void setEventSource(");
	            result.append("com.veltera.gui.server.CobolGUIJavaBean es) { ");
                result.append("$$theMethod$$.setEventSource(es); }");
	            result.append(eol);
	            result.append("   public ");
	            result.append("com.veltera.gui.server.CobolGUIJavaBean getEventSource() { return ");
	            result.append("$$theMethod$$.getEventSource(); }");
	            result.append(eol);
	        }
	    	if (dList.getItemNum() > 0) {
	    		result.append("   public void declaratives (int begin, int end) throws GotoException {").append(eol);
				result.append("      ").append(METHOD_FIELD_NAME).append(".declaratives(begin, end);").append(eol);
		    	result.append("   }").append(eol);
	    	}
	    	
	    	if (debug) {
            	result.append("   public Object[] getWorkingStorageSectionVariables() {").append(eol);
            	result.append("      return ").append(METHOD_FIELD_NAME).append(".getWorkingStorageSectionVariables();").append(eol);
            	result.append("   }").append(eol);
            	result.append("   public Object[] getLinkageSectionVariables() {").append(eol);
            	result.append("      return ").append(METHOD_FIELD_NAME).append(".getLinkageSectionVariables();").append(eol);
            	result.append("   }").append(eol);
            	result.append("   public Object[] getFileSectionVariables() {").append(eol);
            	result.append("      return ").append(METHOD_FIELD_NAME).append(".getFileSectionVariables();").append(eol);
            	result.append("   }").append(eol);
	    	}
    		result.append("   }").append(eol); // Close the inner class
	    }
		
    	result.append(doc);

    	/* Make the generated member public if using the debugger */
    	result.append("   ");
    	if (debug) {
    		result.append("public");
    	} else {
    		result.append(visibility);
    	}
    	result.append(" ");

    	// static is written only for a factory method that is not a constructor; constructors also
    	// get no return type.
    	if (parent.isFactory() && !parent.isConstructor())
    		result.append("static ");
    	if (!parent.isConstructor()) {
    		if (returning != null)
    			result.append(returning.getVarDecl().getTypeName());
    		else
    			result.append("void");
    		result.append(" ");
    	}
    	result.append(name).append("(");
    	// Parameters are declared as type and name pairs in using order, separated by commas.
    	if (using.getItemNum() > 0) {
    	    VariableName vn = using.getFirst();
    	    int i=0;
    	    while (true) {
    	        result.append(vn.getVarDecl().getTypeName());
    	        result.append(" ");
    	        result.append(vn.getCode());
    	        if ((vn = using.getNext()) == null)
    	        	break;
    	        result.append(",");
    	        i++;
    	    }
    	}
	result.append(") ");
	getThrows (result);
	result.append(" {").append (eol);

    Invoke superInvoke = null;
    // When the parent is a CobolMethod with a super invocation, its code comes first in the body
    // and is given the using list.
    if(parent instanceof CobolMethod && (superInvoke = ((CobolMethod)parent).getSuperInvoke()) != null)
        result.append(superInvoke.getCode(using));
	//create CobolData class object
	result.append("      ");
	// A new local data object is created on every call of the generated method.
	result.append(localDataClass).append(" ");
	result.append(((com.veltera.compiler.CobolMethod)parent).getLocalDataName());
	result.append("=")
	.append("new ").append(localDataClass)
	.append("();").append(eol);

	if (using.getItemNum() > 0) {
	    VariableName vn = using.getFirst();
	    int i=0;
	    // Each parameter is copied into its member of the local data object, reached through
	    // $$theMethod$$ when split. Items for which velteRaVar holds and that are not object
	    // references are bound with link(param); the others are assigned.
	    while (vn != null) {
		result.append("      ");

		result.append(((com.veltera.compiler.CobolMethod)parent)
			      .getLocalDataName()).append(".");
		if (innerClassCount>0)
			result.append(METHOD_FIELD_NAME).append(".");
		result.append(vn.getCode());

		if (vn.velteRaVar() && !vn.isObjectReference())
		    result.append(".link(").append (vn.getCode()).
			append(")");
		else
		    result.append("=") .
			append (vn.getCode());
		result.append(";");
		result.append(eol);
		vn = using.getNext();
		i++;
	    }
	}
        // Runs paragraphs 1 through the paragraph count. A GobackException ends the run silently,
        // and with -d the debugger is told of entry before the run and of exit in a finally block.
        result.append("      try {").append (eol);
        if (debug) {
			debugEnterCode(result);
			result.append(eol);
		}
	result.append("         ");
	result.append(((com.veltera.compiler.CobolMethod)parent).getLocalDataName())
	.append(".methodPerform(1,").append(pList.getItemNum ()).append(");")
	.append(eol);
	result.append("      } catch (GobackException _ex) {}").append(eol);
	
	if (debug) {
		result.append("       finally { ");
		debugExitCode(result);
		result.append(" }");
		result.append(eol);
	}
	if (returning!=null) {
	    result.append("      return ");

	    // The returning value is qualified with the local data object only when its declaration
	    // belongs to this method's parent; otherwise its code is written as is.
	    if (returning.getVarDecl().pc == parent) {
		result.append(((com.veltera.compiler.CobolMethod)parent)
			      .getLocalDataName()).append(".");
		if (innerClassCount>0)
			result.append(METHOD_FIELD_NAME).append(".");
	    }
	    result.append(returning.getCode());
	    result.append(";");
	    result.append (eol);
	}
	result.append("   }").append(eol);
	return result.toString();
    }


    /**
     * Writes three debugger getters that return Object arrays of working-storage, linkage and
     * file-section variables. Each array gathers entries from this method with no prefix and from
     * the root's factory part prefixed "ClassName.". Non-factory methods also take the root's
     * object part prefixed "ClassName.this.", which needs an enclosing instance.
     */
    void printVariables(StringBuffer result, final boolean debugX) {
    	Pcc root = parent.getRoot();
    	StringWriter sw;
    	result.append("   public Object[] getWorkingStorageSectionVariables() {").append(eol);
    	result.append("      return new Object[] {").append(eol);
	    // Print the properties
	    sw = new StringWriter ();
	    Pcc.printWorkingVariables (parent, debugX, "", new PrintWriter(sw));
		result.append(sw);
		
		sw = new StringWriter ();
	    Pcc.printWorkingVariables (root.getFactoryPart(), debugX, root.getClassName() + ".", new PrintWriter(sw));
		result.append(sw);
		if (!parent.isFactory()) {
			sw = new StringWriter ();
		    Pcc.printWorkingVariables (root.getObjectPart(), debugX, root.getClassName() + ".this.", new PrintWriter(sw));
			result.append(sw);
		}
	    result.append("             };").append(eol);
	    result.append("   }").append(eol);
    	result.append("   public Object[] getLinkageSectionVariables() {").append(eol);
    	result.append("      return new Object[] {").append(eol);
	    // Print the properties
	    sw = new StringWriter ();
	    Pcc.printLinkageVariables (parent, debugX, "", new PrintWriter(sw));
		result.append(sw);
		
		sw = new StringWriter ();
	    Pcc.printLinkageVariables (root.getFactoryPart(), debugX, root.getClassName() + ".", new PrintWriter(sw));
		result.append(sw);
		if (!parent.isFactory()) {
			sw = new StringWriter ();
		    Pcc.printLinkageVariables (root.getObjectPart(), debugX, root.getClassName() + ".this.", new PrintWriter(sw));
			result.append(sw);
		}
	    result.append("             };").append(eol);
	    result.append("   }").append(eol);
    	result.append("   public Object[] getFileSectionVariables() {").append(eol);
    	result.append("      return new Object[] {").append(eol);
	    // Print the properties
	    sw = new StringWriter ();
	    Pcc.printFileSectionVariables (parent, debugX, "", new PrintWriter(sw));
		result.append(sw);
		
		sw = new StringWriter ();
	    Pcc.printFileSectionVariables (root.getFactoryPart(), debugX, root.getClassName() + ".", new PrintWriter(sw));
		result.append(sw);
		if (!parent.isFactory()) {
			sw = new StringWriter ();
		    Pcc.printFileSectionVariables (root.getObjectPart(), debugX, root.getClassName() + ".this.", new PrintWriter(sw));
			result.append(sw);
		}
		result.append("             };").append(eol);
	    result.append("   }").append(eol);
    }
    
    /**
     * Linear search of pList that returns the first paragraph whose name equals name exactly, or
     * null.
     */
    public Paragraph getParagraph(String name) {
	Enumeration e=pList.elements();
	while (e.hasMoreElements()) {
	    Paragraph paragraph = (Paragraph)e.nextElement();
	    if (paragraph.getName().equals(name))
		return paragraph;
	}
	return null;
    }

    /**
     * The same search over the declaratives list dList.
     */
    public Paragraph getDeclParagraph(String name) {
	Enumeration e=dList.elements();
	while (e.hasMoreElements()) {
	    Paragraph paragraph = (Paragraph)e.nextElement();
	    if (paragraph.getName().equals(name))
		return paragraph;
	}
	return null;
    }

    /**
     * Finds the first entry named name. If it is a section, returns the last paragraph before the
     * next section or the list end, or the section itself when nothing follows. Returns null when
     * the name is absent or belongs to a plain paragraph. For [S1, P1, P2, S2] and S1, the result
     * is P2.
     */
    public Paragraph getLastParagraphInSection(String name) {
	Paragraph tmp = null, entry = null;
	// find the named section
	Enumeration e=pList.elements();
	while (e.hasMoreElements()){
	    tmp = (Paragraph)e.nextElement();
	    if (tmp.getName().equals(name))
		break;
	}
	// When nothing matched, tmp is still the last element, so the name is checked again to tell a
	// match from an exhausted list.
	if (tmp!=null && tmp.isSection && tmp.getName().equals(name)) {
	    entry = tmp;
	    while(e.hasMoreElements()) {
		tmp = (Paragraph)e.nextElement();
		if (tmp.isSection)
		    break;
		entry = tmp;
	    }
	    return entry;
	}
	return null;
    }

    /**
     * The same as getLastParagraphInSection, but over dList.
     */
    public Paragraph getLastDeclParagraphInSection(String name) {
	Paragraph tmp = null, entry = null;
	// find the named section
	Enumeration e=dList.elements();
	while (e.hasMoreElements()){
	    tmp = (Paragraph)e.nextElement();
	    if (tmp.getName().equals(name))
		break;
	}
	if (tmp!=null && tmp.isSection && tmp.getName().equals(name)) {
	    entry = tmp;
	    while(e.hasMoreElements()) {
		tmp = (Paragraph)e.nextElement();
		if (tmp.isSection)
		    break;
		entry = tmp;
	    }
	    return entry;
	}
	return null;
    }

	/**
	 * Emits a Debugger.enterMethod call with the root class literal, then null for factory methods
	 * or this otherwise, then data$ followed by the method's unique id, and the method name as a
	 * string literal.
	 */
	private void debugEnterCode (StringBuffer buff)
	{
		Pcc rootPcc = parent.getRoot();
		buff.append("         Debugger.enterMethod (") ;
		buff.append(rootPcc.getFullClassName())
			.append(".class, ") ;
		if (parent.isFactory ())
			buff.append("null, ") ;
		else
			buff.append("this, ") ;
		buff.append("data$").append (((CobolMethod)parent).getUniqueId()) ;
		buff.append(", \"") ;
		buff.append (((CobolMethod)parent).getMethodName()) ;
		buff.append("\");") ;
	}

	private void debugExitCode (StringBuffer buff)
	{
		buff.append("      Debugger.exitMethod ();") ;
	}


        /**
         * Cached Class for java.lang.Object, filled lazily by getParameterTypes.
         */
        static Class objectClass;
        /**
         * Loads a class by name. A ClassNotFoundException becomes a NoClassDefFoundError with it
         * as cause, and any Throwable is passed on through rethrow, so callers declare no checked
         * exceptions.
         */
        static Class classForName(String title) {
                try {
                        try {
                                return Class.forName(title);
                        } catch (ClassNotFoundException cnfe) {
                                throw new NoClassDefFoundError().initCause(cnfe);
                        }
                } catch (Throwable undeclared) {
                        throw rethrow(undeclared);
                }
        }

        /**
         * Throws its argument under an unchecked cast to T, so a checked Throwable escapes without
         * a throws clause. It never returns, and the RuntimeException return type lets callers
         * write throw rethrow(x).
         */
        private static <T extends Throwable> RuntimeException rethrow(
                        Throwable thrown)
                        throws T {
                throw (T) thrown;
        }
}
