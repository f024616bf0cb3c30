package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model;

import java.io.File;

import lombok.Getter;
import lombok.Setter;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * What a BI outputter produces: the filled Jasper report, when the output went through Jasper, and
 * the file written from it (or written directly by the outputter).
 */
@Getter
@Setter
public class DataOutputBI {

    private File file;
    private JasperPrint jasperPrint;

    public DataOutputBI() {
    }

    /**
     * Holds a filled report whose file is written later by an exporter.
     */
    public DataOutputBI(JasperPrint jasperPrint) {
        this.jasperPrint = jasperPrint;
    }
}
