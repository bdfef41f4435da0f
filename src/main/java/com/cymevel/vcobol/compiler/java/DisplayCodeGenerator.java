/*
 * Generates Java for DISPLAY, emitting one runtime display call per argument on the output device
 * chosen by the UPON clause, then an advance call unless NO ADVANCING is set. generateCode picks
 * the device name and walks the arguments. display turns each operand into the argument text of
 * the call, and formatWHNumber renders numbers that are not edited. The Coder comes from the
 * default Lookup, while the static display and advance take it as a parameter.
 */
package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Display;
import com.cymevel.vcobol.compiler.ArgumentType;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;
import com.cymevel.vcobol.compiler.WHBytes;
import com.cymevel.vcobol.compiler.WHNumber;
import com.cymevel.vcobol.compiler.WHNumberConstant;
import com.cymevel.vcobol.compiler.WHNumberHelper;
import com.cymevel.vcobol.compiler.WHOperand;
import com.cymevel.vcobol.compiler.WHUnsupportedOperationException;
import com.cymevel.vcobol.compiler.lookup.Lookup;

import java.util.List;
import java.util.Vector;

public class DisplayCodeGenerator
implements CodeGenerator<Display> {

    /**
     * Returns the statement's own argument Vector, not a copy; the caller only iterates it.
     */
    private static List<Object> getDisplayArgs( Display display ) {
        
        final Vector<Object> args = display.getArgs();
        
        return args;
    }

    public final void generateCode( Display display ) {
        
        // Rejects a screen-name target unless it is also marked for SYSOUT or SYSERR, since those
        // flags are taken first below.
        if( ( display.isUponSysOut() == false ) &&
            ( display.isUponSysErr() == false ) &&
            ( display.getIsScreenName() ) )
            
            throw new FeatureNotYetSupportedException( "DISPLAY not on SYSOUT or SYSERR",
                                                       display.getKeyWord() );

        final Coder ctx = Lookup.getDefault().lookup( Coder.class );
        
        final String place;
        
        // Order settles overlapping flags: SYSERR wins over SYSOUT, then COMMAND-LINE and the two
        // ENVIRONMENT names. With no UPON flag at all, the device is SYSOUT.
        if( display.isUponSysErr() )
            place = "SYSERR";
        else if( display.isUponSysOut() )
            place = "SYSOUT";
        else if( display.isUponCommandLine() )
            place = "COMMAND-LINE";
        else if( display.isUponEnvironmentName() )
            place = "ENVIRONMENT-NAME";
        else if( display.isUponEnvironmentValue() )
            place = "ENVIRONMENT-VALUE";
        else if( display.getIsScreenName() )
            throw new Error( "Internal Logic Error" );
        else
            place = "SYSOUT";

        final List<Object> args = getDisplayArgs( display );
        
        // Each argument is displayed separately and in order on the same device; advance is
        // emitted only once, after all of them.
        for( Object arg : args ) {
            final WHOperand whop = new WHOperand( arg );
        
            display( ctx, place, whop );
        }
        
        // A missing screen attribute counts as advancing, so a plain DISPLAY always emits the
        // advance call.
        if( display.getScreenAttribute() == null ||
            display.getScreenAttribute().getAttrNOADVANCING() == false )
            advance( ctx, place );
        
    }

    public static void advance( Coder coder, String place ) {
        coder.println( "VCobolRuntime.getOutputDevice(\"" + place + "\").advance();" );
    }    

    /**
     * Edited numeric variables are tested first and passed as raw bytes (chunk, position, size),
     * so their edited form is shown rather than a number; RETURN-CODE shows as a signed nine digits.
     * Other numbers go through formatWHNumber, other byte operands are passed as bytes, and anything
     * else throws.
     */
    public static void display( Coder coder, String place, WHOperand op ) {

        final String thingToDisplay;
        // Edited numbers must be tested before the generic number branch, which would otherwise
        // take them and print a plain number instead of the edited bytes.
        if( op.availableAsWHNumberVariable() &&
            op.getAsWHNumberVariable().isEdited() ) {
            final WHBytes whb = op.getAsWHBytes();
            thingToDisplay = whb.getChunkName() + ", " +
                             whb.getPosition().getAsString() + ", " +
                             whb.getSize().getAsString();
        }
        else if( op.availableAsWHNumberStorable() && !op.availableAsWHNumberVariable() ) {
            // RETURN-CODE, kept outside the items, shows as its S9(9) binary item would
            thingToDisplay = "VCobolRuntime.toDisplayString(java.math.BigDecimal.valueOf(" + op.getAsWHNumber().getAsString()
                    + "), 9, 0, true, decimalPointIsComma)";
        }
        else if( op.availableAsWHNumber() ) {
            final WHNumber whn = op.getAsWHNumber();

            thingToDisplay = formatWHNumber( whn );
        }
        else if( op.availableAsWHBytes() ) {
            final WHBytes whb = op.getAsWHBytes();
        
            thingToDisplay = whb.getChunkName() + ", " +
                             whb.getPosition().getAsString() + ", " +
                             whb.getSize().getAsString();
        }
        else
            throw new WHUnsupportedOperationException( op.getToken() );

        coder.println( "VCobolRuntime.getOutputDevice(\"" + place + "\").display(" + thingToDisplay + ");" );

    }

    /**
     * Constants other than SFD568 become a quoted Java string of the constant's value; a constant
     * whose value prints as 12.5 emits the literal "12.5". Every other number, SFD568 constants
     * included, goes through WHNumberHelper.convertToString.
     */
    private static String formatWHNumber( WHNumber num ) {
        if( num instanceof WHNumberConstant &&
            num.getArgumentType() != ArgumentType.SFD568 ) {
            final WHNumberConstant numI = (WHNumberConstant)num;

            return "\"" + numI.getValue().toString() + "\"";
        }
        else {
            return WHNumberHelper.convertToString( num );
        }
    }

}
