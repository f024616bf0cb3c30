/*
 * Declares the Reinf operations on event batches and single events. Each takes an R1000 alongside
 * the data. A ReinfLoteEventos can be sent, queried or validated, a ReinfEvento saved as XML, and
 * a Reinf2 batch saved as XML. Unlike most interfaces here, it neither extends the generic service
 * nor carries @Service.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.R1000;
import com.fenrevio.basementor.model.vo.ReinfEvento;
import com.fenrevio.basementor.model.vo.ReinfLoteEventos;
import com.fenrevio.basementorclientwebservices.reinf.modellote.v2_01_02.envioloteeventosassincrono.v1_00_00.Reinf2;
import com.fenrevio.basementorexceptions.exceptions.impl.assinaturaxml.ExceptionAssinaturaXML;
import com.fenrevio.basementorexceptions.exceptions.impl.axis.ExceptionAxis;
import com.fenrevio.basementorexceptions.exceptions.impl.certificado.ExceptionCertificado;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jaxb.ExceptionJaxb;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionInvalidXML;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.reinf.ExceptionReinf;

public interface ServiceReinf {

    /**
     * Takes and returns a ReinfLoteEventos. It declares ExceptionAxis along with certificate,
     * signature, JAXB, IO and JDOM exceptions, so a caller must handle each one.
     */
    ReinfLoteEventos sendLoteEventosEsocial(ReinfLoteEventos esocialLoteEventos, R1000 identificacaoAmbiente)
            throws ExceptionReinf, ExceptionJaxb, ExceptionCertificado, ExceptionAssinaturaXML, ExceptionIO, ExceptionJDom, ExceptionAxis;

    /**
     * Has the same parameters, return type and exceptions as sendLoteEventosEsocial, so callers
     * can handle both in the same way.
     */
    ReinfLoteEventos consultaLoteEventosEsocial(ReinfLoteEventos esocialLoteEventos, R1000 identificacaoAmbiente)
            throws ExceptionReinf, ExceptionJaxb, ExceptionCertificado, ExceptionAssinaturaXML, ExceptionIO, ExceptionJDom, ExceptionAxis;

    /**
     * Returns nothing, so a problem is reported through one of the thrown exceptions,
     * ExceptionInvalidXML among them. Unlike sending or querying, it declares no certificate,
     * signature or Axis exceptions.
     */
    void validarXMLLoteEventos(ReinfLoteEventos esocialLoteEventos, R1000 identificacaoAmbiente) throws ExceptionInvalidXML, ExceptionReinf, ExceptionJaxb, ExceptionIO, ExceptionJDom;

    String salvarXml(ReinfEvento eventoReinf, R1000 identificacaoAmbiente) throws ExceptionInvalidXML, ExceptionReinf, ExceptionJaxb, ExceptionIO, ExceptionJDom;

    /**
     * Takes a Reinf2 instead of a ReinfLoteEventos. Unlike salvarXml, it also declares certificate
     * and signature exceptions.
     */
    String salvarXmlLoteEventos(Reinf2 esocialLoteEventos, R1000 identificacaoAmbiente) throws ExceptionInvalidXML, ExceptionReinf, ExceptionJaxb, ExceptionIO, ExceptionJDom, ExceptionCertificado, ExceptionAssinaturaXML;

    
}
