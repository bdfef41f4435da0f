/*
 * A server-side spool printer that converts the interface's primitive arguments into the forms its
 * superclass expects before delegating. Pen and brush colours become AWT colours. Fonts are
 * resolved either from attribute maps through the server font lookup or from a UserHandles id that
 * holds a FontCmp. Bitmap positions and sizes are converted to points and queued as a
 * PrintBitmapSrv command. Setup shows the GUI factory's server print dialog and stores the chosen
 * service as the current printer.
 */
package com.veltera.rts.print;

import com.veltera.gui.FontAttribute;
import com.veltera.gui.GuiFactory;
import com.veltera.gui.ScreenUtility;
import com.veltera.rts.RuntimeErrorsNumbers;
import com.veltera.rts.UserHandles;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

/**
 * Spool printer running on the server side.
 * At setup this spool printer displays the print dialog of the
 * GUI factory to select the printer.
 */

public class ServerSpoolPrinter extends SpoolPrinter 
    implements SpoolPrinterInterface, RuntimeErrorsNumbers {

    public final String rcsid = "$Id: ServerSpoolPrinter.java,v 1.5 2008/02/12 09:57:27 devuser Exp $"; 

    public ServerSpoolPrinter(GuiFactory gf) {
        super(gf);
        init();
    }

    // SpoolPrinterInterface Overrides
    public void setGraphPen(
            int style, 
            double width, 
            int red, 
            int green,
            int blue) {
        super.setGraphPen(style,width,new Color(red,green,blue));
    }
    
    public void setGraphBrush(
            int style, 
            int red, 
            int green,
            int blue) {
        super.setGraphBrush(style,new Color(red,green,blue));
    }
    
    public Point getPageLayout(Hashtable attrs) {
        return super.getPageLayout(attrs);
    }
    
    public void setFont(Hashtable attrs) {
        super.setFont(attrs);
    }
    
    protected java.awt.Font getFont(Map tattrs) {
        return ScreenUtility.getServerFont(tattrs);
    }
    
    protected Font getFont(int fontId) {
        // The id is a UserHandles handle; any entry that is not a FontCmp yields null rather than
        // a font.
        Object fcmp=UserHandles.getId(fontId);
        if (fcmp instanceof com.veltera.gui.server.FontCmp) {
            return getFont(FontAttribute.convertToTextAttributes(
                    ((com.veltera.gui.server.FontCmp)fcmp).getAttrs()));
        }
        return null;
    }
    
    ////  convert position and size to points
    public void printBitmap(
            int imageId,
            double row, 
            double col, 
            int locType, 
            double height, 
            double width,
            int sizeType) {
        // An image id of 0 queues nothing.
        if (imageId!=0) {
            boolean locCells=false;
            boolean sizeCells=false;
            // Positions become points at 72 per inch and 72/2.54 per cm, so 2 inches gives 144 and
            // 1 cm about 28.35. Cell units keep their value and set a flag instead. An unknown
            // type is reported but passed through unconverted.
            switch (locType) {
            case 1: // CELL
                locCells=true;
                break;
            case 2: // INCH
                row=row*72.;
                col=col*72.;
                break;
            case 3: // CM
                row=row*28.34645652770996;
                col=col*28.34645652770996;
                break;
            case 4: // PT
                break;
            default:
                System.err.println("printBitmap:Type "+locType+" not supported!");
            }
            switch (sizeType) {
            case 1: // CELL
                sizeCells=true;
                break;
            case 2: // INCH
                width=width*72.;
                height=height*72.;
                break;
            case 3: // CM
                width=width*28.34645652770996;
                height=height*28.34645652770996;
                break;
            case 4: // PT
                break;
            default:
                // For an unknown size type, the message is printed only when both width and height
                // are nonzero.
                if (width!=0. && height!=0.) 
                    System.err.println("printBitmap:Type "+sizeType+" not supported!");
            }
            addCommand(new PrintBitmapSrv(
                    gf, imageId,
                    row, 
                    col, 
                    locCells, 
                    height, 
                    width,
                    sizeCells));
        }
    }
    
    public boolean isServerSide() 
        throws IOException {
        return true;
    }

    public boolean setup() {
        boolean result=false;
        // With no service list, setup returns false without showing a dialog.
        if (services!=null) {
            MyPrintService mcp=null;
            // Each service gets a wrapper at the same index, and the wrapper of the current
            // printer becomes the dialog's preselection.
            MyPrintService mps[]=new MyPrintService[services.length];
            if (services.length>0) {
                for(int i=services.length-1; i>=0; i--) {
	                mps[i]=new MyPrintService(services[i]);
	                if (services[i].equals(currentPrinter)) 
	                    mcp=mps[i];
	            }
	        }
            mcp=(MyPrintService)ScreenUtility.getGuiFactory().
                    serverPrintDialog(
                            null, 
                            0, 
                            0, 
                            mps, 
                            mcp,
                            null,
                            aset);
            // A null result from the dialog is treated as a cancel.
            if (mcp==null) 
                result=false;
            else {
                int cpIdx=-1;
                // The chosen wrapper is mapped back to its service by shared index; the downward
                // loop leaves the lowest matching index.
                for(int i=mps.length-1; i>=0; i--) {
                    if (mps[i].equals(mcp)) 
                        cpIdx=i;
	            }
	            // If no wrapper matches, the current printer stays unchanged, yet setup still
	            // reports true.
	            if (cpIdx>=0) 
	               currentPrinter=services[cpIdx];
                result=true;
            }
        }
        else 
            result=false;
	    return result;
    }
    
    // end of SpoolPrinterInterface Overrides

    
}
