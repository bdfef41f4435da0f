/*
 * Generates Java for EVALUATE in one of two forms. When isOptimizationPossible accepts the
 * statement, generateCodeOptimized emits a switch over the single integer subject. Otherwise
 * generateCode builds a chain of if statements, each nested in the previous one's else. In that
 * chain, each WHEN's condition comes from eval, which pairs one subject with one object and
 * delegates by subject type to an evalSubject method returning a WHBoolean. Blocks are generated
 * through the CodeGeneratorFactory from the default Lookup, and output goes to the Lookup's Coder.
 */
package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Block;
import com.veltera.compiler.Condition;
import com.veltera.compiler.Evaluate;
import com.veltera.compiler.EvaluateSuObject;
import com.veltera.compiler.Verb;
import com.veltera.compiler.VerbList;
import com.cymevel.vcobol.compiler.Accuracy;
import com.cymevel.vcobol.compiler.ArgumentType;
import com.cymevel.vcobol.compiler.BlockOptimizer;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.CodeGeneratorFactory;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.CompilerSettings;
import com.cymevel.vcobol.compiler.ConditionCodeGenerator;
import com.cymevel.vcobol.compiler.Optimization;
import com.cymevel.vcobol.compiler.Register;
import com.cymevel.vcobol.compiler.SimpleConditionCodeGenerator;
import com.cymevel.vcobol.compiler.WHBoolean;
import com.cymevel.vcobol.compiler.WHBooleanConst;
import com.cymevel.vcobol.compiler.WHNumber;
import com.cymevel.vcobol.compiler.WHNumberConstant;
import com.cymevel.vcobol.compiler.WHNumberExpression;
import com.cymevel.vcobol.compiler.lookup.Lookup;

import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

