import com.veltera.gui.server.BaseGUIControl;
import com.veltera.gui.server.CobolGUIEnvironment;
import com.veltera.gui.server.CobolRecordAccept;
import com.veltera.gui.server.ScrFactory;
import com.veltera.rts.AcceptException;
import com.veltera.rts.CallOverflowException;
import com.veltera.rts.ExitSectionException;
import com.veltera.rts.Factory;
import com.veltera.rts.GobackException;
import com.veltera.rts.GotoException;
import com.veltera.rts.IsInitial;
import com.veltera.rts.VelteraCall;
import com.veltera.rts.VelteraClass;
import com.veltera.rts.StopRunException;
import com.veltera.rts.Version;
import com.veltera.rts.WrapperException;
import com.veltera.types.CobolVar;
import com.veltera.types.NumericVar;
import com.veltera.types.PicX;

public class VUDBCCFG implements VelteraClass, VelteraCall, IsInitial {
    String[] gArgs;
    private NumericVar RETURN_CODE;

    private PicX SYSTEM_INFORMATION = Factory.getVarAlphanum(SYSTEM_INFORMATION$0, 0, 66, false, null, null, null, "SYSTEM-INFORMATION", 
    		false, false);
    /**
     * OPERATING_SYSTEM overlays the first 10 of the 66 bytes of SYSTEM_INFORMATION, so it changes
     * whenever SYSTEM_INFORMATION is filled.
     */
    private PicX OPERATING_SYSTEM = Factory.getVarAlphanum(SYSTEM_INFORMATION, 0, 10, false, null, null, null, "OPERATING-SYSTEM", false, false);
    private PicX EVENT_STATUS = Factory.getVarAlphanum(EVENT_STATUS$0, 0, 25, false, null, null, null, "EVENT-STATUS", false, false);
    private PicX SCREEN_CONTROL = Factory.getVarAlphanum(SCREEN_CONTROL$0, 0, 10, false, null, null, null, "SCREEN-CONTROL", false, false);
    private PicX USER_HOME = Factory.getVarAlphanum(USER_HOME$0, 0, 256, false, null, null, null, "USER-HOME", false, false);
    /**
     * DB_IDX holds 3 display digits, so it is limited to values 0 through 999.
     */
    private NumericVar DB_IDX = Factory.getVarDisplayAcu(DB_IDX$0, 0, 3, false, null, null, null, "DB-IDX", false, 3,0, false, false, false);
    private NumericVar DB_COUNT = Factory.getVarInt(DB_COUNT$0, 0, 4, false, null, null, null, "DB-COUNT", false, 9,0, false, false, false);
    /**
     * DB_NAME is a 32-byte entry inside DB_SETTINGS. INIT_SCR reads one entry per index with
     * at(DB_IDX).
     */
    private PicX DB_NAME = Factory.getVarAlphanum(DB_SETTINGS, 0, 32, false, null, new int[]{0}, new int[]{0}, "DB-NAME", false, false);
    private PicX SCR_SETTINGS;
    private PicX SCR_SETTINGS_BK;
    private NumericVar USR_RESPONSE;
    private NumericVar KEY_STATUS;
    private NumericVar H_TOOLS;

    private NumericVar LM_SCALE1;
    private PicX VAR_LAYOUT;
    private NumericVar BMP_DB;
    private NumericVar BMP_FORM;
    private NumericVar BMP_NEW;
    private NumericVar BMP_SAVE;
    private NumericVar BMP_ABOUT;
    private NumericVar BMP_DEL;
    private NumericVar BMP_SETTINGS;
    private NumericVar BMP_REN;
    private NumericVar BMP_CON;
    private NumericVar CONTROLS_STATUS;
    private NumericVar TV_ITMS;
    private PicX TV_ENTRY_REASON;
    private BaseGUIControl S_TOOLS;
    private BaseGUIControl MAIN_SCREEN;
    private BaseGUIControl TV;
    private BaseGUIControl TB_MAIN;
    private BaseGUIControl CB_CASE;
    private BaseGUIControl CB_FLAG;
    private BaseGUIControl CB_CHRS;

