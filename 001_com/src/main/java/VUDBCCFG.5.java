import com.veltera.gui.server.BaseGUIControl;
import com.veltera.gui.server.ScrFactory;
import com.veltera.rts.Factory;
import com.veltera.rts.GotoException;
import com.veltera.rts.IsInitial;
import com.veltera.rts.VelteraCall;
import com.veltera.rts.VelteraClass;
import com.veltera.types.LiteralAll;
import com.veltera.types.NumericVar;
import com.veltera.types.PicX;

public class VUDBCCFG implements VelteraClass, VelteraCall, IsInitial {

	private PicX OPERATING_SYSTEM = Factory.getVarAlphanum(SYSTEM_INFORMATION, 0, 10, false, null, null, null, "OPERATING-SYSTEM", false, false);

	/* ***** Event status ***** */
	private PicX EVENT_STATUS = Factory.getVarAlphanum(EVENT_STATUS$0, 0, 25, false, null, null, null, "EVENT-STATUS", false, false);
	/**
	 * Offsets within the 25-byte EVENT-STATUS block: type at 0 for 4 bytes, data-2 at 16 for 8
	 * bytes, and action at 24 for 1 byte, the last byte.
	 */
	private NumericVar EVENT_TYPE = Factory.getVarCompX(EVENT_STATUS, 0, 4, false, null, null, null, "EVENT-TYPE", false, 10, 0, false, false, false);
	private NumericVar EVENT_DATA_2 = Factory.getVarCompN(EVENT_STATUS, 16, 8, false, null, null, null, "EVENT-DATA-2", false, 0, 0, true, false, false);
	private NumericVar EVENT_ACTION = Factory.getVarCompX(EVENT_STATUS, 24, 1, false, null, null, null, "EVENT-ACTION", false, 3, 0, false, false, false);

	/* ***** Screen items properties ***** */
	private PicX SCREEN_CONTROL = Factory.getVarAlphanum(SCREEN_CONTROL$0, 0, 10, false, null, null, null, "SCREEN-CONTROL", false, false);
	/**
	 * Three display digits, so slot indexes run from 0 to 999.
	 */
	private NumericVar DB_IDX = Factory.getVarDisplayAcu(DB_IDX$0, 0, 3, false, null, null, null, "DB-IDX", false, 3, 0, false, false, false);
	private NumericVar DB_COUNT = Factory.getVarInt(DB_COUNT$0, 0, 4, false, null, null, null, "DB-COUNT", false, 9, 0, false, false, false);
	
	/* ***** DB settings ***** */
	private PicX DB_NAME = Factory.getVarAlphanum(DB_SETTINGS, 0, 32, false, null, new int[] { 0 }, new int[] { 0 }, "DB-NAME", false, false);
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
	
	/* ********** Current screen values ********** */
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
	
	/* ********** Screen values as last loaded, used to detect changes ********** */
	private PicX SCR_SETTINGS_BK;
	
	/* ********** User response to YES-NO-CANCEL message ********** */
	private NumericVar USR_RESPONSE;
	private NumericVar KEY_STATUS;
	private NumericVar BMP_DB;
	private NumericVar FLG_BEGIN_ENTRY;
	private NumericVar TV_ITM;
	private NumericVar NXT_TV_ITM;
	private NumericVar TV_ITMS;
	private PicX DB_NEW_NAME;
	private PicX DB_NAME_COMPARE;
	private NumericVar NEW_NAME_STATUS;
	private PicX TAB_LABEL;
	private PicX TV_ENTRY_REASON;
	
	private BaseGUIControl TV;
	private BaseGUIControl SETTINGS_GROUP;
	private BaseGUIControl EF_HOST;
	private BaseGUIControl EF_PORT;
	private BaseGUIControl EF_EFD;
	private BaseGUIControl EF_PREF;
	private BaseGUIControl EF_SUFF;
	private BaseGUIControl CK_ASNN;
	private BaseGUIControl CK_SIGN;
	private BaseGUIControl CK_RO;
	private BaseGUIControl CK_TRC;
	private BaseGUIControl CB_CASE;

