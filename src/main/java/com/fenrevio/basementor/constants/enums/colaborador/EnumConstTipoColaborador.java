package com.fenrevio.basementor.constants.enums.colaborador;

import java.util.Arrays;
import java.util.List;

/**
 * Kinds of worker; the value is the identifier of the TipoColaborador row.
 */
public enum EnumConstTipoColaborador {

    EMPREGADO(1L, "Empregado"),
    MENOR_APRENDIZ(2L, "Menor aprendiz"),
    DOMESTICO(3L, "Doméstico"),
    SOCIO_DIRETOR(4L, "Sócio/diretor"),
    ESTAGIARIO(5L, "Estagiário"),
    AUTONOMO(6L, "Autônomo"),
    AUTONOMO_FRETE(7L, "Autônomo (frete)");

    public final long value;
    private final String descricao;

    EnumConstTipoColaborador(long value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public Long getValue() {
        return value;
    }

    /**
     * Identifiers of the worker kinds hired under the CLT (employee and minor apprentice).
     */
    public static List<Long> getTiposColaboradorCLTValue() {
        return Arrays.asList(EMPREGADO.value, MENOR_APRENDIZ.value);
    }
}
