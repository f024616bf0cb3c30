/*
 * Mutable holder that pairs a NotaFiscalPropria with an XMLNfePropria so both can be passed around
 * as one object.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalterceiros.model;

import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorxml.model.XMLNfePropria;

public class NotaPropriaXML {

    /**
     * Both fields start null and stay null until their setters run.
     */
    private NotaFiscalPropria nota;
    private XMLNfePropria xml;

    public NotaFiscalPropria getNota() {
        return nota;
    }

    public void setNota(NotaFiscalPropria nota) {
        this.nota = nota;
    }

    public XMLNfePropria getXml() {
        return xml;
    }

    public void setXml(XMLNfePropria xml) {
        this.xml = xml;
    }

}
