/*
 * Generates Java for a statement Block either inline through the superclass or, when a paragraph
 * code limit is set, by splitting it over private methods. In split mode generateCodeSplit emits
 * verbs until one carries a higher deferred method id, then registers a BlockDeferredCodeGenerator
 * with the CompilationContext and emits a call to it. When the deferred generator later runs, it
 * writes the method header and re-enters generateCodeSplit from the saved verb index. The split
 * methods return int codes that the emitted call site tests: 1000000 continues, 1000001 and
 * 1000002 exit a PERFORM or its cycle, and other values are returned further up.
 */
package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Block;
import com.veltera.compiler.If;
import com.veltera.compiler.NextSentence;
import com.veltera.compiler.NextSentenceBlock;
import com.veltera.compiler.Paragraph;
import com.veltera.compiler.Perform;
import com.veltera.compiler.Verb;
import com.veltera.compiler.VerbList;
import com.cymevel.vcobol.compiler.AbstractBlockCodeGenerator;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.CodeGeneratorFactory;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.CompilationContext;
import com.cymevel.vcobol.compiler.CompilerSettings;
import com.cymevel.vcobol.compiler.DeferredMethod;
import com.cymevel.vcobol.compiler.lookup.ConcreteItem;
import com.cymevel.vcobol.compiler.lookup.Lookup;

/**
 * Code generator for {@link Block}.
 */
public class BlockCodeGenerator extends AbstractBlockCodeGenerator implements CodeGenerator<Block> {

	@Override
	public final void generateCode(final Block block) {
		final CompilerSettings cs = Lookup.getDefault().lookup(CompilerSettings.class);

		// Any positive limit selects splitting; zero or a negative limit keeps all code inline.
		if (cs.getParagraphCodeLimit() > 0)
			generateCodeSplit(block, null);
		else
			generateCodeNormal(block);
	}

	///////////////////////////////////////////////////////////////////////////
	/////////// THE NORMAL WAY
	///////////////////////////////////////////////////////////////////////////

	private final void generateCodeNormal(final Block block) {
		super.generateCode(block);
	}

	///////////////////////////////////////////////////////////////////////////
	/////////// THE SPLIT WAY
	///////////////////////////////////////////////////////////////////////////

	private static class BlockDeferredCodeGenerator implements DeferredMethod {
		/**
		 * Block and startIndex mark where the deferred method resumes emitting verbs.
		 */
		private Block block;
		private int startIndex;
		/**
		 * Supplies the method name and the alreadyPrinted flag for this deferred method id.
		 */
		private Paragraph.DeferredMethodDesc desc;
		private final CompilerSettings settings;

		BlockDeferredCodeGenerator(final Paragraph.DeferredMethodDesc desc, final Block block, final int startIndex) {
			this.block = block;
			this.startIndex = startIndex;
			this.desc = desc;
			// A copy of the settings in force at creation, because generate runs later when the
			// global settings may differ.
			settings = Lookup.getDefault().lookup(CompilerSettings.class).copy();
		}

		@Override
		public void generate() {
			// Each method body is emitted at most once, even if generate is called again for the
			// same descriptor.
			if (desc.alreadyPrinted)
				return;
			Lookup lookup = Lookup.getDefault();
			final CompilerSettings csSave = lookup.lookup(CompilerSettings.class);
			// Swaps the saved settings into Lookup for the body and restores the previous ones in
			// finally; alreadyPrinted is set even if generation throws.
			lookup.addItem(ConcreteItem.create(CompilerSettings.class, settings));
			try {
				generateImpl();
			} finally {
				lookup.addItem(ConcreteItem.create(CompilerSettings.class, csSave));
				desc.alreadyPrinted = true;
			}
		}

		void generateCall(final Coder coder, final int prevDeferredMethodId) {
			final Verb pv = block.getParentVerb();
			final NextSentenceBlock nsb = block.getParent().getActNextSentence();
			final int currDeferredMethodId = block.getVerbs().getAt(startIndex).getDeferredMethodId();
			// When the block belongs to a verb in the calling method, the result is stored and
			// tested instead of returned, so execution can continue after the call.
			if (pv != null && pv.getDeferredMethodId() == prevDeferredMethodId) {
				final String varName = coder.createUniqueVariableName();
				int performDeferredMethodId = -1;
				Verb parentVerb;
				// Try to search for an enclosing PERFORM
				for (parentVerb = pv; parentVerb != null; parentVerb = parentVerb.getParent().getParentVerb()) {
					if (parentVerb instanceof Perform) {
						break;
					}
				}
				if (parentVerb != null) {
					performDeferredMethodId = parentVerb.getDeferredMethodId();
				}
				coder.print("int " + varName + " = " + desc.name + "(mostRecentSectionParagraphId");
				// Passes false for breakNextSentence exactly when the callee is declared with that
				// parameter, matching the signature generateImpl prints.
				if (nsb != null && nsb.getEnd().getDeferredMethodId() == currDeferredMethodId) {
					coder.print(", false");
				}
				coder.println(");");
				boolean printElse = false;
				if (performDeferredMethodId >= 0) {
					final String s = block.getParent().getActPerf();
					final String prefix;
					if (s == null)
						prefix = "";
					else
						prefix = " " + s;
					coder.println("if(" + varName + " == " + 1000001 + ") // exit perform");
					// If the enclosing Perform lives in the calling method, break or continue its
					// loop directly, using the label from getActPerf when one exists; otherwise
					// the code is returned so an outer method can act on it.
					if (performDeferredMethodId == prevDeferredMethodId) {
						coder.println("   break" + prefix + ";");
					} else {
						coder.println("   return " + varName + ";");
					}
					coder.println("else if(" + varName + " == " + 1000002 + ") // exit perform cycle");
					if (performDeferredMethodId == prevDeferredMethodId) {
						coder.println("   continue" + prefix + ";");
					} else {
						coder.println("   return " + varName + ";");
					}
					printElse = true;
				}
				if (printElse)
					coder.print("else ");
				else
					printElse = true;
				// 1000000 means carry on after the call; any other value, such as a negative
				// paragraph id, is returned at once.
				coder.println("if(" + varName + " == " + 1000000 + "); // do nothing");
				coder.println("else return " + varName + "; // exit paragraph/section, go to");
				return;
			}
			if (prevDeferredMethodId == 0)
				coder.print("if(true) ");
			coder.print("return " + desc.name + "(mostRecentSectionParagraphId");
			if (nsb != null && nsb.getEnd().getDeferredMethodId() == currDeferredMethodId) {
				coder.print(", false");
			}
			coder.println(");");
		}

