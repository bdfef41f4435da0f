package com.cymevel.vcobol.library;

import com.cymevel.vcobol.memory.Chunk;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * holds variables and methods used by the CBL_*_FILE programs which use byte
 * stream for file input and output.
 */
public class ByteStreamHelper {

    // return codes
    static final long RET_SUCCESS = 0;
    /**
     * RET_RLOCKED reports a record-lock conflict; RET_LOCKED reports a whole-file lock that could
     * not be taken at open.
     */
    static final long RET_RLOCKED = 1;
    static final long RET_EOF = 12592;
    static final long RET_OTHER = 13104;
    static final long RET_NOTOPEN = 14594;
    static final long RET_NOTFOUND = 14605;
    static final long RET_MODEDESC = 14626;
    static final long RET_NOPERM = 14629;
    static final long RET_LOCKED = 14657;
    static final long RET_NOCLOSE = 14734;

    /**
     * Maps the handle written to the caller's 4-byte field to its open file; a handle is valid
     * only while its entry is here.
     */
    private final static ConcurrentHashMap<Integer, RandomAccessFile> fileHash =
        new ConcurrentHashMap<Integer, RandomAccessFile>();
    /**
     * Holds record locks from getRecordLock until freeRecordLock releases them or closeFile closes
     * their file; iterating it requires holding the list's monitor.
     */
    private final static List<FileLock> lockList =
        Collections.synchronizedList(new ArrayList<FileLock>());

    /**
     * retrieves only the filename portion of a PIC X chunk.
     * 
     * @param filename
     *            chunk holding the name, ended by a space or null char
     * @return the file name, without enclosing quotes
     */
    static String getFileName(final Chunk filename){
        // The scan stops at the first NUL, or the first space outside double quotes; the chunk
        // must contain one of these because there is no other stop. Example: "a b" followed by a
        // space gives len 6, length 5, name a b.
        int len = 0; // all lengths are filename length +1
        boolean inQuotes = false;
        boolean hasQuotes = false;
        byte b;

        do{
            b = filename.getByte(len);
            if(b == '"'){
                if( inQuotes ){
                    inQuotes = false;
                } else {
                    inQuotes = true;
                    hasQuotes = true;
                }
            }
            len++;
        } while((b != 0) && (inQuotes || (b != (byte)' ')));
        
        // An unclosed quote does not count as quoting, so the name is taken from offset 0 with the
        // quote kept.
        if( inQuotes ) hasQuotes = false;
        int fileNameLength = len - 1;  // remove trailing space or null char in length
        if( hasQuotes ){
            // Decodes with the platform default charset.
            return new String(filename.getAsByteArray(1, fileNameLength - 2)); // remove quotes       
        } else {
            return new String(filename.getAsByteArray(0, fileNameLength)); // remove null char in length       
        }
    }

    /**
    * looks for the hashcode of RandomAccessFile supplied as the FilePointer.
    * given that this hashcode is constructed at runtime the Cobol Filepointer
    * is assumed to be 4 bytes.
    * Returns null if no valid open file can be supplied.
    * 
    * @param c_FILE_HANDLE
    *            chunk with the hashcode for the RandomAccessFile
    * @return the RandomAccessFile, null if failed
    */
    private static RandomAccessFile lookupFile(final Chunk c_FILE_HANDLE){
        // The handle is the 4-byte int at offset 0, as written by openFile.
        int hashCode = c_FILE_HANDLE.get_C4S4_Int(0);
        try{
            RandomAccessFile rafile = fileHash.get(hashCode);
            return rafile;
        } catch(Exception e){
            return null;
        }
    }

    /**
     * opens an existing file.
     * 
     * @param c_FILENAME
     *            Filename for file location
     * @param c_ACCESS_MODE
     *            1=OPEN INPUT, 2=OPEN OUTPUT, any other value "open both"
     * @param c_DENY_MODE
     *            always FileLock if 0, otherwise no mode
     * @param c_FILE_HANDLE
     *            Pointer to FILE POINTER
     * 
     * @return one of the RET_* error codes.
     */
    public static long openExistingFile(final Chunk c_FILENAME,
                                        final Chunk c_ACCESS_MODE,
                                        final Chunk c_DENY_MODE,
                                        final Chunk c_FILE_HANDLE){           
        String fileName = getFileName(c_FILENAME);
        File file = new File(fileName);
        // Unlike createFile, a missing file is reported before any open, so it is never created
        // here.
        if( !file.exists() ){
            return RET_NOTFOUND;
        }
                
        return openFile(file, c_ACCESS_MODE, c_DENY_MODE, c_FILE_HANDLE);
        
    }
    
