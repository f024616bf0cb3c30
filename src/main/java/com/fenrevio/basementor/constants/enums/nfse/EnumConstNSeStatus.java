package com.fenrevio.basementor.constants.enums.nfse;

/**
 * Status of an NFS-e received through the distribution service, kept with the NF-e codes (100 authorized,
 * 101 cancelled).
 */
public enum EnumConstNSeStatus {

    AUTORIZADO(100, "NFS-e autorizada"),
    CANCELADA(101, "NFS-e cancelada");

    public final short value;
    private final String descricao;

    EnumConstNSeStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValueShort() {
        return value;
    }

    public static boolean isStatusAutorizado(Number status) {
        return status != null && status.intValue() == AUTORIZADO.value;
    }

    public static boolean isStatusCancelado(Number status) {
        return status != null && status.intValue() == CANCELADA.value;
    }
}
