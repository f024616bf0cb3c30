/*
 * Spring service that fronts the eSocial operations. Pre-event generation goes to a fresh
 * UtilServiceEsocialPreEventos on each call. Sending, querying, validating and saving XML go to
 * the DocEsocialBase bean. After a lot is sent or queried, the lot is persisted through the lot
 * service and the saved instance is returned. After a query, a successful exclusion lot also
 * clears the event link from each excluded entity's pre-event chain.
 */
package com.fenrevio.basementorservice.service.impl.esocial;

import com.fenrevio.basementor.constants.enums.esocial.EnumConstESocialStatus;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstTipoEventoESocial;
import com.fenrevio.basementor.model.interfaces.InterfaceVOEsocial;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocEvento;
import com.fenrevio.basementor.model.vo.EsocLoteEventos;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.OpcoesESocial;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorclientwebservices.components.DocEsocialBase;
import com.fenrevio.basementorexceptions.exceptions.impl.assinaturaxml.ExceptionAssinaturaXML;
import com.fenrevio.basementorexceptions.exceptions.impl.axis.ExceptionAxis;
import com.fenrevio.basementorexceptions.exceptions.impl.certificado.ExceptionCertificado;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jaxb.ExceptionJaxb;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionInvalidXML;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.esocloteeventos.ServiceEsocLoteEventosImpl;
import com.fenrevio.basementorservice.service.impl.esocpreevento.ServiceEsocPreEventoImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceEsocial;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import org.springframework.stereotype.Service;

@Service
public class ServiceEsocialImpl extends ServiceGenericImpl implements ServiceEsocial {


    @Override
    public void avaliarGerarEventoEsocial(InterfaceVOEsocial vo, Empresa emp, Usuario usuario, OpcoesESocial opcoes) throws ExceptionEsocial, ExceptionJaxb, ExceptionReflection {
        // The helper looks up its beans in its constructor, so each call pays for that lookup and
        // no helper state carries over between calls.
        new UtilServiceEsocialPreEventos().avaliarGerarEventoEsocial(vo, emp, usuario, opcoes);
    }

    @Override
    public void avaliarGerarEventoEsocialDelecao(InterfaceVOEsocial vo, Empresa emp, Usuario usuario) throws ExceptionEsocial, ExceptionJaxb, ExceptionReflection {
        new UtilServiceEsocialPreEventos().avaliarGerarEventoEsocialDelecao(vo, emp, usuario);
    }

    @Override
    public EsocLoteEventos sendLoteEventosEsocial(EsocLoteEventos loteEventos, OpcoesESocial opcoes, ConfiguracaoCertificado conf) throws ExceptionEsocial, ExceptionJaxb, ExceptionCertificado, ExceptionAssinaturaXML, ExceptionIO, ExceptionAxis, ExceptionJDom {
        // Beans are fetched from the static application context at call time, not injected, so the
        // context must already be running when this method is called.
        DocEsocialBase docEsocial = ConfApplicationContext.getBean(DocEsocialBase.class);
        ServiceEsocLoteEventosImpl serviceEsocLoteEventos = ConfApplicationContext.getBean(ServiceEsocLoteEventosImpl.class);
        // The lot is sent before it is saved, so an exception while sending leaves it unsaved. The
        // caller gets the instance returned by saveOrUpdate, not the one passed in.
        docEsocial.enviarLoteEventos(loteEventos, opcoes, conf);
        return serviceEsocLoteEventos.saveOrUpdate(loteEventos);
    }

