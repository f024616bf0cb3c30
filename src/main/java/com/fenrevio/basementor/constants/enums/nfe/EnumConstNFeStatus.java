package com.fenrevio.basementor.constants.enums.nfe;

import java.util.Collection;
import java.util.List;

public enum EnumConstNFeStatus {

    AUTORIZADA(0, "Autorizada"),
    AUTORIZADA_FORA_PRAZO(1, "Autorizada fora prazo"),
    CANCELADA(2, "Cancelada"),
    CANCELADA_FORA_DO_PRAZO(3, "Cancelada fora do prazo"),
    DENEGADA(4, "Denegada"),
    EVENTO_REG_NAO_VINC_NFE(5, "Evento reg nao vinc nfe"),
    EVENTO_REG_VINC_NFE(6, "Evento reg vinc nfe"),
    INUTILIZADA(7, "Inutilizada"),
    REJ_NFE_DENEGADA_SEFAZ(8, "Rej nfe denegada sefaz");

    public final short value;
    private final String descricao;

    EnumConstNFeStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public Integer getValue() {
        // DRAFT-BODY
        return null;
    }

    public String getValueShort() {
        return value;
    }

    public static EnumConstNFeStatus getByCodigo(Object value) {
        // DRAFT-BODY
        return null;
    }

    public static Short getStatusAutorizadaShort() {
        // DRAFT-BODY
        return null;
    }

    public static Collection<Object> getStatusCanceladaShort() {
        // DRAFT-BODY
        return null;
    }

    public static Short getStatusDenegada() {
        // DRAFT-BODY
        return null;
    }

    public static Short getStatusFinalList() {
        // DRAFT-BODY
        return null;
    }

    public static List<EnumConstNFeStatus> getStatusNFeAnuladas() {
        // DRAFT-BODY
        return null;
    }

    public static boolean isStatusAutorizada(Number number) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isStatusAutorizada(int intValue) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isStatusAutorizadaOuContigencia(Integer integer) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isStatusCancelada(Integer integer) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isStatusCancelada(Number number) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isStatusDenegada(Integer integer) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isStatusInutilizada(Integer integer) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isStatusAutorizadaOuContigencia(Short shortValue) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isStatusDenegada(Short shortValue) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isStatusInutilizada(Short shortValue) {
        // DRAFT-BODY
        return false;
    }
}
