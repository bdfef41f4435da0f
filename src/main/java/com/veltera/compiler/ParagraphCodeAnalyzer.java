package com.veltera.compiler;

/**
 * Splits a paragraph for the code generator when its statements pass a limit: the statements
 * of the paragraph's block are grouped in order, a group holding up to limit statements
 * (counting those they hold, twice each in debug mode), and every statement of a group, nested
 * ones included, takes the group's id: 0 for the first, which stays in the paragraph's method,
 * a new id for each of the others.
 */
public class ParagraphCodeAnalyzer {

	private ParagraphCodeAnalyzer() {
	}

	/**
	 * @return the ids of the groups, 0 first
	 */
	public static int[] analyze(int limit, boolean debug, Paragraph paragraph) {
		VerbList verbs = paragraph.getBlock().getVerbs();
		java.util.Vector ids = new java.util.Vector();
		int groupId = 0;
		int count = 0;
		for (int i = 0; i < verbs.getItemNum(); i++) {
			Verb v = verbs.getAt(i);
			int size = size(v) * (debug ? 2 : 1);
			if (i == 0 || count > 0 && count + size > limit) {
				groupId = i == 0 ? 0 : Verb.nextDeferredMethodId();
				ids.addElement(Integer.valueOf(groupId));
				count = 0;
			}
			count += size;
			setId(v, groupId);
		}
		int[] ret = new int[ids.size()];
		for (int i = 0; i < ret.length; i++)
			ret[i] = ((Integer) ids.get(i)).intValue();
		return ret;
	}

	private static int size(Verb v) {
		int n = 1;
		for (int b = 0; b < v.blocks.size(); b++) {
			VerbList l = ((Block) v.blocks.get(b)).getVerbs();
			for (int i = 0; i < l.getItemNum(); i++)
				n += size(l.getAt(i));
		}
		return n;
	}

	private static void setId(Verb v, int id) {
		v.setDeferredMethodId(id);
		for (int b = 0; b < v.blocks.size(); b++) {
			VerbList l = ((Block) v.blocks.get(b)).getVerbs();
			for (int i = 0; i < l.getItemNum(); i++)
				setId(l.getAt(i), id);
		}
	}
}
