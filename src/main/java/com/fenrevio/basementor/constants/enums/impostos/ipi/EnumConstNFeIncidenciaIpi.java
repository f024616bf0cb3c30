package com.fenrevio.basementor.constants.enums.impostos.ipi;


public enum EnumConstNFeIncidenciaIpi {

    ENTRADAS_COM_SUSPENSAO_05(0, "Entradas com suspensao 05"),
    ENTRADA_COM_RECUPERACAO_CREDITO_00(1, "Entrada com recuperacao credito 00"),
    ENTRADA_IMUNE_04(2, "Entrada imune 04"),
    ENTRADA_ISENTA_02(3, "Entrada isenta 02"),
    ENTRADA_NAO_TRIBUTADA_03(4, "Entrada nao tributada 03"),
    ENTRADA_TRIBUTADA_ALIQUOTA_ZERO_01(5, "Entrada tributada aliquota zero 01"),
    OUTRAS_ENTRADAS_49(6, "Outras entradas 49"),
    OUTRAS_SAIDAS_99(7, "Outras saidas 99"),
    SAIDA_COM_SUSPENSAO_55(8, "Saida com suspensao 55"),
    SAIDA_IMUNE_54(9, "Saida imune 54"),
    SAIDA_ISENTA_52(10, "Saida isenta 52"),
    SAIDA_NAO_TRIBUTADA_53(11, "Saida nao tributada 53"),
    SAIDA_TRIBUTADA_50(12, "Saida tributada 50"),
    SAIDA_TRIBUTADA_COM_ALIQ_ZERO_51(13, "Saida tributada com aliq zero 51");

    public final short value;
    private final String descricao;

    EnumConstNFeIncidenciaIpi(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        // DRAFT-BODY
        return null;
    }

    public static EnumConstNFeIncidenciaIpi valueOfCodigo(String texto) {
        for (EnumConstNFeIncidenciaIpi e : values()) {
            if (e.name().equals(texto) || String.valueOf(e.value).equals(texto)) {
                return e;
            }
        }
        return null;
    }
}