    static final PicX $275$;
    static final PicX $274$;
    static final NumericVar $194$;
    static final NumericVar $193$;
    static final NumericVar $192$;
    static final NumericVar $191$;
    static final NumericVar $190$;
    static final NumericVar $189$;
    static final NumericVar $107$;
    static final PicX $269$;
    static final PicX $268$;
    static final PicX $265$;
    static final PicX $261$;
    static final PicX $271$;
    static final PicX $247$;
    static final PicX $251$;
    static final PicX $254$;
    static final PicX $260$;
    static final PicX $256$;
    static final PicX $259$;
    static final PicX $54$;
    static final PicX $279$;
    static final PicX $270$;
    static final PicX $276$;
    static final PicX $249$;
    static final PicX $278$;
    static final PicX $253$;
    static final PicX $55$;
    static final PicX $258$;
    static final PicX $266$;
    static final PicX $263$;
    static final PicX $49$;
    static final PicX $248$;
    static final PicX $273$;
    static final PicX $262$;
    static final PicX $264$;
    static final NumericVar $267$;
    static final PicX $56$;
    static final NumericVar $102$;
    static final PicX $50$;
    static final NumericVar $99$;
    static final PicX $51$;
    static final PicX $272$;
    static final PicX $277$;
    static final PicX $48$;
    static final NumericVar $14$;
    static final NumericVar $13$;
    static final NumericVar $12$;
    static final NumericVar $3$;
    static final NumericVar $0$;
    static final PicX $53$;
    static final PicX $52$;
    static final PicX $252$;
    static final PicX $250$;
    static final PicX $188$;



