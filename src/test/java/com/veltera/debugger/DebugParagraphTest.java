package com.veltera.debugger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

class DebugParagraphTest {
    @Test
    void binaryFormKeepsANullMethodName() throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        new DebugParagraph("MAIN 42 1 D 3").writeExternal(new DataOutputStream(buf));
        DebugParagraph p = new DebugParagraph();
        p.readExternal(new DataInputStream(new ByteArrayInputStream(buf.toByteArray())));
        assertEquals("MAIN", p.getParagraphName());
        assertEquals(42, p.getLineNumber());
        assertEquals(3, p.getParagraphNumber());
        assertNull(p.getMethodName());
    }
}
