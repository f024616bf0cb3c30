/*
 * Spring service for production events on made-to-order service orders, which ties cost, hours and
 * production-report recalculation to the generic save and delete lifecycle. Before a save it
 * computes hours, points every child collection back at the event, may close the sub-order, and
 * prices the event as non-final. After a save, or after a delete, it flushes and recalculates each
 * linked production-report item against the event's service order. A batch method recomputes final
 * costs over a date range and re-saves the orders. Other methods build candidate collaborators,
 * equipment and phases, plus a flat DTO for an open simplified event.
 */
package com.fenrevio.basementorservice.service.impl.eventoosprodsobenc;

import com.fenrevio.basementor.constants.enums.celulaprodutiva.EnumConstCelulaProdTipoCusto;
import com.fenrevio.basementor.constants.enums.eventoosproducao.EnumConstOrigemEventoOSProd;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ColaboradorEvtOsProdSobEnc;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EventoOsProdSobEnc;
import com.fenrevio.basementor.model.vo.EvtOSSobEncomendaEquip;
import com.fenrevio.basementor.model.vo.FaseProdutiva;
import com.fenrevio.basementor.model.vo.FaseProdutivaEquip;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.ItemEventoOsProdSobEnc;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.OrdemServicoProdSobEnc;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdSobEnc;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoEventoOsProdSobEncImpl;
import com.fenrevio.basementorservice.helpers.impl.eventoossobencomenda.HelperEventoOSSobEncomenda;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoespcp.HelperOpcoesPCP;
import com.fenrevio.basementorservice.helpers.impl.ossobencomenda.HelperOrdemServicoProdSobEnc;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.celulaprodutiva.ServiceCelulaProdutivaImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.feriado.ServiceFeriadoImpl;
import com.fenrevio.basementorservice.service.impl.itemcomunicadoproducao.ServiceItemComunicadoProducaoImpl;
import com.fenrevio.basementorservice.service.impl.ordemservicoprodsobenc.ServiceOrdemServicoProdSobEncImpl;
import com.fenrevio.basementorservice.service.impl.ordemservicoprodsobenc.ServiceSubdivisaoOSProdSobEncImpl;
import com.fenrevio.basementorservice.service.impl.roteiroproducao.ServiceFaseProdutivaImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.eventoosprodsobenc.web.DTOEventoOsProdSobEnc;
import com.fenrevio.touchvomodel.vo.eventoossobencomenda.DTOEventoOSSobEncomendaSimples;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Spring bean whose dependencies all arrive through the constructor; the generic DAO goes to the
 * superclass and is reached through getGenericDao() or getDao().
 */
@Service
public class ServiceEventoOsProdSobEncImpl extends ServiceGenericEntityImpl<EventoOsProdSobEnc, Long, DaoEventoOsProdSobEncImpl> {

    final ServiceOrdemServicoProdSobEncImpl serviceOrdemServicoProdSobEnc;
    final ServiceCelulaProdutivaImpl serviceCelula;
    final ServiceSaldoEstoqueImpl serviceSaldoEstoque;
    final ServiceColaboradorImpl serviceColaborador;
    final ServiceFeriadoImpl serviceFeriado;
    /**
     * Shared helper; build(event) is called before every calculaHoras, both in beforeSaveEntity
     * and in calcularTotalHorasEvento.
     */
    final HelperEventoOSSobEncomenda eventoOSSobEnc;
    final ServiceSubdivisaoOSProdSobEncImpl serviceSubdivisaoOSProdSobEnc;
    final ServiceFaseProdutivaImpl serviceFaseProdutiva;
    final ServiceItemComunicadoProducaoImpl serviceItemComunicadoProducaoImpl;
    final HelperOpcoesPCP helperOpcoesPCP;

    public ServiceEventoOsProdSobEncImpl(ServiceOrdemServicoProdSobEncImpl serviceOrdemServicoProdSobEnc, ServiceCelulaProdutivaImpl serviceCelula, ServiceSaldoEstoqueImpl serviceSaldoEstoque, ServiceColaboradorImpl serviceColaborador, ServiceFeriadoImpl serviceFeriado, HelperEventoOSSobEncomenda eventoOSSobEnc, ServiceSubdivisaoOSProdSobEncImpl serviceSubdivisaoOSProdSobEnc, ServiceFaseProdutivaImpl serviceFaseProdutiva, ServiceItemComunicadoProducaoImpl serviceItemComunicadoProducaoImpl, HelperOpcoesPCP helperOpcoesPCP,
                                         DaoEventoOsProdSobEncImpl genericDao) {
        super(genericDao);
        this.serviceOrdemServicoProdSobEnc = serviceOrdemServicoProdSobEnc;
        this.serviceCelula = serviceCelula;
        this.serviceSaldoEstoque = serviceSaldoEstoque;
        this.serviceColaborador = serviceColaborador;
        this.serviceFeriado = serviceFeriado;
        this.eventoOSSobEnc = eventoOSSobEnc;
        this.serviceSubdivisaoOSProdSobEnc = serviceSubdivisaoOSProdSobEnc;
        this.serviceFaseProdutiva = serviceFaseProdutiva;
        this.serviceItemComunicadoProducaoImpl = serviceItemComunicadoProducaoImpl;
        this.helperOpcoesPCP = helperOpcoesPCP;
    }

