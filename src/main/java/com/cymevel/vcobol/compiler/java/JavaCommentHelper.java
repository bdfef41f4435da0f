package com.cymevel.vcobol.compiler.java;

import com.cymevel.vcobol.compiler.CommentHelper;

/**
 * Wraps generated comments in Java block comments, so they can sit mid-line.
 */
public class JavaCommentHelper implements CommentHelper {

	public String getCommentPrefix() {
		return "/* ";
	}
	public String getCommentSuffix() {
		return " */";
	}
}
