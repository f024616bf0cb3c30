/*
 * Builds and chains eSocial pre-events for an entity implementing InterfaceVOEsocial. Each entity
 * keeps a list of pre-events linked as a chain through eventoAnterior and eventoPosterior, whose
 * tail is the one with no posterior. An empty list yields an inclusion; otherwise a new alteration
 * is appended only when the XML hash of a freshly built candidate differs from the tail's stored
 * hash; deletion appends an exclusion and re-saves the whole list. Only EmpresaRh is accepted as a
 * source entity; any other type throws during creation.
 */
package com.fenrevio.basementorservice.service.impl.reinf;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.fenrevio.basementor.constants.enums.EnumEsocialTipoEvento;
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
import com.fenrevio.basementorservice.service.interfaces.ServiceEsocPreEvento;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;

import java.util.Date;

public class UtilServiceEsocialPreEventos {

    /**
     * Both collaborators are looked up from ConfApplicationContext when the instance is
     * constructed, so it must be created only once the context is available.
     */
    private final DocEsocialBase docEsocialBase = ConfApplicationContext.getBean(DocEsocialBase.class);
    private final ServiceEsocPreEvento serviceEsocPreEvento = ConfApplicationContext.getBean(ServiceEsocPreEvento.class);

    void avaliarGerarEventoEsocialDelecao(InterfaceVOEsocial vo, Empresa emp, Usuario usuario) throws ExceptionEsocial, ExceptionJaxb, ExceptionReflection {
        EsocPreEvento preEvento = createNewPreEvento(emp, usuario, vo);
        // The new exclusion joins the list, and every pre-event, including it, has its EmpresaRh
        // link cleared before saving, so none keeps a reference to the entity being deleted.
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_EXLUSAO.value);
        vo.getPreEventosEsocial().add(preEvento);
        for (EsocPreEvento item : vo.getPreEventosEsocial()) {
            item.setEmpresaRH(null);
            serviceEsocPreEvento.saveOrUpdate(item);
        }
    }

    void avaliarGerarEventoEsocial(InterfaceVOEsocial vo, Empresa emp, Usuario usuario, OpcoesESocial opcoes) throws ExceptionEsocial, ExceptionJaxb, ExceptionReflection {
        // First evaluation of an entity: an inclusion pre-event is saved and the saved instance
        // added to the list.
        if (vo.getPreEventosEsocial().isEmpty()) {
            //pre evento nao existe para a entidade. Gerar inclusao
            EsocPreEvento preEvento = createNewPreEvento(emp, usuario, vo);
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            preEvento = serviceEsocPreEvento.saveOrUpdate(preEvento);
            vo.getPreEventosEsocial().add(preEvento);
        } else {
            // Finds the chain tail first, which throws if the links are broken, before any
            // candidate is built.
            EsocPreEvento lastPreEvento = getLastEvento(vo);
            if (!(vo.getPreEventosEsocial().size() > 0)) {
                throw new ExceptionEsocial(EnumEsocial.ERRO_AVALIAR_GERAR_PRE_EVENTO_ESOC, new Object[]{vo, emp, usuario});
            }
            // The candidate is built but saved only when an alteration is needed; otherwise it is
            // discarded and nothing changes.
            EsocPreEvento preEvento = createNewPreEvento(emp, usuario, vo);
            if(gerarEvtAlteracao(preEvento, lastPreEvento, opcoes)){
                preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                preEvento.setEventoAnterior(lastPreEvento);
                // The new event is saved before the tail's eventoPosterior points at it, then the
                // tail is saved, linking the chain in both directions; the new event then becomes
                // the tail.
                preEvento = serviceEsocPreEvento.saveOrUpdate(preEvento);

                lastPreEvento.setEventoPosterior(preEvento);
                lastPreEvento = serviceEsocPreEvento.saveOrUpdate(lastPreEvento);
                vo.getPreEventosEsocial().add(preEvento);
            }
        }
    }

    /**
     * Creation date and validity start share one timestamp with an open end; the entity id comes
     * via reflection and passes through String.valueOf, so a null id is stored as the text null.
     */
    private EsocPreEvento createNewPreEvento(Empresa emp, Usuario usuario, InterfaceVOEsocial vo) throws ExceptionEsocial, ExceptionReflection {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataFimVal(null);
        pre.setDataInicioVal(pre.getDataCadastro());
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

    private void setOrigem(EsocPreEvento preEvento, InterfaceVOEsocial vo) throws ExceptionEsocial {
        // EmpresaRh is the only mapped origin; every other entity type raises
        // ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL.
        if(vo instanceof EmpresaRh){
            preEvento.setEmpresaRH((EmpresaRh) vo);
            return;
        }
        throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, new Object[]{vo});
    }

    private boolean gerarEvtAlteracao(EsocPreEvento temp, EsocPreEvento lastEvt, OpcoesESocial opcoes) throws ExceptionEsocial, ExceptionJaxb, ExceptionReflection {
        // A tail without a stored hash or without a linked eSocial event never produces an
        // alteration.
        if(lastEvt.getCodigoHashPreEvento() == null){
            return false;
        }
        if(lastEvt.getEsocEvento() == null){
            return false;
        }
        // A tail whose event has a positive status blocks the alteration with
        // LINK_EVENTOS_INCORRETO.
        if(statusInvalidoAlteracao(lastEvt)){
            throw new ExceptionEsocial(EnumEsocial.LINK_EVENTOS_INCORRETO, new Object[]{lastEvt});
        }
        // The candidate's XML is hashed with the given options; a stored hash A against a new hash
        // B yields an alteration, while equal hashes mean the data did not change.
        String hash = docEsocialBase.gerarHashXMLEvento(temp, opcoes);
        if(!lastEvt.getCodigoHashPreEvento().equals(hash)){
            return true;
        }
        return false;
    }

    /**
     * Expects exactly one pre-event with no eventoPosterior: for e1 to e2 to e3 it returns e3, a
     * second open end throws LINK_EVENTOS_INCORRETO, and none throws
     * LINK_EVENTOS_ALTERACAO_INCORRETO_NULL.
     */
    private EsocPreEvento getLastEvento(InterfaceVOEsocial vo) throws ExceptionEsocial {
        EsocPreEvento temp = null;
        for (EsocPreEvento item : vo.getPreEventosEsocial()) {
            if(item.getEventoPosterior() == null){
                if(temp != null){
                    throw new ExceptionEsocial(EnumEsocial.LINK_EVENTOS_INCORRETO, new Object[]{item});
                }
                temp = item;
            }
        }
        if(temp == null){
            throw new ExceptionEsocial(EnumEsocial.LINK_EVENTOS_ALTERACAO_INCORRETO_NULL, new Object[]{vo});
        }
        return temp;

    }

    private String getIdEntidade(InterfaceVOEsocial vo) throws ExceptionReflection {
        return String.valueOf(ToolReflections.getIdValueFromVOModel(vo));
    }

    private boolean statusInvalidoAlteracao(EsocPreEvento lastEvt) {
        Long status = lastEvt.getEsocEvento().getStatus();
        // A null or non-positive status allows an alteration; for example 0 passes while 3 is
        // reported as invalid.
        if(status != null && status > 0L){
            return true;
        }
        return false;
    }

}
