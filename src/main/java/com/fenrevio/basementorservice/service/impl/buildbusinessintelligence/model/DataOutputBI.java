package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model;

import java.io.File;
import lombok.Getter;
import lombok.Setter;
import net.sf.jasperreports.engine.JasperPrint;

@Getter
@Setter
public class DataOutputBI {

    private File file;
    private JasperPrint jasperPrint;

    public DataOutputBI() {
    }

    public DataOutputBI(JasperPrint jasperPrint) {
        // DRAFT-BODY
    }
}
