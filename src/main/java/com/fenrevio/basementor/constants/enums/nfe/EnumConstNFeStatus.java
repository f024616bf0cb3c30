package com.fenrevio.basementor.constants.enums.nfe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SEFAZ answer codes (cStat) of an NF-e/NFC-e and of its events, as stored in the notes' status.
 */
public enum EnumConstNFeStatus {

    AUTORIZADA(100, "Autorizado o uso da NF-e"),
    CANCELADA(101, "Cancelamento de NF-e homologado"),
    INUTILIZADA(102, "Inutilização de número homologado"),
    DENEGADA(110, "Uso denegado"),
    EVENTO_REG_VINC_NFE(135, "Evento registrado e vinculado a NF-e"),
    EVENTO_REG_NAO_VINC_NFE(136, "Evento registrado, mas não vinculado a NF-e"),
    AUTORIZADA_FORA_PRAZO(150, "Autorizado o uso da NF-e, autorização fora de prazo"),
    CANCELADA_FORA_DO_PRAZO(151, "Cancelamento de NF-e homologado fora de prazo"),
    REJ_NFE_DENEGADA_SEFAZ(205, "Rejeição: NF-e está denegada na base de dados da SEFAZ"),
    DENEGADA_IRREGULARIDADE_EMITENTE(301, "Uso denegado: irregularidade fiscal do emitente"),
    DENEGADA_IRREGULARIDADE_DESTINATARIO(302, "Uso denegado: irregularidade fiscal do destinatário");

    public final int value;
    private final String descricao;

    EnumConstNFeStatus(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public Integer getValue() {
        return value;
    }

    public Short getValueShort() {
        return (short) value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstNFeStatus getByCodigo(String value) {
        if (value == null) {
            return null;
        }
        for (EnumConstNFeStatus e : values()) {
            if (String.valueOf(e.value).equals(value.trim())) {
                return e;
            }
        }
        return null;
    }

    /**
     * Authorized notes (in time or late), as Short codes of the status column.
     */
    public static List<Short> getStatusAutorizadaShort() {
        return Arrays.asList(AUTORIZADA.getValueShort(), AUTORIZADA_FORA_PRAZO.getValueShort());
    }

    /**
     * Cancelled notes (in time or late), as Short codes of the status column.
     */
    public static List<Short> getStatusCanceladaShort() {
        return Arrays.asList(CANCELADA.getValueShort(), CANCELADA_FORA_DO_PRAZO.getValueShort());
    }

    /**
     * The codes of a note whose use was denied.
     */
    public static List<EnumConstNFeStatus> getStatusDenegada() {
        return Arrays.asList(DENEGADA, DENEGADA_IRREGULARIDADE_EMITENTE, DENEGADA_IRREGULARIDADE_DESTINATARIO);
    }

    /**
     * The codes after which a note does not change any more: authorized, cancelled, denied or voided number.
     */
    public static List<EnumConstNFeStatus> getStatusFinalList() {
        List<EnumConstNFeStatus> ret = new ArrayList<>(Arrays.asList(AUTORIZADA, AUTORIZADA_FORA_PRAZO, CANCELADA, CANCELADA_FORA_DO_PRAZO, INUTILIZADA));
        ret.addAll(getStatusDenegada());
        return ret;
    }

    /**
     * The codes of a note that has no fiscal effect: cancelled, denied or voided.
     */
    public static List<EnumConstNFeStatus> getStatusNFeAnuladas() {
        List<EnumConstNFeStatus> ret = new ArrayList<>(Arrays.asList(CANCELADA, CANCELADA_FORA_DO_PRAZO, INUTILIZADA, REJ_NFE_DENEGADA_SEFAZ));
        ret.addAll(getStatusDenegada());
        return ret;
    }

    public static boolean isStatusAutorizada(Number status) {
        return status != null && status.intValue() == AUTORIZADA.value;
    }

    /**
     * Authorized in time, or late (150), which is how a note issued in contingency comes back.
     */
    public static boolean isStatusAutorizadaOuContigencia(Number status) {
        return status != null && (status.intValue() == AUTORIZADA.value || status.intValue() == AUTORIZADA_FORA_PRAZO.value);
    }

    public static boolean isStatusCancelada(Number status) {
        return status != null && (status.intValue() == CANCELADA.value || status.intValue() == CANCELADA_FORA_DO_PRAZO.value);
    }

    public static boolean isStatusDenegada(Number status) {
        return status != null && getStatusDenegada().stream().anyMatch(i -> i.value == status.intValue());
    }

    public static boolean isStatusInutilizada(Number status) {
        return status != null && status.intValue() == INUTILIZADA.value;
    }

    /**
     * Same as {@link #isStatusInutilizada(Number)} for a status kept as text; a text that is not a number is not
     * voided.
     */
    public static boolean isStatusInutilizada(String status) {
        return status != null && String.valueOf(INUTILIZADA.value).equals(status.trim());
    }
}
