package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Continue;
import com.veltera.compiler.GoTo;
import com.veltera.compiler.If;
import com.veltera.compiler.Move;
import com.veltera.compiler.Verb;

import java.util.HashMap;
import java.util.Map;

/**
 * Dispatches each node to the generator registered for its class or the nearest superclass.
 * The entries here are the statements whose code is the same for every target; a subclass adds
 * the target's own in initializeGenerators.
 */
public class BaseCodeGeneratorFactory implements CodeGeneratorFactory {

    private Map<Class, CodeGenerator> generators;

    protected void initializeGenerators(final Map<Class, CodeGenerator> generatorsMap) {
        put(generatorsMap, Move.class, new MoveCodeGenerator());
        put(generatorsMap, If.class, new IfCodeGenerator());
        put(generatorsMap, GoTo.class, new GoToCodeGenerator());
        put(generatorsMap, Continue.class, new ContinueCodeGenerator());
    }

    protected final <T> void put(Map<Class, CodeGenerator> generatorsMap, Class<T> nodeClass, CodeGenerator<? super T> generator) {
        generatorsMap.put(nodeClass, generator);
    }

    @SuppressWarnings("unchecked")
    public void invokeGenerator(Object node) {
        if (generators == null) {
            generators = new HashMap<Class, CodeGenerator>();
            initializeGenerators(generators);
        }
        CodeGenerator generator = null;
        for (Class c = node.getClass(); generator == null && c != null; c = c.getSuperclass())
            generator = generators.get(c);
        if (generator == null) {
            if (node instanceof Verb)
                throw new FeatureNotYetSupportedException(((Verb) node).getKeyWord().getWord() + " is not supported yet",
                        ((Verb) node).getKeyWord());
            throw new FeatureNotYetSupportedException(node.getClass().getSimpleName() + " is not supported yet", null);
        }
        try {
            generator.generateCode(node);
        } catch (WHCompilerException | FeatureNotYetSupportedException | FeatureNotSupportedException e) {
            throw e;
        } catch (RuntimeException e) {
            // an unexpected failure is told at the statement that met it
            if (!(node instanceof Verb))
                throw e;
            throw new WHCompilerException(e.toString(), ((Verb) node).getKeyWord(), e);
        }
    }
}
