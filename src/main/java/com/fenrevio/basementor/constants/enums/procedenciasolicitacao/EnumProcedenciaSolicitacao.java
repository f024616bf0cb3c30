package com.fenrevio.basementor.constants.enums.procedenciasolicitacao;

/**
 * Origin types of a service request (ProcedenciaSolicitacaoContato.tipoProcedencia). The value is the stored type;
 * getValue gives it as text, which the callers turn into a Short. No type is referenced by the code yet, so the enum
 * has no constants.
 */
public enum EnumProcedenciaSolicitacao {
    ;

    public final short value;
    private final String descricao;

    EnumProcedenciaSolicitacao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        return String.valueOf(value);
    }

    public String getDescricao() {
        return descricao;
    }
}
