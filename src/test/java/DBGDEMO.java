import com.cymevel.vcobol.CallParameter;
import com.cymevel.vcobol.OutputDevice;
import com.cymevel.vcobol.StorageHolder;
import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.VCobolProgram;
import com.cymevel.vcobol.VCobolRuntime;
import com.cymevel.vcobol.debug.Debug;
import com.cymevel.vcobol.debug.DebugInfo;
import com.cymevel.vcobol.debug.DebugLine;
import com.cymevel.vcobol.debug.DebugParagraph;
import com.cymevel.vcobol.debug.DebugResult;
import com.cymevel.vcobol.debug.DebuggableExtension;
import com.cymevel.vcobol.debug.JumpException;
import com.cymevel.vcobol.memory.Chunk;

import java.util.Collections;
import java.util.List;

/**
 * A program in the shape the compiler gives one built with -d and jump support, from DBGDEMO.cbl:
 * <pre>
 *  2  PROGRAM-ID. DBGDEMO.
 *  5  01 CUST-REC.
 *  6     05 CUST-NAME PIC X(5) VALUE "ALICE".
 *  7     05 CUST-AMT  PIC 9(4) VALUE 42.
 *  8  01 TAGS PIC X OCCURS 3 VALUE "XYZ" INDEXED BY TAG-IDX.
 * 10  MAIN-PARA.
 * 11      ADD 1 TO CUST-AMT.
 * 12      PERFORM SHOW-PARA.
 * 13      ADD 1 TO CUST-AMT.
 * 14      GOBACK.
 * 20  SHOW-PARA.
 * 21      DISPLAY CUST-NAME " " CUST-AMT.
 * </pre>
 */
public class DBGDEMO implements VCobolProgram, DebuggableExtension {

    private final Chunk ws = VCobolRuntime.getChunkFactory().getChunk(9);

    private final DebugInfo[] debugInfoArray = {new DebugInfo0()};

    public DBGDEMO() {
        ws.putByteArray(0, 5, "ALICE".getBytes());
        ws.put_Int_DU(5, 4, 42);
    }

    public static String[] getCompilerOptions() {
        return new String[] {"-d", "-dx"};
    }

    public DebugInfo[] getDebugInfoArray() {
        return debugInfoArray;
    }

    public class DebugInfo0 implements DebugInfo {

        public String[] getDebugFileNames() {
            return new String[] {"DBGDEMO.cbl"};
        }

        public DebugLine getDebugProgramIDLocation() {
            return new DebugLine(0, 2);
        }

        public DebugLine[] getDebugLineArray() {
            return new DebugLine[] {new DebugLine(0, 11, 1), new DebugLine(0, 12, 1), new DebugLine(0, 13, 1),
                    new DebugLine(0, 14, 1), new DebugLine(0, 21, 2)};
        }

        public DebugParagraph[] getDebugParagraphArray() {
            return new DebugParagraph[] {new DebugParagraph("MAIN-PARA", 0, 10, 1, false),
                    new DebugParagraph("SHOW-PARA", 0, 20, 2, false)};
        }

        public DebugResult debugGetW$1$CUST_REC(boolean hex, Integer sr0, Integer sr1) {
            return get(0, 9, DebugResult.GROUP_TYPE, hex);
        }

        public DebugResult debugGetW$1$CUST_REC$2$CUST_NAME(boolean hex, Integer sr0, Integer sr1) {
            return get(0, 5, DebugResult.ALPHANUMERIC_TYPE, hex);
        }

        public DebugResult debugGetW$1$CUST_REC$3$CUST_AMT(boolean hex, Integer sr0, Integer sr1) {
            return get(5, 4, DebugResult.ASCII_STORAGE_TYPE, hex);
        }

        public DebugResult debugGetW$4$TAGS(boolean hex, Integer sr0, Integer sr1, int i1) {
            String tag = new String[] {"X", "Y", "Z"}[i1];
            return hex ? new DebugResult(tag.getBytes(), DebugResult.ALPHANUMERIC_TYPE) : new DebugResult(tag, DebugResult.ALPHANUMERIC_TYPE);
        }

        public int debugGetIndexW$TAG_IDX() {
            return 2;
        }

        public void debugSetW$1$CUST_REC$3$CUST_AMT(boolean hex, Integer sr0, Integer sr1, byte[] bytes) {
            ws.put_Int_DU(5, 4, Integer.parseInt(new String(bytes).trim()));
        }

        private DebugResult get(int offset, int length, int type, boolean hex) {
            byte[] b = ws.getAsByteArray(offset, length);
            return hex ? new DebugResult(b, type) : new DebugResult(new String(b), type);
        }
    }

    public long call(Chunk[] p) {
        Debug.enterProgram(0, 2);
        try {
            for (int id = 1; id != 0; ) {
                id = id == 1 ? mainPara() : showPara();
            }
            return 0;
        } finally {
            Debug.exitProgram();
        }
    }

    private int mainPara() {
        try {
            Debug.enterParagraphExt("MAIN-PARA", 0, 10, false);
            if (Debug.statement(0, 11)) {
                ws.put_Int_DU(5, 4, ws.get_DU_Int(5, 4) + 1);
            }
            if (Debug.statement(0, 12)) {
                showPara();
            }
            if (Debug.statement(0, 13)) {
                ws.put_Int_DU(5, 4, ws.get_DU_Int(5, 4) + 1);
            }
            if (Debug.statement(0, 14)) {
                return 0;
            }
            return 2;
        } catch (JumpException ex) {
            return ex.num;
        } finally {
            Debug.exitParagraph("MAIN-PARA");
        }
    }

    private int showPara() {
        try {
            Debug.enterParagraphExt("SHOW-PARA", 0, 20, false);
            if (Debug.statement(0, 21)) {
                OutputDevice out = VCobolRuntime.getOutputDevice("SYSOUT");
                out.display(ws, 0, 5);
                out.display(" ");
                out.display(ws, 5, 4);
                out.advance();
            }
            return 0;
        } catch (JumpException ex) {
            return ex.num;
        } finally {
            Debug.exitParagraph("SHOW-PARA");
        }
    }

    public long call(CallParameter[] p) {
        throw new UnsupportedOperationException();
    }

    public void cancel() {
    }

    public String getName() {
        return "DBGDEMO";
    }

    public VCobolCallable getRootCallable() {
        return this;
    }

    public boolean isRecursive() {
        return false;
    }

    public VCobolCallable[] getEntryPoints() {
        return new VCobolCallable[] {this};
    }

    public List<StorageHolder> getStorage() {
        return Collections.singletonList(new StorageHolder("WS", ws, StorageHolder.Type.WORKING_STORAGE));
    }
}
