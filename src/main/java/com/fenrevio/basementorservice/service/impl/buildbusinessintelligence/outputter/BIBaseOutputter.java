/*
 * Picks and prepares the temporary file that each BI exporter writes its output to; subclasses
 * implement outputData and call createTempFile first. The file name is resolved in a fixed order:
 * an explicit name, then the result's own output name, then the generated name from the BI info,
 * and last a prefix, identifier and timestamp. The suffix is forced to start with a dot and is
 * always appended. A file under an explicit name that already exists is deleted before it is
 * returned.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter;

import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.io.File;
import java.util.Date;

public abstract class BIBaseOutputter {

    protected static final TLogger logger = TLogger.get(BIBaseOutputter.class);

    /**
     * Turns one BI result into a file wrapped in DataOutputBI; any failure must surface as
     * ExceptionBuildBI.
     */
    public abstract DataOutputBI outputData(DataResultBI data, String fileName) throws ExceptionBuildBI;


    /**
     * Normalises the suffix, so "csv" becomes ".csv". A null suffix passes through and is rejected
     * by the four-argument overload. The file name is always null here, so the name comes from the
     * result or from the timestamp rule.
     */
    public File createTempFile(final DataResultBI dataResult, final String prefix, String sufix) throws ExceptionIO, ExceptionBuildBI {
        if (sufix != null) {
            if (!sufix.startsWith(".")) {
                sufix = "." + sufix;
            }
        }
        return createTempFile(dataResult, null, prefix, sufix);
    }

    public File createTempFile(final DataResultBI dataResult, final String fileNameInp, final String prefix, final String sufix) throws ExceptionIO, ExceptionBuildBI {
        // Every naming branch appends the suffix, so a missing suffix is treated as a programming
        // error, not as bad input.
        if (sufix == null) {
            throw new ExceptionErroProgramacao("Necessario informar sufixo do BI.");
        }
        File output = getOutputFile(fileNameInp, dataResult, prefix, sufix);
        // Only an explicitly named file is deleted so the new output replaces it. If the delete
        // fails, the export aborts instead of writing over the old file.
        if (ToolMethods.isStrWithData(fileNameInp)) {
            if (output.exists()) {
                if (!output.delete()) {
                    throw new ExceptionBuildBI("E.GEN.000027", new Object[]{output.getName(), output.getParent()});
                }
            }
        }
        return output;
    }

    /**
     * Returns at the first source that has text. For example, an explicit "vendas.txt" with ".xls"
     * resolves to "vendas.xls", and the result's fields are never read.
     */
    private File getOutputFile(final String fileNameParam, final DataResultBI dataResult, final String prefix, final String sufix) {
        String baseFileName = "";
        if (TMethods.isStrWithData(fileNameParam)) {
            baseFileName = fileNameParam;
            //completar extensao:
            baseFileName = appendSuffix(baseFileName, sufix);
            //obter o arquivo temporario:
            return ToolFile.createTempFile(baseFileName);
        }
        if (dataResult != null && TMethods.isStrWithData(dataResult.getFileOutputName())) {
            baseFileName = dataResult.getFileOutputName();
            //completar extensao:
            baseFileName = appendSuffix(baseFileName, sufix);
            //obter o arquivo temporario:
            return ToolFile.createTempFile(baseFileName);
        }
        // This branch goes through getFileName with a null prefix, so a timestamp is added:
        // "relatorio" with ".xls" becomes "relatorio_<millis>.xls".
        if (dataResult != null && dataResult.getBusinessIntelligence() != null && dataResult.getBusinessIntelligence().getBusinessIntelligenceInf() != null
                && TMethods.isStrWithData(dataResult.getBusinessIntelligence().getBusinessIntelligenceInf().getNomeArquivoGerado())) {
            baseFileName = dataResult.getBusinessIntelligence().getBusinessIntelligenceInf().getNomeArquivoGerado();
            //completar extensao:
            baseFileName = getFileName(baseFileName, null, sufix);
            //obter o arquivo temporario:
            return ToolFile.createTempFile(baseFileName);
        }
        // With no BI at all, baseFileName stays empty and the name is just the prefix, the
        // timestamp and the suffix.
        if (dataResult != null && dataResult.getBusinessIntelligence() != null) {
            baseFileName = String.valueOf(dataResult.getBusinessIntelligence().getIdentificador());
        }
        String fileName = getFileName(baseFileName, prefix, sufix);
        return ToolFile.createTempFile(fileName);
    }

    private String appendSuffix(String fileName, String sufix) {
        // Strips any existing extension after the last dot before appending: "dados.txt" becomes
        // "dados.csv" and "dados" becomes "dados.csv". The check is case-sensitive, so "DADOS.CSV"
        // becomes "DADOS.csv".
        if (!fileName.endsWith(sufix)) {
            int index = fileName.lastIndexOf(".");
            if (index >= 0) {
                fileName = fileName.substring(0, index);
            }
            fileName += sufix;
        }
        return fileName;
    }

    /**
     * Builds prefix_id_millis plus the suffix, leaving out empty parts. For example, "vendas",
     * "42" and ".xls" give "vendas_42_<millis>.xls", and with both empty the result is
     * "<millis>.xls".
     */
    private String getFileName(String idBI, String prefix, String sufix) {
        String name = "";
        if (TMethods.isStrWithData(prefix)) {
            name += prefix + "_";
        }
        if (TMethods.isStrWithData(idBI)) {
            name += idBI + "_";
        }
        name += (new Date()).getTime();
        name += sufix;
        return name;
    }

}
