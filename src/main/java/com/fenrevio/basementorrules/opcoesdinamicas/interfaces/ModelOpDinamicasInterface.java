package com.fenrevio.basementorrules.opcoesdinamicas.interfaces;

/**
 * One stored value of a dynamic option: the option's key (the code of its enum constant), the
 * value as text and a free note.
 */
public interface ModelOpDinamicasInterface {

    String getChave();

    String getValor();

    String getObservacao();

    Long getIdentificador();
}
