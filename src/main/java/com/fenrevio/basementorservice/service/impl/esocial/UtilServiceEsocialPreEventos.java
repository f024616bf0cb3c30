/*
 * Creates and links eSocial pre-event records for an entity, keeping a separate chain for each
 * environment value of EnumConstEventoProducao. For inclusion or alteration, it filters the
 * entity's pre-events by environment and finds the one chain tail. If the environment has no
 * pre-events, it creates an inclusion pre-event. Otherwise it creates an alteration and links it
 * both ways when the candidate's XML hash differs from the tail's stored hash. For deletion, it
 * adds one exclusion pre-event per environment and saves every pre-event. The entity's pre-event
 * list is changed in place, and only EmpresaRh entities are accepted.
 */
package com.fenrevio.basementorservice.service.impl.esocial;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.fenrevio.basementor.constants.enums.EnumEsocialTipoEvento;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstTipoEventoESocial;
import com.fenrevio.basementor.model.interfaces.InterfaceVOEsocial;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.OpcoesESocial;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorclientwebservices.components.DocEsocialBase;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.EnumEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.jaxb.ExceptionJaxb;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.service.impl.tipoeventoesocial.ServiceTipoEventoEsocialImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceEsocPreEvento;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;

import java.util.Date;
import java.util.List;

public class UtilServiceEsocialPreEventos {

    private final DocEsocialBase docEsocialBase;
    private final ServiceEsocPreEvento serviceEsocPreEvento;
    private final ServiceTipoEventoEsocialImpl serviceTipoEventoEsocial;

    /**
     * All three collaborators are resolved from the static application context here, so an
     * instance can only be built once that context exists.
     */
    public UtilServiceEsocialPreEventos() {
        this.docEsocialBase = ConfApplicationContext.getBean(DocEsocialBase.class);
        this.serviceEsocPreEvento = ConfApplicationContext.getBean(ServiceEsocPreEvento.class);
        this.serviceTipoEventoEsocial = ConfApplicationContext.getBean(ServiceTipoEventoEsocialImpl.class);
    }

