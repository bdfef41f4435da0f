import com.veltera.gui.server.BaseGUIControl;
import com.veltera.gui.server.ScrFactory;
import com.veltera.rts.CallOverflowException;
import com.veltera.rts.Factory;
import com.veltera.rts.GotoException;
import com.veltera.rts.IsInitial;
import com.veltera.rts.VelteraCall;
import com.veltera.rts.VelteraClass;
import com.veltera.rts.WrapperException;
import com.veltera.types.CobolVar;
import com.veltera.types.LiteralAll;
import com.veltera.types.NumericVar;
import com.veltera.types.PicX;

/**
 * Each method below returns 0 on every path, so a failure shows up only as a thrown exception.
 */
public class VUDBCCFG implements VelteraClass, VelteraCall, IsInitial {
    private NumericVar RETURN_CODE;
    private NumericVar MENU_HANDLE = Factory.getVarBinary(MENU_HANDLE$0, 0, 4, false, null, null, null, "MENU-HANDLE", false, 9, 0, true, false, false, false);
    private NumericVar SUB_HANDLE_1 = Factory.getVarBinary(SUB_HANDLE_1$0, 0, 4, false, null, null, null, "SUB-HANDLE-1", false, 9, 0, true, false, false, false);
    /**
     * One 1120-byte block is passed whole to C$OPENSAVEBOX. The OPNSAV_ fields below are views
     * into it at fixed offsets, so changing one size means shifting every later offset.
     */
    private PicX OPENSAVE_DATA = Factory.getVarAlphanum(OPENSAVE_DATA$0, 0, 1120, false, null, null, null, "OPENSAVE-DATA", false, false);
    /**
     * The offsets run without gaps: 0+256=256, 256+2=258, 258+12=270, 270+80=350, 350+512=862,
     * 862+2=864, 864+128=992, 992+128=1120, and the last must equal the block length.
     */
    private PicX OPNSAV_FILENAME = Factory.getVarAlphanum(OPENSAVE_DATA, 0, 256, false, null, null, null, "OPNSAV-FILENAME", false, false);
    private NumericVar OPNSAV_FLAGS = Factory.getVarCompX(OPENSAVE_DATA, 256, 2, false, VUDBCCFG.$0$, null, null, "OPNSAV-FLAGS", false, 5, 0, false, false, false);
    private PicX OPNSAV_DEFAULT_EXT = Factory.getVarAlphanum(OPENSAVE_DATA, 258, 12, false, null, null, null, "OPNSAV-DEFAULT-EXT", false, false);
    private PicX OPNSAV_TITLE = Factory.getVarAlphanum(OPENSAVE_DATA, 270, 80, false, null, null, null, "OPNSAV-TITLE", false, false);
    private PicX OPNSAV_FILTERS = Factory.getVarAlphanum(OPENSAVE_DATA, 350, 512, false, null, null, null, "OPNSAV-FILTERS", false, false);
    private NumericVar OPNSAV_DEFAULT_FILTER = Factory.getVarCompX(OPENSAVE_DATA, 862, 2, false, VUDBCCFG.$0$, null, null, "OPNSAV-DEFAULT-FILTER", false, 5, 0, false, false, false);
    private PicX OPNSAV_DEFAULT_DIR = Factory.getVarAlphanum(OPENSAVE_DATA, 864, 128, false, null, null, null, "OPNSAV-DEFAULT-DIR", false, false);
    private PicX OPNSAV_BASENAME = Factory.getVarAlphanum(OPENSAVE_DATA, 992, 128, false, null, null, null, "OPNSAV-BASENAME", false, false);
    /**
     * The SCR_ fields are mirrored one for one by the BAK_ fields below, and ABILITATION clears
     * both sets together.
     */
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
    private NumericVar I;
    private NumericVar BMP_NEW;
    private NumericVar BMP_SAVE;
    private NumericVar BMP_ABOUT;
    private NumericVar BMP_DEL;
    private NumericVar BMP_REN;
    /**
     * CONTROLS_STATUS latches between $0$ and $3$, so ABILITATION acts only when the state
     * changes, not on every call.
     */
    private NumericVar CONTROLS_STATUS;
    private NumericVar MAIN_MENU;
    private NumericVar TREE_MENU;
    private NumericVar TV_ITMS;
    private PicX TAB_LABEL;
    private BaseGUIControl SETTINGS_GROUP;
    private BaseGUIControl EF_EFD;
    private BaseGUIControl EF_PREF;
    static final PicX $281$;
    static final PicX $342$;
    static final NumericVar $70$;
    static final PicX $351$;
    static final NumericVar $193$;
    static final NumericVar $191$;
    static final NumericVar $190$;
    static final NumericVar $189$;
    static final PicX $348$;
    static final LiteralAll $280$;
    static final PicX $341$;
    static final PicX $352$;
    static final PicX $344$;
    static final PicX $343$;
    static final PicX $186$;
    static final PicX $347$;
    static final PicX $346$;
    static final PicX $345$;
    static final PicX $350$;
    static final NumericVar $100$;
    static final NumericVar $99$;
    static final NumericVar $98$;
    static final PicX $340$;
    static final NumericVar $13$;
    static final NumericVar $12$;
    static final NumericVar $3$;
    static final NumericVar $0$;
    static final NumericVar $22$;
    static final NumericVar $20$;
    
