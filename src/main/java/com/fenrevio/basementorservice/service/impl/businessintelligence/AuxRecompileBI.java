package com.fenrevio.basementorservice.service.impl.businessintelligence;

import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceFiles;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.xml.JRXmlWriter;

public class AuxRecompileBI {

    void recompile(BusinessIntelligence bi) throws Exception {
        for (BusinessIntelligenceFiles fi : bi.getBusinessIntelligenceFiles()) {
            File temp = ToolFile.createTempFile("temp_file_bi.jasper");
            ToolFile.writeBytesOnFile(temp, fi.getSourceJasper());
            if (fi.getSourceJasper() != null && fi.getSourceJasper().length > 0) {
                alterLayout(temp, fi);
            }
        }
    }

    private void alterLayout(File f, BusinessIntelligenceFiles bf) throws Exception {
        JasperReport report = (JasperReport) JRLoader.loadObject(f);
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        JRXmlWriter.writeReport(report, bout, "UTF-8");
        // The bytes are decoded as UTF-8, matching the encoding used by writeReport just above.
        String jrxml = new String(bout.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
        org.jdom2.Document doc = ToolJdom.getDocument(jrxml);
        org.jdom2.Element root = doc.getRootElement();
        if (root == null) {
            return;
        }
        org.jdom2.Element summary = root.getChild("summary", root.getNamespace());
        if (summary == null) {
            return;
        }
        org.jdom2.Element band = summary.getChild("band", root.getNamespace());
        if (band == null) {
            return;
        }
        List<org.jdom2.Element> subreports = band.getChildren("subreport", root.getNamespace());
        if (subreports == null || subreports.isEmpty()) {
            return;
        }
        // Records whether any subreport changed, so that unchanged reports skip the costly
        // recompile and keep their original bytes.
        boolean alter = false;
        for (org.jdom2.Element subreport : subreports) {
            String overflowType = subreport.getAttributeValue("overflowType");
            String subreportExpression = subreport.getChildText("subreportExpression", root.getNamespace());
            if (subreportExpression != null) {
                if (subreportExpression.contains("SUB_SUMARY_LANDSCAPE_BI") || subreportExpression.contains("SUB_SUMARY_BI")) {
                    if ((!ToolMethods.isEquals(overflowType, "Stretch"))) {
                        alter = true;
                        // Overwrites a missing or different overflowType. For example, "NoStretch"
                        // becomes "Stretch".
                        subreport.setAttribute("overflowType", "Stretch");
                    }

                }
            }
        }
        if (!alter) {
            return;
        }
        // The edited XML is written to disk first because compileReportToFile reads a JRXML path
        // and writes a .jasper path.
        File tempJrxml = ToolFile.createTempFile("temp_report.jrxml");
        ToolJdom.writeXMLPretty(doc, tempJrxml);
        File tempJasper = ToolFile.createTempFile("temp_report.jasper");
        JasperCompileManager.compileReportToFile(tempJrxml.getAbsolutePath(), tempJasper.getAbsolutePath());
        // Both sources are replaced together so the stored JRXML stays in step with the compiled
        // report it produced.
        bf.setSourceJasper(ToolFile.getBytesFromFile(tempJasper));
        bf.setSourceJrxml(ToolFile.getBytesFromFile(tempJrxml));
    }
}
