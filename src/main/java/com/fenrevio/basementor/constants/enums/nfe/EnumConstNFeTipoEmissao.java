/*
 * Lists the NF-e issue types with numeric codes 1 to 5, each exposed both as the public short
 * field value and as a boxed Short through getValue.
 */
package com.fenrevio.basementor.constants.enums.nfe;

/**
 * Issue types of an NF-e (tpEmis), by the code of TipoEmissaoNfe.
 */
public enum EnumConstNFeTipoEmissao {

    NORMAL(1, "Emissão normal"),
    CONTIGENCIA_EMISSAO_FS(2, "Contingência FS-IA (formulário de segurança)"),
    CONTIGENCIA_SCAN(3, "Contingência SCAN"),
    CONTIGENCIA_EPEC_EVENTO_EPEC(4, "Contingência EPEC (evento prévio de emissão em contingência)"),
    CONTIGENCIA_FSDA(5, "Contingência FS-DA (formulário de segurança para DANFE)");

    public final short value;
    private final String descricao;

    EnumConstNFeTipoEmissao(int value, String descricao) {
        // The int argument is narrowed to short; codes 1 to 5 fit without loss.
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
