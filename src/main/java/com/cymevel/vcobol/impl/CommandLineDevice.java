/*
 * Exposes the program's arguments as a command-line device. Element 0 is kept aside, and the
 * remaining elements form the text that is read back. Writing to the device keeps element 0 and
 * replaces all other arguments with the single displayed string, so a later read returns that
 * string. The stack is used only as an indexed list.
 */
package com.cymevel.vcobol.impl;

import com.cymevel.vcobol.InputDevice;
import com.cymevel.vcobol.OutputDevice;
import com.cymevel.vcobol.memory.Chunk;

import java.math.BigDecimal;
import java.util.Stack;

public class CommandLineDevice implements InputDevice, OutputDevice {

    private Stack<String> commandLineArgs = new Stack<String>();

    public CommandLineDevice(String[] args) {
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                commandLineArgs.push(args[i]);
            }
        }
    }

    public void accept(Chunk c, int p, int l) {
        if (commandLineArgs.size() > 0) {
            StringBuilder sb = new StringBuilder();
            // Starts at index 1 and skips element 0. Each argument is followed by a space, so
            // {"p","a","b"} gives "a b " before blank padding to l.
            for (int i = 1; i < commandLineArgs.size(); i++) {
                sb.append(commandLineArgs.elementAt(i));
                sb.append(" ");
            }
            DeviceUtil.stringToChunk(sb.toString(), c, p, l);
        } else {
            DeviceUtil.stringToChunk("", c, p, l);
        }
    }

    public void display(Chunk c, int p, int l) {
        display(DeviceUtil.chunkToString(c, p, l));
    }

    /**
     * Can be called to emulate COMMAND-LINE = "xyz"
     * @param s the new command line
     */
    public void display(String s) {
        String arg0;

        if (commandLineArgs.size() > 0) {
            arg0 = commandLineArgs.elementAt(0);
        } else {
            arg0 = "";
        }
        // A fresh stack always ends with exactly two elements, even when there were no arguments
        // before.
        commandLineArgs = new Stack<String>();
        commandLineArgs.push(arg0);
        commandLineArgs.push(s);
    }

    public void advance() {
    }

    public BigDecimal accept(int l, boolean decimalPointIsComma) {
        // Only element 1 is parsed, so any later arguments are ignored; with fewer than two
        // elements the result is zero.
        if (commandLineArgs.size() < 2) {
            return BigDecimal.ZERO;
        }
        String s = commandLineArgs.elementAt(1);
        return DeviceUtil.stringToBigDecimal(s, l, decimalPointIsComma);
    }
}
