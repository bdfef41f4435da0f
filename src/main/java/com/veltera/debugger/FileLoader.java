package com.veltera.debugger;

import com.veltera.rts.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Static cache of source files for listing. Entries stay until close() or a reload of the same
 * name.
 */
public class FileLoader {
	public final String rcsid = "$Id: FileLoader.java,v 1.11 2008/06/24 15:20:27 devuser Exp $";
    /* The cobol files can be found on the prefix paths. */
    private static String[] PATH_LIST;
    /* Map of all the cobol files requested.
     * Each FileObj in this table contains the lines of the file.  */
    private static Hashtable cobolFiles;

    static {
        // The path list must exist before any lookup. A later updatePathList call does not change
        // paths already cached.
        updatePathList();
        cobolFiles = new Hashtable();
    }

    private FileLoader() {
    }
    
    private static class FileObj {
    	public String path;
    	public String[] lines;
    	public String longestLine;
    	public int maxLength;
    	
    	public FileObj(String filePath, String[] fileLines, String longLine) {
    		path = filePath;
    		lines = fileLines;
    		longestLine = longLine;
    		maxLength = longLine.length();
    	}
    }

    /**
     * Updates the path list of cobol files getting the ".debug.code_prefix"
     * setting.
     */
    public static void updatePathList() {
        String p;
        StringTokenizer paths;
        int i;
        
        // Falls back to the Java class path. Platform separators become '/', and entries are split
        // on newlines and the path separator.
        p = Config.getProperty(".debug.code_prefix", ".debug_code_prefix", null);
        if(p==null)
        	p = System.getProperty("java.class.path",".");
        if (File.separatorChar != '/') {
        	p=p.replace(File.separatorChar,'/');
        }
        paths = new StringTokenizer(p, "\n" + File.pathSeparator);
        PATH_LIST = new String[paths.countTokens()];
        i = 0;
        while (paths.hasMoreTokens()) {
            PATH_LIST[i] = paths.nextToken();
            i++;
        }
    }

    public static String getLine(int lineNumber, String file, boolean reload) throws FileNotFoundException {
    	String[] fileLines = loadFile(file, reload).lines;
    	// Line numbers are 1-based. Anything outside 1..count yields an empty string.
    	if (lineNumber > 0 && lineNumber <=  fileLines.length) {
        	return fileLines[lineNumber - 1];
    	}
    	return "";
    }

    public static String getLongestLine(String file, boolean reload) throws FileNotFoundException {
    	return loadFile(file, reload).longestLine;
    }

    public static int getMaxLineLength(String file, boolean reload) throws FileNotFoundException {
    	return loadFile(file, reload).maxLength;
    }

    /**
     * Gets cobol text on which do the listing.
     *
     * @param file 	  Name of the cobol file.
     * @param fromLine	Start line.
     * @return          Text for the list.
     */
    public static String[] list(String file, int fromLine, boolean reload) throws FileNotFoundException {
        // Passing 100000000 lists to the end, because it is clamped to the line count.
        return list(file, fromLine, 100000000, null, reload);
    }

    public static String[] list(String file, int fromLine, int toLine, boolean reload) throws FileNotFoundException {
        return list(file, fromLine, toLine, null, reload);
    }

    /**
     * Gets cobol text on which do the listing.
     *
     * @param file 	  Name of the cobol file.
     * @param fromLine	Start line.
     * @param toLine 	  End line.
     * @return          Text for the list.
     */
    public static String[] list(String file, int fromLine, int toLine, int[] begIdx, boolean reload) throws FileNotFoundException {
        String[] lines = loadFile(file, reload).lines;
        int i, j;
        String[] out;
        int beginIdx, endIdx;

        // The range is clamped to the file. From 0 to 3 on a ten-line file returns lines 1-3 and
        // stores 0 in begIdx[0]. An empty or inverted range returns an empty array and leaves
        // begIdx untouched.
        if (fromLine <= 0)
            fromLine = 1;
        if (toLine > lines.length)
            toLine = lines.length;
        if (fromLine > lines.length || fromLine > toLine)
            return new String[0];
        beginIdx = fromLine - 1;
        if (begIdx != null &&  begIdx.length > 0) {
            begIdx[0] = beginIdx;
        }
        endIdx = toLine - 1;
        out = new String[endIdx - beginIdx + 1];
        i = beginIdx;
        for (j = 0; j < out.length; j++) {
            out[j] = lines[i];
            i++;
        }
        return out;
    }

