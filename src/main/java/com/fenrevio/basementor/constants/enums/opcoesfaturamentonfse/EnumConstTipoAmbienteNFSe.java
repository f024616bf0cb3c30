/*
 * Codes the environment of the NFS-e web services, starting at 1 rather than 0. getValue returns
 * the code widened to an int.
 */
package com.fenrevio.basementor.constants.enums.opcoesfaturamentonfse;

/**
 * Environment of the NFS-e web services (1 production, 2 homologation).
 */
public enum EnumConstTipoAmbienteNFSe {

    IDENT_AMBIENTE_PRODUCAO_NFSE(1, "Produção"),
    IDENT_AMBIENTE_HOMOLOGACAO_NFSE(2, "Homologação");

    public final short value;
    private final String descricao;

    EnumConstTipoAmbienteNFSe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * The code differs from the ordinal: HOMOLOGACAO gives 2 here, while ordinal() would give 1.
     */
    public int getValue() {
        return (int) value;
    }
}