	/* ***** Named values ***** */
	static final PicX $281$;
	static final PicX $274$;
	static final NumericVar $125$;
	static final LiteralAll $280$;
	static final NumericVar $124$;
	static final NumericVar $123$;
	static final NumericVar $157$;
	static final PicX $269$;
	static final PicX $187$;
	static final NumericVar $143$;
	static final NumericVar $142$;
	static final PicX $54$;
	static final PicX $186$;
	static final PicX $55$;
	static final PicX $285$;
	static final PicX $49$;
	static final PicX $56$;
	static final NumericVar $102$;
	static final PicX $50$;
	static final PicX $51$;
	static final PicX $48$;
	static final NumericVar $18$;
	static final NumericVar $16$;
	static final NumericVar $14$;
	static final NumericVar $13$;
	static final NumericVar $12$;
	static final NumericVar $3$;
	static final NumericVar $0$;
	static final PicX $53$;
	static final PicX $284$;
	static final PicX $52$;
	static final PicX $283$;
	static final PicX $282$;
	static final PicX $188$;

	/**
	 * Dispatches treeview events by EVENT_TYPE. Some branches veto the event by setting
	 * EVENT_ACTION.
	 */
	private final int TV_EVENT() throws GotoException {
		if (EVENT_TYPE.num().compareTo($123$.num()) == 0) {
			/* **** BEGIN ENTRY MODE **** */
				FLG_BEGIN_ENTRY.set(1L);
				DISABLE_ACTIONS();
		} else {
				if (EVENT_TYPE.num().compareTo($124$.num()) == 0) {
					/* ***** USER MODIFY ITEM LABEL ***** */
					ScrFactory.getGUIEnviroment().inquireControl(TV.at(EVENT_DATA_2.num().intValue())).getProp("HIDDEN-DATA", DB_IDX).endInquire();
					ScrFactory.getGUIEnviroment().inquireControl(TV.at(EVENT_DATA_2.num().intValue())).getProp("ITEM-TEXT", DB_NEW_NAME).endInquire();
					$0$.moveTo(NEW_NAME_STATUS);
					ScrFactory.getGUIEnviroment().modifyControl(TV).modifyPropGiving("NEXT-ITEM", NXT_TV_ITM).modifyProp("NEXT-ITEM", $18$).endModify();
					// Walk every treeview item through NEXT-ITEM and flag a clash when another
					// item already carries the new name. The edited item itself is skipped, so
					// keeping its own name is not a clash. The walk ends when NEXT-ITEM returns
					// zero.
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
					// Both an empty-looking name and a duplicate set EVENT_ACTION, which vetoes
					// the label edit. No slot is touched in that case.
					if (DB_NEW_NAME.compareTo($186$) == 0 || NEW_NAME_STATUS.compareTo($3$) == 0) {
						$14$.moveTo(EVENT_ACTION);
					} else {
						/* ***** Name accepted ***** */
						if (TV_ENTRY_REASON.compareTo($187$) == 0) {
							// A new entry, marked by NEW_DATABASE, gets a slot index derived from
							// DB_COUNT. Its defaults are loaded and shown before the index is
							// stored on the item.
							DB_IDX.set(DB_COUNT.num().add($3$.num()), false, false);
							INIT_DB_DATA();
							DB_TO_SCR();
							ScrFactory.getGUIEnviroment().display(SETTINGS_GROUP).endDisplay();
							// Store the slot index as the item's HIDDEN-DATA so later events can
							// map the item back to its DB_* slot.
							ScrFactory.getGUIEnviroment().modifyControl(TV.at(EVENT_DATA_2.num().intValue())).modifyProp("HIDDEN-DATA", DB_IDX).endModify();
						}
						DB_NEW_NAME.moveTo(DB_NAME.at(DB_IDX.num().intValue()));
						// Copy 32 bytes, the declared width of DB_NAME, so the tab label carries
						// the full name.
						Factory.cp(DB_NEW_NAME.getMemory(), DB_NEW_NAME.getOffset(), TAB_LABEL.getMemory(), TAB_LABEL.getOffset(), 32);
						UPDATE_TAB();
						SAVE_CHANGES();
						ENABLE_ACTIONS();
					}
				} else {
					if (EVENT_TYPE.num().compareTo($125$.num()) == 0) {
						/* ***** END OF ENTRY: DROP AN ITEM LEFT WITHOUT NAME ***** */
						ENABLE_ACTIONS();
						ScrFactory.getGUIEnviroment().inquireControl(TV.at(EVENT_DATA_2.num().intValue())).getProp("HIDDEN-DATA", DB_IDX).endInquire();
						ScrFactory.getGUIEnviroment().inquireControl(TV.at(EVENT_DATA_2.num().intValue())).getProp("ITEM-TEXT", DB_NEW_NAME).endInquire();
						// An item whose text still matches $186$ when entry ends was never named.
						// It is deleted and the item count is lowered.
						if (DB_NEW_NAME.compareTo($186$) == 0) {
							ScrFactory.getGUIEnviroment().modifyControl(TV).modifyProp("ITEM-TO-DELETE", EVENT_DATA_2).endModify();
							TV_ITMS.subFromMe(1L);
							ABILITATION();
						}
					} else {
						if (EVENT_TYPE.num().compareTo($142$.num()) == 0) {
							/* ***** CHECK FOR UNSAVED CHANGES ***** */
							CURRENT_SCREEN_VALUES();
							// Reread all controls first so SCR_SETTINGS reflects the screen, then
							// compare it with the snapshot taken on selection.
							if (SCR_SETTINGS.compareTo(SCR_SETTINGS_BK) != 0) {
								// Only three responses are acted on: save, or set EVENT_ACTION to
								// $12$ or $14$. Any other response lets the event proceed without
								// saving.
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
								EVENT_DATA_2.moveTo(TV_ITM);
								TV_SELCHANGE();
							} else {
								if (EVENT_TYPE.num().compareTo($157$.num()) == 0) {
									/* ***** MANAGE TREEVIEW MESSAGE ***** */
									$188$.moveTo(TV_ENTRY_REASON);
									// Reissue the ACTION request with the reason set to $188$, so
									// a later label edit is not treated as a new entry.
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
			ScrFactory.getGUIEnviroment().inquireControl(TV.at(TV_ITM.num().intValue())).getProp("HIDDEN-DATA", DB_IDX).endInquire();
			// A zero index marks an item with no slot. A slot whose name matches $280$ is also
			// left unloaded, so the previous screen values stay.
			if (DB_IDX.num().compareTo($0$.num()) != 0 && DB_NAME.at(DB_IDX.num().intValue()).compareTo($280$) != 0) {
				/* ***** MOVE DATA DB_IDX TO SCR_... ***** */
				DB_TO_SCR();
				ScrFactory.getGUIEnviroment().display(SETTINGS_GROUP).endDisplay();
				// Snapshot the whole 4429-byte settings block right after display. The
				// unsaved-changes check compares against this copy, so the length must cover all
				// of SCR_SETTINGS.
				Factory.cp(SCR_SETTINGS.getMemory(), SCR_SETTINGS.getOffset(), SCR_SETTINGS_BK.getMemory(), SCR_SETTINGS_BK.getOffset(), 4429);
				DB_NAME.at(DB_IDX.num().intValue()).moveTo(TAB_LABEL);
				UPDATE_TAB();
			}
		return 0;
	}

	private final int NEW_DATABASE() throws GotoException {
		// Add a root-level item with the database bitmap, then select it.
		ScrFactory.getGUIEnviroment().modifyControl(TV).modifyProp("PARENT", $0$).modifyPropGiving("ITEM-TO-ADD", TV_ITM).modifyProp("ITEM-TO-ADD", $281$).modifyProp("BITMAP-HANDLE", BMP_DB).endModify();
		TV_ITMS.addToMe(1L);
		ABILITATION();
		ScrFactory.getGUIEnviroment().modifyControl(TV).modifyUsing(TV_ITM, "NO_TABLE").endModify();
		
		/* ***** MARK REASON FOR UPGOING MESSAGE ***** */
		$187$.moveTo(TV_ENTRY_REASON);
		ScrFactory.getGUIEnviroment().modifyControl(TV).modifyProp(KEY_STATUS, SCREEN_CONTROL, EVENT_STATUS, null, "ACTION", $102$).endModify();
		return 0;
	}

	/**
	 * Removes the selected database after confirmation and persists the list.
	 */
	private final int REMOVE_DATABASE() throws GotoException {
		ScrFactory.getGUIEnviroment().inquireControl(TV).getUsing(TV_ITM, "NO_TABLE").endInquire();
		ScrFactory.getGUIEnviroment().inquireControl(TV.at(TV_ITM.num().intValue())).getProp("HIDDEN-DATA", DB_IDX).endInquire();
		
		/* ***** Ask for confirmation before removal ***** */
		ScrFactory.getGUIMessageBox().setText(""+$282$+DB_NAME.at(DB_IDX.num().intValue())+$283$).setType($14$).show(USR_RESPONSE);
		if (USR_RESPONSE.num().compareTo($3$.num()) == 0) {
			// Blanking the name frees the slot before the list is written out.
			DB_NAME.at(DB_IDX.num().intValue()).setSpace();
			// These system names persist settings in the registry. Every other system uses the
			// file.
			if (OPERATING_SYSTEM.compareTo($48$) == 0 || OPERATING_SYSTEM.compareTo($49$) == 0 || OPERATING_SYSTEM.compareTo($50$) == 0 || OPERATING_SYSTEM.compareTo($51$) == 0 || OPERATING_SYSTEM.compareTo($52$) == 0 || OPERATING_SYSTEM.compareTo($53$) == 0 || OPERATING_SYSTEM.compareTo($55$) == 0 || OPERATING_SYSTEM.compareTo($54$) == 0 || OPERATING_SYSTEM.compareTo($56$) == 0) {
				SAVE_REGISTRY();
			} else {
				SAVE_FILE();
			}

			// Find a neighbour before deleting, since the item's links are gone afterwards. If the
			// $16$ direction gives zero, try the $13$ direction.
			ScrFactory.getGUIEnviroment().modifyControl(TV.at(TV_ITM.num().intValue())).modifyPropGiving("NEXT-ITEM", NXT_TV_ITM).modifyProp("NEXT-ITEM", $16$).endModify();
			if (NXT_TV_ITM.num().compareTo($0$.num()) == 0) {
				ScrFactory.getGUIEnviroment().modifyControl(TV.at(TV_ITM.num().intValue())).modifyPropGiving("NEXT-ITEM", NXT_TV_ITM).modifyProp("NEXT-ITEM", $13$).endModify();
			}
			ScrFactory.getGUIEnviroment().modifyControl(TV).modifyProp("ITEM-TO-DELETE", TV_ITM).endModify();
			TV_ITMS.subFromMe(1L);
			ABILITATION();
			// With a neighbour left, select it and load its settings. If the tree is now empty,
			// nothing is selected.
			if (NXT_TV_ITM.num().compareTo($0$.num()) != 0) {
				ScrFactory.getGUIEnviroment().modifyControl(TV).modifyUsing(NXT_TV_ITM, "NO_TABLE").endModify();
				NXT_TV_ITM.moveTo(TV_ITM);
				TV_SELCHANGE();
			}
		}
		return 0;
	}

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
		// Each flag is stored as text. Only $284$ checks the box, and any other stored value shows
		// as unchecked.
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
		// Inverse of DB_TO_SCR. An unchecked box is written back as $285$, so unrecognised stored
		// values become $285$ after a save.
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
	 * Copies every control's current value into its SCR_* field. It must list each field that
	 * SCR_SETTINGS compares, or edits to that control go undetected.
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
	 * Blanks the free-text fields and loads default values for the rest of slot DB_IDX. All four
	 * flags start as $285$.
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

}
