package com.fenrevio.basementor.constants.enums.opcoesestoque;


public enum EnumConstOpEstoqueOp {

    AGRUPAR_ITENS_PED_ALMOX_PR_IGUAIS(0, "Agrupar itens ped almox pr iguais"),
    PERMITE_PEDIDO_ALMOX_COM_QTD_MAIOR_QUE_ESTOQUE_DISPONIVEL(1, "Permite pedido almox com qtd maior que estoque disponivel"),
    SUBSTITUIR_QTD_FINAL_POR_ULT_CONT_ADICIONADA(2, "Substituir qtd final por ult cont adicionada"),
    UNIFICAR_ITENS_NECESSIDADE_COTACAO(3, "Unificar itens necessidade cotacao"),
    VALIDAR_PERMISSAO_USUARIO_CENTRO_ESTOQUE_TRANSF(4, "Validar permissao usuario centro estoque transf");

    public final short value;
    private final String descricao;

    EnumConstOpEstoqueOp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
