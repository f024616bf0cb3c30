/*
 * Two service order kinds, internal with code 0 and external with code 1, each with a label;
 * getValue returns the short code boxed.
 */
package com.fenrevio.basementor.constants.enums.tipoordemservico;

/**
 * Kind of a service order type (TipoOrdemServico.tipo): internal or external service.
 */
public enum EnumTipoOrdemServico {

    ORDEM_SERVICO_INTERNA(0, "Ordem de serviço interna"),
    ORDEM_SERVICO_EXTERNA(1, "Ordem de serviço externa");

    public final short value;
    private final String descricao;

    EnumTipoOrdemServico(int value, String descricao) {
        // Narrowing the int argument to short keeps 0 and 1 unchanged.
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
