/*
 * Declares the eSocial workflow and extends no generic entity service. It decides whether an
 * InterfaceVOEsocial object should produce an event or a deletion event, then handles
 * EsocLoteEventos batches by sending them, querying them and validating their XML. It can also
 * save one event's XML as a String. Sending and querying need both OpcoesESocial and a
 * ConfiguracaoCertificado. Besides eSocial and JAXB errors, they declare certificate, XML
 * signature, IO, JDOM and Axis checked exceptions.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.interfaces.InterfaceVOEsocial;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocEvento;
import com.fenrevio.basementor.model.vo.EsocLoteEventos;
import com.fenrevio.basementor.model.vo.OpcoesESocial;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.assinaturaxml.ExceptionAssinaturaXML;
import com.fenrevio.basementorexceptions.exceptions.impl.axis.ExceptionAxis;
import com.fenrevio.basementorexceptions.exceptions.impl.certificado.ExceptionCertificado;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jaxb.ExceptionJaxb;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionInvalidXML;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;

public interface ServiceEsocial {

    /**
     * Takes OpcoesESocial while the deletion variant does not, so only this path receives the
     * eSocial options.
     */
    void avaliarGerarEventoEsocial(InterfaceVOEsocial objeto, Empresa empresa, Usuario usuario, OpcoesESocial opcoesESocial) throws ExceptionEsocial, ExceptionJaxb, ExceptionReflection;

    void avaliarGerarEventoEsocialDelecao(InterfaceVOEsocial objeto, Empresa empresa, Usuario usuario) throws ExceptionEsocial, ExceptionJaxb, ExceptionReflection;

    /**
     * Returns an EsocLoteEventos, so callers should keep the returned batch rather than rely on
     * changes to the argument.
     */
    EsocLoteEventos sendLoteEventosEsocial(EsocLoteEventos lote, OpcoesESocial opcoesESocial, ConfiguracaoCertificado configCert)
            throws ExceptionEsocial, ExceptionJaxb, ExceptionCertificado, ExceptionAssinaturaXML, ExceptionIO, ExceptionJDom, ExceptionAxis;

    /**
     * Takes the same arguments and declares the same checked exceptions as sending, and also
     * returns an EsocLoteEventos.
     */
    EsocLoteEventos consultaLoteEventosEsocial(EsocLoteEventos lote, OpcoesESocial opcoesESocial, ConfiguracaoCertificado configCert) throws ExceptionEsocial, ExceptionJaxb, ExceptionCertificado, ExceptionAssinaturaXML, ExceptionIO, ExceptionJDom, ExceptionAxis;

    /**
     * Validation declares ExceptionInvalidXML, needs no certificate and returns void.
     */
    void validarXMLLoteEventos(EsocLoteEventos lote, OpcoesESocial opcoesESocial) throws ExceptionInvalidXML, ExceptionEsocial, ExceptionJaxb, ExceptionIO, ExceptionJDom;

    /**
     * The parameter named lote is a single EsocEvento, not an EsocLoteEventos, and the result is a
     * String.
     */
    String salvarXml(EsocEvento lote, OpcoesESocial opcoesESocial) throws ExceptionInvalidXML, ExceptionEsocial, ExceptionJaxb, ExceptionIO, ExceptionJDom;

}
