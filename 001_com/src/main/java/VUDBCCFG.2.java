import com.veltera.gui.ScreenUtility;
import com.veltera.gui.server.BaseGUIControl;
import com.veltera.io.CobolFile;
import com.veltera.logger.Logger;
import com.veltera.logger.LoggerFactory;
import com.veltera.rts.ErrorBox;
import com.veltera.rts.Factory;
import com.veltera.rts.IsInitial;
import com.veltera.rts.VelteraCall;
import com.veltera.rts.VelteraClass;
import com.veltera.rts.NewRunUnitException;
import com.veltera.rts.StopRunException;
import com.veltera.types.CobolVar;
import com.veltera.types.LiteralAll;
import com.veltera.types.NumericVar;
import com.veltera.types.PicX;

/**
 * Entry point and callable program object. All working storage lives in fixed-size byte buffers,
 * and named views over those buffers give each field its offset and length.
 */
public class VUDBCCFG implements VelteraClass, VelteraCall, IsInitial {
	String[] gArgs;
    /**
     * Runs the program as a standalone run unit. The process always ends through System.exit with
     * the final return code, so this method never returns normally.
     */
    public static void main(String[] argv) {
        int gRetval = 0;
        Object[] gLinkage = null;
        ScreenUtility.setGuiFactory();
	    VelteraCall call  = new VUDBCCFG();
        Factory f = Factory.get();
		
		((VUDBCCFG)call).gArgs = argv;
		// The arguments are kept both on the instance and on the Factory, so that either can
		// supply them.
		f.gArgs = argv;
		
		Logger logger = LoggerFactory.get(2);
		// The loop repeats only when a NewRunUnitException replaces the program to call. Every
		// other outcome leaves through break.
		for (;;) {
			try {
				// Each pass pushes an active call. The NewRunUnitException handler pops it before
				// the next pass, so restarts leave no entries behind on the stack.
				Factory.activeCallsPush(call, argv);
				if (logger != null) {
					logger.info("ENTER PROGRAM 'VUDBCCFG' {");
				}
                // The first pass calls with null linkage. After a restart, the linkage is the
                // argument array carried by the exception.
                gRetval = ((CobolVar)call.call(gLinkage)).toint();
				break;
			} catch (NewRunUnitException runUnit) {
				// restart with the program of the new run unit
				Factory.activeCallsPop();
				// The replacement program and its arguments take effect on the next pass. The
				// ENTER log line still names 'VUDBCCFG' regardless.
				call = runUnit.call;
				gLinkage = runUnit.argv;
			} catch (StopRunException exception) {
				// A STOP RUN inside the program is not an error. Its own exit code becomes the
				// process exit code.
				gRetval = exception.getExitCode();
				break;
			} catch (Exception exception) {
				ErrorBox.show(exception);
				// Any other failure is shown to the user and ends the process with 255.
				gRetval = 255;
				break;
			} finally {
				// Runs on every pass, including passes ended by a restart, so one run can log
				// several EXIT lines.
				if (logger != null) {
					logger.info("EXIT PROGRAM 'VUDBCCFG' }");
				}      
			}
		}
		// Factory.stopRun comes before System.exit, because nothing after System.exit would run.
		Factory.stopRun(gRetval);
		System.exit(gRetval);
    }

    /**
     * The version this class reports, and the minimum runtime version it requires: 681 and 675.
     */
    public int velteraVersion() { return 681; }
	public int velteraRequired() { return 675; }

