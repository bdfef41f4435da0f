import com.veltera.gui.server.ECV;
import com.veltera.gui.server.LayoutCmp;
import com.veltera.gui.server.ScrFactory;
import com.veltera.rts.Factory;
import com.veltera.rts.Functions;
import com.veltera.rts.ICobolVar;
import com.veltera.rts.IsInitial;
import com.veltera.rts.VelteraCall;
import com.veltera.rts.VelteraClass;
import com.veltera.types.CobolVar;
import com.veltera.types.NumericVar;
import com.veltera.types.PicX;

/**
 * Callable program that keeps a table of named database settings, edits one entry at a time
 * through a screen copy and a backup copy, and shows them in a tree view with a tab control.
 */
public class VUDBCCFG implements VelteraClass, VelteraCall, IsInitial {

	private byte[] RETURN_CODE$0;
	private NumericVar RETURN_CODE;
	private byte[] TRANSACTION_STATUS$0;
	private PicX TRANSACTION_STATUS;
	/**
	 * Record area of the line-sequential INI file declared at the end of the constructor, so each
	 * line read or written passes through these 1024 bytes.
	 */
	private PicX INI_LINE = Factory.getVarAlphanum(INI,0,1024,false,null,null,null,"INI-LINE",false,false);
	/**
	 * 25-byte status area handed to the tree view's event procedure in the constructor.
	 */
	private PicX EVENT_STATUS = Factory.getVarAlphanum(EVENT_STATUS$0,0,25,false,null,null,null,"EVENT-STATUS",false,false);
	/**
	 * Occurrence counter of DB_SETTINGS: 9 digits in 4 bytes, so the count can run from 0 to
	 * 999,999,999.
	 */
	private NumericVar DB_COUNT = Factory.getVarInt(DB_COUNT$0,0,4,false,null,null,null,"DB-COUNT",false,9,0,false,false,false);
	/**
	 * One table entry is 4469 bytes, the sum of its subfields:
	 * 32+32+5+256+4098+5+1+4+4+10+3+3+10+3+3 = 4469. Changing any subfield length means changing
	 * this size and every later offset.
	 */
	private PicX DB_SETTINGS = Factory.getVarAlphanum(DB_SETTINGS$0,0,4469,false,null,new int[]{0},new int[]{0},"DB-SETTINGS",false,false);
	/**
	 * DB_NAME must stay declared after DB_SETTINGS, because field initializers run in textual
	 * order and DB_SETTINGS would still be null if it came later.
	 */
	private PicX DB_NAME = Factory.getVarAlphanum(DB_SETTINGS,0,32,false,null,new int[]{0},new int[]{0},"DB-NAME",false,false);
	private PicX DB_HOST;
	private PicX DB_PORT;
	private PicX DB_XFDDIR;
	private PicX DB_FPREF;
	private PicX DB_FSUF;
	private PicX DB_FCASE;
	private PicX DB_FLAGS;
	private PicX DB_CHRSET;
	private PicX DB_JBDATE;
	private PicX DB_SIGN;
	private PicX DB_STRNUL;
	private PicX DB_MOC;
	private PicX DB_READO;
	private PicX DB_TRACE;
	private byte[] SCR_SETTINGS$0;
	private PicX SCR_SETTINGS;
	private PicX SCR_HOST;
	private PicX SCR_PORT;
	private PicX SCR_XFDDIR;
	private PicX SCR_FPREF;
	private PicX SCR_FSUF;
	private PicX SCR_FCASE;
	private PicX SCR_FLAGS;
	private PicX SCR_CHRSET;
	private PicX SCR_JBDATE;
	private NumericVar SCR_SIGN;
	private NumericVar SCR_STRNUL;
	private PicX SCR_MOC;
	private NumericVar SCR_READO;
	private NumericVar SCR_TRACE;
	private byte[] SCR_SETTINGS_BK$0;
	private PicX SCR_SETTINGS_BK;
	private PicX BAK_HOST;
	private PicX BAK_PORT;
	private PicX BAK_XFDDIR;
	private PicX BAK_FPREF;
	private PicX BAK_FSUF;
	private PicX BAK_FCASE;
	private PicX BAK_FLAGS;
	private PicX BAK_CHRSET;
	private PicX BAK_JBDATE;
	private NumericVar BAK_SIGN;
	private NumericVar BAK_STRNUL;
	private PicX BAK_MOC;
	private NumericVar BAK_READO;
	private NumericVar BAK_TRACE;
	private byte[] PROP_NAME$0;
	private PicX PROP_NAME;
	private byte[] PROP_VALUE$0;
	private PicX PROP_VALUE;
	private byte[] USR_RESPONSE$0;
	private NumericVar USR_RESPONSE;
	private byte[] KEY_STATUS$0;
	private NumericVar KEY_STATUS;
	private byte[] FILE_STATUS$0;
	private PicX FILE_STATUS;
	private byte[] H_TOOLS$0;
	private NumericVar H_TOOLS;
	private byte[] LM_SCALE1$0;
	private NumericVar LM_SCALE1;
	private byte[] VAR_LAYOUT$0;
	private PicX VAR_LAYOUT;
	private byte[] I$0;
	private NumericVar I;
	private byte[] BMP_DB$0;
	private NumericVar BMP_DB;
	private byte[] BMP_FORM$0;
	private NumericVar BMP_FORM;
	private byte[] BMP_NEW$0;
	private NumericVar BMP_NEW;
	private byte[] BMP_SAVE$0;
	private NumericVar BMP_SAVE;
	private byte[] BMP_ABOUT$0;
	private NumericVar BMP_ABOUT;
	private byte[] BMP_DEL$0;
	private NumericVar BMP_DEL;
	private byte[] BMP_SETTINGS$0;
	private NumericVar BMP_SETTINGS;
	private byte[] BMP_REN$0;
	private NumericVar BMP_REN;
	private byte[] BMP_CON$0;
	private NumericVar BMP_CON;
	private byte[] FLG_BEGIN_ENTRY$0;
	private NumericVar FLG_BEGIN_ENTRY;
	private byte[] CONTROLS_STATUS$0;
	private NumericVar CONTROLS_STATUS;
	private byte[] MAIN_MENU$0;
	private NumericVar MAIN_MENU;
	private byte[] TREE_MENU$0;
	private NumericVar TREE_MENU;
	private byte[] TV_ITM$0;
	private NumericVar TV_ITM;
	private byte[] NXT_TV_ITM$0;
	private NumericVar NXT_TV_ITM;
	private PicX TAB_LABEL;
	String[] gArgs;

