package com.fenrevio.basementor.constants.enums.titulo;


public enum EnumConstCamposTitulo {

    CPF_PESSOA_TITULO(0, "Cpf pessoa titulo"),
    DATA_BAIXA(1, "Data baixa"),
    DATA_BAIXA_TITULO(2, "Data baixa titulo"),
    DATA_VENC_TITULO(3, "Data venc titulo"),
    DT_EMISSAO_NOTA(4, "Dt emissao nota"),
    DT_ENT_SAIDA_NOTA(5, "Dt ent saida nota"),
    DT_VENC_CHEQUE(6, "Dt venc cheque"),
    DT_VENC_TITULO(7, "Dt venc titulo"),
    FAVORECIDO_BAIXA(8, "Favorecido baixa"),
    FAVORECIDO_CHEQUE(9, "Favorecido cheque"),
    NOME_PESSOA(10, "Nome pessoa"),
    NOME_PESSOA_TITULO(11, "Nome pessoa titulo"),
    NR_CHEQUE_PROPRIO(12, "Nr cheque proprio"),
    NR_CHEQUE_TERCEIROS(13, "Nr cheque terceiros"),
    NR_NOTA(14, "Nr nota"),
    NR_TITULO(15, "Nr titulo"),
    NUMERO_NOTA_TITULO(16, "Numero nota titulo"),
    OBSERVACAO(17, "Observacao"),
    OBSERVACAO_BAIXA(18, "Observacao baixa"),
    SERIE_NOTA(19, "Serie nota"),
    TIPO_DOC_FINANC(20, "Tipo doc financ"),
    VLR_AT_MONETARIA_PAG(21, "Vlr at monetaria pag"),
    VLR_AT_MONETARIA_REC(22, "Vlr at monetaria rec"),
    VLR_CHEQUE_PROPRIO(23, "Vlr cheque proprio"),
    VLR_CHEQUE_TERCEIROS(24, "Vlr cheque terceiros"),
    VLR_CONFINS(25, "Vlr confins"),
    VLR_CONT_SOCIAL(26, "Vlr cont social"),
    VLR_DESCONTO(27, "Vlr desconto"),
    VLR_DESPESA_BANC_PAG(28, "Vlr despesa banc pag"),
    VLR_DESPESA_BANC_REC(29, "Vlr despesa banc rec"),
    VLR_MULTA(30, "Vlr multa"),
    VLR_PIS(31, "Vlr pis"),
    VLR_TOTAL_BAIXA(32, "Vlr total baixa"),
    VLR_TOTAL_CHEQUES(33, "Vlr total cheques");

    public final short value;
    private final String descricao;

    EnumConstCamposTitulo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumConstCamposTitulo get(String texto) {
        for (EnumConstCamposTitulo e : values()) {
            if (e.name().equals(texto) || String.valueOf(e.value).equals(texto)) {
                return e;
            }
        }
        return null;
    }
}
