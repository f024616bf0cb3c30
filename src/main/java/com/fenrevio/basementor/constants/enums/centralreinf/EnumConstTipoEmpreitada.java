package com.fenrevio.basementor.constants.enums.centralreinf;

/**
 * Construction-work indicator of an EFD-Reinf service item (indObra): not a construction work, total or partial
 * contract.
 */
public enum EnumConstTipoEmpreitada {

    NAO_OBRA_CONSTRUCAO_CIVIL(0, "Não é obra de construção civil ou não está sujeita a matrícula de obra"),
    EMPREITADA_TOTAL(1, "Obra de construção civil - empreitada total"),
    EMPREITADA_PARCIAL(2, "Obra de construção civil - empreitada parcial");

    public final short value;
    private final String descricao;

    EnumConstTipoEmpreitada(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumDesc() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoEmpreitada get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoEmpreitada e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
