import com.veltera.rts.Factory;
import com.veltera.rts.IsInitial;
import com.veltera.rts.VelteraCall;
import com.veltera.rts.VelteraClass;
import com.veltera.types.LiteralAll;
import com.veltera.types.NumericVar;
import com.veltera.types.PicX;

/**
 * Runtime class for the program VUDBCCFG: its constants are built once at class load and shared by
 * every instance, and syncMemory walks the program's data items one by one.
 */
public class VUDBCCFG  implements VelteraClass, VelteraCall, IsInitial {
   /**
    * These flags are passed to the runtime's check before any literal is built; they and the
    * static block must stay in step.
    */
   public static final String[] $comp_flags$ = new String[]{"VUDBCCFG","-jj","-sp=E:\\porting.vcobol\\veryant\\dev\\iscobol\\branches\\vCOBOL_2012_R1\\iscobol-coblib-util/../cymevel-samples/src/cobol/copy"};
   /**
    * Every static final here must be assigned exactly once in the static block below, or the class
    * does not compile.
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
   static {
      // The check runs first so a flag mismatch is reported before any constant exists; swallowing
      // NoSuchMethodError lets the class still load on a runtime that lacks this check.
      try { Factory.checkCompileFlags($comp_flags$); } catch(NoSuchMethodError e) {}
      // This and the constant on line 271 hold the same text but are separate objects; either can
      // be changed without touching the other.
      $281$=Factory.getStrLiteral(" ");
      $309$=Factory.getStrLiteral("35");
      // The same key is also kept with a trailing '=' on line 256; if one spelling changes without
      // the other, the two no longer name the same key.
      $295$=Factory.getStrLiteral("CblFlags");
      $209$=Factory.getStrLiteral("Server");
      $354$=Factory.getStrLiteral("exception=0");
      $325$=Factory.getStrLiteral("Hostname=");
      $242$=Factory.getStrLiteral("Max Open Cache");
      $316$=Factory.getStrLiteral("]");
      $332$=Factory.getStrLiteral("CharSet=");
      $275$=Factory.getStrLiteral("OEM");
      // The doubled backslashes are Java escapes, so the path really holds single backslashes
      // between its parts.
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
      // One backslash after Java escaping, kept beside the '/' on line 334 so both separator forms
      // are on hand.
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
      // The text before the bar is the label shown to the user and the text after it is the match
      // pattern, so the bar must stay between them.
      $348$=Factory.getStrLiteral("EFD Dictionaries (*.xml)|*.xml");
      $244$=Factory.getNumLiteral(35L,1,1,false);
      // An ALL literal repeats its bytes to fill whatever field it is moved into, whatever that
      // field's length.
      $280$=Factory.getAllLiteral(new byte[]{0});
      $124$=Factory.getNumLiteral(16393L,5,0,false);
      $123$=Factory.getNumLiteral(16392L,5,0,false);
      $356$=Factory.getStrLiteral("hostname");
      $195$=Factory.getNumLiteral(12L,1,1,false);
      $216$=Factory.getStrLiteral("Test Connection");
      $157$=Factory.getNumLiteral(16428L,5,0,false);
      $198$=Factory.getStrLiteral("Save Changes");
      // This default uses the same YYYY/MM/DD layout that the label on line 232 asks for; a value
      // in any other layout would not match the label.
      $287$=Factory.getStrLiteral("1900/01/01");
      $88$=Factory.getNumLiteral(-1L,1,0,false);
      // Together with ']' and '=', these give the "[section]" and "key=value" line shapes of an
      // ini file.
      $315$=Factory.getStrLiteral("[");
      $328$=Factory.getStrLiteral("FilePrefix=");
      $107$=Factory.getNumLiteral(97L,2,0,false);
      $238$=Factory.getStrLiteral("Comp. Opt.");
      $300$=Factory.getStrLiteral("MaxOpenCache");
      $269$=Factory.getStrLiteral("Save changes?");
      // The '&' marks the letter shown underlined as the menu's keyboard shortcut, so no two
      // entries on one menu should mark the same letter.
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
      // The digit before the colon numbers the choices 0, 1 and 2 in order; keep it when rewording
      // the text after it.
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
      // Appended to the directory named by the standard user.home property; for a home of /home/u
      // this gives /home/u/.udbc.ini.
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
      // A fixed, absolute path that does not depend on user.home, unlike the one on line 248.
      $307$=Factory.getStrLiteral("/etc/udbc.ini");
      // These names are at most ten characters long; "Windows Se", "Windows Vi" and "Windows 20"
      // are cut-off prefixes, so they only match text cut to the same length.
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
      // A fully qualified class name held as text, so renaming that class is not caught at compile
      // time; the same applies on line 304.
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
      // Built from raw bytes rather than Java string text, so these exact bytes are what gets
      // written; line 352 works the same way.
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
      // Suffix for the backup copy, so udbc.ini gives udbc.ini.bak; it pairs with the failure
      // message on line 301.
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
   /**
    * Runs only when the garbage collector reclaims this instance, at no fixed time, and it hands
    * finalization on to file$INI.
    */
   public void finalize() {
      file$INI.finalize();
   }
   /**
    * Calls getMemory on each data item in turn; a data item added to the program gets no getMemory
    * call here unless it is given its own line.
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
