/*
 * Takes the REG_ library routines through a full key lifecycle: it creates a uniquely named key
 * and an entry under it, writes and reads a text value, enumerates the subkeys and deletes both
 * keys again. Each routine is reached through Factory.call, takes 8-byte numeric handles by
 * reference and returns a numeric status. A handle written by one call is passed to the next, so
 * the calls must run in this order.
 */
package com.veltera.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.veltera.rts.Factory;
import com.veltera.types.CobolVar;
import com.veltera.types.NumericVar;
import com.veltera.types.PicX;

import org.junit.jupiter.api.Test;

/**
 * The REG_ routines as VUDBCCFG keeps its entries in the registry: a key per entry under its own
 * key of HKEY_CURRENT_USER (the user's preferences), a text value per setting.
 */
class RegistryTest {
    private static NumericVar handle() {
        return Factory.getVarCompN(Factory.getMem(8), 0, 8, false, null, null, null, "H", false, 0, 0, false, false, false);
    }

    private static PicX x(String value, int len) {
        PicX x = Factory.getVarAlphanum(Factory.getMem(len), 0, len, false, null, null, null, "X", false, false);
        x.set(value);
        return x;
    }

    /**
     * Runs a library routine by name and turns the item it returns into an int status.
     */
    private static int call(String name, Object... args) throws Exception {
        return ((CobolVar) Factory.call(name, null, args)).toint();
    }

    @Test
    void keysAndValuesUnderTheCurrentUser() throws Exception {
        NumericVar root = handle(), key = handle(), entry = handle(), size = handle();
        root.set(0x80000001L);
        // System.nanoTime makes the key name differ per run, so the open below finds no key left
        // by an earlier run.
        String path = "Software\\vcobol-test-" + System.nanoTime();
        // Opening a key before it is created gives status 2, the same status later given for
        // deleting a key that is already gone.
        assertEquals(2, call("REG_OPEN_KEY", root.byRef(), x(path, 60).byVal(), key.byRef()));
        assertEquals(0, call("REG_CREATE_KEY", root.byRef(), x(path, 60).byVal(), key.byRef()));
        assertEquals(0, call("REG_CREATE_KEY", key.byRef(), x("first db", 40).byRef(), entry.byRef()));
        size.set(6L);
        // size is 6, so only the first six bytes, "alpha ", are stored; the query below reads back
        // exactly those.
        assertEquals(0, call("REG_SET_VALUE_EX", entry.byRef(), handle().byRef(), x("alpha beta", 20).byRef(), size.byRef(), x("Hostname", 32).byRef()));
        NumericVar index = handle();
        index.set(1L);
        PicX name = x("", 40);
        // Index 1 finds the only subkey, "first db"; index 2 is past it and gives 259.
        assertEquals(0, call("REG_ENUM_KEY", key.byRef(), index.byRef(), name.byRef(), size.byRef()));
        assertEquals("first db", name.toString().trim());
        index.set(2L);
        assertEquals(259, call("REG_ENUM_KEY", key.byRef(), index.byRef(), name.byRef(), size.byRef()));
        PicX value = x("", 20);
        // size goes in as the buffer length, 20, and comes back as the stored length, 6.
        size.set(20L);
        assertEquals(0, call("REG_QUERY_VALUE_EX", entry.byRef(), x("Hostname", 32).byRef(), handle().byRef(), value.byRef(), size.byRef()));
        assertEquals("alpha ", value.toString().substring(0, 6));
        assertEquals(6, size.toint());
        assertEquals(2, call("REG_QUERY_VALUE_EX", entry.byRef(), x("Port", 32).byRef(), handle().byRef(), value.byRef(), size.byRef()));
        assertEquals(0, call("REG_DELETE_KEY", key.byRef(), x("first db", 40).byRef()));
        assertEquals(2, call("REG_DELETE_KEY", key.byRef(), x("first db", 40).byRef()));
        // The subkey was deleted first, so the top key is empty when it is removed.
        assertEquals(0, call("REG_DELETE_KEY", root.byRef(), x(path, 60).byRef()));
    }
}
