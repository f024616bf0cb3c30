/*
 * Adds creation of paired pre-events, guarded deletion and read queries to the inherited generic
 * service for EsocPreEvento. Writes go through the inherited saveOrUpdate and delete, with records
 * built by HelperEsocPreEvento. Reads either query this service's own DAO directly or ask the
 * injected services for groups, users, companies, Colaborador and Recisao rows, and INSS, IRRF and
 * 5011 values. Most DTO-returning lookups first resolve capsule ids to entities, fetch entity
 * lists, and hand them to the helper for conversion. The only shared state is the set of injected
 * collaborators, fixed at construction.
 */
package com.fenrevio.basementorservice.service.impl.esocpreevento;

import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementorservice.capsules.impl.CapsGrEmpresa;
import com.fenrevio.basementorservice.capsules.impl.CapsUsuario;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstESocialStatus;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.constants.enums.esocial.centraleventos.EnumConstTipoBuscaInss;
import com.fenrevio.basementor.constants.enums.esocial.centraleventos.EnumConstTipoBuscaIrrf;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocComunicadoAcidTrab;
import com.fenrevio.basementor.model.vo.EsocCondicoesAmbientaisTrabalho;
import com.fenrevio.basementor.model.vo.EsocExameToxicologico;
import com.fenrevio.basementor.model.vo.EsocMonitoramentoSaude;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.EsocProcessoTrabalhista;
import com.fenrevio.basementor.model.vo.EsocReaberturaEventos;
import com.fenrevio.basementor.model.vo.EsocValores5011;
import com.fenrevio.basementor.model.vo.EsocValoresInssColaborador;
import com.fenrevio.basementor.model.vo.EsocValoresIrrfColaborador;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.IdentificacaoAmbienteEsocial;
import com.fenrevio.basementor.model.vo.OpcoesESocial;
import com.fenrevio.basementor.model.vo.Recisao;
import com.fenrevio.basementor.model.vo.TabelaProcessosEsoc;
import com.fenrevio.basementor.model.vo.TipoEventoEsocial;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoEsocPreEventoImpl;
import com.fenrevio.basementorservice.helpers.impl.esocpreevento.HelperEsocPreEvento;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.esocevento.ServiceEsocEventoImpl;
import com.fenrevio.basementorservice.service.impl.esocvalores5011.ServiceEsocValores5011Impl;
import com.fenrevio.basementorservice.service.impl.esocvaloresinsscolaborador.ServiceEsocValoresInssColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.esocvaloresirrfcolaborador.ServiceEsocValoresIrrfColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.recisao.ServiceRecisaoImpl;
import com.fenrevio.basementorservice.service.impl.tipoeventoesocial.ServiceTipoEventoEsocialImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceEsocPreEvento;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.esocpreevento.web.DTOEsocPreEvento;
import com.fenrevio.touchvomodel.vo.esocpreevento.web.DTOEsocPreEventoEnviado;
import com.fenrevio.touchvomodel.vo.esocpreevento.web.DTOEsocPreEventoNaoEnviado;
import com.fenrevio.touchvomodel.vo.esocvalores5011.DTOTotalizadorInss;
import com.fenrevio.touchvomodel.vo.esocvaloresinsscolaborador.DTOValoresInss;
import com.fenrevio.touchvomodel.vo.esocvaloresirrfcolaborador.DTOValoresIrrf;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Serviço relacionado a entidade <b>EsocPreEvento<b/>
 */
@Service
public class ServiceEsocPreEventoImpl extends ServiceGenericEntityImpl<EsocPreEvento, Long, DaoEsocPreEventoImpl> implements ServiceEsocPreEvento {

    /**
     * Helper and collaborating services, assigned once in the constructor and never reassigned
     * within this class.
     */
    HelperEsocPreEvento helperEsocPreEvento;
    ServiceTipoEventoEsocialImpl serviceTipoEventoESocial;
    ServiceColaboradorImpl serviceColaborador;
    ServiceRecisaoImpl serviceRecisao;
    ServiceEsocValoresInssColaboradorImpl serviceEsocValoresInssColaborador;
    ServiceEsocValoresIrrfColaboradorImpl serviceEsocValoresIrrfColaborador;
    ServiceEsocValores5011Impl serviceEsocValores5011;
    ServiceEsocEventoImpl serviceEsocEvento;
    ServiceGrupoEmpresaImpl serviceGrupoEmpresa;
    ServiceUsuarioImpl serviceUsuario;
    ServiceEmpresaImpl serviceEmpresa;