    /**
     * Creates a file or opens an existing file.
     * 
     * @param c_FILENAME
     *            Filename for file location
     * @param c_ACCESS_MODE
     *            1=OPEN INPUT, 2=OPEN OUTPUT, any other value "open both"
     * @param c_DENY_MODE
     *            always FileLock if 0, otherwise no mode
     * @param c_FILE_HANDLE
     *            Pointer to FILE POINTER
     * 
     * @return one of the RET_* error codes.
     */
    public static long createFile(final Chunk c_FILENAME,
                                  final Chunk c_ACCESS_MODE,
                                  final Chunk c_DENY_MODE,
                                  final Chunk c_FILE_HANDLE){           
        String fileName = getFileName(c_FILENAME);
        File file = new File(fileName);
        return openFile(file, c_ACCESS_MODE, c_DENY_MODE, c_FILE_HANDLE);
    }
    
    /**
     * Opens a file.
     * 
     * @param file
     *            The file to open or create
     * @param c_ACCESS_MODE
     *            1=OPEN INPUT, 2=OPEN OUTPUT, any other value "open both"
     * @param c_DENY_MODE
     *            always FileLock if 0, otherwise no mode
     * @param c_FILE_HANDLE
     *            Pointer to FILE POINTER
     * 
     * @return one of the RET_* error codes.
     */
    public static long openFile(final File file,
                                final Chunk c_ACCESS_MODE,
                                final Chunk c_DENY_MODE,
                                final Chunk c_FILE_HANDLE){
        int hashCode = 0;                
        String mode;
        // Only the first byte of the access mode is read.
        switch(c_ACCESS_MODE.getByte(0)){
            case 1:
                mode = "r"; // read only
                break;
            case 2:
                mode = "rw"; // RandomAccessFile has no write-only mode
                break;
            default:
                mode = "rw"; // anything else is "open both" mode (read & write)
        }

        try{
            RandomAccessFile rafile;
            switch(c_DENY_MODE.getByte(0)){
                // Deny mode 0 forces read/write whatever the access mode, because tryLock takes an
                // exclusive lock that needs a writable channel.
                case 0:
                    // open both mode so that a FileLock can be created if requested.
                    mode = "rw";
                    rafile = new RandomAccessFile(file, mode);
                    // Null means another program holds a lock on the file. A lock held elsewhere
                    // in this JVM throws OverlappingFileLockException and ends as RET_OTHER.
                    FileLock fl;
                    try{
                        fl = rafile.getChannel().tryLock();
                    } catch(Exception e){
                        rafile.close();
                        throw e;
                    }
                    if( fl == null ){
                        rafile.close();
                        return RET_LOCKED;
                    }
                    // The whole-file lock is not kept in lockList; it lasts until closeFile closes
                    // the channel.
                    break;
                default:
                    rafile = new RandomAccessFile(file, mode);
            }
            // The identity hash of the open file becomes the caller's handle and the map key.
            hashCode = rafile.hashCode();
            fileHash.put(hashCode, rafile);
            c_FILE_HANDLE.put_Int_C4S4(0, hashCode);
        } catch(FileNotFoundException e){
            // Also raised when a read-only open finds no file or the path cannot be opened.
            return RET_NOTFOUND;
        } catch(SecurityException e){
            return RET_NOPERM;
        } catch(Exception e){
            return RET_OTHER;
        }

        return RET_SUCCESS;
    }
 
