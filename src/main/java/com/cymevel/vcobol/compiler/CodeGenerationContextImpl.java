/*
 * Writes generated source text through a PrintWriter and tracks indentation from braces. A line
 * ending in '{' indents the lines after it by four more spaces, and a line starting with '}' is
 * printed one level out. Each such change is mirrored on the Registers found in the Lookup, so
 * register scopes follow block nesting. The startOfLine flag, set by println and cleared by print,
 * decides whether the next text gets its indent. Register calls go to that same Registers, and
 * unique variable names come from a running counter.
 */
package com.cymevel.vcobol.compiler;

import com.cymevel.vcobol.compiler.lookup.Lookup;

import java.io.PrintWriter;
import java.util.Collection;

public class CodeGenerationContextImpl
implements CodeGenerationContext
{
    private static final int SPACES_PER_INDENT = 4;

    private static final String UNIQUE_VARIABLE_NAME_PREFIX = "uvn_";

    private final Lookup lookup;
    /**
     * Nesting depth, never below zero; it is multiplied by SPACES_PER_INDENT when a line starts.
     */
    private int indent;
    /**
     * True when nothing has been written yet on the current output line.
     */
    private boolean startOfLine;
    private int uniqueIndex;
    private PrintWriter writer;

    public CodeGenerationContextImpl(Lookup lookup, PrintWriter pw) {
        writer = pw;
        this.lookup = lookup;
        indent = 0;
        uniqueIndex = 0;
        startOfLine = true;
    }

    /**
     * @see CodeGenerationContext#incrementIndent()
     */
    @Override
    public void incrementIndent() {
        indent++;
    }
    
    /**
     * @see CodeGenerationContext#decrementIndent()
     */
    @Override
    public void decrementIndent() {
        if (indent == 0)
            throw new IllegalStateException("Indent cannot be less than zero");
        indent--;
    }

    private void indentIfNecessary() {
        // Text that continues a line started by print() gets no indent.
        if (startOfLine) {
            for (int i = 0; i < indent * SPACES_PER_INDENT; i++) {
                getPrintWriter().print(' ');
            }
        }
    }

    private PrintWriter getPrintWriter() {
        return writer;
    }

    @Override
    public void println(CharSequence line) {
        // Only the text passed to this call is tested. For example, "} else {" is both an end and
        // a start: it prints one level out, and the lines after it go back in.
        boolean isEnd = isEndBlock(line);
        boolean isStart = isStartBlock(line);
        Registers registers = lookup.lookup(Registers.class);

        if (isEnd) {
            decrementIndent();
            registers.popBrace();
        }
        indentIfNecessary();
        getPrintWriter().println(line);
        startOfLine = true;

        // The indent rises only after printing, so the opening line itself stays at the outer
        // level.
        if (isStart) {
            incrementIndent();
            registers.pushBrace();
        }
    }

    private static boolean isEndBlock(CharSequence cs) {
        return (cs.length() > 0 && cs.charAt(0) == '}');
    }

    private static boolean isStartBlock(CharSequence cs) {
        int len = cs.length();
        // The '{' must be the very last character; anything after it, even a space, stops the
        // indent.
        return (len > 0 && cs.charAt(len-1) == '{');
    }

    @Override
    public void print(CharSequence line) {
        indentIfNecessary();
        getPrintWriter().print(line);
        startOfLine = false;
    }

    @Override
    public void print(int num) {
        // Numbers indent and clear startOfLine just as text does.
        indentIfNecessary();
        getPrintWriter().print(num);
        startOfLine = false;
    }

    private CommentHelper getCommentHelper() {
        return lookup.lookup(CommentHelper.class);
    }

    @Override
    public void printComment(CharSequence characters) {
        int numCharacters = characters.length();
        // Forces a comment prefix before the first character, even when the comment continues a
        // line that print() has already started.
        boolean startCommentRequired = true;
        // Tracing "a\nb": indent, prefix, a, suffix and newline, then indent, prefix, b, suffix
        // and newline. Each embedded newline closes the current comment, and the next character
        // opens a new one.
        for (int i = 0; i < numCharacters; i++) {
            if (startOfLine) {
                indentIfNecessary();
            }
            if (startCommentRequired || startOfLine) {
                getPrintWriter().print(getCommentHelper().getCommentPrefix());
                startCommentRequired = false;
            }

            startOfLine = false;
            char c = characters.charAt(i);
            if (c == '\n') {
                getPrintWriter().println(getCommentHelper().getCommentSuffix());
                startOfLine = true;
            }
            else if (c == '\\') {
                // Backslashes in the text are written as '/'.
                getPrintWriter().print('/');
            }
            else {
                getPrintWriter().print(c);
            }
        }

        // Closes the last comment line when the text did not end in a newline; text ending in '\n'
        // is already closed at this point.
        if (!startOfLine) {
            getPrintWriter().println(getCommentHelper().getCommentSuffix());
            startOfLine = true;
        }
    }

    @Override
    public Register allocateRegister(ArgumentType type) {
        Registers registers = lookup.lookup(Registers.class);
        return registers.allocate(type);
    }

    @Override
    public void freeRegister(Register register) {
        Registers registers = lookup.lookup(Registers.class);
        registers.free(register);
    }

    public void freeRegisters(Collection<Register> collection) {
        Registers registers = lookup.lookup(Registers.class);
        registers.free(collection);
    }
    
    @Override
    public <T> T getPeer(Class<T> peerClass) {
        return lookup.lookup(peerClass);
    }

    @Override
    public void pushRegisterAllocationGroup() {
        Registers registers = lookup.lookup(Registers.class);
        registers.pushAllocationGroup();
    }

    @Override
    public void popRegisterAllocationGroup() {
        Registers registers = lookup.lookup(Registers.class);
        registers.popAllocationGroup();
    }

    @Override
    public String createUniqueVariableName() {
        // Names run uvn_0, uvn_1 and so on, unique for the life of this object, because the
        // counter is never reset.
        return UNIQUE_VARIABLE_NAME_PREFIX + uniqueIndex++;
    }


}
