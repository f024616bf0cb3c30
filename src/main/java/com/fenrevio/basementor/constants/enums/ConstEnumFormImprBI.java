package com.fenrevio.basementor.constants.enums;


public enum ConstEnumFormImprBI {

    ARQUIVO_DIRETO_BI(0, "Arquivo direto bi"),
    EXCEL_DIRETO(1, "Excel direto"),
    EXCEL_DIRETO_CSV(2, "Excel direto csv"),
    EXCEL_DIRETO_XLSX(3, "Excel direto xlsx"),
    EXCEL_XLS(4, "Excel xls"),
    EXCEL_XLSX(5, "Excel xlsx"),
    HTML(6, "Html"),
    IMPRIMIR(7, "Imprimir"),
    JSON_DIRETO(8, "Json direto"),
    ODS(9, "Ods"),
    ODT(10, "Odt"),
    PDF(11, "Pdf"),
    PPT(12, "Ppt"),
    SOMENTE_JASPER(13, "Somente jasper"),
    SVG(14, "Svg"),
    TXT(15, "Txt"),
    TXT_DIRETO(16, "Txt direto"),
    VISUALIZAR(17, "Visualizar"),
    WORD_DOCX(18, "Word docx"),
    WORD_RTF(19, "Word rtf"),
    XML_DIRETO(20, "Xml direto");

    public final short value;
    private final String descricao;

    ConstEnumFormImprBI(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getExtensao() {
        // DRAFT-BODY
        return null;
    }

    public boolean getValue() {
        // DRAFT-BODY
        return false;
    }

    public static ConstEnumFormImprBI get(Object value) {
        // DRAFT-BODY
        return null;
    }

    public static Object valueOfByValue(Object value) {
        // DRAFT-BODY
        return null;
    }
}
