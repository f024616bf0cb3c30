/*
 * Maps each placeholder key of a settlement's history text to a Portuguese label, and get turns a
 * key read from text back into its constant. For every entry the value string equals the constant
 * name, so get accepts the same keys as valueOf. Unlike valueOf, get ignores case and surrounding
 * blanks and returns null instead of throwing.
 */
package com.fenrevio.basementor.constants.enums.titulo;

/**
 * Fields of a title settlement that the standard history texts of its accounting entries can show; the value is the
 * key of the placeholder in the history text.
 */
public enum EnumConstCamposTitulo {

    NR_TITULO("NR_TITULO", "Número do título"),
    NUMERO_NOTA_TITULO("NUMERO_NOTA_TITULO", "Número da nota fiscal do título"),
    NOME_PESSOA_TITULO("NOME_PESSOA_TITULO", "Nome da pessoa do título"),
    CPF_PESSOA_TITULO("CPF_PESSOA_TITULO", "CPF/CNPJ da pessoa do título"),
    DATA_BAIXA_TITULO("DATA_BAIXA_TITULO", "Data de liquidação da baixa"),
    FAVORECIDO_CHEQUE("FAVORECIDO_CHEQUE", "Favorecido do cheque"),
    NR_CHEQUE_PROPRIO("NR_CHEQUE_PROPRIO", "Número do cheque próprio"),
    NR_CHEQUE_TERCEIROS("NR_CHEQUE_TERCEIROS", "Números dos cheques de terceiros"),
    VLR_CHEQUE_PROPRIO("VLR_CHEQUE_PROPRIO", "Valor do cheque próprio"),
    VLR_CHEQUE_TERCEIROS("VLR_CHEQUE_TERCEIROS", "Valor dos cheques de terceiros"),
    DT_VENC_CHEQUE("DT_VENC_CHEQUE", "Data de vencimento do cheque"),
    /**
     * DT_VENC_TITULO and DATA_VENC_TITULO share a description but have distinct keys, so get
     * resolves each key only to its own constant.
     */
    DT_VENC_TITULO("DT_VENC_TITULO", "Data de vencimento do título"),
    VLR_TOTAL_BAIXA("VLR_TOTAL_BAIXA", "Valor total da baixa"),
    VLR_TOTAL_CHEQUES("VLR_TOTAL_CHEQUES", "Valor total dos cheques"),
    /**
     * Matching compares the whole key, so "nome_pessoa" resolves to NOME_PESSOA and never to
     * NOME_PESSOA_TITULO.
     */
    NOME_PESSOA("NOME_PESSOA", "Nome da pessoa"),
    DATA_VENC_TITULO("DATA_VENC_TITULO", "Data de vencimento do título"),
    TIPO_DOC_FINANC("TIPO_DOC_FINANC", "Tipo de documento financeiro"),
    OBSERVACAO("OBSERVACAO", "Observação do título"),
    SERIE_NOTA("SERIE_NOTA", "Série da nota fiscal"),
    NR_NOTA("NR_NOTA", "Número da nota fiscal"),
    DT_EMISSAO_NOTA("DT_EMISSAO_NOTA", "Data de emissão da nota fiscal"),
    DT_ENT_SAIDA_NOTA("DT_ENT_SAIDA_NOTA", "Data de entrada/saída da nota fiscal"),
    DATA_BAIXA("DATA_BAIXA", "Data da baixa"),
    FAVORECIDO_BAIXA("FAVORECIDO_BAIXA", "Favorecido da baixa"),
    VLR_DESCONTO("VLR_DESCONTO", "Valor do desconto"),
    VLR_AT_MONETARIA_REC("VLR_AT_MONETARIA_REC", "Valor da atualização monetária recebida"),
    VLR_AT_MONETARIA_PAG("VLR_AT_MONETARIA_PAG", "Valor da atualização monetária paga"),
    VLR_DESPESA_BANC_PAG("VLR_DESPESA_BANC_PAG", "Valor da despesa bancária paga"),
    VLR_DESPESA_BANC_REC("VLR_DESPESA_BANC_REC", "Valor da despesa bancária recebida"),
    VLR_MULTA("VLR_MULTA", "Valor da multa"),
    VLR_PIS("VLR_PIS", "Valor do PIS"),
    VLR_CONFINS("VLR_CONFINS", "Valor da COFINS"),
    OBSERVACAO_BAIXA("OBSERVACAO_BAIXA", "Observação da baixa"),
    VLR_CONT_SOCIAL("VLR_CONT_SOCIAL", "Valor da contribuição social");

    public final String value;
    private final String descricao;

    EnumConstCamposTitulo(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the field whose key is the given one (ignoring case), or null when none has it.
     */
    public static EnumConstCamposTitulo get(String texto) {
        // The null check comes before trim, so a null key returns null instead of raising a
        // NullPointerException.
        if (texto == null) {
            return null;
        }
        // A linear scan over all constants in declaration order. Because the keys are distinct, at
        // most one constant can match.
        for (EnumConstCamposTitulo e : values()) {
            // The input is trimmed before the comparison. For example, " vlr_multa " becomes
            // "vlr_multa", which equals "VLR_MULTA" ignoring case, giving VLR_MULTA. A blank
            // string trims to "" and matches nothing.
            if (e.value.equalsIgnoreCase(texto.trim())) {
                return e;
            }
        }
        // Unknown keys fall through to null, so callers must handle a null result.
        return null;
    }
}