    /**
     * Keeps the settings panel and the enabled actions in step with TV_ITMS.
     */
    private final int ABILITATION() throws GotoException {
        // This runs once, when TV_ITMS reaches zero while the status is $3$. A repeat call with
        // zero items finds the status at $0$ and does nothing.
        if (this.TV_ITMS.num().compareTo($0$.num()) == 0 && this.CONTROLS_STATUS.compareTo($3$) == 0) {
            $0$.moveTo(this.CONTROLS_STATUS);
            // Exactly 32 bytes of $270$ go into TAB_LABEL before UPDATE_TAB runs.
            Factory.cp($270$.getMemory(), this.TAB_LABEL.getMemory(), this.TAB_LABEL.getOffset(), 32);
            this.UPDATE_TAB();
            // Both the SCR_ and BAK_ sets are reset, so no value from the last item stays in
            // either.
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
            // The redisplay comes after the resets so the group shows the emptied fields.
            ScrFactory.getGUIEnviroment().display(this.SETTINGS_GROUP).endDisplay();
            this.DISABLE_ACTIONS();
        }
        // This is the reverse transition. The first item moves the status back to $3$ and
        // re-enables actions, and the fields are left as they are.
        if (this.TV_ITMS.num().compareTo($0$.num()) > 0 && this.CONTROLS_STATUS.compareTo($0$) == 0) {
            $3$.moveTo(this.CONTROLS_STATUS);
            ScrFactory.getGUIEnviroment().display(this.SETTINGS_GROUP).endDisplay();
            this.ENABLE_ACTIONS();
        }
        return 0;
    }
    