    /**
     * Pure delegation; the meaning of the date bounds (inclusive or not) and of the company filter
     * is set by the DAO query.
     */
    public List<EventoOsProdSobEnc> findEventosOSSOBEnc(Date dataInicial, Date dataFinal, Empresa empresa) {
        return getGenericDao().findEventosOSSOBEnc(dataInicial, dataFinal, empresa);
    }

    /**
     * Two passes over the same date range: events for the company get their final cost (final flag
     * true) and are saved one at a time, then service orders are fetched by dates alone and
     * re-saved through their own service. An ExceptionInvalidData from any event propagates and
     * stops the remaining events and the whole second pass.
     */
    public void processarOSSobEncomenda(Date dataInicial, Date dataFinal, Empresa empresa) throws ExceptionInvalidData {
        List<EventoOsProdSobEnc> itemComProducao = findEventosOSSOBEnc(dataInicial, dataFinal, empresa);
        for (EventoOsProdSobEnc o : itemComProducao) {
            avaliarValorCustoFinalSobEncomenda(o);
            saveOrUpdateOnly(o);
        }
        List<OrdemServicoProdSobEnc> os = serviceOrdemServicoProdSobEnc.findOSSOBEnc(dataInicial, dataFinal);
        for (OrdemServicoProdSobEnc o : os) {
            serviceOrdemServicoProdSobEnc.saveOrUpdate(o);
        }
    }

    /**
     * Runs before an event is persisted, in a fixed order: hours first, with the PCP options of
     * the event's company; then back-references on every child; then the optional sub-order close;
     * and cost last. An ExceptionInvalidData is logged and rethrown as ExceptionRuntimeBase with
     * its formatted message, which aborts the save.
     */
    @Override
    public EventoOsProdSobEnc beforeSaveEntity(EventoOsProdSobEnc aux) {
        try {
            eventoOSSobEnc
                    .build(aux)
                    .calculaHoras(aux, getSharedData().getOpcoesPCP(aux.getEmpresa()));
            // Each child collection gets its owning-event reference set to aux, so children added
            // from a DTO without that link are stored under this event.
            aux.getColaboradoresEvtProd().forEach(i -> i.setEventoOsProdSobEnc(aux));
            aux.getEquipamentos().forEach(i -> i.setEventoOSProd(aux));
            aux.getFichasTecnicas().forEach(i -> i.setEventoOsSobEncomenda(aux));
            aux.getItemCompCustoEvtEnc().forEach(i -> i.setEvtOsSobEncomenda(aux));
            aux.getItemEventoOsProdSobEnc().forEach(i -> i.setEventoOSProdSobEnc(aux));
            // The sub-order is closed only when the flag is exactly 1; null or any other value
            // leaves it open, and the event's closing date is passed as the close date.
            if (isEquals(aux.getFecharSubOS(), (short) 1)) {
                serviceOrdemServicoProdSobEnc.avaliarFecharSubOS(aux.getSubdivisaoOSProdSobEnc(), aux.getDataFechamento());
            }
            // Pricing is non-final here (flag false); the final pass happens only in
            // processarOSSobEncomenda.
            avaliarValorCustoSobEncomenda(aux);
            return aux;
        } catch (ExceptionInvalidData ex) {
            logError(ex);
            throw new ExceptionRuntimeBase(ex.getFormattedMessage());
        }
    }

