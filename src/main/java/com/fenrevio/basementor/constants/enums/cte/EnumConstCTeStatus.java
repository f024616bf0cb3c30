package com.fenrevio.basementor.constants.enums.cte;

import java.util.Arrays;
import java.util.List;

/**
 * SEFAZ answer codes (cStat) of a CT-e and of its events.
 */
public enum EnumConstCTeStatus {

    AUTORIZADO(100, "Autorizado o uso do CT-e"),
    CANCELADO(101, "Cancelamento de CT-e homologado"),
    DENEGADO(110, "Uso denegado"),
    EVENTO_REGISTRADO_VINC_CTE(135, "Evento registrado e vinculado a CT-e"),
    DENEGADO_IRREGULARIDADE_EMITENTE(301, "Uso denegado: irregularidade fiscal do emitente");

    public final short value;
    private final String descricao;

    EnumConstCTeStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Integer getValue() {
        return (int) value;
    }

    public Short getValueShort() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstCTeStatus getByCodigo(String value) {
        if (value == null) {
            return null;
        }
        for (EnumConstCTeStatus e : values()) {
            if (String.valueOf(e.value).equals(value.trim())) {
                return e;
            }
        }
        return null;
    }

    /**
     * The codes of a cancelled CT-e.
     */
    public static List<EnumConstCTeStatus> getStatusCancelado() {
        return Arrays.asList(CANCELADO);
    }

    /**
     * The codes of a CT-e whose use was denied.
     */
    public static List<EnumConstCTeStatus> getStatusDenegado() {
        return Arrays.asList(DENEGADO, DENEGADO_IRREGULARIDADE_EMITENTE);
    }

    public static boolean isStatusAutorizado(Number status) {
        return status != null && status.intValue() == AUTORIZADO.value;
    }

    public static boolean isStatusCancelado(Number status) {
        return status != null && getStatusCancelado().stream().anyMatch(i -> i.value == status.intValue());
    }

    public static boolean isStatusDenegado(Number status) {
        return status != null && getStatusDenegado().stream().anyMatch(i -> i.value == status.intValue());
    }
}