    /**
     * Lets the user pick a file and takes its directory part into SCR_XFDDIR and EF_EFD. On cancel
     * or error RETURN_CODE is not above zero, and nothing changes.
     */
    private final int BROWSE_FOLDER() throws GotoException {
        // Every sub-field is reset so that no name, directory or filter from an earlier pick
        // reaches the dialog again.
        this.OPNSAV_FILENAME.defaultInitialize();
        this.OPNSAV_FLAGS.defaultInitialize();
        this.OPNSAV_DEFAULT_EXT.defaultInitialize();
        this.OPNSAV_TITLE.defaultInitialize();
        this.OPNSAV_FILTERS.defaultInitialize();
        this.OPNSAV_DEFAULT_FILTER.defaultInitialize();
        this.OPNSAV_DEFAULT_DIR.defaultInitialize();
        this.OPNSAV_BASENAME.defaultInitialize();
        // Only the filter list is preset, with 512 bytes, the full width of OPNSAV_FILTERS.
        Factory.cp($348$.getMemory(), this.OPNSAV_FILTERS.getMemory(), this.OPNSAV_FILTERS.getOffset(), 512);
        try {
            // The block goes by reference so the dialog can write the chosen name back into
            // OPNSAV_FILENAME. A CallOverflowException is rethrown as WrapperException, which ends
            // the method.
            this.RETURN_CODE.set((Object)Factory.call("C$OPENSAVEBOX", (Object)null, new Object[] { $12$.byVal(), this.OPENSAVE_DATA.byRef() }));
        }
        catch (CallOverflowException e) {
            throw new WrapperException((Throwable)e);
        }
        // Only a result above zero means a name came back.
        if (this.RETURN_CODE.num().compareTo($0$.num()) > 0) {
            this.I.defaultInitialize();
            this.OPNSAV_FILENAME.inspect(new NumericVar[] { this.I }, new int[] { 4 }, new CobolVar[] { null }, new CobolVar[] { $186$ }, new CobolVar[] { null }, new boolean[] { true });
            this.I.moveTo(this.I);
            // walk back from the end of the chosen name to the last separator
            while (this.I.num().compareTo($3$.num()) != 0) {
                if (this.OPNSAV_FILENAME.sub(this.I.num().intValue(), 1).compareTo($350$) == 0 || this.OPNSAV_FILENAME.sub(this.I.num().intValue(), 1).compareTo($351$) == 0) {
                    this.I.subFromMe(1L);
                    break;
                }
                this.I.addToMe(-1L);
            }
            // The directory part, without its trailing separator, replaces SCR_XFDDIR.
            this.OPNSAV_FILENAME.sub(1, this.I.num().intValue()).moveTo(this.SCR_XFDDIR);
            this.I.defaultInitialize();
            this.SCR_XFDDIR.inspect($186$, $280$);
            this.SCR_XFDDIR.inspect(new NumericVar[] { this.I }, new int[] { 1 }, new CobolVar[] { $281$ }, new CobolVar[] { null }, new CobolVar[] { null }, new boolean[] { false });
            this.SCR_XFDDIR.inspect(new int[] { 1 }, new CobolVar[] { $280$ }, new CobolVar[] { $186$ }, new CobolVar[] { null }, new CobolVar[] { null }, new boolean[] { false });
            if (this.I.num().compareTo($0$.num()) > 0) {
                this.SCR_XFDDIR.string(new CobolVar[] { $352$, this.SCR_XFDDIR, $352$ }, new CobolVar[] { null, $186$, null }, new boolean[] { false, true, false }, null);
            }
            // EF_EFD is refreshed from SCR_XFDDIR whatever the tally was.
            ScrFactory.getGUIEnviroment().modifyControl(this.EF_EFD).modifyUsing(this.SCR_XFDDIR, "NO_TABLE").endModify();
            // SCR_FPREF and EF_PREF change only while SCR_FPREF equals $186$, so any other prefix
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
     * Builds the menu bar and the popup. The item ids $189$, $12$, $190$ and $193$ name the same
     * entries here, in the bitmap calls and in DISABLE_ACTIONS, so an id changed in one place must
     * change in all of them.
     */
    private final int BUILD_MENUS() throws GotoException {
        // Each call's result lands in RETURN_CODE and is overwritten by the next one. None is
        // checked, but a CallOverflowException stops the build at that call.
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
            // The seven-argument form hangs SUB_HANDLE_1 under MENU_HANDLE with text $340$. Its
            // items are added afterwards through the same handle.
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
        // SUB_HANDLE_1 is reused for a second submenu, so the first one stays reachable only
        // through MENU_HANDLE.
        try {
            ((CobolVar)Factory.call("W$MENU", (Object)null, new Object[] { $3$.byVal() })).moveTo(this.SUB_HANDLE_1);
        }
        catch (CallOverflowException e10) {
            throw new WrapperException((Throwable)e10);
        }
        try {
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
            // The $100$ calls put a bitmap on an item by id: BMP_NEW on $189$, BMP_REN on $12$,
            // BMP_SAVE on $190$, BMP_DEL on $193$ and BMP_ABOUT on $191$.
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
        // MAIN_MENU must take the handle before MENU_HANDLE is reused for the popup below.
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
            // The popup holds only $189$, $12$ and $193$; it has no $190$ item.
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
        // TREE_MENU keeps the popup handle that DISABLE_ACTIONS uses.
        this.MENU_HANDLE.moveTo(this.TREE_MENU);
        return 0;
    }
    
    /**
     * Disables entries on both menus and the T_ controls. MAIN_MENU and TREE_MENU must already
     * hold the handles that BUILD_MENUS sets.
     */
    private final int DISABLE_ACTIONS() throws GotoException {
        // The $189$ entries and T_NEW are disabled only while FLG_BEGIN_ENTRY equals $3$. Zeroing
        // it makes later calls skip this block.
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
        // The rest runs on every call. $190$ is disabled only on MAIN_MENU because the popup has
        // no such item, while $191$ and $99$ are never disabled here.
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
        // T_REN, T_DEL and T_SAVE are disabled on every call, alongside the menu entries.
        ScrFactory.getGUIEnviroment().modifyControl(this.T_REN).modifyEnabled(false).endModify();
        ScrFactory.getGUIEnviroment().modifyControl(this.T_DEL).modifyEnabled(false).endModify();
        ScrFactory.getGUIEnviroment().modifyControl(this.T_SAVE).modifyEnabled(false).endModify();
        Factory.setEnv($353$.toString(), $354$.toString());
        return 0;
    }
}