    public static String[] getLines(String file, boolean reload) throws FileNotFoundException {
		return loadFile(file, reload).lines;
    }

    public static int getLineCount(String file, boolean reload) throws FileNotFoundException {
		return loadFile(file, reload).lines.length;
    }

    /**
     * Clears the internal cache of FileLoader, thus freeing some memory.
     */
    public static void close() {
        cobolFiles.clear();
    }

    /**
     * Loads a COBOL file and stores it on the file table under its
     * upper-cased name.
     *
     * @param file File name.
     */
    private static FileObj loadFile(String file, boolean reload) throws FileNotFoundException {
		String path;
		BufferedReader reader = null;
		String line;
		int len, maxLen;
		String[] linesToArray;
		Vector lines;
    	String longLine;
		String key;
    	FileObj result;
    	
    	// The key is upper-cased, so names differing only in case share one entry.
    	key = file.toUpperCase();
    	if (!reload && cobolFiles.containsKey(key)) {
    		result = (FileObj)cobolFiles.get(key);
    		return result;
    	}
    	lines = new Vector();
        try {
        	path = getAbsolutePath(file, false);
        	if (path != null) {
        		// Reads with the platform default charset.
        		reader = new LineNumberReader(new InputStreamReader(new FileInputStream(path)));
        	}
        	else {
        		throw new FileNotFoundException(file);
        	}
        	longLine = "";
        	maxLen = 0;
            for (line = reader.readLine(); line != null; line = reader.readLine()) {
            	len = line.length();
            	// Strict > keeps the first of several equally long lines.
            	if (len > maxLen) {
            		maxLen = len;
            		longLine = line;
            	}
                lines.addElement(line);
            }
            reader.close();
            linesToArray = new String[lines.size()];
            lines.toArray(linesToArray);
        	result = new FileObj(path, linesToArray, longLine);
        	cobolFiles.put(key, result);
        	return result;
        }
        catch (FileNotFoundException fnf) {
    		throw fnf;
        }
		catch (IOException e) {
        	if (reader != null) {
        		try {
        			reader.close();
        		}
        		catch (IOException ignored) {
        		}
        	}
        	// Read errors other than a missing file give an empty result that is not cached.
        	return new FileObj(file, new String[0], "");
        }
    }

    /**
     * Looks for the file in the path list.
     *
     * @param   filename    File name.
     * @return  If the file is found returns its path, otherwise null.
     */
	public static String getAbsolutePath(String filename) {
		return getAbsolutePath(filename, true);
	}

	private static String getAbsolutePath(String filename, boolean checkTable) {
		File file;
		String key, p, name;
        
        if (filename == null || filename.length() == 0) {
            return null;
        }
        if (checkTable) {
        	key = filename.toUpperCase();
        	if (cobolFiles.containsKey(key)) {
        		return ((FileObj)cobolFiles.get(key)).path;
        	}
        }
        file = new File(filename);
        // Lookup order: the name as given, then each prefix directory. Absolute names are searched
        // by their last part only, and relative names are retried with directories stripped.
        if (file.isFile() && file.canRead()) {
            return filename;
        }
        else if (file.isAbsolute()) {
        	return findFile(file.getName());
        }
        else {
	        // Looking for the file in the path list.
	        p = findFile(filename);
	        if (p != null) {
	            return p;
	        }
	        else {
		        // Strips the directories and tries again.
		        name = file.getName();
		        if (!name.equals(filename)) {
		        	return findFile(name);
		        }
			}
        }
        return null;
    }
	
	private static String findFile(String name) {
		String path;
		File f;
		
        // The first readable match in PATH_LIST order wins.
        for (int i = 0; i < PATH_LIST.length; i++) {
            path = PATH_LIST[i] + '/' + name;
            if ((f = new File(path)).isFile() && f.canRead()) {
            	return path;
            }
        }
        return null;
	}
	
}
