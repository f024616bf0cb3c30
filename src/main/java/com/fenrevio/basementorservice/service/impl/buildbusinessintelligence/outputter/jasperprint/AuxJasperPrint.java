package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.jasperprint;

import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;

public class AuxJasperPrint {

    public AuxJasperPrint() {
    }

    public DataOutputBI gerarJasperPrint(DataResultBI dataResultBI) {
        // DRAFT-BODY
        return null;
    }
}
