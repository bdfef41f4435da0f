/*
 * Compiles an embedded EXEC CICS statement. It reads command keywords from the token stream until
 * the end token 428, passes each keyword to a per-command parser object, and keeps those objects
 * in parse order. check() then validates them and getCode() emits them in that same order.
 * Keywords are resolved through a static, case-insensitive table that maps each name to a code
 * above a fixed base. The public init declares the DFHEIBLK group and its fields as used variables
 * of the root program whenever the root differs from the one last seen, and sets the group length
 * to the sum of the field lengths.
 */
package com.veltera.compiler.cics;

import com.veltera.compiler.Block;
import com.veltera.compiler.CobolToken;
import com.veltera.compiler.EmbeddedStatement;
import com.veltera.compiler.EndOfProgramException;
import com.veltera.compiler.Errors;
import com.veltera.compiler.ErrorsNumbers;
import com.veltera.compiler.GeneralErrorException;
import com.veltera.compiler.Pcc;
import com.veltera.compiler.Token;
import com.veltera.compiler.TokenManager;
import com.veltera.compiler.UnexpectedTokenException;
import com.veltera.compiler.VariableDeclaration;
import com.veltera.compiler.Verb;
import com.veltera.compiler.VerbList;

import java.util.Hashtable;

/**
 * One instance stands for one EXEC CICS statement. All parsing happens in the constructor, so an
 * instance that exists already holds its parsed commands.
 */
public class Exec extends EmbeddedStatement implements CobolToken,ErrorsNumbers  {
	public final String rcsid = "$Id: Exec.java,v 1.4 2007/09/06 10:21:00 devuser Exp $";
	