    @Override
    public EsocLoteEventos consultaLoteEventosEsocial(EsocLoteEventos loteEventos, OpcoesESocial opcoes, ConfiguracaoCertificado conf) throws ExceptionEsocial, ExceptionJaxb, ExceptionCertificado, ExceptionAssinaturaXML, ExceptionIO, ExceptionAxis, ExceptionJDom {
        DocEsocialBase docEsocial = ConfApplicationContext.getBean(DocEsocialBase.class);
        ServiceEsocLoteEventosImpl serviceEsocLoteEventos = ConfApplicationContext.getBean(ServiceEsocLoteEventosImpl.class);
        // The query runs first, so the unlinking step and the save both see the lot as it stands
        // after the query call.
        docEsocial.consultaLoteEventosEsocial(loteEventos, opcoes, conf);
        desvincularEsocPreEvento(loteEventos);
        return serviceEsocLoteEventos.saveOrUpdate(loteEventos);
    }

    @Override
    public void validarXMLLoteEventos(EsocLoteEventos loteEventos, OpcoesESocial opcoesESocial) throws ExceptionInvalidXML, ExceptionEsocial, ExceptionJaxb, ExceptionIO, ExceptionJDom {
        DocEsocialBase docEsocial = ConfApplicationContext.getBean(DocEsocialBase.class);
        docEsocial.validarXMLLoteEventos(loteEventos, opcoesESocial);
    }

    @Override
    public String salvarXml(EsocEvento e, OpcoesESocial opcoesESocial) throws ExceptionInvalidXML, ExceptionEsocial, ExceptionJaxb, ExceptionIO, ExceptionJDom {
        DocEsocialBase docEsocial = ConfApplicationContext.getBean(DocEsocialBase.class);
        return docEsocial.salvarXml(e, opcoesESocial);
    }

    /**
     * Unlinking runs only when two things hold: every event in the lot has status success or
     * success-with-warning, and the lot type is EXCLUSAO_EVENTOS. allMatch returns true on an
     * empty stream, so a lot with no events passes the status test. Each event's pre-event is
     * dereferenced without a null check.
     */
    private void desvincularEsocPreEvento(EsocLoteEventos loteEventos) {
        ServiceEsocPreEventoImpl serviceEsocPreEventoImpl = ConfApplicationContext.getBean(ServiceEsocPreEventoImpl.class);
        boolean statusSucesso = loteEventos.getEventos().stream()
                .allMatch(i -> isEquals(i.getStatus(), EnumConstESocialStatus.STATUS_SUCESSO.getEnumId().longValue())
                        || isEquals(i.getStatus(), EnumConstESocialStatus.STATUS_SUCESSO_ADVERTENCIA.getEnumId().longValue()));
        if (statusSucesso && isEquals(loteEventos.getTipoEvento().getIdentificador(), EnumConstTipoEventoESocial.EXCLUSAO_EVENTOS.getEnumId().longValue())) {
            for (EsocEvento e : loteEventos.getEventos()) {
                // The exclusion link counts only when it is present and its identifier is
                // positive; an identifier of zero or less is skipped.
                if (isNotNull(e.getPreEvento().getExclusaoEventos()) && e.getPreEvento().getExclusaoEventos().getIdentificador() > 0) {
                    // The walk starts at the pre-event of the event being excluded, not at the
                    // pre-event of the exclusion itself.
                    EsocPreEvento preEvento = e.getPreEvento().getExclusaoEventos().getEsocEventoAExcluir().getPreEvento();
                    limparEsocEvento(preEvento, serviceEsocPreEventoImpl);
                }
            }
        }
    }

    // Remove o vínculo com o evento em toda a cadeia de pré-eventos anteriores
    private void limparEsocEvento(EsocPreEvento preEvento, ServiceEsocPreEventoImpl serviceEsocPreEventoImpl) {
        // The recursion stops at the first null eventoAnterior. For a chain A <- B <- C started at
        // C, it clears and saves C, then B, then A, which makes three saves. Stack depth grows
        // with the length of the chain.
        if (isNotNull(preEvento)) {
            preEvento.setEsocEvento(null);
            serviceEsocPreEventoImpl.saveOrUpdate(preEvento);
            limparEsocEvento(preEvento.getEventoAnterior(), serviceEsocPreEventoImpl);
        }
    }

}
