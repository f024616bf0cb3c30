/*
 * Lists the debit note kinds with two-digit string codes "01" to "08", each returned by getCodigo
 * with its leading zero; no lookup from a code back to a constant is offered.
 */
package com.fenrevio.basementor.constants.enums.nfe.sefaz;

/**
 * Kind of a debit note (tpNFDebito), by the code of FinalidadeEmNFeTipo.
 */
public enum EnumConstNFeFinalidadeEmissaoTipo {

    /**
     * The constants are declared in code order, so ordinal plus one equals the numeric code.
     */
    TRANSFERENCIA_CREDITO_COOPERATIVA("01", "Transferência de créditos para cooperativas"),
    ANULACAO_CREDITO_SAIDA_IMUNE_ISENTA("02", "Anulação de crédito por saídas imunes/isentas"),
    DEBITO_NOTAS_NAO_PROCESSADAS_APURACAO("03", "Débitos de notas fiscais não processadas na apuração"),
    MULTA_JUROS("04", "Multa e juros"),
    TRANSFERENCIA_CREDITO_SUCESSAO("05", "Transferência de crédito na sucessão"),
    PAGAMENTO_ANTECIPADO("06", "Pagamento antecipado"),
    PERDA_ESTOQUE("07", "Perda em estoque"),
    DESENQUADRAMENTO_SN("08", "Desenquadramento do Simples Nacional");

    public final String value;
    private final String descricao;

    EnumConstNFeFinalidadeEmissaoTipo(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }
}
