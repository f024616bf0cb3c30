/*
 * Runs ServiceBuildBusinessIntelligenceImpl.gerarConverterFormatoImpBI end to end on stored BI
 * definitions. The bi helpers save a BI with one native query over cidade filtered by a PREFIXO
 * parameter, plus an optional attached file. cidades saves two cities under a fresh prefix. gerar
 * loads the BI by id and runs it inside a transaction with that prefix, wrapping checked failures
 * in IllegalStateException. The tests read the produced file as CSV text, an XLSX workbook, PDF
 * text or a Word document, or check the error raised for an unsupported template format or
 * generation type.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence;

import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.tx;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import com.fenrevio.basementor.model.vo.BusinessIntConsSQL;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceFiles;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceInf;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.DadoAdicionalBI;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;
import com.fenrevio.basementorservice.service.impl.businessintelligence.ServiceBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementortools.tools.file.ToolFile;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.sf.jasperreports.engine.JasperCompileManager;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xwpf.usermodel.XWPFDocument;


import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Run BI reports: a native-SQL BI whose parameter comes from the caller's values is run and
 * written as direct CSV and XLSX, and through its own Jasper report with the bundled sub-reports as
 * PDF; the output path follows the BI's template; a BI of an unknown generation type is
 * refused.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceBuildBusinessIntelligenceImplTest {

    @Autowired
    ServiceBuildBusinessIntelligenceImpl service;

    @Autowired
    ServiceBusinessIntelligenceImpl serviceBI;

    /**
     * The overload with no attached file.
     */
    private BusinessIntelligence bi(Double tipo, Short template) {
        return bi(tipo, template, null);
    }

    /**
     * Saves a BI whose query keeps the cities whose description starts with :PREFIXO, ordered by
     * description, with PREFIXO declared as a String parameter. The unique suffix keeps
     * descriptions and file names apart across runs. When jasper bytes are given, they become one
     * file marked as main (arquivoPrincipal 1).
     */
    private BusinessIntelligence bi(Double tipo, Short template, byte[] jasper) {
        BusinessIntelligence bi = new BusinessIntelligence();
        String u = unico();
        bi.setDescricao("Cidades por prefixo " + u);
        bi.setTituloRelatorio("Relatório de cidades " + u);
        bi.setNrVersaoEstruturaBI(3);
        bi.setTipoBI(tipo);
        bi.setTipoTemplate(template);
        bi.setAtivo((short) 1);
        bi.setBusinessIntelligenceInf(new BusinessIntelligenceInf());
        BusinessIntConsSQL sql = new BusinessIntConsSQL();
        sql.setNome("principal");
        sql.setQuery("select c.descricao as NOME, c.cod_ibge_completo as CODIGO from cidade c where c.descricao starting with :PREFIXO order by c.descricao");
        bi.setBusinessIntConsSQL(sql);
        DadoAdicionalBI d = new DadoAdicionalBI();
        d.setChaveParametro("PREFIXO");
        d.setClasseParametro("java.lang.String");
        d.setDescricaoParametro("Prefixo");
        d.setBusinessInteligence(bi);
        bi.getDadosAdicionalBI().add(d);
        if (jasper != null) {
            BusinessIntelligenceFiles f = new BusinessIntelligenceFiles();
            f.setNome("BI_CIDADES_" + u);
            f.setArquivoPrincipal(1);
            f.setSourceJasper(jasper);
            f.setBusinessIntelligence(bi);
            bi.getBusinessIntelligenceFiles().add(f);
        }
        return serviceBI.saveOrUpdate(bi);
    }

    /**
     * Runs the BI for the desktop system type with PREFIXO set. The BI is loaded by id in the same
     * transaction as the run. Checked exceptions become IllegalStateException, which the tests
     * unwrap through getCause.
     */
    private DataOutputBI gerar(Long idBI, ConstEnumFormImprBI formato, String prefixo) {
        DefaultBIParamsMap<String, Object> params = new DefaultBIParamsMap<>();
        params.put("PREFIXO", prefixo);
        return tx(() -> {
            try {
                return service.gerarConverterFormatoImpBI(serviceBI.get(idBI), formato, EnumConstTipoSistema.DESKTOP, params);
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
    }

    /**
     * Saves city B before city A under a fresh prefix, so A coming first can only be due to the
     * query's order. For prefix P the cities are "P B" with code PB and "P A" with code PA; the
     * prefix is returned.
     */
    private static String cidades() {
        String prefixo = "BI" + unico();
        for (String s : new String[]{"B", "A"}) {
            Cidade c = new Cidade();
            c.setDescricao(prefixo + " " + s);
            c.setCodIbgeCompleto(prefixo + s);
            save(c);
        }
        return prefixo;
    }

    @Test
    void sqlReportAsCsvAndXlsx() throws Exception {
        String prefixo = cidades();
        BusinessIntelligence bi = bi(1.0, null);

        String csv = Files.readString(gerar(bi.getIdentificador(), ConstEnumFormImprBI.EXCEL_DIRETO_CSV, prefixo).getFile().toPath());
        // The expected CSV has a header first, ";" after every value including the last, and CRLF
        // line ends. The A row comes before the B row, following the query's order.
        assertEquals("NOME;CODIGO;\r\n" + prefixo + " A;" + prefixo + "A;\r\n" + prefixo + " B;" + prefixo + "B;\r\n", csv);

        // Every cell is joined with "|" and the text is searched for A's name and B's code, so
        // cell positions do not matter.
        try (Workbook wb = WorkbookFactory.create(gerar(bi.getIdentificador(), ConstEnumFormImprBI.EXCEL_DIRETO_XLSX, prefixo).getFile())) {
            Sheet sheet = wb.getSheetAt(0);
            String todas = "";
            for (Row r : sheet) {
                for (Cell c : r) {
                    todas += c.toString() + "|";
                }
            }
            assertTrue(todas.contains(prefixo + " A|") && todas.contains(prefixo + "B|"), todas);
        }
    }

    /** The BI's report reads the bundled header and footer, copied to the temp folder on first use. */
    @Test
    void jasperReportWithBundledSubReportsAsPdf() throws Exception {
        // Deletes earlier copies of the sub-reports and the style file from the temp folder, so
        // this run has to copy the bundled ones again.
        try (DirectoryStream<Path> copias = Files.newDirectoryStream(Path.of(ToolFile.getTMPDir()), "{SUB_*_BI_2.jasper,SUB_*_BI_ASSINATURAS_2.jasper,DEFAULT_REPORT_STYLE.jrtx}")) {
            for (Path p : copias) {
                Files.delete(p);
            }
        }
        // Band template: %d is the band and sub-report height, reused through %1$d, and %s takes
        // the second argument, the sub-report file name. The sub-report reads its rows from the
        // PARAMETROS_IMPRESSAO collection.
        String sub = "<band height=\"%d\"><subreport><reportElement x=\"0\" y=\"0\" width=\"555\" height=\"%1$d\"/>"
                + "<dataSourceExpression>new net.sf.jasperreports.engine.data.JRMapCollectionDataSource($P{PARAMETROS_IMPRESSAO})</dataSourceExpression>"
                + "<subreportExpression>\"%s\"</subreportExpression></subreport></band>";
        // A minimal report: a 60-high header band with the header sub-report, one detail line per
        // NOME, and a 14-high footer band with the footer sub-report. STYLE_FILE and
        // PARAMETROS_IMPRESSAO are only declared, never given values here.
        String jrxml = "<jasperReport xmlns=\"http://jasperreports.sourceforge.net/jasperreports\" name=\"BI_CIDADES\" columnWidth=\"555\">"
                + "<template>$P{STYLE_FILE}</template><parameter name=\"STYLE_FILE\" class=\"java.lang.String\"/>"
                + "<parameter name=\"PARAMETROS_IMPRESSAO\" class=\"java.util.Collection\"/><field name=\"NOME\" class=\"java.lang.String\"/>"
                + "<pageHeader>" + String.format(sub, 60, "SUB_CABECALHO_BI_2.jasper") + "</pageHeader>"
                + "<detail><band height=\"12\"><textField><reportElement x=\"0\" y=\"0\" width=\"555\" height=\"12\"/>"
                + "<textFieldExpression>$F{NOME}</textFieldExpression></textField></band></detail>"
                + "<pageFooter>" + String.format(sub, 14, "SUB_RODAPE_BI_2.jasper") + "</pageFooter></jasperReport>";
        ByteArrayOutputStream jasper = new ByteArrayOutputStream();
        // The report is compiled here, and the compiled bytes are stored as the BI's file.
        JasperCompileManager.compileReportToStream(new ByteArrayInputStream(jrxml.getBytes(StandardCharsets.UTF_8)), jasper);
        String prefixo = cidades();
        BusinessIntelligence bi = bi(1.0, null, jasper.toByteArray());

        PdfReader pdf = new PdfReader(gerar(bi.getIdentificador(), ConstEnumFormImprBI.PDF, prefixo).getFile().getPath());
        String texto = new PdfTextExtractor(pdf).getTextFromPage(1);
        // The report itself holds no title or page text, so both can only come from the
        // sub-reports; both cities must appear on page 1.
        assertTrue(texto.contains(bi.getTituloRelatorio()) && texto.contains(prefixo + " A") && texto.contains(prefixo + " B")
                && texto.contains("Página 1 de 1"), texto);
    }

    /**
     * The template code is looked up by value; a code no constant has falls back to the
     * Jasper outputs (where "only Jasper" gives no file), while a Word template refuses that format.
     */
    @Test
    void templateCodeWithoutConstantFallsBackToJasper() throws Exception {
        // Template code 99 matches no constant, so output falls back to Jasper. The only-Jasper
        // format gives no file, so gerar returns null.
        BusinessIntelligence desconhecido = bi(1.0, (short) 99);
        assertNull(gerar(desconhecido.getIdentificador(), ConstEnumFormImprBI.SOMENTE_JASPER, "X"));
        // Code 1, the template code the Word test below uses, refuses only-Jasper output. The
        // wrapped cause must be an ExceptionBuildBI with a message and a non-empty error code.
        BusinessIntelligence word = bi(1.0, (short) 1);
        IllegalStateException ex = assertThrows(IllegalStateException.class, () -> gerar(word.getIdentificador(), ConstEnumFormImprBI.SOMENTE_JASPER, "X"));
        assertTrue(ex.getCause().getMessage() != null && String.valueOf(((ExceptionBuildBI) ex.getCause()).getErrorCode()).length() > 0);
    }

    /**
     * Builds a one-paragraph .docx in memory; try-with-resources closes the document and the
     * stream after the bytes are taken.
     */
    private static byte[] docx(String texto) throws Exception {
        try (XWPFDocument doc = new XWPFDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            doc.createParagraph().createRun().setText(texto);
            doc.write(out);
            return out.toByteArray();
        }
    }

    /** Of two attached Word templates with the same name, the chosen one is filled. */
    @Test
    void wordTemplateIsTheChosenFileAmongTwoOfTheSameName() throws Exception {
        String prefixo = cidades();
        // The helper's file is the main one (1) and holds MODELO A. The second file has the same
        // name, is not main (0) and holds MODELO B.
        BusinessIntelligence bi = bi(1.0, (short) 1, docx("MODELO A"));
        BusinessIntelligenceFiles outro = new BusinessIntelligenceFiles();
        outro.setNome(bi.getBusinessIntelligenceFiles().get(0).getNome());
        outro.setArquivoPrincipal(0);
        outro.setSourceJasper(docx("MODELO B"));
        outro.setBusinessIntelligence(bi);
        bi.getBusinessIntelligenceFiles().add(outro);
        // Saved again so the second file is stored next to the first.
        serviceBI.saveOrUpdate(bi);

        // The prefix plus " A" matches one city. The first paragraph of the output must be MODELO
        // A, the text of the main file.
        try (XWPFDocument doc = new XWPFDocument(Files.newInputStream(gerar(bi.getIdentificador(), ConstEnumFormImprBI.WORD_DOCX, prefixo + " A").getFile().toPath()))) {
            assertEquals("MODELO A", doc.getParagraphs().get(0).getText());
        }
    }

    @Test
    void reportOfUnknownGenerationTypeIsRefused() throws Exception {
        // Generation type 7.0 is one the service refuses.
        BusinessIntelligence tipoDesconhecido = bi(7.0, null);
        IllegalStateException ex = assertThrows(IllegalStateException.class, () -> gerar(tipoDesconhecido.getIdentificador(), ConstEnumFormImprBI.EXCEL_DIRETO_CSV, "X"));
        // Walks down to the deepest cause, since the ExceptionBuildBI can arrive wrapped more than
        // once.
        Throwable causa = ex;
        while (causa.getCause() != null) {
            causa = causa.getCause();
        }
        assertEquals("E.ERP.0747.004", ((ExceptionBuildBI) causa).getErrorCode());
    }
}
