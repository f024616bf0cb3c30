/*
 * Manages Rps records as a Spring service: the query methods pass straight to DaoRpsImpl, and the
 * web-facing methods turn a DTORps into an entity, hand it to a fiscal, tax or title component,
 * and turn the result back into a DTO. Before each save, beforeSaveEntity runs AuxBeforeSaveRps
 * over the entity and rethrows any checked failure unchecked. Batch title creation and
 * cancellation collect their problems into a caller-supplied WebDTOResult rather than stopping at
 * the first one. Cancellation checks the record and then delegates to SCompTransmissaoRPS, which
 * is looked up from the container on each call. It can then clear the titles, but only when none
 * of them has a boleto or dependencies.
 */
package com.fenrevio.basementorservice.service.impl.rps;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.bi.EnumConstBusinessIntelligenceDefParams;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.constants.enums.modelorps.EnumConstStatusRPS;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoTitulo;
import com.fenrevio.basementor.helper.impl.paramtribcbsibs.HelperParamTribCbsIbs;
import com.fenrevio.basementor.model.impl.DadosEstatisticosFaturamento;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.ConjuntoTransportador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ItemServicoRPS;
import com.fenrevio.basementor.model.vo.ItemServicoRPSRPS;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.ModeloRPS;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesLocacao;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.PedidoRps;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PreRpsTransporte;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.RepresentanteContratoComissao;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementor.model.vo.ServicoRPS;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.TomadorPrestadorRps;
import com.fenrevio.basementor.model.vo.UnidadeFatTomPrestRPS;
import com.fenrevio.basementorclientwebservices.nfse.impl.downloadxml.UtilDownloadNFSe;
import com.fenrevio.basementorclientwebservices.nfse.model.ret.NFSeResultConsulta;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.impostopiscofins.ExceptionImpostoPisCofins;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorrules.exceptions.ExceptionImpostoCbsIbs;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;
import com.fenrevio.basementorservice.components.calculovalores.rps.CompCalcularValoresFiscaisRps;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais.CompLancamentosRpsNFSe;
import com.fenrevio.basementorservice.components.obsdinamica.CompOBSDinamica;
import com.fenrevio.basementorservice.components.titulos.impl.CompTitulosRps;
import com.fenrevio.basementorservice.dao.impl.DaoRpsImpl;
import com.fenrevio.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.fenrevio.basementorservice.helpers.impl.rps.HelperRPS;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.boletotitulo.ResultProcessGerBol;
import com.fenrevio.basementorservice.service.impl.boletotitulo.SCompCriacaoBoleto;
import com.fenrevio.basementorservice.service.impl.boletotitulo.ServiceBoletoTituloImpl;
import com.fenrevio.basementorservice.service.impl.condicoespagamento.ServiceCondicoesPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.conjuntotransportador.ServiceConjuntoTransportadorImpl;
import com.fenrevio.basementorservice.service.impl.impostos.cbs.calculo.SCompCBScalculo;
import com.fenrevio.basementorservice.service.impl.impostos.cbs.params.SCompCBSParams;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.calculo.SCompIBScalculo;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.params.SCompIBSParams;
import com.fenrevio.basementorservice.service.impl.itemservicorps.ServiceItemServicoRPSImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.ServiceLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.modelorps.ServiceModeloRPSImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamento.ServiceOpcoesFaturamentoImpl;
import com.fenrevio.basementorservice.service.impl.opcoesrelatoriosbi.ServiceBuildOpcoesRelatoriosBI;
import com.fenrevio.basementorservice.service.impl.paramtribcbsibs.ServiceParamTribCbsIbsClassImpl;
import com.fenrevio.basementorservice.service.impl.paramtribcbsibs.ServiceParamTribCbsIbsImpl;
import com.fenrevio.basementorservice.service.impl.pedido.ServicePedidoImpl;
import com.fenrevio.basementorservice.service.impl.prerpstransporte.ServicePreRpsTransporteImpl;
import com.fenrevio.basementorservice.service.impl.representante.ServiceRepresentanteImpl;
import com.fenrevio.basementorservice.service.impl.representantecontratocomissao.ServiceRepresentanteContratoComissaoImpl;
import com.fenrevio.basementorservice.service.impl.servicorps.ServiceServicoRPSImpl;
import com.fenrevio.basementorservice.service.impl.titulo.ServiceTituloImpl;
import com.fenrevio.basementorservice.service.impl.unidadefattomprestrps.ServiceUnidadeFatTomPrestRPSImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceRps;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorxml.model.XMLNFeCTe;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLNFeCTe;
import com.fenrevio.touchvomodel.vo.centraldocsproprios.DTOCentralDocsPropriosNFSe;
import com.fenrevio.touchvomodel.vo.conjuntotransportador.web.DTOConjuntoTransportador;
import com.fenrevio.touchvomodel.vo.lancamentoctbgerencial.web.DTOLancamentoCtbGerencial;
import com.fenrevio.touchvomodel.vo.modelorps.web.DTOModeloRPS;
import com.fenrevio.touchvomodel.vo.paramtribcbsibs.web.DTOParamTribCbsIbs;
import com.fenrevio.touchvomodel.vo.planoconta.DTODadosContas;
import com.fenrevio.touchvomodel.vo.rps.web.DTORps;
import com.fenrevio.touchvomodel.vo.titulo.web.DTOTitulo;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.jdom2.JDOMException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class ServiceRpsImpl extends ServiceGenericEntityImpl<Rps, Long, DaoRpsImpl> implements ServiceRps {

    /**
     * Helpers that build tax-parameter debug text, draft management accounting entries and
     * RPS-specific data; none of them keeps state in this class.
     */
    private final HelperParamTribCbsIbs helperParamTribCbsIbs;
    private final HelperLancamentoCtbGerencial helperLancamentoCtbGerencial;
    private final HelperRPS helperRps;

    /**
     * Components that do the actual work on an Rps entity: accounting entries, fiscal values,
     * titles, dynamic observations, CBS and IBS parameters, and boleto creation.
     */
    private final CompLancamentosRpsNFSe compLancamentosRpsNFSe;
    private final CompCalcularValoresFiscaisRps compCalcValoresFiscaisRps;
    private final CompTitulosRps compTitulosRps;
    private final CompOBSDinamica compOBSDinamica;
    private final SCompCBSParams compCBSParams;
    private final SCompIBSParams compIBSParams;
    private final SCompCriacaoBoleto compCriacaoBoleto;

    /**
     * Services for related entities, used to resolve ids with getOrThrow or gets and to save or
     * delete linked records.
     */
    private final ServiceTituloImpl serviceTitulo;
    private final ServiceUnidadeFatTomPrestRPSImpl serviceUnidadeFatTomPrestRPS;
    private final ServiceModeloRPSImpl serviceModeloRPS;
    private final ServiceServicoRPSImpl serviceServicoRps;
    private final ServiceParamTribCbsIbsClassImpl serviceParamTribCbsIbsClass;
    private final ServiceParamTribCbsIbsImpl serviceParamTribCbsIbs;
    private final ServicePreRpsTransporteImpl servicePreRpsTransporte;
    private final ServiceConjuntoTransportadorImpl serviceConjuntoTransportador;
    private final ServiceLoteContabilImpl serviceLoteContabil;
    private final ServiceRepresentanteContratoComissaoImpl serviceRepresentanteContratoComissao;
    private final ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento;
    private final ServicePedidoImpl servicePedido;
    private final ServiceBoletoTituloImpl serviceBoletoTitulo;
    private final ServiceItemServicoRPSImpl serviceItemServicoRPS;
    private final ServiceRepresentanteImpl serviceRepresentante;
    private final ServiceCondicoesPagamentoImpl serviceCondicoesPagamento;

    /**
     * All collaborators come in through the constructor and are stored in final fields, so they
     * are fixed once the bean is built; the DAO goes to the superclass, which is where
     * getGenericDao and getDao read it from.
     */
    @Autowired
    public ServiceRpsImpl(
            HelperParamTribCbsIbs helperParamTribCbsIbs,
            HelperLancamentoCtbGerencial helperLancamentoCtbGerencial,
            HelperRPS helperRps,
            CompLancamentosRpsNFSe compLancamentosRpsNFSe,
            CompCalcularValoresFiscaisRps compCalcValoresFiscaisRps,
            CompTitulosRps compTitulosRps,
            CompOBSDinamica compOBSDinamica,
            SCompCBSParams compCBSParams,
            SCompIBSParams compIBSParams,
            SCompCriacaoBoleto compCriacaoBoleto,
            ServiceTituloImpl serviceTitulo,
            ServiceUnidadeFatTomPrestRPSImpl serviceUnidadeFatTomPrestRPS,
            ServiceModeloRPSImpl serviceModeloRPS,
            ServiceServicoRPSImpl serviceServicoRps,
            ServiceParamTribCbsIbsClassImpl serviceParamTribCbsIbsClass,
            ServiceParamTribCbsIbsImpl serviceParamTribCbsIbs,
            ServicePreRpsTransporteImpl servicePreRpsTransporte,
            ServiceConjuntoTransportadorImpl serviceConjuntoTransportador,
            ServiceLoteContabilImpl serviceLoteContabil,
            ServiceRepresentanteContratoComissaoImpl serviceRepresentanteContratoComissao,
            ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento,
            ServicePedidoImpl servicePedido,
            ServiceBoletoTituloImpl serviceBoletoTitulo,
            ServiceItemServicoRPSImpl serviceItemServicoRPS,
            ServiceRepresentanteImpl serviceRepresentante,
            ServiceCondicoesPagamentoImpl serviceCondicoesPagamento,
            DaoRpsImpl genericDao
    ) {
        // The superclass keeps the DAO that every query method below reaches through getGenericDao
        // or getDao.
        super(genericDao);
        this.helperParamTribCbsIbs = helperParamTribCbsIbs;
        this.helperLancamentoCtbGerencial = helperLancamentoCtbGerencial;
        this.helperRps = helperRps;
        this.compLancamentosRpsNFSe = compLancamentosRpsNFSe;
        this.compCalcValoresFiscaisRps = compCalcValoresFiscaisRps;
        this.compTitulosRps = compTitulosRps;
        this.compOBSDinamica = compOBSDinamica;
        this.compCBSParams = compCBSParams;
        this.compIBSParams = compIBSParams;
        this.compCriacaoBoleto = compCriacaoBoleto;
        this.serviceTitulo = serviceTitulo;
        this.serviceUnidadeFatTomPrestRPS = serviceUnidadeFatTomPrestRPS;
        this.serviceModeloRPS = serviceModeloRPS;
        this.serviceServicoRps = serviceServicoRps;
        this.serviceParamTribCbsIbsClass = serviceParamTribCbsIbsClass;
        this.serviceParamTribCbsIbs = serviceParamTribCbsIbs;
        this.servicePreRpsTransporte = servicePreRpsTransporte;
        this.serviceConjuntoTransportador = serviceConjuntoTransportador;
        this.serviceLoteContabil = serviceLoteContabil;
        this.serviceRepresentanteContratoComissao = serviceRepresentanteContratoComissao;
        this.serviceOpcoesFaturamento = serviceOpcoesFaturamento;
        this.servicePedido = servicePedido;
        this.serviceBoletoTitulo = serviceBoletoTitulo;
        this.serviceItemServicoRPS = serviceItemServicoRPS;
        this.serviceRepresentante = serviceRepresentante;
        this.serviceCondicoesPagamento = serviceCondicoesPagamento;
    }

    /**
     * A new AuxBeforeSaveRps is built on every call and given this service along with the other
     * collaborators, so the helper can call back into it; the same instance passed in is changed
     * in place and returned.
     */
    @Override
    public Rps beforeSaveEntity(Rps his) {
        // The method declares no checked exceptions, so any ExceptionBase is logged and then
        // wrapped in ExceptionRuntimeBase to let it leave the save path.
        try {
            (new AuxBeforeSaveRps(
                    serviceTitulo,
                    this,
                    serviceBoletoTitulo,
                    serviceRepresentanteContratoComissao,
                    helperRps,
                    compTitulosRps,
                    compCalcValoresFiscaisRps,
                    compOBSDinamica,
                    compLancamentosRpsNFSe
            )).beforeSaveEntity(his);
            return his;
        } catch (ExceptionBase ex) {
            logError(ex);
            throw new ExceptionRuntimeBase(ex);
        }
    }

    /**
     * Only delegates to the superclass. Most queries here reach the DAO through this accessor, but
     * getNotasPropriasServico and pesquisarRpsPorPedido use getDao.
     */
    @Override
    public DaoRpsImpl getGenericDao() {
        return super.getGenericDao();
    }

    /**
     * This and the next two statistics lookups differ only in which DAO query they call, each
     * scoped to the given TomadorPrestadorRps.
     */
    @Override
    public DadosEstatisticosFaturamento getMaiorFaturamentoRps(TomadorPrestadorRps toma) {
        return getGenericDao().getMaiorFaturamentoRps(toma);
    }

    @Override
    public DadosEstatisticosFaturamento getUltimoFaturamentoRps(TomadorPrestadorRps toma) {
        return getGenericDao().getUltimoFaturamentoRps(toma);
    }

    @Override
    public DadosEstatisticosFaturamento getPrimeiroFaturamentoRps(TomadorPrestadorRps toma) {
        return getGenericDao().getPrimeiroFaturamentoRps(toma);
    }

    @Override
    public List<Rps> buscarRpsNoPeriodo(Date dataInicial, Date dataFinal) {
        return getGenericDao().buscarRpsNoPeriodo(dataInicial, dataFinal);
    }

    /**
     * Runs through Spring's async support when called via the bean proxy. The epoch-millisecond
     * bounds become Dates, and each record in the period is posted to accounting before it is
     * saved, so the save carries what contabilizar set. An ExceptionBase on any record ends the
     * loop, and later records are not processed.
     */
    @Async
    public CompletableFuture buscaEReprocessaMovimentos(Long dataInicial, Long dataFinal, OpcoesContabeis opcoesContabeis) throws ExceptionBase {
        List<Rps> rps = buscarRpsNoPeriodo(new Date(dataInicial), new Date(dataFinal));
        for (Rps r : rps) {
            compLancamentosRpsNFSe.contabilizar(r);
            saveOrUpdate(r);
        }
        return CompletableFuture.completedFuture(EnumConstantsMentorStatus.SUCESSO);
    }

    /**
     * Paging values and the filter flags and bounds go to the DAO unchanged; this method does no
     * validation of its own.
     */
    public List<DTOCentralDocsPropriosNFSe> getNotasPropriasServico(Integer regsPerPage, Integer page, GrupoEmpresa loggedGrupoEmpresa, Pessoa pessoa, Short filtrarData, Date dataIn, Date dataFim, Short filtrarNr, Long numero) {
        return getDao().getNotasPropriasServico(regsPerPage, page, loggedGrupoEmpresa, pessoa, filtrarData, dataIn, dataFim, filtrarNr, numero);
    }

    public Rps findByNumeroAndSerie(Long numero, String serie, Empresa empresa) {
        return getGenericDao().findByNumeroAndSerie(numero, serie, empresa);
    }

    public Rps findByNumeroNFSe(Long numero, Empresa empresa) {
        return getGenericDao().findByNumeroNFSe(numero, empresa);
    }

    public List<Rps> findNotasNaoApuradasReinf2020(GrupoEmpresa grupo, Date periodo, Boolean filtrarNotasRetidas) {
        return getGenericDao().findNotasNaoApuradasReinf2020(grupo, periodo, filtrarNotasRetidas);
    }

    /**
     * Loads every entity for the given ids with gets and maps the whole list to DTOs in one call.
     */
    public List<DTORps> find(Long[] ids) {
        List<Rps> rps = gets(ids);
        return buildToDTOGeneric(rps, DTORps.class);
    }

    public Rps pesquisarRpsPorPedido(Pedido pedido) {
        return getDao().pesquisarRpsPorPedido(pedido);
    }

    public Rps findByChave(String chave) {
        return getGenericDao().findByChave(chave);
    }

    /**
     * A null DTO gives null. Otherwise the values are calculated on an entity built from the DTO
     * and returned as a new DTO; this method never saves anything.
     */
    public DTORps calcularValoresFiscaisRPS(DTORps dto) throws ExceptionImpostoPisCofins {
        if (isNull(dto)) {
            return null;
        }

        Rps rps = buildToEntity(dto);
        compCalcValoresFiscaisRps.calcular(rps);
        return buildToDTO(rps, DTORps.class);
    }

    /**
     * Resolves the fiscal model and the billing unit by id, asks the accounting component for the
     * chart-of-accounts data that fits them and the company, and converts that nested DadosContas
     * result into DTODadosContas.
     */
    public DTODadosContas pesquisarParametrizacaoRps(Long idUnidadeFatTomPrestRps, Long idModeloFiscalRps, Empresa empresa) throws ExceptionObjNotFound, ExceptionInvalidData {
        ModeloRPS modeloRps = serviceModeloRPS.getOrThrow(idModeloFiscalRps);
        UnidadeFatTomPrestRPS unidadeFatTomPrestRPS = serviceUnidadeFatTomPrestRPS.getOrThrow(idUnidadeFatTomPrestRps);
        CompLancamentosRpsNFSe.DadosContas dados = compLancamentosRpsNFSe.getPlanoContas(modeloRps, empresa, unidadeFatTomPrestRPS);
        return buildToDTOGeneric(dados, DTODadosContas.class);
    }

    /**
     * The candidate models are filtered by the person category of the unit's TomadorPrestadorRPS,
     * together with the service and the company.
     */
    public List<DTOModeloRPS> pesquisarModeloFiscalServico(Long idUnidadeFatTomPrestRps, Long idServicoRps, Empresa empresa) throws ExceptionObjNotFound {
        UnidadeFatTomPrestRPS unidadeFatTomPrestRPS = serviceUnidadeFatTomPrestRPS.getOrThrow(idUnidadeFatTomPrestRps);
        ServicoRPS servicoRps = serviceServicoRps.getOrThrow(idServicoRps);
        return buildToDTOGeneric(
                serviceModeloRPS.pesquisarModeloRpsCategoriaPessoaServicoRps(
                        unidadeFatTomPrestRPS.getTomadorPrestadorRPS().getCategoriaPessoa(),
                        servicoRps,
                        empresa
                ),
                DTOModeloRPS.class
        );
    }

    public List<DTOParamTribCbsIbs.DTOParamTribCbsIbsClass> pesquisarParametrizacaoTribCbsIbsClass(Long dataEmi, Long idUnidadeFatTomPrestRps, Long idServicoRps, Empresa empresa) throws ExceptionObjNotFound, ExceptionBase {
        UnidadeFatTomPrestRPS unidadeFatTomPrestRPS = serviceUnidadeFatTomPrestRPS.getOrThrow(idUnidadeFatTomPrestRps);
        ServicoRPS servicoRps = serviceServicoRps.getOrThrow(idServicoRps);
        // When dataEmi has no data according to isWithData, the current date is used, so the
        // lookup always gets a date. depurarParametrizacao, by contrast, passes null in the same
        // situation.
        Date dataEmissao = isWithData(dataEmi) ? new Date(dataEmi) : new Date();
        // The service is matched by its NBS code, not by the service entity itself.
        List<ParamTribCbsIbsClass> parametrizacoes = serviceParamTribCbsIbs.getParametrizacoesRpsNFSe(
                dataEmissao,
                empresa,
                unidadeFatTomPrestRPS,
                servicoRps.getNbs()
        );
        return buildToDTOGeneric(parametrizacoes, DTOParamTribCbsIbs.DTOParamTribCbsIbsClass.class);
    }

    /**
     * A null DTO gives null. Parameters are set on the entity first, and only then do the
     * calculators run on that same instance, CBS before IBS in both steps. The calculators are
     * created fresh on each call, not injected, and nothing is persisted.
     */
    public DTORps calcularValoresCBSIBSRPS(DTORps dto) throws ExceptionImpostoPisCofins, ExceptionInvalidData, ExceptionImpostoCbsIbs {
        if (isNull(dto)) {
            return null;
        }
        Rps rps = this.buildToEntity(dto);
        compCBSParams.setParams(rps);
        compIBSParams.setParams(rps);
        (new SCompCBScalculo()).calcular(rps);
        (new SCompIBScalculo()).calcular(rps);
        return this.buildToDTO(rps, DTORps.class);
    }

    /**
     * The date is passed as null when it has no data, and the document model is fixed to NFSE. The
     * method returns the helper's text as is.
     */
    public String depurarParametrizacao(Long idParamTribCbsIbsClass, Long data, Long idUnidadeFatTomPrestRPS, Long idServicoRPS, Empresa empresa) throws ExceptionObjNotFound {
        UnidadeFatTomPrestRPS unidadeFatTomPrestRPS = serviceUnidadeFatTomPrestRPS.getOrThrow(idUnidadeFatTomPrestRPS);
        ParamTribCbsIbsClass paramTribCbsIbsClass = serviceParamTribCbsIbsClass.getOrThrow(idParamTribCbsIbsClass);
        ServicoRPS servicoRps = serviceServicoRps.getOrThrow(idServicoRPS);
        Date dataEmissao = isWithData(data) ? new Date(data) : null;

        return helperParamTribCbsIbs.depurarParamNFSe(
                paramTribCbsIbsClass,
                dataEmissao,
                empresa,
                unidadeFatTomPrestRPS,
                servicoRps,
                EnumConstModDocFiscal.NFSE
        );
    }

    /**
     * Creates titles on an entity built from the DTO and returns it converted back. Unlike the
     * batch overload below, it makes no check for existing titles, cancelled status or the model's
     * financial flag.
     */
    public DTORps criarTitulosRps(
            DTORps dto,
            OpcoesFinanceiras opcoesFinanceiras,
            OpcoesFaturamentoNFSe opcoesFatNfse,
            OpcoesLocacao opcoesLocacao,
            OpcoesContabeis opcoesContabeis
    ) throws ExceptionImpostoPisCofins, ExceptionInvalidData, ExceptionImpostoCbsIbs, ExceptionTitulo, ExceptionValidacaoDados {
        if (isNull(dto)) {
            return null;
        }
        Rps rps = this.buildToEntity(dto);
        compTitulosRps.criarTitulos(rps, opcoesFinanceiras, opcoesFatNfse, opcoesLocacao, opcoesContabeis);
        return this.buildToDTO(rps, DTORps.class);
    }

    /**
     * Processes each id in the identifier string separately and turns each rejection into an
     * appended message instead of an exception. For example, with three records where the first
     * already has titles, the second is cancelled and the third's model generates financials,
     * erros gets the 101 and 102 messages, status becomes ERRO, and the result list holds one DTO.
     */
    public WebDTOResult criarTitulosRps(
            String identificadores,
            Long idCondicoesPagamento,
            WebDTOResult result,
            OpcoesFinanceiras opcoesFinanceiras,
            OpcoesFaturamentoNFSe opcoesFatNfse,
            OpcoesLocacao opcoesLocacao,
            OpcoesContabeis opcoesContabeis
    ) throws ExceptionObjNotFound, ExceptionInvalidData, ExceptionTitulo, ExceptionValidacaoDados {
        List<DTORps> ret = new ArrayList<>();
        StringBuilder erros = new StringBuilder();
        Long[] ids = ToolString.getIdsInString(identificadores);
        for (Long idRps : ids) {
            Rps rps = getOrThrow(idRps);
            // The checks run in a fixed order: existing titles, then cancelled status, then the
            // model's financial flag. A record that fails an earlier check never reaches the later
            // ones.
            if (isWithData(rps.getTitulos())) {
                erros.append(MessagesBaseMentor.getErrorMsg("E.N.ERP.0657.101", String.valueOf(rps)));
            } else if (isEquals(rps.getStatus(), EnumConstStatusRPS.RPS_CANCELADO.getValue())) {
                erros.append(MessagesBaseMentor.getErrorMsg("E.N.ERP.0657.102", String.valueOf(rps)));
            } else if (!isNull(rps.getModeloRps()) && isAffimative(rps.getModeloRps().getGerarFinanceiro())) {
                // Looked up for every eligible record, whether or not that record already has a
                // payment condition.
                CondicoesPagamento cond = serviceCondicoesPagamento.getOrThrow(idCondicoesPagamento);

                // A condition already on the record is kept. Only when the record has none are the
                // condition, its payment method and its installments copied over from the chosen
                // one.
                if (isNull(rps.getCondicoesPagamento())) {
                    rps.setCondicoesPagamento(cond);
                    rps.setMeioPagamento(cond.getMeioPagamento());
                    rps.setParcelas(cond.getParcelasMutante());
                }

                compTitulosRps.criarTitulos(rps, opcoesFinanceiras, opcoesFatNfse, opcoesLocacao, opcoesContabeis);
                ret.add(buildToDTO(rps, DTORps.class));
            } else {
                erros.append(MessagesBaseMentor.getErrorMsg("E.N.ERP.0657.103", String.valueOf(rps)));
            }
        }
        // The status is changed only when at least one record was rejected; otherwise it stays as
        // the caller set it. The list of created DTOs is set either way, so partial successes are
        // still returned.
        if (!erros.isEmpty()) {
            result.setStatus(EnumConstantsMentorStatus.ERRO);
            result.setMessage(erros.toString());
        }
        result.setResult(ret);
        return result;
    }

    /**
     * Builds a draft management entry from a title DTO without saving it. A PAGAMENTO title
     * becomes DEBITO and any other becomes CREDITO, and provisioning follows pagRec. The value is
     * the title's full amount only when it has no existing management entries: a title of 150.0
     * with none gives 150.0, and with one gives 0.0. getLancCtbGerencial must not return null.
     */
    public DTOLancamentoCtbGerencial novoLancamentoGerencialTitulo(DTOTitulo dto, Empresa empresa) {
        if (isNull(dto)) {
            return null;
        }
        Titulo vo = serviceTitulo.buildToEntity(dto);
        LancamentoCtbGerencial l = helperLancamentoCtbGerencial.newLancamentoCtbGerencial(
                null,
                new Date(),
                vo.getDataVencimento(),
                isEquals(vo.getPagRec(), EnumConstTipoTitulo.PAGAMENTO.getValue()) ? EnumLancamentoCTBGerencial.DEBITO.getValue() : EnumLancamentoCTBGerencial.CREDITO.getValue(),
                empresa,
                EnumConstantsMentorSimNao.NAO.getValue(),
                null,
                null,
                EnumProvisionamentoLancamentoCTBGerencial.get(vo.getPagRec()).getValue(),
                EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(),
                null,
                vo.getLancCtbGerencial().isEmpty() ? vo.getValor() : 0.0,
                null
        );
        return buildToDTOGeneric(l, DTOLancamentoCtbGerencial.class);
    }

    /**
     * Returns an empty string both for a null DTO and when the entity has no dynamic observation.
     * The tokens come from the DTO, not from the built entity.
     */
    public String gerarObservacaoDinamica(DTORps dto) throws ExceptionReflection, ExceptionInvalidData {
        if (isNull(dto)) {
            return "";
        }
        Rps rps = buildToEntity(dto);
        if (isNotNull(rps.getObsDinamica())) {
            return compOBSDinamica.build(rps, rps.getObsDinamica().getObservacao(), rps.getObsDinamica().getCondicaoAplicacao(), dto.getTokens());
        }
        return "";
    }

    /**
     * Without an issue date it returns an empty list before resolving the unit, so an unknown unit
     * id only matters once a date is given.
     */
    public List<DTORps.DTOPreRpsTransporte> pesquisarPreRps(Long idUnidadeFatTomPrestRps, Long dataEmissao) throws ExceptionObjNotFound, ExceptionInvalidData {
        if (!isWithData(dataEmissao)) {
            return new LinkedList<>();
        }
        UnidadeFatTomPrestRPS unidadeFatTomPrestRPS = serviceUnidadeFatTomPrestRPS.getOrThrow(idUnidadeFatTomPrestRps);
        List<PreRpsTransporte> preRpsTransp = servicePreRpsTransporte.getPreRpsTransporte(unidadeFatTomPrestRPS, new Date(dataEmissao));
        return buildToDTOGeneric(preRpsTransp, DTORps.DTOPreRpsTransporte.class);
    }

    /**
     * Returns null when there is no issue date; otherwise the plate is passed on as is and the
     * lookup's result is converted, even if it is null.
     */
    public DTOConjuntoTransportador pesquisarConjuntoTransportador(String placa, Long dataEmissao) {
        if (!isWithData(dataEmissao)) {
            return null;
        }
        ConjuntoTransportador vo = serviceConjuntoTransportador.getConjuntoTranspPorPlaca(new Date(dataEmissao), placa);
        return buildToDTOGeneric(vo, DTOConjuntoTransportador.class);
    }

    /**
     * The key must be exactly 44 characters, and a stored XML with non-empty content must exist
     * for it; if either is missing, the method returns null. Both services are fetched from the
     * container at call time. The XML text becomes bytes with the platform default charset, and
     * the report gets DANFE_TERCEIROS set to true plus the logged-in company.
     */
    public File gerarDanfeNFSe(String chave, Empresa empresa) throws ExceptionBuildBI, ExceptionObjNotFound, ExceptionInvalidData {
        if (isStrWithData(chave) && ToolMethods.isEqualsNumber(chave.length(), 44)) {
            ServiceXMLNFeCTe serviceXMLNFeCTe = getBean(ServiceXMLNFeCTe.class);
            XMLNFeCTe nota = serviceXMLNFeCTe.getXMlNfeCTeChaveNFe(chave);
            if (isNotNull(nota) && isStrWithData(nota.getConteudoXML())) {
                ServiceBuildOpcoesRelatoriosBI serviceBuildBI = getBean(ServiceBuildOpcoesRelatoriosBI.class);
                DefaultBIParamsMap params = new DefaultBIParamsMap();
                params.put("DANFE_TERCEIROS", true);
                params.put(EnumConstBusinessIntelligenceDefParams.CONSTANTE_EMPRESA_LOGADA.getValue(), empresa);
                return serviceBuildBI.getDanfe(new ByteArrayInputStream(nota.getConteudoXML().getBytes()), params, EnumConstTipoSistema.WEB);
            }
        }
        return null;
    }

    /**
     * Downloads only when the result is non-null, its number parses as a long and a DANFSe URL is
     * present; in every other case it returns null.
     */
    public File downloadDanfeNFSe(NFSeResultConsulta input) throws IOException, JDOMException {
        if (isNotNull(input) && ToolString.isALongNumber(input.getNumero()) && isStrWithData(input.getUrlDanfse())) {
            UtilDownloadNFSe util = new UtilDownloadNFSe();
            return util.downloadPDFNFSe(Long.valueOf(input.getNumero()), input.getUrlDanfse());
        }
        return null;
    }

    /**
     * Does nothing when no accounting lot is linked. Otherwise the DAO unlinks the lot before the
     * lot is deleted, and the field is cleared last so the in-memory entity matches what was done.
     */
    public void desvinculaLoteRps(Rps rps) {
        if (isNotNull(rps.getLoteContabil())) {
            getGenericDao().desvinculaLoteContabilRps(rps);
            serviceLoteContabil.delete(rps.getLoteContabil());
            rps.setLoteContabil(null);
        }
    }

    /**
     * Only the order of the first linked order item is updated, and it gets the cancelled-order
     * status from the company's billing options.
     */
    public void cancelarPedidoRps(Rps rps) {
        if (isWithData(rps.getItemPedidoRps())) {
            Pedido pedido = rps.getItemPedidoRps().getFirst().getItemPedido().getPedido();
            OpcoesFaturamento opcoesFaturamento = serviceOpcoesFaturamento.findByEmpresa(rps.getEmpresa());
            pedido.setSituacaoPedido(opcoesFaturamento.getSituacaoPedidosCanc());
            servicePedido.saveOrUpdate(pedido);
        }
    }

    /**
     * Wraps each loaded service item in a new, unsaved link object, in the order gets returns
     * them. The two methods below follow the same pattern for representatives and orders.
     */
    public List<DTORps.DTOItemServicoRPSRPS> novosServicosRps(Long[] ids) {
        List<ItemServicoRPSRPS> result = new LinkedList<>();
        List<ItemServicoRPS> itens = serviceItemServicoRPS.gets(ids);
        for (ItemServicoRPS i : itens) {
            ItemServicoRPSRPS vo = new ItemServicoRPSRPS();
            vo.setItemServicoRPS(i);
            result.add(vo);
        }
        return buildToDTOGeneric(result, DTORps.DTOItemServicoRPSRPS.class);
    }

    public List<DTORps.DTORepresentanteContratoComissao> novosRepresentantesRps(Long[] ids) {
        List<RepresentanteContratoComissao> result = new LinkedList<>();
        List<Representante> itens = serviceRepresentante.gets(ids);
        for (Representante i : itens) {
            RepresentanteContratoComissao vo = new RepresentanteContratoComissao();
            vo.setRepresentante(i);
            result.add(vo);
        }
        return buildToDTOGeneric(result, DTORps.DTORepresentanteContratoComissao.class);
    }

    public List<DTORps.DTOPedidoRps> novosPedidosRps(Long[] ids) {
        List<PedidoRps> result = new LinkedList<>();
        List<Pedido> itens = servicePedido.gets(ids);
        for (Pedido i : itens) {
            PedidoRps vo = new PedidoRps();
            vo.setPedido(i);
            result.add(vo);
        }
        return buildToDTOGeneric(result, DTORps.DTOPedidoRps.class);
    }

    /**
     * Asks the boleto component to get or create a boleto for every title of the record, and turns
     * any failure into one ExceptionInvalidData that carries all the collected errors.
     */
    public void emitirBoletosRps(Long idRps) throws ExceptionObjNotFound, ExceptionInvalidData {
        Rps rps = getOrThrow(idRps);
        ResultProcessGerBol result = compCriacaoBoleto.getOrCreateBoletoTitulo(rps.getTitulos());
        if (result.isOnFailure()) {
            throw new ExceptionInvalidData(result.getAllErrors());
        }
    }

    /**
     * Resolves the record first so an unknown id fails, then leaves the detaching to the DAO.
     */
    public void desacoplarRpsFatura(Long idRps) throws ExceptionObjNotFound {
        Rps rps = getOrThrow(idRps);
        getGenericDao().desacoplarRpsFatura(rps);
    }

    /**
     * Cancels first, then reloads the record. Its titles are cleared only when cancelarTitulos is
     * affirmative and no title has a boleto or dependencies. Any ExceptionBase from either step is
     * caught and written to the result as ERRO with its formatted message, so this overload
     * reports problems through the result.
     */
    public void cancelarRps(
            WebDTOResult result,
            Long idRps,
            String motivoCancelamento,
            Short cancelarTitulos
    ) throws ExceptionObjNotFound, ExceptionInvalidData, ExceptionBase {
        try {
            cancelarRps(idRps, motivoCancelamento, cancelarTitulos);
            Rps rps = get(idRps);
            // When the check fails, the cancellation has already gone through, the titles are
            // kept, and validarExisteMovimentoTitulo has already marked the result as ERRO.
            if (isNotNull(rps) && isWithData(rps.getTitulos()) && isAffimative(cancelarTitulos)) {
                if (validarExisteMovimentoTitulo(rps, result)) {
                    rps.setTitulos(new ArrayList<>());
                    saveOrUpdate(rps);
                }
            }
        } catch (ExceptionBase ex) {
            result.setStatus(EnumConstantsMentorStatus.ERRO);
            result.setMessage(ex.getFormattedMessage());
        }
    }

    /**
     * Preconditions are checked in order: the NFSe number must be present and positive (0 gives
     * E.ERP.0657.012), the record must not already be cancelled, and the reason must be non-blank.
     * Only then is the transmission component fetched and asked to cancel.
     */
    public void cancelarRps(
            Long idRps,
            String motivoCancelamento,
            Short cancelarTitulos
    ) throws ExceptionObjNotFound, ExceptionInvalidData, ExceptionBase {
        Rps rps = getOrThrow(idRps);
        if (isNull(rps.getNumeroNFse()) || rps.getNumeroNFse() <= 0) {
            throw new ExceptionInvalidData("E.ERP.0657.012");
        }
        if (isEquals(rps.getStatus(), EnumConstStatusRPS.RPS_CANCELADO.getValue())) {
            throw new ExceptionInvalidData("E.ERP.0657.013");
        }
        if (!isStrWithData(motivoCancelamento)) {
            throw new ExceptionInvalidData("E.ERP.0657.014");
        }
        SCompTransmissaoRPS scompTransmissaoRPS = getBean(SCompTransmissaoRPS.class);
        scompTransmissaoRPS.cancelarRps(rps, motivoCancelamento);
    }

    /**
     * Stops at the first title that has a boleto or reports dependencies, sets ERRO with the same
     * message in both cases, and returns false. It returns true only when every title passes both
     * checks; an empty list passes.
     */
    private boolean validarExisteMovimentoTitulo(Rps rps, WebDTOResult result) {
        for (Titulo titulo : rps.getTitulos()) {
            if (isWithData(titulo.getBoletoTitulo())) {
                result.setStatus(EnumConstantsMentorStatus.ERRO);
                result.setMessage("E.ERP.0657.015");
                return false;
            }
            if (isAffimative(
                    serviceTitulo.tituloPossuiDependencias(titulo.getIdentificador()).getValue()
            )) {
                result.setStatus(EnumConstantsMentorStatus.ERRO);
                result.setMessage("E.ERP.0657.015");
                return false;
            }
        }
        return true;
    }

    /**
     * Limits the id lookup to the given company, so ids that belong to another company are left to
     * the DAO query to exclude.
     */
    public List<Rps> getsByEmpresa(List<Long> ids, Empresa empresa) {
        return getGenericDao().getsByEmpresa(ids, empresa);
    }

}
