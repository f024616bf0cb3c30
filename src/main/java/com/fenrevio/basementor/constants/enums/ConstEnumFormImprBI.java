package com.fenrevio.basementor.constants.enums;

/**
 * Output formats of a business-intelligence report. The value is the tipo stored in FormatoGeracaoBI and
 * sent by the screens; the extension names the file the outputter writes.
 */
public enum ConstEnumFormImprBI {

    EXCEL_DIRETO(0, "Excel direto (sem layout)", "xls"),
    EXCEL_DIRETO_XLSX(1, "Excel direto XLSX (sem layout)", "xlsx"),
    VISUALIZAR(2, "Visualizar", "pdf"),
    PDF(3, "PDF", "pdf"),
    WORD_DOCX(4, "Word (DOCX)", "docx"),
    WORD_RTF(5, "Word (RTF)", "rtf"),
    EXCEL_XLSX(6, "Excel (XLSX)", "xlsx"),
    EXCEL_XLS(7, "Excel (XLS)", "xls"),
    ODT(8, "OpenDocument texto (ODT)", "odt"),
    ODS(9, "OpenDocument planilha (ODS)", "ods"),
    HTML(10, "HTML", "html"),
    IMPRIMIR(11, "Imprimir", "pdf"),
    TXT(12, "Texto (TXT)", "txt"),
    EXCEL_DIRETO_CSV(13, "CSV direto (sem layout)", "csv"),
    TXT_DIRETO(14, "Texto direto (sem layout)", "txt"),
    PPT(15, "PowerPoint (PPTX)", "pptx"),
    ARQUIVO_DIRETO_BI(16, "Arquivo gerado pelo próprio BI", "bin"),
    SVG(17, "Imagem SVG", "svg"),
    JSON_DIRETO(18, "JSON direto", "json"),
    XML_DIRETO(19, "XML direto", "xml"),
    SOMENTE_JASPER(20, "Somente o relatório Jasper preenchido", "jrprint");

    public final short value;
    private final String descricao;
    private final String extensao;

    ConstEnumFormImprBI(int value, String descricao, String extensao) {
        this.value = (short) value;
        this.descricao = descricao;
        this.extensao = extensao;
    }

    public Short getValue() {
        return value;
    }

    public String getExtensao() {
        return extensao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static ConstEnumFormImprBI get(String value) {
        if (value == null) {
            return null;
        }
        for (ConstEnumFormImprBI e : values()) {
            if (String.valueOf(e.value).equals(value.trim())) {
                return e;
            }
        }
        return null;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static ConstEnumFormImprBI valueOfByValue(Number value) {
        if (value == null) {
            return null;
        }
        for (ConstEnumFormImprBI e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
