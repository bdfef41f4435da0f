package com.cymevel.vcobol.library;

import com.cymevel.vcobol.CallParameter;
import com.cymevel.vcobol.StorageHolder;
import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.VCobolProgram;
import com.cymevel.vcobol.memory.Chunk;

import java.util.Collections;
import java.util.List;

/**
 * Closes the file associated with file pointer C4S5.
 * 
 * 
 * @cblname CBL_CLOSE_FILE 
 *
 * @param 1  [Pointer,4,Any] file pointer
 * @returns 32-bit integer
 */

public class CBL_CLOSE_FILE extends ByteStreamHelper implements VCobolProgram{

    /**
     * @return "CBL_CLOSE_FILE"
     */
    @Override
    public final String getName() {
        return "CBL_CLOSE_FILE";
    }

    /**
     * interface maintenance method.
     */
    @Override
    public final void cancel() {

    }

    /**
     * worker method
     *
     * @param c_FILE_HANDLE chunk holding the file handle
     * @return one of the RET_* error codes.
     */
    private long doWork(final Chunk c_FILE_HANDLE) {
        // An unknown handle gives RET_MODEDESC; a failing close gives RET_NOCLOSE and leaves the
        // handle registered.
        return closeFile(c_FILE_HANDLE);

    }

    /**
     * Main entry point from the call(Parameter[]) method.
     *
     * @param parameters the array of Parameter objects.
     * @return the task return code
     */
    @Override
    public long call(final CallParameter[] parameters) {

        // A wrong parameter count is reported as RET_NOTFOUND.
        if (parameters.length != 1){
            return RET_NOTFOUND;
        }

        // The chunk must hold the 4-byte handle written by open or create.
        return doWork(parameters[0].getChunk());
    }

    /**
     * Main entry point from the Runtime.
     *
     * @param parameters the array of Chunk objects.
     * @return the task return code
     */
    @Override
    public long call(final Chunk[] parameters) {

        // Same count check as the CallParameter path.
        if (parameters.length != 1){
            return RET_NOTFOUND;
        }

        return doWork(parameters[0]);
    }

    /**
     * @return this object.
     */
    @Override
    public final VCobolCallable[] getEntryPoints() {
        // The program is its own single entry point.
        VCobolCallable[] ret = new VCobolCallable[1];
        ret[0] = this;
        return ret;
    }

    /**
     * @return this object.
     */
    @Override
    public final VCobolCallable getRootCallable() {
        return this;
    }

    /**
     * @return false.
     */
    @Override
    public final boolean isRecursive() {
        return false;
    }


    @Override
    public List<StorageHolder> getStorage()  {
        // There is no storage, so the storage dump prints only this program's title.
        return Collections.emptyList();
    }
}
