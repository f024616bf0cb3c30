package com.fenrevio.basementor.constants.enums.wmsopcoes;


public enum EnumConstWmsOpcoesOp {

    CRIAR_ENT_WMS_MESMO_SEM_MOV_ESTOQUE(0, "Criar ent wms mesmo sem mov estoque"),
    ENDERECO_UNICO_ENTRADA_WMS(1, "Endereco unico entrada wms"),
    GERAR_SAIDA_WMS_SEM_CONFIRMACAO(2, "Gerar saida wms sem confirmacao"),
    NAO_PERMITE_PED_WMS_COM_QUANT_MAIOR_QUE_EST(3, "Nao permite ped wms com quant maior que est"),
    REPLICAR_EMB_WMS_EXPEDICAO(4, "Replicar emb wms expedicao"),
    SUGERIR_END_VAZIOS(5, "Sugerir end vazios"),
    TIPO_ENDERECAMENTO(6, "Tipo enderecamento"),
    VALIDAR_EMBALAGENS_PRODUTO(7, "Validar embalagens produto");

    public final short value;
    private final String descricao;

    EnumConstWmsOpcoesOp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
