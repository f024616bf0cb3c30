package com.fenrevio.basementor.constants.enums.opcoesfaturamentonfse;

/**
 * NFS-e provider of the company's city, which selects the reader of imported NFS-e files.
 */
public enum EnumPrefeituraNFSe {

    PROVEDOR_NACIONAL(0, "Provedor nacional (NFS-e nacional)"),
    ABRASF(1, "ABRASF"),
    ELOTECH(2, "Elotech"),
    OUTROS(3, "Outros");

    public final short value;
    private final String descricao;

    EnumPrefeituraNFSe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumPrefeituraNFSe get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumPrefeituraNFSe e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
