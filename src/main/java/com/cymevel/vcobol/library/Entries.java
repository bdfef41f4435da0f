package com.cymevel.vcobol.library;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The entries of a directory scan, in name order. The pattern's last part may hold the wildcards
 * '*' and '?'. Attributes: 1 files, 2 directories, 4 other entries; 0 takes all.
 */
public class Entries {

    private final Iterator<File> files;

    public Entries(String pattern, int attributes, int flags) {
        File p = com.veltera.rts.File.get(pattern);
        File dir = p.getParentFile() != null ? p.getParentFile() : com.veltera.rts.File.get(".");
        StringBuilder regex = new StringBuilder();
        for (char c : p.getName().toCharArray()) {
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        Pattern names = Pattern.compile(regex.toString());
        File[] all = dir.listFiles();
        List<File> found = new ArrayList<File>();
        if (all != null) {
            Arrays.sort(all);
            for (File f : all) {
                int type = f.isFile() ? 1 : f.isDirectory() ? 2 : 4;
                if (names.matcher(f.getName()).matches() && (attributes == 0 || (attributes & type) != 0)) {
                    found.add(f);
                }
            }
        }
        files = found.iterator();
    }

    /**
     * @return the next entry, or null at the end.
     */
    public File next() {
        return files.hasNext() ? files.next() : null;
    }
}