    /**
     * The report items and the service order are read from the event before it is deleted, since
     * the event is gone once the delete runs. The delete is flushed before any recalculation, and
     * the superclass's result is returned after every item has been reprocessed.
     */
    @Override
    public boolean deleteOnly(EventoOsProdSobEnc entity) {
        List<ItemComunicadoProducao> itens = new LinkedList<>();
        OrdemServicoProdSobEnc os = entity.getSubdivisaoOSProdSobEnc().getOrdemServicoProdSobEnc();
        for (ItemEventoOsProdSobEnc item : entity.getItemEventoOsProdSobEnc()) {
            // contains relies on ItemComunicadoProducao equality, so a report item referenced by
            // several event items is reprocessed once. Example: three event items pointing at
            // report items A, A and B yield the list [A, B].
            if (!itens.contains(item.getItemComunicadoProducao())) {
                itens.add(item.getItemComunicadoProducao());
            }
        }
        boolean ret = super.deleteOnly(entity);
        // Flushing pushes the pending delete to the database so the recalculation no longer counts
        // this event.
        getDao().flushData();
        try {
            for (ItemComunicadoProducao item : itens) {
                // Each item is reloaded by identifier so the recalculation starts from the state
                // after the delete rather than the in-memory copy; a missing item raises
                // ExceptionObjNotFound, which is wrapped in ExceptionRuntimeBase.
                item = serviceItemComunicadoProducaoImpl.get(item.getIdentificador());
                serviceItemComunicadoProducaoImpl.reprocessaCustoRemEvt(item, os);
            }
            return ret;
        } catch (ExceptionObjNotFound ex) {
            logError(ex);
            throw new ExceptionRuntimeBase(ex);
        }
    }

    /**
     * Flushes the just-saved event first, then reprocesses each item's report item against the
     * sub-order's service order and stores the returned instance back on the event item. There is
     * no de-duplication here, so a report item shared by two event items is reprocessed twice.
     */
    @Override
    public EventoOsProdSobEnc afterSaveEntity(EventoOsProdSobEnc entity) {
        try {
            getDao().flushData();
            for (ItemEventoOsProdSobEnc item : entity.getItemEventoOsProdSobEnc()) {
                item.setItemComunicadoProducao(serviceItemComunicadoProducaoImpl.reprocessaCustoRemEvt(item.getItemComunicadoProducao(), entity.getSubdivisaoOSProdSobEnc().getOrdemServicoProdSobEnc()));
            }
            return entity;
        } catch (ExceptionObjNotFound ex) {
            logError(ex);
            throw new ExceptionRuntimeBase(ex);
        }
    }

    /**
     * Returns null without querying when either the registry number or the company is null;
     * origemEvento is passed to the DAO as given.
     */
    public EventoOsProdSobEnc getEventoAberto(String numeroRegistro, Empresa empresa, EnumConstOrigemEventoOSProd origemEvento) {
        if ((numeroRegistro == null) || (empresa == null)) {
            return null;
        }
        return getDao().getEventoAberto(numeroRegistro, empresa.getIdentificador(), origemEvento);
    }

    /**
     * Same null short-circuit on the company, but the lookup is by company and origin only, with
     * no registry number.
     */
    public EventoOsProdSobEnc getEventoAberto(Empresa empresa, EnumConstOrigemEventoOSProd origemEvento) {
        if (empresa == null) {
            return null;
        }
        return getDao().getEventoAberto(empresa.getIdentificador(), origemEvento);
    }

