package com.fenrevio.basementorservice.service.impl.notafiscalpropria;

import java.io.File;

public class ServiceNotaFiscalPropriaXML {

    public File getXMLFile(Long longValue) {
        // DRAFT-BODY
        return null;
    }
}