    /**
     * Reads bytes from a file.
     *
     * @param c_FILE_HANDLE
     *          Contains the hashcode of the RandomAccessFile
     * @param c_FILE_OFFSET
     *          Where the data will be read from
     * @param c_BYTE_COUNT
     *          How many bytes will be read
     * @param c_FLAGS
     *          if 0x80, the file size is returned in c_FILE_OFFSET
     * @param c_BUFFER
     *          Where data read is stored
     * @return one of the RET_* error codes.
     */
    public static long readFile(final Chunk c_FILE_HANDLE,
                                final Chunk c_FILE_OFFSET,
                                final Chunk c_BYTE_COUNT,
                                final Chunk c_FLAGS,
                                final Chunk c_BUFFER){

        RandomAccessFile rafile = lookupFile(c_FILE_HANDLE);

        if( rafile == null ) return RET_MODEDESC;

        // A count of zero or less skips the read, so a call with count 0 and flag 0x80 only
        // queries the size.
        int len = c_BYTE_COUNT.get_C4S4_Int(0);
        if( len > 0 ){            
            byte[] buffer = new byte[len];
            try{
                // The offset is an 8-byte field.
                rafile.seek(c_FILE_OFFSET.get_C4S_Long(0, 8));
                int bytesRead = rafile.read(buffer, 0, len);
                // Read returns -1 at end of file. A short read stores only the bytes read and
                // leaves the rest of the buffer unchanged.
                if( bytesRead <= 0) return RET_EOF;
                c_BUFFER.putByteArray(0, bytesRead, buffer);
            } catch(IOException e){
                return RET_NOTOPEN;
            }
        }

        // Masking makes 0x80 compare as 128 rather than -128.
        int flags = 0xff & c_FLAGS.getByte(0); // make unsigned
        // Only the exact value 0x80 works; any other bit set skips the size. The size overwrites
        // the offset field after the read.
        if( flags == 0x80 ){
            try{
                c_FILE_OFFSET.put_Long_C4S(0, 8, rafile.length());
            } catch(IOException e){
                return RET_OTHER;
            }
        }
        return RET_SUCCESS;
    }
    
    /**
     * Writes given bytes to a file.
     *
     * @param c_FILE_HANDLE
     *          Contains the hashcode of the RandomAccessFile
     * @param c_FILE_OFFSET
     *          Where the data will be written
     * @param c_BYTE_COUNT
     *          How many bytes will be written
     * @param c_FLAGS
     *          unused
     * @param c_BUFFER
     *          Data to be written stored
     * @return one of the RET_* error codes.
     */
    public static long writeFile(final Chunk c_FILE_HANDLE,
                                 final Chunk c_FILE_OFFSET,
                                 final Chunk c_BYTE_COUNT,
                                 final Chunk c_FLAGS,
                                 final Chunk c_BUFFER){

        RandomAccessFile rafile = lookupFile(c_FILE_HANDLE);

        if( rafile == null ) return RET_MODEDESC;

        // A count of zero or less writes nothing and still succeeds.
        int len = c_BYTE_COUNT.get_C4S4_Int(0);
        if( len > 0 ){

            // get buffer as a byte[];
            byte[] buffer = c_BUFFER.getAsByteArray(0, len);
            try{
                // Seeking past the end and writing extends the file. A handle opened read-only
                // fails with RET_OTHER.
                rafile.seek(c_FILE_OFFSET.get_C4S_Long(0, 8));
                rafile.write(buffer, 0, len);
            } catch(IOException e){
                return RET_OTHER;
            }
        }
        return RET_SUCCESS;
    }

    /**
     * closes a RandomAccessFile referred by the hashcode C4S5.
     * The hashcode is determined by a call to open/create file and can be any
     * given value by the Java VM (integer)
     * 
     * @param c_FILE_HANDLE
     *          Chunk pointing to a structure containing, in the beginning, the
     *          hashcode of the RandomAccessFile
     * 
     * 
     * @return one of the RET_* error codes.
     */
    public static long closeFile(final Chunk c_FILE_HANDLE){

        RandomAccessFile rafile = lookupFile(c_FILE_HANDLE);

        if( rafile == null ) return RET_MODEDESC;

        try{
            // If closing fails, the handle stays in the map.
            rafile.close();
        } catch(IOException e){
            return RET_NOCLOSE;
        }

        // Closing the channel also released the whole-file lock taken at open.
        fileHash.remove(rafile.hashCode());
        // Record locks of the closed channel are no longer valid; drop them from the list.
        synchronized(lockList){
            Iterator<FileLock> iterator = lockList.iterator();
            while(iterator.hasNext()){
                if( !iterator.next().isValid() ){
                    iterator.remove();
                }
            }
        }
        return RET_SUCCESS;
    }
        
    /**
     * Flush changes to disk.
     * 
     * @param c_FILE_HANDLE
     *          Pointer to the file pointer (hashcode)
     * 
     * @return one of the RET_* error codes.
     */
    public static long flushFile(final Chunk c_FILE_HANDLE){

        RandomAccessFile rafile = lookupFile(c_FILE_HANDLE);

        if( rafile == null ) return RET_MODEDESC;

        try{
            // Forces only file content, not metadata.
            rafile.getChannel().force(false); // metadata is not forced
        } catch(IOException e){
            return RET_OTHER;
        }

        return RET_SUCCESS;
    }