    /**
     * Looks up the open SIMPLIFICADO event for a registry number and flattens it into a DTO, or
     * returns null when none is open. empresa must be non-null, since its identifier is read
     * without a check.
     */
    public DTOEventoOSSobEncomendaSimples getEventoSimplesAberto(String numeroRegistro, Empresa empresa) {
        EventoOsProdSobEnc ev = getDao().getEventoAberto(numeroRegistro, empresa.getIdentificador(), EnumConstOrigemEventoOSProd.SIMPLIFICADO);
        if (ev == null) {
            return null;
        }
        DTOEventoOSSobEncomendaSimples d = new DTOEventoOSSobEncomendaSimples();
        // Phase, cell, sub-order and service order are dereferenced directly, so an open event is
        // expected to have them; classification, type and shift are optional and leave their DTO
        // fields unset when null.
        d.setCelulaProdutiva(ev.getFaseProdutiva().getCelulaProdutiva().getDescricao());
        d.setIdentificadorFaseProdutiva(ev.getFaseProdutiva().getIdentificador());
        d.setDescricaoAuxiliarFaseProdutiva(ev.getFaseProdutiva().getDescricaoAuxiliar());
        d.setCodigoOS(ev.getSubdivisaoOSProdSobEnc().getOrdemServicoProdSobEnc().getCodigo());
        d.setSubcodigoOS(ev.getSubdivisaoOSProdSobEnc().getNrOrdem());
        d.setIdentificadorSubOs(ev.getSubdivisaoOSProdSobEnc().getIdentificador());
        d.setDataEvento(ev.getDataAbertura());
        if (ev.getClassificacaoEvento() != null) {
            d.setIdentificadorClassificacaoEvento(ev.getClassificacaoEvento().getIdentificador());
            d.setDescricaoClassificacaoEvento(ev.getClassificacaoEvento().getDescricao());
        }
        if (ev.getTipoEvento() != null) {
            d.setIdentificadorTipoEvento(ev.getTipoEvento().getIdentificador());
            d.setDescricaoTipoEvento(ev.getTipoEvento().getDescricao());
        }
        if (ev.getTurnoDeTrabalho() != null) {
            d.setIdentificadorTurnoTrabalho(ev.getTurnoDeTrabalho().getIdentificador());
            d.setDescricaoTurnoTrabalho(ev.getTurnoDeTrabalho().getDescricao());
        }
        // Only the first equipment and, below, the first collaborator are copied; with two
        // collaborators on the event, the DTO shows only the one at index 0.
        if (ev.getEquipamentos().size() >= 1) {
            EvtOSSobEncomendaEquip equip = ev.getEquipamentos().get(0);
            d.setCodigoEquipamento(equip.getFaseProdutivaEquip().getCelProdutivaEquip().getEquipamento().getCodigo());
            d.setEquipamento(equip.getFaseProdutivaEquip().getCelProdutivaEquip().getEquipamento().getNome());
            d.setIdentificadorFaseProdEquip(equip.getFaseProdutivaEquip().getIdentificador());
            if (equip.getConfiguracaoAtivo() != null) {
                d.setDescricaoConfiguracaoEquipamento(equip.getConfiguracaoAtivo().getDescricao());
                d.setIdentificadorConfiguracaoEquipamento(equip.getConfiguracaoAtivo().getIdentificador());
            }
        }
        if (ev.getColaboradoresEvtProd().size() >= 1) {
            ColaboradorEvtOsProdSobEnc colab = ev.getColaboradoresEvtProd().get(0);
            d.setNomeColaborador(colab.getColaborador().getPessoa().getNome());
            d.setIdentificadorColaborador(colab.getColaborador().getIdentificador());
            d.setNumeroRegistroColaborador(colab.getColaborador().getNumeroRegistro());
        }
        // Product fields are filled only when the service order has a grade color, reaching the
        // product through the product grade.
        if (ev.getSubdivisaoOSProdSobEnc().getOrdemServicoProdSobEnc().getGradeCor() != null) {
            GradeCor gc = ev.getSubdivisaoOSProdSobEnc().getOrdemServicoProdSobEnc().getGradeCor();
            d.setIdentificadorProduto(gc.getProdutoGrade().getProduto().getIdentificador());
            d.setCodigoAuxiliarProduto(gc.getProdutoGrade().getProduto().getCodigoAuxiliar());
            d.setNomeProduto(gc.getProdutoGrade().getProduto().getNome());
            d.setUnidadeMedidaProduto(gc.getProdutoGrade().getProduto().getUnidadeMedida().getSigla());
        }
        return d;
    }

    /**
     * Reads the company's PCP options, maps getTipoPesqCustoHoraCel to the cost-type enum, and
     * runs a new AuxCustoEventoOsSobEnc with the final flag false. The options are fetched a
     * second time for the constructor, and the calculation works on evt itself.
     */
    public void avaliarValorCustoSobEncomenda(EventoOsProdSobEnc evt) throws ExceptionInvalidData {
        OpcoesPCP opcoesPCP = getSharedData().getOpcoesPCP(evt.getEmpresa());
        EnumConstCelulaProdTipoCusto tipoCusto = EnumConstCelulaProdTipoCusto.get(opcoesPCP.getTipoPesqCustoHoraCel());
        new AuxCustoEventoOsSobEnc(serviceFeriado, serviceSaldoEstoque, serviceColaborador, serviceCelula,
                getSharedData().getOpcoesPCP(evt.getEmpresa()), helperOpcoesPCP)
                .avaliarValorCustoSobEncomenda(evt, false, tipoCusto);
    }

    /**
     * Same as avaliarValorCustoSobEncomenda, except the final flag is true; this is the variant
     * used by the batch pass in processarOSSobEncomenda.
     */
    public void avaliarValorCustoFinalSobEncomenda(EventoOsProdSobEnc evt) throws ExceptionInvalidData {
        OpcoesPCP opcoesPCP = getSharedData().getOpcoesPCP(evt.getEmpresa());
        EnumConstCelulaProdTipoCusto tipoCusto = EnumConstCelulaProdTipoCusto.get(opcoesPCP.getTipoPesqCustoHoraCel());
        new AuxCustoEventoOsSobEnc(serviceFeriado, serviceSaldoEstoque, serviceColaborador, serviceCelula,
                getSharedData().getOpcoesPCP(evt.getEmpresa()), helperOpcoesPCP).avaliarValorCustoSobEncomenda(evt, true, tipoCusto);
    }

