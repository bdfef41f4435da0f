package com.veltera.compiler.phases;

import com.veltera.compiler.GeneralErrorException;
import com.veltera.compiler.Pcc;

/**
 * The phases that follow a clean check of a program: they write its generated source.
 */
public interface Phases {

    void generateSourceCode(Pcc pcc) throws GeneralErrorException;
}