	/**
	 * Every command code is this base plus 1 to 92, so all codes are at least 10101. This keeps
	 * them clear of the 0 that getCicsToken returns for an unknown word. A new command needs a
	 * fresh offset, an entry in cicsToken and a case in the constructor's switch.
	 */
	private final static int CICS_BASE      = 10100;
	final static int CICS_ABEND             = (CICS_BASE + 1);
	final static int CICS_ACQUIRE           = (CICS_BASE + 2);
	final static int CICS_ADD               = (CICS_BASE + 3);
	final static int CICS_ADDRESS           = (CICS_BASE + 4);
	final static int CICS_ALLOCATE          = (CICS_BASE + 5);
	final static int CICS_ASKTIME           = (CICS_BASE + 6);
	final static int CICS_ASSIGN            = (CICS_BASE + 7);
	final static int CICS_BIF               = (CICS_BASE + 8);
	final static int CICS_BUILD             = (CICS_BASE + 9);
	final static int CICS_CANCEL            = (CICS_BASE + 10);
	final static int CICS_CHANGE            = (CICS_BASE + 11);
	final static int CICS_CHECK             = (CICS_BASE + 12);
	final static int CICS_CONNECT           = (CICS_BASE + 13);
	final static int CICS_CONVERSE          = (CICS_BASE + 14);
	final static int CICS_CONVERTTIME       = (CICS_BASE + 15);
	final static int CICS_DEFINE            = (CICS_BASE + 16);
	final static int CICS_DELAY             = (CICS_BASE + 17);
	final static int CICS_DELETE            = (CICS_BASE + 18);
	final static int CICS_DELETEQ           = (CICS_BASE + 19);
	final static int CICS_DEQ               = (CICS_BASE + 20);
	final static int CICS_DOCUMENT          = (CICS_BASE + 21);
	final static int CICS_DUMP              = (CICS_BASE + 22);
	final static int CICS_ENDBR             = (CICS_BASE + 23);
	final static int CICS_ENDBROWSE         = (CICS_BASE + 24);
	final static int CICS_ENQ               = (CICS_BASE + 25);
	final static int CICS_ENTER             = (CICS_BASE + 26);
	final static int CICS_EXTRACT           = (CICS_BASE + 27);
	final static int CICS_FORCE             = (CICS_BASE + 28);
	final static int CICS_FORMATTIME        = (CICS_BASE + 29);
	final static int CICS_FREE              = (CICS_BASE + 30);
	final static int CICS_FREEMAIN          = (CICS_BASE + 31);
	final static int CICS_GDS               = (CICS_BASE + 32);
	final static int CICS_GET               = (CICS_BASE + 33);
	final static int CICS_GETMAIN           = (CICS_BASE + 34);
	final static int CICS_GETNEXT           = (CICS_BASE + 35);
	final static int CICS_HANDLE            = (CICS_BASE + 36);
	final static int CICS_IGNORE            = (CICS_BASE + 37);
	final static int CICS_INQUIRE           = (CICS_BASE + 38);
	final static int CICS_ISSUE             = (CICS_BASE + 39);
	final static int CICS_LINK              = (CICS_BASE + 40);
	final static int CICS_LOAD              = (CICS_BASE + 41);
	final static int CICS_MONITOR           = (CICS_BASE + 42);
	final static int CICS_MOVE              = (CICS_BASE + 43);
	final static int CICS_POINT             = (CICS_BASE + 44);
	final static int CICS_POP               = (CICS_BASE + 45);
	final static int CICS_POST              = (CICS_BASE + 46);
	final static int CICS_PURGE             = (CICS_BASE + 47);
	final static int CICS_PUSH              = (CICS_BASE + 48);
	final static int CICS_PUT               = (CICS_BASE + 49);
	final static int CICS_QUERY             = (CICS_BASE + 50);
	final static int CICS_READ              = (CICS_BASE + 51);
	final static int CICS_READNEXT          = (CICS_BASE + 52);
	final static int CICS_READPREV          = (CICS_BASE + 53);
	final static int CICS_READQ             = (CICS_BASE + 54);
	final static int CICS_RECEIVE           = (CICS_BASE + 55);
	final static int CICS_RELEASE           = (CICS_BASE + 56);
	final static int CICS_REMOVE            = (CICS_BASE + 57);
	final static int CICS_RESET             = (CICS_BASE + 58);
	final static int CICS_RESETBR           = (CICS_BASE + 59);
	final static int CICS_RESUME            = (CICS_BASE + 60);
	final static int CICS_RETRIEVE          = (CICS_BASE + 61);
	final static int CICS_RETURN            = (CICS_BASE + 62);
	final static int CICS_REWIND            = (CICS_BASE + 63);
	final static int CICS_REWRITE           = (CICS_BASE + 64);
	final static int CICS_ROUTE             = (CICS_BASE + 65);
	final static int CICS_RUN               = (CICS_BASE + 66);
	final static int CICS_SEND              = (CICS_BASE + 67);
	final static int CICS_SIGNOFF           = (CICS_BASE + 68);
	final static int CICS_SIGNON            = (CICS_BASE + 69);
	final static int CICS_SPOOLCLOSE        = (CICS_BASE + 70);
	final static int CICS_SPOOLOPEN         = (CICS_BASE + 71);
	final static int CICS_SPOOLREAD         = (CICS_BASE + 72);
	final static int CICS_SPOOLWRITE        = (CICS_BASE + 73);
	final static int CICS_START             = (CICS_BASE + 74);
	final static int CICS_STARTBR           = (CICS_BASE + 75);
	final static int CICS_STARTBROWSE       = (CICS_BASE + 76);
	final static int CICS_SUSPEND           = (CICS_BASE + 77);
	final static int CICS_SYNCPOINT         = (CICS_BASE + 78);
	final static int CICS_TEST              = (CICS_BASE + 79);
	final static int CICS_UNLOCK            = (CICS_BASE + 80);
	final static int CICS_UPDATE            = (CICS_BASE + 81);
	final static int CICS_VERIFY            = (CICS_BASE + 82);
	final static int CICS_WAIT              = (CICS_BASE + 83);
	final static int CICS_WAITCICS          = (CICS_BASE + 84);
	final static int CICS_WEB               = (CICS_BASE + 85);
	final static int CICS_WRITE             = (CICS_BASE + 86);
	final static int CICS_WRITEQ            = (CICS_BASE + 87);
	final static int CICS_XCTL              = (CICS_BASE + 88);
	final static int CICS_COLLECT           = (CICS_BASE + 89);
	final static int CICS_SET               = (CICS_BASE + 90);
    final static int CICS_JOURNAL           = (CICS_BASE + 91);
    final static int CICS_TRACE             = (CICS_BASE + 92);
	