    /**
     * Adds an exclusion pre-event for each environment to the entity. Every pre-event of the
     * entity, the new ones included, is then saved with its EmpresaRh reference cleared.
     */
    void avaliarGerarEventoEsocialDelecao(InterfaceVOEsocial vo, Empresa emp, Usuario usuario) throws ExceptionEsocial, ExceptionJaxb, ExceptionReflection {
        for (EnumConstEventoProducao ambiente : EnumConstEventoProducao.values()) {
            EsocPreEvento preEvento = createNewPreEvento(emp, usuario, vo, ambiente);
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_EXLUSAO.value);
            vo.getPreEventosEsocial().add(preEvento);
        }
        for (EsocPreEvento item : vo.getPreEventosEsocial()) {
            item.setEmpresaRH(null);
            serviceEsocPreEvento.saveOrUpdate(item);
        }
    }

    /**
     * Each environment (restricted production and production) keeps a chain of its own.
     */
    void avaliarGerarEventoEsocial(InterfaceVOEsocial vo, Empresa emp, Usuario usuario, OpcoesESocial opcoes) throws ExceptionEsocial, ExceptionJaxb, ExceptionReflection {
        for (EnumConstEventoProducao ambiente : EnumConstEventoProducao.values()) {
            avaliarGerarEventoEsocial(vo, emp, usuario, opcoes, ambiente);
        }
    }

    private void avaliarGerarEventoEsocial(InterfaceVOEsocial vo, Empresa emp, Usuario usuario, OpcoesESocial opcoes, EnumConstEventoProducao ambiente) throws ExceptionEsocial, ExceptionJaxb, ExceptionReflection {
        // Only pre-events whose environment value equals this environment's value take part. The
        // other environment's chain is never read or changed.
        List<EsocPreEvento> preEventos = vo.getPreEventosEsocial().stream()
                .filter(p -> ambiente.getValue().equals(p.getEventoProdRestritaProducao())).toList();
        // The tail is looked up only when the list is non-empty. Its checks throw on a broken
        // chain before any new pre-event is built.
        EsocPreEvento lastPreEvento = preEventos.isEmpty() ? null : getLastEvento(preEventos, vo);
        if (preEventos.isEmpty()) {
            // An entity with no pre-events in the environment always gets an inclusion pre-event,
            // saved and added at once.
            EsocPreEvento preEvento = createNewPreEvento(emp, usuario, vo, ambiente);
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            preEvento = serviceEsocPreEvento.saveOrUpdate(preEvento);
            vo.getPreEventosEsocial().add(preEvento);
        } else {
            if (preEventos.size() > 0) {
                EsocPreEvento preEvento = createNewPreEvento(emp, usuario, vo, ambiente);
                // The candidate is built in full before the decision, because its hash is computed
                // from it. When no alteration is needed, it is dropped and never saved.
                if (gerarEvtAlteracao(preEvento, lastPreEvento, opcoes)) {
                    preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                    // The new pre-event is saved first so that the saved instance can become the
                    // old tail's eventoPosterior. The old tail is then saved, so it no longer has
                    // a null eventoPosterior. On the next run, getLastEvento finds the new record
                    // as the only tail.
                    preEvento.setEventoAnterior(lastPreEvento);
                    preEvento = serviceEsocPreEvento.saveOrUpdate(preEvento);
                    lastPreEvento.setEventoPosterior(preEvento);
                    lastPreEvento = serviceEsocPreEvento.saveOrUpdate(lastPreEvento);
                    vo.getPreEventosEsocial().add(preEvento);
                }

            } else {
                throw new ExceptionEsocial(EnumEsocial.ERRO_AVALIAR_GERAR_PRE_EVENTO_ESOC, vo, emp, usuario);
            }
        }
    }

    /**
     * dataInicioVal is set to the same Date object as dataCadastro. The description comes from the
     * entity's toString and the class name from its canonical name. setOrigem throws for entities
     * other than EmpresaRh, so nothing is returned for them.
     */
    private EsocPreEvento createNewPreEvento(Empresa emp, Usuario usuario, InterfaceVOEsocial vo, EnumConstEventoProducao ambiente) throws ExceptionEsocial, ExceptionReflection {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataFimVal(null);
        pre.setDataInicioVal(pre.getDataCadastro());
        pre.setEventoProdRestritaProducao(ambiente.getValue());
        pre.setDesativarEnvio(EnumConstantsMentorSimNao.NAO.getValue());
        pre.setEmpresa(emp);
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade(vo.toString());
        pre.setIdentificacaoEntidade(getIdEntidade(vo));
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        setOrigem(pre, vo);
        return pre;
    }

    /**
     * EmpresaRh is the only type handled: it becomes the pre-event's origin and gets the
     * INFORMACOES_EMPREGADOR event type, looked up through the type service. Any other entity ends
     * in ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL.
     */
    private void setOrigem(EsocPreEvento preEvento, InterfaceVOEsocial vo) throws ExceptionEsocial {
        if (vo instanceof EmpresaRh) {
            preEvento.setEmpresaRH((EmpresaRh) vo);
            preEvento.setTipoEventoEsocial(serviceTipoEventoEsocial.get(EnumConstTipoEventoESocial.INFORMACOES_EMPREGADOR.getValue()));
            return;
        }

        throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, vo);
    }

    /**
     * An alteration is generated only when all of these hold: the tail has a stored hash, the tail
     * is linked to an EsocEvento, that event's status is null or not positive, and the candidate's
     * hash differs. For example, a stored hash "A" against a new hash "B" returns true, while "A"
     * against "A" returns false.
     */
    private boolean gerarEvtAlteracao(EsocPreEvento temp, EsocPreEvento lastEvt, OpcoesESocial opcoes) throws ExceptionEsocial, ExceptionJaxb, ExceptionReflection {
        if (lastEvt.getCodigoHashPreEvento() == null) {
            return false;
        }
        if (lastEvt.getEsocEvento() == null) {
            return false;
        }
        // A positive status on the tail's event aborts the run with LINK_EVENTOS_INCORRETO instead
        // of returning false. The earlier null checks make the getEsocEvento call inside it safe
        // to dereference.
        if (statusInvalidoAlteracao(lastEvt)) {
            throw new ExceptionEsocial(EnumEsocial.LINK_EVENTOS_INCORRETO, lastEvt);
        }

        // The candidate carries the entity's current data, so comparing its hash with the stored
        // one detects whether the entity changed since the tail was created.
        String hash = docEsocialBase.gerarHashXMLEvento(temp, opcoes);
        if (!lastEvt.getCodigoHashPreEvento().equals(hash)) {
            return true;
        }
        return false;
    }


    /**
     * The tail is the one pre-event with a null eventoPosterior. For A -> B -> C, only C qualifies
     * and is returned. A second null-posterior item throws LINK_EVENTOS_INCORRETO as soon as it is
     * met. If no item qualifies, for example when the links form a loop, the method throws
     * LINK_EVENTOS_ALTERACAO_INCORRETO_NULL.
     */
    private EsocPreEvento getLastEvento(List<EsocPreEvento> preEventos, InterfaceVOEsocial vo) throws ExceptionEsocial {
        EsocPreEvento temp = null;
        for (EsocPreEvento item : preEventos) {
            if (item.getEventoPosterior() == null) {
                if (temp != null) {
                    throw new ExceptionEsocial(EnumEsocial.LINK_EVENTOS_INCORRETO, item);
                }
                temp = item;
            }
        }
        if (temp == null) {
            throw new ExceptionEsocial(EnumEsocial.LINK_EVENTOS_ALTERACAO_INCORRETO_NULL, vo);
        }
        return temp;
    }

    private String getIdEntidade(InterfaceVOEsocial vo) throws ExceptionReflection {
        return String.valueOf(ToolReflections.getIdValueFromVOModel(vo));
    }

    /**
     * The caller has already checked that getEsocEvento is not null. Any status greater than zero
     * counts as invalid for an alteration.
     */
    private boolean statusInvalidoAlteracao(EsocPreEvento lastEvt) {
        Long status = lastEvt.getEsocEvento().getStatus();
        if (status != null && status > 0) {
            return true;
        }
        return false;
    }
}
