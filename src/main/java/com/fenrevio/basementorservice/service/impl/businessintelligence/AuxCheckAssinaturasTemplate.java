/*
 * Rejects a business-intelligence report whose signature subreports could be cut off when the
 * signature printing option is enabled. checkBI returns early at each missing precondition: no
 * info block, no IMP_ASSINATURAS option, or no files. For each file flagged as main that has
 * compiled bytes, it writes those bytes to a temporary file and runs the layout check. The check
 * loads the compiled report, turns it back into JRXML and walks summary, then band, then subreport
 * with JDOM. It throws ExceptionJasperReports with code E.ERP.0747.023 when a signature subreport
 * is not set to stretch on overflow.
 */
package com.fenrevio.basementorservice.service.impl.businessintelligence;

import com.fenrevio.basementor.constants.enums.bi.EnumConstBusinessIntelligenceOpImpressao;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceFiles;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceInfParam;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.AuxJasperPrint;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.xml.JRXmlWriter;

import org.jdom2.Element;

public class AuxCheckAssinaturasTemplate {

    /**
     * Returns without error when there is nothing to check, so only reports that actually request
     * signatures are validated.
     */
    void checkBI(BusinessIntelligence vo) throws ExceptionJasperReports, ExceptionIO {
        if (vo.getBusinessIntelligenceInf() == null) {
            return;
        }
        // Only the first parameter whose key matches the signature option counts. For example, a
        // report carrying that key twice is still checked only once.
        Optional<BusinessIntelligenceInfParam> found = vo.getBusinessIntelligenceInf().getParametrosOpcionaisImpressao().stream().filter(i -> ToolMethods.isEquals(i.getChave(), EnumConstBusinessIntelligenceOpImpressao.IMP_ASSINATURAS.getEnumId())).findFirst();
        if (!found.isPresent()) {
            return;
        }
        if (!ToolMethods.isWithData(vo.getBusinessIntelligenceFiles())) {
            return;
        }
        // Only files whose arquivoPrincipal flag is affirmative are validated. Subreport files in
        // the same BI are skipped.
        List<BusinessIntelligenceFiles> mains = vo.getBusinessIntelligenceFiles().stream().filter(i -> ToolMethods.isAffirmative(i.getArquivoPrincipal())).collect(Collectors.toList());
        for (BusinessIntelligenceFiles main : mains) {
            if (main.getSourceJasper() != null) {
                // Files without compiled bytes are skipped, because JRLoader needs a serialized
                // .jasper file to load from.
                File temp = ToolFile.createAndWrite("temp_file_bi", "jasper", main.getSourceJasper());
                validarAssinaturasOverflow(temp);
            }
        }
    }

    /**
     * Each missing level of the summary band path ends the check silently, so templates without a
     * summary band or subreports pass.
     */
    private void validarAssinaturasOverflow(File f) throws ExceptionJasperReports {
        try {
            JasperReport report = (JasperReport) JRLoader.loadObject(f);
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            // Writing the loaded report back out as JRXML lets its layout be read as an XML tree
            // rather than through the JasperReports object model.
            JRXmlWriter.writeReport(report, bout, "UTF-8");
            String jrxml = new String(bout.toByteArray());
            Element root = ToolJdom.getRootElement(jrxml);
            if (root == null) {
                return;
            }
            // Children are looked up in the root's namespace because JRXML elements are
            // namespaced, and a lookup without it would find nothing.
            Element summary = root.getChild("summary", root.getNamespace());
            if (summary == null) {
                return;
            }
            Element band = summary.getChild("band", root.getNamespace());
            if (band == null) {
                return;
            }
            List<Element> subreports = band.getChildren("subreport", root.getNamespace());
            if (subreports == null || subreports.isEmpty()) {
                return;
            }
            for (Element subreport : subreports) {
                String overflowType = subreport.getAttributeValue("overflowType");
                String subreportExpression = subreport.getChildText("subreportExpression", root.getNamespace());
                if (subreportExpression != null) {
                    // Subreports are recognised only by the SUB_SUMARY_LANDSCAPE_BI or
                    // SUB_SUMARY_BI text inside their expression. Other subreports in the band are
                    // ignored.
                    if (subreportExpression.contains("SUB_SUMARY_LANDSCAPE_BI") || subreportExpression.contains("SUB_SUMARY_BI")) {
                        // A missing overflowType attribute yields null, which also differs from
                        // "Stretch" and therefore fails the check.
                        if ((!ToolMethods.isEquals(overflowType, "Stretch"))) {
                            throw new ExceptionJasperReports("E.ERP.0747.023");
                        }

                    }
                }
            }
        } catch (JRException ex) {
            // Load and parse failures are logged, not rethrown, so a report that cannot be read is
            // not rejected here. Only the overflow rule itself blocks.
            Logger.getLogger(AuxJasperPrint.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ExceptionJDom ex) {
            Logger.getLogger(AuxJasperPrint.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
