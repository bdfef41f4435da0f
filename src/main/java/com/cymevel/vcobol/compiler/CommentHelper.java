package com.cymevel.vcobol.compiler;

/**
 * How the target language opens and closes a comment.
 */
public interface CommentHelper {

    String getCommentPrefix();

    String getCommentSuffix();
}