	public VUDBCCFG() {
		// The remaining subfields are built here, after all field initializers have run. Each one
		// is flagged as living inside the dynamic table, and their offsets are contiguous: the
		// host starts at 32, right after the 32-byte name.
		DB_NAME.setInDynamic();
		DB_HOST = Factory.getVarAlphanum(DB_SETTINGS,32,32,false,null,new int[]{0},new int[]{0},"DB-HOST",false,false);
		DB_HOST.setInDynamic();
		DB_PORT = Factory.getVarAlphanum(DB_SETTINGS,64,5,false,null,new int[]{0},new int[]{0},"DB-PORT",false,false);
		DB_PORT.setInDynamic();
		DB_XFDDIR = Factory.getVarAlphanum(DB_SETTINGS,69,256,false,null,new int[]{0},new int[]{0},"DB-XFDDIR",false,false);
		DB_XFDDIR.setInDynamic();
		// At 4098 bytes the prefix is the longest setting; PROP_VALUE below has the same size so
		// any setting value fits in it.
		DB_FPREF = Factory.getVarAlphanum(DB_SETTINGS,325,4098,false,null,new int[]{0},new int[]{0},"DB-FPREF",false,false);
		DB_FPREF.setInDynamic();
		DB_FSUF = Factory.getVarAlphanum(DB_SETTINGS,4423,5,false,null,new int[]{0},new int[]{0},"DB-FSUF",false,false);
		DB_FSUF.setInDynamic();
		DB_FCASE = Factory.getVarAlphanum(DB_SETTINGS,4428,1,false,null,new int[]{0},new int[]{0},"DB-FCASE",false,false);
		DB_FCASE.setInDynamic();
		DB_FLAGS = Factory.getVarAlphanum(DB_SETTINGS,4429,4,false,null,new int[]{0},new int[]{0},"DB-FLAGS",false,false);
		DB_FLAGS.setInDynamic();
		DB_CHRSET = Factory.getVarAlphanum(DB_SETTINGS,4433,4,false,null,new int[]{0},new int[]{0},"DB-CHRSET",false,false);
		DB_CHRSET.setInDynamic();
		DB_JBDATE = Factory.getVarAlphanum(DB_SETTINGS,4437,10,false,null,new int[]{0},new int[]{0},"DB-JBDATE",false,false);
		DB_JBDATE.setInDynamic();
		// SIGN, STRNUL, READO and TRACE are 3-byte text fields here, but 1-digit numeric fields in
		// the screen and backup copies. Those four cannot be carried over with a plain
		// byte-for-byte group move.
		DB_SIGN = Factory.getVarAlphanum(DB_SETTINGS,4447,3,false,null,new int[]{0},new int[]{0},"DB-SIGN",false,false);
		DB_SIGN.setInDynamic();
		DB_STRNUL = Factory.getVarAlphanum(DB_SETTINGS,4450,3,false,null,new int[]{0},new int[]{0},"DB-STRNUL",false,false);
		DB_STRNUL.setInDynamic();
		DB_MOC = Factory.getVarAlphanum(DB_SETTINGS,4453,10,false,null,new int[]{0},new int[]{0},"DB-MOC",false,false);
		DB_MOC.setInDynamic();
		DB_READO = Factory.getVarAlphanum(DB_SETTINGS,4463,3,false,null,new int[]{0},new int[]{0},"DB-READO",false,false);
		DB_READO.setInDynamic();
		DB_TRACE = Factory.getVarAlphanum(DB_SETTINGS,4466,3,false,null,new int[]{0},new int[]{0},"DB-TRACE",false,false);
		DB_TRACE.setInDynamic();
		// The group is tied to DB_COUNT only after every subfield has been declared and flagged.
		DB_SETTINGS.setDynamic(DB_COUNT,0,false);
		// The screen copy holds one entry without its name. It is 4429 bytes: 4469 - 32 for the
		// name = 4437, and 4437 - 4 flags x 2 bytes saved = 4429. Up to JBDATE, each offset is the
		// table offset minus 32. For example XFDDIR is at 69 → 37 and FPREF at 325 → 293. From
		// SIGN on the offsets diverge: 4447 in the table, 4415 here.
		SCR_SETTINGS$0 = Factory.getMem(4429);
		SCR_SETTINGS = Factory.getVarAlphanum(SCR_SETTINGS$0,0,4429,false,null,null,null,"SCR-SETTINGS",false,false);
		SCR_HOST = Factory.getVarAlphanum(SCR_SETTINGS,0,32,false,null,null,null,"SCR-HOST",false,false);
		SCR_PORT = Factory.getVarAlphanum(SCR_SETTINGS,32,5,false,null,null,null,"SCR-PORT",false,false);
		SCR_XFDDIR = Factory.getVarAlphanum(SCR_SETTINGS,37,256,false,null,null,null,"SCR-XFDDIR",false,false);
		SCR_FPREF = Factory.getVarAlphanum(SCR_SETTINGS,293,4098,false,null,null,null,"SCR-FPREF",false,false);
		SCR_FSUF = Factory.getVarAlphanum(SCR_SETTINGS,4391,5,false,null,null,null,"SCR-FSUF",false,false);
		SCR_FCASE = Factory.getVarAlphanum(SCR_SETTINGS,4396,1,false,null,null,null,"SCR-FCASE",false,false);
		SCR_FLAGS = Factory.getVarAlphanum(SCR_SETTINGS,4397,4,false,null,null,null,"SCR-FLAGS",false,false);
		SCR_CHRSET = Factory.getVarAlphanum(SCR_SETTINGS,4401,4,false,null,null,null,"SCR-CHRSET",false,false);
		SCR_JBDATE = Factory.getVarAlphanum(SCR_SETTINGS,4405,10,false,null,null,null,"SCR-JBDATE",false,false);
		// These one-digit numeric flags are the values bound to the CK_ check boxes declared
		// further down.
		SCR_SIGN = Factory.getVarDisplayAcu(SCR_SETTINGS,4415,1,false,$0$,null,null,"SCR-SIGN",false,1,0,false,false,false);
		SCR_STRNUL = Factory.getVarDisplayAcu(SCR_SETTINGS,4416,1,false,$0$,null,null,"SCR-STRNUL",false,1,0,false,false,false);
		SCR_MOC = Factory.getVarAlphanum(SCR_SETTINGS,4417,10,false,null,null,null,"SCR-MOC",false,false);
		SCR_READO = Factory.getVarDisplayAcu(SCR_SETTINGS,4427,1,false,$0$,null,null,"SCR-READO",false,1,0,false,false,false);
		SCR_TRACE = Factory.getVarDisplayAcu(SCR_SETTINGS,4428,1,false,$0$,null,null,"SCR-TRACE",false,1,0,false,false,false);
		// The backup copy repeats SCR_SETTINGS exactly: 4429 bytes with the same offsets. One
		// group move therefore copies every field, and a layout change must be made in both
		// records.
		SCR_SETTINGS_BK$0 = Factory.getMem(4429);
		SCR_SETTINGS_BK = Factory.getVarAlphanum(SCR_SETTINGS_BK$0,0,4429,false,null,null,null,"SCR-SETTINGS-BK",false,false);
		BAK_HOST = Factory.getVarAlphanum(SCR_SETTINGS_BK,0,32,false,null,null,null,"BAK-HOST",false,false);
		BAK_PORT = Factory.getVarAlphanum(SCR_SETTINGS_BK,32,5,false,null,null,null,"BAK-PORT",false,false);
		BAK_XFDDIR = Factory.getVarAlphanum(SCR_SETTINGS_BK,37,256,false,null,null,null,"BAK-XFDDIR",false,false);
		BAK_FPREF = Factory.getVarAlphanum(SCR_SETTINGS_BK,293,4098,false,null,null,null,"BAK-FPREF",false,false);
		BAK_FSUF = Factory.getVarAlphanum(SCR_SETTINGS_BK,4391,5,false,null,null,null,"BAK-FSUF",false,false);
		BAK_FCASE = Factory.getVarAlphanum(SCR_SETTINGS_BK,4396,1,false,null,null,null,"BAK-FCASE",false,false);
		BAK_FLAGS = Factory.getVarAlphanum(SCR_SETTINGS_BK,4397,4,false,null,null,null,"BAK-FLAGS",false,false);
		BAK_CHRSET = Factory.getVarAlphanum(SCR_SETTINGS_BK,4401,4,false,null,null,null,"BAK-CHRSET",false,false);
		BAK_JBDATE = Factory.getVarAlphanum(SCR_SETTINGS_BK,4405,10,false,null,null,null,"BAK-JBDATE",false,false);
		BAK_SIGN = Factory.getVarDisplayAcu(SCR_SETTINGS_BK,4415,1,false,$0$,null,null,"BAK-SIGN",false,1,0,false,false,false);
		BAK_STRNUL = Factory.getVarDisplayAcu(SCR_SETTINGS_BK,4416,1,false,$0$,null,null,"BAK-STRNUL",false,1,0,false,false,false);
		BAK_MOC = Factory.getVarAlphanum(SCR_SETTINGS_BK,4417,10,false,null,null,null,"BAK-MOC",false,false);
		BAK_READO = Factory.getVarDisplayAcu(SCR_SETTINGS_BK,4427,1,false,$0$,null,null,"BAK-READO",false,1,0,false,false,false);
		BAK_TRACE = Factory.getVarDisplayAcu(SCR_SETTINGS_BK,4428,1,false,$0$,null,null,"BAK-TRACE",false,1,0,false,false,false);
		// 32 bytes, the same length as DB-NAME.
		PROP_NAME$0 = Factory.getMem(32);
		PROP_NAME = Factory.getVarAlphanum(PROP_NAME$0,0,32,false,null,null,null,"PROP-NAME",false,false);
		// 4098 bytes, matching the longest setting, FPREF.
		PROP_VALUE$0 = Factory.getMem(4098);
		PROP_VALUE = Factory.getVarAlphanum(PROP_VALUE$0,0,4098,false,null,null,null,"PROP-VALUE",false,false);
		USR_RESPONSE$0 = Factory.getMem(1);
		// Single digit, so the value stays within 0–9.
		USR_RESPONSE = Factory.getVarDisplayAcu(USR_RESPONSE$0,0,1,false,null,null,null,"USR-RESPONSE",false,1,0,false,false,false);
		KEY_STATUS$0 = Factory.getMem(5);
		KEY_STATUS = Factory.getVarDisplayAcu(KEY_STATUS$0,0,5,false,null,null,null,"KEY-STATUS",false,5,0,false,false,false);
		// Two-character COBOL file status.
		FILE_STATUS$0 = Factory.getMem(2);
		FILE_STATUS = Factory.getVarAlphanum(FILE_STATUS$0,0,2,false,null,null,null,"FILE-STATUS",false,false);
		H_TOOLS$0 = Factory.getMem(4);
		H_TOOLS = Factory.getVarObject(H_TOOLS$0,0,4,false,null,null,null,"H-TOOLS",false,0,0,false,false,false);
		LM_SCALE1$0 = Factory.getMem(4);
		// This handle is bound to the layout registered as "LM-SCALE".
		LM_SCALE1 = Factory.getVarObject(LM_SCALE1$0,0,4,false,null,null,null,"LM-SCALE1",false,0,0,false,false,false).setId(LayoutCmp.getLayout("LM-SCALE"));
		VAR_LAYOUT$0 = Factory.getMem(200);
		VAR_LAYOUT = Factory.getVarAlphanum(VAR_LAYOUT$0,0,200,false,null,null,null,"VAR-LAYOUT",false,false);
		I$0 = Factory.getMem(5);
		// Five digits, so the value ranges from 0 to 99999.
		I = Factory.getVarDisplayAcu(I$0,0,5,false,null,null,null,"I",false,5,0,false,false,false);
		BMP_DB$0 = Factory.getMem(4);
		BMP_DB = Factory.getVarBinary(BMP_DB$0,0,4,false,null,null,null,"BMP-DB",false,9,0,true,false,false,false);
		BMP_FORM$0 = Factory.getMem(4);
		BMP_FORM = Factory.getVarBinary(BMP_FORM$0,0,4,false,null,null,null,"BMP-FORM",false,9,0,true,false,false,false);
		BMP_NEW$0 = Factory.getMem(4);
		BMP_NEW = Factory.getVarBinary(BMP_NEW$0,0,4,false,null,null,null,"BMP-NEW",false,9,0,true,false,false,false);
		BMP_SAVE$0 = Factory.getMem(4);
		BMP_SAVE = Factory.getVarBinary(BMP_SAVE$0,0,4,false,null,null,null,"BMP-SAVE",false,9,0,true,false,false,false);
		BMP_ABOUT$0 = Factory.getMem(4);
		BMP_ABOUT = Factory.getVarBinary(BMP_ABOUT$0,0,4,false,null,null,null,"BMP-ABOUT",false,9,0,true,false,false,false);
		BMP_DEL$0 = Factory.getMem(4);
		BMP_DEL = Factory.getVarBinary(BMP_DEL$0,0,4,false,null,null,null,"BMP-DEL",false,9,0,true,false,false,false);
		BMP_SETTINGS$0 = Factory.getMem(4);
		BMP_SETTINGS = Factory.getVarBinary(BMP_SETTINGS$0,0,4,false,null,null,null,"BMP-SETTINGS",false,9,0,true,false,false,false);
		BMP_REN$0 = Factory.getMem(4);
		BMP_REN = Factory.getVarBinary(BMP_REN$0,0,4,false,null,null,null,"BMP-REN",false,9,0,true,false,false,false);
		BMP_CON$0 = Factory.getMem(4);
		BMP_CON = Factory.getVarBinary(BMP_CON$0,0,4,false,null,null,null,"BMP-CON",false,9,0,true,false,false,false);
		FLG_BEGIN_ENTRY$0 = Factory.getMem(1);
		FLG_BEGIN_ENTRY = Factory.getVarDisplayAcu(FLG_BEGIN_ENTRY$0,0,1,false,$0$,null,null,"FLG-BEGIN-ENTRY",false,1,0,false,false,false);
		CONTROLS_STATUS$0 = Factory.getMem(1);
		// The settings group and every control inside it take their enabled state from this one
		// variable, so setting it switches the whole form at once.
		CONTROLS_STATUS = Factory.getVarDisplayAcu(CONTROLS_STATUS$0,0,1,false,$3$,null,null,"CONTROLS-STATUS",false,1,0,false,false,false);
		MAIN_MENU$0 = Factory.getMem(4);
		MAIN_MENU = Factory.getVarBinary(MAIN_MENU$0,0,4,false,null,null,null,"MAIN-MENU",false,9,0,true,false,false,false);
		TREE_MENU$0 = Factory.getMem(4);
		// TREE_MENU is attached to the tree view below as its menu.
		TREE_MENU = Factory.getVarBinary(TREE_MENU$0,0,4,false,null,null,null,"TREE-MENU",false,9,0,true,false,false,false);
		TV_ITM$0 = Factory.getMem(4);
		TV_ITM = Factory.getVarCompN(TV_ITM$0,0,4,false,null,null,null,"TV-ITM",false,0,0,false,false,false);
		NXT_TV_ITM$0 = Factory.getMem(4);
		NXT_TV_ITM = Factory.getVarCompN(NXT_TV_ITM$0,0,4,false,null,null,null,"NXT-TV-ITM",false,0,0,false,false,false);
		TV_ITMS$0 = Factory.getMem(3);
		// Three digits, so the value ranges from 0 to 999.
		TV_ITMS = Factory.getVarDisplayAcu(TV_ITMS$0,0,3,false,$0$,null,null,"TV-ITMS",false,3,0,false,false,false);
		// DB_NEW_NAME and DB_NAME_COMPARE are both 32 bytes, the length of DB-NAME, so a full name
		// fits without truncation.
		DB_NEW_NAME$0 = Factory.getMem(32);
		DB_NEW_NAME = Factory.getVarAlphanum(DB_NEW_NAME$0,0,32,false,null,null,null,"DB-NEW-NAME",false,false);
		DB_NAME_COMPARE$0 = Factory.getMem(32);
		DB_NAME_COMPARE = Factory.getVarAlphanum(DB_NAME_COMPARE$0,0,32,false,null,null,null,"DB-NAME-COMPARE",false,false);
		NEW_NAME_STATUS$0 = Factory.getMem(1);
		NEW_NAME_STATUS = Factory.getVarDisplayAcu(NEW_NAME_STATUS$0,0,1,false,$0$,null,null,"NEW-NAME-STATUS",false,1,0,false,false,false);
		TAB_LABEL$0 = Factory.getMem(32);
		TAB_LABEL = Factory.getVarAlphanum(TAB_LABEL$0,0,32,false,null,null,null,"TAB-LABEL",false,false);
		TV_ENTRY_REASON$0 = Factory.getMem(1);
		TV_ENTRY_REASON = Factory.getVarAlphanum(TV_ENTRY_REASON$0,0,1,false,null,null,null,"TV-ENTRY-REASON",false,false);
		// OPEN_KEY_HANDLE, SUBKEY_HANDLE, NAME_SIZE, DATA_TYPE and DATA_SIZE are all 8-byte COMP-N
		// fields.
		OPEN_KEY_HANDLE$0 = Factory.getMem(8);
		OPEN_KEY_HANDLE = Factory.getVarCompN(OPEN_KEY_HANDLE$0,0,8,false,null,null,null,"OPEN-KEY-HANDLE",false,0,0,false,false,false);
		SUBKEY_HANDLE$0 = Factory.getMem(8);
		SUBKEY_HANDLE = Factory.getVarCompN(SUBKEY_HANDLE$0,0,8,false,null,null,null,"SUBKEY-HANDLE",false,0,0,false,false,false);
		STATUS_CODE$0 = Factory.getMem(3);
		STATUS_CODE = Factory.getVarDisplayAcu(STATUS_CODE$0,0,3,false,null,null,null,"STATUS-CODE",false,3,0,false,false,false);
		SUBKEY_NAME$0 = Factory.getMem(40);
		SUBKEY_NAME = Factory.getVarAlphanum(SUBKEY_NAME$0,0,40,false,null,null,null,"SUBKEY-NAME",false,false);
		NAME_SIZE$0 = Factory.getMem(8);
		NAME_SIZE = Factory.getVarCompN(NAME_SIZE$0,0,8,false,null,null,null,"NAME-SIZE",false,0,0,false,false,false);
		DATA_TYPE$0 = Factory.getMem(8);
		DATA_TYPE = Factory.getVarCompN(DATA_TYPE$0,0,8,false,null,null,null,"DATA-TYPE",false,0,0,false,false,false);
		DATA_SIZE$0 = Factory.getMem(8);
		DATA_SIZE = Factory.getVarCompN(DATA_SIZE$0,0,8,false,null,null,null,"DATA-SIZE",false,0,0,false,false,false);
		ScrFactory.getGUIEnviroment().setProgName("VUDBCCFG");
		S_TOOLS$0 = Factory.getMem(0);
		S_TOOLS = ScrFactory.getControl("S_TOOLS",null,null).setStyle("TEMPORARY").setPrompt(true).endDeclaration();
		// Only T_NEW has an absolute column. Every later toolbar control uses addColumn, so it is
		// placed relative to the one before it. Inserting or reordering a button shifts all the
		// following ones.
		T_NEW = ScrFactory.getGUIPushButton("T_NEW",S_TOOLS).setStyle("SELF-ACT").setStyle("BITMAP").setSize($22$.num().floatValue(),$22$.num().floatValue()).setAtLine($195$.num().floatValue()).setAtColumn($12$.num().floatValue()).setTitle((CobolVar)$196$).setPrompt(true).setProp("BITMAP-HANDLE",BMP_NEW).setProp("EXCEPTION-VALUE",(CobolVar)$189$).endDeclaration();
		T_REN = ScrFactory.getGUIPushButton("T_REN",S_TOOLS).setStyle("SELF-ACT").setStyle("BITMAP").setSize($22$.num().floatValue(),$22$.num().floatValue()).setAtLine($195$.num().floatValue()).addColumn($12$.num().floatValue()).setTitle((CobolVar)$197$).setPrompt(true).setProp("BITMAP-HANDLE",BMP_REN).setProp("EXCEPTION-VALUE",(CobolVar)$12$).endDeclaration();
		// T_SAVE and PB_SAVE share the same exception value and bitmap, so both raise the same
		// exception.
		T_SAVE = ScrFactory.getGUIPushButton("T_SAVE",S_TOOLS).setStyle("SELF-ACT").setStyle("BITMAP").setSize($22$.num().floatValue(),$22$.num().floatValue()).setAtLine($195$.num().floatValue()).addColumn($12$.num().floatValue()).setTitle((CobolVar)$198$).setPrompt(true).setProp("BITMAP-HANDLE",BMP_SAVE).setProp("EXCEPTION-VALUE",(CobolVar)$190$).endDeclaration();
		T_DEL = ScrFactory.getGUIPushButton("T_DEL",S_TOOLS).setStyle("SELF-ACT").setStyle("BITMAP").setSize($22$.num().floatValue(),$22$.num().floatValue()).setAtLine($195$.num().floatValue()).addColumn($12$.num().floatValue()).setTitle((CobolVar)$199$).setPrompt(true).setProp("BITMAP-HANDLE",BMP_DEL).setProp("EXCEPTION-VALUE",(CobolVar)$193$).endDeclaration();
		BAR = ScrFactory.getGUIBar("BAR",S_TOOLS).setLines($12$.num().floatValue()).setAtLine($3$.num().floatValue()).addColumn($12$.num().floatValue()).setColor($22$.num().intValue()).setPrompt(true).setProp("SHADING",(CobolVar)$88$).setProp("SHADING",(CobolVar)$3$).endDeclaration();
		PUSH_BUTTON = ScrFactory.getGUIPushButton("PUSH_BUTTON",S_TOOLS).setStyle("SELF-ACT").setStyle("BITMAP").setSize($22$.num().floatValue(),$22$.num().floatValue()).setAtLine($195$.num().floatValue()).addColumn($12$.num().floatValue()).setTitle((CobolVar)$200$).setPrompt(true).setProp("BITMAP-HANDLE",BMP_ABOUT).setProp("EXCEPTION-VALUE",(CobolVar)$191$).endDeclaration();
		MAIN_SCREEN$0 = Factory.getMem(0);
		MAIN_SCREEN = ScrFactory.getControl("MAIN_SCREEN",null,null).setStyle("TEMPORARY").setPrompt(true).endDeclaration();
		// Tree view events are routed to this program, with EVENT-STATUS as the status area.
		TV = ScrFactory.getGUITreeView("TV",MAIN_SCREEN).setStyle("LINES-AT-ROOT").setMenu(TREE_MENU).setLinesInCell(true).setSizesInCell(true).setSize($201$.num().floatValue(),$104$.num().floatValue()).setAtLine($12$.num().floatValue()).setAtColumn($12$.num().floatValue()).setPrompt(true).setEventProc(this,3,3,EVENT_STATUS).endDeclaration();
		TB_MAIN = ScrFactory.getGUITab("TB_MAIN",MAIN_SCREEN).setLinesInCell(true).setSizesInCell(true).setSize($202$.num().floatValue(),$203$.num().floatValue()).setAtLine($12$.num().floatValue()).setAtColumn($96$.num().floatValue()).setPrompt(true).endDeclaration();
		SETTINGS_GROUP$0 = Factory.getMem(0);
		// The group itself is also governed by CONTROLS-STATUS, not only its children.
		SETTINGS_GROUP = ScrFactory.getControl("SETTINGS_GROUP",MAIN_SCREEN,null).setStyle("TEMPORARY").setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		FRAME = ScrFactory.getGUIFrame("FRAME",SETTINGS_GROUP).setStyle("LOWERED").setLinesInCell(true).setSizesInCell(true).setSize($206$.num().floatValue(),$207$.num().floatValue()).setAtLine($204$.num().floatValue()).setAtColumn($205$.num().floatValue()).setTitle((CobolVar)$208$).setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		LB_HOST = ScrFactory.getGUILabel("LB_HOST",SETTINGS_GROUP).setSizesInCell(true).setSizes($18$.num().floatValue()).setAtLine($16$.num().floatValue()).setAtColumn($98$.num().floatValue()).setTitle((CobolVar)$209$).setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		// MAX-TEXT is computed through an ECV as the length of the bound field, so typing stops at
		// the field size: 32 characters for the host. The same rule gives 256 for the XFD
		// directory, 4098 for the prefix, 5 for the suffix and 10 each for MOC and JBDATE.
		EF_HOST = ScrFactory.getGUIEntryField("EF_HOST",SETTINGS_GROUP).setStyle("3-D").setSizesInCell(true).setSizes($94$.num().floatValue()).setAtLine($16$.num().floatValue()).setAtColumn($210$.num().floatValue()).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_HOST,"NO_TABLE").setProp("MAX-TEXT",new ECV(){public ICobolVar ieval(){return Functions.length(SCR_HOST);}}).endDeclaration();
		LB_PORT = ScrFactory.getGUILabel("LB_PORT",SETTINGS_GROUP).setSizesInCell(true).setSizes($16$.num().floatValue()).setAtLine($16$.num().floatValue()).setAtColumn($211$.num().floatValue()).setTitle((CobolVar)$212$).setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		// NUMERIC with a 5-character limit taken from SCR-PORT, so at most five digits can be
		// entered.
		EF_PORT = ScrFactory.getGUIEntryField("EF_PORT",SETTINGS_GROUP).setStyle("AUTO-SPIN").setStyle("NUMERIC").setStyle("RIGHT").setStyle("3-D").setSizesInCell(true).setSizes($19$.num().floatValue()).setAtLine($16$.num().floatValue()).setAtColumn($213$.num().floatValue()).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_PORT,"NO_TABLE").setProp("MAX-TEXT",new ECV(){public ICobolVar ieval(){return Functions.length(SCR_PORT);}}).endDeclaration();
		PUSH_BUTTON$1 = ScrFactory.getGUIPushButton("PUSH_BUTTON$1",SETTINGS_GROUP).setStyle("BITMAP").setSizesInCell(true).setSizes($215$.num().floatValue()).setAtLine($16$.num().floatValue()).setAtColumn($214$.num().floatValue()).setTitle((CobolVar)$216$).setPrompt(true).setEnabled(CONTROLS_STATUS).setProp("EXCEPTION-VALUE",(CobolVar)$194$).setProp("BITMAP-HANDLE",BMP_CON).setProp("TITLE-POSITION",(CobolVar)$12$).endDeclaration();
		FRAME$1 = ScrFactory.getGUIFrame("FRAME$1",SETTINGS_GROUP).setStyle("LOWERED").setLinesInCell(true).setSizesInCell(true).setSize($14$.num().floatValue(),$207$.num().floatValue()).setAtLine($217$.num().floatValue()).setAtColumn($205$.num().floatValue()).setTitle((CobolVar)$218$).setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		LB_EFD = ScrFactory.getGUILabel("LB_EFD",SETTINGS_GROUP).setSizesInCell(true).setSizes($18$.num().floatValue()).setAtLine($93$.num().floatValue()).setAtColumn($98$.num().floatValue()).setTitle((CobolVar)$219$).setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		EF_EFD = ScrFactory.getGUIEntryField("EF_EFD",SETTINGS_GROUP).setStyle("3-D").setSizesInCell(true).setSizes($220$.num().floatValue()).setAtLine($93$.num().floatValue()).setAtColumn($210$.num().floatValue()).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_XFDDIR,"NO_TABLE").setProp("MAX-TEXT",new ECV(){public ICobolVar ieval(){return Functions.length(SCR_XFDDIR);}}).endDeclaration();
		PB_EFFD = ScrFactory.getGUIPushButton("PB_EFFD",SETTINGS_GROUP).setSizesInCell(true).setSizes($13$.num().floatValue()).setAtLine($93$.num().floatValue()).setAtColumn($21$.num().floatValue()).setTitle((CobolVar)$221$).setPrompt(true).setEnabled(CONTROLS_STATUS).setProp("EXCEPTION-VALUE",(CobolVar)$192$).endDeclaration();
		LB_PREF = ScrFactory.getGUILabel("LB_PREF",SETTINGS_GROUP).setSizesInCell(true).setSizes($18$.num().floatValue()).setAtLine($18$.num().floatValue()).setAtColumn($98$.num().floatValue()).setTitle((CobolVar)$222$).setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		EF_PREF = ScrFactory.getGUIEntryField("EF_PREF",SETTINGS_GROUP).setStyle("MULTILINE").setStyle("3-D").setLinesInCell(true).setSizesInCell(true).setSize($14$.num().floatValue(),$223$.num().floatValue()).setAtLine($18$.num().floatValue()).setAtColumn($210$.num().floatValue()).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_FPREF,"NO_TABLE").setProp("MAX-TEXT",new ECV(){public ICobolVar ieval(){return Functions.length(SCR_FPREF);}}).endDeclaration();
		LB_SUFF = ScrFactory.getGUILabel("LB_SUFF",SETTINGS_GROUP).setSizesInCell(true).setSizes($18$.num().floatValue()).setAtLine($224$.num().floatValue()).setAtColumn($98$.num().floatValue()).setTitle((CobolVar)$225$).setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		EF_SUFF = ScrFactory.getGUIEntryField("EF_SUFF",SETTINGS_GROUP).setStyle("3-D").setSizesInCell(true).setSizes($20$.num().floatValue()).setAtLine($224$.num().floatValue()).setAtColumn($210$.num().floatValue()).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_FSUF,"NO_TABLE").setProp("MAX-TEXT",new ECV(){public ICobolVar ieval(){return Functions.length(SCR_FSUF);}}).endDeclaration();
		FRAME$2 = ScrFactory.getGUIFrame("FRAME$2",SETTINGS_GROUP).setStyle("LOWERED").setLinesInCell(true).setSizesInCell(true).setSize($62$.num().floatValue(),$207$.num().floatValue()).setAtLine($95$.num().floatValue()).setAtColumn($205$.num().floatValue()).setTitle((CobolVar)$226$).setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		CK_ASNN = ScrFactory.getGUICheckBox("CK_ASNN",SETTINGS_GROUP).setAtLine($227$.num().floatValue()).setAtColumn($98$.num().floatValue()).setTitle((CobolVar)$228$).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_STRNUL,"NO_TABLE").endDeclaration();
		CK_SIGN = ScrFactory.getGUICheckBox("CK_SIGN",SETTINGS_GROUP).setAtLine($229$.num().floatValue()).setAtColumn($98$.num().floatValue()).setTitle((CobolVar)$230$).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_SIGN,"NO_TABLE").endDeclaration();
		CK_RO = ScrFactory.getGUICheckBox("CK_RO",SETTINGS_GROUP).setAtLine($231$.num().floatValue()).setAtColumn($98$.num().floatValue()).setTitle((CobolVar)$232$).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_READO,"NO_TABLE").endDeclaration();
		CK_TRC = ScrFactory.getGUICheckBox("CK_TRC",SETTINGS_GROUP).setAtLine($233$.num().floatValue()).setAtColumn($98$.num().floatValue()).setTitle((CobolVar)$234$).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_TRACE,"NO_TABLE").endDeclaration();
		LB_CASE = ScrFactory.getGUILabel("LB_CASE",SETTINGS_GROUP).setSizesInCell(true).setSizes($20$.num().floatValue()).setAtLine($235$.num().floatValue()).setAtColumn($213$.num().floatValue()).setTitle((CobolVar)$236$).setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		// The combo boxes set no MAX-TEXT. The chosen value is stored in SCR-FCASE (1 byte),
		// SCR-FLAGS (4 bytes) or SCR-CHRSET (4 bytes).
		CB_CASE = ScrFactory.getGUIComboBox("CB_CASE",SETTINGS_GROUP).setStyle("DROP-LIST").setStyle("3-D").setSizesInCell(true).setSizes($62$.num().floatValue()).setAtLine($235$.num().floatValue()).setAtColumn($103$.num().floatValue()).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_FCASE,"NO_TABLE").endDeclaration();
		LB_FLAG = ScrFactory.getGUILabel("LB_FLAG",SETTINGS_GROUP).setSizesInCell(true).setSizes($20$.num().floatValue()).setAtLine($237$.num().floatValue()).setAtColumn($213$.num().floatValue()).setTitle((CobolVar)$238$).setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		CB_FLAG = ScrFactory.getGUIComboBox("CB_FLAG",SETTINGS_GROUP).setStyle("DROP-LIST").setStyle("3-D").setSizesInCell(true).setSizes($62$.num().floatValue()).setAtLine($237$.num().floatValue()).setAtColumn($103$.num().floatValue()).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_FLAGS,"NO_TABLE").endDeclaration();
		LB_CHRS = ScrFactory.getGUILabel("LB_CHRS",SETTINGS_GROUP).setSizesInCell(true).setSizes($20$.num().floatValue()).setAtLine($239$.num().floatValue()).setAtColumn($213$.num().floatValue()).setTitle((CobolVar)$240$).setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		CB_CHRS = ScrFactory.getGUIComboBox("CB_CHRS",SETTINGS_GROUP).setStyle("DROP-LIST").setStyle("3-D").setSizesInCell(true).setSizes($62$.num().floatValue()).setAtLine($239$.num().floatValue()).setAtColumn($103$.num().floatValue()).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_CHRSET,"NO_TABLE").endDeclaration();
		LB_MOC = ScrFactory.getGUILabel("LB_MOC",SETTINGS_GROUP).setAtLine($241$.num().floatValue()).setAtColumn($213$.num().floatValue()).setTitle((CobolVar)$242$).setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		EF_MOC = ScrFactory.getGUIEntryField("EF_MOC",SETTINGS_GROUP).setStyle("NUMERIC").setStyle("3-D").setSizesInCell(true).setSizes($62$.num().floatValue()).setAtLine($241$.num().floatValue()).setAtColumn($103$.num().floatValue()).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_MOC,"NO_TABLE").setProp("MAX-TEXT",new ECV(){public ICobolVar ieval(){return Functions.length(SCR_MOC);}}).endDeclaration();
		LB_JBD = ScrFactory.getGUILabel("LB_JBD",SETTINGS_GROUP).setLinesInCell(true).setSizesInCell(true).setSize($244$.num().floatValue(),$63$.num().floatValue()).setAtLine($243$.num().floatValue()).setAtColumn($213$.num().floatValue()).setTitle((CobolVar)$245$).setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		EF_JBD = ScrFactory.getGUIEntryField("EF_JBD",SETTINGS_GROUP).setStyle("3-D").setSizesInCell(true).setSizes($62$.num().floatValue()).setAtLine($243$.num().floatValue()).setAtColumn($103$.num().floatValue()).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_JBDATE,"NO_TABLE").setProp("MAX-TEXT",new ECV(){public ICobolVar ieval(){return Functions.length(SCR_JBDATE);}}).endDeclaration();
		// Same exception value and bitmap as the T_SAVE toolbar button.
		PB_SAVE = ScrFactory.getGUIPushButton("PB_SAVE",SETTINGS_GROUP).setStyle("BITMAP").setLinesInCell(true).setSizesInCell(true).setSize($12$.num().floatValue(),$63$.num().floatValue()).setAtLine($201$.num().floatValue()).setAtColumn($96$.num().floatValue()).setTitle((CobolVar)$246$).setPrompt(true).setEnabled(CONTROLS_STATUS).setProp("TITLE-POSITION",(CobolVar)$12$).setProp("BITMAP-HANDLE",BMP_SAVE).setProp("EXCEPTION-VALUE",(CobolVar)$190$).endDeclaration();
		// Line-sequential file whose record area is INI-LINE.
		file$INI = Factory.getFileLineSeq8bit("INI",INI_LINE,0,false);
		RETURN_CODE$0 = Factory.getMem(8);
		// 8-byte binary with 18 digits.
		RETURN_CODE = Factory.getVarBinary(RETURN_CODE$0,0,8,false,$0$,null,null,"RETURN-CODE",false,18,0,true,false,false);
		TRANSACTION_STATUS$0 = Factory.getMem(2);
		TRANSACTION_STATUS = Factory.getVarAlphanum(TRANSACTION_STATUS$0,0,2,false,null,null,null,"TRANSACTION-STATUS",false,false);
	}

}