	@Override
	public Object call(Object[] pars) {
		Version.checkVersion(this);
		// Arguments are captured only on the first call that passes any. Null elements stay null
		// in gArgs.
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
			// A non-null GOBACK value takes precedence over RETURN_CODE.
			if(gobe.getReturnValue() != null) {
				return gobe.getReturnValue();
			}
		}
		return RETURN_CODE;
	}
	public void  perform(int fromPar, int toPar) {
		boolean exitPerform = false;
		int par_num = fromPar;
		while (!exitPerform) {
			try {
				// Cases deliberately fall through: a paragraph runs into the next one until the
				// one numbered toPar has run. A GotoException restarts the switch at its paragraph
				// number, and an ExitSectionException ends the perform.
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
						// Using continue instead of break skips the StopRunException below. The
						// loop then re-tests exitPerform and ends.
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
				// Every path that does not match toPar reaches this throw and stops the run with
				// the current RETURN_CODE, including case 2 and unknown paragraph numbers.
				throw new StopRunException(RETURN_CODE.toint());
			} catch (ExitSectionException e) {
				exitPerform = true;
			}
		}
	}
	private final int declarative$INI() throws GotoException{
		return 0;
	}
	private final int declarative$INI_1() throws GotoException{
		return 0;
	}

	/**
	 * MAIN
	 */
	private final int MAIN() throws GotoException{
		// These environment settings are applied before any GUI work or external call in this
		// program.
		Factory.setEnv($247$.toString(),$248$.toString());
		Factory.setEnv($249$.toString(),$250$.toString());
		Factory.setEnv($251$.toString(),$252$.toString());
		Factory.setEnv($253$.toString(),$254$.toString());
		try {
			// The status of C$GETENV goes into RETURN_CODE. call() returns that value unless a
			// later step changes it. A CallOverflowException is rethrown unchecked inside a
			// WrapperException.
			RETURN_CODE.set(Factory.call("C$GETENV", null, new Object[] {
					$256$.byVal() , USER_HOME.byRef()}));
		} catch (CallOverflowException e) {
			throw  new WrapperException(e);
		}
		;

		Factory.acceptFromSystemInfo().moveTo(SYSTEM_INFORMATION);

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
        	// Settings come from the registry only when OPERATING_SYSTEM matches one of the listed
        	// values. Every other system reads them from a file.
        	LOAD_FROM_REGISTRY();
        }
			else
        {
        	LOAD_FROM_FILE();
        }
			// The bitmaps are loaded before INIT_SCR, because INIT_SCR attaches BMP_SETTINGS to
			// the tab and BMP_DB to each tree item.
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

			// The standard window is configured while holding the GUI environment lock.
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

			// This terminal display is shown invisible and with no advancing, so it does not move
			// the visible output.
			ScrFactory.getGUIEnviroment().display(
				ScrFactory.getGUITerminalDisplay(VAR_LAYOUT) 
				.setVisible(false)
				.setNoadvancing(true)				
			);

		BUILD_MENUS();

		// The toolbar must be created with handle H_TOOLS before S_TOOLS can be displayed inside
		// it.
		ScrFactory.getGUIDisplayToolBar()			
			.setHandle(H_TOOLS).endDisplay();

		ScrFactory.getGUIEnviroment().display(
			ScrFactory.getGUIEnviroment().getControl(S_TOOLS, H_TOOLS), 
			H_TOOLS
		).endDisplay();


		ScrFactory.getGUIEnviroment()
			.display(MAIN_SCREEN).endDisplay();

		// Controls are filled only after MAIN_SCREEN is displayed, because INIT_SCR changes
		// controls that already exist on screen.
		INIT_SCR();
		CobolRecordAccept crAccept = null;
		// This loop condition is always true, so the loop ends only through one of the break
		// statements under the exit key below.
		while (!(null != null)) {
			
	        try {
	            crAccept = null;
	            do {
	                crAccept = CobolGUIEnvironment.manageAccept(
	                    KEY_STATUS, SCREEN_CONTROL, EVENT_STATUS, null, 
	                    ScrFactory.getGUIEnviroment(),
	                    ScrFactory.getGUIEnviroment().accept(KEY_STATUS, SCREEN_CONTROL, EVENT_STATUS, null, null, MAIN_SCREEN,true, null, crAccept, false), 
	                    true, false);
	                // When the event action for the current event status is 2, the response and
	                // exception handling is skipped and the accept is repeated until it
	                // terminates.
	                if (ScrFactory.getGUIEnviroment().getEventActionOfEventStatus(EVENT_STATUS, crAccept) != 2) {
	                    ScrFactory.getGUIEnviroment().responseAccept(KEY_STATUS, SCREEN_CONTROL, EVENT_STATUS, null, crAccept);
	                    ScrFactory.getGUIEnviroment().manageAcceptException(KEY_STATUS, SCREEN_CONTROL, EVENT_STATUS, null, crAccept, true);
	                }
	            } while (!ScrFactory.getGUIEnviroment().isAcceptTerminated(KEY_STATUS, SCREEN_CONTROL, EVENT_STATUS, null, crAccept, true));
	        } catch(AcceptException exc_exc) {}
			if(KEY_STATUS.num().compareTo($12$.num())==0){
				// The tree view ACTION is fired only when CONTROLS_STATUS equals $3$, with
				// TV_ENTRY_REASON set first so the event handler can tell why it was entered.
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
				if(CONTROLS_STATUS.compareTo($3$)==0){
					REMOVE_DATABASE();
				}
			}
						else if(KEY_STATUS.num().compareTo($190$.num())==0){
				// The save prompt appears only when the settings differ from the backup copy.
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
				// SCR_SETTINGS is refreshed from the screen before it is compared with the backup.
				// Otherwise edits not yet copied back would go unnoticed.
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

		// KEY_STATUS is cleared before finalize() and the stop-run.
		KEY_STATUS.setZero();
		finalize();
		// MAIN never returns normally, so perform(1,27) from call() never falls through into the
		// later paragraphs. They run only when MAIN calls them directly.
		throw new StopRunException(RETURN_CODE.toint());
	}
	
	/**
	 * INIT-SCR
	 */
	private final int INIT_SCR() throws GotoException{
		ScrFactory.getGUIEnviroment().modifyControl(TB_MAIN)
			.modifyProp("TAB-TO-ADD",$270$)
			.modifyProp("BITMAP-HANDLE",BMP_SETTINGS)
			.endModify();
		// Combo items are added in this order, so each item's position follows from its place in
		// this list.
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
		// MASS-UPDATE is switched on around the item additions and switched off afterwards, so the
		// tree view takes all entries as one batch.
		ScrFactory.getGUIEnviroment().modifyControl(TV)
			.modifyProp("MASS-UPDATE", $3$	)
			.endModify();

		$3$.moveTo(DB_IDX);
		// One top-level tree item is added for each entry from the start value through DB_COUNT
		// inclusive. If DB_COUNT is below the start value, no item is added.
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
			// TV_ITMS is not reset here, so each call adds one for every item it inserts.
			TV_ITMS.addToMe(1L);
			
			DB_IDX.addToMe(1L);
		}
		ScrFactory.getGUIEnviroment().modifyControl(TV)
			.modifyProp("MASS-UPDATE", $0$	)
			.endModify();
		// ABILITATION runs after the tree is filled, so it sees the complete list.
		ABILITATION();
		return 0;
	}

}
