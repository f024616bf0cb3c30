/*
 * Spring service that saves production-line work-order events and keeps the records tied to them
 * in step. On save, beforeSaveEntity links each collaborator, equipment and pre-event back to the
 * event, sets the event hours from its open and close dates, evaluates estimated time and, when a
 * PCP option says so, validates quantities. It then prepares requisitions, saves the event and
 * then its production communiqué, asks the sub-OS service whether the order should close, and
 * marks pre-events as pointed. afterSaveEntity flushes and refreshes the order situation. The
 * other methods are DAO lookups, option export to a web DTO, a simplified open-event DTO, and a
 * delete that first detaches packaging items.
 */
package com.fenrevio.basementorservice.service.impl.eventoosproducaolinhaprod;

import com.fenrevio.basementor.constants.enums.eventoosproducao.EnumConstOrigemEventoOSProd;
import com.fenrevio.basementor.constants.enums.opcoespcp.EnumConstOpcoesPCPOP;
import com.fenrevio.basementor.constants.enums.tipoproducao.EnumConstTipoProducao;
import com.fenrevio.basementor.model.vo.ColabEvtOsProdLinhaProd;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EventoOsProdLinProdEquip;
import com.fenrevio.basementor.model.vo.EventoOsProducaoLinhaProd;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.ItemEmbalagemProducao;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.PreEventoOsLinhaProducao;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdLinhaProd;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorservice.dao.impl.DaoEventoOsProducaoLinhaProdImpl;
import com.fenrevio.basementorservice.helpers.impl.eventoosproducaolinhaprod.HelperEventoOsProducaoLinhaProd;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoespcp.HelperOpcoesPCP;
import com.fenrevio.basementorservice.helpers.impl.requisicao.HelperRequisicao;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapEvtProducaoQtd;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapEvtProducaoTipoEvento;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.comunicadoproducao.ServiceComunicadoProducaoImpl;
import com.fenrevio.basementorservice.service.impl.itemembalagemproducao.ServiceItemEmbalagemProducaoImpl;
import com.fenrevio.basementorservice.service.impl.ordemservicoprodlinhaprod.ServiceSubdivisaoOSProdLinhaProdImpl;
import com.fenrevio.basementorservice.service.impl.pedido.ServicePedidoImpl;
import com.fenrevio.basementorservice.service.impl.preeventooslinhaproducao.ServicePreEventoOsLinhaProducaoImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.eventooslinhaprod.simplificado.DTOEventoOSLinhaProdSimples;
import com.fenrevio.touchvomodel.web.WebDTOObject;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEventoOsProducaoLinhaProdImpl extends ServiceGenericEntityImpl<EventoOsProducaoLinhaProd, java.lang.Long, DaoEventoOsProducaoLinhaProdImpl> {

    @Autowired ServicePedidoImpl servicePedido;
    @Autowired ServiceSubdivisaoOSProdLinhaProdImpl serviceSubOS;
    @Autowired ServiceComunicadoProducaoImpl serviceComunicadoProducaoImpl;
    @Autowired ServicePreEventoOsLinhaProducaoImpl servicePreEvento;
    @Autowired ServiceItemEmbalagemProducaoImpl serviceItemEmbalagemProducao;
    /**
     * Package-private and set only by the constructor; used to prepare communiqué requisitions
     * before saving.
     */
    HelperRequisicao helperRequisicao;
    private final HelperOpcoesPCP helperOpcoesPCP;

    /**
     * The DAO goes to the superclass. serviceComunicadoProducaoImpl is assigned here and is also
     * marked for field injection.
     */
    @Autowired
    public ServiceEventoOsProducaoLinhaProdImpl(DaoEventoOsProducaoLinhaProdImpl genericDao, ServiceComunicadoProducaoImpl serviceComunicadoProducaoImpl, HelperRequisicao helperRequisicao, HelperOpcoesPCP helperOpcoesPCP) {
        super(genericDao);
        this.serviceComunicadoProducaoImpl = serviceComunicadoProducaoImpl;
        this.helperRequisicao = helperRequisicao;
        this.helperOpcoesPCP = helperOpcoesPCP;
    }

    /**
     * Passes the grade-color id and date range straight to the DAO and returns its rows unchanged.
     */
    public List<Map<String, Object>> getQuantidadeApontadaEvt(Long idGradeCor, Date dataInicial, Date dataFinal) {
        return getGenericDao().getQuantidadeApontadaEvt(idGradeCor, dataInicial, dataFinal);
    }

    @Override
    public EventoOsProducaoLinhaProd beforeSaveEntity(EventoOsProducaoLinhaProd evt) {
        // Sets each child's back-reference to this event before saving, so every collaborator,
        // equipment and pre-event points at the event being persisted.
        for (ColabEvtOsProdLinhaProd colab : evt.getColaboradoresEvtProd()) {
            colab.setEventoOsProducao(evt);
        }
        for (EventoOsProdLinProdEquip equipamento : evt.getEquipamentos()) {
            equipamento.setEventoOsLinProd(evt);
        }
        for (PreEventoOsLinhaProducao preEvento : evt.getPreEventos()) {
            preEvento.setEventoOSProducaoLinProd(evt);
        }

        /**
         * Pegar a diferença de tempo entre as duas datas e setar na hora
         */
        evt.setHoraEvento(ToolDate.calcularDifHoras(evt.getDataAbertura(), evt.getDataFechamento()));

        // Options are read before the save because verificarFecharOs uses them after the event has
        // been written.
        OpcoesPCP opcoesPCP = getSharedData().getOpcoesPCP(evt.getEmpresa());
        // Runs before the save, so whatever the time evaluation sets on the event is persisted
        // with it.
        avaliarTempoEstimadoConfRoteiro(evt);

        //valida as quantidades do evento, caso a opção esteja ativa.
        Short preencherApenasProdPrincipal = CompOpcoes.getOption(getBean(HelperOpcoesPCP.class).build(getSharedData().getOpcoesPCP(evt.getEmpresa())).getItens(), EnumConstOpcoesPCPOP.PERMITIR_APONT_PROD_CONJ_PROD_PRINCIPAL, Short.class);
        // Reads the PERMITIR_APONT_PROD_CONJ_PROD_PRINCIPAL option as a Short. Quantity validation
        // runs only when TMethods.isAffirmative accepts that value; otherwise quantities are saved
        // unchecked.
        if (TMethods.isAffirmative(preencherApenasProdPrincipal)) {
            new HelperEventoOsProducaoLinhaProd()
                    .build(evt).validarQuantidades();
        }

        // preparar requisições do comunicado
        if (!isNull(evt.getComunicadoProducao())) {
            // The communiqué's own requisition is replaced by the value beforeSave returns.
            evt.getComunicadoProducao().setRequisicao(helperRequisicao.beforeSave(evt.getComunicadoProducao().getRequisicao()));
            // For item requisitions the return value of beforeSave is not reassigned, so only
            // changes made on the passed object itself take effect.
            evt.getComunicadoProducao().getItemComunicadoProducao().forEach(ic -> ic.getRequisicoes().forEach(r -> helperRequisicao.beforeSave(r)));
        }

        // salvar evento
        evt = saveOrUpdateOnly(evt);

        // salvar comunicado
        if (!isNull(evt.getComunicadoProducao())) {
            // The communiqué is saved only after the event, and the instance returned by
            // saveOrUpdate replaces the reference held by the event.
            evt.setComunicadoProducao(serviceComunicadoProducaoImpl.saveOrUpdate(evt.getComunicadoProducao()));
        }

        // Uses the options read before the save, the event's sub-OS and its closing date to decide
        // whether the sub-OS order is closed.
        serviceSubOS.verificarFecharOs(opcoesPCP, evt.getSubdivisaoOSProd(), evt.getDataFechamento());

        // Runs after the save. Each pre-event is linked to the event instance that
        // saveOrUpdateOnly returned, flagged as pointed with 1, and saved one by one.
        for (Object preEvento : evt.getPreEventos()) {
            PreEventoOsLinhaProducao pre = (PreEventoOsLinhaProducao) preEvento;
            pre.setEventoOSProducaoLinProd(evt);
            pre.setApontado((short) 1);
            servicePreEvento.saveOrUpdate(pre);
        }
        return evt;
    }

    @Override
    public EventoOsProducaoLinhaProd afterSaveEntity(EventoOsProducaoLinhaProd evt) {
        flushData(); //Utilizado para forçar o Merge imediato da transação com o DB.
        // Refreshes the order situation from the sub-OS's work order, so the event must have a
        // sub-OS or this call fails with a NullPointerException.
        servicePedido.atualizarSitPedidoSubOSLinha(evt.getSubdivisaoOSProd().getOrdemServicoProdLinhaProd());
        return evt;
    }

    /**
     * Does nothing when opcoes is null. Otherwise it reloads the options and exposes each selected
     * PCP option to the web DTO as a Short under a fixed key, for example APONTAR_EQUIPAMENTOS
     * under "apontarEquipamentos". A client reading these keys depends on their exact spelling.
     */
    public void populateStaticOptionsWeb(OpcoesPCP opcoes, WebDTOObject t) {
        if (isNotNull(opcoes)){
            reload(opcoes);

            // Builds the option items once and reuses them for every lookup below.
            List<ModelOpDinamicasInterface> itens = helperOpcoesPCP.build(opcoes).getItens();
            t.addStaticOption("apontarEquipamentos", CompOpcoes.getOption(itens, EnumConstOpcoesPCPOP.APONTAR_EQUIPAMENTOS, Short.class));
            t.addStaticOption("fecharautoEvtAnt", CompOpcoes.getOption(itens, EnumConstOpcoesPCPOP.FECHAR_AUTO_EVT_ANT, Short.class));
            t.addStaticOption("informarConfiguracaoAtivo", CompOpcoes.getOption(itens, EnumConstOpcoesPCPOP.INFORMAR_CONFIGURACAO_ATIVO, Short.class));
            t.addStaticOption("informarClassificacaoEvento", CompOpcoes.getOption(itens, EnumConstOpcoesPCPOP.INFORMAR_CLASSIFICACAO_EVENTO, Short.class));
            t.addStaticOption("validarColaborador", CompOpcoes.getOption(itens, EnumConstOpcoesPCPOP.VALIDAR_COLABORADOR, Short.class));

            t.addStaticOption("permitirApontamento", CompOpcoes.getOption(itens, EnumConstOpcoesPCPOP.PERMITIR_APONTAMENTO, Short.class));
            t.addStaticOption("permitirAberturaOS", CompOpcoes.getOption(itens, EnumConstOpcoesPCPOP.PERMITIR_ABERTURA_OS, Short.class));
            t.addStaticOption("permitirFechamentoOS", CompOpcoes.getOption(itens, EnumConstOpcoesPCPOP.PERMITIR_FECHAMENTO_OS, Short.class));

            t.addStaticOption("permitirApontamentoProducao", CompOpcoes.getOption(itens, EnumConstOpcoesPCPOP.PERMITIR_APONTAMENTO_PRODUCAO, Short.class));
            t.addStaticOption("permitirApontamentoTipoProducao", CompOpcoes.getOption(itens, EnumConstOpcoesPCPOP.PERMITIR_TIPO_PRODUCAO, Short.class));
            t.addStaticOption("permitirApontamentoTipoDefeito", CompOpcoes.getOption(itens, EnumConstOpcoesPCPOP.PERMITIR_TIPO_DEFEITO, Short.class));
            t.addStaticOption("permitirCentroEstoque", CompOpcoes.getOption(itens, EnumConstOpcoesPCPOP.PERMITIR_CENTRO_ESTOQUE, Short.class));
        }
    }

    /**
     * Loads all events in the period for the company of opcoesPCP, which must not be null, and
     * saves each again through saveOrUpdate, one event at a time in the order the DAO returns.
     */
    public void reprocessaEventos(Date dataInicial, Date dataFinal, OpcoesPCP opcoesPCP) {
        List<EventoOsProducaoLinhaProd> eventos = getDao().getEventosPeriodo(dataInicial, dataFinal, opcoesPCP.getEmpresa());
        //reprocessa os eventos do período, salvando-os novamente.
        for (EventoOsProducaoLinhaProd evt : eventos) {
            saveOrUpdate(evt);
        }
    }

    public boolean validaSubOS(SubdivisaoOSProdLinhaProd subDivisaoOSProd) {
        // Returns true only when the DAO finds no event for the given sub-OS; a sub-OS with one or
        // more events gives false.
        List<EventoOsProducaoLinhaProd> eventos = getGenericDao().pesquisarEventosSubOS(subDivisaoOSProd);
        return eventos.isEmpty();
    }

    public EventoOsProducaoLinhaProd getEvtOSByCodSincronizacao(String codSincronizacao, SubdivisaoOSProdLinhaProd sub) {
        // Looks up an event by synchronization code within the given sub-OS; the result is
        // whatever the DAO returns.
        return getDao().getEvtOSByCodSincronizacao(codSincronizacao, sub);
    }

    public EventoOsProducaoLinhaProd getEventoAberto(String numeroRegistro, Empresa empresa, EnumConstOrigemEventoOSProd origemEvento) {
        // Returns null without querying when numeroRegistro or empresa is null. The origin is
        // passed through as given and is not checked.
        if ((numeroRegistro != null) && (empresa != null)) {
            return getDao().getEventoAberto(numeroRegistro, empresa.getIdentificador(), origemEvento);
        }
        return null;
    }

    public DTOEventoOSLinhaProdSimples getEventoSimplificadoAberto(String numeroRegistro, Empresa empresa) {
        // Looks only for open events whose origin is SIMPLIFICADO. With no such event the method
        // returns null rather than an empty DTO.
        EventoOsProducaoLinhaProd ev = getEventoAberto(numeroRegistro, empresa, EnumConstOrigemEventoOSProd.SIMPLIFICADO);
        if (ev == null) {
            return null;
        }

        DTOEventoOSLinhaProdSimples d = new DTOEventoOSLinhaProdSimples();
        // Production phase, its cell and the sub-OS with its work order are read without null
        // checks, so an open event must have them.
        d.setCelulaProdutiva(ev.getFaseProdutiva().getCelulaProdutiva().getDescricao());
        d.setIdentificadorFaseProdutiva(ev.getFaseProdutiva().getIdentificador());
        d.setDescricaoAuxiliarFaseProdutiva(ev.getFaseProdutiva().getDescricaoAuxiliar());
        d.setIdentificadorOS(ev.getSubdivisaoOSProd().getOrdemServicoProdLinhaProd().getIdentificador());
        d.setCodigoOS(ev.getSubdivisaoOSProd().getOrdemServicoProdLinhaProd().getCodigo());
        d.setSubcodigoOS(ev.getSubdivisaoOSProd().getNrOrdem());
        d.setIdentificadorSubOs(ev.getSubdivisaoOSProd().getIdentificador());
        d.setDataAbertura(ev.getDataAbertura());
        d.setDataEncerramento(ev.getDataFechamento());
        // Classification, event type and shift are optional. When one is missing, its id and
        // description fields stay unset in the DTO.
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
        // Only the first equipment is copied. With three equipments, index 0 fills the DTO and the
        // other two are ignored.
        if (ev.getEquipamentos().size() >= 1) {
            EventoOsProdLinProdEquip equip = ev.getEquipamentos().get(0);
            d.setCodigoEquipamento(equip.getFaseProdutivaEquip().getCelProdutivaEquip().getEquipamento().getCodigo());
            d.setEquipamento(equip.getFaseProdutivaEquip().getCelProdutivaEquip().getEquipamento().getNome());
            d.setIdentificadorFaseProdEquip(equip.getFaseProdutivaEquip().getIdentificador());
            // The asset configuration is optional, while the phase-equipment, cell-equipment and
            // equipment chain must be present.
            if (equip.getConfiguracaoAtivo() != null) {
                d.setDescricaoConfiguracaoEquipamento(equip.getConfiguracaoAtivo().getDescricao());
                d.setIdentificadorConfiguracaoEquipamento(equip.getConfiguracaoAtivo().getIdentificador());
            }
        }
        // Same rule as equipments: only the first collaborator's name, id and registration number
        // are copied.
        if (ev.getColaboradoresEvtProd().size() >= 1) {
            ColabEvtOsProdLinhaProd colab = ev.getColaboradoresEvtProd().get(0);
            d.setNomeColaborador(colab.getColaborador().getPessoa().getNome());
            d.setIdentificadorColaborador(colab.getColaborador().getIdentificador());
            d.setNumeroRegistroColaborador(colab.getColaborador().getNumeroRegistro());
        }
        // Product fields are filled only when the sub-OS has a grade color. The product must then
        // have a unit of measure, because its symbol is read without a check.
        if (ev.getSubdivisaoOSProd().getGradeCor() != null) {
            d.setIdentificadorProduto(ev.getSubdivisaoOSProd().getGradeCor().getProdutoGrade().getProduto().getIdentificador());
            d.setCodigoAuxiliarProduto(ev.getSubdivisaoOSProd().getGradeCor().getProdutoGrade().getProduto().getCodigoAuxiliar());
            d.setNomeProduto(ev.getSubdivisaoOSProd().getGradeCor().getProdutoGrade().getProduto().getNome());
            d.setUnidadeMedidaProduto(ev.getSubdivisaoOSProd().getGradeCor().getProdutoGrade().getProduto().getUnidadeMedida().getSigla());
        }
        return d;

    }

    public void avaliarTempoEstimadoConfRoteiro(EventoOsProducaoLinhaProd evt) {
        // A new AuxAvaliacaoTempo is created on each call, so no evaluation state carries over
        // between events.
        new AuxAvaliacaoTempo().avaliarEvento(evt);
    }

    /**
     * Each short filtrar flag comes before the id or type it governs. All arguments go to the DAO
     * unchanged, including usarQtdReferencia.
     */
    public List<GenericMapValues<GenMapEvtProducaoQtd>> getApontamentosProducaoQtd(short filtrarCelula, Long idCelula, short filtrarEquipamento, Long idEquipamento,
                                                                                   short filtrarTipoProducao, EnumConstTipoProducao tipoProducao, Date dataInicial, Date dataFinal, boolean usarQtdReferencia) {
        return getDao().getApontamentosProducaoQtd(filtrarCelula, idCelula, filtrarEquipamento, idEquipamento, filtrarTipoProducao, tipoProducao, dataInicial, dataFinal, usarQtdReferencia);
    }

    /**
     * Same argument contract as getApontamentosProducaoQtd, sent to the DAO query that works per
     * product and sub-OS.
     */
    public List<GenericMapValues<GenMapEvtProducaoQtd>> getApontamentosProducaoProdSubosQtd(short filtrarCelula, Long idCelula, short filtrarEquipamento, Long idEquipamento,
                                                                                            short filtrarTipoProducao, EnumConstTipoProducao tipoProducao, Date dataInicial, Date dataFinal, boolean usarQtdReferencia) {
        return getDao().getApontamentosProducaoProdSubosQtd(filtrarCelula, idCelula, filtrarEquipamento, idEquipamento, filtrarTipoProducao, tipoProducao, dataInicial, dataFinal, usarQtdReferencia);
    }

    /**
     * tipoEvento is varargs and reaches the DAO as an array. A call with no types passes an empty
     * array, not null.
     */
    public List<GenericMapValues<GenMapEvtProducaoTipoEvento>> getApontamentosTipoEvento(short filtrarCelula, Long idCelula, Date dataInicial, Date dataFinal, Short... tipoEvento) {
        return getDao().getApontamentosTipoEvento(filtrarCelula, idCelula, dataInicial, dataFinal, tipoEvento);
    }

    @Override
    public boolean delete(EventoOsProducaoLinhaProd entity) {
        // Before deletion, each packaging item produced under each communiqué item has its link to
        // that item cleared and is saved with a flush. Those rows then no longer refer to the
        // communiqué items when the event is removed.
        if (isNotNull(entity.getComunicadoProducao())) {
            for (ItemComunicadoProducao itemComunicadoProducao : entity.getComunicadoProducao().getItemComunicadoProducao()){
                for (ItemEmbalagemProducao itemEmbalagemProducao : itemComunicadoProducao.getItemEmbProduzidas()){
                    itemEmbalagemProducao.setItemComProducao(null);
                    serviceItemEmbalagemProducao.saveOrUpdateFlush(itemEmbalagemProducao);
                }
            }
        }
        // The result of deleteOnly is not checked. The method returns true whenever deleteOnly
        // returns without throwing.
        deleteOnly(entity);
        return true;
    }
}
