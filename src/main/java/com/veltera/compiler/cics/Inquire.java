/*
 * Parses the options of an INQUIRE command while the command object is constructed, choosing a
 * resource-specific method from the first word after the keyword. Each of those methods reads the
 * resource's own argument, except SYSTEM and TASK LIST, which have none. It then loops over option
 * keywords until a token whose getToknum() is 428 appears, rejecting unknown words with
 * UnexpectedTokenException and repeated words with error 155 through a per-call HashSet. The
 * terminating token is pushed back with ungetToken so the caller reads it next. All token reading
 * goes through the tm, pc and error fields that the Command superclass provides.
 */
package com.veltera.compiler.cics;

import com.veltera.compiler.Block;
import com.veltera.compiler.EndOfProgramException;
import com.veltera.compiler.Errors;
import com.veltera.compiler.GeneralErrorException;
import com.veltera.compiler.Pcc;
import com.veltera.compiler.Token;
import com.veltera.compiler.TokenManager;
import com.veltera.compiler.UnexpectedTokenException;
import com.veltera.compiler.VariableName;

import java.util.HashSet;

public class Inquire extends Command
{

	public static final String rcsid = "";

	public Inquire(Exec es, Token kw, Block par, Pcc p, TokenManager t, Errors err)
		 throws GeneralErrorException, EndOfProgramException
	{
		// The tm, pc and error fields used below come from the superclass, so parsing can only
		// begin once this call has run.
		super(es, kw, par, p, t, err);
		// The token after the INQUIRE keyword names the resource; its word picks the parser, and
		// the same token is passed on so that parser can read the resource's argument.
		Token tk = tm.getToken();
		String word = tk.getWord();
		if ("CONNECTION".equals(word))
		{
			inquireConnection(tk);
		}
		else if ("DATASET".equals(word) || "FILE".equals(word))
		{
			inquireFile(tk);
		}
		else if ("PROGRAM".equals(word))
		{
			inquireProgram(tk);
		}
		else if ("REQID".equals(word))
		{
			inquireReqid(tk);
		}
		else if ("SYSTEM".equals(word))
		{
			inquireSystem(tk);
		}
		else if ("TASK".equals(word))
		{
			// TASK alone and TASK LIST share a first word, so one token is read ahead: if it is
			// LIST the list parser takes over, otherwise it is pushed back so inquireTask starts
			// with the token after TASK still unread.
			Token tk2 = tm.getToken();
			if ("LIST".equals(tk2.getWord()))
			{
				inquireTaskList(tk2);
			}
			else
			{
				tm.ungetToken();
				inquireTask(tk);
			}
		}
		else if ("TDQUEUE".equals(word))
		{
			inquireTdqueue(tk);
		}
		else if ("TERMINAL".equals(word))
		{
			inquireTerminal(tk);
		}
		else if ("TRANCLASS".equals(word))
		{
			inquireTranclass(tk);
		}
		else if ("TRANSACTION".equals(word))
		{
			inquireTransaction(tk);
		}
		else if ("TSQNAME".equals(word))
		{
			inquireTsqname(tk);
		}
		else if ("TSQUEUE".equals(word))
		{
			inquireTsqueue(tk);
		}
		else
		{
			// Any resource word outside the branches above stops parsing of the whole command
			// here.
			throw new UnexpectedTokenException(tk, err);
		}
	}

	public void check() throws GeneralErrorException
	{
	}

	public String getCode()
	{
		return "";
	}

