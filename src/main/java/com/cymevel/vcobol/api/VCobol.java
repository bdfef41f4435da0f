package com.cymevel.vcobol.api;

import com.cymevel.vcobol.VCobolRuntime;
import com.cymevel.vcobol.esql.ESQL;
import com.cymevel.vcobol.memory.Chunk;
import com.cymevel.vcobol.memory.ChunkFactory;

import java.sql.Connection;

/**
 * Exposes the COBOL run-time for external Java applications.
 */
public final class VCobol {

    /**
     * To prevent class instantiation.
     */
    private VCobol() {
    }

    /**
     * Prepares the COBOL environment.
     */
    public static void init() {
        // An empty array, not null, so the runtime receives an argument array even with no
        // arguments.
        init(new String[0]);
    }

    /**
     * Prepares the COBOL environment.
     *
     * @param args command line arguments.
     */
    public static void init(String[] args) {
        VCobolRuntime.init(args);
    }

    /**
     * Cleans up the COBOL environment.
     */
    public static void tidy() {
        VCobolRuntime.tidy();
    }

    /**
     * Dynamically invokes a COBOL program by its name.
     *
     * @param programName The name of the program to call. The {@code null} value
     *                    is not allowed.
     * @param arguments   the program's arguments.
     * @return the value returned by the called program.
     */
    public static long call(String programName, Chunk... arguments) {
        // Rejected up front so a null name fails here, with an explicit message, before any
        // runtime work.
        if (programName == null) {
            throw new NullPointerException("Program name");
        }
        // Calling with no arguments passes an empty array to the runtime.
        return VCobolRuntime.callProgram(programName, true, arguments);
    }

    /**
     * Cancels the named program.
     * The {@code null} value is not allowed in input.
     *
     * @param programName program name
     */
    public static void cancel(String programName) {
        // Same null rule as call, checked before the runtime is touched.
        if (programName == null) {
            throw new NullPointerException("Program name");
        }
        VCobolRuntime.cancelProgram(programName);
    }

    /**
     * Returns the run-time's chunk factory.
     *
     * @return The {@link ChunkFactory} used by the run-time.
     */
    public static ChunkFactory getChunkFactory() {
        return VCobolRuntime.getChunkFactory();
    }

    /**
     * Allows setting a jdbc connection from an external application.
     *
     * @param connection the JDBC connection.
     * @return the connection returned by the ESQL layer.
     */
    public static Connection setConnection(Connection connection) {
        // The returned connection comes straight from the ESQL layer; this method adds nothing.
        return ESQL.setConnection(connection);
    }
}
