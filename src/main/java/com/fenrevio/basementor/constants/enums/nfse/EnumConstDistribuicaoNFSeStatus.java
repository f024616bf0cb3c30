package com.fenrevio.basementor.constants.enums.nfse;

/**
 * Processing status of an answer of the NFS-e distribution service (StatusProcessamento of the national API).
 */
public enum EnumConstDistribuicaoNFSeStatus {

    DOCUMENTOS_LOCALIZADOS("DOCUMENTOS_LOCALIZADOS", "Documentos localizados"),
    NENHUM_DOCUMENTO_LOCALIZADO("NENHUM_DOCUMENTO_LOCALIZADO", "Nenhum documento localizado"),
    REJEICAO("REJEICAO", "Rejeição");

    public final String value;
    private final String descricao;

    EnumConstDistribuicaoNFSeStatus(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstDistribuicaoNFSeStatus getByCodigo(String value) {
        if (value == null) {
            return null;
        }
        for (EnumConstDistribuicaoNFSeStatus e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }

    /**
     * True when the request was processed, with or without documents; a rejection or an unknown status is not.
     */
    public static boolean isStatusFinal(String codigo) {
        EnumConstDistribuicaoNFSeStatus e = getByCodigo(codigo == null ? null : codigo.trim());
        return e == DOCUMENTOS_LOCALIZADOS || e == NENHUM_DOCUMENTO_LOCALIZADO;
    }
}