    /**
     * Removes an existing lock of the given range in the file.
     * 
     * @param c_FILE_HANDLE
     *          Pointer to the file pointer (hashcode)
     * @param c_RECORD_OFFSET
     *          Lock start
     * @param c_RECORD_LENGTH
     *          Lock length
     * 
     * @return one of the RET_* error codes.
     */
    public static long freeRecordLock(final Chunk c_FILE_HANDLE,
                                      final Chunk c_RECORD_OFFSET,
                                      final Chunk c_RECORD_LENGTH){

        RandomAccessFile rafile = lookupFile(c_FILE_HANDLE);

        if( rafile == null ) return RET_MODEDESC;

        // A synchronized list still requires manual locking for iteration.
        synchronized(lockList){
            try{
                Iterator<FileLock> iterator = lockList.iterator();
                while(iterator.hasNext()){
                    FileLock fl = iterator.next();
                    // A lock matches only on the same channel with the exact start and length; a
                    // request with no match still returns success.
                    if((fl.channel() == rafile.getChannel()) &&
                        (fl.position() == c_RECORD_OFFSET.get_C4S4_Int(0)) &&
                        (fl.size() == c_RECORD_LENGTH.get_C4S4_Int(0)))
                    {
                        fl.release();
                        lockList.remove(fl);
                        // The break is required: removing through the list invalidates the
                        // iterator.
                        break;
                    }
                }
            } catch(IOException e){
                return RET_OTHER;
            }
        }

        return RET_SUCCESS;
    }

    /**
     * Establishes a file record lock.
     * Establishes a shared lock of the specified range in the file.
     * 
     * @param c_FILE_HANDLE
     *          Pointer to the file pointer (hashcode)
     * @param c_RECORD_OFFSET
     *          Lock start
     * @param c_RECORD_LENGTH
     *          Lock length
     * 
     * @return one of the RET_* error codes.
     */
    public static long getRecordLock(final Chunk c_FILE_HANDLE,
                                     final Chunk c_RECORD_OFFSET,
                                     final Chunk c_RECORD_LENGTH){

        RandomAccessFile rafile = lookupFile(c_FILE_HANDLE);

        if( rafile == null ){ return RET_MODEDESC; }

        FileLock fl = null;
        try{
            // Takes a shared lock; start and length come from 4-byte fields.
            fl = rafile.getChannel().tryLock(c_RECORD_OFFSET.get_C4S4_Int(0),
                                             c_RECORD_LENGTH.get_C4S4_Int(0), true);
            // Null means another program holds an overlapping lock; an overlapping lock held in
            // this JVM throws instead and is reported the same way.
            if( fl == null ){ return RET_RLOCKED; } // held by another program
            synchronized(lockList){
                lockList.add(fl);
            }
        } catch(OverlappingFileLockException e) {
            return RET_RLOCKED;
        } catch(Exception e) {
            return RET_OTHER;
        }

        return RET_SUCCESS;
    }

    /**
     * Determines if a file record lock can be established.
     * A shared lock of the range is tried and released at once.
     * 
     * @param c_FILE_HANDLE
     *            Pointer to the file pointer (hashcode)
     * @param c_RECORD_OFFSET
     *            Lock start
     * @param c_RECORD_LENGTH
     *            Lock length
     * 
     * @return one of the RET_* error codes.
     */
    public static long testRecordLock(final Chunk c_FILE_HANDLE,
                                      final Chunk c_RECORD_OFFSET,
                                      final Chunk c_RECORD_LENGTH){
        RandomAccessFile rafile = lookupFile(c_FILE_HANDLE);
        if( rafile == null ){ return RET_MODEDESC; }
        FileLock fl = null;
        try{
            fl = rafile.getChannel().tryLock(c_RECORD_OFFSET.get_C4S4_Int(0),c_RECORD_LENGTH.get_C4S4_Int(0), true);
            if( fl == null ){ return RET_RLOCKED; } // held by another program
            // The lock is released at once, so the result can be out of date by the time the
            // caller acts on it.
            fl.release();
        } catch(OverlappingFileLockException e) {
            return RET_RLOCKED;
        } catch(Exception e) {
            return RET_OTHER;
        }
        return RET_SUCCESS;
    }

}
