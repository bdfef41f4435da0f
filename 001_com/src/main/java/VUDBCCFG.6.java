import com.veltera.gui.server.BaseGUIControl;
import com.veltera.gui.server.ScrFactory;
import com.veltera.io.AtEndException;
import com.veltera.io.CobolFile;
import com.veltera.io.CobolIOException;
import com.veltera.rts.CallOverflowException;
import com.veltera.rts.Factory;
import com.veltera.rts.GotoException;
import com.veltera.rts.IsInitial;
import com.veltera.rts.VelteraCall;
import com.veltera.rts.VelteraClass;
import com.veltera.rts.StopRunException;
import com.veltera.rts.WrapperException;
import com.veltera.types.CobolVar;
import com.veltera.types.NumericVar;
import com.veltera.types.PicX;

public class VUDBCCFG
implements VelteraClass,
VelteraCall,
IsInitial {
    private NumericVar RETURN_CODE;
    private PicX INI_LINE = Factory.getVarAlphanum(this.INI, 0, 1024, false, null, null, null, "INI-LINE", false, false);
    private PicX OPERATING_SYSTEM = Factory.getVarAlphanum(this.SYSTEM_INFORMATION, 0, 10, false, null, null, null, "OPERATING-SYSTEM", false, false);
    private PicX USER_HOME = Factory.getVarAlphanum(this.USER_HOME$0, 0, 256, false, null, null, null, "USER-HOME", false, false);
    private PicX INI_FILE = Factory.getVarAlphanum(this.INI_FILE$0, 0, 256, false, null, null, null, "INI-FILE", false, false);
    private PicX INI_FILE_BK = Factory.getVarAlphanum(this.INI_FILE_BK$0, 0, 256, false, null, null, null, "INI-FILE-BK", false, false);
    /**
     * Three display digits, so DB_IDX holds 0 to 999.
     */
    private NumericVar DB_IDX = Factory.getVarDisplayAcu(this.DB_IDX$0, 0, 3, false, null, null, null, "DB-IDX", false, 3, 0, false, false, false);
    private PicX DB_NAME = Factory.getVarAlphanum(this.DB_SETTINGS, 0, 32, false, null, new int[]{0}, new int[]{0}, "DB-NAME", false, false);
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
    private PicX SCR_SETTINGS;
    private PicX SCR_SETTINGS_BK;
    private PicX PROP_NAME;
    private PicX PROP_VALUE;
    private PicX FILE_STATUS;
    private NumericVar TV_ITM;
    private NumericVar OPEN_KEY_HANDLE;
    private NumericVar SUBKEY_HANDLE;
    private NumericVar STATUS_CODE;
    private PicX SUBKEY_NAME;
    private NumericVar NAME_SIZE;
    private NumericVar DATA_TYPE;
    private NumericVar DATA_SIZE;
    private BaseGUIControl TV;
    CobolFile file$INI;
    static final PicX $309$;
    static final PicX $295$;
    static final PicX $316$;
    static final PicX $304$;
    static final PicX $312$;
    static final PicX $315$;
    static final PicX $300$;
    static final PicX $299$;
    static final PicX $293$;
    static final PicX $310$;
    static final PicX $297$;
    static final PicX $307$;
    static final PicX $54$;
    static final PicX $314$;
    static final PicX $186$;
    static final PicX $311$;
    static final PicX $55$;
    static final PicX $49$;
    static final PicX $321$;
    static final PicX $294$;
    static final PicX $317$;
    static final PicX $291$;
    static final PicX $306$;
    static final PicX $56$;
    static final PicX $301$;
    static final PicX $290$;
    static final PicX $212$;
    static final PicX $50$;
    static final PicX $296$;
    static final PicX $51$;
    static final PicX $302$;
    static final PicX $292$;
    static final PicX $48$;
    static final NumericVar $12$;
    static final NumericVar $3$;
    static final PicX $298$;
    static final NumericVar $0$;
    static final PicX $53$;
    static final PicX $52$;
    static final PicX $319$;
    static final PicX $308$;
    static final PicX $318$;

    /**
     * Fills one table slot for each subkey under the key opened by REG_OPEN; each slot is reset,
     * then overwritten with every property the registry holds.
     */
    private final int LOAD_FROM_REGISTRY() throws GotoException {
        this.REG_OPEN();
        VUDBCCFG.$3$.moveTo(this.DB_IDX);
        while (VUDBCCFG.$3$.num().compareTo(VUDBCCFG.$12$.num()) != 0) {
            try {
                ((CobolVar)Factory.call("REG_ENUM_KEY", null, new CobolVar[]{this.OPEN_KEY_HANDLE.byRef(), this.DB_IDX.byRef(), this.SUBKEY_NAME.byRef(), this.NAME_SIZE.byRef()})).moveTo(this.STATUS_CODE);
            }
            catch (CallOverflowException e) {
                throw new WrapperException(e);
            }
            // A nonzero status from REG_ENUM_KEY ends the enumeration, so slots past the last
            // subkey are left untouched.
            if (this.STATUS_CODE.num().compareTo(VUDBCCFG.$0$.num()) != 0) break;
            try {
                ((CobolVar)Factory.call("REG_OPEN_KEY", null, new CobolVar[]{this.OPEN_KEY_HANDLE.byRef(), this.SUBKEY_NAME.byRef(), this.SUBKEY_HANDLE.byRef()})).moveTo(this.STATUS_CODE);
            }
            catch (CallOverflowException e) {
                throw new WrapperException(e);
            }
            // DB_IDX is both the enumeration index passed to REG_ENUM_KEY and the table slot, so
            // the Nth subkey lands in slot N.
            this.SUBKEY_NAME.moveTo(this.DB_NAME.at(this.DB_IDX.num().intValue()));
            // Reset the slot before the queries, so a property missing from the registry keeps its
            // initial value instead of one left over from a previous load.
            this.INIT_DB_DATA();
            // Every query in this subkey uses the same DATA_TYPE, so it is set once per subkey
            // rather than per property.
            this.DATA_TYPE.set(1L);
            Factory.cp(VUDBCCFG.$290$.getMemory(), this.PROP_NAME.getMemory(), this.PROP_NAME.getOffset(), 32);
            this.REG_QUERY();
            // A value equal to $186$ is not copied, so the slot keeps what INIT_DB_DATA gave it.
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
            this.DB_IDX.addToMe(1L);
        }
        return 0;
    }

    /**
     * Looks up the value named in PROP_NAME under SUBKEY_HANDLE, puts it in PROP_VALUE, and sets
     * STATUS_CODE to the call's result.
     */
    private final int REG_QUERY() throws GotoException {
        // Clear the buffer first, so a failed query cannot leave the previous property's value for
        // the caller to copy.
        this.PROP_VALUE.defaultInitialize();
        // DATA_SIZE goes in as the full buffer length of PROP_VALUE; the call takes it by
        // reference.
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
     * Opens the settings key under the current user, creating it if it is missing, and leaves its
     * handle in OPEN_KEY_HANDLE.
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
        // If the key cannot be opened, creating it is tried; only when both fail does the program
        // show a message and stop.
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
        // The parent key handle is kept in OPEN_KEY_HANDLE because each REG_OPEN_KEY in the
        // enumeration loop overwrites SUBKEY_HANDLE with the handle of one database subkey.
        this.SUBKEY_HANDLE.moveTo(this.OPEN_KEY_HANDLE);
        return 0;
    }

    /**
     * Reads the INI file section by section into the table; if the first path is not found, a path
     * under USER_HOME is tried, and that file is created empty if it does not exist.
     */
    private final int LOAD_FROM_FILE() throws GotoException {
        // The full 256 bytes of INI_FILE are overwritten, so nothing from an earlier path is left.
        Factory.cp(VUDBCCFG.$307$.getMemory(), this.INI_FILE.getMemory(), this.INI_FILE.getOffset(), 256);
        try {
            this.file$INI.open(this.INI_FILE, 1, 128);
            this.FILE_STATUS.set(this.file$INI.getFileStatus());
        }
        catch (CobolIOException e) {
            this.FILE_STATUS.set(this.file$INI.getFileStatus());
            this.declaratives(1, 2);
        }
        // Status $308$ means the first path opened; a backup copy is taken before anything is
        // read.
        if (this.FILE_STATUS.compareTo(VUDBCCFG.$308$) == 0) {
            this.BACKUP_INI();
        } else {
            // Only status $309$ leads to the fallback path under USER_HOME; any other status is
            // reported with the path and ends the run.
            if (this.FILE_STATUS.compareTo(VUDBCCFG.$309$) != 0) {
                ScrFactory.getGUIEnviroment().display("" + VUDBCCFG.$311$ + this.FILE_STATUS + VUDBCCFG.$312$ + this.INI_FILE);
                this.finalize();
                throw new StopRunException(this.RETURN_CODE.toint());
            }
            this.INI_FILE.defaultInitialize();
            // The fallback path is USER_HOME up to the first $186$, followed by $310$.
            this.INI_FILE.string(new CobolVar[]{this.USER_HOME, VUDBCCFG.$310$}, new CobolVar[]{VUDBCCFG.$186$, null}, new boolean[]{true, false}, null);
            try {
                this.file$INI.open(this.INI_FILE, 1, 128);
                this.FILE_STATUS.set(this.file$INI.getFileStatus());
            }
            catch (CobolIOException e) {
                this.FILE_STATUS.set(this.file$INI.getFileStatus());
                this.declaratives(1, 2);
            }
            // The fallback path follows the same rules: $308$ backs up, $309$ creates the file,
            // anything else stops the run.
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
                    // A freshly created file is not backed up, since it starts empty.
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
        while (true) {
            if (null != null) {
                break;
            }
            try {
                try {
                    this.file$INI.readNext(1, null);
                    this.FILE_STATUS.set(this.file$INI.getFileStatus());
                    try {
                        // The line is justified with $314$ before the first character is checked,
                        // so the header test sees the first character after justification.
                        this.RETURN_CODE.set(Factory.call("C$JUSTIFY", null, new Object[]{this.INI_LINE.byRef(), VUDBCCFG.$314$.byVal()}));
                    }
                    catch (CallOverflowException e) {
                        throw new WrapperException(e);
                    }
                    // A line starting with $315$ begins a new database section: the next slot is
                    // taken and reset, and its name is the rest of the line up to $316$.
                    if (this.INI_LINE.sub(1, 1).compareTo(VUDBCCFG.$315$) == 0) {
                        this.DB_IDX.addToMe(1L);
                        this.DB_NAME.at(this.DB_IDX.num().intValue()).string(new CobolVar[]{this.INI_LINE.sub(2)}, new CobolVar[]{VUDBCCFG.$316$}, new boolean[]{false}, null);
                        this.INIT_DB_DATA();
                        continue;
                    }
                    // Property lines are ignored until a section header has moved DB_IDX above
                    // zero.
                    if (this.DB_IDX.num().compareTo(VUDBCCFG.$0$.num()) <= 0) continue;
                    // The line is split at the first $317$ into PROP_NAME and PROP_VALUE.
                    this.INI_LINE.unstring(new CobolVar[]{VUDBCCFG.$317$}, new boolean[]{false}, new CobolVar[]{this.PROP_NAME, this.PROP_VALUE}, new CobolVar[]{null, null}, new NumericVar[]{null, null}, null, null);
                    // A property that appears twice in one section keeps the later value, and
                    // names matching none of the cases are ignored.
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
                    // End of file falls through to the break below, which ends the read loop.
                    this.FILE_STATUS.set(this.file$INI.getFileStatus());
                }
            }
            catch (CobolIOException e) {
                // After a read error the declaratives run and reading goes on with the next
                // record.
                this.FILE_STATUS.set(this.file$INI.getFileStatus());
                this.declaratives(1, 2);
                continue;
            }
            break;
        }
        try {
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
     * Copies the INI file to a backup name; a failed copy does not stop the load.
     */
    private final int BACKUP_INI() throws GotoException {
        this.INI_FILE_BK.defaultInitialize();
        // The backup name is INI_FILE up to the first $318$, with $319$ appended.
        this.INI_FILE_BK.string(new CobolVar[]{this.INI_FILE, VUDBCCFG.$319$}, new CobolVar[]{VUDBCCFG.$318$, null}, new boolean[]{false, false}, null);
        try {
            this.RETURN_CODE.set(Factory.call("C$COPY", null, new CobolVar[]{this.INI_FILE.byRef(), this.INI_FILE_BK.byRef()}));
        }
        catch (CallOverflowException e) {
            throw new WrapperException(e);
        }
        // A failed copy is only displayed; loading continues without a backup.
        if (this.RETURN_CODE.num().compareTo(VUDBCCFG.$0$.num()) != 0) {
            ScrFactory.getGUIEnviroment().display("" + VUDBCCFG.$321$ + this.RETURN_CODE);
        }
        return 0;
    }

    /**
     * Saves the settings of the database selected in the tree, writing to the registry or the INI
     * file depending on the operating system.
     */
    private final int SAVE_CHANGES() throws GotoException {
        ScrFactory.getGUIEnviroment().inquireControl(this.TV).getUsing(this.TV_ITM, "NO_TABLE").endInquire();
        // Each tree item carries its table slot in HIDDEN-DATA, so the selected item decides which
        // DB_IDX slot is saved.
        ScrFactory.getGUIEnviroment().inquireControl(this.TV.at(this.TV_ITM.num().intValue())).getProp("HIDDEN-DATA", this.DB_IDX).endInquire();
        // The screen values are moved into the slot before either save routine runs, so both write
        // the edited values.
        this.SCR_TO_DB();
        // Any of these nine OPERATING-SYSTEM values saves to the registry; every other value saves
        // to the INI file.
        if (this.OPERATING_SYSTEM.compareTo(VUDBCCFG.$48$) == 0 || this.OPERATING_SYSTEM.compareTo(VUDBCCFG.$49$) == 0 || this.OPERATING_SYSTEM.compareTo(VUDBCCFG.$50$) == 0 || this.OPERATING_SYSTEM.compareTo(VUDBCCFG.$51$) == 0 || this.OPERATING_SYSTEM.compareTo(VUDBCCFG.$52$) == 0 || this.OPERATING_SYSTEM.compareTo(VUDBCCFG.$53$) == 0 || this.OPERATING_SYSTEM.compareTo(VUDBCCFG.$55$) == 0 || this.OPERATING_SYSTEM.compareTo(VUDBCCFG.$54$) == 0 || this.OPERATING_SYSTEM.compareTo(VUDBCCFG.$56$) == 0) {
            this.SAVE_REGISTRY();
        } else {
            this.SAVE_FILE();
        }
        // After saving, the backup copy of the screen settings is set to match what was just
        // written, all 4429 bytes.
        Factory.cp(this.SCR_SETTINGS.getMemory(), this.SCR_SETTINGS.getOffset(), this.SCR_SETTINGS_BK.getMemory(), this.SCR_SETTINGS_BK.getOffset(), 4429);
        return 0;
    }
}