	/**
	 * Reads the connection's argument, then accepts each listed option at most once, each followed
	 * by its own argument. Example: CONNECTION(C) NETNAME(N) NETNAME(M) accepts the first NETNAME
	 * and adds it to check, then fails on the second with error 155 before any argument is read.
	 */
	private void inquireConnection(Token tk) throws GeneralErrorException, EndOfProgramException
	{
		HashSet check = new HashSet();
		Argument.get(tk, pc, tm, error);
		tk = tm.getToken();
		String word = tk.getWord();
		while (tk.getToknum() != 428)
		{
			// The duplicate test runs before the word is recognised, so a repeated option fails
			// with 155 instead of being parsed a second time.
			if (check.contains(word))
			{
				throw new GeneralErrorException(155, 4, tk, word, error);
			}
			check.add(word);
			if ("NETNAME".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("ACCESSMETHOD".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("PROTOCOL".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("PROTOCOL".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("SERVSTATUS".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("CONNSTATUS".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("ACQSTATUS".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else
			{
				throw new UnexpectedTokenException(tk, error);
			}
			tk = tm.getToken();
			word = tk.getWord();
		}
		// The token that ended the loop is handed back to tm, so the caller consumes it rather
		// than this method.
		tm.ungetToken();
	}

	/**
	 * Both DATASET and FILE are routed here, so the two spellings accept exactly the same option
	 * set.
	 */
	private void inquireFile(Token tk) throws GeneralErrorException, EndOfProgramException
	{
		HashSet check = new HashSet();
		Argument.get(tk, pc, tm, error);
		tk = tm.getToken();
		String word = tk.getWord();
		while (tk.getToknum() != 428)
		{
			if (check.contains(word))
			{
				throw new GeneralErrorException(155, 4, tk, word, error);
			}
			check.add(word);
			if ("DSNAME".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("EMPTYSTATUS".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("ENABLESTATUS".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("KEYLENGTH".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("KEYPOSITION".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("OPENSTATUS".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("RECORDSIZE".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("REMOTENAME".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("REMOTESYSTEM".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("TYPE".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else
			{
				throw new UnexpectedTokenException(tk, error);
			}
			tk = tm.getToken();
			word = tk.getWord();
		}
		tm.ungetToken();
	}

	/**
	 * Two kinds of options are mixed here. CEDFSTATUS, COBOLTYPE, DATALOCATION, ENTRYPOINT,
	 * EXECKEY, HOLDSTATUS, LENGTH, LOADPOINT and LPASTATUS are accepted as bare keywords with no
	 * argument read. The remaining options each read an argument through Argument.get.
	 */
	private void inquireProgram(Token tk) throws GeneralErrorException, EndOfProgramException
	{
		HashSet check = new HashSet();
		Argument.get(tk, pc, tm, error);
		tk = tm.getToken();
		String word = tk.getWord();
		while (tk.getToknum() != 428)
		{
			if (check.contains(word))
			{
				throw new GeneralErrorException(155, 4, tk, word, error);
			}
			check.add(word);
			if ("CEDFSTATUS".equals(word) || "COBOLTYPE".equals(word))
			{
			}
			else if ("COPY".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("DATALOCATION".equals(word) || "ENTRYPOINT".equals(word)
				 || "EXECKEY".equals(word))
			{
			}
			else if ("EXECUTIONSET".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("HOLDSTATUS".equals(word))
			{
			}
			else if ("LANGUAGE".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("LENGTH".equals(word) || "LOADPOINT".equals(word) || "LPASTATUS".equals(word))
			{
			}
			else if ("PROGTYPE".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("REMOTENAME".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("REMOTESYSTEM".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("RESCOUNT".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("SHARESTATUS".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("SHARESTATUS".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("STATUS".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("TRANSID".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("USECOUNT".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else
			{
				throw new UnexpectedTokenException(tk, error);
			}
			tk = tm.getToken();
			word = tk.getWord();
		}
		tm.ungetToken();
	}

	/**
	 * Only TERMID and TRANSID are accepted after the request identifier argument, each at most
	 * once.
	 */
	private void inquireReqid(Token tk) throws GeneralErrorException, EndOfProgramException
	{
		HashSet check = new HashSet();
		Argument.get(tk, pc, tm, error);
		tk = tm.getToken();
		String word = tk.getWord();
		while (tk.getToknum() != 428)
		{
			if (check.contains(word))
			{
				throw new GeneralErrorException(155, 4, tk, word, error);
			}
			check.add(word);
			if ("TERMID".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("TRANSID".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else
			{
				throw new UnexpectedTokenException(tk, error);
			}
			tk = tm.getToken();
			word = tk.getWord();
		}
		tm.ungetToken();
	}

	/**
	 * No leading argument is read, unlike the other parsers, so the first token taken is already
	 * an option word. STARTUP is accepted without an argument.
	 */
	private void inquireSystem(Token tk) throws GeneralErrorException, EndOfProgramException
	{
		HashSet check = new HashSet();
		tk = tm.getToken();
		String word = tk.getWord();
		while (tk.getToknum() != 428)
		{
			if (check.contains(word))
			{
				throw new GeneralErrorException(155, 4, tk, word, error);
			}
			check.add(word);
			if ("CICSSTATUS".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("JOBNAME".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("APPLID".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("RELEASE".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("STARTUP".equals(word))
			{
			}
			else
			{
				throw new UnexpectedTokenException(tk, error);
			}
			tk = tm.getToken();
			word = tk.getWord();
		}
		tm.ungetToken();
	}

	/**
	 * Reached only from the TASK branch after the lookahead token was pushed back, so the first
	 * Argument.get starts at the token that follows TASK.
	 */
	private void inquireTask(Token tk) throws GeneralErrorException, EndOfProgramException
	{
		HashSet check = new HashSet();
		Argument.get(tk, pc, tm, error);
		tk = tm.getToken();
		String word = tk.getWord();
		while (tk.getToknum() != 428)
		{
			if (check.contains(word))
			{
				throw new GeneralErrorException(155, 4, tk, word, error);
			}
			check.add(word);
			if ("FACILITY".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("FACILITYTYPE".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("PROCESSID".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("RUNSTATUS".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("STARTCODE".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("TRANSACTION".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("USERID".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else
			{
				throw new UnexpectedTokenException(tk, error);
			}
			tk = tm.getToken();
			word = tk.getWord();
		}
		tm.ungetToken();
	}

	/**
	 * TASK LIST reads no argument of its own: the tk passed in is the LIST token and is replaced
	 * at once by the next token.
	 */
	private void inquireTaskList(Token tk) throws GeneralErrorException, EndOfProgramException
	{
		HashSet check = new HashSet();
		Argument arg1;
		tk = tm.getToken();
		String word = tk.getWord();
		while (tk.getToknum() != 428)
		{
			if (check.contains(word))
			{
				throw new GeneralErrorException(155, 4, tk, word, error);
			}
			check.add(word);
			if ("LISTSIZE".equals(word))
			{
				// LISTSIZE is parsed with getMul and must report number() equal to 3; any other
				// count raises error 80 naming the option word.
				arg1 = Argument.getMul(tk, pc, tm, error);
				if (arg1.number() != 3)
				{
					throw new GeneralErrorException(80, 4, tk, word, error);
				}
			}
			else if ("RUNNING".equals(word) || "SETTRANSID".equals(word)
				 || "SUSPENDED".equals(word))
			{
			}
			else if ("SET".equals(word))
			{
				// SET must resolve to a declared pointer variable. An argument that is not a
				// variable (getVariable returns null) and a variable that is not a pointer both
				// raise error 80 with the argument's text. The null test has to come first because
				// the pointer test dereferences v1.
				arg1 = Argument.get(tk, pc, tm, error);
				VariableName v1 = arg1.getVariable();
				if (v1 == null)
					throw new GeneralErrorException(80, 4, tk, arg1.toString(), error);
				if (!v1.getVarDecl().isPointer())
					throw new GeneralErrorException(80, 4, tk, arg1.toString(), error);
			}
			else
			{
				throw new UnexpectedTokenException(tk, error);
			}
			tk = tm.getToken();
			word = tk.getWord();
		}
		tm.ungetToken();
	}

	/**
	 * NUMITEMS and TRIGGERLEVEL go through getMul with the same count-of-3 rule as LISTSIZE; every
	 * other option takes a plain argument.
	 */
	private void inquireTdqueue(Token tk) throws GeneralErrorException, EndOfProgramException
	{
		HashSet check = new HashSet();
		Argument arg1;
		Argument.get(tk, pc, tm, error);
		tk = tm.getToken();
		String word = tk.getWord();
		while (tk.getToknum() != 428)
		{
			if (check.contains(word))
			{
				throw new GeneralErrorException(155, 4, tk, word, error);
			}
			check.add(word);
			if ("ATIFACILITY".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if (("ATITERMID").equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("ATITRANID".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("ENABLESTATUS".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("INDIRECTNAME".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("IOTYPE".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("NUMITEMS".equals(word))
			{
				arg1 = Argument.getMul(tk, pc, tm, error);
				if (arg1.number() != 3)
				{
					throw new GeneralErrorException(80, 4, tk, word, error);
				}
			}
			else if ("RECORDFORMAT".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("RECORDLENGTH".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("RECOVSTATUS".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("REMOTENAME".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("REMOTESYSTEM".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("OPENSTATUS".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("TRIGGERLEVEL".equals(word))
			{
				arg1 = Argument.getMul(tk, pc, tm, error);
				if (arg1.number() != 3)
				{
					throw new GeneralErrorException(80, 4, tk, word, error);
				}
			}
			else if ("TYPE".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else
			{
				throw new UnexpectedTokenException(tk, error);
			}
			tk = tm.getToken();
			word = tk.getWord();
		}
		tm.ungetToken();
	}

	/**
	 * The recognised options fall into two groups that are handled identically, each reading one
	 * argument; any word outside both groups is rejected.
	 */
	private void inquireTerminal(Token tk) throws GeneralErrorException, EndOfProgramException
	{
		HashSet check = new HashSet();
		Argument.get(tk, pc, tm, error);
		tk = tm.getToken();
		String word = tk.getWord();
		while (tk.getToknum() != 428)
		{
			if (check.contains(word))
			{
				throw new GeneralErrorException(155, 4, tk, word, error);
			}
			check.add(word);
			if ("ACQSTATUS".equals(word) || "ALTSCRNHT".equals(word) || "ALTSCRNWD".equals(word)
				 || "DEVICE".equals(word) || "NETNAME".equals(word) || "NEXTTRANSID".equals(word)
				 || "REMOTESYSTEM".equals(word) || "SERVSTATUS".equals(word)
				 || "TERMSTATUS".equals(word) || "TRANSACTION".equals(word)
				 || "UCTRANST".equals(word) || "USERID".equals(word) || "USERNAME".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("ACCESSMETHOD".equals(word) || "ALTPAGEHT".equals(word)
				 || "ALTPAGEWD".equals(word) || "ALTPRINTER".equals(word)
				 || "ALTPRTCOPYST".equals(word) || "ALTSUFFIX".equals(word)
				 || "APLKYBDST".equals(word) || "APLTEXTST".equals(word)
				 || "ATISTATUS".equals(word) || "AUDALARMST".equals(word)
				 || "ASCII".equals(word) || "AUTOCONNECT".equals(word)
				 || "BACKTRANSST".equals(word) || "COLORST".equals(word)
				 || "CONSOLE".equals(word) || "COPYST".equals(word)
				 || "CREATESESS".equals(word) || "DEFPAGEHT".equals(word)
				 || "DEFPAGEWD".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else
			{
				throw new UnexpectedTokenException(tk, error);
			}
			tk = tm.getToken();
			word = tk.getWord();
		}
		tm.ungetToken();
	}

	/**
	 * MAXACTIVE and ACTIVE exclude each other, because accepting one also marks the other as seen.
	 * For example, TRANCLASS(C) MAXACTIVE(M) ACTIVE(A) fails on ACTIVE with error 155, exactly as
	 * a repeat would.
	 */
	private void inquireTranclass(Token tk) throws GeneralErrorException, EndOfProgramException
	{
		HashSet check = new HashSet();
		Argument.get(tk, pc, tm, error);
		tk = tm.getToken();
		String word = tk.getWord();
		while (tk.getToknum() != 428)
		{
			if (check.contains(word))
			{
				throw new GeneralErrorException(155, 4, tk, word, error);
			}
			check.add(word);
			if ("MAXACTIVE".equals(word))
			{
				Argument.get(tk, pc, tm, error);
				check.add("ACTIVE");
			}
			else if ("ACTIVE".equals(word))
			{
				Argument.get(tk, pc, tm, error);
				check.add("MAXACTIVE");
			}
			else if ("QUEUED".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else
			{
				throw new UnexpectedTokenException(tk, error);
			}
			tk = tm.getToken();
			word = tk.getWord();
		}
		tm.ungetToken();
	}

	/**
	 * Each of the eight transaction options reads one argument and may appear at most once.
	 */
	private void inquireTransaction(Token tk) throws GeneralErrorException, EndOfProgramException
	{
		HashSet check = new HashSet();
		Argument.get(tk, pc, tm, error);
		tk = tm.getToken();
		String word = tk.getWord();
		while (tk.getToknum() != 428)
		{
			if (check.contains(word))
			{
				throw new GeneralErrorException(155, 4, tk, word, error);
			}
			check.add(word);
			if ("DUMPING".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("PROGRAM".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("REMOTENAME".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("REMOTESYSTEM".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("SCRNSIZE".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("STATUS".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("TRANCLASS".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("TWASIZE".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else
			{
				throw new UnexpectedTokenException(tk, error);
			}
			tk = tm.getToken();
			word = tk.getWord();
		}
		tm.ungetToken();
	}

	/**
	 * NUMITEMS here takes a plain argument with no getMul count check, unlike in inquireTdqueue.
	 */
	private void inquireTsqname(Token tk) throws GeneralErrorException, EndOfProgramException
	{
		HashSet check = new HashSet();
		Argument.get(tk, pc, tm, error);
		tk = tm.getToken();
		String word = tk.getWord();
		while (tk.getToknum() != 428)
		{
			if (check.contains(word))
			{
				throw new GeneralErrorException(155, 4, tk, word, error);
			}
			check.add(word);
			if ("LOCATION".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("LASTUSEDINT".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("NUMITEMS".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else if ("RECOVSTATUS".equals(word))
			{
				Argument.get(tk, pc, tm, error);
			}
			else
			{
				throw new UnexpectedTokenException(tk, error);
			}
			tk = tm.getToken();
			word = tk.getWord();
		}
		tm.ungetToken();
	}

	/**
	 * TSQUEUE and TSQNAME accept the same options, so the token goes straight to inquireTsqname.
	 */
	private void inquireTsqueue(Token tk) throws GeneralErrorException, EndOfProgramException
	{
		inquireTsqname(tk);
	}
}
