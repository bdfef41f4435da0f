import com.cymevel.vcobol.CallParameter;
import com.cymevel.vcobol.StorageHolder;
import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.VCobolProgram;
import com.cymevel.vcobol.VCobolRuntime;
import com.cymevel.vcobol.api.StopRunException;
import com.cymevel.vcobol.memory.Chunk;

import java.util.Collections;
import java.util.List;

/**
 * A hand-written program standing in for a compiled one, as the compiler would make it. With no
 * arguments it displays its command line and returns 3. With (PIC 9(4) BY REFERENCE, n BY VALUE)
 * it adds n to the first argument and returns the sum; n = 99 stops the run with exit code 7,
 * n = -1 fails.
 */
public class TESTPROG implements VCobolProgram {

    private final Chunk workingStorage = VCobolRuntime.getChunkFactory().getChunk(4);

    public static String[] getCompilerOptions() {
        return new String[0];
    }

    public long call(Chunk[] p) {
        if (p.length == 0) {
            Chunk line = VCobolRuntime.getChunkFactory().getChunk(20);
            VCobolRuntime.getInputDevice("COMMAND-LINE").accept(line, 0, 20);
            VCobolRuntime.getOutputDevice("SYSOUT").display(line, 0, 20);
            VCobolRuntime.getOutputDevice("SYSOUT").advance();
            return 3;
        }
        long n = p[1].getBaseAddress();
        if (n == 99) {
            throw new StopRunException(7);
        }
        if (n == -1) {
            workingStorage.put_Int_DU(0, 4, 1234);
            throw new IllegalStateException("failed");
        }
        p[0].put_Long_DU(0, 4, p[0].get_DU_Long(0, 4) + n);
        return p[0].get_DU_Long(0, 4);
    }

    public long call(CallParameter[] p) {
        throw new UnsupportedOperationException();
    }

    public void cancel() {
    }

    public String getName() {
        return "TESTPROG";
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
        return Collections.singletonList(new StorageHolder("WS", workingStorage, StorageHolder.Type.WORKING_STORAGE));
    }
}