	/**
	 * Parsed command objects of this statement, in the order their keywords appeared. check() and
	 * getCode() both walk this list from getFirst to getNext.
	 */
	VerbList stats = new VerbList();
	private boolean isWhenever;
	/**
	 * Static table from upper-case keyword to command code, shared by every instance. It is filled
	 * once in the static initializer and only read after that.
	 */
	private static Hashtable 	cicsToken = new Hashtable();
	/**
	 * Root Pcc for which the DFHEIBLK block was last declared. It is static, so it is shared by
	 * all instances, and the comparison in init is by identity.
	 */
	private static Pcc 			lastPcc = null;
	static {
		// Each keyword is stored in upper case, because getCicsToken upper-cases the word before
		// looking it up. A key in any other case would never be found.
		cicsToken.put("ABEND",         new Integer(CICS_ABEND));
		cicsToken.put("ACQUIRE",       new Integer(CICS_ACQUIRE));
		cicsToken.put("ADD",           new Integer(CICS_ADD));
		cicsToken.put("ADDRESS",       new Integer(CICS_ADDRESS));
		cicsToken.put("ALLOCATE",      new Integer(CICS_ALLOCATE));
		cicsToken.put("ASKTIME",       new Integer(CICS_ASKTIME));
		cicsToken.put("ASSIGN",        new Integer(CICS_ASSIGN));
		cicsToken.put("BIF",           new Integer(CICS_BIF));
		cicsToken.put("BUILD",         new Integer(CICS_BUILD));
		cicsToken.put("CANCEL",        new Integer(CICS_CANCEL));
		cicsToken.put("CHANGE",        new Integer(CICS_CHANGE));
		cicsToken.put("CHECK",         new Integer(CICS_CHECK));
		cicsToken.put("CONNECT",       new Integer(CICS_CONNECT));
		cicsToken.put("CONVERSE",      new Integer(CICS_CONVERSE));
		cicsToken.put("CONVERTTIME",   new Integer(CICS_CONVERTTIME));
		cicsToken.put("COLLECT",       new Integer(CICS_COLLECT));
		cicsToken.put("DEFINE",        new Integer(CICS_DEFINE));
		cicsToken.put("DELAY",         new Integer(CICS_DELAY));
		cicsToken.put("DELETE",        new Integer(CICS_DELETE));
		cicsToken.put("DELETEQ",       new Integer(CICS_DELETEQ));
		cicsToken.put("DEQ",           new Integer(CICS_DEQ));
		cicsToken.put("DOCUMENT",      new Integer(CICS_DOCUMENT));
		cicsToken.put("DUMP",          new Integer(CICS_DUMP));
		cicsToken.put("ENDBR",         new Integer(CICS_ENDBR));
		cicsToken.put("ENDBROWSE",     new Integer(CICS_ENDBROWSE));
		cicsToken.put("ENQ",           new Integer(CICS_ENQ));
		cicsToken.put("ENTER",         new Integer(CICS_ENTER));
		cicsToken.put("EXTRACT",       new Integer(CICS_EXTRACT));
		cicsToken.put("FORCE",         new Integer(CICS_FORCE));
		cicsToken.put("FORMATTIME",    new Integer(CICS_FORMATTIME));
		cicsToken.put("FREE",          new Integer(CICS_FREE));
		cicsToken.put("FREEMAIN",      new Integer(CICS_FREEMAIN));
		cicsToken.put("GDS",           new Integer(CICS_GDS));
		cicsToken.put("GET",           new Integer(CICS_GET));
		cicsToken.put("GETMAIN",       new Integer(CICS_GETMAIN));
		cicsToken.put("GETNEXT",       new Integer(CICS_GETNEXT));
		cicsToken.put("HANDLE",        new Integer(CICS_HANDLE));
		cicsToken.put("IGNORE",        new Integer(CICS_IGNORE));
		cicsToken.put("INQUIRE",       new Integer(CICS_INQUIRE));
		cicsToken.put("ISSUE",         new Integer(CICS_ISSUE));
		cicsToken.put("JOURNAL",       new Integer(CICS_JOURNAL));
		cicsToken.put("LINK",          new Integer(CICS_LINK));
		cicsToken.put("LOAD",          new Integer(CICS_LOAD));
		cicsToken.put("MONITOR",       new Integer(CICS_MONITOR));
		cicsToken.put("MOVE",          new Integer(CICS_MOVE));
		cicsToken.put("POINT",         new Integer(CICS_POINT));
		cicsToken.put("POP",           new Integer(CICS_POP));
		cicsToken.put("POST",          new Integer(CICS_POST));
		cicsToken.put("PURGE",         new Integer(CICS_PURGE));
		cicsToken.put("PUSH",          new Integer(CICS_PUSH));
		cicsToken.put("PUT",           new Integer(CICS_PUT));
		cicsToken.put("QUERY",         new Integer(CICS_QUERY));
		cicsToken.put("READ",          new Integer(CICS_READ));
		cicsToken.put("READNEXT",      new Integer(CICS_READNEXT));
		cicsToken.put("READPREV",      new Integer(CICS_READPREV));
		cicsToken.put("READQ",         new Integer(CICS_READQ));
		cicsToken.put("RECEIVE",       new Integer(CICS_RECEIVE));
		cicsToken.put("RELEASE",       new Integer(CICS_RELEASE));
		cicsToken.put("REMOVE",        new Integer(CICS_REMOVE));
		cicsToken.put("RESET",         new Integer(CICS_RESET));
		cicsToken.put("RESETBR",       new Integer(CICS_RESETBR));
		cicsToken.put("RESUME",        new Integer(CICS_RESUME));
		cicsToken.put("RETRIEVE",      new Integer(CICS_RETRIEVE));
		cicsToken.put("RETURN",        new Integer(CICS_RETURN));
		cicsToken.put("REWIND",        new Integer(CICS_REWIND));
		cicsToken.put("REWRITE",       new Integer(CICS_REWRITE));
		cicsToken.put("ROUTE",         new Integer(CICS_ROUTE));
		cicsToken.put("RUN",           new Integer(CICS_RUN));
		cicsToken.put("SEND",          new Integer(CICS_SEND));
		cicsToken.put("SET",           new Integer(CICS_SET));
		cicsToken.put("SIGNOFF",       new Integer(CICS_SIGNOFF));
		cicsToken.put("SIGNON",        new Integer(CICS_SIGNON));
		cicsToken.put("SPOOLCLOSE",    new Integer(CICS_SPOOLCLOSE));
		cicsToken.put("SPOOLOPEN",     new Integer(CICS_SPOOLOPEN));
		cicsToken.put("SPOOLREAD",     new Integer(CICS_SPOOLREAD));
		cicsToken.put("SPOOLWRITE",    new Integer(CICS_SPOOLWRITE));
		cicsToken.put("START",         new Integer(CICS_START));
		cicsToken.put("STARTBR",       new Integer(CICS_STARTBR));
		cicsToken.put("STARTBROWSE",   new Integer(CICS_STARTBROWSE));
		cicsToken.put("SUSPEND",       new Integer(CICS_SUSPEND));
		cicsToken.put("SYNCPOINT",     new Integer(CICS_SYNCPOINT));
		cicsToken.put("TEST",          new Integer(CICS_TEST));
		cicsToken.put("TRACE",         new Integer(CICS_TRACE));
		cicsToken.put("UNLOCK",        new Integer(CICS_UNLOCK));
		cicsToken.put("UPDATE",        new Integer(CICS_UPDATE));
		cicsToken.put("VERIFY",        new Integer(CICS_VERIFY));
		cicsToken.put("WAIT",          new Integer(CICS_WAIT));
		cicsToken.put("WAITCICS",      new Integer(CICS_WAITCICS));
		cicsToken.put("WEB",           new Integer(CICS_WEB));
		cicsToken.put("WRITE",         new Integer(CICS_WRITE));
		cicsToken.put("WRITEQ",        new Integer(CICS_WRITEQ));
		cicsToken.put("XCTL",          new Integer(CICS_XCTL));
		
		// A CicsErrors object is built here for its constructor's side effects only. The instance
		// is not kept, and this runs once, when the class is first initialized.
		new CicsErrors();
	}
	
	
	/**
	 * Maps a source word to its command code regardless of case, and returns 0 when the word is
	 * not a known command. For example, "readq" becomes "READQ" and yields CICS_READQ, which is
	 * 10154. A word such as "FOO" yields 0, and 0 matches no case in the constructor, so it
	 * reaches the default branch.
	 */
	static int getCicsToken(String w) {
		Integer i = (Integer)cicsToken.get(w.toUpperCase());
		if (i != null) return i.intValue();
		return 0;
	}
	