		private void generateImpl() {
			final Coder coder = Lookup.getDefault().lookup(Coder.class);

			final NextSentenceBlock nsb = block.getParent().getActNextSentence();
			// breakNextSentence is declared only when the next-sentence block ends in this method,
			// the same test generateCall uses when it adds the argument.
			coder.print("private int " + desc.name + "(final int mostRecentSectionParagraphId");
			final int currDeferredMethodId = block.getVerbs().getAt(startIndex).getDeferredMethodId();
			if (nsb != null && nsb.getEnd().getDeferredMethodId() == currDeferredMethodId) {
				coder.print(", final boolean breakNextSentence");
			}
			coder.println(") {");

			// Passing null as the block makes generateCodeSplit take the block and start index
			// from this generator.
			generateCodeSplit(null, this);

			coder.println("}");
		}
	}

	private static void generateCodeSplit(Block block, BlockDeferredCodeGenerator bdcg) {

		int startIndex = 0;
		boolean deferred = false;
		boolean isInBlock = false;

		if (bdcg != null) {
			block = bdcg.block;
			startIndex = bdcg.startIndex;
			deferred = true;
			// Nested in a verb with no active next-sentence block; this chooses the trailing
			// return code.
			isInBlock = block.getParentVerb() != null && block.getParent().getActNextSentence() == null;
		}

		final VerbList verbs = block.getVerbs();

		int idx = startIndex;
		if (idx >= verbs.getItemNum())
			return;

		final Coder coder = Lookup.getDefault().lookup(Coder.class);

		// The id of the method being emitted: in a deferred method it is its first verb's id, in a
		// nested inline block the parent verb's id, otherwise the first verb's id.
		final int deferredMethodId;
		if(deferred) {
			deferredMethodId = verbs.getAt(idx).getDeferredMethodId();
		} else
		if (block.getParentVerb() != null) {
			deferredMethodId = block.getParentVerb().getDeferredMethodId();
		} else
			deferredMethodId = verbs.getAt(idx).getDeferredMethodId();

		final NextSentenceBlock nsb = block.getParent().getActNextSentence();

		// Opens a labeled block for the next sentence, so a true breakNextSentence jumps straight
		// past its statements.
		if (deferred && nsb != null && nsb.getEnd().getDeferredMethodId() == deferredMethodId) {
			coder.println(block.getParent().getActNextSentence().getName() + ": {");
			coder.println("if(breakNextSentence)");
			coder.println("   break " + nsb.getName() + ";");
		}

		Verb verb = verbs.getAt(idx);

		while (verb != null) {
			// The first verb with a higher id ends this method; the rest of the block moves to a
			// new deferred method and only a call is emitted. With verb ids 0, 0, 1, the first two
			// are emitted inline and the third starts the method for id 1.
			if (verb.getDeferredMethodId() > deferredMethodId) {
				final CompilationContext cc = Lookup.getDefault().lookup(CompilationContext.class);
				final BlockDeferredCodeGenerator newGenerator = 
						new BlockDeferredCodeGenerator(
								block.getParent().getDeferredMethodDesc(verb.getDeferredMethodId()), block, idx);
				cc.addDeferredMethod(newGenerator);
				newGenerator.generateCall(coder, deferredMethodId);
				return;
			}

			final If theIf;
			if (verb instanceof If) {
				theIf = (If) verb;
				final NextSentence ns = theIf.getNextSentence();
				int nsEndId;
				// When an IF's NEXT SENTENCE ends in another method, that method's name is stored
				// on it so the IF can reach it.
				if (ns != null
						&& (nsEndId = ns.getNextSentenceBlock().getEnd().getDeferredMethodId()) != deferredMethodId) {
					final Paragraph.DeferredMethodDesc desc = block.getParent().getDeferredMethodDesc(nsEndId);
					if (desc != null) {
						ns.setDeferredMethodName(desc.name);
					}
				}
			}

			generateStatement(block, verb);

			verb = verbs.getNext();
			++idx;
		}

		// Paragraph-level methods return the negated paragraph id, for example -7 for paragraph 7;
		// methods inside a nested block return 1000000 so the caller continues.
		if (deferred) {
			if (!isInBlock)
				coder.println("return -" + block.getParent().getIdNumber() + ";");
			else
				coder.println("return " + 1000000 + ";");
		}
	}
}
