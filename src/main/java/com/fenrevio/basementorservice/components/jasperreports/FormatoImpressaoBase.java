/*
 * Base for the report exporters: each subclass writes a DataOutputBI's filled report into a file
 * of one format, and all share a logger and temp-file helpers that delegate to ToolFile.
 */
package com.fenrevio.basementorservice.components.jasperreports;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementortools.tools.file.ToolFile;

import java.io.File;

import org.apache.log4j.Logger;

public abstract class FormatoImpressaoBase {

    protected Logger logger = Logger.getLogger(FormatoImpressaoBase.class);

    /**
     * Implementations create a temp file, record it on the DataOutputBI and export into it.
     */
    abstract public File buildOutputReport(DataOutputBI out) throws ExceptionJasperReports;

    abstract public File buildOutputReport(DataOutputBI out, File output) throws ExceptionJasperReports;

    /**
     * Fixed prefix and suffix; the shown subclasses call the two-argument form with their own
     * extension.
     */
    public File createTempFile() throws ExceptionIO {
        String prefix = "MentorDoc";
        String sufix = ".file";
        return createTempFile(prefix, sufix);
    }

    public File createTempFile(String prefix, String sufix) throws ExceptionIO {
        return ToolFile.crateTempFile(prefix, sufix);
    }

}
