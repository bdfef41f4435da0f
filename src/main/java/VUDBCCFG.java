/*
 * Keeps a table of named database settings and lets the user add, rename, delete, edit and save
 * entries through a tree view, a toolbar, menus and a settings panel. The table comes from
 * registry subkeys or from an INI-style text file, depending on the operating system detected at
 * start. Control starts in main, which calls call, which runs perform(1,27) and so MAIN. MAIN
 * loads the table, builds the window and then loops on accept, dispatching on KEY_STATUS, while
 * tree events reach TV_EVENT through the tree's event procedure. The paragraphs share working
 * storage instead of arguments: DB_IDX picks the entry that DB_TO_SCR, SCR_TO_DB and INIT_DB_DATA
 * work on, so it must be set first, and a byte compare of SCR_SETTINGS with SCR_SETTINGS_BK
 * decides whether to ask about unsaved edits. Every save rewrites the whole store from the table
 * and skips entries whose name is blank.
 */
import com.veltera.gui.ScreenUtility;
import com.veltera.gui.server.BaseGUIControl;
import com.veltera.gui.server.CobolGUIEnvironment;
import com.veltera.gui.server.CobolRecordAccept;
import com.veltera.gui.server.ECV;
import com.veltera.gui.server.LayoutCmp;
import com.veltera.gui.server.ScrFactory;
import com.veltera.io.AtEndException;
import com.veltera.io.CobolFile;
import com.veltera.io.CobolIOException;
import com.veltera.logger.Logger;
import com.veltera.logger.LoggerFactory;
import com.veltera.rts.AcceptException;
import com.veltera.rts.CallOverflowException;
import com.veltera.rts.ErrorBox;
import com.veltera.rts.ExitSectionException;
import com.veltera.rts.Factory;
import com.veltera.rts.Functions;
import com.veltera.rts.GobackException;
import com.veltera.rts.GotoException;
import com.veltera.rts.ICobolVar;
import com.veltera.rts.IsInitial;
import com.veltera.rts.NewRunUnitException;
import com.veltera.rts.StopRunException;
import com.veltera.rts.VelteraCall;
import com.veltera.rts.VelteraClass;
import com.veltera.rts.Version;
import com.veltera.rts.WrapperException;
import com.veltera.types.CobolVar;
import com.veltera.types.LiteralAll;
import com.veltera.types.NumericVar;
import com.veltera.types.PicX;

/**
 * Callable program that keeps a table of named database settings, edits one entry at a time
 * through a screen copy and a backup copy, and shows them in a tree view with a tab control.
 * Entry point and callable program object. All working storage lives in fixed-size byte buffers,
 * and named views over those buffers give each field its offset and length.
 */
public class VUDBCCFG implements VelteraClass, VelteraCall, IsInitial {

	/**
	 * Program arguments. main stores argv here directly. call fills it from the toString of each
	 * non-null parameter, but only while it is still null, so a later call with other parameters
	 * does not replace it.
	 */
	String[] gArgs;
    /**
     * Handed to Factory.checkCompileFlags once, when the class loads. A NoSuchMethodError from
     * that check is caught and ignored, so loading goes on either way.
     */
    public static final String $comp_flags$[] = {"VUDBCCFG","-jj","-sp=E:\\porting.vcobol\\veryant\\dev\\iscobol\\branches\\vCOBOL_2012_R1\\iscobol-coblib-util/../cymevel-samples/src/cobol/copy",};    
    private  byte[] RETURN_CODE$0;
    /**
     * Built in the constructor as an 18-digit signed binary that starts at $0$. It takes the
     * results of C$GETENV, C$COPY, C$OPENSAVEBOX and most W$MENU calls, and it is what call
     * returns. It also supplies the exit code of each StopRunException thrown in this class, so
     * the run ends with whatever the last of those calls left in it.
     */
    private  NumericVar RETURN_CODE;    
    private  byte[] TRANSACTION_STATUS$0;
    private  PicX TRANSACTION_STATUS;    
    private  Exception EXCEPTION_OBJECT;    
    /**
     * Record buffer of the INI file. Its 1024 bytes cap the length of every line read or written,
     * and INI and INI_LINE both map all of it.
     */
    byte[] file$INI$0 = Factory.getMem(1024)/*1024*/;    
    private  PicX INI = Factory.getVarAlphanum(file$INI$0, 0, 1024, false, null, null, null, "INI", false, false);    
    /**
     * Record area given to file$INI in the constructor. readNext fills it and write sends its 1024
     * bytes, so LOAD_FROM_FILE parses lines here and SAVE_FILE builds each output line here before
     * writing it.
     */
    private  PicX INI_LINE = Factory.getVarAlphanum(INI, 0, 1024, false, null, null, null, "INI-LINE", false, false);    
    /**
     * Filled whole by Factory.acceptFromSystemInfo in MAIN. Only its first 10 bytes, seen through
     * OPERATING_SYSTEM, steer the program: they choose between the registry and the INI file.
     */
    private  byte[] SYSTEM_INFORMATION$0 = Factory.getMem(66);    
    private  PicX SYSTEM_INFORMATION = Factory.getVarAlphanum(SYSTEM_INFORMATION$0, 0, 66, false, null, null, null, "SYSTEM-INFORMATION", false, false);    
    /**
     * OPERATING_SYSTEM overlays the first 10 of the 66 bytes of SYSTEM_INFORMATION, so it changes
     * whenever SYSTEM_INFORMATION is filled.
     * OPERATING-SYSTEM is the first 10 bytes of the 66-byte SYSTEM-INFORMATION area.
     */
    private  PicX OPERATING_SYSTEM = Factory.getVarAlphanum(SYSTEM_INFORMATION, 0, 10, false, null, null, null, "OPERATING-SYSTEM", false, false);    
	/* ***** Event status ***** */
    private  byte[] EVENT_STATUS$0 = Factory.getMem(25);    
    /**
     * Event block shared by the accept calls and by the tree view's event procedure. Views exist
     * only at offset 0 (EVENT_TYPE, 4 bytes), offset 16 (EVENT_DATA_2, 8 bytes) and offset 24
     * (EVENT_ACTION, 1 byte). Bytes 4 to 15 have no named view.
     */
    private  PicX EVENT_STATUS = Factory.getVarAlphanum(EVENT_STATUS$0, 0, 25, false, null, null, null, "EVENT-STATUS", false, false);    
    /**
     * TV_EVENT compares this with $123$, $124$, $125$, $142$, $143$ and $157$ to pick a branch.
     * Any other event type passes through every test and changes nothing.
     */
    private  NumericVar EVENT_TYPE = Factory.getVarCompX(EVENT_STATUS, 0, 4, false, null, null, null, "EVENT-TYPE", false, 10, 0, false, false, false);    
    /**
     * Handle of the tree item that the event concerns. TV_EVENT uses it with TV.at to read
     * HIDDEN-DATA and ITEM-TEXT, to delete an unnamed item, or to store a new entry index on the
     * item.
     */
    private  NumericVar EVENT_DATA_2 = Factory.getVarCompN(EVENT_STATUS, 16, 8, false, null, null, null, "EVENT-DATA-2", false, 0, 0, true, false, false);    
    /**
     * Written only by TV_EVENT. It receives $14$ when a new label is refused or the
     * unsaved-changes prompt returns 3, and $12$ when that prompt returns 2. MAIN's accept loop
     * checks the event action and skips responseAccept and manageAcceptException when it is 2.
     */
    private  NumericVar EVENT_ACTION = Factory.getVarCompX(EVENT_STATUS, 24, 1, false, null, null, null, "EVENT-ACTION", false, 3, 0, false, false, false);    
	/* ***** Screen items properties ***** */
    private  byte[] SCREEN_CONTROL$0 = Factory.getMem(10);    
    /**
     * Passed together with KEY_STATUS and EVENT_STATUS to every accept and ACTION call. No
     * paragraph here reads it directly.
     */
    private  PicX SCREEN_CONTROL = Factory.getVarAlphanum(SCREEN_CONTROL$0, 0, 10, false, null, null, null, "SCREEN-CONTROL", false, false);    
    /**
     * Scratch menu handle for BUILD_MENUS. It first holds the menu bar, which is copied to
     * MAIN_MENU, and is then reused for the popup, which is copied to TREE_MENU.
     */
    private  byte[] MENU_HANDLE$0 = Factory.getMem(4);    
    private  NumericVar MENU_HANDLE = Factory.getVarBinary(MENU_HANDLE$0, 0, 4, false, null, null, null, "MENU-HANDLE", false, 9, 0, true, false, false, false);    
    /**
     * Handle of the submenu being filled in BUILD_MENUS. It is reused: first for the $340$
     * submenu, then for the $346$ submenu.
     */
    private  byte[] SUB_HANDLE_1$0 = Factory.getMem(4);    
    private  NumericVar SUB_HANDLE_1 = Factory.getVarBinary(SUB_HANDLE_1$0, 0, 4, false, null, null, null, "SUB-HANDLE-1", false, 9, 0, true, false, false, false);    
    /**
     * Storage for the 1120-byte block that BROWSE_FOLDER hands by reference to C$OPENSAVEBOX.
     */
    private  byte[] OPENSAVE_DATA$0 = Factory.getMem(1120);    
    /**
     * One 1120-byte block is passed whole to C$OPENSAVEBOX. The OPNSAV_ fields below are views
     * into it at fixed offsets, so changing one size means shifting every later offset.
     * The OPENSAVE-DATA subfields are contiguous and fill all 1120 bytes: 256 + 2 + 12 + 80 + 512
     * + 2 + 128 + 128. For example, BASENAME starts at 992 and 992 + 128 = 1120. Resizing any
     * subfield means shifting every later offset and the total.
     */
    private  PicX OPENSAVE_DATA = Factory.getVarAlphanum(OPENSAVE_DATA$0, 0, 1120, false, null, null, null, "OPENSAVE-DATA", false, false);    
    /**
     * After C$OPENSAVEBOX returns a positive value, BROWSE_FOLDER reads the chosen path from here
     * and cuts it at the last $350$ or $351$ to get a folder.
     */
    private  PicX OPNSAV_FILENAME = Factory.getVarAlphanum(OPENSAVE_DATA, 0, 256, false, null, null, null, "OPNSAV-FILENAME", false, false);    
    private  NumericVar OPNSAV_FLAGS = Factory.getVarCompX(OPENSAVE_DATA, 256, 2, false, VUDBCCFG.$0$, null, null, "OPNSAV-FLAGS", false, 5, 0, false, false, false);    
    private  PicX OPNSAV_DEFAULT_EXT = Factory.getVarAlphanum(OPENSAVE_DATA, 258, 12, false, null, null, null, "OPNSAV-DEFAULT-EXT", false, false);    
    private  PicX OPNSAV_TITLE = Factory.getVarAlphanum(OPENSAVE_DATA, 270, 80, false, null, null, null, "OPNSAV-TITLE", false, false);    
    /**
     * BROWSE_FOLDER resets every subfield of the block and then places $348$ here, so each dialog
     * starts from the same state and offers the same filter.
     */
    private  PicX OPNSAV_FILTERS = Factory.getVarAlphanum(OPENSAVE_DATA, 350, 512, false, null, null, null, "OPNSAV-FILTERS", false, false);    
    private  NumericVar OPNSAV_DEFAULT_FILTER = Factory.getVarCompX(OPENSAVE_DATA, 862, 2, false, VUDBCCFG.$0$, null, null, "OPNSAV-DEFAULT-FILTER", false, 5, 0, false, false, false);    
    private  PicX OPNSAV_DEFAULT_DIR = Factory.getVarAlphanum(OPENSAVE_DATA, 864, 128, false, null, null, null, "OPNSAV-DEFAULT-DIR", false, false);    
    private  PicX OPNSAV_BASENAME = Factory.getVarAlphanum(OPENSAVE_DATA, 992, 128, false, null, null, null, "OPNSAV-BASENAME", false, false);    
    /**
     * Home directory text, read by C$GETENV with $256$ in MAIN. LOAD_FROM_FILE builds its second
     * path from this field up to the first $186$, followed by $310$. A home of /home/u therefore
     * gives /home/u/.udbc.ini.
     */
    private  byte[] USER_HOME$0 = Factory.getMem(256)/*256*/;    
    private  PicX USER_HOME = Factory.getVarAlphanum(USER_HOME$0, 0, 256, false, null, null, null, "USER-HOME", false, false);    
    /**
     * Path of the INI file. LOAD_FROM_FILE sets it to $307$, or to the home-based path when that
     * first open returns $309$, and BACKUP_INI and SAVE_FILE use whatever it holds. On the
     * registry path it is never filled. SAVE_FILE is not reached there either, because loading and
     * both save callers use the same operating-system test.
     */
    private  byte[] INI_FILE$0 = Factory.getMem(256)/*256*/;    
    private  PicX INI_FILE = Factory.getVarAlphanum(INI_FILE$0, 0, 256, false, null, null, null, "INI-FILE", false, false);    
    /**
     * Backup name built by BACKUP_INI: INI_FILE up to its first $318$, followed by $319$. For
     * $307$ this gives /etc/udbc.bak.
     */
    private  byte[] INI_FILE_BK$0 = Factory.getMem(256)/*256*/;    
    private  PicX INI_FILE_BK = Factory.getVarAlphanum(INI_FILE_BK$0, 0, 256, false, null, null, null, "INI-FILE-BK", false, false);    
    /**
     * Any-length text. TEST_CONNECTION sets it from the $360$ environment value and shows it in
     * the success message.
     */
    private  byte[] FVER$0 = Factory.getMem(0);    
    private  PicX FVER = Factory.getVarXAnyLength(FVER$0, 0, 0, false, null, null, null, "FVER", false, false);    
    /**
     * Three-digit, 1-based index into the DB_SETTINGS table, and the program's shared cursor.
     * DB_TO_SCR, SCR_TO_DB and INIT_DB_DATA work on entry DB_IDX, the load and save loops use it
     * as their counter, and each tree item stores it as HIDDEN-DATA. Callers set it, usually from
     * the current item's HIDDEN-DATA, before calling those paragraphs.
     */
    private  byte[] DB_IDX$0 = Factory.getMem(3);    
    private  NumericVar DB_IDX = Factory.getVarDisplayAcu(DB_IDX$0, 0, 3, false, null, null, null, "DB-IDX", false, 3, 0, false, false, false);    
    /**
     * Occurrence count of DB_SETTINGS, attached in the constructor through setDynamic. INIT_SCR,
     * SAVE_REGISTRY and SAVE_FILE walk entries 1 through DB_COUNT, and TV_EVENT places a new entry
     * at DB_COUNT + 1.
     */
    private  byte[] DB_COUNT$0 = Factory.getMem(4)/*4*/;    
    private  NumericVar DB_COUNT = Factory.getVarInt(DB_COUNT$0, 0, 4, false, null, null, null, "DB-COUNT", false, 9, 0, false, false, false);    
	/* ***** DB settings ***** */
    private  byte[] DB_SETTINGS$0 = Factory.getMem(4469);    
    /**
     * One 4469-byte table entry. The constructor lays its fields out back to back (32 + 32 + 5 +
     * 256 + 4098 + 5 + 1 + 4 + 4 + 10 + 3 + 3 + 10 + 3 + 3 = 4469) and then makes the group a
     * dynamic table sized by DB_COUNT.
     */
    private  PicX DB_SETTINGS = Factory.getVarAlphanum(DB_SETTINGS$0, 0, 4469, false, null, new int[] {0}, new int[] {0}, "DB-SETTINGS", false, false);    
    /**
     * Entry name, used as the tree label, the registry subkey name and the INI section name. A
     * name equal to $186$ marks a removed entry: REMOVE_DATABASE blanks it and both save
     * paragraphs skip such entries, while the entry's other fields stay in the table.
     */
    private  PicX DB_NAME = Factory.getVarAlphanum(DB_SETTINGS, 0, 32, false, null, new int[] {0}, new int[] {0}, "DB-NAME", false, false);    
    /**
     * These views over DB_SETTINGS are created in the constructor at fixed offsets. The four
     * 3-byte fields DB_SIGN, DB_STRNUL, DB_READO and DB_TRACE hold the text $284$ or $285$, not
     * digits.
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
	/* ********** Current screen values ********** */
    private  byte[] SCR_SETTINGS$0;    
    /**
     * Screen copy of one entry, bound field by field to the settings controls. It is the 4469-byte
     * entry without its 32-byte name, with each of the four 3-byte text flags narrowed to one
     * digit: 4469 - 32 - 4 x 2 = 4429.
     */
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
	/* ********** Screen values as last loaded, used to detect changes ********** */
    private  byte[] SCR_SETTINGS_BK$0;    
    /**
     * Same layout as SCR_SETTINGS, compared with it byte for byte to detect edits, so the two
     * layouts must change together. TV_SELCHANGE and SAVE_CHANGES refresh it by copying all 4429
     * bytes, and ABILITATION clears it together with the screen copy.
     */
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
    /**
     * Value name for the registry calls, and the key split off each INI line. Paragraphs fill it
     * by copying 32 bytes from a name literal such as $290$.
     */
    private  PicX PROP_NAME;    
    private  byte[] PROP_VALUE$0;    
    /**
     * Value text for registry and INI work. It is 4098 bytes, the size of the largest entry field
     * DB_FPREF, so any field fits when moved here.
     */
    private  PicX PROP_VALUE;    
	/* ********** User response to YES-NO-CANCEL message ********** */
    private  byte[] USR_RESPONSE$0;    
    /**
     * Reply from the message boxes shown with type $14$. Callers act on 1, 2 and 3. In MAIN's exit
     * branch, 1 saves and leaves, 2 leaves without saving, and 3 keeps the loop running.
     */
    private  NumericVar USR_RESPONSE;    
    private  byte[] KEY_STATUS$0;    
    /**
     * Termination code of the last accept, dispatched by MAIN. 2 starts a rename, 1001 runs
     * NEW_DATABASE, 1002 asks to save, 1003 runs ABOUT, 1004 runs BROWSE_FOLDER, 1005 runs
     * REMOVE_DATABASE, 1006 runs TEST_CONNECTION, and 27 leaves. These are the EXCEPTION-VALUE
     * settings of the buttons and the ids of the menu items.
     */
    private  NumericVar KEY_STATUS;    
    private  byte[] FILE_STATUS$0;    
    /**
     * Two-character status after each INI open, read, write and close. LOAD_FROM_FILE goes on only
     * for $308$ or $309$; any other open status shows a message and ends the run.
     */
    private  PicX FILE_STATUS;    
    private  byte[] H_TOOLS$0;    
    /**
     * Toolbar handle, set by the toolbar display in MAIN. S_TOOLS is then displayed inside that
     * toolbar.
     */
    private  NumericVar H_TOOLS;    
    private  byte[] LM_SCALE1$0;    
    /**
     * Layout-manager object. MAIN attaches it to the standard window so the window can be resized.
     */
    private  NumericVar LM_SCALE1;    
    private  byte[] VAR_LAYOUT$0;    
    /**
     * 200-byte area, shown once in MAIN through a terminal display that is invisible and does not
     * advance.
     */
    private  PicX VAR_LAYOUT;    
    private  byte[] I$0;    
    /**
     * Scratch counter for BROWSE_FOLDER. It is first a position inside OPNSAV_FILENAME, then a
     * count of $281$ characters in the chosen folder.
     */
    private  NumericVar I;    
    private  byte[] BMP_DB$0;    
    /**
     * Bitmap handles returned by W$BITMAP in MAIN, one per image literal. Toolbar buttons, menu
     * items, tree items and the tab use these handles, so MAIN loads them before it builds the
     * menus and displays the screens.
     */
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
    /**
     * Set to 1 by TV_EVENT when label editing begins. DISABLE_ACTIONS clears it, and only while it
     * is set does DISABLE_ACTIONS also disable the new-entry menu items and T_NEW.
     */
    private  NumericVar FLG_BEGIN_ENTRY;
	private  byte[] CONTROLS_STATUS$0;    
    /**
     * Enable state, through setEnabled, of SETTINGS_GROUP and every settings control; it starts at
     * 1. ABILITATION switches it to 0 when the tree becomes empty and back to 1 when an item
     * appears. MAIN ignores rename and delete requests while it is 0.
     */
    private  NumericVar CONTROLS_STATUS;    
    private  byte[] MAIN_MENU$0;    
    /**
     * Menu bar handle. ENABLE_ACTIONS and DISABLE_ACTIONS use it to switch items after BUILD_MENUS
     * has filled it.
     */
    private  NumericVar MAIN_MENU;    
    private  byte[] TREE_MENU$0;    
    /**
     * Popup menu handle. The tree view is declared with this variable as its menu in the
     * constructor, and BUILD_MENUS fills it later.
     */
    private  NumericVar TREE_MENU;    
    private  byte[] TV_ITM$0;    
    /**
     * Handle of the current tree item. NEW_DATABASE sets it from ITEM-TO-ADD and TV_EVENT sets it
     * on a selection change. REMOVE_DATABASE and SAVE_CHANGES read it back from the tree through
     * getUsing.
     */
    private  NumericVar TV_ITM;    
    private  byte[] NXT_TV_ITM$0;    
    /**
     * Handle used while walking tree items; a value of 0 means there is no further item.
     */
    private  NumericVar NXT_TV_ITM;    
    private  byte[] TV_ITMS$0;    
    /**
     * Number of items in the tree, starting at $0$. INIT_SCR and NEW_DATABASE add to it, and
     * REMOVE_DATABASE and the empty-label cleanup in TV_EVENT subtract from it. ABILITATION
     * enables or disables the panel from its value.
     */
    private  NumericVar TV_ITMS;    
    private  byte[] DB_NEW_NAME$0;    
    /**
     * Label typed by the user. TV_EVENT reads it from ITEM-TEXT and stores it as the entry name
     * once it is accepted.
     */
    private  PicX DB_NEW_NAME;    
    private  byte[] DB_NAME_COMPARE$0;    
    private  PicX DB_NAME_COMPARE;    
    private  byte[] NEW_NAME_STATUS$0;    
    /**
     * Set to 1 when the label walk in TV_EVENT finds another item with the same text, and reset to
     * 0 before each walk.
     */
    private  NumericVar NEW_NAME_STATUS;    
    private  byte[] TAB_LABEL$0;    
    /**
     * Text of the single tab, shown by UPDATE_TAB. It is 32 bytes, like DB_NAME, so names copy
     * across whole.
     */
    private  PicX TAB_LABEL;    
    private  byte[] TV_ENTRY_REASON$0;    
    /**
     * Records why label editing started. $187$ comes from NEW_DATABASE and tells TV_EVENT to
     * allocate a table entry when the label is accepted. $188$ comes from a rename request, so the
     * label only renames the entry the item already points at.
     */
    private  PicX TV_ENTRY_REASON;
	private  byte [] OPEN_KEY_HANDLE$0;
	/**
	 * Parent key handle for the registry calls. REG_OPEN starts it at a root value and then
	 * replaces it with the handle of the $304$ key, so later enumeration, creation and deletion
	 * all happen under that key.
	 */
	private  NumericVar OPEN_KEY_HANDLE;
	private  byte [] SUBKEY_HANDLE$0;
	/**
	 * Handle returned by REG_OPEN_KEY or REG_CREATE_KEY. REG_QUERY and REG_SET read and write
	 * values through it.
	 */
	private  NumericVar SUBKEY_HANDLE;
	private  byte [] STATUS_CODE$0;
	/**
	 * Result of each registry call. 0 counts as success; any other value ends the enumeration
	 * loops, and for delete, create or the key open it ends the run.
	 */
	private  NumericVar STATUS_CODE;
	private  byte [] SUBKEY_NAME$0;
	/**
	 * Subkey name, either from enumeration or built from DB_NAME for creation. At 40 bytes it is
	 * wider than the 32-byte entry name.
	 */
	private  PicX SUBKEY_NAME;
	private  byte [] NAME_SIZE$0;
	private  NumericVar NAME_SIZE;
	private  byte [] DATA_TYPE$0;
	/**
	 * Value type passed to the query and set calls. Both LOAD_FROM_REGISTRY and SAVE_REGISTRY set
	 * it to 1 for each entry before touching its values.
	 */
	private  NumericVar DATA_TYPE;
	private  byte [] DATA_SIZE$0;
	/**
	 * Byte count for the value calls. REG_QUERY sets it to the full 4098 bytes of PROP_VALUE
	 * before each query, and REG_SET sets it to the length of the value being written.
	 */
	private  NumericVar DATA_SIZE;
    private  byte[] S_TOOLS$0;    
    /**
     * Toolbar screen; the push buttons and the bar declared below belong to it.
     */
    private  BaseGUIControl S_TOOLS;    
    private  BaseGUIControl T_NEW;    
    private  BaseGUIControl T_REN;    
    private  BaseGUIControl T_SAVE;    
    private  BaseGUIControl T_DEL;    
    private  BaseGUIControl BAR;    
    private  BaseGUIControl PUSH_BUTTON;    
    private  byte[] MAIN_SCREEN$0;    
    /**
     * Main screen holding the tree view, the tab control and the settings group.
     */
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
	// ---- Files ----
    CobolFile file$INI;    
	/* ***** Named values ***** */
	// ---- Literal constants ----
    static final PicX $281$;    
    /**
     * Literal pool. Each constant is assigned exactly once in the static block below and is shared
     * by every instance; the named aliases after that block point at some of them.
     */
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