    /**
     * Loads collaborators by id and wraps each eligible one in a new link object that has no event
     * set yet; ineligible ones are dropped silently. Example: a collaborator from another company
     * is kept only when getUtlizarColaboradorEmpresasDiferentes is non-null and affirmative.
     */
    public List<ColaboradorEvtOsProdSobEnc> getColaboradoresEvento(Long[] identificadores, Empresa empresa, OpcoesPCP opcoesPCP) {
        List<Colaborador> colaboradores = serviceColaborador.gets(identificadores);
        List<ColaboradorEvtOsProdSobEnc> result = new ArrayList<>();
        for (Colaborador c : colaboradores) {
            // Only active, non-dismissed collaborators of the company (or of any company, if allowed by PCP options)
            if (((((opcoesPCP.getUtlizarColaboradorEmpresasDiferentes() != null) && TMethods.isAffirmative(opcoesPCP.getUtlizarColaboradorEmpresasDiferentes())) || TMethods.isEquals(empresa, c.getEmpresa()))
                    && TMethods.isAffirmative(c.getPessoa().getAtivo()) && TMethods.isAffirmative(c.getAtivo()) && (c.getDataDemissao() == null))) {
                ColaboradorEvtOsProdSobEnc vo = new ColaboradorEvtOsProdSobEnc();
                vo.setColaborador(c);
                result.add(vo);
            }
        }
        return result;
    }

    /**
     * Returns an empty list when the sub-order id matches nothing. Otherwise it returns a
     * one-element list with the sub-order's phase, or throws ExceptionValidacaoDados with code
     * E.ERP.0458.001 when the service order is closed. The order helper is taken from the
     * application context on each call and built for that order.
     */
    public List<FaseProdutiva> getFaseProdutivaOs(Long subdivisaoOSProdSobEnc) throws ExceptionValidacaoDados {
        List<FaseProdutiva> fases = new ArrayList<>();
        SubdivisaoOSProdSobEnc vo = serviceSubdivisaoOSProdSobEnc.get(subdivisaoOSProdSobEnc);
        if (vo != null) {
            HelperOrdemServicoProdSobEnc helper = ConfApplicationContext.getBean(HelperOrdemServicoProdSobEnc.class);
            if (!helper.build(vo.getOrdemServicoProdSobEnc()).osFechada()) {
                fases.add(vo.getFaseProdutiva());
                return fases;
            } else {
                throw new ExceptionValidacaoDados("E.ERP.0458.001");
            }
        }
        return fases;
    }

    /**
     * Returns an empty list when the phase is not found or has no equipment list. Only equipment
     * whose cell equipment is flagged active is wrapped in new, unsaved event-equipment objects.
     */
    public List<EvtOSSobEncomendaEquip> getEquipamentosEvento(Long idFaseProdutiva) {
        List<EvtOSSobEncomendaEquip> result = new ArrayList<>();
        FaseProdutiva faseProdutiva = serviceFaseProdutiva.get(idFaseProdutiva);
        if ((faseProdutiva != null) && (faseProdutiva.getEquipamentos() != null)) {
            for (FaseProdutivaEquip fe : faseProdutiva.getEquipamentos()) {
                if (TMethods.isAffirmative(fe.getCelProdutivaEquip().getAtivo())) {
                    EvtOSSobEncomendaEquip evtEq = new EvtOSSobEncomendaEquip();
                    evtEq.setFaseProdutivaEquip(fe);
                    result.add(evtEq);
                }
            }
        }
        return result;
    }

    /**
     * Delegates to the DAO; which events are returned and in what order is decided by the query.
     */
    public List<EventoOsProdSobEnc> getEventos(OrdemServicoProdSobEnc osSobEnc) {
        return getDao().getEventos(osSobEnc);
    }

    /**
     * Converts the DTO to an entity, runs the same hour calculation as beforeSaveEntity but with
     * the caller's PCP options, and returns a fresh DTO. No save method is called here, so it only
     * previews totals.
     */
    public DTOEventoOsProdSobEnc calcularTotalHorasEvento(OpcoesPCP opcoesPCP, DTOEventoOsProdSobEnc evento) throws ExceptionInvalidData {
        EventoOsProdSobEnc vo = buildToEntity(evento);
        eventoOSSobEnc.build(vo).calculaHoras(vo, opcoesPCP);
        return buildToDTO(vo, DTOEventoOsProdSobEnc.class);
    }
}
