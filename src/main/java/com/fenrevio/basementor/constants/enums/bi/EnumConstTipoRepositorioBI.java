package com.fenrevio.basementor.constants.enums.bi;

/**
 * Kind of document in the BI repository: a BI or a smart component. The value goes in the repository URLs.
 */
public enum EnumConstTipoRepositorioBI {

    BI(0, "Business intelligence", ".mbi"),
    SMART_COMPONENT(1, "Componente inteligente", ".msc");

    public final short value;
    private final String descricao;
    private final String fileExtension;

    EnumConstTipoRepositorioBI(int value, String descricao, String fileExtension) {
        this.value = (short) value;
        this.descricao = descricao;
        this.fileExtension = fileExtension;
    }

    public Short getValue() {
        return value;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoRepositorioBI get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoRepositorioBI e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
