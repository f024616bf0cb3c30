/*
 * Contract for turning a keyed variable, with arguments and a value map, into a double.
 */
package com.fenrevio.basementorservice.components.avaliadorexpressoes;

import java.util.Map;

public interface CompAvaExpVariableListener {

    double processVar(String chave, String[] argumentos, Map<String, Object> valores);

    /**
     * Reports whether this listener handles the given key.
     */
    boolean isAvailable(String chave);

}
