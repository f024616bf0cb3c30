package com.fenrevio.basementorservice.service.impl.notafiscalpropria;

import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.xml.SCompXmlDocumentosNFeNFCeImpl;

import java.io.File;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The authorized XML (nfeProc) of the company's own NF-e, written to a temporary file.
 */
@Service
public class ServiceNotaFiscalPropriaXML extends ServiceGenericImpl {

    @Autowired
    private ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropria;
    @Autowired
    private SCompXmlDocumentosNFeNFCeImpl scompXmlDocumentos;

    /**
     * The nfeProc file of the invoice (signed XML plus its authorization), named after its access
     * key. An unknown invoice or one without stored XML fails with E.ERP.0228.008, and an invoice
     * without authorization (outside contingency) with E.ERP.0228.009; an XML that cannot be read
     * fails as ExceptionIO.
     */
    public File getXMLFile(Long idNota) throws ExceptionInvalidData, ExceptionIO {
        try {
            return scompXmlDocumentos.exportToFile(serviceNotaFiscalPropria.get(idNota));
        } catch (ExceptionJDom ex) {
            throw new ExceptionIO(ex, ex.getMessage());
        }
    }
}
