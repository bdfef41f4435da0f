import com.veltera.gui.server.ScrFactory;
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
import com.veltera.types.LiteralAll;
import com.veltera.types.NumericVar;
import com.veltera.types.PicX;

/**
 * Writes the DB_* settings table either to registry subkeys or, one section per entry, to the file
 * named by INI_FILE. Both writers walk the same entries and skip the same unset fields, so a
 * change to one filter should be made in the other as well.
 */
public class VUDBCCFG implements VelteraClass, VelteraCall, IsInitial {
	private NumericVar RETURN_CODE;
	private PicX INI_LINE = Factory.getVarAlphanum(INI, 0, 1024, false, null, null, null, "INI-LINE", false, false);
	private PicX INI_FILE = Factory.getVarAlphanum(INI_FILE$0, 0, 256, false, null, null, null, "INI-FILE", false,
			false);
	private NumericVar DB_IDX = Factory.getVarDisplayAcu(DB_IDX$0, 0, 3, false, null, null, null, "DB-IDX", false, 3, 0,
			false, false, false);
	private NumericVar DB_COUNT = Factory.getVarInt(DB_COUNT$0, 0, 4, false, null, null, null, "DB-COUNT", false, 9, 0,
			false, false, false);
	private PicX DB_NAME = Factory.getVarAlphanum(DB_SETTINGS, 0, 32, false, null, new int[] { 0 }, new int[] { 0 },
			"DB-NAME", false, false);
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
	private PicX PROP_NAME;
	private PicX PROP_VALUE;
	private PicX FILE_STATUS;
	private NumericVar OPEN_KEY_HANDLE;
	private NumericVar SUBKEY_HANDLE;
	private NumericVar STATUS_CODE;
	private PicX SUBKEY_NAME;
	private NumericVar NAME_SIZE;
	private NumericVar DATA_TYPE;
	private NumericVar DATA_SIZE;

	// ---- Files ----
	CobolFile file$INI;

	// ---- Literal constants ----
	static final PicX $295$;
	static final PicX $325$;
	static final PicX $316$;
	static final PicX $332$;
	static final PicX $274$;
	static final PicX $335$;
	static final PicX $326$;
	static final PicX $323$;
	static final LiteralAll $280$;
	static final PicX $287$;
	static final PicX $315$;
	static final PicX $328$;
	static final PicX $300$;
	static final PicX $299$;
	static final PicX $293$;
	static final PicX $338$;
	static final PicX $330$;
	static final PicX $297$;
	static final PicX $331$;
	static final PicX $329$;
	static final PicX $186$;
	static final PicX $276$;
	static final PicX $327$;
	static final PicX $336$;
	static final PicX $333$;
	static final PicX $294$;
	static final PicX $334$;
	static final PicX $337$;
	static final PicX $291$;
	static final PicX $286$;
	static final PicX $301$;
	static final PicX $290$;
	static final PicX $212$;
	static final PicX $296$;
	static final PicX $302$;
	static final PicX $292$;
	static final NumericVar $13$;
	static final NumericVar $12$;
	static final NumericVar $3$;
	static final PicX $298$;
	static final NumericVar $0$;
	static final PicX $284$;

