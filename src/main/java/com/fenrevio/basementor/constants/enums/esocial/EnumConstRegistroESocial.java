/*
 * Lists ten eSocial layouts keyed by their S- number, kept as a long next to a label that repeats
 * that number. getValue returns the number unchanged, while getEnumId narrows it to a short.
 */
package com.fenrevio.basementor.constants.enums.esocial;

/**
 * eSocial event layouts (registros) by their number, which is also the identifier of the TipoEventoEsocial row.
 */
public enum EnumConstRegistroESocial {

    REGISTRO_1200(1200L, "S-1200 - Remuneração de trabalhador vinculado ao RGPS"),
    REGISTRO_1210(1210L, "S-1210 - Pagamentos de rendimentos do trabalho"),
    REGISTRO_1250(1250L, "S-1250 - Aquisição de produção rural"),
    REGISTRO_1280(1280L, "S-1280 - Informações complementares aos eventos periódicos"),
    REGISTRO_2190(2190L, "S-2190 - Registro preliminar de trabalhador"),
    REGISTRO_2200(2200L, "S-2200 - Cadastramento inicial do vínculo e admissão/ingresso de trabalhador"),
    REGISTRO_2220(2220L, "S-2220 - Monitoramento da saúde do trabalhador"),
    REGISTRO_2250(2250L, "S-2250 - Aviso prévio"),
    REGISTRO_2299(2299L, "S-2299 - Desligamento"),
    REGISTRO_2399(2399L, "S-2399 - Trabalhador sem vínculo de emprego/estatutário - término");

    public final long value;
    private final String descricao;

    EnumConstRegistroESocial(long value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public long getValue() {
        return value;
    }

    /**
     * The cast keeps the number intact only because every value here, at most 2399, fits in a
     * short (up to 32767); a larger number would wrap to a different id.
     */
    public Short getEnumId() {
        return (short) value;
    }
}
