package com.fenrevio.basementor.constants.enums.opcoessistema;


public enum EnumConstOpSistemaOp {

    DIMENSOES_MAXIMAS_IMAGEM_ANEXOS(0, "Dimensoes maximas imagem anexos"),
    PERMITIR_RECUPERAR_SENHA(1, "Permitir recuperar senha"),
    PROVEDOR_CONSULTA_ENDERECOS(2, "Provedor consulta enderecos"),
    QUANTIDADE_TAREFAS_SIMULTANEAS(3, "Quantidade tarefas simultaneas"),
    TAMANHO_MAXIMO_ARQUIVOS_ANEXOS_SISTEMA(4, "Tamanho maximo arquivos anexos sistema");

    public final short value;
    private final String descricao;

    EnumConstOpSistemaOp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
