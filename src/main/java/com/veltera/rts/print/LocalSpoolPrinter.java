package com.veltera.rts.print;

import com.veltera.gui.FontAttribute;
import com.veltera.gui.GuiFactory;
import com.veltera.gui.RemoteFontComponent;
import com.veltera.gui.ScreenUtility;
import com.veltera.gui.server.FontCmp;
import com.veltera.rts.VelteraRuntimeException;
import com.veltera.rts.VelteraSystem;
import com.veltera.rts.RuntimeErrorsNumbers;
import com.veltera.rts.UserHandles;

import java.awt.Point;
import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * This class forwards all print interface calls to the current 
 * spool printer, buffering written text and bytes until the next
 * print operation or flush.
 */

public class LocalSpoolPrinter extends java.io.Writer 
    implements SpoolPrinterInterface, RuntimeErrorsNumbers {
    
    public final transient String rcsid = "$Id: LocalSpoolPrinter.java,v 1.8 2008/11/10 15:47:29 devuser Exp $";


    /**
     * The char buffer holds 32767 chars, and the mark sits 1024 below it. At flush, content
     * shorter than the mark is copied into an exact-length array; longer content is handed over as
     * the buffer itself with an offset and a length.
     */
    public static final int BUFFER_CHAR_SIZE=32767;
    public static final int CHAR_COPY_WTRMRK=31743;
    public static final int BUFFER_BYTE_SIZE=65535;
    /**
     * 65535 - 1024. Byte content below this is copied out at flush; at or above it the buffer
     * itself is passed.
     */
    public static final int BYTE_COPY_WTRMRK=64511;
    public static final int BUFFER_BYTE_X_SIZE=65535;
    public static final int BYTE_X_COPY_WTRMRK=64511;
    private byte[] byteBuffer;
    private char[] charNBuffer;
    private byte[] charXBuffer;
    /**
     * Fill counts for the three buffers. At most one buffer is allocated at a time: each write
     * path throws if either of the other two buffers exists. close and printAndClose drop all
     * three.
     */
    private int bIdx=0;
    private int cIdx=0;
    private int bxIdx=0;
    /**
     * Target of every forwarded call. get replaces it once it has printed, so each job starts on a
     * fresh spool printer.
     */
    private SpoolPrinterInterface sp;
    /**
     * Changed only by get(boolean). get() keeps whichever side was chosen last; the initial value
     * is client side.
     */
    private boolean serverSide;

    /**
     * Returns the per session printer object, creating it if needed.
     * A new spool printer is installed if none exists yet or the
     * previous one has already printed.
     *
     * For example: 
     * <pre>
     * <code>
     *   try {
     *      SpoolPrinterInterface theSp=LocalSpoolPrinter.get();
     *      if (theSp.setup())
     *         ... 
     *      else
     *         display("Print cancelled.");
     *   }
     *   catch (IOException _ioe) {}
     * </code>
     * </pre>
     * 
     * @return the implemented spool printer
     * @throws IOException
     */
    public static LocalSpoolPrinter get()
        throws IOException {
        // One instance per session, stored in VelteraSystem under this class.
        LocalSpoolPrinter theSp=(LocalSpoolPrinter)VelteraSystem.get(LocalSpoolPrinter.class);
        if (theSp==null) {
            theSp=new LocalSpoolPrinter();
            VelteraSystem.set(LocalSpoolPrinter.class,theSp);
        }
        if (theSp.serverSide) {
            // Pending buffered data is not touched here. It goes to the new spool printer on the
            // next flush.
            if (theSp.sp==null || theSp.sp.hasPrinted())
                theSp.sp=new ServerSpoolPrinter(new com.veltera.gui.client.AppFactoryImpl().newGuiFactory());
        }
        else {
            if (theSp.sp==null || theSp.sp.hasPrinted()) 
                theSp.sp=ScreenUtility.getGuiFactory().getSpoolPrinter();
        }
        return theSp;
    }
    
    /**
     * Returns the per session printer object, creating it if needed.
     * Switching between server side and client side discards the
     * current spool printer.
     *  
     * For example: 
     * <pre>
     * <code>
     *   try {
     *      SpoolPrinterInterface theSp=LocalSpoolPrinter.get(true);
     *      if (theSp.setup())
     *         ... 
     *      else
     *         display("Print cancelled.");
     *   }
     *   catch (IOException _ioe) {}
     * </code>
     * </pre>
     * 
     * @param ss if TRUE a server side spool printer is used
     * @return the implemented spool printer
     * @throws IOException
     */
    public static LocalSpoolPrinter get(boolean ss)
        throws IOException {
        LocalSpoolPrinter theSp=(LocalSpoolPrinter)VelteraSystem.get(LocalSpoolPrinter.class);
        if (theSp==null) {
            theSp=new LocalSpoolPrinter();
            VelteraSystem.set(LocalSpoolPrinter.class,theSp);
        }
        // Switching side drops the current spool printer even if it has not printed. Settings made
        // on it are not carried over.
        if (theSp.serverSide!=ss) 
            theSp.sp=null;
            
        theSp.serverSide=ss;
        if (theSp.serverSide) {
            if (theSp.sp==null || theSp.sp.hasPrinted())
                theSp.sp=new ServerSpoolPrinter(new com.veltera.gui.client.AppFactoryImpl().newGuiFactory());
        }
        else {
            if (theSp.sp==null || theSp.sp.hasPrinted()) 
                theSp.sp=ScreenUtility.getGuiFactory().getSpoolPrinter();
        }
        return theSp;
    }
    
    /**
     * Returns the per session printer object with the given print modes.
     * A server side spool printer gets the modes set, otherwise a new
     * client spool printer is installed with them.
     *  
     * @param preview print preview
     * @param direct  direct printing
     * @param pdf     create a pdf file
     * @param fileName  file name used for the output
     * @param binary    binary output
     * @throws IOException
     */
    public static LocalSpoolPrinter get(
            boolean preview, 
            boolean direct, 
            boolean pdf,
            String fileName,
            boolean binary)
        throws IOException {
        LocalSpoolPrinter theSp=LocalSpoolPrinter.get();
        // A server side spool printer keeps its state and only gets the modes. On the client side
        // the printer installed by get() is replaced, together with anything already set on it.
        if (theSp.sp instanceof ServerSpoolPrinter) {
            ((ServerSpoolPrinter)theSp.sp).setAttrs(
                    preview, 
                    direct, 
                    pdf,
                    fileName,
                    binary);
        }
        else 
            theSp.sp=ScreenUtility.getGuiFactory().getSpoolPrinter(
                    preview, 
                    direct, 
                    pdf,
                    fileName,
                    binary);
        return theSp;
    }

    /**
     * Instances come only from the get methods.
     */
    private LocalSpoolPrinter() {
    }

    public boolean setup() 
        throws IOException {
        return sp.setup();
    }
    
    /**
     * Set font used for the following print operations.
     * @param attrs font attributes
     * @throws IOException
     */
    public void setFont(Hashtable attrs)
        throws IOException {
        // Every state change flushes first, so text already buffered is printed with the settings
        // in force when it was written. Queries, printer selection, copies, job name and
        // attributes do not flush.
        myFlush();
        sp.setFont(attrs);
    }

    /**
     * Set font used for the following print operations.
     * @param fontId font id
     * @throws IOException
     */
    public void setFont(int fontId)
        throws IOException {
        myFlush();
        sp.setFont(fontId);
    }
    
    /**
     * Answer the page layout for the given font attributes.
     */
    public Point getPageLayout(Hashtable attrs)
        throws IOException {
        myFlush();
        return sp.getPageLayout(attrs);
    }
    
    /**
     * Set margins for the following print operations.
     * @param top   top margin
     * @param bottom   bottom margin
     * @param left    left margin
     * @param right  right margin
     * @param type  flag indicating unit
     * @throws IOException
     * 
     */
    public void setMargins(
            double top, 
            double bottom,
            double left,
            double right,
            int type)
        throws IOException {
        myFlush();
        sp.setMargins(top,bottom,left,right,type);
    }
    
    /**
     * Set text color.
     * @param red  between 0-255
     * @param green   between 0-255
     * @param blue    between 0-255
     * @throws IOException
     */
    public void setColor(
            int red, 
            int green,
            int blue)
        throws IOException {
        myFlush();
        sp.setColor(red,green,blue);
    }
    
    /**
     * Set lines per page. 
     * @param lines lines per page
     * @throws IOException
     */
    public void setLinesPerPage(int lines)
        throws IOException {
        myFlush();
        sp.setLinesPerPage(lines);
    }
    
    /**
     * Print a bitmap
     * 
     * @param imageId image id
     * @param row       Y position
     * @param col       X position 
     * @param locType   position unit (1-cells, 2-inches, 3-cm, 4-points)
     * @param height    image height
     * @param width     image width
     * @param sizeType  size unit (1-cells, 2-inches, 3-cm, 4-points)
     * @throws IOException
     */
    public void printBitmap(
            int imageId,
            double row, 
            double col, 
            int locType, 
            double height, 
            double width,
            int sizeType)
        throws IOException {
        myFlush();
        sp.printBitmap(imageId,row,col,locType,height,width,sizeType);
    }
    
    /**
     * Draw a vector graphics command on the currently installed printer.
     *
     * @param  shape  shape to draw
     * @param  startX p1 x coord
     * @param  startY p1 y coord 
     * @param  stopX p2 x coord
     * @param  stopY p2 y coord 
     * @param  type  specifies units for coordinates  
     * @throws IOException
     */
    public void drawGraph(
            int shape,
            double startX, 
            double startY, 
            double stopX, 
            double stopY,
            int type) 
        throws IOException {
        myFlush();
        sp.drawGraph(shape,startX,startY,stopX,stopY,type);
    }
    
    /**
     * Set graphic pen.
     * @param style line style 
     * @param width line width
     * @param red  between 0-255
     * @param green   between 0-255
     * @param blue    between 0-255
     * @throws IOException
     */
    public void setGraphPen(
            int style, 
            double width,
            int red,
            int green,
            int blue) 
        throws IOException {
        myFlush();
        sp.setGraphPen(style,width,red,green,blue);
    }

    /**
     * Set graphic fill brush style.
     * @param style brush style 
     * @param red  between 0-255
     * @param green   between 0-255
     * @param blue    between 0-255
     * @throws IOException
     */
    public void setGraphBrush(
            int style, 
            int red,
            int green,
            int blue) 
        throws IOException {
        myFlush();
        sp.setGraphBrush(style,red,green,blue);
    }
    
    /**
     * @param  cols    array containing separator positions 
     * @throws IOException
     */
    public void setDataColumns(int[] cols)
        throws IOException {
        myFlush();
        sp.setDataColumns(cols);
    }
    
    /**
     * Sets one column out of many with the layout parameters <br>
     * 
     * @param pComma   if true, print column separator
     * @param start    start position of column
     * @param indent   indent relative to start
     * @param separation  distance to following column
     * @param fontId   font id
     * @param unit     flag with unit 
     * @param align    left/right/center
     * @param transparency  transparency flag
     * 
     * @throws IOException
     */
    public void setPageColumn(
            boolean pComma, 
            double start, 
            double indent,
            double separation,
            int fontId,
            int unit,
            char align,
            boolean transparency)
        throws IOException {
        myFlush();
        sp.setPageColumn(pComma,start,indent,separation,fontId,unit,align,transparency);
    }
    
    /**
     * Clear all page column structure set by calls to setPageColumn
     * @throws IOException
     */
    public void clearPageColumn()
        throws IOException {
        myFlush();
        sp.clearPageColumn();
    }
    
    public void setCursor(
            double startX,
            double startY,
            double[] stopX, 
            double[] stopY,
            int type, 
            int shape)
        throws IOException {
        myFlush();
        sp.setCursor(startX,startY,stopX,stopY,type,shape);
    }
    
    /**
     * @return the number of available printers
     * @throws IOException
     */
    public int getNoPrinters() 
        throws IOException {
        return sp.getNoPrinters();
    }
    
    /**
     * @return the currently selected printer number
     * @throws IOException
     */
    public int getCurrPrinter() 
        throws IOException {
        return sp.getCurrPrinter();
    }
    
    /**
     * @param pr name of printer to select
     * @return true if the parameter is a valid printer
     * @throws IOException
     */
    public boolean setPrinter(String pr) 
        throws IOException {
        return sp.setPrinter(pr);
    }
    
    /**
     * @param nr number of printer to select
     * @return true if the parameter is a valid printer
     * @throws IOException
     */
    public boolean setPrinter(int nr) 
        throws IOException {
        return sp.setPrinter(nr);
    }
    
    /**
     * Set orientation for the following print operations.
     * @param  or      orientation
     * @throws IOException
     */
    public void setOrientation(int or)
        throws IOException {
        myFlush();
        sp.setOrientation(or);
    }
    
    /**
     * Set quality for the following print operations.
     * @param  qu      quality
     * @throws IOException
     */
    public void setQuality(int qu)
        throws IOException {
        myFlush();
        sp.setQuality(qu);
    }
    
    /**
     * @param  jn name of the spool job 
     * @throws IOException
     */
    public void setJobName(String jn)
        throws IOException {
        sp.setJobName(jn);
    }
    
    public String getPrinterName(int idx) 
        throws IOException {
	    return sp.getPrinterName(idx);
    }

    public int getPrinterNumber(String st) 
        throws IOException {
	    return sp.getPrinterNumber(st);
    }

    public String getPrinterURI(int idx) 
        throws IOException {
	    return sp.getPrinterURI(idx);
    }

    public boolean isPrinterDefault(int idx) 
        throws IOException {
	    return sp.isPrinterDefault(idx);
    }

    public int getColorSupport(int idx) 
        throws IOException {
	    return sp.getColorSupport(idx);
    }
    
    public int getCurrOrientation()
        throws IOException {
        return sp.getCurrOrientation();
    }
    
    public int getCurrCopies()
        throws IOException {
        return sp.getCurrCopies();
    }
    
    public void setCurrCopies(int c)
        throws IOException {
        sp.setCurrCopies(c);
    }
    
    public String getJobName()
        throws IOException {
        return sp.getJobName();
    }
    
    public boolean setMediaSize(int n)
        throws IOException {
        myFlush();
        return sp.setMediaSize(n);
    }
    
    public boolean setMediaTray(int n)
        throws IOException {
        myFlush();
        return sp.setMediaTray(n);
    }
    public int[][] getMedia4Printer(String prnName)
        throws IOException {
        return sp.getMedia4Printer(prnName);
    }
    
    public boolean isServerSide() 
        throws IOException {
        return serverSide;
    }
   
    /**
     * Sets a print attribute on the underlying spool printer.
     * 
     * @param  key   Name of the attribute 
     * @param  value Value of the attribute
     * @throws IOException
     */
    public void setAttribute(String key, String value)
        throws IOException {
        sp.setAttribute(key, value);
    }
    
    /**
     * @return true if the underlying spool printer has printed
     * @throws IOException
     */
    public boolean hasPrinted()
        throws IOException {
        return sp.hasPrinted();
    }

    /**
     * Cancels the print job of the underlying spool printer.
     * @throws IOException 
     */
    public void cancelJob()
        throws IOException {
        sp.cancelJob();
    }

    /**
     * Only one branch runs. This relies on at most one buffer being in use. The index is reset so
     * the same buffer is refilled from the start.
     */
    private void myFlush() 
        throws IOException {
        if (cIdx>0) {
            // Example: cIdx=100 passes a new 100-char array. cIdx=32000 passes charNBuffer with
            // range 0..32000, and that buffer is overwritten by later writes.
            if (cIdx<CHAR_COPY_WTRMRK) {
                char[] tArray=new char[cIdx];
                System.arraycopy(charNBuffer, 0, tArray, 0, cIdx);
                sp.write(tArray);
            }
            else 
                sp.write(charNBuffer, 0, cIdx);
            cIdx=0;
        }
        else if (bIdx>0) {
            if (bIdx<BYTE_COPY_WTRMRK) {
                byte[] tArray=new byte[bIdx];
                System.arraycopy(byteBuffer, 0, tArray, 0, bIdx);
                sp.write(tArray);
            }
            else 
                sp.write(byteBuffer, 0, bIdx);
            bIdx=0;
        }
        else if (bxIdx>0) {
            if (bxIdx<BYTE_X_COPY_WTRMRK) {
                byte[] tArray=new byte[bxIdx];
                System.arraycopy(charXBuffer, 0, tArray, 0, bxIdx);
                sp.writeBytes(tArray);
            }
            else 
                sp.writeBytes(charXBuffer, 0, bxIdx);
            bxIdx=0;
        }
    }
    
    public void close()
        throws IOException {
        // Flush before releasing the buffers. Releasing them also lifts the mixing lock, so the
        // next job may write another kind of data. flush() keeps the lock.
        myFlush();
        byteBuffer=null;
        charNBuffer=null;
        charXBuffer=null;
        sp.close();
    }
    
    public IOException printAndClose()
        throws IOException {
        // The spool printer's failure is returned, not thrown.
        myFlush();
        byteBuffer=null;
        charNBuffer=null;
        charXBuffer=null;
        return sp.printAndClose();
    }
    
    public void flush() 
        throws IOException {
        myFlush();
        sp.flush();
    }
    
    //------------------- Writer methods
    
    public void write(char[] b) 
        throws IOException {
        write(b, 0, b.length);
    }

    public void write(char[] b, int off, int len) 
        throws IOException {
        // After any byte write, char writes fail with error 3 until close or printAndClose, even
        // across flush.
        if (byteBuffer!=null || charXBuffer!=null) 
            throw new VelteraRuntimeException(3,
                    "Mixing char and bytes!");
        // Oversized writes first flush pending data to keep output order, then go straight
        // through. They do not allocate the buffer, so they alone do not set the mixing lock.
        // Example: len=40000 > 32767.
        if (len>BUFFER_CHAR_SIZE) {
            myFlush();
            sp.write(b, off, len);
        }
        else {
            // A newly allocated buffer starts at index 0, so no room check is needed.
            if (charNBuffer==null) 
                charNBuffer=new char[BUFFER_CHAR_SIZE];
            else if (cIdx+len>BUFFER_CHAR_SIZE) 
                myFlush();
            System.arraycopy(b,off,charNBuffer,cIdx,len);
            cIdx+=len;
        }
    }
    
    public void write(int c) 
        throws IOException {
        // Only the low 16 bits are kept, and the char path is used, so this is blocked after byte
        // writes.
        write(new char[] {(char)c});
    }
    
    public void write(byte[] b) 
        throws IOException {
        write(b, 0, b.length);
    }

    public void write(byte[] b, int off, int len) 
        throws IOException {
        if (charNBuffer!=null || charXBuffer!=null) 
            throw new VelteraRuntimeException(3,
                    "Mixing char and bytes!");
        if (len>BUFFER_BYTE_SIZE) {
            myFlush();
            sp.write(b, off, len);
        }
        else {
            if (byteBuffer==null) 
                byteBuffer=new byte[BUFFER_BYTE_SIZE];
            else if (bIdx+len>BUFFER_BYTE_SIZE) 
                myFlush();
            System.arraycopy(b,off,byteBuffer,bIdx,len);
            bIdx+=len;
        }
    }
    
    public void write(byte c) 
        throws IOException {
        // Goes through the byte path, unlike write(int).
        write(new byte[] {c});
    }

    public void writeBytes(byte[] b) 
        throws IOException {
        writeBytes(b, 0, b.length);
    }

    public void writeBytes(byte[] b, int off, int len) 
        throws IOException {
        // writeBytes uses its own buffer and sp.writeBytes, and cannot be mixed with write(byte[])
        // either.
        if (charNBuffer!=null || byteBuffer!=null) 
            throw new VelteraRuntimeException(3,
                    "Mixing char and bytes!");
        // The threshold is BUFFER_BYTE_SIZE, which has the same value as BUFFER_BYTE_X_SIZE, the
        // size of the buffer filled here.
        if (len>BUFFER_BYTE_SIZE) {
            myFlush();
            sp.writeBytes(b, off, len);
        }
        else {
            if (charXBuffer==null) 
                charXBuffer=new byte[BUFFER_BYTE_X_SIZE];
            else if (bxIdx+len>BUFFER_BYTE_X_SIZE) 
                myFlush();
            System.arraycopy(b,off,charXBuffer,bxIdx,len);
            bxIdx+=len;
        }
    }
    
    
    /**
     * Handles the printer in the form of printerName[;opt1;opt2;...]
     * 
     * Entries: 
     * <br> font=fontname;
     * <br> pitch=fontsize;
     * <br> lines=linespp;
     * <br> orientation=or;
     * <br> copy=copies;
     * <br> direct=ON/OFF;
     * 
     * @param  name   printer name or name=value list, FONT=<fontname>;PITCH=<fontsize>;DIRECT
     * @return true if DIRECT=ON is detected 
     */
    public static boolean handleDashQPrinter(String name) {
        boolean direct=false;
        // An empty name does nothing and returns false. A null name throws NullPointerException
        // here.
        if (name.length()>0) {
            Hashtable attrs=null;
            try {
                LocalSpoolPrinter thePrinter=get();
                // Without ';' the whole string is the printer name.
                if (name.indexOf(';')<0) 
                    thePrinter.setPrinter(name);
                else{
                    String optKey=null;
                    String optVal=null;
                    StringTokenizer st=new StringTokenizer(name,";");
                    // StringTokenizer skips empty tokens. With a leading ';' the first option
                    // becomes the printer name, e.g. ";FONT=x" selects printer "FONT=x".
                    thePrinter.setPrinter(st.nextToken());
                    while (st.hasMoreElements()) {
                        optVal=st.nextToken();
                        int eqIdx=optVal.indexOf('=');
                        // Both key and value must be non-empty: "=x" and "FONT=" are ignored, as
                        // are tokens without '='.
                        if (eqIdx>0 && eqIdx<optVal.length()-1) {
                            // Keys match case-insensitively. The value is everything after the
                            // first '='.
                            optKey=optVal.substring(0,eqIdx).toUpperCase();
                            optVal=optVal.substring(eqIdx+1,optVal.length());
                            if ("DIRECT".equalsIgnoreCase(optKey)) {
                                if ("ON".equalsIgnoreCase(optVal)) {
                                    // DIRECT=ON discards the remaining options. Options applied
                                    // earlier stay in effect, but collected FONT/PITCH are dropped
                                    // by the check below.
                                    direct=true;
                                    while (st.hasMoreElements()) st.nextToken();
                                }
                            }
                            else if ("FONT".equals(optKey)) {
                                if (attrs==null) attrs=new Hashtable();
                                // FONT is trimmed. LINES, ORIENTATION and COPY go to
                                // Integer.parseInt, which rejects surrounding spaces, so " 60" is
                                // ignored.
                                attrs.put(FontAttribute.FAMILY,optVal.trim());
                            }
                            else if ("PITCH".equals(optKey)) {
                                try {
                                    // Float parsing accepts surrounding spaces and values like
                                    // "10.5". Unparsable numbers are ignored without notice.
                                    Float size=new Float(optVal);
                                    if (attrs==null) attrs=new Hashtable();
                                    attrs.put(FontAttribute.SIZE,size);
                                }
                                catch (NumberFormatException _nfe) {}
                            }
                            else if ("LINES".equals(optKey)) {
                                try {
                                    int or=Integer.parseInt(optVal);
                                    thePrinter.setLinesPerPage(or);
                                }
                                catch (NumberFormatException _nfe) {}
                            }
                            else if ("ORIENTATION".equals(optKey)) {
                                try {
                                    int or=Integer.parseInt(optVal);
                                    thePrinter.setOrientation(or);
                                }
                                catch (NumberFormatException _nfe) {}
                            }
                            else if ("COPY".equals(optKey)) {
                                try {
                                    int or=Integer.parseInt(optVal);
                                    thePrinter.setCurrCopies(or);
                                }
                                catch (NumberFormatException _nfe) {}
                            }
                        }
                    }
                    // FONT and PITCH are merged into one font, applied once after all options. A
                    // repeated key keeps its last value.
                    if (attrs!=null && !direct) {
                        GuiFactory gf=ScreenUtility.getGuiFactory();
                        RemoteFontComponent theFont=gf.getFont(
                                attrs,0,0,true);
                        if (thePrinter.isServerSide()) {
                            // Server side: the font is passed as a temporary handle, freed right
                            // after setFont, so the id is valid only during that call.
                            int hndl=UserHandles.ssetId(
                                    new FontCmp(theFont,attrs));
                            try {
                                thePrinter.setFont(hndl);
                            }
                            finally {
                                UserHandles.free(hndl);
                            }
                        }
                        else
                            thePrinter.setFont(theFont.getTheObjectId());
                    }
                }
            }
            catch (IOException ioe) {
            }
        }
        return direct;
    }

}