    /**
     * Constructor injection by Spring: the DAO goes to the base class through super, and every
     * other argument fills the matching field above.
     */
    @Autowired
    public ServiceEsocPreEventoImpl(
            DaoEsocPreEventoImpl genericDao,
            HelperEsocPreEvento helperEsocPreEvento,
            ServiceTipoEventoEsocialImpl serviceTipoEventoESocial,
            ServiceColaboradorImpl serviceColaborador,
            ServiceRecisaoImpl serviceRecisao,
            ServiceEsocValoresInssColaboradorImpl serviceEsocValoresInssColaborador,
            ServiceEsocValoresIrrfColaboradorImpl serviceEsocValoresIrrfColaborador,
            ServiceEsocValores5011Impl serviceEsocValores5011,
            ServiceEsocEventoImpl serviceEsocEvento,
            ServiceGrupoEmpresaImpl serviceGrupoEmpresa,
            ServiceUsuarioImpl serviceUsuario,
            ServiceEmpresaImpl serviceEmpresa) {
        super(genericDao);
        this.helperEsocPreEvento = helperEsocPreEvento;
        this.serviceTipoEventoESocial = serviceTipoEventoESocial;
        this.serviceColaborador = serviceColaborador;
        this.serviceRecisao = serviceRecisao;
        this.serviceEsocValoresInssColaborador = serviceEsocValoresInssColaborador;
        this.serviceEsocValoresIrrfColaborador = serviceEsocValoresIrrfColaborador;
        this.serviceEsocValores5011 = serviceEsocValores5011;
        this.serviceEsocEvento = serviceEsocEvento;
        this.serviceGrupoEmpresa = serviceGrupoEmpresa;
        this.serviceUsuario = serviceUsuario;
        this.serviceEmpresa = serviceEmpresa;
    }

    /**
     * Passes the three filters straight to the DAO's findEventosNaoGerados query; no null checks
     * or mapping happen here.
     */
    @Override
    public List<EsocPreEvento> findPreEventosNaoVinculados(Empresa empresa, TipoEventoEsocial tp, IdentificacaoAmbienteEsocial ambiente) {
        return getGenericDao().findEventosNaoGerados(empresa, tp, ambiente);
    }