	/**
	 * Entry point for preparing a program that uses EXEC CICS. It calls pc.getOptions() and then
	 * the private init, which declares the DFHEIBLK block. It returns false in every case.
	 */
	public static boolean init(Pcc pc, TokenManager tm, boolean generateCode) {
		pc.getOptions();
		init(pc, tm);
		return false;
	}
	/**
	 * Consumes the tokens of the statement after EXEC CICS. Each loop pass reads one keyword and
	 * builds the matching command object. That object reads its own operands from tm, and the next
	 * pass starts from whatever token it left.
	 */
	public Exec(Token keyT,
	Block parent,
	Pcc pc,
	TokenManager tm,
	Errors err)
	throws GeneralErrorException, EndOfProgramException {
	
	// The superclass constructor runs first, so the error field used below (the superclass's, not
	// the err parameter) and the parent links exist before any command parser needs them.
	super(keyT, parent, pc, tm, err);
	Token tk;
	// parse the CICS commands up to the end of the statement
	while((tk = tm.getToken()).getToknum() != 428) {
		try {
			// The switch falls to default when the lookup returns 0, and the default throws. So a
			// word that is not a command name, including a stray operand left by a command parser,
			// ends the statement with an error.
			switch(getCicsToken(tk.getWord())) {
			// Each command class receives this Exec as well as the enclosing parent block, the
			// keyword token and the shared token manager and error sink. Its constructor parses
			// its operands before it is added to stats.
			case CICS_ABEND	:		stats.addItem(new Abend(this,tk,parent,pc,tm,err));break;
			case CICS_ACQUIRE:		stats.addItem(new Acquire(this,tk,parent,pc,tm,err));break;
			case CICS_ADD	  :		stats.addItem(new Add(this,tk,parent,pc,tm,err));break;
			case CICS_ADDRESS :		stats.addItem(new Address(this,tk,parent,pc,tm,err));break;
			case CICS_ALLOCATE:		stats.addItem(new Allocate(this,tk,parent,pc,tm,err));break;
			case CICS_ASKTIME :		stats.addItem(new Asktime(this,tk,parent,pc,tm,err));break;
			case CICS_ASSIGN  : 	stats.addItem(new Assign(this,tk,parent,pc,tm,err));break;
			case CICS_BIF     : 	stats.addItem(new Bif(this,tk,parent,pc,tm,err));break;
			case CICS_BUILD   : 	stats.addItem(new Build(this,tk,parent,pc,tm,err));break;
			case CICS_CANCEL  : 	stats.addItem(new Cancel(this,tk,parent,pc,tm,err));break;
			case CICS_CHANGE  : 	stats.addItem(new Change(this,tk,parent,pc,tm,err));break;
			// These keywords are known but have no parser. They share one branch that discards the
			// statement and reports error 1001 naming the command, instead of throwing.
			case CICS_CHECK   :
			case CICS_CONVERTTIME:
			case CICS_DEFINE  :
			case CICS_FORCE   :
			case CICS_GDS     :
			case CICS_MONITOR :
			case CICS_POINT   :
			case CICS_REMOVE  :
			case CICS_RESET   :
			case CICS_RESUME  :
			case CICS_REWIND  :
			case CICS_RUN     :
			case CICS_SPOOLCLOSE:
			case CICS_SPOOLOPEN:
			case CICS_SPOOLREAD:
			case CICS_SPOOLWRITE:
			case CICS_TEST    :
			case CICS_UPDATE  :
			case CICS_WAITCICS:
							// unsupported command: skip the rest of the statement
							while(tm.getToken().getToknum() != 428) ;
							// Pushing back the end token lets the outer while condition read it
							// again and stop. Without this the outer loop would read past the end
							// of the statement.
							tm.ungetToken();
							// After a report for an unsupported command nothing is added to stats.
							// A statement made only of such commands therefore produces no checks
							// and an empty getCode() result.
							error.print(1001,2,tk,"EXEC CICS " + tk.getWord());break;
			case CICS_CONNECT : 	stats.addItem(new Connect(this,tk,parent,pc,tm,err));break;
			case CICS_CONVERSE: 	stats.addItem(new Converse(this,tk,parent,pc,tm,err));break;
			case CICS_DELAY   : 	stats.addItem(new Delay(this,tk,parent,pc,tm,err));break;
			case CICS_DELETE  : 	stats.addItem(new Delete(this,tk,parent,pc,tm,err));break;
			case CICS_DELETEQ : 	stats.addItem(new Deleteq(this,tk,parent,pc,tm,err));break;
			case CICS_DEQ     : 	stats.addItem(new Deq(this,tk,parent,pc,tm,err));break;
			case CICS_DOCUMENT: 	stats.addItem(new Document(this,tk,parent,pc,tm,err));break;
			case CICS_DUMP    : 	stats.addItem(new Dump(this,tk,parent,pc,tm,err));break;
			case CICS_ENDBR   : 	stats.addItem(new EndBr(this,tk,parent,pc,tm,err));break;
			case CICS_ENDBROWSE:	stats.addItem(new Endbrowse(this,tk,parent,pc,tm,err));break;
			case CICS_ENQ     : 	stats.addItem(new Enq(this,tk,parent,pc,tm,err));break;
			case CICS_ENTER   : 	stats.addItem(new Enter(this,tk,parent,pc,tm,err));break;
			case CICS_EXTRACT : 	stats.addItem(new Extract(this,tk,parent,pc,tm,err));break;
			case CICS_FORMATTIME:	stats.addItem(new Formattime(this,tk,parent,pc,tm,err));break;
			case CICS_FREE    : 	stats.addItem(new Free(this,tk,parent,pc,tm,err));break;
			case CICS_FREEMAIN: 	stats.addItem(new Freemain(this,tk,parent,pc,tm,err));break;
			case CICS_GET     : 	stats.addItem(new Get(this,tk,parent,pc,tm,err));break;
			case CICS_GETMAIN : 	stats.addItem(new Getmain(this,tk,parent,pc,tm,err));break;
			case CICS_GETNEXT :		stats.addItem(new Getnext(this,tk,parent,pc,tm,err));break;
			case CICS_HANDLE  : 	stats.addItem(new Handle(this,tk,parent,pc,tm,err));break;
			case CICS_IGNORE  : 	stats.addItem(new Ignore(this,tk,parent,pc,tm,err));break;
			case CICS_INQUIRE : 	stats.addItem(new Inquire(this,tk,parent,pc,tm,err));break;
			case CICS_ISSUE   : 	stats.addItem(new Issue(this,tk,parent,pc,tm,err));break;
			case CICS_LINK    : 	stats.addItem(new Link(this,tk,parent,pc,tm,err));break;
			case CICS_LOAD    : 	stats.addItem(new Load(this,tk,parent,pc,tm,err));break;
			case CICS_MOVE    : 	stats.addItem(new Move(this,tk,parent,pc,tm,err));break;
			case CICS_POP     : 	stats.addItem(new Pop(this,tk,parent,pc,tm,err));break;
			case CICS_POST    : 	stats.addItem(new Post(this,tk,parent,pc,tm,err));break;
			case CICS_PURGE   : 	stats.addItem(new Purge(this,tk,parent,pc,tm,err));break;
			case CICS_PUSH    : 	stats.addItem(new Push(this,tk,parent,pc,tm,err));break;
			case CICS_PUT     : 	stats.addItem(new Put(this,tk,parent,pc,tm,err));break;
			case CICS_QUERY   : 	stats.addItem(new Query(this,tk,parent,pc,tm,err));break;
			// READ, READNEXT and READPREV share the Read class. The code is looked up again from
			// the same word and passed in so that one parser can tell the variants apart, for
			// example 10152 for READNEXT.
			case CICS_READ    : 
			case CICS_READNEXT: 
			case CICS_READPREV: 	stats.addItem(new Read(this,getCicsToken(tk.getWord()),tk,parent,pc,tm,err));break;
			case CICS_READQ   : 	stats.addItem(new ReadQ(this,tk,parent,pc,tm,err));break;
			case CICS_RECEIVE : 	stats.addItem(new Receive(this,tk,parent,pc,tm,err));break;
			case CICS_RELEASE : 	stats.addItem(new Release(this,tk,parent,pc,tm,err));break;
			// RESETBR and STARTBR share StartResetBr, which receives the resolved code (10159 or
			// 10175) to choose the variant.
			case CICS_RESETBR :
			case CICS_STARTBR :		stats.addItem(new StartResetBr(this,getCicsToken(tk.getWord()),tk,parent,pc,tm,err));break;
			case CICS_RETRIEVE: 	stats.addItem(new Retrieve(this,tk,parent,pc,tm,err));break;
			case CICS_RETURN  : 	stats.addItem(new Return(this,tk,parent,pc,tm,err));break;
			// REWRITE and WRITE share WriteRewrite, which receives code 10164 or 10186 to choose
			// the variant.
			case CICS_REWRITE : 
			case CICS_WRITE   : 	stats.addItem(new WriteRewrite(this,getCicsToken(tk.getWord()),tk,parent,pc,tm,err));break;
			case CICS_ROUTE   : 	stats.addItem(new Route(this,tk,parent,pc,tm,err));break;
			case CICS_SEND    : 	stats.addItem(new Send(this,tk,parent,pc,tm,err));break;
			case CICS_SIGNOFF : 	stats.addItem(new Signoff(this,tk,parent,pc,tm,err));break;
			case CICS_SIGNON  : 	stats.addItem(new Signon(this,tk,parent,pc,tm,err));break;
			case CICS_START   : 	stats.addItem(new Start(this,tk,parent,pc,tm,err));break;
			case CICS_STARTBROWSE:	stats.addItem(new Startbrowse(this,tk,parent,pc,tm,err));break;
			case CICS_SUSPEND : 	stats.addItem(new Suspend(this,tk,parent,pc,tm,err));break;
			case CICS_SYNCPOINT:	stats.addItem(new Syncpoint(this,tk,parent,pc,tm,err));break;
			case CICS_UNLOCK  : 	stats.addItem(new Unlock(this,tk,parent,pc,tm,err));break;
			case CICS_VERIFY  : 	stats.addItem(new Verify(this,tk,parent,pc,tm,err));break;
			case CICS_WAIT    : 	stats.addItem(new Wait(this,tk,parent,pc,tm,err));break;
			case CICS_WEB     : 	stats.addItem(new Web(this,tk,parent,pc,tm,err));break;
			case CICS_WRITEQ  : 	stats.addItem(new WriteQ(this,tk,parent,pc,tm,err));break;
			case CICS_XCTL	  :		stats.addItem(new Xctl(this,tk,parent,pc,tm,err));break;
			case CICS_COLLECT:		stats.addItem(new Collect(this,tk,parent,pc,tm,err));break;
			case CICS_SET    : 	stats.addItem(new Set(this,tk,parent,pc,tm,err));break;
			case CICS_JOURNAL: 		stats.addItem(new Journal(this,tk,parent,pc,tm,err));break;
			case CICS_TRACE	  :		stats.addItem(new Trace(this,tk,parent,pc,tm,err));break;
			// An unknown keyword is reported by throwing. The catch below then drains the
			// statement, so the caller resumes after the end token.
			default: throw new UnexpectedTokenException(tk,error);
			}
		} catch(GeneralErrorException e) {
			while((tk = tm.getToken()).getToknum() != 428) ;
			// The tokens up to and including the end token 428 are consumed before the exception
			// is rethrown. Compilation can then continue at the next statement. Unlike the
			// unsupported-command path, the end token is not pushed back.
			throw e;
		}
	}
}
/**
 * Declares the DFHEIBLK group and its fields in the root program. The lastPcc guard skips the work
 * on later calls for the same root. Alternating between two roots, as in A, B, A, declares the
 * block again on the third call.
 */
private static void init(Pcc pc, TokenManager tm) {
	// The guard compares the root, not pc itself, so nested programs that share a root share one
	// declaration.
	if (lastPcc != pc.getRoot()) {
		lastPcc = pc.getRoot();
		// Each field is a synthesized name token tied to the current file name, because there is
		// no source text to point at.
		Token tk = new Token(10009, "DFHEIBLK",0,0,tm.getFileName());
		VariableDeclaration vd01;
		// Only the group is added to pc.fixedVars. Every field, the group included, is registered
		// through loadVariable and marked used, so later references to these names resolve.
		pc.fixedVars.addItem(vd01 = VariableDeclaration.getGroup01(pc,tm,tk));
		pc.loadVariable(vd01);
		vd01.setUsed();
		// Running total of the physical lengths of every field declared below. It becomes the
		// group's length at the end, so each new field must add its getPhisicLen() to it or the
		// group comes out short.
		int phLen = 0;
		tk = new Token(10009, "EIBTIME",0,0,tm.getFileName());
		// getHandle fields get no length argument and are not given vd01. getPicX fields take an
		// explicit character count and vd01. There are ten getHandle fields in all, so their
		// lengths come from VariableDeclaration rather than from this method.
		VariableDeclaration vd = VariableDeclaration.getHandle(pc,tm,tk);
		pc.loadVariable(vd);
		vd.setUsed();
		phLen += vd.getPhisicLen();
		
		tk = new Token(10009, "EIBDATE",0,0,tm.getFileName());
		vd = VariableDeclaration.getHandle(pc,tm,tk);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBTRNID",0,0,tm.getFileName());
		// The character counts passed to the getPicX fields sum to 66: 4+4+1+1+2+1+6+2+8+8+8, then
		// thirteen 1s, then 4, 1, 1 and 2. phLen is that sum only if getPhisicLen returns the
		// count passed, plus the ten handle lengths.
		vd = VariableDeclaration.getPicX(pc,tm,tk,4,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBTASKN",0,0,tm.getFileName());
		vd = VariableDeclaration.getHandle(pc,tm,tk);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBTRMID",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,4,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "DFHEIGDI",0,0,tm.getFileName());
		vd = VariableDeclaration.getHandle(pc,tm,tk);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBCPOSN",0,0,tm.getFileName());
		vd = VariableDeclaration.getHandle(pc,tm,tk);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBCALEN",0,0,tm.getFileName());
		vd = VariableDeclaration.getHandle(pc,tm,tk);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBAID",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,1,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBFILLER1",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,1,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBFN",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,2,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBFILLER2",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,1,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBRCODE",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,6,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBFILLER3",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,2,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBDS",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,8,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBREQID",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,8,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBRSRCE",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,8,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBSYNC",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,1,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBFREE",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,1,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBRECV",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,1,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBSEND",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,1,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBATT",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,1,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBEOC",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,1,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBFMH",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,1,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBFILLER2",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,1,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBCOMPL",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,1,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBSIG",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,1,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBCONF",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,1,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBERR",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,1,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBRLDBK",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,1,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBERRCD",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,4,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBSYNRB",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,1,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBNODAT",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,1,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBFILLER5",0,0,tm.getFileName());
		vd = VariableDeclaration.getPicX(pc,tm,tk,2,vd01);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		// From here the block ends with four more getHandle fields, each declared, marked used and
		// added to phLen in the same pattern as the fields above.
		tk = new Token(10009, "EIBRESP",0,0,tm.getFileName());
		vd = VariableDeclaration.getHandle(pc,tm,tk);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "EIBRESP2",0,0,tm.getFileName());
		vd = VariableDeclaration.getHandle(pc,tm,tk);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "DFHEIGDJ",0,0,tm.getFileName());
		vd = VariableDeclaration.getHandle(pc,tm,tk);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		tk = new Token(10009, "DFHEIGDK",0,0,tm.getFileName());
		vd = VariableDeclaration.getHandle(pc,tm,tk);
		pc.loadVariable(vd);
		vd.setUsed();
		
		phLen += vd.getPhisicLen();
		// The group length is set before offsets are computed, and calcOffset starts at offset 0.
		// Reversing the two calls would compute offsets from a stale length.
		try {
			// A GeneralErrorException here is rethrown as InternalError, so it escapes callers
			// that only catch GeneralErrorException.
			vd01.setPhisicLen(phLen);
			vd01.calcOffset(pc,0);
		} catch(GeneralErrorException e) {throw new InternalError(e.toString());}
		
	}
}
/**
 * Validates each parsed command in parse order. The first GeneralErrorException stops the loop, so
 * later commands are not checked. An empty list does nothing.
 */
public void check() throws GeneralErrorException {
	for(Verb v = stats.getFirst();v != null; v = stats.getNext())
		v.check();
}
/**
 * Builds the statement's output by concatenating each command's getCode() in parse order, with
 * nothing added between them. It returns an empty string when no command was parsed.
 */
public String getCode() {
    StringBuffer Return = new StringBuffer();
    
	// The loop uses the list's own getFirst/getNext cursor and stops at the first null. check()
	// walks the list the same way.
	for(Verb v = stats.getFirst();v != null; v = stats.getNext()) 
		Return.append(v.getCode());
		
	return Return.toString();
}
}
