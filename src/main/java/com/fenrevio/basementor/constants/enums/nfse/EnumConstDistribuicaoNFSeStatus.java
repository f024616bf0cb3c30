package com.fenrevio.basementor.constants.enums.nfse;

/**
 * Processing status of an answer of the NFS-e distribution service (StatusProcessamento of the national API), as
 * the distribution client codes it in NFSeDistribuicaoIntRetorno.statusProcessamento: 0 no document found,
 * 1 documents found, 2 rejection.
 */
public enum EnumConstDistribuicaoNFSeStatus {

    NENHUM_DOCUMENTO_LOCALIZADO(0, "Nenhum documento localizado"),
    DOCUMENTOS_LOCALIZADOS(1, "Documentos localizados"),
    REJEICAO(2, "Rejeição");

    public final short value;
    private final String descricao;

    EnumConstDistribuicaoNFSeStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstDistribuicaoNFSeStatus getByCodigo(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstDistribuicaoNFSeStatus e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }

    /**
     * True when the request was processed, with or without documents; a rejection, an unknown status or null is not.
     */
    public static boolean isStatusFinal(Number codigo) {
        EnumConstDistribuicaoNFSeStatus e = getByCodigo(codigo);
        return e == DOCUMENTOS_LOCALIZADOS || e == NENHUM_DOCUMENTO_LOCALIZADO;
    }
}
