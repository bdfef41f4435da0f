/*
 * Generates the split point for an ENTRY inside a paragraph's generated code. It closes the
 * current Java method and opens a new private int method named after the entry, which takes
 * mostRecentSectionParagraphId. When a call is required or a paragraph code limit is set, the
 * closing method first returns the result of calling the new one and passes the same id on.
 */
package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Entry;
import com.veltera.compiler.Paragraph;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.CompilerSettings;
import com.cymevel.vcobol.compiler.lookup.Lookup;

public class EntryCodeGenerator
implements CodeGenerator<Entry> {
    
    public final void generateCode( Entry entry ) {

        final Coder coder = Lookup.getDefault().lookup( Coder.class );
        final String methodName = entry.getMethodName().substring( 0, entry.getMethodName().length() - 2 ); // drop the trailing "()"

        final CompilerSettings cs = Lookup.getDefault().lookup( CompilerSettings.class );
        if( entry.isCallRequired() ||
            cs.getParagraphCodeLimit() > 0 )
            coder.println( "return " + methodName + "(mostRecentSectionParagraphId);" );
        
        // In debug mode, a paragraph still flagged for a finally has its try closed here, before
        // the method ends, so the exit trace and Debug.exitParagraph are emitted for this first
        // part. Clearing the flag stops them from being emitted again for the same paragraph.
        if( cs.getDebugMode() == CompilerSettings.DebugMode.ON ) {
            final Paragraph p = entry.getParent().getParent();
            final String pName = p.getName();
            if( p.isFinallyRequired() ) {
                if( cs.getDebugModeExt() == CompilerSettings.DebugModeExt.ON ) {
                    // With the extended debug mode, a JumpException raised inside the try becomes
                    // the method's return value ex.num.
                    coder.println( "} catch (JumpException ex) {" );
                    coder.println( "return ex.num;" );                    
                }
                coder.println( "} finally {" );
                coder.println( "if ((traceLog = getTraceLog(com.veltera.logger.LoggerFactory.TR_P_STACK)) != null) {" );
                coder.println( "traceLog.info(\"EXIT PARAGRAPH '" + pName + "' )\");" );
                coder.println( "}" );
                
                coder.println( "Debug.exitParagraph(\"" + pName + "\");");
                coder.println( "}" );
                p.setFinallyRequired( false );
            }
            
        }
        coder.println( "}" );
        coder.println( "private int " + methodName + "(final int mostRecentSectionParagraphId) {" );
       
    }
}