    /**
     * Stores two helper-built pre-events for the same record, the EVENTO_PRODUCAO_TESTE variant
     * first and the EVENTO_PRODUCAO one second, both with the NAO flag converted to Short. If
     * building or saving the second throws ExceptionEsocial, the first saveOrUpdate has already
     * been issued.
     */
    @Override
    public void geracaoEventoS2210(EsocComunicadoAcidTrab vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial {
        saveOrUpdate(helperEsocPreEvento.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
        saveOrUpdate(helperEsocPreEvento.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
    }

    /**
     * Same two-step pattern as geracaoEventoS2210, applied to an EsocProcessoTrabalhista: the
     * test-production pre-event is saved first and the production one second.
     */
    @Override
    public void geracaoEventoS2500(EsocProcessoTrabalhista vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial {
        saveOrUpdate(helperEsocPreEvento.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
        saveOrUpdate(helperEsocPreEvento.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
    }

    /**
     * Deletes a pre-event only when its linked EsocEvento, if any, has neither success status and
     * no eventoPosterior is set. Both checks throw ExceptionEsocial before anything is written.
     */
    @Override
    public void apagarEvento(EsocPreEvento evento) throws ExceptionEsocial {
        // A null EsocEvento skips the status test entirely; otherwise the status is compared, via
        // TMethods.isEquals, against the two success codes turned into Long.
        if (evento.getEsocEvento() != null
                && (TMethods.isEquals(evento.getEsocEvento().getStatus(), Long.valueOf(EnumConstESocialStatus.STATUS_SUCESSO.getValue()))
                || TMethods.isEquals(evento.getEsocEvento().getStatus(), Long.valueOf(EnumConstESocialStatus.STATUS_SUCESSO_ADVERTENCIA.getValue())))) {
            throw new ExceptionEsocial("E.ERP.1743.002");
        }
        // Any pre-event whose eventoPosterior is filled is refused, whatever its send status.
        if (evento.getEventoPosterior() != null) {
            throw new ExceptionEsocial("E.ERP.1743.003");
        }
        // The DAO's atualizarEventoPosterior runs before delete, and both run only after the
        // checks pass, so a rejected call writes nothing here.
        getGenericDao().atualizarEventoPosterior(evento);
        delete(evento);
    }

    /**
     * Id-based overload: loads the record with get, fails with E.ERP.1743.004 when the result is
     * null, then applies the same checks as the entity version.
     */
    public void apagarEvento(Long evento) throws ExceptionEsocial {
        EsocPreEvento vo = get(evento);
        if (vo == null) {
            throw new ExceptionEsocial("E.ERP.1743.004");
        }
        apagarEvento(vo);
    }

    /**
     * With a null process this returns a new empty ArrayList without touching the DAO, so callers
     * can iterate the result without a null check.
     */
    public List<EsocPreEvento> getEventosProcessoTrabalhista(EsocProcessoTrabalhista proc) {
        if (proc != null) {
            return getGenericDao().getEventosProcessoTrabalhista(proc);
        }
        return new ArrayList<>();
    }

    /**
     * Same guard: a null argument yields a fresh empty list and no query.
     */
    public List<EsocPreEvento> getEventosCondicoesAmbTrabalho(EsocCondicoesAmbientaisTrabalho vo) {
        if (vo != null) {
            return getGenericDao().getEventosCondicoesAmbTrabalho(vo);
        }
        return new ArrayList<>();
    }

    /**
     * Also requires an identificador, so an entity without one gets an empty list instead of
     * reaching the DAO.
     */
    public List<EsocPreEvento> getEventosMonitoramentoSaude(EsocMonitoramentoSaude vo) {
        if (vo != null && vo.getIdentificador() != null) {
            return getGenericDao().getEventosMonitoramentoSaude(vo);
        }
        return new ArrayList<>();
    }

    /**
     * Same identificador requirement as getEventosMonitoramentoSaude.
     */
    public List<EsocPreEvento> getEventosReaberturaEvt(EsocReaberturaEventos vo) {
        if (vo != null && vo.getIdentificador() != null) {
            return getGenericDao().getEventosReaberturaEvt(vo);
        }
        return new ArrayList<>();
    }

    /**
     * Null-only guard, as in getEventosProcessoTrabalhista.
     */
    public List<EsocPreEvento> getEventosTabelaProcessos(TabelaProcessosEsoc vo) {
        if (vo != null) {
            return getGenericDao().getEventosTabelaProcessos(vo);
        }
        return new ArrayList<>();
    }


    /**
     * Uses the inherited isNotNull check instead of a direct comparison; otherwise the same
     * empty-list fallback.
     */
    public List<EsocPreEvento> getEventosExameToxicologico(EsocExameToxicologico vo) {
        if (isNotNull(vo)) {
            return getGenericDao().getEventosExameToxicologico(vo);
        }
        return new ArrayList<>();
    }

    /**
     * Entity-level variant: queries by group and event type and returns the raw EsocPreEvento list
     * with no DTO conversion.
     */
    public List<EsocPreEvento> findEventosNaoEnviados(GrupoEmpresa grupo, TipoEventoEsocial tipoEventoEsocial) {
        return getDao().findEventosNaoEnviados(grupo, tipoEventoEsocial);
    }

    /**
     * Builds one list of pending items for a group in a fixed order: pre-events from
     * findEventosNaoEnviados, then Colaborador rows without eSocial events, then Recisao rows
     * without them. The helper converts each part, and the user is passed only to the last two
     * conversions.
     */
    public List<DTOEsocPreEventoNaoEnviado> findEventosNaoEnviados(OpcoesESocial opcoes, CapsGrEmpresa capsGrupo, CapsUsuario capsUsuario, Long tipoEventoEsocial) throws ExceptionObjNotFound {
        // Group and user are resolved with getOrThrow before any query, so a failed lookup stops
        // the method before lists are built.
        GrupoEmpresa grupo = serviceGrupoEmpresa.getOrThrow(capsGrupo.get());
        Usuario usuario = serviceUsuario.getOrThrow(capsUsuario.get());
        // The event type id is resolved with plain get, unlike the group and user above.
        List<EsocPreEvento> eventosNaoEnviados = getDao().findEventosNaoEnviados(grupo, serviceTipoEventoESocial.get(tipoEventoEsocial));
        List<Colaborador> colaboradoresSemEvts = serviceColaborador.findColaboradoresSemEventosESocial(opcoes, grupo);
        List<Recisao> recisoesSemEvts = serviceRecisao.findRecisoesSemEventosESocial(opcoes, grupo);
        // LinkedList keeps insertion order, which is exactly the grouping the three addAll calls
        // below produce.
        List<DTOEsocPreEventoNaoEnviado> ret = new LinkedList<>();
        ret.addAll(helperEsocPreEvento.buildToDTOEsocPreEventoNaoEnviado(eventosNaoEnviados));
        ret.addAll(helperEsocPreEvento.buildToDTOColaboradorSemEventos(colaboradoresSemEvts, usuario));
        ret.addAll(helperEsocPreEvento.buildToDTORecisoesSemEventos(recisoesSemEvts, usuario));
        return ret;
    }

    /**
     * serviceEsocEvento returns untyped Object[] rows for the company and period. Their column
     * layout comes from that query and is read by buildToDTOEventosEnviados, so the two must
     * change together.
     */
    public List<DTOEsocPreEventoEnviado> findEventosEnviados(CapsEmpresa capsEmpresa, Date periodo) throws ExceptionObjNotFound {
        Empresa empresa = serviceEmpresa.getOrThrow(capsEmpresa.get());
        List<Object[]> eventosEnviados = serviceEsocEvento.findEventosEnviados(empresa, periodo);
        return helperEsocPreEvento.buildToDTOEventosEnviados(eventosEnviados);
    }

    /**
     * tipo is not part of the INSS query: every row for the group and period is fetched and handed
     * to the helper together with tipo.
     */
    public List<DTOValoresInss> findValoresS5001(CapsGrEmpresa capsGrupo, Date periodo, EnumConstTipoBuscaInss tipo) throws ExceptionObjNotFound {
        GrupoEmpresa grupo = serviceGrupoEmpresa.getOrThrow(capsGrupo.get());
        List<EsocValoresInssColaborador> valoresInss = serviceEsocValoresInssColaborador.findValores(grupo, periodo);
        return helperEsocPreEvento.buildToDTOValoresInss(valoresInss, tipo);
    }

    /**
     * Unlike findValoresS5001, tipo goes into the IRRF query itself, and the helper receives only
     * the fetched rows.
     */
    public List<DTOValoresIrrf> findValoresS5002(CapsGrEmpresa capsGrupo, Date periodo, EnumConstTipoBuscaIrrf tipo) throws ExceptionObjNotFound {
        GrupoEmpresa grupo = serviceGrupoEmpresa.getOrThrow(capsGrupo.get());
        List<EsocValoresIrrfColaborador> valoresIrrf = serviceEsocValoresIrrfColaborador.findValores(grupo, periodo, tipo);
        return helperEsocPreEvento.buildToDTOValoresIrrf(valoresIrrf);
    }

    /**
     * The 5011 totals are looked up by group and period alone; this lookup takes no tipo argument.
     */
    public List<DTOTotalizadorInss> findValoresS5011(CapsGrEmpresa capsGrupo, Date periodo) throws ExceptionObjNotFound {
        GrupoEmpresa grupo = serviceGrupoEmpresa.getOrThrow(capsGrupo.get());
        List<EsocValores5011> valores = serviceEsocValores5011.findValores(grupo, periodo);
        return helperEsocPreEvento.buildToDTOTotalizadorInss(valores);
    }

    /**
     * Loads the movimentação rows for a Colaborador id straight from the DAO, then maps each
     * entity to DTOEsocPreEvento through the inherited buildToDTOGeneric.
     */
    public List<DTOEsocPreEvento> carregarMovimentacoesByColaborador(Long idColaborador) throws ExceptionObjNotFound {
        List<EsocPreEvento> listEsocPreEvento = getDao().getMovimentacaoTrabalhista(idColaborador);
        return buildToDTOGeneric(listEsocPreEvento, DTOEsocPreEvento.class);
    }
}
