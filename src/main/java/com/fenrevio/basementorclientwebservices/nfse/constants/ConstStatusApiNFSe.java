package com.fenrevio.basementorclientwebservices.nfse.constants;

/**
 * Statuses of an NFS-e in the NFS-e API that count for the RPS: authorized and cancelled. The
 * status is the API's text ("autorizado", "cancelado").
 */
public enum ConstStatusApiNFSe {

    AUTORIZADO(0, "autorizado"),
    CANCELADA(1, "cancelado");

    public final short value;
    private final String status;

    ConstStatusApiNFSe(int value, String status) {
        this.value = (short) value;
        this.status = status;
    }

    /**
     * The constant of the API's status text (case ignored), or null for the other statuses
     * (processing, error, ...).
     */
    public static ConstStatusApiNFSe get(String status) {
        for (ConstStatusApiNFSe e : values()) {
            if (e.status.equalsIgnoreCase(status == null ? "" : status.trim())) {
                return e;
            }
        }
        return null;
    }

    public String getStatus() {
        return status;
    }
}
