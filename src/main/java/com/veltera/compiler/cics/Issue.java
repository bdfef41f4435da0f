/*
 * Parses an ISSUE command in its constructor, branching on the word after the keyword. ABEND,
 * CONFIRMATION, ERROR and SIGNAL accept CONVID and STATE at most once each, each with an argument,
 * until a token numbered 428 appears. DISCONNECT, ERASEUP and PRINT accept no options. Every path
 * pushes the last token read back to tm for the caller.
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

import java.util.HashSet;

public class Issue extends Command
{

	public static final String rcsid = "";

	public Issue(Exec es, Token kw, Block par, Pcc p, TokenManager t, Errors err)
		 throws GeneralErrorException, EndOfProgramException
	{
		super(es, kw, par, p, t, err);
		// One set serves the whole command, so a repeated CONVID or STATE raises error 155.
		HashSet check = new HashSet();
		Token tk = tm.getToken();
		String word = tk.getWord();
		if ("ABEND".equals(word) || "CONFIRMATION".equals(word) || "ERROR".equals(word)
			 || "SIGNAL".equals(word))
		{
			tk = tm.getToken();
			word = tk.getWord();
			while (tk.getToknum() != 428)
			{
				if (check.contains(word))
				{
					throw new GeneralErrorException(155, 4, tk, word, error);
				}
				check.add(word);
				if ("CONVID".equals(word))
				{
					Argument.get(tk, pc, tm, error);
				}
				else if ("STATE".equals(word))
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
		}
		else if ("DISCONNECT".equals(word))
		{
			// This token is not inspected; the ungetToken after the branches returns it, so
			// DISCONNECT consumes nothing beyond its own word.
			tk = tm.getToken();
			word = tk.getWord();
		}
		else if ("ERASEUP".equals(word))
		{
			tk = tm.getToken();
			word = tk.getWord();
		}
		else if ("PRINT".equals(word))
		{
			tk = tm.getToken();
			word = tk.getWord();
		}
		else
		{
			throw new UnexpectedTokenException(tk, error);
		}
		tm.ungetToken();
	}

	public void check() throws GeneralErrorException
	{
	}

	public String getCode()
	{
		return "";
	}
}
