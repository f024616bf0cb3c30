package com.fenrevio.basementor.interfaces;

/**
 * A section that groups dynamic options.
 */
public interface EnumOpSectionDinamicasInterface {

    String getCodigo();

    String getDescricao();
}
