/*
 * Implements CEE3DLY, which blocks the calling thread for a whole number of seconds read from the
 * first parameter and reports the outcome through an optional 12-byte feedback area. doWork2
 * validates the value and sleeps, signalling problems as CEEException. doWork turns that into
 * either a zeroed feedback area with RET_SUCCESS, or a severity and message number in the feedback
 * area with RET_ERROR. With one parameter the feedback chunk is null, and the inherited feedback
 * helpers then do nothing.
 */
package com.cymevel.vcobol.library;

import com.cymevel.vcobol.CallParameter;
import com.cymevel.vcobol.StorageHolder;
import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.VCobolProgram;
import com.cymevel.vcobol.memory.Chunk;

import java.util.Collections;
import java.util.List;

public class CEE3DLY extends CEEBase implements VCobolProgram {

    @Override
    public final void cancel() {
    }
    
    private void doWork2(Chunk inputSeconds, Chunk feedback) throws CEEException
    {
        initializeFeedback(feedback, 0);
        int delaySeconds = inputSeconds.get_C4S4_Int(0);
        // Both bounds are inclusive, so zero is accepted and 3600 is the longest delay allowed.
        if(delaySeconds < 0 || delaySeconds > 3600)
        {
            //Delay is outside the range 0..3600 seconds.
            throw new CEEException(1, 3930);
        }
        // For example, 90 seconds becomes 90000 ms; the value is widened to long because that is
        // the type Thread.sleep takes.
        long delayMillis = ((long)delaySeconds) * 1000;
        try
        {
            Thread.sleep(delayMillis);
        }
        catch(InterruptedException ex)
        {
            //The delay was interrupted.
            throw new CEEException(1, 3932);
        }
    }

    private long doWork(Chunk inputSeconds, Chunk feedback)
    {
        try
        {
            doWork2(inputSeconds, feedback);
            // Feedback is zeroed again here, so a successful return leaves all 12 bytes zero
            // whenever a feedback chunk was given.
            initializeFeedback(feedback, 0);
            return RET_SUCCESS;
        }
        catch(CEEException e)
        {
            // Severity and message number land on the area already zeroed at the start of doWork2,
            // so its remaining bytes stay zero.
            setFeedbackSeverity(feedback, 0, e.getSeverity());
            setFeedbackMessageNumber(feedback, 0, e.getMessageNumber());
            return RET_ERROR;
        }
    }

    @Override
    public final long call(CallParameter[] parameters) {
        if(parameters.length == 2)
        {
            return doWork(parameters[0].getChunk(), parameters[1].getChunk());
        }
        if(parameters.length == 1)
        {
            return doWork(parameters[0].getChunk(), null);
        }
        return RET_ERROR;
    }

    @Override
    public final long call(Chunk[] parameters) {
        if(parameters.length == 2)
        {
            return doWork(parameters[0], parameters[1]);
        }
        if(parameters.length == 1)
        {
            return doWork(parameters[0], null);
        }
        return RET_ERROR;
    }

    @Override
    public final VCobolCallable[] getEntryPoints() {
        VCobolCallable[] ret = new VCobolCallable[1];
        ret[0] = this;
        return ret;
    }

    @Override
    public final String getName() {
        return "CEE3DLY";
    }

    @Override
    public final VCobolCallable getRootCallable() {
        return this;
    }

    @Override
    public final boolean isRecursive() {
        return false;
    }
    @Override
    public List<StorageHolder> getStorage() {
        return Collections.emptyList();
    }

}