public class EvaluateCodeGenerator
implements CodeGenerator<Evaluate> {
    
    /**
     * Holds message text for generated comments; in this class only the duplicate-case comment is
     * read from it.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle( "com.cymevel.vcobol.compiler.java.resources" );

    /**
     * Pairs a condition subject with one object. Object type 1 yields the subject's condition,
     * type 2 its negation, and type 5 whether the subject's and object's conditions are equal.
     * Type 3 returns TRUE at once, skipping the NOT handling below, and any other type throws.
     */
    private WHBoolean evalSubjectCond( EvaluateSuObject subject,
                                       EvaluateSuObject object ) {
        final ConditionCodeGenerator ccg = new ConditionCodeGenerator();
          
        final WHBoolean rc;
        
        switch( object.getType() ) {
        case 1:
            rc = ccg.evaluate( subject.getCond() );
            break;

        case 2:
            rc = ccg.evaluate( subject.getCond() ).not();
            break;

        case 3:
            return WHBooleanConst.TRUE;

        case 5:
            final WHBoolean b1 = ccg.evaluate( subject.getCond() );
            final WHBoolean b2 = ccg.evaluate( object.getCond() );
            rc = b1.equalTo( b2 );
            break;

        default:
            throw new UnsupportedOperationException();
        }
        
        // Exactly one NOT flips the result and two cancel out, so a NOT subject with a type 2
        // object gives the plain condition back.
        if( subject.isNot() ^ object.isNot() )
            return rc.not();
        else
            return rc;
    }

    /**
     * Here the object alone decides, and of the subject only its NOT flag is read. Type 1 gives
     * TRUE, type 2 FALSE and type 5 the object's condition, while type 3 returns TRUE without the
     * NOT handling.
     */
    private WHBoolean evalSubjectTrue( EvaluateSuObject subject,
                                       EvaluateSuObject object ) {
        final WHBoolean rc;
        
        switch( object.getType() ) {
        case 1:
            rc = WHBooleanConst.TRUE;
            break;

        case 2:
            rc = WHBooleanConst.FALSE;
            break;

        case 5:
            final ConditionCodeGenerator ccg = new ConditionCodeGenerator();
            rc = ccg.evaluate( object.getCond() );
            break;

        case 3:
            return WHBooleanConst.TRUE;

        default:
            throw new UnsupportedOperationException();
        }
        
        if( subject.isNot() ^ object.isNot() )
            return rc.not();
        else
            return rc;
    }

    /**
     * Mirror of evalSubjectTrue: type 1 gives FALSE, type 2 TRUE and type 5 the negated object
     * condition. It applies the same XOR of the two NOT flags and the same early TRUE for type 3.
     */
    private WHBoolean evalSubjectFalse( EvaluateSuObject subject,
                                        EvaluateSuObject object ) {
        final WHBoolean rc;
        
        switch( object.getType() ) {
        case 1:
            rc = WHBooleanConst.FALSE;
            break;

        case 2:
            rc = WHBooleanConst.TRUE;
            break;

        case 5: {
            final ConditionCodeGenerator ccg = new ConditionCodeGenerator();
            rc = ccg.evaluate( object.getCond() ).not();
            break;
        }

        case 3:
            return WHBooleanConst.TRUE;

        default:
            throw new UnsupportedOperationException();
        }
        
        if( subject.isNot() ^ object.isNot() )
            return rc.not();
        else
            return rc;
    }

    /**
     * Pairs an expression subject with an object. Type 3 is TRUE outright, type 6 evaluates the
     * object's condition on its own without the subject, and type 4 compares the two expressions
     * through scg. Every other type throws.
     */
    private WHBoolean evalSubjectExpr( EvaluateSuObject subject,
                                       EvaluateSuObject object,
                                       SimpleConditionCodeGenerator scg ) {
        final WHBoolean rc;
        
        switch( object.getType() ) {
        case 3:
            return WHBooleanConst.TRUE;

        case 6:
            final Condition cond = object.getCond();

            final ConditionCodeGenerator ccg = new ConditionCodeGenerator();
            rc = ccg.evaluate( cond );

            break;

        case 4:

            // A THRU range on either side becomes two scg tests ANDed together: the single value
            // is checked against the first bound with code 3 and against the THRU bound with code
            // 4. The subject's range is checked before the object's, and without any range a
            // single test with code 1 is made.
            if( subject.getExprThru() != null ) {
                final WHBoolean brc1 = scg.evaluate( object.getExpr(), subject.getExpr(), 3 );
                final WHBoolean brc2 = scg.evaluate( object.getExpr(), subject.getExprThru(), 4 );
                rc = brc1.and( brc2 );
            }
            else if( object.getExprThru() != null ) {
                final WHBoolean brc1 = scg.evaluate( subject.getExpr(), object.getExpr(), 3 );
                final WHBoolean brc2 = scg.evaluate( subject.getExpr(), object.getExprThru(), 4 );
                rc = brc1.and( brc2 );
            }
            else {
                rc = scg.evaluate( subject.getExpr(), object.getExpr(), 1 );
            }
            break;

        case 5:
        case 1:
        case 2:
        default:
            throw new UnsupportedOperationException();
        }
        
        if( subject.isNot() ^ object.isNot() )
            return rc.not();
        else
            return rc;
    }

    /**
     * Dispatches on the subject's type to the matching evalSubject method, which then checks the
     * object's type; subject types 3 and 6, and any others, throw.
     */
    private WHBoolean eval( EvaluateSuObject subject,
                            EvaluateSuObject object,
                            SimpleConditionCodeGenerator scg ) {
        switch( subject.getType() ) {
        case 4:
            return evalSubjectExpr( subject, object, scg );

        case 1:
            return evalSubjectTrue( subject, object );

        case 2:
            return evalSubjectFalse( subject, object );

        case 5:
            return evalSubjectCond( subject, object );

        case 6:
        case 3:
        default:
            throw new UnsupportedOperationException();
        }
    }
 
    /**
     * Allows the switch form only when INTEGER_EVALUATE is enabled and there is exactly one
     * subject, a non-negated numeric expression that reduces to SINT32. Every object must be
     * either type 7 or a non-negated, range-free numeric expression that reduces to a SINT32
     * WHNumberConstant. The first object that fails ends the check.
     */
    private boolean isOptimizationPossible( Evaluate evaluate ) {
        final CompilerSettings compilerDirectives = Lookup.getDefault().lookup( CompilerSettings.class );

        if( compilerDirectives.getOptimizations().contains( Optimization.INTEGER_EVALUATE ) == false )
            return false;

        final VerbList subjects = evaluate.getSubjectSet();
        final VerbList objects = evaluate.getObjectSet();

        if( subjects.getItemNum() != 1 )
            return false;

        final EvaluateSuObject subj = (EvaluateSuObject)subjects.getFirst();

        if( subj.getExpr() == null ||
            subj.getExpr().isNumeric() == false ||
            subj.isNot() )
            return false;

        // Uses the same accuracy and DOWN rounding as generateCodeOptimized, so the type tested
        // here matches the value that method switches on.
        final WHNumber suNumber = WHNumberExpression.reduce( subj.getExpr(),
                                                             new Accuracy( 64, 32 ),
                                                             RoundingMode.DOWN );

        if( suNumber.getArgumentType() != ArgumentType.SINT32 )
            return false;

        boolean optimizationPossible = true;

        for( Verb objectV = objects.getFirst() ;
             objectV != null &&
             optimizationPossible ;
             objectV = objects.getNext() ) {

            final EvaluateSuObject eso = (EvaluateSuObject)objectV;

            switch( eso.getType() ) {
            case 4:
                if( eso.isNot() )
                    return false;

                if( eso.getExprThru() != null )
                    return false;

                if( eso.getExpr().isNumeric() == false )
                    return false;

                final WHNumber number = WHNumberExpression.reduce( eso.getExpr(), new Accuracy( 64, 32 ), RoundingMode.DOWN );
                optimizationPossible = ( number instanceof WHNumberConstant &&
                                         number.getArgumentType() == ArgumentType.SINT32 );
                break;
                
            case 7:
                break;
                
            default:
                return false;
            }
        }
        return optimizationPossible;
    }

    /**
     * Emits a Java switch on the subject's reduced value, with one case label per distinct
     * constant and a default label for type 7. A label whose block is empty stays pending, so
     * consecutive WHENs share the next non-empty block: WHEN 1 WHEN 2 DISPLAY gives case 1: case
     * 2: followed by the display code.
     */
    private void generateCodeOptimized( Evaluate evaluate ) {
        final VerbList subjects = evaluate.getSubjectSet();
        final VerbList objects = evaluate.getObjectSet();

        final Coder ctx = Lookup.getDefault().lookup( Coder.class );

        final EvaluateSuObject sub = (EvaluateSuObject)subjects.getFirst();
        final WHNumber sw = WHNumberExpression.reduce( sub.getExpr(), new Accuracy( 64, 32 ), RoundingMode.DOWN );

        ctx.println( "switch (" + sw.getAsString() + ") {" );
        
        // Always true here, since isOptimizationPossible already required a single subject.
        if( subjects.getItemNum() == 1 ) {

            Verb                objectV       = objects.getFirst();
            final Set<WHNumber> alreadyDoneCases = new HashSet<WHNumber>();

            boolean blockRequired = false;

            while( objectV != null ) {
                final EvaluateSuObject eso = (EvaluateSuObject)objectV;

                switch( eso.getType() ) {
                case 4:
                    if( eso.getExprThru() == null &&
                        eso.getExpr().isNumeric() ) {

                        final WHNumber number = WHNumberExpression.reduce( eso.getExpr(), new Accuracy( 64, 32 ), RoundingMode.DOWN );
                        // A repeated constant would give a duplicate Java case label, so it
                        // becomes a comment instead. Its block is then emitted only if an earlier
                        // label is still pending, because the first WHEN with that value already
                        // owns it.
                        if( alreadyDoneCases.contains( number ) ) {
                            final String message = BUNDLE.getString( "evaluate.duplicatecase.comment" );
                            final String formattedMessage = MessageFormat.format( message,
                                                                                  number.getAsString() );
                            ctx.printComment( formattedMessage );
                        }
                        else {
                            blockRequired = true;
                            alreadyDoneCases.add( number );
                            ctx.println( "case " + number.getAsString() + ":" );
                        }                    
                    }

                    break;
                    
                case 7:
                    blockRequired = true;
                    ctx.println( "default:" );
                    break;
                }

                if( blockRequired ) {
                    final Block block = eso.getBlock();

                    if( block != null &&
                        block.isEmpty() == false ) {

                        ctx.incrementIndent();
                        
                        final boolean b =  Lookup.getDefault().lookup( BlockOptimizer.class ).optimizeBlock( block );
                        
                        final CodeGeneratorFactory cgfactory = Lookup.getDefault().lookup( CodeGeneratorFactory.class );
                        cgfactory.invokeGenerator( block );

                        // When optimizeBlock returns true, no break is added after the block.
                        if( b == false )
                            ctx.println( "break;" );

                        ctx.decrementIndent();

                        // Reset only after a block has been emitted, so a label with an empty
                        // block falls through to the next one.
                        blockRequired = false;
                    }
                }
                objectV = objects.getNext();
            }
        }
        
        ctx.println( "}" );
    }

    /**
     * Fallback without a switch. The flat object list is consumed one WHEN at a time, taking one
     * object per subject in lockstep, and the per-pair tests of a WHEN are ANDed. saveVal ORs the
     * tests of WHENs whose block is empty into the next non-empty one, so WHEN 1 WHEN 2 DISPLAY
     * yields a single if that tests either value, with the display inside.
     */
    public final void generateCode( final Evaluate evaluate ) {

        final Collection<Register> toFree = new ArrayList<Register>();
        final Collection<RegisterOwner> toFreeO = new ArrayList<RegisterOwner>();
        final VerbList subjects = evaluate.getSubjectSet();
        final VerbList objects = evaluate.getObjectSet();

        if( isOptimizationPossible( evaluate ) ) {
            generateCodeOptimized( evaluate );
            return;
        }
        
        Verb subjectV = subjects.getFirst();
        Verb objectV  = objects.getFirst();

        EvaluateSuObject       subject    = (EvaluateSuObject)subjectV;
        EvaluateSuObject       object     = (EvaluateSuObject)objectV;
        SimpleConditionCodeGenerator scg        = new SimpleConditionCodeGenerator();

        int depth = 0;

        final Coder ctx = Lookup.getDefault().lookup( Coder.class );
        
        WHBoolean saveVal  = WHBooleanConst.FALSE;

        boolean elseNeeded = false;
        while( objectV != null ) {

            // Set after an if has been emitted, so the next WHEN's code lands in that if's else
            // branch. A WHEN with an empty block clears it, so its successor reuses the else that
            // is already open.
            if( elseNeeded )
                ctx.println( "} else {" );
            
            Block block;

            boolean other = false;
            
            WHBoolean val = WHBooleanConst.TRUE;

            block = null;

            // Consumes one object per subject. A type 7 object (WHEN OTHER) consumes only itself,
            // and the loop also stops once the object list runs out. block ends up holding the
            // last object's block.
            while( subjectV != null ) {
                // check for WHEN OTHER
                other = ( object.getType() == 7 );

                block = object.getBlock();
                if( other ) {
                    subjectV = subjects.getNext();
                    subject  = (EvaluateSuObject)subjectV;

                    objectV = objects.getNext();
                    object  = (EvaluateSuObject)objectV;

                    break;
                }

                final WHBoolean b1 = eval( subject, object, scg );
                val = val.and( b1 );

                subjectV = subjects.getNext();
                subject  = (EvaluateSuObject)subjectV;
                
                objectV = objects.getNext();
                object  = (EvaluateSuObject)objectV;

                if( objectV == null )
                    break;
            }

            saveVal = saveVal.or( val );

            // Subjects restart for the next WHEN, whose objects follow on in the same list.
            subjectV = subjects.getFirst();
            subject = (EvaluateSuObject)subjectV;
            
            if( block.isEmpty() == false ) {
                
                // WHEN OTHER's block is emitted without a test, inside the pending else if there
                // is one, and it ends the loop, so any later objects are ignored.
                if( other )
                {

                    final CodeGeneratorFactory cgfactory = Lookup.getDefault().lookup( CodeGeneratorFactory.class );
                    cgfactory.invokeGenerator( block );
                    
                    break;
                }

                ctx.println( "if (" + saveVal.getAsString() + ") {" );
                
                depth++;
                elseNeeded = true;

                final CodeGeneratorFactory cgfactory = Lookup.getDefault().lookup( CodeGeneratorFactory.class );
                cgfactory.invokeGenerator( block );
                // Cleared so that the next WHEN's test starts fresh once a block has been emitted.
                saveVal = WHBooleanConst.FALSE;
            }
            else {
                elseNeeded = false;
            }
        }
        
        // One closing brace per emitted if; each '} else {' reuses the closing brace of its own
        // if.
        for( int i = 0 ; i < depth ; i++ )
            ctx.println( "}" );
        
        ctx.freeRegisters( toFree );
        for( RegisterOwner ro : toFreeO )
            ro.freeRegisters();
    }
    
}
