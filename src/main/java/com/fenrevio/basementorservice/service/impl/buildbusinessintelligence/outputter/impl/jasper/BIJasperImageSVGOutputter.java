/*
 * Renders the first page of a business-intelligence report as an SVG image and falls back to
 * bundled placeholder images rather than failing. outputData creates the temporary file first, and
 * a failure there is thrown as ExceptionBuildBI. If building the JasperPrint or exporting it
 * throws, buildErrorImage copies the error image into the same file and the DataOutputBI is still
 * returned. buildOutputReport draws the page with JRGraphics2DExporter onto a Batik SVGGraphics2D
 * and streams it as UTF-8. When the report has no pages it copies a no-data image instead.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.jasper;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.BIBaseOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.AuxJasperPrint;
import com.fenrevio.basementortools.tools.file.ToolFile;

import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRGraphics2DExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleGraphics2DExporterOutput;
import net.sf.jasperreports.export.SimpleGraphics2DReportConfiguration;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.Document;

public class BIJasperImageSVGOutputter extends BIBaseOutputter {

    @Override
    public DataOutputBI outputData(DataResultBI data, String fileName) throws ExceptionBuildBI {
        File file;
        try {
            file = createTempFile(data, fileName, ConstEnumFormImprBI.SVG.getExtensao());
        } catch (ExceptionIO ex) {
            logger.error(ex);
            throw new ExceptionBuildBI("E.ERP.0747.003", ex);
        }
        // Starts as an empty holder so buildErrorImage has an object to attach the file to when
        // building the print fails.
        DataOutputBI out = new DataOutputBI();
        try {
            out = new AuxJasperPrint().gerarJasperPrint(data);
        } catch (Exception ex) {
            logger.error(ex);
            // Returns early because there is no JasperPrint to export.
            buildErrorImage(out, file);
            return out;
        }
        try {
            buildOutputReport(out, file);
        } catch (Exception ex) {
            logger.error(ex);
            buildErrorImage(out, file);
        }
        return out;
    }

    public void buildOutputReport(DataOutputBI out, File file) throws ExceptionJasperReports, ExceptionIO {
        try {
            JasperPrint jasperPrint = out.getJasperPrint();
            // Batik records drawing into a DOM document in the SVG namespace, which later becomes
            // the SVG text.
            Document document = GenericDOMImplementation.getDOMImplementation().createDocument("http://www.w3.org/2000/svg", "svg", null);
            SVGGraphics2D graphics2d = new SVGGraphics2D(document);
            // The canvas takes the report's page size, so a page of 600 by 800 gives an SVG canvas
            // of 600x800.
            graphics2d.setSVGCanvasSize(new Dimension(jasperPrint.getPageWidth(), jasperPrint.getPageHeight()));

            JRGraphics2DExporter exporter = new JRGraphics2DExporter();
            exporter.setExporterInput(new SimpleExporterInput(jasperPrint));

            SimpleGraphics2DExporterOutput output = new SimpleGraphics2DExporterOutput();
            output.setGraphics2D(graphics2d);
            exporter.setExporterOutput(output);
            // setPageIndex(0) exports only the first page. With no pages there is nothing to draw,
            // so the no-data template is copied instead.
            if (!jasperPrint.getPages().isEmpty()) {
                SimpleGraphics2DReportConfiguration configuration = new SimpleGraphics2DReportConfiguration();
                configuration.setPageIndex(0);
                exporter.setConfiguration(configuration);
                exporter.exportReport();
                // exportReport only draws into memory. stream writes the SVG text, and
                // try-with-resources closes both the writer and the stream afterwards.
                try (OutputStream fileOutputStream = new FileOutputStream(file);
                     Writer svgWriter = new OutputStreamWriter(fileOutputStream, "UTF-8")) {
                    graphics2d.stream(svgWriter);
                }
            } else {
                InputStream in = this.getClass().getResourceAsStream("/templates_reports/imagem_relatorio_sem_dados.svg");
                ToolFile.writeBytesOnFile(file, ToolFile.getBytesFromFile(in));
            }
            out.setFile(file);
            System.out.println("File: " + file.getAbsolutePath());
        } catch (JRException ex) {
            logger.error(ex.getClass(), ex);
            // Export errors are replaced by the error template. A failure reading or writing that
            // template escapes as ExceptionIO.
            InputStream in = this.getClass().getResourceAsStream("/templates_reports/imagem_relatorio_erro.svg");
            ToolFile.writeBytesOnFile(file, ToolFile.getBytesFromFile(in));
            out.setFile(file);
        } catch (IOException ex) {
            InputStream in = this.getClass().getResourceAsStream("/templates_reports/imagem_relatorio_erro.svg");
            ToolFile.writeBytesOnFile(file, ToolFile.getBytesFromFile(in));
            out.setFile(file);
        }
    }

    /**
     * Copies the bundled error image into the output file and attaches it. A failure writing this
     * placeholder is the only path here that ends in ExceptionBuildBI.
     */
    private void buildErrorImage(DataOutputBI out, File file) throws ExceptionBuildBI {
        InputStream in = this.getClass().getResourceAsStream("/templates_reports/imagem_relatorio_erro.svg");
        try {
            ToolFile.writeBytesOnFile(file, ToolFile.getBytesFromFile(in));
        } catch (ExceptionIO ex) {
            logger.error(ex);
            throw new ExceptionBuildBI("E.ERP.0747.003", ex);
        }
        out.setFile(file);
    }
}
