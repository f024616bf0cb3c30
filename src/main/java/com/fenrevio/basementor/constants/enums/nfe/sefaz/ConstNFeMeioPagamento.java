/*
 * Maps each NF-e payment means to its two-digit string code and back. getCodigo gives the code for
 * a constant, and valueOfCodigo scans all constants for the one whose code equals a given string,
 * returning null when none matches.
 */
package com.fenrevio.basementor.constants.enums.nfe.sefaz;

/**
 * Payment means of an NF-e (tPag), by the code of TipoPagamentoNFe.
 */
public enum ConstNFeMeioPagamento {

    /**
     * Codes keep their leading zero, so "01" matches DINHEIRO but "1" matches nothing.
     */
    DINHEIRO("01", "Dinheiro"),
    CHEQUE("02", "Cheque"),
    CARTAO_CREDITO("03", "Cartão de crédito"),
    CARTAO_DEBITO("04", "Cartão de débito"),
    CARTAO_LOJA("05", "Cartão da loja (private label)"),
    VALE_ALIMENTACAO("10", "Vale alimentação"),
    VALE_REFEICAO("11", "Vale refeição"),
    VALE_PRESENTE("12", "Vale presente"),
    VALE_COMBUSTIVEL("13", "Vale combustível"),
    DUPLICATA_MERCANTIL("14", "Duplicata mercantil"),
    BOLETO_BANCARIO("15", "Boleto bancário"),
    DEPOSITO_BANCARIO("16", "Depósito bancário"),
    PIX_DINAMICO("17", "Pagamento instantâneo (PIX) - dinâmico"),
    TRANSFERENCIA_BANCARIA("18", "Transferência bancária"),
    FIDELIDADE_CASHBACK("19", "Programa de fidelidade (cashback)"),
    PIX_ESTATICO("20", "Pagamento instantâneo (PIX) - estático"),
    CREDITO_EM_LOJA("21", "Crédito em loja"),
    PAGAMENTO_ELETRONICO_NAO_INFORMADO("22", "Pagamento eletrônico não informado"),
    /**
     * Codes are not consecutive: 06 to 09 and 23 to 89 have no constant, so valueOfCodigo returns
     * null for them.
     */
    SEM_PAGAMENTO("90", "Sem pagamento"),
    PAGAMENTO_POSTERIOR("91", "Pagamento posterior"),
    OUTRO("99", "Outro");

    public final String value;
    private final String descricao;

    ConstNFeMeioPagamento(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static ConstNFeMeioPagamento valueOfCodigo(String value) {
        if (value == null) {
            return null;
        }
        // The comparison is exact and case-sensitive with no trimming, so " 01" returns null.
        for (ConstNFeMeioPagamento e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
