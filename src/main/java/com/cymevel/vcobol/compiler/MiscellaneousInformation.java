package com.cymevel.vcobol.compiler;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * What the statement generators find that the program's class must declare: the callables of
 * CALL, the call parameter chunks "cc_N", the BY CONTENT buffers "cbcp_N", the SQL host variable
 * holders and cursors.
 */
public class MiscellaneousInformation {

    private final Set<String> callableVariableNames = new LinkedHashSet<String>();
    private final Map<Integer, Integer> byContentParameterLengths = new LinkedHashMap<Integer, Integer>();
    private final Map<String, String> sqljCursors = new LinkedHashMap<String, String>();
    private int numberOfParametersOnCall;
    private int numberOfHoldersOnStatement;

    public void addCallableVariableName(String name) {
        callableVariableNames.add(name);
    }

    public Set<String> getCallableVariableNames() {
        return callableVariableNames;
    }

    /** Keeps the longest length asked for buffer index. */
    public void setByContentParameterLength(int index, int length) {
        Integer old = byContentParameterLengths.get(index);
        if (old == null || old < length)
            byContentParameterLengths.put(index, length);
    }

    public Map<Integer, Integer> getByContentParameterLengths() {
        return byContentParameterLengths;
    }

    /** Keeps the largest number of parameters of any CALL. */
    public void setNumberOfParametersOnCall(int n) {
        numberOfParametersOnCall = Math.max(numberOfParametersOnCall, n);
    }

    public int getNumberOfParametersOnCall() {
        return numberOfParametersOnCall;
    }

    /** Keeps the largest number of host variable holders of any SQL statement. */
    public void setNumberOfHoldersOnStatement(int n) {
        numberOfHoldersOnStatement = Math.max(numberOfHoldersOnStatement, n);
    }

    public int getNumberOfHoldersOnStatement() {
        return numberOfHoldersOnStatement;
    }

    /** declaration is the field's modifiers and type, such as "private ResultSetIterator". */
    public void setSqljCursors(String name, String declaration) {
        sqljCursors.put(name, declaration);
    }

    public Map<String, String> getSqljCursors() {
        return sqljCursors;
    }
}
