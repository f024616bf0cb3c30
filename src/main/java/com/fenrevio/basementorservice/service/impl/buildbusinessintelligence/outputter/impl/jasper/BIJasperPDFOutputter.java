/*
 * Builds a PDF from a BI result, then may sign it and password-protect it, in that order.
 * outputData fills the report through AuxJasperPrint and exports it to a temp PDF with
 * buildOutputReport. assinarEletronicamente then signs that file and swaps the signed file into
 * the DataOutputBI. Protection finally runs on whatever file out holds at that point. Each stage
 * replaces out's file, so every later step works on the previous step's result.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.jasper;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementor.model.vo.AssinaturaEletronicaBI;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.BIBaseOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.AuxJasperPrint;
import com.fenrevio.basementortools.tools.base64.ToolBase64;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.pdf.ToolPDF;
import com.fenrevio.basementortools.tools.pdf.model.PDFSignParams;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimplePdfReportConfiguration;

public class BIJasperPDFOutputter extends BIBaseOutputter {

    @Override
    public DataOutputBI outputData(DataResultBI data, String fileName) throws ExceptionBuildBI {
        try {
            DataOutputBI out = new AuxJasperPrint().gerarJasperPrint(data);
            buildOutputReport(out, createTempFile(data, fileName, ConstEnumFormImprBI.PDF.getExtensao()));
            // Signing runs before protection, so the file that gets protected is the signed one.
            // Signing does nothing when no signature preference is set.
            assinarEletronicamente(data, out);
            // A non-blank senhaProtecaoBI can mean two things. If the first data row has a column
            // with that name, the column's value is the password. Otherwise the setting text
            // itself is the password.
            if (ToolMethods.isStrWithData(data.getBusinessIntelligence().getSenhaProtecaoBI())) {
                String senhaOuField = data.getBusinessIntelligence().getSenhaProtecaoBI();
                // Only the first row is consulted. With no rows, the setting is used as a literal
                // password even if it names a column.
                if (!data.getData().isEmpty()
                        && data.getData().getFirst().containsKey(senhaOuField)) {
                    Object value = data.getData().getFirst().get(senhaOuField);
                    // A present column whose value is null or a blank string aborts with
                    // E.ERP.0747.028, naming the column. A non-string value such as a number is
                    // turned into its string form.
                    if (value == null
                            || ((value instanceof String)
                            && !ToolMethods.isStrWithData(String.valueOf(value)))) {
                        throw new ExceptionBuildBI("E.ERP.0747.028", new Object[]{senhaOuField});
                    }
                    senhaOuField = String.valueOf(value);
                }
                out.setFile(ToolPDF.protegerPdf(out.getFile(), senhaOuField));
            }
            return out;
        } catch (ExceptionJasperReports ex) {
            logger.error(ex);
            throw new ExceptionBuildBI(ex.getFormattedMessage(), ex, new Object[]{});
        } catch (ExceptionIO ex) {
            logger.error(ex);
            throw new ExceptionBuildBI(ex.getFormattedMessage(), ex, new Object[]{});
        }
    }

    /**
     * Same export pattern as the other Jasper outputters, using the PDF exporter with a default
     * report configuration. out's file is set only after a successful export.
     */
    public void buildOutputReport(DataOutputBI out, File output) throws ExceptionJasperReports {
        try {
            JRPdfExporter exporter = new JRPdfExporter();
            exporter.setExporterInput(new SimpleExporterInput(out.getJasperPrint()));
            exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(output));

            SimplePdfReportConfiguration config = new SimplePdfReportConfiguration();
            exporter.setConfiguration(config);
            exporter.exportReport();
            out.setFile(output);
        } catch (JRException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionJasperReports("E.ERP.0747.003", ex);
        }
    }

    private void assinarEletronicamente(DataResultBI data, DataOutputBI out) throws ExceptionBuildBI {

        // Returns with the unsigned file untouched when there is no profile or the profile has no
        // signature preference.
        if (data.getPerfil() == null
                || data.getPerfil().getAssinaturaEletronicaBIPref() == null) {
            return;
        }
        AssinaturaEletronicaBI ass = data.getPerfil().getAssinaturaEletronicaBIPref().getAssinaturaEletronicaBI();

        // Defaults are used when no marker element is found: page 1 and a zero-sized box at 0,0,
        // unless later settings override them.
        int pageNr = 1;
        float x = 0, y = 0, width = 0, heigth = 0;

        List<JRPrintPage> pages = out.getJasperPrint().getPages();
        int count = 1;
        // Pages are counted from 1. The break below only ends the scan of the current page. A
        // later page with a marker therefore overwrites an earlier one, and the last such page
        // decides the position.
        for (JRPrintPage page : pages) {
            List<JRPrintElement> elements = page.getElements();
            for (JRPrintElement element : elements) {
                String key = element.getKey();
                // The marker element is matched by its key, ignoring case. Within a page only the
                // first match is taken.
                if (!ToolMethods.isEqualsIgnoreCase(key, "F_RECTANGLE_DIGI_SIGN")) {
                    continue;
                }
                pageNr = count;
                x = element.getX();
                y = element.getY();
                width = element.getWidth();
                heigth = element.getHeight();
                break;
            }
            count++;
        }
        // The unsigned PDF is read through this stream. try-with-resources closes it after
        // assinarPDF returns or fails.
        try (InputStream fip = new FileInputStream(out.getFile())) {
            PDFSignParams params = new PDFSignParams();
            params.setArquivo(fip);
            if (ToolMethods.isWithData(ass.getCertificados().getTamanhoFonte())) {
                params.setFontSize(ass.getCertificados().getTamanhoFonte());
            }
            params.setPageNumber(pageNr);
            if (ToolMethods.isStrWithData(ass.getCertificados().getImgAssinatura())) {
                // The signature image is stored as Base64 text and decoded into memory here.
                InputStream fipAssinatura = new ByteArrayInputStream(ToolBase64.decodeBase64(ass.getCertificados().getImgAssinatura()));
                params.setAssinaturaImg(fipAssinatura);
            }
            // CERTIFICADO
            InputStream fipCertificado = new ByteArrayInputStream(ass.getCertificados().getConfiguracaoCertificado().getArquivoPFX());
            params.getSecurity().setCertificate(fipCertificado);
            // SEGURANCA
            params.getSecurity().setPassword(ass.getCertificados().getConfiguracaoCertificado().getSenha());
            // PROPRIEDADES
            params.getProperties().setContact(ass.getCertificados().getContato());
            params.getProperties().setLocation(ass.getCertificados().getLocalizacao());
            params.getProperties().setLocationCaption(ass.getCertificados().getLocalizacaoLegenda());
            params.getProperties().setReason(ass.getCertificados().getRazao());
            params.getProperties().setReasonCaption(ass.getCertificados().getRazaoLegenda());
            // When a signature text is set, the current time with its zone is appended on a new
            // line. The stamp is taken at signing time, not report time.
            if (TMethods.isStrWithData(ass.getCertificados().getTextoAssinatura())) {
                String text = ass.getCertificados().getTextoAssinatura();
                text += "\n" + ToolDate.dateToStr(new Date(), "dd/MM/yyyy HH:mm:ss z");
                params.getProperties().setSignText(text);
            }
            // POSICAO
            y = out.getJasperPrint().getPageHeight() - (y + out.getJasperPrint().getBottomMargin() + 30);
            // Height and width first come from the marker box. Certificate sizes replace them, and
            // preference sizes further down replace those in turn.
            params.getPosition().setHeight(heigth);
            if (ToolMethods.isWithData(ass.getCertificados().getAlturaQuadroAssinatura())) {
                params.getPosition().setHeight(ass.getCertificados().getAlturaQuadroAssinatura());
            }
            params.getPosition().setWidth(width);
            if (ToolMethods.isWithData(ass.getCertificados().getLarguraQuadroAssinatura())) {
                params.getPosition().setWidth(ass.getCertificados().getLarguraQuadroAssinatura());
            }
            params.getPosition().setX(x);
            // DESLOCAMENTO DA ASSINATURA NA HORIZONTAL
            if (data.getPerfil().getAssinaturaEletronicaBIPref().getDeslocamentoHorX() != null
                    && data.getPerfil().getAssinaturaEletronicaBIPref().getDeslocamentoHorX() != 0) {
                params.getPosition().setX(params.getPosition().getX()
                        + data.getPerfil().getAssinaturaEletronicaBIPref().getDeslocamentoHorX());
            } else if (ass.getCertificados().getDeslocamentoHorX() != null
                    && ass.getCertificados().getDeslocamentoHorX() != 0) {
                params.getPosition().setX(params.getPosition().getX()
                        + ass.getCertificados().getDeslocamentoHorX());
            }
            params.getPosition().setY(y);
            // The vertical offset follows the same rule and is added to the already flipped y.
            if (data.getPerfil().getAssinaturaEletronicaBIPref().getDeslocamentoVertY() != null
                    && data.getPerfil().getAssinaturaEletronicaBIPref().getDeslocamentoVertY() != 0) {
                params.getPosition().setY(params.getPosition().getY()
                        + data.getPerfil().getAssinaturaEletronicaBIPref().getDeslocamentoVertY());
            } else if (ass.getCertificados().getDeslocamentoVertY() != null
                    && ass.getCertificados().getDeslocamentoVertY() != 0) {
                params.getPosition().setY(params.getPosition().getY()
                        + ass.getCertificados().getDeslocamentoVertY());
            }
            if (ToolMethods.isWithData(data.getPerfil().getAssinaturaEletronicaBIPref().getAlturaQuadroAssinatura())) {
                params.getPosition().setHeight(data.getPerfil().getAssinaturaEletronicaBIPref().getAlturaQuadroAssinatura());
            }
            if (ToolMethods.isWithData(data.getPerfil().getAssinaturaEletronicaBIPref().getLarguraQuadroAssinatura())) {
                params.getPosition().setWidth(data.getPerfil().getAssinaturaEletronicaBIPref().getLarguraQuadroAssinatura());
            }
            // An explicit preference position replaces the computed coordinate entirely, offsets
            // included.
            if (ToolMethods.isWithData(data.getPerfil().getAssinaturaEletronicaBIPref().getPosicaoX())) {
                params.getPosition().setX(data.getPerfil().getAssinaturaEletronicaBIPref().getPosicaoX());
            }
            if (ToolMethods.isWithData(data.getPerfil().getAssinaturaEletronicaBIPref().getPosicaoY())) {
                params.getPosition().setY(data.getPerfil().getAssinaturaEletronicaBIPref().getPosicaoY());
            }
            // A preference font size overrides the certificate font size set earlier.
            if (ToolMethods.isWithData(data.getPerfil().getAssinaturaEletronicaBIPref().getTamanhoFonte())) {
                params.setFontSize(data.getPerfil().getAssinaturaEletronicaBIPref().getTamanhoFonte());
            }

            // CALL ASSINAR
            File assinado = ToolPDF.assinarPDF(params);
            // out now points to the signed file, which is the file the password step in outputData
            // reads.
            out.setFile(assinado);
        } catch (IOException ex) {
            TLogger.get(this.getClass()).error(ex);
            throw new ExceptionBuildBI("E.ERP.0747.017", ex, new Object[]{ex.getMessage()});
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw new ExceptionBuildBI("E.ERP.0747.017", ex, new Object[]{ex.getMessage()});
        }
    }

}
