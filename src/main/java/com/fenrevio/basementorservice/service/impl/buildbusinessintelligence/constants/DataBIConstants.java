/*
 * Defines string constants for building reports. They cover parameter names for the logged-in
 * company's identity, address and contacts, for print metadata, report title and notes, and for BI
 * identification. They also give the file names of compiled JasperReports subreports (header,
 * footer, last-page footer, summary and signatures, in portrait and landscape form) and of the
 * style template. As interface fields they are implicitly public, static and final.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.constants;

public interface DataBIConstants {

    /**
     * The value differs from the constant name, so code must use the constant rather than the
     * literal name.
     */
    String EMPRESA = "EMPRESA_LOGADA";
    String NOME_EMPRESA = "NOME_EMPRESA";
    String NOME_FANTASIA_EMPRESA = "NOME_FANTASIA_EMPRESA";
    String CNPJ_EMPRESA = "CNPJ_EMPRESA";
    String INSC_ESTADUAL_EMPRESA = "INSCRICAO_ESTADUAL_EMPRESA";
    String LOGRADOURO_EMPRESA = "LOGRADOURO_EMPRESA";
    String BAIRRO_EMPRESA = "BAIRRO_EMPRESA";
    String NUMERO_EMPRESA = "NUMERO_EMPRESA";
    String COMPLEMENTO_EMPRESA = "COMPLEMENTO_EMPRESA";
    String CIDADE_EMPRESA = "CIDADE_EMPRESA";
    String UF_EMPRESA = "UF_EMPRESA";
    String PAIS_EMPRESA = "PAIS_EMPRESA";
    String TEL_EMPRESA = "TEL_EMPRESA";
    String EMAIL_EMPRESA = "EMAIL_EMPRESA";
    String SITE_EMPRESA = "SITE_EMPRESA";
    String LOGO_EMPRESA = "LOGO_EMPRESA";
    String ALL_PARAMS_STR = "P_ALL_PARAMS_STR";
    String IMP_PARAMS = "IMP_PARAMS";
    String IMP_USUARIO = "IMP_USUARIO";
    String IMP_DATA = "IMP_DATA";
    String IMP_PAGINAS = "IMP_PAGINAS";
    String TITULO_RELATORIO = "TITULO_RELATORIO";
    String OBSERVACAO_RELATORIO = "OBSERVACAO_RELATORIO";
    String SITE_TOUCH = "SITE_TOUCH";
    String NUMERO_BI = "NUMERO_BI";
    String SERIAL_BI = "SERIAL_BI";
    String NUMERO_VERSAO_BI = "NUMERO_VERSAO_BI";
    String IDENTIFICADOR_BI = "IDENTIFICADOR_BI";
    String STYLE = "STYLE_FILE";
    String P_FECHO = "P_FECHO";
    String P_ASSINATURAS = "P_ASSINATURAS";
    /**
     * Despite its name this holds a file name, the same value as REPORT_STYLE.
     */
    String PATH_STYLE_DIR = "DEFAULT_REPORT_STYLE.jrtx";
    String NOME_USUARIO = "NOME_USUARIO";
    String PARAMETROS_IMPRESSAO = "PARAMETROS_IMPRESSAO";


    String CABECALHO_REPORT = "SUB_CABECALHO_BI_2.jasper";
    String RODAPE_REPORT = "SUB_RODAPE_BI_2.jasper";
    String RODAPE_LAST_PAGE_REPORT = "SUB_RODAPE_LAST_PAGE_BI_2.jasper";
    String SUMARY_REPORT = "SUB_SUMARY_BI_2.jasper";

    /**
     * Landscape counterparts of the four portrait subreport files above, kept in the same order.
     */
    String CABECALHO_REPORT_LANDS = "SUB_CABECALHO_LANDSCAPE_BI_2.jasper";
    String RODAPE_REPORT_LANDS = "SUB_RODAPE_LANDSCAPE_BI_2.jasper";
    String RODAPE_LAST_PAGE_REPORT_LANDS = "SUB_RODAPE_LAST_PAGE_LANDSCAPE_BI_2.jasper";
    String SUMARY_REPORT_LANDS = "SUB_SUMARY_LANDSCAPE_BI_2.jasper";

    String SUB_SUMARY_BI_ASSINATURAS = "SUB_SUMARY_BI_ASSINATURAS_2.jasper";
    String SUB_SUMARY_BI_ASSINATURAS_LANDS = "SUB_SUMARY_LANDSCAPE_BI_ASSINATURAS_2.jasper";

    String REPORT_STYLE ="DEFAULT_REPORT_STYLE.jrtx";

}
