package com.fenrevio.basementor.interfaces;

/**
 * A dynamic option: an enum constant whose value is stored as a codigo/valor row of an options
 * entity and read through CompOpcoes.
 */
public interface EnumOpDinamicasInterface {

    /**
     * Key matched against the stored row's codigo.
     */
    String getCodigo();

    String getDescricao();

    /**
     * Value used when no row is stored, as text; null when there is none.
     */
    String getDefValue();

    /**
     * Class the stored text is read as.
     */
    Class<?> getTipo();

    /**
     * Section the option is shown under.
     */
    EnumOpSectionDinamicasInterface getSection();
}
