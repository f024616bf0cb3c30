/*
 * Spring service that drives EFD-Reinf event batches through the web-service component
 * DocReinfBase: sending, querying status, validating and producing XML. Send and query both follow
 * the same order: the remote call mutates the batch, then each event's R2099 is persisted, then
 * the batch itself is saved and returned. Collaborators are pulled from ConfApplicationContext on
 * each call rather than injected, so the class holds no state of its own.
 */
package com.fenrevio.basementorservice.service.impl.reinf;

import com.fenrevio.basementor.model.vo.R1000;
import com.fenrevio.basementor.model.vo.ReinfEvento;
import com.fenrevio.basementor.model.vo.ReinfLoteEventos;
import com.fenrevio.basementorclientwebservices.components.DocReinfBase;
import com.fenrevio.basementorclientwebservices.reinf.modellote.v2_01_02.envioloteeventosassincrono.v1_00_00.Reinf2;
import com.fenrevio.basementorexceptions.exceptions.impl.assinaturaxml.ExceptionAssinaturaXML;
import com.fenrevio.basementorexceptions.exceptions.impl.axis.ExceptionAxis;
import com.fenrevio.basementorexceptions.exceptions.impl.certificado.ExceptionCertificado;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jaxb.ExceptionJaxb;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionInvalidXML;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.reinf.ExceptionReinf;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.reinfloteeventos.ServiceReinfLoteEventosImpl;
import com.fenrevio.basementorservice.service.impl.reinfr2099.ServiceReinfR2099Impl;
import com.fenrevio.basementorservice.service.interfaces.ServiceReinf;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import org.springframework.stereotype.Service;

@Service
public class ServiceReinfImpl extends ServiceGenericImpl implements ServiceReinf {

    @Override
    public ReinfLoteEventos sendLoteEventosEsocial(ReinfLoteEventos loteEventos, R1000 opcoes) throws ExceptionReinf, ExceptionJaxb, ExceptionCertificado, ExceptionAssinaturaXML, ExceptionIO, ExceptionAxis, ExceptionJDom {
        // Beans are resolved per call from the application context, so each invocation uses
        // whatever DocReinfBase and batch service the context currently provides.
        DocReinfBase docReinf = ConfApplicationContext.getBean(DocReinfBase.class);
        ServiceReinfLoteEventosImpl serviceReinfLoteEventos = ConfApplicationContext.getBean(ServiceReinfLoteEventosImpl.class);
        // The remote send runs first so the R2099 and batch saves that follow store the state it
        // left on the batch; a thrown exception skips both saves.
        docReinf.enviarLoteEventos(loteEventos, opcoes);
        salvarReinfR2099(loteEventos);
        // Returns the result of saveOrUpdate rather than the argument, so callers should use the
        // returned instance.
        return serviceReinfLoteEventos.saveOrUpdate(loteEventos);
    }

    @Override
    public ReinfLoteEventos consultaLoteEventosEsocial(ReinfLoteEventos loteEventos, R1000 opcoes) throws ExceptionReinf, ExceptionJaxb, ExceptionCertificado, ExceptionAssinaturaXML, ExceptionIO, ExceptionAxis, ExceptionJDom {
        DocReinfBase docEsocial = ConfApplicationContext.getBean(DocReinfBase.class);
        ServiceReinfLoteEventosImpl serviceReinfLoteEventos = ConfApplicationContext.getBean(ServiceReinfLoteEventosImpl.class);
        // Same sequence as sending: the query updates the batch in place, then R2099 records and
        // the batch are saved and the saved batch is returned.
        docEsocial.consultaLoteEventosEsocial(loteEventos, opcoes);
        salvarReinfR2099(loteEventos);
        return serviceReinfLoteEventos.saveOrUpdate(loteEventos);
    }

    @Override
    public void validarXMLLoteEventos(ReinfLoteEventos loteEventos, R1000 opcoesReinf) throws ExceptionInvalidXML, ExceptionReinf, ExceptionJaxb, ExceptionIO, ExceptionJDom {
        DocReinfBase docEsocial = ConfApplicationContext.getBean(DocReinfBase.class);
        // Validation only delegates to DocReinfBase and persists nothing.
        docEsocial.validarXMLLoteEventos(loteEventos, opcoesReinf);
    }

    @Override
    public String salvarXml(ReinfEvento e, R1000 opcoesReinf) throws ExceptionInvalidXML, ExceptionReinf, ExceptionJaxb, ExceptionIO, ExceptionJDom {
        DocReinfBase docEsocial = ConfApplicationContext.getBean(DocReinfBase.class);
        return docEsocial.salvarXml(e, opcoesReinf);
    }

    @Override
    public String salvarXmlLoteEventos(Reinf2 lote, R1000 opcoesReinf) throws ExceptionInvalidXML, ExceptionReinf, ExceptionJaxb, ExceptionIO, ExceptionJDom, ExceptionCertificado, ExceptionAssinaturaXML {
        DocReinfBase docEsocial = ConfApplicationContext.getBean(DocReinfBase.class);
        // Builds the XML from the given Reinf2 batch through montarXml and returns it as a string.
        return docEsocial.montarXml(lote);
    }

    /**
     * Saves each event's R2099 before the batch, replacing the reference on the pre-event with the
     * saved instance so the batch saved afterwards refers to it; events whose pre-event has no
     * R2099 are skipped.
     */
    private void salvarReinfR2099(ReinfLoteEventos loteEventos) {
        for (ReinfEvento reinfEvento : loteEventos.getEventos()) {
            if (isNotNull(reinfEvento.getPreEvento().getR2099())) {
                reinfEvento.getPreEvento().setR2099(getBean(ServiceReinfR2099Impl.class).saveOrUpdate(reinfEvento.getPreEvento().getR2099()));
            }
        }
    }
}
