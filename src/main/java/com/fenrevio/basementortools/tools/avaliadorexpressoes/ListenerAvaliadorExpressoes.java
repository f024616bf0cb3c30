package com.fenrevio.basementortools.tools.avaliadorexpressoes;

import java.util.Map;

/**
 * Supplies the special variables of an expression evaluator, the ones that need a computation of
 * the caller (a query, a balance...) instead of a value of the context.
 */
public interface ListenerAvaliadorExpressoes {

    /**
     * Tells whether the listener computes the variable of the name given.
     */
    boolean isAvailable(String variable);

    /**
     * Computes the variable of the name given.
     *
     * @param variable    the variable name (the key of its token)
     * @param otherValues the arguments written after the name in the token ("@VAR,12@" gives
     *                    {"12"})
     * @param values      the context of the evaluation, shared by all its variables
     */
    Double processVar(String variable, String[] otherValues, Map<String, Object> values);
}