    /**
     * The program name followed by the build flags. This is informational only and is not read by
     * the code here.
     */
    public static final String $comp_flags$[] = {"VUDBCCFG","-jj","-sp=E:\\porting.vcobol\\veryant\\dev\\iscobol\\branches\\vCOBOL_2012_R1\\iscobol-coblib-util/../cymevel-samples/src/cobol/copy",};    
    private  byte[] RETURN_CODE$0;
    private  NumericVar RETURN_CODE;    
    private  byte[] TRANSACTION_STATUS$0;
    private  PicX TRANSACTION_STATUS;    
    private  Exception EXCEPTION_OBJECT;    
    /**
     * Java runs field initializers in textual order. Each buffer must therefore appear before the
     * views built on it, or the view would receive null.
     */
    byte[] file$INI$0 = Factory.getMem(1024)/*1024*/;    
    private  PicX INI = Factory.getVarAlphanum(file$INI$0, 0, 1024, false, null, null, null, "INI", false, false);    
    /**
     * INI-LINE covers all 1024 bytes of the INI record, so a write through either name changes
     * both.
     */
    private  PicX INI_LINE = Factory.getVarAlphanum(INI, 0, 1024, false, null, null, null, "INI-LINE", false, false);    
    private  byte[] SYSTEM_INFORMATION$0 = Factory.getMem(66);    
    private  PicX SYSTEM_INFORMATION = Factory.getVarAlphanum(SYSTEM_INFORMATION$0, 0, 66, false, null, null, null, "SYSTEM-INFORMATION", false, false);    
    /**
     * OPERATING-SYSTEM is the first 10 bytes of the 66-byte SYSTEM-INFORMATION area.
     */
    private  PicX OPERATING_SYSTEM = Factory.getVarAlphanum(SYSTEM_INFORMATION, 0, 10, false, null, null, null, "OPERATING-SYSTEM", false, false);    
    private  byte[] EVENT_STATUS$0 = Factory.getMem(25);    
    private  PicX EVENT_STATUS = Factory.getVarAlphanum(EVENT_STATUS$0, 0, 25, false, null, null, null, "EVENT-STATUS", false, false);    
    /**
     * EVENT-STATUS is 25 bytes. EVENT-TYPE takes bytes 0-3, EVENT-DATA-2 takes bytes 16-23, and
     * EVENT-ACTION takes byte 24, ending exactly at the buffer end. Bytes 4-15 are reachable only
     * through EVENT-STATUS itself.
     */
    private  NumericVar EVENT_TYPE = Factory.getVarCompX(EVENT_STATUS, 0, 4, false, null, null, null, "EVENT-TYPE", false, 10, 0, false, false, false);    
    private  NumericVar EVENT_DATA_2 = Factory.getVarCompN(EVENT_STATUS, 16, 8, false, null, null, null, "EVENT-DATA-2", false, 0, 0, true, false, false);    
    private  NumericVar EVENT_ACTION = Factory.getVarCompX(EVENT_STATUS, 24, 1, false, null, null, null, "EVENT-ACTION", false, 3, 0, false, false, false);    
    private  byte[] SCREEN_CONTROL$0 = Factory.getMem(10);    
    private  PicX SCREEN_CONTROL = Factory.getVarAlphanum(SCREEN_CONTROL$0, 0, 10, false, null, null, null, "SCREEN-CONTROL", false, false);    
    private  byte[] MENU_HANDLE$0 = Factory.getMem(4);    
    private  NumericVar MENU_HANDLE = Factory.getVarBinary(MENU_HANDLE$0, 0, 4, false, null, null, null, "MENU-HANDLE", false, 9, 0, true, false, false, false);    
    private  byte[] SUB_HANDLE_1$0 = Factory.getMem(4);    
    private  NumericVar SUB_HANDLE_1 = Factory.getVarBinary(SUB_HANDLE_1$0, 0, 4, false, null, null, null, "SUB-HANDLE-1", false, 9, 0, true, false, false, false);    
    private  byte[] OPENSAVE_DATA$0 = Factory.getMem(1120);    
    /**
     * The OPENSAVE-DATA subfields are contiguous and fill all 1120 bytes: 256 + 2 + 12 + 80 + 512
     * + 2 + 128 + 128. For example, BASENAME starts at 992 and 992 + 128 = 1120. Resizing any
     * subfield means shifting every later offset and the total.
     */
    private  PicX OPENSAVE_DATA = Factory.getVarAlphanum(OPENSAVE_DATA$0, 0, 1120, false, null, null, null, "OPENSAVE-DATA", false, false);    
    private  PicX OPNSAV_FILENAME = Factory.getVarAlphanum(OPENSAVE_DATA, 0, 256, false, null, null, null, "OPNSAV-FILENAME", false, false);    
    /**
     * $0$ is static final, so it is assigned during class initialization, before any instance
     * initializer reads it here.
     */
    private  NumericVar OPNSAV_FLAGS = Factory.getVarCompX(OPENSAVE_DATA, 256, 2, false, VUDBCCFG.$0$, null, null, "OPNSAV-FLAGS", false, 5, 0, false, false, false);    
    private  PicX OPNSAV_DEFAULT_EXT = Factory.getVarAlphanum(OPENSAVE_DATA, 258, 12, false, null, null, null, "OPNSAV-DEFAULT-EXT", false, false);    
    private  PicX OPNSAV_TITLE = Factory.getVarAlphanum(OPENSAVE_DATA, 270, 80, false, null, null, null, "OPNSAV-TITLE", false, false);    
    private  PicX OPNSAV_FILTERS = Factory.getVarAlphanum(OPENSAVE_DATA, 350, 512, false, null, null, null, "OPNSAV-FILTERS", false, false);    
    private  NumericVar OPNSAV_DEFAULT_FILTER = Factory.getVarCompX(OPENSAVE_DATA, 862, 2, false, VUDBCCFG.$0$, null, null, "OPNSAV-DEFAULT-FILTER", false, 5, 0, false, false, false);    
    private  PicX OPNSAV_DEFAULT_DIR = Factory.getVarAlphanum(OPENSAVE_DATA, 864, 128, false, null, null, null, "OPNSAV-DEFAULT-DIR", false, false);    
    private  PicX OPNSAV_BASENAME = Factory.getVarAlphanum(OPENSAVE_DATA, 992, 128, false, null, null, null, "OPNSAV-BASENAME", false, false);    
    private  byte[] USER_HOME$0 = Factory.getMem(256)/*256*/;    
    private  PicX USER_HOME = Factory.getVarAlphanum(USER_HOME$0, 0, 256, false, null, null, null, "USER-HOME", false, false);    
    private  byte[] INI_FILE$0 = Factory.getMem(256)/*256*/;    
    private  PicX INI_FILE = Factory.getVarAlphanum(INI_FILE$0, 0, 256, false, null, null, null, "INI-FILE", false, false);    
    private  byte[] INI_FILE_BK$0 = Factory.getMem(256)/*256*/;    
    private  PicX INI_FILE_BK = Factory.getVarAlphanum(INI_FILE_BK$0, 0, 256, false, null, null, null, "INI-FILE-BK", false, false);    
    private  byte[] FVER$0 = Factory.getMem(0);    
    /**
     * Starts at zero length. As an any-length item, its size follows whatever is stored in it.
     */
    private  PicX FVER = Factory.getVarXAnyLength(FVER$0, 0, 0, false, null, null, null, "FVER", false, false);    
    private  byte[] DB_IDX$0 = Factory.getMem(3);    
    /**
     * Three display digits, so DB-IDX holds 0-999.
     */
    private  NumericVar DB_IDX = Factory.getVarDisplayAcu(DB_IDX$0, 0, 3, false, null, null, null, "DB-IDX", false, 3, 0, false, false, false);    
    private  byte[] DB_COUNT$0 = Factory.getMem(4)/*4*/;    
    /**
     * A 4-byte integer view limited to 9 digits.
     */
    private  NumericVar DB_COUNT = Factory.getVarInt(DB_COUNT$0, 0, 4, false, null, null, null, "DB-COUNT", false, 9, 0, false, false, false);    
    private  byte[] DB_SETTINGS$0 = Factory.getMem(4469);    
    /**
     * DB-NAME is the first 32 bytes of the 4469-byte DB-SETTINGS block. Both views are built with
     * the same single-element int arrays.
     */
    private  PicX DB_SETTINGS = Factory.getVarAlphanum(DB_SETTINGS$0, 0, 4469, false, null, new int[] {0}, new int[] {0}, "DB-SETTINGS", false, false);    
    private  PicX DB_NAME = Factory.getVarAlphanum(DB_SETTINGS, 0, 32, false, null, new int[] {0}, new int[] {0}, "DB-NAME", false, false);    
    /**
     * These fields have no initializer. In Java they stay null until assigned, so any read before
     * assignment throws NullPointerException.
     */
    private  PicX DB_HOST;    
    private  PicX DB_PORT;    
    private  PicX DB_XFDDIR;    
    private  PicX DB_FPREF;    
    private  PicX DB_FSUF;    
    private  PicX DB_FCASE;    
    private  PicX DB_FLAGS;    
    private  PicX DB_CHRSET;    
    private  PicX DB_JBDATE;    
    private  PicX DB_SIGN;    
    private  PicX DB_STRNUL;    
    private  PicX DB_MOC;    
    private  PicX DB_READO;    
    private  PicX DB_TRACE;    
    /**
     * Like the DB-* views, SCR-SETTINGS and its subfields are null until assigned. SCR-SIGN,
     * SCR-STRNUL, SCR-READO and SCR-TRACE are numeric, while their DB-* counterparts are PicX.
     */
    private  byte[] SCR_SETTINGS$0;    
    private  PicX SCR_SETTINGS;    
    private  PicX SCR_HOST;    
    private  PicX SCR_PORT;    
    private  PicX SCR_XFDDIR;    
    private  PicX SCR_FPREF;    
    private  PicX SCR_FSUF;    
    private  PicX SCR_FCASE;    
    private  PicX SCR_FLAGS;    
    private  PicX SCR_CHRSET;    
    private  PicX SCR_JBDATE;    
    private  NumericVar SCR_SIGN;    
    private  NumericVar SCR_STRNUL;    
    private  PicX SCR_MOC;    
    private  NumericVar SCR_READO;    
    private  NumericVar SCR_TRACE;    
    /**
     * The BAK-* fields mirror the SCR-* fields name for name and type for type. Any field added to
     * one group needs a matching field in the other.
     */
    private  byte[] SCR_SETTINGS_BK$0;    
    private  PicX SCR_SETTINGS_BK;    
    private  PicX BAK_HOST;    
    private  PicX BAK_PORT;    
    private  PicX BAK_XFDDIR;    
    private  PicX BAK_FPREF;    
    private  PicX BAK_FSUF;    
    private  PicX BAK_FCASE;    
    private  PicX BAK_FLAGS;    
    private  PicX BAK_CHRSET;    
    private  PicX BAK_JBDATE;    
    private  NumericVar BAK_SIGN;    
    private  NumericVar BAK_STRNUL;    
    private  PicX BAK_MOC;    
    private  NumericVar BAK_READO;    
    private  NumericVar BAK_TRACE;    
    private  byte[] PROP_NAME$0;    
    private  PicX PROP_NAME;    
    private  byte[] PROP_VALUE$0;    
    private  PicX PROP_VALUE;    
    private  byte[] USR_RESPONSE$0;    
    private  NumericVar USR_RESPONSE;    
    private  byte[] KEY_STATUS$0;    
    private  NumericVar KEY_STATUS;    
    private  byte[] FILE_STATUS$0;    
    private  PicX FILE_STATUS;    
    private  byte[] H_TOOLS$0;    
    private  NumericVar H_TOOLS;    
    private  byte[] LM_SCALE1$0;    
    private  NumericVar LM_SCALE1;    
    private  byte[] VAR_LAYOUT$0;    
    private  PicX VAR_LAYOUT;    
    private  byte[] I$0;    
    private  NumericVar I;    
    private  byte[] BMP_DB$0;    
    private  NumericVar BMP_DB;    
    private  byte[] BMP_FORM$0;    
    private  NumericVar BMP_FORM;    
    private  byte[] BMP_NEW$0;    
    private  NumericVar BMP_NEW;    
    private  byte[] BMP_SAVE$0;    
    private  NumericVar BMP_SAVE;    
    private  byte[] BMP_ABOUT$0;    
    private  NumericVar BMP_ABOUT;    
    private  byte[] BMP_DEL$0;    
    private  NumericVar BMP_DEL;    
    private  byte[] BMP_SETTINGS$0;    
    private  NumericVar BMP_SETTINGS;    
    private  byte[] BMP_REN$0;    
    private  NumericVar BMP_REN;    
    private  byte[] BMP_CON$0;    
    private  NumericVar BMP_CON;    
    private  byte[] FLG_BEGIN_ENTRY$0;    
    private  NumericVar FLG_BEGIN_ENTRY;
	private  byte[] CONTROLS_STATUS$0;    
    private  NumericVar CONTROLS_STATUS;    
    private  byte[] MAIN_MENU$0;    
    private  NumericVar MAIN_MENU;    
    private  byte[] TREE_MENU$0;    
    private  NumericVar TREE_MENU;    
    private  byte[] TV_ITM$0;    
    private  NumericVar TV_ITM;    
    private  byte[] NXT_TV_ITM$0;    
    private  NumericVar NXT_TV_ITM;    
    private  byte[] TV_ITMS$0;    
    private  NumericVar TV_ITMS;    
    private  byte[] DB_NEW_NAME$0;    
    private  PicX DB_NEW_NAME;    
    private  byte[] DB_NAME_COMPARE$0;    
    private  PicX DB_NAME_COMPARE;    
    private  byte[] NEW_NAME_STATUS$0;    
    private  NumericVar NEW_NAME_STATUS;    
    private  byte[] TAB_LABEL$0;    
    private  PicX TAB_LABEL;    
    private  byte[] TV_ENTRY_REASON$0;    
    private  PicX TV_ENTRY_REASON;
	private  byte [] OPEN_KEY_HANDLE$0;
	private  NumericVar OPEN_KEY_HANDLE;
	private  byte [] SUBKEY_HANDLE$0;
	private  NumericVar SUBKEY_HANDLE;
	private  byte [] STATUS_CODE$0;
	private  NumericVar STATUS_CODE;
	private  byte [] SUBKEY_NAME$0;
	private  PicX SUBKEY_NAME;
	private  byte [] NAME_SIZE$0;
	private  NumericVar NAME_SIZE;
	private  byte [] DATA_TYPE$0;
	private  NumericVar DATA_TYPE;
	private  byte [] DATA_SIZE$0;
	private  NumericVar DATA_SIZE;
    /**
     * Screen and control objects. Like the storage above, each is null until assigned.
     */
    private  byte[] S_TOOLS$0;    
    private  BaseGUIControl S_TOOLS;    
    private  BaseGUIControl T_NEW;    
    private  BaseGUIControl T_REN;    
    private  BaseGUIControl T_SAVE;    
    private  BaseGUIControl T_DEL;    
    private  BaseGUIControl BAR;    
    private  BaseGUIControl PUSH_BUTTON;    
    private  byte[] MAIN_SCREEN$0;    
    private  BaseGUIControl MAIN_SCREEN;    
    private  BaseGUIControl TV;    
    private  BaseGUIControl TB_MAIN;    
    private  byte[] SETTINGS_GROUP$0;    
    private  BaseGUIControl SETTINGS_GROUP;    
    private  BaseGUIControl FRAME;    
    private  BaseGUIControl LB_HOST;    
    private  BaseGUIControl EF_HOST;    
    private  BaseGUIControl LB_PORT;    
    private  BaseGUIControl EF_PORT;    
    private  BaseGUIControl PUSH_BUTTON$1;    
    private  BaseGUIControl FRAME$1;    
    private  BaseGUIControl LB_EFD;    
    private  BaseGUIControl EF_EFD;    
    private  BaseGUIControl PB_EFFD;    
    private  BaseGUIControl LB_PREF;    
    private  BaseGUIControl EF_PREF;    
    private  BaseGUIControl LB_SUFF;    
    private  BaseGUIControl EF_SUFF;    
    private  BaseGUIControl FRAME$2;    
    private  BaseGUIControl CK_ASNN;    
    private  BaseGUIControl CK_SIGN;    
    private  BaseGUIControl CK_RO;    
    private  BaseGUIControl CK_TRC;    
    private  BaseGUIControl LB_CASE;    
    private  BaseGUIControl CB_CASE;    
    private  BaseGUIControl LB_FLAG;    
    private  BaseGUIControl CB_FLAG;    
    private  BaseGUIControl LB_CHRS;    
    private  BaseGUIControl CB_CHRS;    
    private  BaseGUIControl LB_MOC;    
    private  BaseGUIControl EF_MOC;    
    private  BaseGUIControl LB_JBD;    
    private  BaseGUIControl EF_JBD;    
    private  BaseGUIControl PB_SAVE;    
    /**
     * No initializer, so it stays null until assigned.
     */
    CobolFile file$INI;    
    /**
     * Shared read-only constants. Being static final, they are assigned once during class
     * initialization and shared by every instance.
     */
    static final PicX $281$;    
    static final PicX $309$;    
    static final PicX $295$;    
    static final PicX $209$;    
    static final PicX $354$;    
    static final PicX $325$;    
    static final PicX $242$;    
    static final PicX $316$;    
    static final PicX $332$;    
    static final PicX $275$;    
    static final PicX $304$;    
    static final PicX $342$;    
    static final PicX $274$;    
    static final NumericVar $70$;    
    static final PicX $196$;    
    static final PicX $335$;    
    static final NumericVar $223$;    
    static final PicX $312$;    
    static final PicX $326$;    
    static final PicX $221$;    
    static final PicX $208$;    
    static final PicX $351$;    
    static final NumericVar $194$;    
    static final NumericVar $193$;    
    static final NumericVar $192$;    
    static final PicX $323$;    
    static final NumericVar $191$;    
    static final NumericVar $190$;    
    static final NumericVar $189$;    
    static final NumericVar $125$;    
    static final PicX $355$;    
    static final PicX $348$;    
    static final NumericVar $244$;    
    static final LiteralAll $280$;    
    static final NumericVar $124$;    
    static final NumericVar $123$;    
    static final PicX $356$;    
    static final NumericVar $195$;    
    static final PicX $216$;    
    static final NumericVar $157$;    
    static final PicX $198$;    
    static final PicX $287$;    
    static final NumericVar $88$;    
    static final PicX $315$;    
    static final PicX $328$;    
    static final NumericVar $107$;    
    static final PicX $238$;    
    static final PicX $300$;    
    static final PicX $269$;    
    static final PicX $341$;    
    static final PicX $268$;    
    static final PicX $299$;    
    static final PicX $265$;    
    static final PicX $293$;    
    static final PicX $187$;    
    static final PicX $352$;    
    static final PicX $245$;    
    static final NumericVar $224$;    
    static final PicX $261$;    
    static final PicX $344$;    
    static final PicX $271$;    
    static final PicX $247$;    
    static final NumericVar $143$;    
    static final PicX $228$;    
    static final NumericVar $142$;    
    static final NumericVar $206$;    
    static final NumericVar $21$;    
    static final PicX $197$;    
    static final PicX $338$;    
    static final PicX $246$;    
    static final PicX $366$;    
    static final PicX $234$;    
    static final PicX $310$;    
    static final PicX $219$;    
    static final PicX $330$;    
    static final PicX $251$;    
    static final PicX $254$;    
    static final PicX $343$;    
    static final PicX $260$;    
    static final PicX $297$;    
    static final PicX $331$;    
    static final PicX $256$;    
    static final PicX $329$;    
    static final NumericVar $103$;    
    static final PicX $259$;    
    static final PicX $200$;    
    static final NumericVar $203$;    
    static final NumericVar $214$;    
    static final NumericVar $207$;    
    static final PicX $222$;    
    static final PicX $307$;    
    static final PicX $54$;    
    static final PicX $279$;    
    static final PicX $199$;    
    static final PicX $314$;    
    static final PicX $186$;    
    static final NumericVar $233$;    
    static final NumericVar $241$;    
    static final PicX $270$;    
    static final NumericVar $231$;    
    static final NumericVar $239$;    
    static final PicX $347$;    
    static final PicX $276$;    
    static final PicX $327$;    
    static final NumericVar $229$;    
    static final NumericVar $213$;    
    static final NumericVar $237$;    
    static final PicX $249$;    
    static final PicX $346$;    
    static final NumericVar $227$;    
    static final PicX $311$;    
    static final NumericVar $235$;    
    static final PicX $278$;    
    static final PicX $253$;    
    static final PicX $55$;    
    static final PicX $258$;    
    static final NumericVar $211$;    
    static final PicX $232$;    
    static final PicX $285$;    
    static final NumericVar $220$;    
    static final PicX $336$;    
    static final PicX $236$;    
    static final PicX $266$;    
    static final PicX $263$;    
    static final PicX $49$;    
    static final PicX $321$;    
    static final PicX $363$;    
    static final PicX $248$;    
    static final PicX $359$;    
    static final PicX $273$;    
    static final PicX $333$;    
    static final PicX $294$;    
    static final PicX $369$;    
    static final PicX $317$;    
    static final NumericVar $204$;    
    static final PicX $345$;    
    static final PicX $262$;    
    static final PicX $264$;    
    static final PicX $334$;    
    static final PicX $337$;    
    static final PicX $291$;    
    static final PicX $286$;    
    static final NumericVar $267$;    
    static final PicX $306$;    
    static final PicX $56$;    
    static final PicX $240$;    
    static final NumericVar $201$;    
    static final PicX $301$;    
    static final NumericVar $210$;    
    static final NumericVar $202$;    
    static final NumericVar $102$;    
    static final NumericVar $243$;    
    static final PicX $290$;    
    static final PicX $212$;    
    static final PicX $362$;    
    static final NumericVar $217$;    
    static final PicX $50$;    
    static final PicX $296$;    
    static final PicX $350$;    
    static final NumericVar $100$;    
    static final NumericVar $99$;    
    static final NumericVar $98$;    
    static final PicX $51$;    
    static final NumericVar $205$;    
    static final PicX $218$;    
    static final NumericVar $96$;    
    static final PicX $340$;    
    static final NumericVar $95$;    
    static final PicX $272$;    
    static final NumericVar $94$;    
    static final PicX $358$;    
    static final PicX $302$;    
    static final PicX $292$;    
    static final PicX $277$;    
    static final PicX $367$;    
    static final PicX $48$;    
    static final PicX $364$;    
    static final PicX $226$;    
    static final NumericVar $19$;    
    static final PicX $357$;    
    static final NumericVar $18$;    
    static final NumericVar $16$;    
    static final PicX $360$;    
    static final NumericVar $14$;    
    static final NumericVar $13$;    
    static final NumericVar $12$;    
    static final PicX $225$;    
    static final PicX $365$;    
    static final NumericVar $3$;    
    static final PicX $298$;    
    static final NumericVar $0$;    
    static final PicX $53$;    
    static final PicX $284$;    
    static final PicX $52$;    
    static final NumericVar $104$;    
    static final PicX $283$;    
    static final NumericVar $215$;    
    static final NumericVar $93$;    
    static final NumericVar $22$;    
    static final PicX $282$;    
    static final NumericVar $63$;    
    static final NumericVar $62$;    
    static final PicX $252$;    
    static final NumericVar $20$;    
    static final PicX $319$;    
    static final PicX $230$;    
    static final PicX $353$;    
    static final PicX $250$;    
    static final PicX $361$;    
    static final PicX $308$;    
    static final PicX $368$;    
    static final PicX $188$;    
    static final PicX $318$;    
}