	/**
	 * Builds the views that need the table and screen layouts, then declares every control. Each
	 * DB_ view is flagged with setInDynamic before DB_SETTINGS is made dynamic. The screen copy
	 * and its backup use identical offsets, which makes their byte compare meaningful. Entry
	 * fields, check boxes and combo boxes are bound to SCR_ fields with setUsing, so the panel
	 * reads and writes the screen copy and never the table directly.
	 */
	public VUDBCCFG() {
		DB_NAME.setInDynamic();
		DB_HOST = Factory.getVarAlphanum(DB_SETTINGS,32,32,false,null,new int[]{0},new int[]{0},"DB-HOST",false,false);
		DB_HOST.setInDynamic();
		DB_PORT = Factory.getVarAlphanum(DB_SETTINGS,64,5,false,null,new int[]{0},new int[]{0},"DB-PORT",false,false);
		DB_PORT.setInDynamic();
		DB_XFDDIR = Factory.getVarAlphanum(DB_SETTINGS,69,256,false,null,new int[]{0},new int[]{0},"DB-XFDDIR",false,false);
		DB_XFDDIR.setInDynamic();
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
		// Ties the table's occurrence count to DB_COUNT. This comes after every child view has
		// been flagged, so all of them index together with the entry.
		DB_SETTINGS.setDynamic(DB_COUNT,0,false);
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
		// One-digit numeric flags starting at $0$, bound to the four check boxes. DB_TO_SCR and
		// SCR_TO_DB translate them to and from the $284$ or $285$ text kept in the table.
		SCR_SIGN = Factory.getVarDisplayAcu(SCR_SETTINGS,4415,1,false,$0$,null,null,"SCR-SIGN",false,1,0,false,false,false);
		SCR_STRNUL = Factory.getVarDisplayAcu(SCR_SETTINGS,4416,1,false,$0$,null,null,"SCR-STRNUL",false,1,0,false,false,false);
		SCR_MOC = Factory.getVarAlphanum(SCR_SETTINGS,4417,10,false,null,null,null,"SCR-MOC",false,false);
		SCR_READO = Factory.getVarDisplayAcu(SCR_SETTINGS,4427,1,false,$0$,null,null,"SCR-READO",false,1,0,false,false,false);
		SCR_TRACE = Factory.getVarDisplayAcu(SCR_SETTINGS,4428,1,false,$0$,null,null,"SCR-TRACE",false,1,0,false,false,false);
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
		PROP_NAME$0 = Factory.getMem(32);
		PROP_NAME = Factory.getVarAlphanum(PROP_NAME$0,0,32,false,null,null,null,"PROP-NAME",false,false);
		PROP_VALUE$0 = Factory.getMem(4098);
		PROP_VALUE = Factory.getVarAlphanum(PROP_VALUE$0,0,4098,false,null,null,null,"PROP-VALUE",false,false);
		USR_RESPONSE$0 = Factory.getMem(1);
		USR_RESPONSE = Factory.getVarDisplayAcu(USR_RESPONSE$0,0,1,false,null,null,null,"USR-RESPONSE",false,1,0,false,false,false);
		KEY_STATUS$0 = Factory.getMem(5);
		KEY_STATUS = Factory.getVarDisplayAcu(KEY_STATUS$0,0,5,false,null,null,null,"KEY-STATUS",false,5,0,false,false,false);
		FILE_STATUS$0 = Factory.getMem(2);
		FILE_STATUS = Factory.getVarAlphanum(FILE_STATUS$0,0,2,false,null,null,null,"FILE-STATUS",false,false);
		H_TOOLS$0 = Factory.getMem(4);
		H_TOOLS = Factory.getVarObject(H_TOOLS$0,0,4,false,null,null,null,"H-TOOLS",false,0,0,false,false,false);
		LM_SCALE1$0 = Factory.getMem(4);
		// The layout id is looked up by name and attached to the object variable that MAIN later
		// passes to the window as its layout manager.
		LM_SCALE1 = Factory.getVarObject(LM_SCALE1$0,0,4,false,null,null,null,"LM-SCALE1",false,0,0,false,false,false).setId(LayoutCmp.getLayout("LM-SCALE"));
		VAR_LAYOUT$0 = Factory.getMem(200);
		VAR_LAYOUT = Factory.getVarAlphanum(VAR_LAYOUT$0,0,200,false,null,null,null,"VAR-LAYOUT",false,false);
		I$0 = Factory.getMem(5);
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
		// CONTROLS_STATUS starts at $3$ (1), that is, enabled. As a result, the first ABILITATION
		// call from INIT_SCR with an empty tree takes the disable branch and clears the panel.
		CONTROLS_STATUS = Factory.getVarDisplayAcu(CONTROLS_STATUS$0,0,1,false,$3$,null,null,"CONTROLS-STATUS",false,1,0,false,false,false);
		MAIN_MENU$0 = Factory.getMem(4);
		MAIN_MENU = Factory.getVarBinary(MAIN_MENU$0,0,4,false,null,null,null,"MAIN-MENU",false,9,0,true,false,false,false);
		TREE_MENU$0 = Factory.getMem(4);
		TREE_MENU = Factory.getVarBinary(TREE_MENU$0,0,4,false,null,null,null,"TREE-MENU",false,9,0,true,false,false,false);
		TV_ITM$0 = Factory.getMem(4);
		TV_ITM = Factory.getVarCompN(TV_ITM$0,0,4,false,null,null,null,"TV-ITM",false,0,0,false,false,false);
		NXT_TV_ITM$0 = Factory.getMem(4);
		NXT_TV_ITM = Factory.getVarCompN(NXT_TV_ITM$0,0,4,false,null,null,null,"NXT-TV-ITM",false,0,0,false,false,false);
		TV_ITMS$0 = Factory.getMem(3);
		// Starts at $0$; INIT_SCR adds one for each entry it puts in the tree.
		TV_ITMS = Factory.getVarDisplayAcu(TV_ITMS$0,0,3,false,$0$,null,null,"TV-ITMS",false,3,0,false,false,false);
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
		// Registry handles and sizes are 8-byte native numbers, passed by reference to the
		// registry routines.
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
		// Registers the program name with the GUI environment before any control is declared; call
		// repeats this on every entry.
		ScrFactory.getGUIEnviroment().setProgName("VUDBCCFG");
		S_TOOLS$0 = Factory.getMem(0);
		// Toolbar controls. T_NEW gets an absolute column, while the other buttons and the bar are
		// placed with addColumn($12$) instead of a fixed column. Each button's EXCEPTION-VALUE is
		// the KEY_STATUS that MAIN sees when it is pressed: T_NEW 1001, T_REN 2, T_SAVE 1002,
		// T_DEL 1005, and the last button 1003.
		S_TOOLS = ScrFactory.getControl("S_TOOLS",null,null).setStyle("TEMPORARY").setPrompt(true).endDeclaration();
		T_NEW = ScrFactory.getGUIPushButton("T_NEW",S_TOOLS).setStyle("SELF-ACT").setStyle("BITMAP").setSize($22$.num().floatValue(),$22$.num().floatValue()).setAtLine($195$.num().floatValue()).setAtColumn($12$.num().floatValue()).setTitle((CobolVar)$196$).setPrompt(true).setProp("BITMAP-HANDLE",BMP_NEW).setProp("EXCEPTION-VALUE",(CobolVar)$189$).endDeclaration();
		T_REN = ScrFactory.getGUIPushButton("T_REN",S_TOOLS).setStyle("SELF-ACT").setStyle("BITMAP").setSize($22$.num().floatValue(),$22$.num().floatValue()).setAtLine($195$.num().floatValue()).addColumn($12$.num().floatValue()).setTitle((CobolVar)$197$).setPrompt(true).setProp("BITMAP-HANDLE",BMP_REN).setProp("EXCEPTION-VALUE",(CobolVar)$12$).endDeclaration();
		T_SAVE = ScrFactory.getGUIPushButton("T_SAVE",S_TOOLS).setStyle("SELF-ACT").setStyle("BITMAP").setSize($22$.num().floatValue(),$22$.num().floatValue()).setAtLine($195$.num().floatValue()).addColumn($12$.num().floatValue()).setTitle((CobolVar)$198$).setPrompt(true).setProp("BITMAP-HANDLE",BMP_SAVE).setProp("EXCEPTION-VALUE",(CobolVar)$190$).endDeclaration();
		T_DEL = ScrFactory.getGUIPushButton("T_DEL",S_TOOLS).setStyle("SELF-ACT").setStyle("BITMAP").setSize($22$.num().floatValue(),$22$.num().floatValue()).setAtLine($195$.num().floatValue()).addColumn($12$.num().floatValue()).setTitle((CobolVar)$199$).setPrompt(true).setProp("BITMAP-HANDLE",BMP_DEL).setProp("EXCEPTION-VALUE",(CobolVar)$193$).endDeclaration();
		BAR = ScrFactory.getGUIBar("BAR",S_TOOLS).setLines($12$.num().floatValue()).setAtLine($3$.num().floatValue()).addColumn($12$.num().floatValue()).setColor($22$.num().intValue()).setPrompt(true).setProp("SHADING",(CobolVar)$88$).setProp("SHADING",(CobolVar)$3$).endDeclaration();
		PUSH_BUTTON = ScrFactory.getGUIPushButton("PUSH_BUTTON",S_TOOLS).setStyle("SELF-ACT").setStyle("BITMAP").setSize($22$.num().floatValue(),$22$.num().floatValue()).setAtLine($195$.num().floatValue()).addColumn($12$.num().floatValue()).setTitle((CobolVar)$200$).setPrompt(true).setProp("BITMAP-HANDLE",BMP_ABOUT).setProp("EXCEPTION-VALUE",(CobolVar)$191$).endDeclaration();
		MAIN_SCREEN$0 = Factory.getMem(0);
		MAIN_SCREEN = ScrFactory.getControl("MAIN_SCREEN",null,null).setStyle("TEMPORARY").setPrompt(true).endDeclaration();
		// Tree of entry names. Its popup menu is TREE_MENU. Its event procedure is registered with
		// paragraph range 3 to 3, which perform runs as TV_EVENT alone, with EVENT_STATUS as the
		// event block.
		TV = ScrFactory.getGUITreeView("TV",MAIN_SCREEN).setStyle("LINES-AT-ROOT").setMenu(TREE_MENU).setLinesInCell(true).setSizesInCell(true).setSize($201$.num().floatValue(),$104$.num().floatValue()).setAtLine($12$.num().floatValue()).setAtColumn($12$.num().floatValue()).setPrompt(true).setEventProc(this,3,3,EVENT_STATUS).endDeclaration();
		// Tab control whose only tab shows TAB_LABEL. INIT_SCR adds that tab and UPDATE_TAB
		// replaces it.
		TB_MAIN = ScrFactory.getGUITab("TB_MAIN",MAIN_SCREEN).setLinesInCell(true).setSizesInCell(true).setSize($202$.num().floatValue(),$203$.num().floatValue()).setAtLine($12$.num().floatValue()).setAtColumn($96$.num().floatValue()).setPrompt(true).endDeclaration();
		SETTINGS_GROUP$0 = Factory.getMem(0);
		// Container for every settings control. All of them take CONTROLS_STATUS as their enable
		// state, so moving a value to that variable and redisplaying this group switches the whole
		// panel at once.
		SETTINGS_GROUP = ScrFactory.getControl("SETTINGS_GROUP",MAIN_SCREEN,null).setStyle("TEMPORARY").setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		FRAME = ScrFactory.getGUIFrame("FRAME",SETTINGS_GROUP).setStyle("LOWERED").setLinesInCell(true).setSizesInCell(true).setSize($206$.num().floatValue(),$207$.num().floatValue()).setAtLine($204$.num().floatValue()).setAtColumn($205$.num().floatValue()).setTitle((CobolVar)$208$).setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		LB_HOST = ScrFactory.getGUILabel("LB_HOST",SETTINGS_GROUP).setSizesInCell(true).setSizes($18$.num().floatValue()).setAtLine($16$.num().floatValue()).setAtColumn($98$.num().floatValue()).setTitle((CobolVar)$209$).setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		// MAX-TEXT is evaluated from the bound field's length, which is 32 for SCR_HOST, so typing
		// stops at what the field can hold. The other entry fields do the same with their own
		// fields, up to 4098 for SCR_FPREF.
		EF_HOST = ScrFactory.getGUIEntryField("EF_HOST",SETTINGS_GROUP).setStyle("3-D").setSizesInCell(true).setSizes($94$.num().floatValue()).setAtLine($16$.num().floatValue()).setAtColumn($210$.num().floatValue()).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_HOST,"NO_TABLE").setProp("MAX-TEXT",new ECV(){public ICobolVar ieval(){return Functions.length(SCR_HOST);}}).endDeclaration();
		LB_PORT = ScrFactory.getGUILabel("LB_PORT",SETTINGS_GROUP).setSizesInCell(true).setSizes($16$.num().floatValue()).setAtLine($16$.num().floatValue()).setAtColumn($211$.num().floatValue()).setTitle((CobolVar)$212$).setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		// Right-aligned numeric spin field for the 5-byte port text.
		EF_PORT = ScrFactory.getGUIEntryField("EF_PORT",SETTINGS_GROUP).setStyle("AUTO-SPIN").setStyle("NUMERIC").setStyle("RIGHT").setStyle("3-D").setSizesInCell(true).setSizes($19$.num().floatValue()).setAtLine($16$.num().floatValue()).setAtColumn($213$.num().floatValue()).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_PORT,"NO_TABLE").setProp("MAX-TEXT",new ECV(){public ICobolVar ieval(){return Functions.length(SCR_PORT);}}).endDeclaration();
		// Button raising 1006, which MAIN routes to TEST_CONNECTION.
		PUSH_BUTTON$1 = ScrFactory.getGUIPushButton("PUSH_BUTTON$1",SETTINGS_GROUP).setStyle("BITMAP").setSizesInCell(true).setSizes($215$.num().floatValue()).setAtLine($16$.num().floatValue()).setAtColumn($214$.num().floatValue()).setTitle((CobolVar)$216$).setPrompt(true).setEnabled(CONTROLS_STATUS).setProp("EXCEPTION-VALUE",(CobolVar)$194$).setProp("BITMAP-HANDLE",BMP_CON).setProp("TITLE-POSITION",(CobolVar)$12$).endDeclaration();
		FRAME$1 = ScrFactory.getGUIFrame("FRAME$1",SETTINGS_GROUP).setStyle("LOWERED").setLinesInCell(true).setSizesInCell(true).setSize($14$.num().floatValue(),$207$.num().floatValue()).setAtLine($217$.num().floatValue()).setAtColumn($205$.num().floatValue()).setTitle((CobolVar)$218$).setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		LB_EFD = ScrFactory.getGUILabel("LB_EFD",SETTINGS_GROUP).setSizesInCell(true).setSizes($18$.num().floatValue()).setAtLine($93$.num().floatValue()).setAtColumn($98$.num().floatValue()).setTitle((CobolVar)$219$).setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		EF_EFD = ScrFactory.getGUIEntryField("EF_EFD",SETTINGS_GROUP).setStyle("3-D").setSizesInCell(true).setSizes($220$.num().floatValue()).setAtLine($93$.num().floatValue()).setAtColumn($210$.num().floatValue()).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_XFDDIR,"NO_TABLE").setProp("MAX-TEXT",new ECV(){public ICobolVar ieval(){return Functions.length(SCR_XFDDIR);}}).endDeclaration();
		// Button raising 1004, which MAIN routes to BROWSE_FOLDER; that paragraph fills EF_EFD and
		// sometimes EF_PREF.
		PB_EFFD = ScrFactory.getGUIPushButton("PB_EFFD",SETTINGS_GROUP).setSizesInCell(true).setSizes($13$.num().floatValue()).setAtLine($93$.num().floatValue()).setAtColumn($21$.num().floatValue()).setTitle((CobolVar)$221$).setPrompt(true).setEnabled(CONTROLS_STATUS).setProp("EXCEPTION-VALUE",(CobolVar)$192$).endDeclaration();
		LB_PREF = ScrFactory.getGUILabel("LB_PREF",SETTINGS_GROUP).setSizesInCell(true).setSizes($18$.num().floatValue()).setAtLine($18$.num().floatValue()).setAtColumn($98$.num().floatValue()).setTitle((CobolVar)$222$).setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		// Multi-line field bound to the 4098-byte SCR_FPREF, the largest field of the screen copy.
		EF_PREF = ScrFactory.getGUIEntryField("EF_PREF",SETTINGS_GROUP).setStyle("MULTILINE").setStyle("3-D").setLinesInCell(true).setSizesInCell(true).setSize($14$.num().floatValue(),$223$.num().floatValue()).setAtLine($18$.num().floatValue()).setAtColumn($210$.num().floatValue()).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_FPREF,"NO_TABLE").setProp("MAX-TEXT",new ECV(){public ICobolVar ieval(){return Functions.length(SCR_FPREF);}}).endDeclaration();
		LB_SUFF = ScrFactory.getGUILabel("LB_SUFF",SETTINGS_GROUP).setSizesInCell(true).setSizes($18$.num().floatValue()).setAtLine($224$.num().floatValue()).setAtColumn($98$.num().floatValue()).setTitle((CobolVar)$225$).setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		EF_SUFF = ScrFactory.getGUIEntryField("EF_SUFF",SETTINGS_GROUP).setStyle("3-D").setSizesInCell(true).setSizes($20$.num().floatValue()).setAtLine($224$.num().floatValue()).setAtColumn($210$.num().floatValue()).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_FSUF,"NO_TABLE").setProp("MAX-TEXT",new ECV(){public ICobolVar ieval(){return Functions.length(SCR_FSUF);}}).endDeclaration();
		FRAME$2 = ScrFactory.getGUIFrame("FRAME$2",SETTINGS_GROUP).setStyle("LOWERED").setLinesInCell(true).setSizesInCell(true).setSize($62$.num().floatValue(),$207$.num().floatValue()).setAtLine($95$.num().floatValue()).setAtColumn($205$.num().floatValue()).setTitle((CobolVar)$226$).setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		// Check boxes bound to the one-digit SCR_ flags. A flag value of 1 is what SCR_TO_DB turns
		// into $284$; any other value becomes $285$.
		CK_ASNN = ScrFactory.getGUICheckBox("CK_ASNN",SETTINGS_GROUP).setAtLine($227$.num().floatValue()).setAtColumn($98$.num().floatValue()).setTitle((CobolVar)$228$).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_STRNUL,"NO_TABLE").endDeclaration();
		CK_SIGN = ScrFactory.getGUICheckBox("CK_SIGN",SETTINGS_GROUP).setAtLine($229$.num().floatValue()).setAtColumn($98$.num().floatValue()).setTitle((CobolVar)$230$).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_SIGN,"NO_TABLE").endDeclaration();
		CK_RO = ScrFactory.getGUICheckBox("CK_RO",SETTINGS_GROUP).setAtLine($231$.num().floatValue()).setAtColumn($98$.num().floatValue()).setTitle((CobolVar)$232$).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_READO,"NO_TABLE").endDeclaration();
		CK_TRC = ScrFactory.getGUICheckBox("CK_TRC",SETTINGS_GROUP).setAtLine($233$.num().floatValue()).setAtColumn($98$.num().floatValue()).setTitle((CobolVar)$234$).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_TRACE,"NO_TABLE").endDeclaration();
		LB_CASE = ScrFactory.getGUILabel("LB_CASE",SETTINGS_GROUP).setSizesInCell(true).setSizes($20$.num().floatValue()).setAtLine($235$.num().floatValue()).setAtColumn($213$.num().floatValue()).setTitle((CobolVar)$236$).setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		// Drop-down lists bound to SCR_FCASE, SCR_FLAGS and SCR_CHRSET. They have no items until
		// INIT_SCR adds them.
		CB_CASE = ScrFactory.getGUIComboBox("CB_CASE",SETTINGS_GROUP).setStyle("DROP-LIST").setStyle("3-D").setSizesInCell(true).setSizes($62$.num().floatValue()).setAtLine($235$.num().floatValue()).setAtColumn($103$.num().floatValue()).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_FCASE,"NO_TABLE").endDeclaration();
		LB_FLAG = ScrFactory.getGUILabel("LB_FLAG",SETTINGS_GROUP).setSizesInCell(true).setSizes($20$.num().floatValue()).setAtLine($237$.num().floatValue()).setAtColumn($213$.num().floatValue()).setTitle((CobolVar)$238$).setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		CB_FLAG = ScrFactory.getGUIComboBox("CB_FLAG",SETTINGS_GROUP).setStyle("DROP-LIST").setStyle("3-D").setSizesInCell(true).setSizes($62$.num().floatValue()).setAtLine($237$.num().floatValue()).setAtColumn($103$.num().floatValue()).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_FLAGS,"NO_TABLE").endDeclaration();
		LB_CHRS = ScrFactory.getGUILabel("LB_CHRS",SETTINGS_GROUP).setSizesInCell(true).setSizes($20$.num().floatValue()).setAtLine($239$.num().floatValue()).setAtColumn($213$.num().floatValue()).setTitle((CobolVar)$240$).setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		CB_CHRS = ScrFactory.getGUIComboBox("CB_CHRS",SETTINGS_GROUP).setStyle("DROP-LIST").setStyle("3-D").setSizesInCell(true).setSizes($62$.num().floatValue()).setAtLine($239$.num().floatValue()).setAtColumn($103$.num().floatValue()).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_CHRSET,"NO_TABLE").endDeclaration();
		LB_MOC = ScrFactory.getGUILabel("LB_MOC",SETTINGS_GROUP).setAtLine($241$.num().floatValue()).setAtColumn($213$.num().floatValue()).setTitle((CobolVar)$242$).setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		EF_MOC = ScrFactory.getGUIEntryField("EF_MOC",SETTINGS_GROUP).setStyle("NUMERIC").setStyle("3-D").setSizesInCell(true).setSizes($62$.num().floatValue()).setAtLine($241$.num().floatValue()).setAtColumn($103$.num().floatValue()).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_MOC,"NO_TABLE").setProp("MAX-TEXT",new ECV(){public ICobolVar ieval(){return Functions.length(SCR_MOC);}}).endDeclaration();
		LB_JBD = ScrFactory.getGUILabel("LB_JBD",SETTINGS_GROUP).setLinesInCell(true).setSizesInCell(true).setSize($244$.num().floatValue(),$63$.num().floatValue()).setAtLine($243$.num().floatValue()).setAtColumn($213$.num().floatValue()).setTitle((CobolVar)$245$).setPrompt(true).setEnabled(CONTROLS_STATUS).endDeclaration();
		EF_JBD = ScrFactory.getGUIEntryField("EF_JBD",SETTINGS_GROUP).setStyle("3-D").setSizesInCell(true).setSizes($62$.num().floatValue()).setAtLine($243$.num().floatValue()).setAtColumn($103$.num().floatValue()).setPrompt(true).setEnabled(CONTROLS_STATUS).setUsing(SCR_JBDATE,"NO_TABLE").setProp("MAX-TEXT",new ECV(){public ICobolVar ieval(){return Functions.length(SCR_JBDATE);}}).endDeclaration();
		// Panel save button raising 1002, the same value as T_SAVE and the save menu item, so all
		// three reach the same branch of MAIN.
		PB_SAVE = ScrFactory.getGUIPushButton("PB_SAVE",SETTINGS_GROUP).setStyle("BITMAP").setLinesInCell(true).setSizesInCell(true).setSize($12$.num().floatValue(),$63$.num().floatValue()).setAtLine($201$.num().floatValue()).setAtColumn($96$.num().floatValue()).setTitle((CobolVar)$246$).setPrompt(true).setEnabled(CONTROLS_STATUS).setProp("TITLE-POSITION",(CobolVar)$12$).setProp("BITMAP-HANDLE",BMP_SAVE).setProp("EXCEPTION-VALUE",(CobolVar)$190$).endDeclaration();
		// Line-sequential file with INI_LINE as its record; each open supplies the path.
		file$INI = Factory.getFileLineSeq8bit("INI",INI_LINE,0,false);
		RETURN_CODE$0 = Factory.getMem(8);
		RETURN_CODE = Factory.getVarBinary(RETURN_CODE$0,0,8,false,$0$,null,null,"RETURN-CODE",false,18,0,true,false,false);
		TRANSACTION_STATUS$0 = Factory.getMem(2);
		TRANSACTION_STATUS = Factory.getVarAlphanum(TRANSACTION_STATUS$0,0,2,false,null,null,null,"TRANSACTION-STATUS",false,false);
	}

   static {
      // The static block runs before any instance exists, so the constructor and the named aliases
      // below always see these literals assigned.
      try { Factory.checkCompileFlags($comp_flags$); } catch(NoSuchMethodError e) {}
      $281$=Factory.getStrLiteral(" ");
      $309$=Factory.getStrLiteral("35");
      $295$=Factory.getStrLiteral("CblFlags");
      $209$=Factory.getStrLiteral("Server");
      $354$=Factory.getStrLiteral("exception=0");
      $325$=Factory.getStrLiteral("Hostname=");
      $242$=Factory.getStrLiteral("Max Open Cache");
      $316$=Factory.getStrLiteral("]");
      $332$=Factory.getStrLiteral("CharSet=");
      $275$=Factory.getStrLiteral("OEM");
      // Registry key that REG_OPEN opens, or creates, under the root handle; all entry subkeys
      // live under it.
      $304$=Factory.getStrLiteral("Software\\Cymevel\\UDBC");
      $342$=Factory.getStrLiteral("&Rename Database");
      $274$=Factory.getStrLiteral("ANSI");
      $70$=Factory.getNumLiteral(256L,3,0,false);
      $196$=Factory.getStrLiteral("New Database");
      $335$=Factory.getStrLiteral("StringsNotNull=");
      $223$=Factory.getNumLiteral(565L,2,1,false);
      $312$=Factory.getStrLiteral(" on ");
      $326$=Factory.getStrLiteral("Port=");
      $221$=Factory.getStrLiteral("...");
      $208$=Factory.getStrLiteral("FileServer settings");
      $351$=Factory.getStrLiteral("\\");
      $194$=Factory.getNumLiteral(1006L,4,0,false);
      $193$=Factory.getNumLiteral(1005L,4,0,false);
      $192$=Factory.getNumLiteral(1004L,4,0,false);
      $323$=Factory.getStrLiteral("Error writing registry");
      $191$=Factory.getNumLiteral(1003L,4,0,false);
      $190$=Factory.getNumLiteral(1002L,4,0,false);
      $189$=Factory.getNumLiteral(1001L,4,0,false);
      $125$=Factory.getNumLiteral(16394L,5,0,false);
      $355$=Factory.getStrLiteral("exception=1005");
      $348$=Factory.getStrLiteral("EFD Dictionaries (*.xml)|*.xml");
      $244$=Factory.getNumLiteral(35L,1,1,false);
      // $280$ is the all-literal used as fill: trailing spaces of names and values are turned into
      // it so that STRING and tally operations stop where the text ends.
      $280$=Factory.getAllLiteral(new byte[]{0});
      $124$=Factory.getNumLiteral(16393L,5,0,false);
      $123$=Factory.getNumLiteral(16392L,5,0,false);
      $356$=Factory.getStrLiteral("hostname");
      $195$=Factory.getNumLiteral(12L,1,1,false);
      $216$=Factory.getStrLiteral("Test Connection");
      $157$=Factory.getNumLiteral(16428L,5,0,false);
      $198$=Factory.getStrLiteral("Save Changes");
      // $287$ is the DB_JBDATE default from INIT_DB_DATA; both save paragraphs leave the value out
      // while an entry still holds it.
      $287$=Factory.getStrLiteral("1900/01/01");
      $88$=Factory.getNumLiteral(-1L,1,0,false);
      $315$=Factory.getStrLiteral("[");
      $328$=Factory.getStrLiteral("FilePrefix=");
      $107$=Factory.getNumLiteral(97L,2,0,false);
      $238$=Factory.getStrLiteral("Comp. Opt.");
      $300$=Factory.getStrLiteral("MaxOpenCache");
      $269$=Factory.getStrLiteral("Save changes?");
      $341$=Factory.getStrLiteral("&New Database");
      $268$=Factory.getStrLiteral("Cymevel UDBC Configuration Tool");
      $299$=Factory.getStrLiteral("StringsNotNull");
      $265$=Factory.getStrLiteral("ren.png");
      $293$=Factory.getStrLiteral("FileSuffix");
      $187$=Factory.getStrLiteral("N");
      $352$=Factory.getStrLiteral("\"");
      $245$=Factory.getStrLiteral("Julian Base Date [YYYY/MM/DD]");
      $224$=Factory.getNumLiteral(125L,2,1,false);
      $261$=Factory.getStrLiteral("save.png");
      $344$=Factory.getStrLiteral("&Delete Database");
      $271$=Factory.getStrLiteral("0:Default");
      $247$=Factory.getStrLiteral("strip-trailing-spaces");
      $143$=Factory.getNumLiteral(16412L,5,0,false);
      $228$=Factory.getStrLiteral("Allowing Strings Not Null");
      $142$=Factory.getNumLiteral(16411L,5,0,false);
      $206$=Factory.getNumLiteral(105L,2,1,false);
      $21$=Factory.getNumLiteral(88L,2,0,false);
      $197$=Factory.getStrLiteral("Rename Database");
      $338$=Factory.getStrLiteral("SqlTrace=");
      $246$=Factory.getStrLiteral("&Save");
      $366$=Factory.getStrLiteral("Error returned:");
      $234$=Factory.getStrLiteral("Sql Trace");
      // File name appended to USER_HOME when $307$ cannot be found.
      $310$=Factory.getStrLiteral("/.udbc.ini");
      $219$=Factory.getStrLiteral("EFD Dir.");
      $330$=Factory.getStrLiteral("FileCase=");
      $251$=Factory.getStrLiteral("font.default");
      $254$=Factory.getStrLiteral("27");
      $343$=Factory.getStrLiteral("&Save Changes");
      $260$=Factory.getStrLiteral("new.png");
      $297$=Factory.getStrLiteral("JulianBaseDate");
      $331$=Factory.getStrLiteral("CblFlags=");
      $256$=Factory.getStrLiteral("user.home");
      $329$=Factory.getStrLiteral("FileSuffix=");
      $103$=Factory.getNumLiteral(77L,2,0,false);
      $259$=Factory.getStrLiteral("form.png");
      $200$=Factory.getStrLiteral("About");
      $203$=Factory.getNumLiteral(74L,2,0,false);
      $214$=Factory.getNumLiteral(73L,2,0,false);
      $207$=Factory.getNumLiteral(70L,2,0,false);
      $222$=Factory.getStrLiteral("File Prefix");
      // First path LOAD_FROM_FILE tries for the INI file.
      $307$=Factory.getStrLiteral("/etc/udbc.ini");
      $54$=Factory.getStrLiteral("Windows 7");
      $279$=Factory.getStrLiteral("-Dcn");
      $199$=Factory.getStrLiteral("Delete Database");
      $314$=Factory.getStrLiteral("L");
      $186$=Factory.getStrLiteral(" ");
      $233$=Factory.getNumLiteral(287L,2,1,false);
      $241$=Factory.getNumLiteral(285L,2,1,false);
      $270$=Factory.getStrLiteral("Settings");
      $231$=Factory.getNumLiteral(267L,2,1,false);
      $239$=Factory.getNumLiteral(265L,2,1,false);
      $347$=Factory.getStrLiteral("&About");
      $276$=Factory.getStrLiteral("-Dca");
      $327$=Factory.getStrLiteral("EfdDirectory=");
      $229$=Factory.getNumLiteral(247L,2,1,false);
      $213$=Factory.getNumLiteral(62L,2,0,false);
      $237$=Factory.getNumLiteral(245L,2,1,false);
      $249$=Factory.getStrLiteral("file.status");
      $346$=Factory.getStrLiteral("&Help");
      $227$=Factory.getNumLiteral(227L,2,1,false);
      $311$=Factory.getStrLiteral("file error: ");
      $235$=Factory.getNumLiteral(225L,2,1,false);
      $278$=Factory.getStrLiteral("-Dcm");
      $253$=Factory.getStrLiteral("quit_mode");
      $55$=Factory.getStrLiteral("WINDOWS");
      $258$=Factory.getStrLiteral("database.png");
      $211$=Factory.getNumLiteral(57L,2,0,false);
      $232$=Factory.getStrLiteral("Read Only");
      $285$=Factory.getStrLiteral("No");
      $220$=Factory.getNumLiteral(51L,2,0,false);
      $336$=Factory.getStrLiteral("MaxOpenCache=");
      $236$=Factory.getStrLiteral("File Case");
      $266$=Factory.getStrLiteral("lightning.png");
      $263$=Factory.getStrLiteral("del.png");
      $49$=Factory.getStrLiteral("Windows 98");
      $321$=Factory.getStrLiteral("udbc.ini backup failed: ");
      $363$=Factory.getStrLiteral("Remote file.index:");
      $248$=Factory.getStrLiteral("1");
      $359$=Factory.getStrLiteral("com.veltera.io.DynamicRemote");
      $273$=Factory.getStrLiteral("2:Upper");
      $333$=Factory.getStrLiteral("JulianBaseDate=");
      $294$=Factory.getStrLiteral("FileCase");
      $369$=Factory.getStrLiteral("Copyright 2005-2012 Cymevel");
      $317$=Factory.getStrLiteral("=");
      $204$=Factory.getNumLiteral(45L,1,1,false);
      $345$=Factory.getStrLiteral("&Exit");
      $262$=Factory.getStrLiteral("about.png");
      $264$=Factory.getStrLiteral("settings.png");
      $334$=Factory.getStrLiteral("SignedIndex=");
      $337$=Factory.getStrLiteral("ReadOnly=");
      $291$=Factory.getStrLiteral("EfdDirectory");
      $286$=Factory.getStrLiteral("0");
      $267$=Factory.getNumLiteral(39L,2,0,false);
      $306$=Factory.getStrLiteral("Error reading registry");
      $56$=Factory.getStrLiteral("Windows Se");
      $240$=Factory.getStrLiteral("Charset");
      $201$=Factory.getNumLiteral(37L,2,0,false);
      $301$=Factory.getStrLiteral("ReadOnly");
      $210$=Factory.getNumLiteral(35L,2,0,false);
      $202$=Factory.getNumLiteral(34L,2,0,false);
      $102$=Factory.getNumLiteral(30L,2,0,false);
      $243$=Factory.getNumLiteral(305L,2,1,false);
      $290$=Factory.getStrLiteral("Hostname");
      $212$=Factory.getStrLiteral("Port");
      $362$=Factory.getStrLiteral(new byte[]{13,10,13,10});
      $217$=Factory.getNumLiteral(155L,2,1,false);
      $50$=Factory.getStrLiteral("Windows Me");
      $296$=Factory.getStrLiteral("CharSet");
      $350$=Factory.getStrLiteral("/");
      $100$=Factory.getNumLiteral(28L,2,0,false);
      $99$=Factory.getNumLiteral(27L,2,0,false);
      $98$=Factory.getNumLiteral(26L,2,0,false);
      $51$=Factory.getStrLiteral("Windows 20");
      $205$=Factory.getNumLiteral(24L,2,0,false);
      $218$=Factory.getStrLiteral("EFD Dictionaries");
      $96$=Factory.getNumLiteral(22L,2,0,false);
      $340$=Factory.getStrLiteral("&File");
      $95$=Factory.getNumLiteral(21L,2,0,false);
      $272$=Factory.getStrLiteral("1:Lower");
      $94$=Factory.getNumLiteral(20L,2,0,false);
      $358$=Factory.getStrLiteral("file.index");
      $302$=Factory.getStrLiteral("SqlTrace");
      $292$=Factory.getStrLiteral("FilePrefix");
      $277$=Factory.getStrLiteral("-Dci");
      $367$=Factory.getStrLiteral("Cymevel UDBC Manager");
      $48$=Factory.getStrLiteral("Windows 95");
      $364$=Factory.getStrLiteral(new byte[]{13,10});
      $226$=Factory.getStrLiteral("Advanced settings");
      $19$=Factory.getNumLiteral(9L,1,0,false);
      $357$=Factory.getStrLiteral("fileserver.port");
      $18$=Factory.getNumLiteral(8L,1,0,false);
      $16$=Factory.getNumLiteral(6L,1,0,false);
      $360$=Factory.getStrLiteral("file.index.version");
      $14$=Factory.getNumLiteral(4L,1,0,false);
      $13$=Factory.getNumLiteral(3L,1,0,false);
      $12$=Factory.getNumLiteral(2L,1,0,false);
      $225$=Factory.getStrLiteral("File Suffix");
      $365$=Factory.getStrLiteral("Connection failed!");
      $3$=Factory.getNumLiteral(1L,1,0,false);
      $298$=Factory.getStrLiteral("SignedIndex");
      $0$=Factory.getNumLiteral(0L,1,0,false);
      $53$=Factory.getStrLiteral("Windows Vi");
      $284$=Factory.getStrLiteral("Yes");
      $52$=Factory.getStrLiteral("Windows XP");
      $104$=Factory.getNumLiteral(19L,2,0,false);
      $283$=Factory.getStrLiteral(" ?");
      $215$=Factory.getNumLiteral(18L,2,0,false);
      $93$=Factory.getNumLiteral(17L,2,0,false);
      $22$=Factory.getNumLiteral(16L,2,0,false);
      $282$=Factory.getStrLiteral("Are you sure to delete ");
      $63$=Factory.getNumLiteral(15L,2,0,false);
      $62$=Factory.getNumLiteral(14L,2,0,false);
      $252$=Factory.getStrLiteral("Verdana-08");
      $20$=Factory.getNumLiteral(10L,2,0,false);
      $319$=Factory.getStrLiteral(".bak");
      $230$=Factory.getStrLiteral("Signed Index");
      $353$=Factory.getStrLiteral("key.delete");
      $250$=Factory.getStrLiteral("com.veltera.io.FileStatus85");
      $361$=Factory.getStrLiteral("Connection successful!");
      $308$=Factory.getStrLiteral("00");
      $368$=Factory.getStrLiteral("Version 2012 R1");
      $188$=Factory.getStrLiteral("R");
      $318$=Factory.getStrLiteral(".ini");
   }

	/*
	 * Named constants of ENABLE_ACTIONS, UPDATE_TAB, TEST_CONNECTION and ABOUT. Each one is a
	 * literal of the pool above, so these declarations must stay after the static block that
	 * assigns the pool.
	 */
	static final NumericVar MENU_ITEM_3 = $193$;
	static final NumericVar MENU_ITEM_4 = $190$;
	static final NumericVar MENU_ITEM_1 = $189$;
	/**
	 * Value ENABLE_ACTIONS gives to the $353$ setting. Its text names 1005, the code MAIN routes
	 * to REMOVE_DATABASE; DISABLE_ACTIONS swaps in $354$.
	 */
	static final PicX ENV_VALUE = $355$;
	static final LiteralAll TAB_FILL = $280$;
	static final PicX ENV_PORT_NAME = $357$;
	static final PicX ABOUT_TITLE_PART = $367$;
	static final PicX TAB_REPLACEMENT = $186$;
	/**
	 * Byte literal placed between the parts of the connection-test and about messages.
	 */
	static final PicX SEPARATOR = $362$;
	static final PicX ENV_VALUE_2 = $359$;
	static final PicX CONNECT_TEXT_2 = $363$;
	static final PicX CONNECT_TEXT_3 = $364$;
	static final PicX CONNECT_TEXT_1 = $361$;
	static final PicX ENV_TEST_NAME = $358$;
	static final PicX ERROR_SUFFIX = $366$;
	static final PicX ENV_HOST_NAME = $356$;
	/**
	 * ENABLE_ACTIONS calls W$MENU with this op, $18$, for each item it turns on; DISABLE_ACTIONS
	 * makes the same kind of calls with $19$.
	 */
	static final NumericVar MENU_OP = $18$;
	static final PicX ENV_ACCEPT_NAME = $360$;
	static final NumericVar ICON_ERROR = $13$;
	static final PicX ERROR_PREFIX = $365$;
	static final NumericVar MENU_ITEM_2 = $12$;
	static final NumericVar INFO_VALUE = $3$;
	static final PicX ENV_NAME = $353$;
	static final PicX ABOUT_TEXT_1 = $368$;
	static final PicX ABOUT_TEXT_2 = $369$;

    /**
     * Runs the program as a standalone run unit. Each pass pushes the current program on the
     * active-call stack and calls it. A NewRunUnitException pops it and loops with the program and
     * arguments it carries. A StopRunException supplies the exit code, and any other exception is
     * shown in an error box and gives 255. The finally block logs the exit on every pass, restarts
     * included.
     */
    public static void main(String[] argv) {
        int gRetval = 0;
        Object[] gLinkage = null;
        // Selects the GUI factory before the program object is built, since the constructor
        // already declares controls through ScrFactory.
        ScreenUtility.setGuiFactory();
	    VelteraCall call  = new VUDBCCFG();
        Factory f = Factory.get();
		
		((VUDBCCFG)call).gArgs = argv;
		// The arguments are stored both on the program object and on the shared Factory.
		f.gArgs = argv;
		
		// The logger may be null, so every log call is guarded.
		Logger logger = LoggerFactory.get(2);
		for (;;) {
			try {
				Factory.activeCallsPush(call, argv);
				if (logger != null) {
					logger.info("ENTER PROGRAM 'VUDBCCFG' {");
				}
                // call returns RETURN_CODE or a GOBACK value, and toint turns it into the exit
                // code. In this program MAIN always ends by throwing StopRunException, so the
                // catch below normally supplies the code instead.
                gRetval = ((CobolVar)call.call(gLinkage)).toint();
				break;
			} catch (NewRunUnitException runUnit) {
				// restart with the program of the new run unit
				Factory.activeCallsPop();
				call = runUnit.call;
				gLinkage = runUnit.argv;
			} catch (StopRunException exception) {
				gRetval = exception.getExitCode();
				break;
			} catch (Exception exception) {
				ErrorBox.show(exception);
				gRetval = 255;
				break;
			} finally {
				if (logger != null) {
					logger.info("EXIT PROGRAM 'VUDBCCFG' }");
				}      
			}
		}
		// Both Factory.stopRun and System.exit run after the loop, so the process ends even when
		// the program returned normally.
		Factory.stopRun(gRetval);
		System.exit(gRetval);
    }

    /**
     * Version pair read by Version.checkVersion at the start of call.
     */
    public int velteraVersion() { return 681; }
	public int velteraRequired() { return 675; }

	@Override
	public Object call(Object[] pars) {
		Version.checkVersion(this);
		// gArgs is built from the call parameters only when no command-line arguments were stored;
		// null parameters leave null slots in the array.
		if(gArgs == null && pars != null){
			gArgs = new String[pars.length];
			for(int i = 0;i < pars.length;i++){
				if(pars[i]!=null)
					gArgs[i] = pars[i].toString();
			}
			Factory.get().gArgs = gArgs;
		}
		ScrFactory.getGUIEnviroment().setProgName("VUDBCCFG");
		try {
			perform(1,27);
		} catch (GobackException gobe) {
			if(gobe.getReturnValue() != null) {
				return gobe.getReturnValue();
			}
		}
		return RETURN_CODE;
	}
	/**
	 * Runs paragraphs fromPar through toPar by falling through the switch: each case calls its
	 * paragraph and leaves only when that case is toPar. perform(3,3) runs TV_EVENT alone, while
	 * perform(1,27) would run every paragraph once in order. The number a paragraph returns is
	 * stored but never chooses the next case; only a GotoException's parNum restarts the switch
	 * elsewhere. An ExitSectionException ends the loop.
	 */
	public void  perform(int fromPar, int toPar) {
		boolean exitPerform = false;
		int par_num = fromPar;
		while (!exitPerform) {
			try {
				switch (par_num) {
				case 1:
					par_num = MAIN();
					if(toPar == 1){
						exitPerform = true;
						break;
					}
				case 2:
					par_num = INIT_SCR();
					if(toPar == 2){
						exitPerform = true;
						break;
					}
				case 3:
					par_num = TV_EVENT();
					if(toPar == 3){
						exitPerform = true;
						break;
					}
				case 4:
					par_num = TV_SELCHANGE();
					if(toPar == 4){
						exitPerform = true;
						break;
					}
				case 5:
					par_num = NEW_DATABASE();
					if(toPar == 5){
						exitPerform = true;
						break;
					}
				case 6:
					par_num = REMOVE_DATABASE();
					if(toPar == 6){
						exitPerform = true;
						break;
					}
				case 7:
					par_num = DB_TO_SCR();
					if(toPar == 7){
						exitPerform = true;
						break;
					}
				case 8:
					par_num = SCR_TO_DB();
					if(toPar == 8){
						exitPerform = true;
						break;
					}
				case 9:
					par_num = CURRENT_SCREEN_VALUES();
					if(toPar == 9){
						exitPerform = true;
						break;
					}
				case 10:
					par_num = INIT_DB_DATA();
					if(toPar == 10){
						exitPerform = true;
						break;
					}
				case 11:
					par_num = LOAD_FROM_REGISTRY();
					if(toPar == 11){
						exitPerform = true;
						break;
					}
				case 12:
					par_num = REG_QUERY();
					if(toPar == 12){
						exitPerform = true;
						break;
					}
				case 13:
					par_num = REG_OPEN();
					if(toPar == 13){
						exitPerform = true;
						break;
					}
				case 14:
					par_num = LOAD_FROM_FILE();
					if(toPar == 14){
						exitPerform = true;
						break;
					}
				case 15:
					par_num = BACKUP_INI();
					if(toPar == 15){
						exitPerform = true;
						break;
					}
				case 16:
					par_num = SAVE_CHANGES();
					if(toPar == 16){
						exitPerform = true;
						break;
					}
				case 17:
					par_num = SAVE_REGISTRY();
					if(toPar == 17){
						exitPerform = true;
						break;
					}
				case 18:
					par_num = REG_SET();
					if(toPar == 18){
						exitPerform = true;
						break;
					}
				case 19:
					par_num = SAVE_FILE();
					if(toPar == 19){
						exitPerform = true;
						break;
					}
				case 20:
					par_num = BUILD_MENUS();
					if(toPar == 20){
						exitPerform = true;
						break;
					}
				case 21:
					par_num = BROWSE_FOLDER();
					if(toPar == 21){
						exitPerform = true;
						break;
					}
				case 22:
					par_num = ABILITATION();
					if(toPar == 22){
						exitPerform = true;
						break;
					}
				case 23:
					par_num = DISABLE_ACTIONS();
					if(toPar == 23){
						exitPerform = true;
						break;
					}
				case 24:
					par_num = ENABLE_ACTIONS();
					if(toPar == 24){
						exitPerform = true;
						break;
					}
				case 25:
					par_num = UPDATE_TAB();
					if(toPar == 25){
						exitPerform = true;
						break;
					}
				case 26:
					par_num = TEST_CONNECTION();
					if(toPar == 26){
						exitPerform = true;
						break;
					}
				case 27:
					par_num = ABOUT();
					if(toPar == 27){
						exitPerform = true;
						break;
					}
				case 0:
					exitPerform = true;
					break;
				default:
					exitPerform = true;
					break;
				}
			} catch (GotoException e) {
				par_num = e.parNum;
			} catch (ExitSectionException e) {
				exitPerform = true;
			}
		}
	}
	/* declaratives generation */
	public void declaratives(int fromPar, int toPar) throws GotoException {
		boolean exitPerform = false;
		int par_num = fromPar;
		while (!exitPerform) {
			try {
				switch (par_num) {
				case 1:
					par_num = declarative$INI();
					if(toPar == 1){
						exitPerform = true;
						continue;
					}
				case 2:
					par_num = declarative$INI_1();
					if(toPar == 2){
						exitPerform = true;
						continue;
					}
					break;
				default:
					break;
				}
				throw new StopRunException(RETURN_CODE.toint());
			} catch (ExitSectionException e) {
				exitPerform = true;
			}
		}
	}
	/**
	 * Hook for errors on the INI file. It takes no action, so the I/O paragraphs carry on after
	 * any error with FILE_STATUS holding the status.
	 */
	private final int declarative$INI() throws GotoException{
		return 0;
	}
	/**
	 * Second hook of the same range, also without action.
	 */
	private final int declarative$INI_1() throws GotoException{
		return 0;
	}

	/**
	 * MAIN
	 */
	private final int MAIN() throws GotoException{
		// Runtime settings made before anything is displayed: $247$ is set to $248$, the
		// file-status class to $250$, the default font to $252$, and $253$ to $254$. The last one
		// is the same 27 that MAIN's loop treats as a request to leave.
		Factory.setEnv($247$.toString(),$248$.toString());
		Factory.setEnv($249$.toString(),$250$.toString());
		Factory.setEnv($251$.toString(),$252$.toString());
		Factory.setEnv($253$.toString(),$254$.toString());
		try {
			// Reads $256$ into USER_HOME for the fallback INI path. The result code lands in
			// RETURN_CODE and nothing tests it.
			RETURN_CODE.set(Factory.call("C$GETENV", null, new Object[] {
					$256$.byVal() , USER_HOME.byRef()}));
		} catch (CallOverflowException e) {
			throw  new WrapperException(e);
		}
		;

		// Copies system information into SYSTEM_INFORMATION, which makes OPERATING_SYSTEM
		// meaningful for the test below.
		Factory.acceptFromSystemInfo().moveTo(SYSTEM_INFORMATION);

		// Chooses the store. If the first 10 bytes match any of the nine literals $48$ to $56$,
		// the table loads from the registry; otherwise it loads from the INI file. REMOVE_DATABASE
		// and SAVE_CHANGES repeat exactly this test to pick where to save, so all three lists must
		// stay identical or a load and a save would use different stores.
		if(
    			OPERATING_SYSTEM.compareTo($48$)==0
				|| OPERATING_SYSTEM.compareTo($49$)==0
				|| OPERATING_SYSTEM.compareTo($50$)==0
				|| OPERATING_SYSTEM.compareTo($51$)==0
				|| OPERATING_SYSTEM.compareTo($52$)==0
				|| OPERATING_SYSTEM.compareTo($53$)==0
				|| OPERATING_SYSTEM.compareTo($55$)==0
				|| OPERATING_SYSTEM.compareTo($54$)==0
				|| OPERATING_SYSTEM.compareTo($56$)==0
				)
        {
        	LOAD_FROM_REGISTRY();
        }
			else
        {
        	LOAD_FROM_FILE();
        }
			// Loads each image by name through W$BITMAP with $13$ and keeps the handle. As with
			// every runtime call here, a CallOverflowException is rethrown wrapped in
			// WrapperException.
			try {
				((CobolVar)(Factory.call("W$BITMAP", null, new Object[] {
						$13$.byVal() , $258$.byVal()}))).moveTo(
										BMP_DB);
			} catch (CallOverflowException e) {
				throw  new WrapperException(e);
			}
			;try {
				((CobolVar)(Factory.call("W$BITMAP", null, new Object[] {
						$13$.byVal() , $259$.byVal()}))).moveTo(
										BMP_FORM);
			} catch (CallOverflowException e) {
				throw  new WrapperException(e);
			}
			;try {
				((CobolVar)(Factory.call("W$BITMAP", null, new Object[] {
						$13$.byVal() , $260$.byVal()}))).moveTo(
										BMP_NEW);
			} catch (CallOverflowException e) {
				throw  new WrapperException(e);
			}
			;try {
				((CobolVar)(Factory.call("W$BITMAP", null, new Object[] {
						$13$.byVal() , $261$.byVal()}))).moveTo(
										BMP_SAVE);
			} catch (CallOverflowException e) {
				throw  new WrapperException(e);
			}
			;try {
				((CobolVar)(Factory.call("W$BITMAP", null, new Object[] {
						$13$.byVal() , $262$.byVal()}))).moveTo(
										BMP_ABOUT);
			} catch (CallOverflowException e) {
				throw  new WrapperException(e);
			}
			;try {
				((CobolVar)(Factory.call("W$BITMAP", null, new Object[] {
						$13$.byVal() , $263$.byVal()}))).moveTo(
										BMP_DEL);
			} catch (CallOverflowException e) {
				throw  new WrapperException(e);
			}
			;try {
				((CobolVar)(Factory.call("W$BITMAP", null, new Object[] {
						$13$.byVal() , $264$.byVal()}))).moveTo(
										BMP_SETTINGS);
			} catch (CallOverflowException e) {
				throw  new WrapperException(e);
			}
			;try {
				((CobolVar)(Factory.call("W$BITMAP", null, new Object[] {
						$13$.byVal() , $265$.byVal()}))).moveTo(
										BMP_REN);
			} catch (CallOverflowException e) {
				throw  new WrapperException(e);
			}
			;try {
				((CobolVar)(Factory.call("W$BITMAP", null, new Object[] {
						$13$.byVal() , $266$.byVal()}))).moveTo(
										BMP_CON);
			} catch (CallOverflowException e) {
				throw  new WrapperException(e);
			}
			;

			// Sets up the standard window while holding the GUI environment's lock: graphical,
			// resizable, with minimum size $107$ by $267$ and LM_SCALE1 as its layout manager.
			synchronized (ScrFactory.getGUIEnviroment()) {
				ScrFactory.getGUIDisplayWindow("STANDARD")
					.setGraphical(true)
					.setSize($267$.num().floatValue(),$107$.num().floatValue())
					.setTitle($268$)
					.setTitlePosition(2)
					.setBackLow(true)
					.setResizable(true)
					.setMinSize($107$)				 
					.setMinLines($267$)				 
					.setLayoutManager(LM_SCALE1)
					.endDisplay();
			}			

			ScrFactory.getGUIEnviroment().display(
				ScrFactory.getGUITerminalDisplay(VAR_LAYOUT) 
				.setVisible(false)
				.setNoadvancing(true)				
			);

		// Menus are built after the bitmaps because W$MENU attaches BMP_ handles to the items.
		BUILD_MENUS();

		// Creates the toolbar and returns its handle in H_TOOLS; the next display needs that
		// handle to place S_TOOLS inside it.
		ScrFactory.getGUIDisplayToolBar()			
			.setHandle(H_TOOLS).endDisplay();

		ScrFactory.getGUIEnviroment().display(
			ScrFactory.getGUIEnviroment().getControl(S_TOOLS, H_TOOLS), 
			H_TOOLS
		).endDisplay();


		ScrFactory.getGUIEnviroment()
			.display(MAIN_SCREEN).endDisplay();

		// INIT_SCR runs after MAIN_SCREEN is displayed and fills the tree and tab controls shown
		// on it.
		INIT_SCR();
		// Carries state from one manageAccept call to the next within a single accept, and is
		// reset at the start of each accept.
		CobolRecordAccept crAccept = null;
		// The condition is always true; the loop ends only through the breaks in the exit branch.
		while (!(null != null)) {
			
	        try {
	            crAccept = null;
	            // One accept: it repeats until the runtime reports the accept finished, skipping
	            // response handling while the event action is 2. An AcceptException ends the
	            // accept silently, and dispatch below still runs on whatever KEY_STATUS holds.
	            do {
	                crAccept = CobolGUIEnvironment.manageAccept(
	                    KEY_STATUS, SCREEN_CONTROL, EVENT_STATUS, null, 
	                    ScrFactory.getGUIEnviroment(),
	                    ScrFactory.getGUIEnviroment().accept(KEY_STATUS, SCREEN_CONTROL, EVENT_STATUS, null, null, MAIN_SCREEN,true, null, crAccept, false), 
	                    true, false);
	                if (ScrFactory.getGUIEnviroment().getEventActionOfEventStatus(EVENT_STATUS, crAccept) != 2) {
	                    ScrFactory.getGUIEnviroment().responseAccept(KEY_STATUS, SCREEN_CONTROL, EVENT_STATUS, null, crAccept);
	                    ScrFactory.getGUIEnviroment().manageAcceptException(KEY_STATUS, SCREEN_CONTROL, EVENT_STATUS, null, crAccept, true);
	                }
	            } while (!ScrFactory.getGUIEnviroment().isAcceptTerminated(KEY_STATUS, SCREEN_CONTROL, EVENT_STATUS, null, crAccept, true));
	        } catch(AcceptException exc_exc) {}
			// Code 2 requests a rename. It is ignored while the panel is disabled. Otherwise the
			// reason becomes $188$ and the tree receives ACTION $102$, the same action
			// NEW_DATABASE sends, so label editing is then handled by TV_EVENT.
			if(KEY_STATUS.num().compareTo($12$.num())==0){
				if(CONTROLS_STATUS.compareTo($3$)==0){
					$188$.moveTo(TV_ENTRY_REASON);
					ScrFactory.getGUIEnviroment().modifyControl(TV)
						.modifyProp(
							KEY_STATUS, SCREEN_CONTROL, EVENT_STATUS, null, "ACTION", $102$
						).endModify();
				}
			}
						else if(KEY_STATUS.num().compareTo($191$.num())==0){
				ABOUT();
			}
						else if(KEY_STATUS.num().compareTo($192$.num())==0){
				BROWSE_FOLDER();
			}
						else if(KEY_STATUS.num().compareTo($189$.num())==0){
				NEW_DATABASE();
			}
						else if(KEY_STATUS.num().compareTo($193$.num())==0){
				// Delete runs only while the panel is enabled, so an empty tree never reaches
				// REMOVE_DATABASE.
				if(CONTROLS_STATUS.compareTo($3$)==0){
					REMOVE_DATABASE();
				}
			}
						else if(KEY_STATUS.num().compareTo($190$.num())==0){
				// Save: unlike the exit branch, this does not call CURRENT_SCREEN_VALUES first, so
				// the compare uses SCR_SETTINGS as the accept left it. When it matches the backup
				// nothing happens; otherwise the user is asked, and only the answer 1 saves.
				if(SCR_SETTINGS.compareTo(SCR_SETTINGS_BK)!=0){
					ScrFactory.getGUIMessageBox()
						.setText(""+$269$)
						.setType($14$)
						.show(USR_RESPONSE);
					if(USR_RESPONSE.num().compareTo($3$.num())==0){
						SAVE_CHANGES();
					}
				}
			}
						else if(KEY_STATUS.num().compareTo($194$.num())==0){
				TEST_CONNECTION();
			}
						else if(KEY_STATUS.num().compareTo($99$.num())==0){
				// Leave: every control is read into the screen copy first. With no difference the
				// loop ends at once. Otherwise 1 saves and then leaves, 2 leaves without saving,
				// and 3 falls into the empty branch and keeps the loop running.
				CURRENT_SCREEN_VALUES();
				if(SCR_SETTINGS.compareTo(SCR_SETTINGS_BK)==0){
					break;
				}
				else{
					ScrFactory.getGUIMessageBox()
						.setText(""+$269$)
						.setType($14$)
						.show(USR_RESPONSE);
					if(USR_RESPONSE.num().compareTo($3$.num())==0){
						SAVE_CHANGES();
						break;
					}else if(USR_RESPONSE.num().compareTo($12$.num())==0){
						break;
					}else if(USR_RESPONSE.num().compareTo($13$.num())==0){

					}
				}
			}
		}

		// After the loop, KEY_STATUS is cleared, the INI file object is finalized and the run
		// stops with RETURN_CODE as the exit code, so MAIN never returns normally.
		KEY_STATUS.setZero();
		finalize();
		throw new StopRunException(RETURN_CODE.toint());
	}
	
	/**
	 * INIT-SCR
	 */
	private final int INIT_SCR() throws GotoException{
		// Adds the only tab, labelled $270$ with the settings bitmap; UPDATE_TAB replaces it once
		// an entry is shown.
		ScrFactory.getGUIEnviroment().modifyControl(TB_MAIN)
			.modifyProp("TAB-TO-ADD",$270$)
			.modifyProp("BITMAP-HANDLE",BMP_SETTINGS)
			.endModify();
		// The drop-down lists get their fixed items. $276$ and $274$ are also the defaults that
		// INIT_DB_DATA puts in DB_FLAGS and DB_CHRSET.
		ScrFactory.getGUIEnviroment().modifyControl(CB_CASE)
			.modifyProp("ITEM-TO-ADD",$271$)
			.modifyProp("ITEM-TO-ADD",$272$)
			.modifyProp("ITEM-TO-ADD",$273$)
			.endModify();
		ScrFactory.getGUIEnviroment().modifyControl(CB_CHRS)
			.modifyProp("ITEM-TO-ADD",$274$)
			.modifyProp("ITEM-TO-ADD",$275$)
			.endModify();
		ScrFactory.getGUIEnviroment().modifyControl(CB_FLAG)
			.modifyProp("ITEM-TO-ADD",$276$)
			.modifyProp("ITEM-TO-ADD",$277$)
			.modifyProp("ITEM-TO-ADD",$278$)
			.modifyProp("ITEM-TO-ADD",$279$)
			.endModify();
		// MASS-UPDATE is switched on while the items are added and switched off again after the
		// loop.
		ScrFactory.getGUIEnviroment().modifyControl(TV)
			.modifyProp("MASS-UPDATE", $3$	)
			.endModify();

		$3$.moveTo(DB_IDX);
		// Adds one root item per table entry, 1 through DB_COUNT, with the entry's index as
		// HIDDEN-DATA so later handlers can get from an item back to its entry. Every entry is
		// added here, including any with a blank name. With DB_COUNT 3 the tree gets three items
		// and TV_ITMS goes from 0 to 3.
		while( DB_IDX.num().compareTo(
						DB_COUNT.num())<=0) {
			
			ScrFactory.getGUIEnviroment().modifyControl(TV)
				.modifyProp("PARENT", $0$		)
				.modifyProp("ITEM-TO-ADD",DB_NAME.at(DB_IDX.num().intValue()))
				.modifyProp("BITMAP-HANDLE", BMP_DB	)
				.modifyProp("HIDDEN-DATA", 
					DB_IDX		)
				.modifyProp("HAS-CHILDREN", $0$		)
				.endModify();
			TV_ITMS.addToMe(1L);
			
			DB_IDX.addToMe(1L);
		}
		ScrFactory.getGUIEnviroment().modifyControl(TV)
			.modifyProp("MASS-UPDATE", $0$	)
			.endModify();
		// With no items this disables the panel and its actions; with items it enables them.
		ABILITATION();
		return 0;
	}

	/**
	 * Event procedure of the tree, reached through perform(3,3). It branches on EVENT_TYPE and
	 * answers the runtime only by moving a value to EVENT_ACTION; everything else it does is
	 * through shared fields and other paragraphs.
	 */
	private final int TV_EVENT() throws GotoException {
		if (EVENT_TYPE.num().compareTo($123$.num()) == 0) {
			/* **** BEGIN ENTRY MODE **** */
				FLG_BEGIN_ENTRY.set(1L);
				// Because the flag is set first, DISABLE_ACTIONS also turns off the new-entry
				// actions while a label is being edited.
				DISABLE_ACTIONS();
		} else {
				if (EVENT_TYPE.num().compareTo($124$.num()) == 0) {
					/* ***** USER MODIFY ITEM LABEL ***** */
					ScrFactory.getGUIEnviroment().inquireControl(TV.at(EVENT_DATA_2.num().intValue())).getProp("HIDDEN-DATA", DB_IDX).endInquire();
					// With DB_IDX already read from the item's HIDDEN-DATA, this reads the label
					// the user typed.
					ScrFactory.getGUIEnviroment().inquireControl(TV.at(EVENT_DATA_2.num().intValue())).getProp("ITEM-TEXT", DB_NEW_NAME).endInquire();
					$0$.moveTo(NEW_NAME_STATUS);
					// Uniqueness check that walks every tree item. The first handle comes from the
					// tree with $18$, the following ones from each item with $13$, and the label
					// of every item except the edited one is compared with the new text. A match
					// sets NEW_NAME_STATUS to 1 and stops the walk; a returned handle of 0 also
					// ends it.
					ScrFactory.getGUIEnviroment().modifyControl(TV).modifyPropGiving("NEXT-ITEM", NXT_TV_ITM).modifyProp("NEXT-ITEM", $18$).endModify();
					do {
						if (null != null) {
							break;
						}
						else if (NXT_TV_ITM.num().compareTo(EVENT_DATA_2.num()) != 0) {
							ScrFactory.getGUIEnviroment().inquireControl(TV.at(NXT_TV_ITM.num().intValue())).getProp("ITEM-TEXT", DB_NAME_COMPARE).endInquire();
							if (DB_NAME_COMPARE.compareTo(DB_NEW_NAME) == 0) {
								$3$.moveTo(NEW_NAME_STATUS);
								break;
							}
						}
						ScrFactory.getGUIEnviroment().modifyControl(TV.at(NXT_TV_ITM.num().intValue())).modifyPropGiving("NEXT-ITEM", NXT_TV_ITM).modifyProp("NEXT-ITEM", $13$).endModify();
					} while (NXT_TV_ITM.num().compareTo($0$.num()) != 0);
					// A label equal to $186$, that is all spaces, or a duplicate is refused with
					// EVENT_ACTION $14$, and nothing else changes. For example, renaming to an
					// existing name leaves both the table and the store untouched.
					if (DB_NEW_NAME.compareTo($186$) == 0 || NEW_NAME_STATUS.compareTo($3$) == 0) {
						$14$.moveTo(EVENT_ACTION);
					} else {
						/* ***** Name accepted ***** */
						if (TV_ENTRY_REASON.compareTo($187$) == 0) {
							// For a new item, the entry goes at DB_COUNT + 1 (entry 4 when
							// DB_COUNT is 3). It gets default values, is shown in the panel, and
							// its index is stored as the item's HIDDEN-DATA.
							DB_IDX.set(DB_COUNT.num().add($3$.num()), false, false);
							INIT_DB_DATA();
							DB_TO_SCR();
							ScrFactory.getGUIEnviroment().display(SETTINGS_GROUP).endDisplay();
							ScrFactory.getGUIEnviroment().modifyControl(TV.at(EVENT_DATA_2.num().intValue())).modifyProp("HIDDEN-DATA", DB_IDX).endModify();
						}
						// The name goes into the table and onto the tab. SAVE_CHANGES then writes
						// the whole store, so an accepted rename or new entry is saved without a
						// separate save request.
						DB_NEW_NAME.moveTo(DB_NAME.at(DB_IDX.num().intValue()));
						Factory.cp(DB_NEW_NAME.getMemory(), DB_NEW_NAME.getOffset(), TAB_LABEL.getMemory(), TAB_LABEL.getOffset(), 32);
						UPDATE_TAB();
						SAVE_CHANGES();
						ENABLE_ACTIONS();
					}
				} else {
					if (EVENT_TYPE.num().compareTo($125$.num()) == 0) {
						/* ***** END OF ENTRY: DROP AN ITEM LEFT WITHOUT NAME ***** */
						ENABLE_ACTIONS();
						// End of editing. If the item's label is still $186$, as NEW_DATABASE
						// leaves it, the item is removed from the tree and the count lowered. No
						// table entry exists for it, since one is only allocated when a label is
						// accepted.
						ScrFactory.getGUIEnviroment().inquireControl(TV.at(EVENT_DATA_2.num().intValue())).getProp("HIDDEN-DATA", DB_IDX).endInquire();
						ScrFactory.getGUIEnviroment().inquireControl(TV.at(EVENT_DATA_2.num().intValue())).getProp("ITEM-TEXT", DB_NEW_NAME).endInquire();
						if (DB_NEW_NAME.compareTo($186$) == 0) {
							ScrFactory.getGUIEnviroment().modifyControl(TV).modifyProp("ITEM-TO-DELETE", EVENT_DATA_2).endModify();
							TV_ITMS.subFromMe(1L);
							ABILITATION();
						}
					} else {
						if (EVENT_TYPE.num().compareTo($142$.num()) == 0) {
							/* ***** CHECK FOR UNSAVED CHANGES ***** */
							CURRENT_SCREEN_VALUES();
							// Before the selection moves away, unsaved edits are offered for
							// saving. 1 saves, 2 sets EVENT_ACTION $12$, and 3 sets $14$.
							if (SCR_SETTINGS.compareTo(SCR_SETTINGS_BK) != 0) {
								ScrFactory.getGUIMessageBox().setText(""+$269$).setType($14$).show(USR_RESPONSE);
								if (USR_RESPONSE.num().compareTo($3$.num()) == 0) {
									SAVE_CHANGES();
								} else if (USR_RESPONSE.num().compareTo($12$.num()) == 0) {
									$12$.moveTo(EVENT_ACTION);
								} else if (USR_RESPONSE.num().compareTo($13$.num()) == 0) {
									$14$.moveTo(EVENT_ACTION);
								}
							}
						} else {
							if (EVENT_TYPE.num().compareTo($143$.num()) == 0) {
								// Selection changed: the new item's handle goes to TV_ITM and
								// TV_SELCHANGE loads its entry.
								EVENT_DATA_2.moveTo(TV_ITM);
								TV_SELCHANGE();
							} else {
								if (EVENT_TYPE.num().compareTo($157$.num()) == 0) {
									/* ***** MANAGE TREEVIEW MESSAGE ***** */
									$188$.moveTo(TV_ENTRY_REASON);
									// Same rename start as code 2 in MAIN, here raised from the
									// tree's own message.
									ScrFactory.getGUIEnviroment().modifyControl(TV).modifyProp(KEY_STATUS, SCREEN_CONTROL, EVENT_STATUS, null, "ACTION", $102$).endModify();
								}
							}
						}
					}
				}
		}
		return 0;
	}

	private final int TV_SELCHANGE() throws GotoException {
			// Reads the entry index from the item's HIDDEN-DATA. Items with index 0 and entries
			// whose name equals $280$ are skipped, leaving the panel as it was.
			ScrFactory.getGUIEnviroment().inquireControl(TV.at(TV_ITM.num().intValue())).getProp("HIDDEN-DATA", DB_IDX).endInquire();
			if (DB_IDX.num().compareTo($0$.num()) != 0 && DB_NAME.at(DB_IDX.num().intValue()).compareTo($280$) != 0) {
				/* ***** MOVE DATA DB_IDX TO SCR_... ***** */
				DB_TO_SCR();
				ScrFactory.getGUIEnviroment().display(SETTINGS_GROUP).endDisplay();
				// The backup takes the same 4429 bytes right after the entry is loaded, so a
				// freshly shown entry counts as unchanged until the user edits it.
				Factory.cp(SCR_SETTINGS.getMemory(), SCR_SETTINGS.getOffset(), SCR_SETTINGS_BK.getMemory(), SCR_SETTINGS_BK.getOffset(), 4429);
				DB_NAME.at(DB_IDX.num().intValue()).moveTo(TAB_LABEL);
				UPDATE_TAB();
			}
		return 0;
	}

	private final int NEW_DATABASE() throws GotoException {
		// Adds a root item labelled $281$ with the database bitmap and keeps its handle in TV_ITM.
		// No table entry is created here; TV_EVENT allocates one only when a valid label is
		// accepted.
		ScrFactory.getGUIEnviroment().modifyControl(TV).modifyProp("PARENT", $0$).modifyPropGiving("ITEM-TO-ADD", TV_ITM).modifyProp("ITEM-TO-ADD", $281$).modifyProp("BITMAP-HANDLE", BMP_DB).endModify();
		TV_ITMS.addToMe(1L);
		// Counting the item first lets ABILITATION enable the panel when this is the first item.
		ABILITATION();
		ScrFactory.getGUIEnviroment().modifyControl(TV).modifyUsing(TV_ITM, "NO_TABLE").endModify();
		
		/* ***** MARK REASON FOR UPGOING MESSAGE ***** */
		$187$.moveTo(TV_ENTRY_REASON);
		// Reason $187$ and ACTION $102$ start label editing on the new, selected item, and
		// TV_EVENT then treats the accepted label as a new entry.
		ScrFactory.getGUIEnviroment().modifyControl(TV).modifyProp(KEY_STATUS, SCREEN_CONTROL, EVENT_STATUS, null, "ACTION", $102$).endModify();
		return 0;
	}

	private final int REMOVE_DATABASE() throws GotoException {
		// Finds the selected item and its entry index. The confirmation message is built from
		// $282$, the entry name and $283$.
		ScrFactory.getGUIEnviroment().inquireControl(TV).getUsing(TV_ITM, "NO_TABLE").endInquire();
		ScrFactory.getGUIEnviroment().inquireControl(TV.at(TV_ITM.num().intValue())).getProp("HIDDEN-DATA", DB_IDX).endInquire();
		
		/* ***** Ask for confirmation before removal ***** */
		ScrFactory.getGUIMessageBox().setText(""+$282$+DB_NAME.at(DB_IDX.num().intValue())+$283$).setType($14$).show(USR_RESPONSE);
		if (USR_RESPONSE.num().compareTo($3$.num()) == 0) {
			// Removal only blanks the name; the other fields stay in the table. The name is
			// blanked before the save so that the save skips this entry, which drops it from the
			// registry or the file.
			DB_NAME.at(DB_IDX.num().intValue()).setSpace();
			if (OPERATING_SYSTEM.compareTo($48$) == 0 || OPERATING_SYSTEM.compareTo($49$) == 0 || OPERATING_SYSTEM.compareTo($50$) == 0 || OPERATING_SYSTEM.compareTo($51$) == 0 || OPERATING_SYSTEM.compareTo($52$) == 0 || OPERATING_SYSTEM.compareTo($53$) == 0 || OPERATING_SYSTEM.compareTo($55$) == 0 || OPERATING_SYSTEM.compareTo($54$) == 0 || OPERATING_SYSTEM.compareTo($56$) == 0) {
				SAVE_REGISTRY();
			} else {
				SAVE_FILE();
			}

			// Chooses the item to select next: the one given by NEXT-ITEM with $16$, or, when that
			// is 0, the one given with $13$. Both queries start from the item being removed, so
			// they run before it is deleted.
			ScrFactory.getGUIEnviroment().modifyControl(TV.at(TV_ITM.num().intValue())).modifyPropGiving("NEXT-ITEM", NXT_TV_ITM).modifyProp("NEXT-ITEM", $16$).endModify();
			if (NXT_TV_ITM.num().compareTo($0$.num()) == 0) {
				ScrFactory.getGUIEnviroment().modifyControl(TV.at(TV_ITM.num().intValue())).modifyPropGiving("NEXT-ITEM", NXT_TV_ITM).modifyProp("NEXT-ITEM", $13$).endModify();
			}
			ScrFactory.getGUIEnviroment().modifyControl(TV).modifyProp("ITEM-TO-DELETE", TV_ITM).endModify();
			TV_ITMS.subFromMe(1L);
			ABILITATION();
			// When a neighbour was found, it becomes the selection and its entry is loaded. When
			// the tree is now empty, ABILITATION has already cleared and disabled the panel.
			if (NXT_TV_ITM.num().compareTo($0$.num()) != 0) {
				ScrFactory.getGUIEnviroment().modifyControl(TV).modifyUsing(NXT_TV_ITM, "NO_TABLE").endModify();
				NXT_TV_ITM.moveTo(TV_ITM);
				TV_SELCHANGE();
			}
		}
		return 0;
	}

	/**
	 * Copies entry DB_IDX into the screen copy; DB_IDX must already point at the intended entry.
	 */
	private final int DB_TO_SCR() throws GotoException {
		DB_HOST.at(DB_IDX.num().intValue()).moveTo(SCR_HOST);
		DB_PORT.at(DB_IDX.num().intValue()).moveTo(SCR_PORT);
		DB_XFDDIR.at(DB_IDX.num().intValue()).moveTo(SCR_XFDDIR);
		DB_FPREF.at(DB_IDX.num().intValue()).moveTo(SCR_FPREF);
		DB_FSUF.at(DB_IDX.num().intValue()).moveTo(SCR_FSUF);
		DB_FCASE.at(DB_IDX.num().intValue()).moveTo(SCR_FCASE);
		DB_FLAGS.at(DB_IDX.num().intValue()).moveTo(SCR_FLAGS);
		DB_CHRSET.at(DB_IDX.num().intValue()).moveTo(SCR_CHRSET);
		DB_JBDATE.at(DB_IDX.num().intValue()).moveTo(SCR_JBDATE);
		// Text flags become one-digit values: $284$ gives 1, and any other text, including $285$
		// and spaces, gives 0.
		if (DB_SIGN.at(DB_IDX.num().intValue()).compareTo($284$) == 0) {
			SCR_SIGN.set(1L);
		} else {
			SCR_SIGN.setZero();
		}
		if (DB_STRNUL.at(DB_IDX.num().intValue()).compareTo($284$) == 0) {
			SCR_STRNUL.set(1L);
		} else {
			SCR_STRNUL.setZero();
		}
		DB_MOC.at(DB_IDX.num().intValue()).moveTo(SCR_MOC);
		if (DB_READO.at(DB_IDX.num().intValue()).compareTo($284$) == 0) {
			SCR_READO.set(1L);
		} else {
			SCR_READO.setZero();
		}
		if (DB_TRACE.at(DB_IDX.num().intValue()).compareTo($284$) == 0) {
			SCR_TRACE.set(1L);
		} else {
			SCR_TRACE.setZero();
		}
		return 0;
	}

	/**
	 * Reverse of DB_TO_SCR for entry DB_IDX. Text fields copy straight across, and each one-digit
	 * flag becomes $284$ when it is 1 and $285$ otherwise. A flag loaded from a store with any
	 * other text is therefore written back as $285$.
	 */
	private final int SCR_TO_DB() throws GotoException {
		SCR_HOST.moveTo(DB_HOST.at(DB_IDX.num().intValue()));
		SCR_PORT.moveTo(DB_PORT.at(DB_IDX.num().intValue()));
		SCR_XFDDIR.moveTo(DB_XFDDIR.at(DB_IDX.num().intValue()));
		SCR_FPREF.moveTo(DB_FPREF.at(DB_IDX.num().intValue()));
		SCR_FSUF.moveTo(DB_FSUF.at(DB_IDX.num().intValue()));
		SCR_FCASE.moveTo(DB_FCASE.at(DB_IDX.num().intValue()));
		SCR_FLAGS.moveTo(DB_FLAGS.at(DB_IDX.num().intValue()));
		SCR_CHRSET.moveTo(DB_CHRSET.at(DB_IDX.num().intValue()));
		SCR_JBDATE.moveTo(DB_JBDATE.at(DB_IDX.num().intValue()));
		if (SCR_SIGN.num().compareTo($3$.num()) == 0) {
			$284$.moveTo(DB_SIGN.at(DB_IDX.num().intValue()));
		} else {
			$285$.moveTo(DB_SIGN.at(DB_IDX.num().intValue()));
		}
		if (SCR_STRNUL.num().compareTo($3$.num()) == 0) {
			$284$.moveTo(DB_STRNUL.at(DB_IDX.num().intValue()));
		} else {
			$285$.moveTo(DB_STRNUL.at(DB_IDX.num().intValue()));
		}
		SCR_MOC.moveTo(DB_MOC.at(DB_IDX.num().intValue()));
		if (SCR_READO.num().compareTo($3$.num()) == 0) {
			$284$.moveTo(DB_READO.at(DB_IDX.num().intValue()));
		} else {
			$285$.moveTo(DB_READO.at(DB_IDX.num().intValue()));
		}
		if (SCR_TRACE.num().compareTo($3$.num()) == 0) {
			$284$.moveTo(DB_TRACE.at(DB_IDX.num().intValue()));
		} else {
			$285$.moveTo(DB_TRACE.at(DB_IDX.num().intValue()));
		}
		return 0;
	}

	/**
	 * Reads each of the 14 bound controls into its SCR_ field, so the screen copy holds what the
	 * user typed before it is compared with the backup or saved.
	 */
	private final int CURRENT_SCREEN_VALUES() throws GotoException {
		ScrFactory.getGUIEnviroment().inquireControl(EF_HOST).getUsing(SCR_HOST, "NO_TABLE").endInquire();
		ScrFactory.getGUIEnviroment().inquireControl(EF_PORT).getUsing(SCR_PORT, "NO_TABLE").endInquire();
		ScrFactory.getGUIEnviroment().inquireControl(EF_EFD).getUsing(SCR_XFDDIR, "NO_TABLE").endInquire();
		ScrFactory.getGUIEnviroment().inquireControl(EF_PREF).getUsing(SCR_FPREF, "NO_TABLE").endInquire();
		ScrFactory.getGUIEnviroment().inquireControl(EF_SUFF).getUsing(SCR_FSUF, "NO_TABLE").endInquire();
		ScrFactory.getGUIEnviroment().inquireControl(EF_JBD).getUsing(SCR_JBDATE, "NO_TABLE").endInquire();
		ScrFactory.getGUIEnviroment().inquireControl(CK_ASNN).getUsing(SCR_STRNUL, "NO_TABLE").endInquire();
		ScrFactory.getGUIEnviroment().inquireControl(CK_SIGN).getUsing(SCR_SIGN, "NO_TABLE").endInquire();
		ScrFactory.getGUIEnviroment().inquireControl(CK_RO).getUsing(SCR_READO, "NO_TABLE").endInquire();
		ScrFactory.getGUIEnviroment().inquireControl(CK_TRC).getUsing(SCR_TRACE, "NO_TABLE").endInquire();
		ScrFactory.getGUIEnviroment().inquireControl(CB_CASE).getUsing(SCR_FCASE, "NO_TABLE").endInquire();
		ScrFactory.getGUIEnviroment().inquireControl(CB_FLAG).getUsing(SCR_FLAGS, "NO_TABLE").endInquire();
		ScrFactory.getGUIEnviroment().inquireControl(CB_CHRS).getUsing(SCR_CHRSET, "NO_TABLE").endInquire();
		ScrFactory.getGUIEnviroment().inquireControl(EF_MOC).getUsing(SCR_MOC, "NO_TABLE").endInquire();
		return 0;
	}

	/**
	 * Resets entry DB_IDX to defaults without touching its name: text fields blank, DB_FCASE
	 * $286$, DB_FLAGS $276$, DB_CHRSET $274$, DB_JBDATE $287$ and every flag $285$. These are
	 * exactly the values both save paragraphs leave out, so a fresh entry is stored as a name with
	 * no values.
	 */
	private final int INIT_DB_DATA() throws GotoException {
		DB_HOST.at(DB_IDX.num().intValue()).setSpace();
		DB_PORT.at(DB_IDX.num().intValue()).setSpace();
		DB_XFDDIR.at(DB_IDX.num().intValue()).setSpace();
		DB_FPREF.at(DB_IDX.num().intValue()).setSpace();
		DB_FSUF.at(DB_IDX.num().intValue()).setSpace();
		DB_MOC.at(DB_IDX.num().intValue()).setSpace();
		$286$.moveTo(DB_FCASE.at(DB_IDX.num().intValue()));
		$276$.moveTo(DB_FLAGS.at(DB_IDX.num().intValue()));
		$274$.moveTo(DB_CHRSET.at(DB_IDX.num().intValue()));
		$287$.moveTo(DB_JBDATE.at(DB_IDX.num().intValue()));
		$285$.moveTo(DB_SIGN.at(DB_IDX.num().intValue()));
		$285$.moveTo(DB_STRNUL.at(DB_IDX.num().intValue()));
		$285$.moveTo(DB_READO.at(DB_IDX.num().intValue()));
		$285$.moveTo(DB_TRACE.at(DB_IDX.num().intValue()));
		return 0;
	}

    /**
     * Fills the table from the subkeys of the $304$ key, one entry per subkey, starting at index
     * 1.
     */
    private final int LOAD_FROM_REGISTRY() throws GotoException {
        this.REG_OPEN();
        VUDBCCFG.$3$.moveTo(this.DB_IDX);
        // The condition compares two constants and is always true; the loop ends only when
        // REG_ENUM_KEY returns a nonzero status.
        while (VUDBCCFG.$3$.num().compareTo(VUDBCCFG.$12$.num()) != 0) {
            // Enumerates the subkey at position DB_IDX, so the enumeration position and the table
            // index advance together.
            try {
                ((CobolVar)Factory.call("REG_ENUM_KEY", null, new CobolVar[]{this.OPEN_KEY_HANDLE.byRef(), this.DB_IDX.byRef(), this.SUBKEY_NAME.byRef(), this.NAME_SIZE.byRef()})).moveTo(this.STATUS_CODE);
            }
            catch (CallOverflowException e) {
                throw new WrapperException(e);
            }
            if (this.STATUS_CODE.num().compareTo(VUDBCCFG.$0$.num()) != 0) break;
            try {
                ((CobolVar)Factory.call("REG_OPEN_KEY", null, new CobolVar[]{this.OPEN_KEY_HANDLE.byRef(), this.SUBKEY_NAME.byRef(), this.SUBKEY_HANDLE.byRef()})).moveTo(this.STATUS_CODE);
            }
            catch (CallOverflowException e) {
                throw new WrapperException(e);
            }
            // The subkey name becomes the entry name. INIT_DB_DATA then sets defaults, so any
            // value missing from the subkey keeps its default.
            this.SUBKEY_NAME.moveTo(this.DB_NAME.at(this.DB_IDX.num().intValue()));
            this.INIT_DB_DATA();
            this.DATA_TYPE.set(1L);
            // Each value is queried by name. A result equal to $186$ leaves the default in place
            // and anything else replaces it. For example, a stored port of 5000 puts 5000 into
            // DB_PORT, while a missing FileCase value leaves $286$.
            Factory.cp(VUDBCCFG.$290$.getMemory(), this.PROP_NAME.getMemory(), this.PROP_NAME.getOffset(), 32);
            this.REG_QUERY();
            if (this.PROP_VALUE.compareTo(VUDBCCFG.$186$) != 0) {
                this.PROP_VALUE.moveTo(this.DB_HOST.at(this.DB_IDX.num().intValue()));
            }
            Factory.cp(VUDBCCFG.$212$.getMemory(), this.PROP_NAME.getMemory(), this.PROP_NAME.getOffset(), 32);
            this.REG_QUERY();
            if (this.PROP_VALUE.compareTo(VUDBCCFG.$186$) != 0) {
                this.PROP_VALUE.moveTo(this.DB_PORT.at(this.DB_IDX.num().intValue()));
            }
            Factory.cp(VUDBCCFG.$291$.getMemory(), this.PROP_NAME.getMemory(), this.PROP_NAME.getOffset(), 32);
            this.REG_QUERY();
            if (this.PROP_VALUE.compareTo(VUDBCCFG.$186$) != 0) {
                this.PROP_VALUE.moveTo(this.DB_XFDDIR.at(this.DB_IDX.num().intValue()));
            }
            Factory.cp(VUDBCCFG.$292$.getMemory(), this.PROP_NAME.getMemory(), this.PROP_NAME.getOffset(), 32);
            this.REG_QUERY();
            if (this.PROP_VALUE.compareTo(VUDBCCFG.$186$) != 0) {
                this.PROP_VALUE.moveTo(this.DB_FPREF.at(this.DB_IDX.num().intValue()));
            }
            Factory.cp(VUDBCCFG.$293$.getMemory(), this.PROP_NAME.getMemory(), this.PROP_NAME.getOffset(), 32);
            this.REG_QUERY();
            if (this.PROP_VALUE.compareTo(VUDBCCFG.$186$) != 0) {
                this.PROP_VALUE.moveTo(this.DB_FSUF.at(this.DB_IDX.num().intValue()));
            }
            Factory.cp(VUDBCCFG.$294$.getMemory(), this.PROP_NAME.getMemory(), this.PROP_NAME.getOffset(), 32);
            this.REG_QUERY();
            if (this.PROP_VALUE.compareTo(VUDBCCFG.$186$) != 0) {
                this.PROP_VALUE.moveTo(this.DB_FCASE.at(this.DB_IDX.num().intValue()));
            }
            Factory.cp(VUDBCCFG.$295$.getMemory(), this.PROP_NAME.getMemory(), this.PROP_NAME.getOffset(), 32);
            this.REG_QUERY();
            if (this.PROP_VALUE.compareTo(VUDBCCFG.$186$) != 0) {
                this.PROP_VALUE.moveTo(this.DB_FLAGS.at(this.DB_IDX.num().intValue()));
            }
            Factory.cp(VUDBCCFG.$296$.getMemory(), this.PROP_NAME.getMemory(), this.PROP_NAME.getOffset(), 32);
            this.REG_QUERY();
            if (this.PROP_VALUE.compareTo(VUDBCCFG.$186$) != 0) {
                this.PROP_VALUE.moveTo(this.DB_CHRSET.at(this.DB_IDX.num().intValue()));
            }
            Factory.cp(VUDBCCFG.$297$.getMemory(), this.PROP_NAME.getMemory(), this.PROP_NAME.getOffset(), 32);
            this.REG_QUERY();
            if (this.PROP_VALUE.compareTo(VUDBCCFG.$186$) != 0) {
                this.PROP_VALUE.moveTo(this.DB_JBDATE.at(this.DB_IDX.num().intValue()));
            }
            Factory.cp(VUDBCCFG.$298$.getMemory(), this.PROP_NAME.getMemory(), this.PROP_NAME.getOffset(), 32);
            this.REG_QUERY();
            if (this.PROP_VALUE.compareTo(VUDBCCFG.$186$) != 0) {
                this.PROP_VALUE.moveTo(this.DB_SIGN.at(this.DB_IDX.num().intValue()));
            }
            Factory.cp(VUDBCCFG.$299$.getMemory(), this.PROP_NAME.getMemory(), this.PROP_NAME.getOffset(), 32);
            this.REG_QUERY();
            if (this.PROP_VALUE.compareTo(VUDBCCFG.$186$) != 0) {
                this.PROP_VALUE.moveTo(this.DB_STRNUL.at(this.DB_IDX.num().intValue()));
            }
            Factory.cp(VUDBCCFG.$300$.getMemory(), this.PROP_NAME.getMemory(), this.PROP_NAME.getOffset(), 32);
            this.REG_QUERY();
            if (this.PROP_VALUE.compareTo(VUDBCCFG.$186$) != 0) {
                this.PROP_VALUE.moveTo(this.DB_MOC.at(this.DB_IDX.num().intValue()));
            }
            Factory.cp(VUDBCCFG.$301$.getMemory(), this.PROP_NAME.getMemory(), this.PROP_NAME.getOffset(), 32);
            this.REG_QUERY();
            if (this.PROP_VALUE.compareTo(VUDBCCFG.$186$) != 0) {
                this.PROP_VALUE.moveTo(this.DB_READO.at(this.DB_IDX.num().intValue()));
            }
            Factory.cp(VUDBCCFG.$302$.getMemory(), this.PROP_NAME.getMemory(), this.PROP_NAME.getOffset(), 32);
            this.REG_QUERY();
            if (this.PROP_VALUE.compareTo(VUDBCCFG.$186$) != 0) {
                this.PROP_VALUE.moveTo(this.DB_TRACE.at(this.DB_IDX.num().intValue()));
            }
            // Moves to the next enumeration position and the next table entry.
            this.DB_IDX.addToMe(1L);
        }
        return 0;
    }

    private final int REG_QUERY() throws GotoException {
        this.PROP_VALUE.defaultInitialize();
        // PROP_VALUE is cleared and its full 4098 bytes are offered as the buffer size. When the
        // query stores nothing, PROP_VALUE keeps the cleared content, which callers treat as "keep
        // the default".
        this.DATA_SIZE.set(this.PROP_VALUE.getLength(), 0, false, false);
        try {
            ((CobolVar)Factory.call("REG_QUERY_VALUE_EX", null, new CobolVar[]{this.SUBKEY_HANDLE.byRef(), this.PROP_NAME.byRef(), this.DATA_TYPE.byRef(), this.PROP_VALUE.byRef(), this.DATA_SIZE.byRef()})).moveTo(this.STATUS_CODE);
            return 0;
        }
        catch (CallOverflowException e) {
            throw new WrapperException(e);
        }
    }

    /**
     * Opens the $304$ key and creates it when the open fails. If both fail, the user sees $306$
     * and the run stops.
     */
    private final int REG_OPEN() throws GotoException {
        // HKEY_CURRENT_USER
        this.OPEN_KEY_HANDLE.set(0x80000001L);
        try {
            ((CobolVar)Factory.call("REG_OPEN_KEY", null, new Object[]{this.OPEN_KEY_HANDLE.byRef(), VUDBCCFG.$304$.byVal(), this.SUBKEY_HANDLE.byRef()})).moveTo(this.STATUS_CODE);
        }
        catch (CallOverflowException e) {
            throw new WrapperException(e);
        }
        if (this.STATUS_CODE.num().compareTo(VUDBCCFG.$0$.num()) != 0) {
            try {
                ((CobolVar)Factory.call("REG_CREATE_KEY", null, new Object[]{this.OPEN_KEY_HANDLE.byRef(), VUDBCCFG.$304$.byVal(), this.SUBKEY_HANDLE.byRef()})).moveTo(this.STATUS_CODE);
            }
            catch (CallOverflowException e) {
                throw new WrapperException(e);
            }
            if (this.STATUS_CODE.num().compareTo(VUDBCCFG.$0$.num()) != 0) {
                ScrFactory.getGUIMessageBox().setText("" + VUDBCCFG.$306$).setIcon(VUDBCCFG.$12$).show(null);
                this.finalize();
                throw new StopRunException(this.RETURN_CODE.toint());
            }
        }
        // Makes the opened key the parent for the calls that follow. Calling REG_OPEN again starts
        // over from the root value, which both the load and the save rely on.
        this.SUBKEY_HANDLE.moveTo(this.OPEN_KEY_HANDLE);
        return 0;
    }

    /**
     * Opens the INI file, trying $307$ first and then the home-directory path, and creates an
     * empty file there when neither exists. It then parses the file into the table.
     */
    private final int LOAD_FROM_FILE() throws GotoException {
        Factory.cp(VUDBCCFG.$307$.getMemory(), this.INI_FILE.getMemory(), this.INI_FILE.getOffset(), 256);
        try {
            this.file$INI.open(this.INI_FILE, 1, 128);
            this.FILE_STATUS.set(this.file$INI.getFileStatus());
        }
        catch (CobolIOException e) {
            this.FILE_STATUS.set(this.file$INI.getFileStatus());
            this.declaratives(1, 2);
        }
        // $308$ means the file opened, and it is backed up before reading. $309$ moves on to the
        // home-directory path. Any other status shows $311$ with the status and path, then stops
        // the run.
        if (this.FILE_STATUS.compareTo(VUDBCCFG.$308$) == 0) {
            this.BACKUP_INI();
        } else {
            if (this.FILE_STATUS.compareTo(VUDBCCFG.$309$) != 0) {
                ScrFactory.getGUIEnviroment().display("" + VUDBCCFG.$311$ + this.FILE_STATUS + VUDBCCFG.$312$ + this.INI_FILE);
                this.finalize();
                throw new StopRunException(this.RETURN_CODE.toint());
            }
            this.INI_FILE.defaultInitialize();
            // defaultInitialize clears the earlier path so nothing of $307$ remains. A USER_HOME
            // of /home/u then gives /home/u/.udbc.ini.
            this.INI_FILE.string(new CobolVar[]{this.USER_HOME, VUDBCCFG.$310$}, new CobolVar[]{VUDBCCFG.$186$, null}, new boolean[]{true, false}, null);
            try {
                this.file$INI.open(this.INI_FILE, 1, 128);
                this.FILE_STATUS.set(this.file$INI.getFileStatus());
            }
            catch (CobolIOException e) {
                this.FILE_STATUS.set(this.file$INI.getFileStatus());
                this.declaratives(1, 2);
            }
            if (this.FILE_STATUS.compareTo(VUDBCCFG.$308$) == 0) {
                this.BACKUP_INI();
            } else {
                if (this.FILE_STATUS.compareTo(VUDBCCFG.$309$) != 0) {
                    ScrFactory.getGUIEnviroment().display("" + VUDBCCFG.$311$ + this.FILE_STATUS + VUDBCCFG.$312$ + this.INI_FILE);
                    this.finalize();
                    throw new StopRunException(this.RETURN_CODE.toint());
                }
                // create an empty file, then reopen it for reading
                try {
                    // A file created here is not backed up, unlike a file found at either path.
                    this.file$INI.open(this.INI_FILE, 2, 128);
                    this.FILE_STATUS.set(this.file$INI.getFileStatus());
                }
                catch (CobolIOException e) {
                    this.FILE_STATUS.set(this.file$INI.getFileStatus());
                    this.declaratives(1, 2);
                }
                try {
                    this.file$INI.close();
                    this.FILE_STATUS.set(this.file$INI.getFileStatus());
                }
                catch (CobolIOException e) {
                    this.FILE_STATUS.set(this.file$INI.getFileStatus());
                    this.declaratives(1, 2);
                }
                try {
                    this.file$INI.open(this.INI_FILE, 1, 128);
                    this.FILE_STATUS.set(this.file$INI.getFileStatus());
                }
                catch (CobolIOException e) {
                    this.FILE_STATUS.set(this.file$INI.getFileStatus());
                    this.declaratives(1, 2);
                }
            }
        }
        // Read loop. The test on null can never break it. The loop ends at end of file, through
        // the break after the AtEndException; any other I/O error runs the hooks and reads again.
        while (true) {
            if (null != null) {
                break;
            }
            try {
                try {
                    this.file$INI.readNext(1, null);
                    this.FILE_STATUS.set(this.file$INI.getFileStatus());
                    try {
                        // Each line goes through C$JUSTIFY with $314$ before its first character
                        // is tested.
                        this.RETURN_CODE.set(Factory.call("C$JUSTIFY", null, new Object[]{this.INI_LINE.byRef(), VUDBCCFG.$314$.byVal()}));
                    }
                    catch (CallOverflowException e) {
                        throw new WrapperException(e);
                    }
                    // A line starting with $315$ opens a new entry: DB_IDX moves on and the name
                    // is the text after it up to $316$, so [Sales] gives the entry name Sales.
                    // Defaults are set at once, so keys missing from the section keep them.
                    if (this.INI_LINE.sub(1, 1).compareTo(VUDBCCFG.$315$) == 0) {
                        this.DB_IDX.addToMe(1L);
                        this.DB_NAME.at(this.DB_IDX.num().intValue()).string(new CobolVar[]{this.INI_LINE.sub(2)}, new CobolVar[]{VUDBCCFG.$316$}, new boolean[]{false}, null);
                        this.INIT_DB_DATA();
                        continue;
                    }
                    // Lines read before the first section header, while DB_IDX is 0, are ignored.
                    if (this.DB_IDX.num().compareTo(VUDBCCFG.$0$.num()) <= 0) continue;
                    // Splits the line at $317$ into key and value, so Port=5000 puts 5000 into
                    // DB_PORT. With only two receivers, text after a second $317$ is dropped. A
                    // key that matches none of the names is skipped.
                    this.INI_LINE.unstring(new CobolVar[]{VUDBCCFG.$317$}, new boolean[]{false}, new CobolVar[]{this.PROP_NAME, this.PROP_VALUE}, new CobolVar[]{null, null}, new NumericVar[]{null, null}, null, null);
                    if (this.PROP_NAME.compareTo(VUDBCCFG.$290$) == 0) {
                        this.PROP_VALUE.moveTo(this.DB_HOST.at(this.DB_IDX.num().intValue()));
                        continue;
                    }
                    if (this.PROP_NAME.compareTo(VUDBCCFG.$212$) == 0) {
                        this.PROP_VALUE.moveTo(this.DB_PORT.at(this.DB_IDX.num().intValue()));
                        continue;
                    }
                    if (this.PROP_NAME.compareTo(VUDBCCFG.$291$) == 0) {
                        this.PROP_VALUE.moveTo(this.DB_XFDDIR.at(this.DB_IDX.num().intValue()));
                        continue;
                    }
                    if (this.PROP_NAME.compareTo(VUDBCCFG.$292$) == 0) {
                        this.PROP_VALUE.moveTo(this.DB_FPREF.at(this.DB_IDX.num().intValue()));
                        continue;
                    }
                    if (this.PROP_NAME.compareTo(VUDBCCFG.$293$) == 0) {
                        this.PROP_VALUE.moveTo(this.DB_FSUF.at(this.DB_IDX.num().intValue()));
                        continue;
                    }
                    if (this.PROP_NAME.compareTo(VUDBCCFG.$294$) == 0) {
                        this.PROP_VALUE.moveTo(this.DB_FCASE.at(this.DB_IDX.num().intValue()));
                        continue;
                    }
                    if (this.PROP_NAME.compareTo(VUDBCCFG.$295$) == 0) {
                        this.PROP_VALUE.moveTo(this.DB_FLAGS.at(this.DB_IDX.num().intValue()));
                        continue;
                    }
                    if (this.PROP_NAME.compareTo(VUDBCCFG.$296$) == 0) {
                        this.PROP_VALUE.moveTo(this.DB_CHRSET.at(this.DB_IDX.num().intValue()));
                        continue;
                    }
                    if (this.PROP_NAME.compareTo(VUDBCCFG.$297$) == 0) {
                        this.PROP_VALUE.moveTo(this.DB_JBDATE.at(this.DB_IDX.num().intValue()));
                        continue;
                    }
                    if (this.PROP_NAME.compareTo(VUDBCCFG.$298$) == 0) {
                        this.PROP_VALUE.moveTo(this.DB_SIGN.at(this.DB_IDX.num().intValue()));
                        continue;
                    }
                    if (this.PROP_NAME.compareTo(VUDBCCFG.$299$) == 0) {
                        this.PROP_VALUE.moveTo(this.DB_STRNUL.at(this.DB_IDX.num().intValue()));
                        continue;
                    }
                    if (this.PROP_NAME.compareTo(VUDBCCFG.$300$) == 0) {
                        this.PROP_VALUE.moveTo(this.DB_MOC.at(this.DB_IDX.num().intValue()));
                        continue;
                    }
                    if (this.PROP_NAME.compareTo(VUDBCCFG.$301$) == 0) {
                        this.PROP_VALUE.moveTo(this.DB_READO.at(this.DB_IDX.num().intValue()));
                        continue;
                    }
                    if (this.PROP_NAME.compareTo(VUDBCCFG.$302$) != 0) continue;
                    this.PROP_VALUE.moveTo(this.DB_TRACE.at(this.DB_IDX.num().intValue()));
                    continue;
                }
                catch (AtEndException e) {
                    // End of file: the status is recorded and the break below leaves the loop.
                    this.FILE_STATUS.set(this.file$INI.getFileStatus());
                }
            }
            catch (CobolIOException e) {
                this.FILE_STATUS.set(this.file$INI.getFileStatus());
                this.declaratives(1, 2);
                // After a read error the loop tries the next read.
                continue;
            }
            break;
        }
        try {
            // The file is closed whichever open succeeded, before the table is shown.
            this.file$INI.close();
            this.FILE_STATUS.set(this.file$INI.getFileStatus());
        }
        catch (CobolIOException e) {
            this.FILE_STATUS.set(this.file$INI.getFileStatus());
            this.declaratives(1, 2);
        }
        return 0;
    }

    /**
     * Copies INI_FILE to INI_FILE_BK with C$COPY. A failure only displays $321$ with the return
     * code, and loading goes on.
     */
    private final int BACKUP_INI() throws GotoException {
        this.INI_FILE_BK.defaultInitialize();
        // Takes INI_FILE up to its first $318$ and appends $319$, so /home/u/.udbc.ini becomes
        // /home/u/.udbc.bak.
        this.INI_FILE_BK.string(new CobolVar[]{this.INI_FILE, VUDBCCFG.$319$}, new CobolVar[]{VUDBCCFG.$318$, null}, new boolean[]{false, false}, null);
        try {
            this.RETURN_CODE.set(Factory.call("C$COPY", null, new CobolVar[]{this.INI_FILE.byRef(), this.INI_FILE_BK.byRef()}));
        }
        catch (CallOverflowException e) {
            throw new WrapperException(e);
        }
        if (this.RETURN_CODE.num().compareTo(VUDBCCFG.$0$.num()) != 0) {
            ScrFactory.getGUIEnviroment().display("" + VUDBCCFG.$321$ + this.RETURN_CODE);
        }
        return 0;
    }

    private final int SAVE_CHANGES() throws GotoException {
        // The item and its table index are taken from the tree, not from the current DB_IDX, so
        // the save always targets the selected entry.
        ScrFactory.getGUIEnviroment().inquireControl(this.TV).getUsing(this.TV_ITM, "NO_TABLE").endInquire();
        ScrFactory.getGUIEnviroment().inquireControl(this.TV.at(this.TV_ITM.num().intValue())).getProp("HIDDEN-DATA", this.DB_IDX).endInquire();
        // Saves whatever SCR_SETTINGS holds. The exit and selection-change paths read the controls
        // before calling this paragraph; the save button path and TV_EVENT do not.
        this.SCR_TO_DB();
        if (this.OPERATING_SYSTEM.compareTo(VUDBCCFG.$48$) == 0 || this.OPERATING_SYSTEM.compareTo(VUDBCCFG.$49$) == 0 || this.OPERATING_SYSTEM.compareTo(VUDBCCFG.$50$) == 0 || this.OPERATING_SYSTEM.compareTo(VUDBCCFG.$51$) == 0 || this.OPERATING_SYSTEM.compareTo(VUDBCCFG.$52$) == 0 || this.OPERATING_SYSTEM.compareTo(VUDBCCFG.$53$) == 0 || this.OPERATING_SYSTEM.compareTo(VUDBCCFG.$55$) == 0 || this.OPERATING_SYSTEM.compareTo(VUDBCCFG.$54$) == 0 || this.OPERATING_SYSTEM.compareTo(VUDBCCFG.$56$) == 0) {
            this.SAVE_REGISTRY();
        } else {
            this.SAVE_FILE();
        }
        // After the store is rewritten, the backup takes the saved screen so no change is reported
        // until the next edit.
        Factory.cp(this.SCR_SETTINGS.getMemory(), this.SCR_SETTINGS.getOffset(), this.SCR_SETTINGS_BK.getMemory(), this.SCR_SETTINGS_BK.getOffset(), 4429);
        return 0;
    }

	/**
	 * Rewrites the registry store from the table. It removes every subkey under the $304$ key,
	 * then creates one subkey per named entry and writes only the values that differ from
	 * INIT_DB_DATA's defaults.
	 */
	private final int SAVE_REGISTRY() throws GotoException {
		REG_OPEN();
		$3$.moveTo(DB_IDX);
		// Remove every existing subkey before writing the current settings
		while ($3$.num().compareTo($12$.num()) != 0) {
			{
				CobolVar enumResult = null;
				try {
					enumResult = (CobolVar) Factory.call(
							"REG_ENUM_KEY",
							null,
							new CobolVar[] { OPEN_KEY_HANDLE.byRef(), DB_IDX.byRef(),
									SUBKEY_NAME.byRef(), NAME_SIZE.byRef() });
				} catch (CallOverflowException e) {
					throw new WrapperException(e);
				}
				enumResult.moveTo(STATUS_CODE);
			}
			if (STATUS_CODE.num().compareTo($0$.num()) != 0) {
				break;
			}
			{
				CobolVar deleteResult = null;
				try {
					deleteResult = (CobolVar) Factory.call(
							"REG_DELETE_KEY",
							null,
							new CobolVar[] { OPEN_KEY_HANDLE.byRef(), SUBKEY_NAME.byRef() });
				} catch (CallOverflowException e) {
					throw new WrapperException(e);
				}
				deleteResult.moveTo(STATUS_CODE);
			}
			// A failed delete shows $323$ and stops the run, leaving any subkeys not yet deleted
			// in place.
			if (STATUS_CODE.num().compareTo($0$.num()) != 0) {
				ScrFactory.getGUIMessageBox().setText("" + $323$).setIcon(
						$13$).show(null);
				finalize();
				throw new StopRunException(RETURN_CODE.toint());
			}
			// DB_IDX stays put: after a delete the remaining subkeys shift down into this index.
		}
		// Second pass over entries 1 through DB_COUNT, skipping names equal to $186$, which
		// REMOVE_DATABASE leaves behind.
		$3$.moveTo(DB_IDX);
		while (DB_IDX.num().compareTo(DB_COUNT.num()) <= 0) {
			if (DB_NAME.at(DB_IDX.num().intValue()).compareTo($186$) != 0) {
				SUBKEY_NAME.defaultInitialize();
				// Trailing spaces of the name become $280$, so the STRING takes the name up to its
				// end. Embedded spaces stay, so a name such as New DB keeps its space in the
				// subkey name.
				DB_NAME.at(DB_IDX.num().intValue()).inspect($186$, $280$);
				SUBKEY_NAME.string(new CobolVar[] { DB_NAME.at(DB_IDX.num()
						.intValue()) }, new CobolVar[] { $280$ },
						new boolean[] { false }, null);
				{
					CobolVar createResult = null;
					try {
						createResult = (CobolVar) Factory
								.call(
										"REG_CREATE_KEY",
										null,
										new CobolVar[] { OPEN_KEY_HANDLE.byRef(),
												SUBKEY_NAME.byRef(), SUBKEY_HANDLE.byRef() });
					} catch (CallOverflowException e) {
						throw new WrapperException(e);
					}
					createResult.moveTo(STATUS_CODE);
				}
				// A failed create shows $323$ and stops the run. Subkeys created before it remain,
				// and the ones deleted in the first pass stay gone.
				if (STATUS_CODE.num().compareTo($0$.num()) != 0) {
					ScrFactory.getGUIMessageBox().setText("" + $323$).setIcon(
							$13$).show(null);
					finalize();
					throw new StopRunException(RETURN_CODE.toint());
				}
				// Value filters. Text fields are written when not $186$. DB_FCASE, DB_FLAGS,
				// DB_CHRSET and DB_JBDATE are written only when they differ from $286$, $276$,
				// $274$ and $287$. The four flags are written only when they hold $284$. An entry
				// with host db1 and everything else at default gets a single Hostname value.
				DATA_TYPE.set(1L);
				if (DB_HOST.at(DB_IDX.num().intValue()).compareTo($186$) != 0) {
					Factory.cp($290$.getMemory(), PROP_NAME.getMemory(), PROP_NAME
							.getOffset(), 32);
					DB_HOST.at(DB_IDX.num().intValue()).moveTo(PROP_VALUE);
					REG_SET();
				}
				if (DB_PORT.at(DB_IDX.num().intValue()).compareTo($186$) != 0) {
					Factory.cp($212$.getMemory(), PROP_NAME.getMemory(), PROP_NAME
							.getOffset(), 32);
					DB_PORT.at(DB_IDX.num().intValue()).moveTo(PROP_VALUE);
					REG_SET();
				}
				if (DB_XFDDIR.at(DB_IDX.num().intValue()).compareTo($186$) != 0) {
					Factory.cp($291$.getMemory(), PROP_NAME.getMemory(), PROP_NAME
							.getOffset(), 32);
					DB_XFDDIR.at(DB_IDX.num().intValue()).moveTo(PROP_VALUE);
					REG_SET();
				}
				if (DB_FPREF.at(DB_IDX.num().intValue()).compareTo($186$) != 0) {
					Factory.cp($292$.getMemory(), PROP_NAME.getMemory(), PROP_NAME
							.getOffset(), 32);
					DB_FPREF.at(DB_IDX.num().intValue()).moveTo(PROP_VALUE);
					REG_SET();
				}
				if (DB_FSUF.at(DB_IDX.num().intValue()).compareTo($186$) != 0) {
					Factory.cp($293$.getMemory(), PROP_NAME.getMemory(), PROP_NAME
							.getOffset(), 32);
					DB_FSUF.at(DB_IDX.num().intValue()).moveTo(PROP_VALUE);
					REG_SET();
				}
				if (DB_FCASE.at(DB_IDX.num().intValue()).compareTo($286$) != 0) {
					Factory.cp($294$.getMemory(), PROP_NAME.getMemory(), PROP_NAME
							.getOffset(), 32);
					DB_FCASE.at(DB_IDX.num().intValue()).moveTo(PROP_VALUE);
					REG_SET();
				}
				if (DB_FLAGS.at(DB_IDX.num().intValue()).compareTo($276$) != 0) {
					Factory.cp($295$.getMemory(), PROP_NAME.getMemory(), PROP_NAME
							.getOffset(), 32);
					DB_FLAGS.at(DB_IDX.num().intValue()).moveTo(PROP_VALUE);
					REG_SET();
				}
				if (DB_CHRSET.at(DB_IDX.num().intValue()).compareTo($274$) != 0) {
					Factory.cp($296$.getMemory(), PROP_NAME.getMemory(), PROP_NAME
							.getOffset(), 32);
					DB_CHRSET.at(DB_IDX.num().intValue()).moveTo(PROP_VALUE);
					REG_SET();
				}
				if (DB_JBDATE.at(DB_IDX.num().intValue()).compareTo($287$) != 0) {
					Factory.cp($297$.getMemory(), PROP_NAME.getMemory(), PROP_NAME
							.getOffset(), 32);
					DB_JBDATE.at(DB_IDX.num().intValue()).moveTo(PROP_VALUE);
					REG_SET();
				}
				if (DB_SIGN.at(DB_IDX.num().intValue()).compareTo($284$) == 0) {
					Factory.cp($298$.getMemory(), PROP_NAME.getMemory(), PROP_NAME
							.getOffset(), 32);
					DB_SIGN.at(DB_IDX.num().intValue()).moveTo(PROP_VALUE);
					REG_SET();
				}
				if (DB_STRNUL.at(DB_IDX.num().intValue()).compareTo($284$) == 0) {
					Factory.cp($299$.getMemory(), PROP_NAME.getMemory(), PROP_NAME
							.getOffset(), 32);
					DB_STRNUL.at(DB_IDX.num().intValue()).moveTo(PROP_VALUE);
					REG_SET();
				}
				if (DB_MOC.at(DB_IDX.num().intValue()).compareTo($186$) != 0) {
					Factory.cp($300$.getMemory(), PROP_NAME.getMemory(), PROP_NAME
							.getOffset(), 32);
					DB_MOC.at(DB_IDX.num().intValue()).moveTo(PROP_VALUE);
					REG_SET();
				}
				if (DB_READO.at(DB_IDX.num().intValue()).compareTo($284$) == 0) {
					Factory.cp($301$.getMemory(), PROP_NAME.getMemory(), PROP_NAME
							.getOffset(), 32);
					DB_READO.at(DB_IDX.num().intValue()).moveTo(PROP_VALUE);
					REG_SET();
				}
				if (DB_TRACE.at(DB_IDX.num().intValue()).compareTo($284$) == 0) {
					Factory.cp($302$.getMemory(), PROP_NAME.getMemory(), PROP_NAME
							.getOffset(), 32);
					DB_TRACE.at(DB_IDX.num().intValue()).moveTo(PROP_VALUE);
					REG_SET();
				}
			}
			DB_IDX.addToMe(1L);
		}
		return 0;
	}

	// Stores PROP_VALUE under PROP_NAME in the current subkey; DATA_SIZE is the trimmed length
	private final int REG_SET() throws GotoException {
		// Trailing spaces turn into $280$, and the tally counts the characters before the first
		// $280$. For example, db1 followed by spaces gives DATA_SIZE 3, so the stored value has no
		// padding.
		DATA_SIZE.setZero();
		PROP_VALUE.inspect($186$, $280$);
		PROP_VALUE.inspect(new NumericVar[] { DATA_SIZE }, new int[] { 4 },
				new CobolVar[] { null }, new CobolVar[] { $280$ },
				new CobolVar[] { null }, new boolean[] { false });
		{
			CobolVar setResult = null;
			try {
				setResult = (CobolVar) Factory.call("REG_SET_VALUE_EX",
						null, new CobolVar[] { SUBKEY_HANDLE.byRef(),
								DATA_TYPE.byRef(), PROP_VALUE.byRef(),
								DATA_SIZE.byRef(), PROP_NAME.byRef() });
			} catch (CallOverflowException e) {
				throw new WrapperException(e);
			}
			setResult.moveTo(STATUS_CODE);
		}
		return 0;
	}

	/**
	 * Rewrites the INI file at INI_FILE from the table: it is opened for output, one section is
	 * written per named entry in table order, and the file is closed. For example, an entry Sales
	 * with host db1 and port 5000 gives the lines [Sales], Hostname=db1 and Port=5000, then an
	 * empty line.
	 */
	private final int SAVE_FILE() throws GotoException {
		try {
			// Every I/O error in this paragraph is recorded in FILE_STATUS and runs the hooks,
			// after which writing goes on with the next line.
			file$INI.open(INI_FILE, 2, 128);
			FILE_STATUS.set(file$INI.getFileStatus());
		} catch (CobolIOException ex) {
			FILE_STATUS.set(file$INI.getFileStatus());
			declaratives(1, 2);
		}
		$3$.moveTo(DB_IDX);
		while (DB_IDX.num().compareTo(DB_COUNT.num()) <= 0) {
			// Names equal to $186$ are skipped, so an entry removed by REMOVE_DATABASE leaves no
			// section behind.
			if (DB_NAME.at(DB_IDX.num().intValue()).compareTo($186$) != 0) {
				INI_LINE.defaultInitialize();
				// Trailing name spaces become $280$, so the header closes with $316$ right after
				// the last character of the name.
				DB_NAME.at(DB_IDX.num().intValue()).inspect($186$, $280$);
				INI_LINE.string(new CobolVar[] { $315$,
						DB_NAME.at(DB_IDX.num().intValue()), $316$ },
						new CobolVar[] { null, $280$, null }, new boolean[] { false,
								false, false }, null);
				try {
					file$INI.write(false, 1024);
					FILE_STATUS.set(file$INI.getFileStatus());
				} catch (CobolIOException ex) {
					FILE_STATUS.set(file$INI.getFileStatus());
					declaratives(1, 2);
				}
				if (DB_HOST.at(DB_IDX.num().intValue()).compareTo($186$) != 0) {
					INI_LINE.defaultInitialize();
					// Each value line is a prefix literal followed by the field's text, cut at the
					// field's first $186$; EfdDirectory and FilePrefix keep their embedded $186$s
					// (their trailing ones become $280$ for the STRING, then $186$ again). The
					// same field filters as in SAVE_REGISTRY decide which lines appear.
					INI_LINE.string(new CobolVar[] { $325$,
							DB_HOST.at(DB_IDX.num().intValue()) }, new CobolVar[] {
							null, $186$ }, new boolean[] { false, true }, null);
					try {
						file$INI.write(false, 1024);
						FILE_STATUS.set(file$INI.getFileStatus());
					} catch (CobolIOException ex) {
						FILE_STATUS.set(file$INI.getFileStatus());
						declaratives(1, 2);
					}
				}
				if (DB_PORT.at(DB_IDX.num().intValue()).compareTo($186$) != 0) {
					INI_LINE.defaultInitialize();
					INI_LINE.string(new CobolVar[] { $326$,
							DB_PORT.at(DB_IDX.num().intValue()) }, new CobolVar[] {
							null, $186$ }, new boolean[] { false, true }, null);
					try {
						file$INI.write(false, 1024);
						FILE_STATUS.set(file$INI.getFileStatus());
					} catch (CobolIOException ex) {
						FILE_STATUS.set(file$INI.getFileStatus());
						declaratives(1, 2);
					}
				}
				if (DB_XFDDIR.at(DB_IDX.num().intValue()).compareTo($186$) != 0) {
					INI_LINE.defaultInitialize();
					DB_XFDDIR.at(DB_IDX.num().intValue()).inspect($186$, $280$);
					INI_LINE.string(new CobolVar[] { $327$,
							DB_XFDDIR.at(DB_IDX.num().intValue()) }, new CobolVar[] {
							null, $280$ }, new boolean[] { false, true }, null);
					DB_XFDDIR.at(DB_IDX.num().intValue()).inspect(new int[] { 1 },
							new CobolVar[] { $280$ }, new CobolVar[] { $186$ },
							new CobolVar[] { null }, new CobolVar[] { null }, new boolean[] { false });
					try {
						file$INI.write(false, 1024);
						FILE_STATUS.set(file$INI.getFileStatus());
					} catch (CobolIOException ex) {
						FILE_STATUS.set(file$INI.getFileStatus());
						declaratives(1, 2);
					}
				}
				if (DB_FPREF.at(DB_IDX.num().intValue()).compareTo($186$) != 0) {
					INI_LINE.defaultInitialize();
					DB_FPREF.at(DB_IDX.num().intValue()).inspect($186$, $280$);
					INI_LINE.string(new CobolVar[] { $328$,
							DB_FPREF.at(DB_IDX.num().intValue()) }, new CobolVar[] { null,
							$280$ }, new boolean[] { false, true }, null);
					DB_FPREF.at(DB_IDX.num().intValue()).inspect(new int[] { 1 },
							new CobolVar[] { $280$ }, new CobolVar[] { $186$ },
							new CobolVar[] { null }, new CobolVar[] { null }, new boolean[] { false });
					try {
						file$INI.write(false, 1024);
						FILE_STATUS.set(file$INI.getFileStatus());
					} catch (CobolIOException ex) {
						FILE_STATUS.set(file$INI.getFileStatus());
						declaratives(1, 2);
					}
				}
				if (DB_FSUF.at(DB_IDX.num().intValue()).compareTo($186$) != 0) {
					INI_LINE.defaultInitialize();
					INI_LINE.string(new CobolVar[] { $329$,
							DB_FSUF.at(DB_IDX.num().intValue()) }, new CobolVar[] { null,
							$186$ }, new boolean[] { false, true }, null);
					try {
						file$INI.write(false, 1024);
						FILE_STATUS.set(file$INI.getFileStatus());
					} catch (CobolIOException ex) {
						FILE_STATUS.set(file$INI.getFileStatus());
						declaratives(1, 2);
					}
				}
				if (DB_FCASE.at(DB_IDX.num().intValue()).compareTo($286$) != 0) {
					INI_LINE.defaultInitialize();
					INI_LINE.string(new CobolVar[] { $330$,
							DB_FCASE.at(DB_IDX.num().intValue()) }, new CobolVar[] { null,
							$186$ }, new boolean[] { false, true }, null);
					try {
						file$INI.write(false, 1024);
						FILE_STATUS.set(file$INI.getFileStatus());
					} catch (CobolIOException ex) {
						FILE_STATUS.set(file$INI.getFileStatus());
						declaratives(1, 2);
					}
				}
				if (DB_FLAGS.at(DB_IDX.num().intValue()).compareTo($276$) != 0) {
					INI_LINE.defaultInitialize();
					INI_LINE.string(new CobolVar[] { $331$,
							DB_FLAGS.at(DB_IDX.num().intValue()) }, new CobolVar[] { null,
							$186$ }, new boolean[] { false, true }, null);
					try {
						file$INI.write(false, 1024);
						FILE_STATUS.set(file$INI.getFileStatus());
					} catch (CobolIOException ex) {
						FILE_STATUS.set(file$INI.getFileStatus());
						declaratives(1, 2);
					}
				}
				if (DB_CHRSET.at(DB_IDX.num().intValue()).compareTo($274$) != 0) {
					INI_LINE.defaultInitialize();
					INI_LINE.string(new CobolVar[] { $332$,
							DB_CHRSET.at(DB_IDX.num().intValue()) }, new CobolVar[] { null,
							$186$ }, new boolean[] { false, true }, null);
					try {
						file$INI.write(false, 1024);
						FILE_STATUS.set(file$INI.getFileStatus());
					} catch (CobolIOException ex) {
						FILE_STATUS.set(file$INI.getFileStatus());
						declaratives(1, 2);
					}
				}
				if (DB_JBDATE.at(DB_IDX.num().intValue()).compareTo($287$) != 0) {
					INI_LINE.defaultInitialize();
					INI_LINE.string(new CobolVar[] { $333$,
							DB_JBDATE.at(DB_IDX.num().intValue()) }, new CobolVar[] { null,
							$186$ }, new boolean[] { false, true }, null);
					try {
						file$INI.write(false, 1024);
						FILE_STATUS.set(file$INI.getFileStatus());
					} catch (CobolIOException ex) {
						FILE_STATUS.set(file$INI.getFileStatus());
						declaratives(1, 2);
					}
				}
				if (DB_SIGN.at(DB_IDX.num().intValue()).compareTo($284$) == 0) {
					INI_LINE.defaultInitialize();
					INI_LINE.string(new CobolVar[] { $334$,
							DB_SIGN.at(DB_IDX.num().intValue()) }, new CobolVar[] { null,
							$186$ }, new boolean[] { false, true }, null);
					try {
						file$INI.write(false, 1024);
						FILE_STATUS.set(file$INI.getFileStatus());
					} catch (CobolIOException ex) {
						FILE_STATUS.set(file$INI.getFileStatus());
						declaratives(1, 2);
					}
				}
				if (DB_STRNUL.at(DB_IDX.num().intValue()).compareTo($284$) == 0) {
					INI_LINE.defaultInitialize();
					INI_LINE.string(new CobolVar[] { $335$,
							DB_STRNUL.at(DB_IDX.num().intValue()) }, new CobolVar[] { null,
							$186$ }, new boolean[] { false, true }, null);
					try {
						file$INI.write(false, 1024);
						FILE_STATUS.set(file$INI.getFileStatus());
					} catch (CobolIOException ex) {
						FILE_STATUS.set(file$INI.getFileStatus());
						declaratives(1, 2);
					}
				}
				if (DB_MOC.at(DB_IDX.num().intValue()).compareTo($186$) != 0) {
					INI_LINE.defaultInitialize();
					INI_LINE.string(new CobolVar[] { $336$,
							DB_MOC.at(DB_IDX.num().intValue()) }, new CobolVar[] { null,
							$186$ }, new boolean[] { false, true }, null);
					try {
						file$INI.write(false, 1024);
						FILE_STATUS.set(file$INI.getFileStatus());
					} catch (CobolIOException ex) {
						FILE_STATUS.set(file$INI.getFileStatus());
						declaratives(1, 2);
					}
				}
				if (DB_READO.at(DB_IDX.num().intValue()).compareTo($284$) == 0) {
					INI_LINE.defaultInitialize();
					INI_LINE.string(new CobolVar[] { $337$,
							DB_READO.at(DB_IDX.num().intValue()) }, new CobolVar[] { null,
							$186$ }, new boolean[] { false, true }, null);
					try {
						file$INI.write(false, 1024);
						FILE_STATUS.set(file$INI.getFileStatus());
					} catch (CobolIOException ex) {
						FILE_STATUS.set(file$INI.getFileStatus());
						declaratives(1, 2);
					}
				}
				if (DB_TRACE.at(DB_IDX.num().intValue()).compareTo($284$) == 0) {
					INI_LINE.defaultInitialize();
					INI_LINE.string(new CobolVar[] { $338$,
							DB_TRACE.at(DB_IDX.num().intValue()) }, new CobolVar[] { null,
							$186$ }, new boolean[] { false, true }, null);
					try {
						file$INI.write(false, 1024);
						FILE_STATUS.set(file$INI.getFileStatus());
					} catch (CobolIOException ex) {
						FILE_STATUS.set(file$INI.getFileStatus());
						declaratives(1, 2);
					}
				}
				// Blank line between sections
				$186$.moveTo(INI_LINE);
				// The empty line written here closes the section before the next one starts.
				try {
					file$INI.write(false, 1024);
					FILE_STATUS.set(file$INI.getFileStatus());
				} catch (CobolIOException ex) {
					FILE_STATUS.set(file$INI.getFileStatus());
					declaratives(1, 2);
				}
			}
			DB_IDX.addToMe(1L);
		}
		try {
			file$INI.close();
			FILE_STATUS.set(file$INI.getFileStatus());
		} catch (CobolIOException ex) {
			FILE_STATUS.set(file$INI.getFileStatus());
			declaratives(1, 2);
		}
		return 0;
	}

    /**
     * Keeps the panel state in step with the tree. Each branch acts only on a change, so calling
     * it again without a change has no effect.
     */
    private final int ABILITATION() throws GotoException {
        // The tree has just become empty. The panel is disabled, the tab shows $270$, and both the
        // screen copy and its backup are cleared so they stay equal and leaving does not prompt.
        // The first call from INIT_SCR with no entries takes this branch, since CONTROLS_STATUS
        // starts at 1.
        if (this.TV_ITMS.num().compareTo($0$.num()) == 0 && this.CONTROLS_STATUS.compareTo($3$) == 0) {
            $0$.moveTo(this.CONTROLS_STATUS);
            Factory.cp($270$.getMemory(), this.TAB_LABEL.getMemory(), this.TAB_LABEL.getOffset(), 32);
            this.UPDATE_TAB();
            this.SCR_HOST.defaultInitialize();
            this.SCR_PORT.defaultInitialize();
            this.SCR_XFDDIR.defaultInitialize();
            this.SCR_FPREF.defaultInitialize();
            this.SCR_FSUF.defaultInitialize();
            this.SCR_FCASE.defaultInitialize();
            this.SCR_FLAGS.defaultInitialize();
            this.SCR_CHRSET.defaultInitialize();
            this.SCR_JBDATE.defaultInitialize();
            this.SCR_SIGN.defaultInitialize();
            this.SCR_STRNUL.defaultInitialize();
            this.SCR_MOC.defaultInitialize();
            this.SCR_READO.defaultInitialize();
            this.SCR_TRACE.defaultInitialize();
            this.BAK_HOST.defaultInitialize();
            this.BAK_PORT.defaultInitialize();
            this.BAK_XFDDIR.defaultInitialize();
            this.BAK_FPREF.defaultInitialize();
            this.BAK_FSUF.defaultInitialize();
            this.BAK_FCASE.defaultInitialize();
            this.BAK_FLAGS.defaultInitialize();
            this.BAK_CHRSET.defaultInitialize();
            this.BAK_JBDATE.defaultInitialize();
            this.BAK_SIGN.defaultInitialize();
            this.BAK_STRNUL.defaultInitialize();
            this.BAK_MOC.defaultInitialize();
            this.BAK_READO.defaultInitialize();
            this.BAK_TRACE.defaultInitialize();
            ScrFactory.getGUIEnviroment().display(this.SETTINGS_GROUP).endDisplay();
            this.DISABLE_ACTIONS();
        }
        // The tree has items but the panel is off, so it is turned on and the actions enabled. No
        // entry is loaded here; a selection change does that.
        if (this.TV_ITMS.num().compareTo($0$.num()) > 0 && this.CONTROLS_STATUS.compareTo($0$) == 0) {
            $3$.moveTo(this.CONTROLS_STATUS);
            ScrFactory.getGUIEnviroment().display(this.SETTINGS_GROUP).endDisplay();
            this.ENABLE_ACTIONS();
        }
        return 0;
    }
    
    /**
     * Asks for a dictionary file through C$OPENSAVEBOX and places the folder of the chosen file in
     * the EF_EFD field. EF_PREF receives it too when it is blank.
     */
    private final int BROWSE_FOLDER() throws GotoException {
        this.OPNSAV_FILENAME.defaultInitialize();
        this.OPNSAV_FLAGS.defaultInitialize();
        this.OPNSAV_DEFAULT_EXT.defaultInitialize();
        this.OPNSAV_TITLE.defaultInitialize();
        this.OPNSAV_FILTERS.defaultInitialize();
        this.OPNSAV_DEFAULT_FILTER.defaultInitialize();
        this.OPNSAV_DEFAULT_DIR.defaultInitialize();
        this.OPNSAV_BASENAME.defaultInitialize();
        Factory.cp($348$.getMemory(), this.OPNSAV_FILTERS.getMemory(), this.OPNSAV_FILTERS.getOffset(), 512);
        try {
            // Calls with mode $12$ and the whole block by reference. A positive return means a
            // file was chosen; any other return leaves the fields untouched.
            this.RETURN_CODE.set((Object)Factory.call("C$OPENSAVEBOX", (Object)null, new Object[] { $12$.byVal(), this.OPENSAVE_DATA.byRef() }));
        }
        catch (CallOverflowException e) {
            throw new WrapperException((Throwable)e);
        }
        if (this.RETURN_CODE.num().compareTo($0$.num()) > 0) {
            this.I.defaultInitialize();
            this.OPNSAV_FILENAME.inspect(new NumericVar[] { this.I }, new int[] { 4 }, new CobolVar[] { null }, new CobolVar[] { null }, new CobolVar[] { null }, new boolean[] { true });
            this.I.moveTo(this.I);
            // walk back from the end of the chosen name to the last separator
            while (this.I.num().compareTo($3$.num()) != 0) {
                if (this.OPNSAV_FILENAME.sub(this.I.num().intValue(), 1).compareTo($350$) == 0 || this.OPNSAV_FILENAME.sub(this.I.num().intValue(), 1).compareTo($351$) == 0) {
                    this.I.subFromMe(1L);
                    break;
                }
                this.I.addToMe(-1L);
            }
            this.OPNSAV_FILENAME.sub(1, this.I.num().intValue()).moveTo(this.SCR_XFDDIR);
            this.I.defaultInitialize();
            // Trailing spaces become $280$ and embedded $281$ characters are counted. Any count
            // above 0 wraps the folder in $352$, so /data/my dir becomes "/data/my dir". The last
            // inspect turns the $280$ fill back into spaces.
            this.SCR_XFDDIR.inspect($186$, $280$);
            this.SCR_XFDDIR.inspect(new NumericVar[] { this.I }, new int[] { 1 }, new CobolVar[] { $281$ }, new CobolVar[] { null }, new CobolVar[] { null }, new boolean[] { false });
            if (this.I.num().compareTo($0$.num()) > 0) {
                this.SCR_XFDDIR.string(new CobolVar[] { $352$, this.SCR_XFDDIR, $352$ }, new CobolVar[] { null, $280$, null }, new boolean[] { false, true, false }, null);
            }
            this.SCR_XFDDIR.inspect(new int[] { 1 }, new CobolVar[] { $280$ }, new CobolVar[] { $186$ }, new CobolVar[] { null }, new CobolVar[] { null }, new boolean[] { false });
            ScrFactory.getGUIEnviroment().modifyControl(this.EF_EFD).modifyUsing(this.SCR_XFDDIR, "NO_TABLE").endModify();
            // Only a blank SCR_FPREF receives the folder, so a prefix the user has already typed
            // is kept.
            if (this.SCR_FPREF.compareTo($186$) == 0) {
                Factory.cp(this.SCR_XFDDIR.getMemory(), this.SCR_XFDDIR.getOffset(), this.SCR_FPREF.getOffset(), 256, 3842);
                ScrFactory.getGUIEnviroment().modifyControl(this.EF_PREF).modifyUsing(this.SCR_FPREF, "NO_TABLE").endModify();
            }
            return 0;
        }
        return 0;
    }
    
    /**
     * Builds the menu bar and the tree's popup with W$MENU. Item ids equal the button exception
     * values: 1001 new, 2 rename, 1002 save, 1005 delete, 1003 about, and 27 exit. A menu choice
     * therefore reaches the same MAIN branch as the matching button.
     */
    private final int BUILD_MENUS() throws GotoException {
        try {
            ((CobolVar)Factory.call("W$MENU", (Object)null, new Object[] { $3$.byVal() })).moveTo(this.MENU_HANDLE);
        }
        catch (CallOverflowException e) {
            throw new WrapperException((Throwable)e);
        }
        try {
            ((CobolVar)Factory.call("W$MENU", (Object)null, new Object[] { $3$.byVal() })).moveTo(this.SUB_HANDLE_1);
        }
        catch (CallOverflowException e2) {
            throw new WrapperException((Throwable)e2);
        }
        try {
            // First submenu, under $340$. It holds new, rename, save and delete, an item added
            // with $70$ and no text, and exit.
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $13$.byVal(), this.MENU_HANDLE.byRef(), $0$.byVal(), $0$.byVal(), $340$.byVal(), $0$.byVal(), this.SUB_HANDLE_1.byRef() }));
        }
        catch (CallOverflowException e3) {
            throw new WrapperException((Throwable)e3);
        }
        try {
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $13$.byVal(), this.SUB_HANDLE_1.byRef(), $0$.byVal(), $0$.byVal(), $341$.byVal(), $189$.byVal() }));
        }
        catch (CallOverflowException e4) {
            throw new WrapperException((Throwable)e4);
        }
        try {
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $13$.byVal(), this.SUB_HANDLE_1.byRef(), $0$.byVal(), $0$.byVal(), $342$.byVal(), $12$.byVal() }));
        }
        catch (CallOverflowException e5) {
            throw new WrapperException((Throwable)e5);
        }
        try {
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $13$.byVal(), this.SUB_HANDLE_1.byRef(), $0$.byVal(), $0$.byVal(), $343$.byVal(), $190$.byVal() }));
        }
        catch (CallOverflowException e6) {
            throw new WrapperException((Throwable)e6);
        }
        try {
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $13$.byVal(), this.SUB_HANDLE_1.byRef(), $0$.byVal(), $0$.byVal(), $344$.byVal(), $193$.byVal() }));
        }
        catch (CallOverflowException e7) {
            throw new WrapperException((Throwable)e7);
        }
        try {
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $13$.byVal(), this.SUB_HANDLE_1.byRef(), $0$.byVal(), $70$.byVal() }));
        }
        catch (CallOverflowException e8) {
            throw new WrapperException((Throwable)e8);
        }
        try {
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $13$.byVal(), this.SUB_HANDLE_1.byRef(), $0$.byVal(), $0$.byVal(), $345$.byVal(), $99$.byVal() }));
        }
        catch (CallOverflowException e9) {
            throw new WrapperException((Throwable)e9);
        }
        try {
            ((CobolVar)Factory.call("W$MENU", (Object)null, new Object[] { $3$.byVal() })).moveTo(this.SUB_HANDLE_1);
        }
        catch (CallOverflowException e10) {
            throw new WrapperException((Throwable)e10);
        }
        try {
            // Second submenu, under $346$, holding only about.
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $13$.byVal(), this.MENU_HANDLE.byRef(), $0$.byVal(), $0$.byVal(), $346$.byVal(), $0$.byVal(), this.SUB_HANDLE_1.byRef() }));
        }
        catch (CallOverflowException e11) {
            throw new WrapperException((Throwable)e11);
        }
        try {
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $13$.byVal(), this.SUB_HANDLE_1.byRef(), $0$.byVal(), $0$.byVal(), $347$.byVal(), $191$.byVal() }));
        }
        catch (CallOverflowException e12) {
            throw new WrapperException((Throwable)e12);
        }
        try {
            // Attaches bitmaps to items 1001, 2, 1002, 1005 and 1003 of the bar, all with the same
            // trailing arguments $3$ and $22$.
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $100$.byVal(), this.MENU_HANDLE.byRef(), $189$.byVal(), this.BMP_NEW.byRef(), $3$.byVal(), $22$.byVal() }));
        }
        catch (CallOverflowException e13) {
            throw new WrapperException((Throwable)e13);
        }
        try {
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $100$.byVal(), this.MENU_HANDLE.byRef(), $12$.byVal(), this.BMP_REN.byRef(), $3$.byVal(), $22$.byVal() }));
        }
        catch (CallOverflowException e14) {
            throw new WrapperException((Throwable)e14);
        }
        try {
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $100$.byVal(), this.MENU_HANDLE.byRef(), $190$.byVal(), this.BMP_SAVE.byRef(), $3$.byVal(), $22$.byVal() }));
        }
        catch (CallOverflowException e15) {
            throw new WrapperException((Throwable)e15);
        }
        try {
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $100$.byVal(), this.MENU_HANDLE.byRef(), $193$.byVal(), this.BMP_DEL.byRef(), $3$.byVal(), $22$.byVal() }));
        }
        catch (CallOverflowException e16) {
            throw new WrapperException((Throwable)e16);
        }
        try {
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $100$.byVal(), this.MENU_HANDLE.byRef(), $191$.byVal(), this.BMP_ABOUT.byRef(), $3$.byVal(), $22$.byVal() }));
        }
        catch (CallOverflowException e17) {
            throw new WrapperException((Throwable)e17);
        }
        // The finished bar is kept in MAIN_MENU and shown with op $20$; MENU_HANDLE is then free
        // to be reused for the popup.
        this.MENU_HANDLE.moveTo(this.MAIN_MENU);
        try {
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $20$.byVal(), this.MAIN_MENU.byRef() }));
        }
        catch (CallOverflowException e18) {
            throw new WrapperException((Throwable)e18);
        }
        // popup menu for the tree view
        try {
            ((CobolVar)Factory.call("W$MENU", (Object)null, new Object[] { $98$.byVal() })).moveTo(this.MENU_HANDLE);
        }
        catch (CallOverflowException e19) {
            throw new WrapperException((Throwable)e19);
        }
        try {
            // The popup gets three items, new, rename and delete, with the same ids and bitmaps as
            // the bar; it has no save or exit.
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $13$.byVal(), this.MENU_HANDLE.byRef(), $0$.byVal(), $0$.byVal(), $341$.byVal(), $189$.byVal() }));
        }
        catch (CallOverflowException e20) {
            throw new WrapperException((Throwable)e20);
        }
        try {
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $13$.byVal(), this.MENU_HANDLE.byRef(), $0$.byVal(), $0$.byVal(), $342$.byVal(), $12$.byVal() }));
        }
        catch (CallOverflowException e21) {
            throw new WrapperException((Throwable)e21);
        }
        try {
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $13$.byVal(), this.MENU_HANDLE.byRef(), $0$.byVal(), $0$.byVal(), $344$.byVal(), $193$.byVal() }));
        }
        catch (CallOverflowException e22) {
            throw new WrapperException((Throwable)e22);
        }
        try {
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $100$.byVal(), this.MENU_HANDLE.byRef(), $189$.byVal(), this.BMP_NEW.byRef(), $3$.byVal(), $22$.byVal() }));
        }
        catch (CallOverflowException e23) {
            throw new WrapperException((Throwable)e23);
        }
        try {
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $100$.byVal(), this.MENU_HANDLE.byRef(), $12$.byVal(), this.BMP_REN.byRef(), $3$.byVal(), $22$.byVal() }));
        }
        catch (CallOverflowException e24) {
            throw new WrapperException((Throwable)e24);
        }
        try {
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $100$.byVal(), this.MENU_HANDLE.byRef(), $190$.byVal(), this.BMP_SAVE.byRef(), $3$.byVal(), $22$.byVal() }));
        }
        catch (CallOverflowException e25) {
            throw new WrapperException((Throwable)e25);
        }
        try {
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $100$.byVal(), this.MENU_HANDLE.byRef(), $193$.byVal(), this.BMP_DEL.byRef(), $3$.byVal(), $22$.byVal() }));
        }
        catch (CallOverflowException e26) {
            throw new WrapperException((Throwable)e26);
        }
        // The popup handle goes to TREE_MENU, the variable the tree view was declared with.
        this.MENU_HANDLE.moveTo(this.TREE_MENU);
        return 0;
    }
    
    /**
     * Turns off the actions that need a selected entry, in the menu bar, the popup and the
     * toolbar, and sets $353$ to $354$.
     */
    private final int DISABLE_ACTIONS() throws GotoException {
        // Only when label editing has begun is the new-entry action also turned off, in both menus
        // and on T_NEW. The flag is cleared at once, so later calls from ABILITATION leave T_NEW
        // alone.
        if (this.FLG_BEGIN_ENTRY.num().compareTo($3$.num()) == 0) {
            this.FLG_BEGIN_ENTRY.setZero();
            try {
                this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $19$.byVal(), this.MAIN_MENU.byRef(), $189$.byVal() }));
            }
            catch (CallOverflowException e) {
                throw new WrapperException((Throwable)e);
            }
            try {
                this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $19$.byVal(), this.TREE_MENU.byRef(), $189$.byVal() }));
            }
            catch (CallOverflowException e2) {
                throw new WrapperException((Throwable)e2);
            }
            ScrFactory.getGUIEnviroment().modifyControl(this.T_NEW).modifyEnabled(false).endModify();
        }
        // Items 2, 1005 and 1002 in the menu bar, then 2 and 1005 in the popup, which has no save
        // item.
        try {
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $19$.byVal(), this.MAIN_MENU.byRef(), $12$.byVal() }));
        }
        catch (CallOverflowException e3) {
            throw new WrapperException((Throwable)e3);
        }
        try {
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $19$.byVal(), this.MAIN_MENU.byRef(), $193$.byVal() }));
        }
        catch (CallOverflowException e4) {
            throw new WrapperException((Throwable)e4);
        }
        try {
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $19$.byVal(), this.MAIN_MENU.byRef(), $190$.byVal() }));
        }
        catch (CallOverflowException e5) {
            throw new WrapperException((Throwable)e5);
        }
        try {
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $19$.byVal(), this.TREE_MENU.byRef(), $12$.byVal() }));
        }
        catch (CallOverflowException e6) {
            throw new WrapperException((Throwable)e6);
        }
        try {
            this.RETURN_CODE.set((Object)Factory.call("W$MENU", (Object)null, new Object[] { $19$.byVal(), this.TREE_MENU.byRef(), $193$.byVal() }));
        }
        catch (CallOverflowException e7) {
            throw new WrapperException((Throwable)e7);
        }
        ScrFactory.getGUIEnviroment().modifyControl(this.T_REN).modifyEnabled(false).endModify();
        ScrFactory.getGUIEnviroment().modifyControl(this.T_DEL).modifyEnabled(false).endModify();
        ScrFactory.getGUIEnviroment().modifyControl(this.T_SAVE).modifyEnabled(false).endModify();
        // $354$ replaces $355$, the setting ENABLE_ACTIONS gives, so the setting tied to 1005 is
        // off while the actions are off.
        Factory.setEnv($353$.toString(), $354$.toString());
        return 0;
    }

	// Enables the menu items of both menus and the toolbar buttons
	private final int ENABLE_ACTIONS() throws GotoException {
		// Turns on 1001, 2, 1005 and 1002 in the menu bar, and 1001, 2 and 1005 in the popup, with
		// op $18$. T_NEW is enabled on every call, while DISABLE_ACTIONS disables it only during
		// label editing.
		try {
				RETURN_CODE.set((Object) Factory.call("W$MENU",null,new Object[]{ MENU_OP.byVal(),MAIN_MENU.byRef(),MENU_ITEM_1.byVal() }));
		} catch (CallOverflowException e) {
			throw new WrapperException(e);
		}
				try {
		RETURN_CODE.set((Object) Factory.call("W$MENU",null,new Object[]{MENU_OP.byVal(),MAIN_MENU.byRef(),MENU_ITEM_2.byVal() })); 
		} catch (CallOverflowException e) {
		throw new WrapperException(e);
		}
		try {
			RETURN_CODE.set((Object) Factory.call("W$MENU",null,new Object[]{MENU_OP.byVal(),MAIN_MENU.byRef(),MENU_ITEM_3.byVal() })); 
		} catch (CallOverflowException e) {
			throw new WrapperException(e);
		}
		try {
			RETURN_CODE.set((Object) Factory.call("W$MENU",null,new Object[]{MENU_OP.byVal(),MAIN_MENU.byRef(),MENU_ITEM_4.byVal() })); 
		} catch (CallOverflowException e) {
			throw new WrapperException(e);
		}
		try {
			RETURN_CODE.set((Object) Factory.call("W$MENU",null,new Object[]{MENU_OP.byVal(),TREE_MENU.byRef(),MENU_ITEM_1.byVal() })); 
		} catch (CallOverflowException e) {
			throw new WrapperException(e);
		}
		try {
			RETURN_CODE.set((Object) Factory.call("W$MENU",null,new Object[]{MENU_OP.byVal(),TREE_MENU.byRef(),MENU_ITEM_2.byVal() })); 
		} catch (CallOverflowException e) {
			throw new WrapperException(e);
		}
		try {
			RETURN_CODE.set((Object) Factory.call("W$MENU",null,new Object[]{MENU_OP.byVal(),TREE_MENU.byRef(),MENU_ITEM_3.byVal() })); 
		} catch (CallOverflowException e) {
			throw new WrapperException(e);
		}
		ScrFactory.getGUIEnviroment().modifyControl(T_REN).modifyEnabled(true).endModify();
		ScrFactory.getGUIEnviroment().modifyControl(T_DEL).modifyEnabled(true).endModify();
		ScrFactory.getGUIEnviroment().modifyControl(T_SAVE).modifyEnabled(true).endModify();
		ScrFactory.getGUIEnviroment().modifyControl(T_NEW).modifyEnabled(true).endModify();
		// Puts $355$ back as the value of $353$.
		Factory.setEnv(ENV_NAME.toString(), ENV_VALUE.toString());
		return 0;
	}
	
	/**
	 * Replaces the single tab with one that shows TAB_LABEL.
	 */
	private final int UPDATE_TAB() throws GotoException {
		// Each $280$ in the label becomes $186$ before display. Names taken from the table after a
		// save can hold $280$ where their trailing spaces were.
		TAB_LABEL.inspect(new int[]{1},new CobolVar[]{ TAB_FILL },new CobolVar[]{ TAB_REPLACEMENT },new CobolVar[]{ null },new CobolVar[]{ null },new boolean[]{ false });
		// Deletes tab $3$, the only tab, then adds a new one with the settings bitmap, so the
		// control always holds exactly one tab.
		ScrFactory.getGUIEnviroment().modifyControl(TB_MAIN).modifyProp("TAB-TO-DELETE",INFO_VALUE).endModify();
		ScrFactory.getGUIEnviroment().modifyControl(TB_MAIN).modifyProp("TAB-TO-ADD",TAB_LABEL).modifyProp("BITMAP-HANDLE",BMP_SETTINGS).endModify();
		return 0;
	}
	
	/**
	 * Hands the screen copy's host and port to the runtime through environment settings, selects
	 * $359$ for $358$, and then reads $360$. A value is reported after $361$. Any exception,
	 * whatever its cause, is reported after $365$ together with the exception text.
	 */
	private final int TEST_CONNECTION()throws GotoException{
		// The host and port come from the screen copy as it stands; the controls are not read
		// first.
		Factory.setEnv(ENV_HOST_NAME.toString(), SCR_HOST.toString());
		Factory.setEnv(ENV_PORT_NAME.toString(), SCR_PORT.toString());
		
		Factory.setEnv(ENV_TEST_NAME.toString(), ENV_VALUE_2.toString());
		try
		{
			// Reading $360$ is the step that can fail, and its text becomes FVER for the success
			// message.
			FVER.set(Factory.acceptFromEnv(ENV_ACCEPT_NAME.toString(),false));
			ScrFactory.getGUIMessageBox().setText(""+CONNECT_TEXT_1 + SEPARATOR + CONNECT_TEXT_2 + CONNECT_TEXT_3 + FVER).setIcon(INFO_VALUE).show(null);
		}
		catch (Exception e) 
		{
			ScrFactory.getGUIMessageBox().setText(""+ERROR_PREFIX + SEPARATOR + ERROR_SUFFIX + e).setIcon(ICON_ERROR).show(null);
		}
		return 0;
	}
	
	private final int ABOUT()throws GotoException 
	{
		ScrFactory.getGUIMessageBox().setText("" + ABOUT_TITLE_PART + SEPARATOR + ABOUT_TEXT_1 + SEPARATOR + ABOUT_TEXT_2).setTitle($268$).show(null);
		return 0;
	}

   /**
    * Finalizes the INI file object. MAIN calls this before its final stop, and so do the error
    * exits in REG_OPEN, LOAD_FROM_FILE and SAVE_REGISTRY.
    */
   public void finalize() {
      file$INI.finalize();
   }
   /**
    * Calls getMemory on each working-storage item listed. Views such as OPERATING_SYSTEM,
    * EVENT_TYPE or DB_HOST share their parent's buffer and are not listed separately.
    */
   public void syncMemory() {
      SYSTEM_INFORMATION.getMemory();
      EVENT_STATUS.getMemory();
      SCREEN_CONTROL.getMemory();
      MENU_HANDLE.getMemory();
      SUB_HANDLE_1.getMemory();
      OPENSAVE_DATA.getMemory();
      USER_HOME.getMemory();
      INI_FILE.getMemory();
      INI_FILE_BK.getMemory();
      FVER.getMemory();
      DB_IDX.getMemory();
      DB_SETTINGS.getMemory();
      SCR_SETTINGS.getMemory();
      SCR_SETTINGS_BK.getMemory();
      PROP_NAME.getMemory();
      PROP_VALUE.getMemory();
      USR_RESPONSE.getMemory();
      KEY_STATUS.getMemory();
      FILE_STATUS.getMemory();
      H_TOOLS.getMemory();
      LM_SCALE1.getMemory();
      VAR_LAYOUT.getMemory();
      I.getMemory();
      BMP_DB.getMemory();
      BMP_FORM.getMemory();
      BMP_NEW.getMemory();
      BMP_SAVE.getMemory();
      BMP_ABOUT.getMemory();
      BMP_DEL.getMemory();
      BMP_SETTINGS.getMemory();
      BMP_REN.getMemory();
      BMP_CON.getMemory();
      FLG_BEGIN_ENTRY.getMemory();
      CONTROLS_STATUS.getMemory();
      MAIN_MENU.getMemory();
      TREE_MENU.getMemory();
      TV_ITM.getMemory();
      NXT_TV_ITM.getMemory();
      TV_ITMS.getMemory();
      DB_NEW_NAME.getMemory();
      DB_NAME_COMPARE.getMemory();
      NEW_NAME_STATUS.getMemory();
      TAB_LABEL.getMemory();
      TV_ENTRY_REASON.getMemory();
      OPEN_KEY_HANDLE.getMemory();
      SUBKEY_HANDLE.getMemory();
      STATUS_CODE.getMemory();
      SUBKEY_NAME.getMemory();
      NAME_SIZE.getMemory();
      DATA_TYPE.getMemory();
      DATA_SIZE.getMemory();
   }
}
