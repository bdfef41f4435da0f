/*
 * Generates Java for COMPUTE with one or more GIVING targets. The expression is reduced once, at
 * an accuracy composed from every target's storable accuracy. Rounding for that reduction is
 * HALF_UP if any target is rounded and DOWN otherwise. Each target then gets its own store through
 * NumericStoreCodeGenerator, with its own rounded flag. When the ON SIZE ERROR blocks yield a
 * SizeErrorCodeGenerator, its start calls come before the reduction and its end calls come after
 * the stores, in reverse order.
 */
package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Block;
import com.veltera.compiler.Compute;
import com.veltera.compiler.Expression;
import com.veltera.compiler.VariableName;
import com.veltera.compiler.VariableNameList;
import com.cymevel.vcobol.compiler.Accuracy;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.SizeErrorCodeGenerator;
import com.cymevel.vcobol.compiler.WHNumber;
import com.cymevel.vcobol.compiler.WHNumberExpression;
import com.cymevel.vcobol.compiler.WHNumberStorable;
import com.cymevel.vcobol.compiler.WHOperand;

import java.math.RoundingMode;

public class ComputeCodeGenerator
implements CodeGenerator<Compute> {
    
    public final void generateCode( Compute compute ) {
        
        VariableNameList   givingList = compute.getVarGiving();
        Expression         e          = compute.getExpression();
        VariableName       vn         = givingList.getFirst();
        RoundingMode       rm         = RoundingMode.DOWN;

        // Figure out what rounding policy to use.
        vn.isRounded();
        if( vn.isRounded() )
            rm = RoundingMode.HALF_UP;
        
        Accuracy ra = new WHOperand( vn ).getAsWHNumberStorable().getAccuracy();
        
        // Walks the remaining targets, composing their accuracies into ra and switching to HALF_UP
        // when any of them is rounded. For targets A and B ROUNDED, the shared reduction uses
        // HALF_UP even though A itself is stored with rounded false.
        while( ( vn = givingList.getNext() ) != null ) {
            ra = ra.getComposite( new WHOperand( vn ).getAsWHNumberStorable().getAccuracy() );
            if( vn.isRounded() )
                rm = RoundingMode.HALF_UP;
        }
        
        Block []  sizeErrorBlocks = compute.getOnSizeError().getBlocks();
        
        // Null when there is no size error handling to generate, which is why each secg call below
        // is guarded.
        SizeErrorCodeGenerator secg        = SizeErrorCodeGenerator.get( sizeErrorBlocks );
        
        if( secg != null )
            secg.generateStartCode();
        if( secg != null )
            secg.generateStartEvaluateCode();
        
        WHNumber whn = WHNumberExpression.reduce( e, ra, rm );
        
        final WHNumber whnr;
        
        // With several targets, the reduced value is registerized first and that one result is
        // handed to every store; a single target uses the reduced value as it is.
        if( givingList.getItemNum() > 1 )
            whnr = whn.registerize();
        else    
            whnr = whn;
        
        for( vn = givingList.getFirst() ; vn != null ; vn = givingList.getNext() ) {
            final boolean rounded = vn.isRounded();
            WHNumberStorable whns = new WHOperand( vn ).getAsWHNumberStorable();
                    
            NumericStoreCodeGenerator nscg = new NumericStoreCodeGenerator();
            nscg.generateCode( whnr, whns, true, rounded, secg );
        }

        if( secg != null )
            secg.generateEndEvaluateCode();
        
        if( secg != null )
            secg.generateEndCode();
        
    }
    
}
