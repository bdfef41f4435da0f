package com.cymevel.vcobol.debug;

/**
 * Marks the DebugInfo inner classes of a program compiled for debugging. They are read by
 * reflection only (DebuggableHelper): their debugGet and debugSet accessors, line, paragraph and
 * copy file arrays, file names and time stamp.
 */
public interface DebugInfo {
}