	/**
	 * Runs REG_OPEN first because every registry call below uses OPEN_KEY_HANDLE. A failed subkey
	 * delete or create shows $323$ and ends the run. The exit code is whatever RETURN_CODE already
	 * held, since nothing here sets it.
	 */
	private final int SAVE_REGISTRY() throws GotoException {
		REG_OPEN();
		// The loop test compares two constants and never DB_IDX, so this loop ends only through
		// the break on a nonzero REG_ENUM_KEY status or through the stop on a failed delete.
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
			if (STATUS_CODE.num().compareTo($0$.num()) != 0) {
				ScrFactory.getGUIMessageBox().setText("" + $323$).setIcon(
						$13$).show(null);
				// finalize() is called before StopRunException so the stop leaves through the same
				// cleanup path.
				finalize();
				throw new StopRunException(RETURN_CODE.toint());
			}
			DB_IDX.addToMe(1L);
		}
		// Second pass: entries $3$ through DB_COUNT inclusive. DB_IDX holds three digits, so
		// DB_COUNT must stay inside that range.
		$3$.moveTo(DB_IDX);
		while (DB_IDX.num().compareTo(DB_COUNT.num()) <= 0) {
			// An entry whose name equals $186$ is treated as unused and gets no subkey.
			if (DB_NAME.at(DB_IDX.num().intValue()).compareTo($186$) != 0) {
				// STRING leaves the rest of the receiving field untouched, so the field is cleared
				// first. Otherwise a shorter name would keep the tail of the previous one.
				SUBKEY_NAME.defaultInitialize();
				// This rewrites the table entry in place. The STRING below stops at the first
				// $280$, so the subkey name is only the part ahead of the first replaced
				// character. SAVE_FILE repeats the same replacement, and the replacement gives the
				// same result when run twice.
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
				if (STATUS_CODE.num().compareTo($0$.num()) != 0) {
					ScrFactory.getGUIMessageBox().setText("" + $323$).setIcon(
							$13$).show(null);
					finalize();
					throw new StopRunException(RETURN_CODE.toint());
				}
				// Every value in this subkey is written with data type 1. REG_SET reads DATA_TYPE
				// but never changes it.
				DATA_TYPE.set(1L);
				if (DB_HOST.at(DB_IDX.num().intValue()).compareTo($186$) != 0) {
					// Exactly 32 bytes of the literal are copied to the start of PROP_NAME. This
					// is a raw byte copy, not a MOVE, so there is no padding or truncation to
					// PROP_NAME's size.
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
				// These four fields are compared with their own literals ($286$, $276$, $274$,
				// $287$) rather than $186$. A field still equal to that literal is left out of the
				// subkey.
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
				// These switch-like fields work the other way: they are written only when they
				// equal $284$, and every other value is left out.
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
		// INSPECT TALLYING adds to its counter instead of replacing it, so DATA_SIZE must start at
		// zero. Otherwise the length from the previous property would be carried into this one.
		DATA_SIZE.setZero();
		PROP_VALUE.inspect($186$, $280$);
		// Counts the characters ahead of the first $280$, which the line above has just put where
		// each $186$ was. PROP_VALUE itself keeps those replacements when it is passed on.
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
			// The status is left in STATUS_CODE, and the next registry call overwrites it.
			setResult.moveTo(STATUS_CODE);
		}
		return 0;
	}

	/**
	 * Writes one section per used entry: a header line, then one line per set field, then a
	 * separator line. Open, write and close errors set FILE_STATUS and go to declaratives(1, 2).
	 * Execution then continues with the next statement, so one failed write does not stop the
	 * later lines.
	 */
	private final int SAVE_FILE() throws GotoException {
		try {
			// Every write below sends the whole 1024-byte INI_LINE record.
			file$INI.open(INI_FILE, 2, 128);
			FILE_STATUS.set(file$INI.getFileStatus());
		} catch (CobolIOException ex) {
			FILE_STATUS.set(file$INI.getFileStatus());
			declaratives(1, 2);
		}
		// Same entry range and same skip rule for unused names as the registry pass in
		// SAVE_REGISTRY.
		$3$.moveTo(DB_IDX);
		while (DB_IDX.num().compareTo(DB_COUNT.num()) <= 0) {
			if (DB_NAME.at(DB_IDX.num().intValue()).compareTo($186$) != 0) {
				// Cleared before each STRING for the same reason as SUBKEY_NAME: leftover
				// characters from a longer earlier line would otherwise stay in the record.
				INI_LINE.defaultInitialize();
				DB_NAME.at(DB_IDX.num().intValue()).inspect($186$, $280$);
				// The header is $315$, the name up to its first $280$, then $316$.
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
					// field's first $186$. A value with an embedded $186$ is therefore written
					// only up to that point. The same field filters as in SAVE_REGISTRY decide
					// which lines appear.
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
					INI_LINE.string(new CobolVar[] { $327$,
							DB_XFDDIR.at(DB_IDX.num().intValue()) }, new CobolVar[] {
							null, $186$ }, new boolean[] { false, true }, null);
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
					INI_LINE.string(new CobolVar[] { $328$,
							DB_FPREF.at(DB_IDX.num().intValue()) }, new CobolVar[] { null,
							$186$ }, new boolean[] { false, true }, null);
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
		// The close also reports through FILE_STATUS and declaratives. A failure here comes after
		// all lines have been handed to the file.
		try {
			file$INI.close();
			FILE_STATUS.set(file$INI.getFileStatus());
		} catch (CobolIOException ex) {
			FILE_STATUS.set(file$INI.getFileStatus());
			declaratives(1, 2);
		}
		return 0;
	}

}
