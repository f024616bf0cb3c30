/*
 * Service for third-party fiscal notes: it answers cost, entry and listing queries, saves notes
 * with their child records, and previews fiscal-book and accounting results. Most query methods
 * hand their arguments straight to the DAO, sometimes converting the result to a DTO. Saving goes
 * through saveOrUpdateOnly: it may compute a WMS stock entry, updates the status of a linked
 * document consultation, and points every child record back at its note or item before the DAO
 * persists the whole graph. afterSaveEntity then runs the critique evaluation on the saved note.
 * vincularXmlCentralDocEletronicos links stored XML records to notes by access key.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalterceiros;

import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementor.constants.enums.liberacaonotaterceiros.EnumLiberacaoNFTerceiros;
import com.fenrevio.basementor.model.impl.CustoProdutoUltimaNF;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Especie;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceirosFreteCtrc;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais.CompLancamentosEntradaSaidaFiscais;
import com.fenrevio.basementorservice.components.nfe.consultanfedoc.CompStatusConsNFeDoc;
import com.fenrevio.basementorservice.components.notaterceiros.avaliacaocriticasnfterceiros.CompAvaliacaoCriticasNFTerceiros;
import com.fenrevio.basementorservice.dao.impl.DaoNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.helpers.impl.wmsentradaprodutos.HelperWmsEntradaProdutos;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.livrofiscal.SCompLivroFiscal;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaFreteCtrcImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.importarxml.UtilImportarNotaTerceiros;
import com.fenrevio.basementorservice.service.impl.opcoescomprasuprimentos.ServiceOpcoesCompraSuprimentosImpl;
import com.fenrevio.basementorservice.service.impl.opcoescontabeis.ServiceOpcoesContabeisImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceNotaFiscalTerceiros;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorxml.model.XMLNFeCTe;
import com.fenrevio.basementorxml.model.XMLNfeTerceiros;
import com.fenrevio.basementorxml.service.impl.xmlnfecte.ServiceXMLNFeCTeImpl;
import com.fenrevio.basementorxml.service.impl.xmlnfeterceiros.ServiceXMLNFeTerceirosImpl;
import com.fenrevio.touchvomodel.vo.integracaonotafiscalterceiros.web.DTOIntegracaoNotaFiscalTerceiros;
import com.fenrevio.touchvomodel.vo.lotecontabil.web.DTOLoteContabil;
import com.fenrevio.touchvomodel.vo.notafiscalterceiros.web.DTONotaFiscalTerceiros;
import com.fenrevio.touchvomodel.vo.notafiscalterceiros.web.DTONotaFiscalTerceirosRes;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * Generic service bound to the NotaFiscalTerceiros entity with Long identifiers. getGenericDao,
 * getDao, getOrThrow, gets, getSharedData and the buildToDTO helpers come from
 * ServiceGenericEntityImpl.
 */
@Service
public class ServiceNotaFiscalTerceirosImpl extends ServiceGenericEntityImpl<NotaFiscalTerceiros, Long, DaoNotaFiscalTerceirosImpl> implements ServiceNotaFiscalTerceiros {

    /**
     * Paired with serviceNotaFreteTercCTRC in getValorUtilizadoCTe, which adds the CTe values from
     * the own-note freight side and the third-party freight side.
     */
    final ServiceNotaFiscalPropriaFreteCtrcImpl serviceNotaFreteNotaPropriaCTRC;
    final ServiceNotaFiscalTerceirosFreteCtrcImp serviceNotaFreteTercCTRC;
    final ServiceOpcoesContabeisImpl serviceOpcoesContabeisImpl;
    final ServiceEmpresaImpl serviceEmpresaImpl;
    final ServiceOpcoesCompraSuprimentosImpl serviceOpcoesCompraSuprimentosImpl;
    /**
     * Sets the status of a document consultation linked to a note, before the note is saved.
     */
    final CompStatusConsNFeDoc compStatusDoc;
    /**
     * Runs the critique rules in afterSaveEntity.
     */
    final CompAvaliacaoCriticasNFTerceiros compAvaliacaoCriticasNFTerceiros;
    /**
     * Builds the accounting lot for getPreverLancamentoContabil.
     */
    final CompLancamentosEntradaSaidaFiscais compLancamentosEntradaSaidaFiscais;
    /**
     * Called by getPreverLivrosFiscais on a loaded note before it is converted to a DTO.
     */
    final SCompLivroFiscal sCompLivroFiscal;
    /**
     * With serviceXmlNfe, used only by vincularXmlCentralDocEletronicos to look up and save XML
     * records by access key.
     */
    final ServiceXMLNFeTerceirosImpl serviceXmlTerc;
    final ServiceXMLNFeCTeImpl serviceXmlNfe;

    /**
     * Unlike the other dependencies this field is not final, but the constructor is the only place
     * in this class that assigns it.
     */
    HelperWmsEntradaProdutos wmsEntradaProdutos;

    /**
     * Spring constructor injection. Every collaborator arrives here, and the DAO goes to the
     * generic base class, which getGenericDao() returns.
     */
    @Autowired
    public ServiceNotaFiscalTerceirosImpl(
            DaoNotaFiscalTerceirosImpl genericDao,
            ServiceNotaFiscalPropriaFreteCtrcImpl serviceNotaFreteNotaPropriaCTRC,
            ServiceNotaFiscalTerceirosFreteCtrcImp serviceNotaFreteTercCTRC,
            ServiceOpcoesContabeisImpl serviceOpcoesContabeisImp,
            ServiceEmpresaImpl serviceEmpresaImpl,
            ServiceOpcoesCompraSuprimentosImpl serviceOpcoesCompraSuprimentosImpl,
            HelperWmsEntradaProdutos wmsEntradaProdutos,
            CompStatusConsNFeDoc compStatusDoc,
            CompAvaliacaoCriticasNFTerceiros compAvaliacaoCriticasNFTerceiros,
            CompLancamentosEntradaSaidaFiscais compLancamentosEntradaSaidaFiscais,
            SCompLivroFiscal livroFiscalService,
            ServiceXMLNFeTerceirosImpl serviceXmlTerc, ServiceXMLNFeCTeImpl serviceXmlNfe
    ) {
        super(genericDao);
        this.serviceNotaFreteNotaPropriaCTRC = serviceNotaFreteNotaPropriaCTRC;
        this.serviceNotaFreteTercCTRC = serviceNotaFreteTercCTRC;
        this.serviceOpcoesContabeisImpl = serviceOpcoesContabeisImp;
        this.serviceEmpresaImpl = serviceEmpresaImpl;
        this.serviceOpcoesCompraSuprimentosImpl = serviceOpcoesCompraSuprimentosImpl;
        this.wmsEntradaProdutos = wmsEntradaProdutos;
        this.compStatusDoc = compStatusDoc;
        this.compAvaliacaoCriticasNFTerceiros = compAvaliacaoCriticasNFTerceiros;
        this.compLancamentosEntradaSaidaFiscais = compLancamentosEntradaSaidaFiscais;
        this.sCompLivroFiscal = livroFiscalService;
        this.serviceXmlTerc = serviceXmlTerc;
        this.serviceXmlNfe = serviceXmlNfe;
    }

    /**
     * The lowest and average cost are computed entirely by the DAO for the given product and
     * company.
     */
    @Override
    public Double getMenorCustoProd(Long idProduto, Empresa empresa) {
        return getGenericDao().getMenorCustoProd(idProduto, empresa);
    }

    @Override
    public Double getCustoMedioProd(Long idProduto, Empresa empresa) {
        return getGenericDao().getCustoMedioProd(idProduto, empresa);
    }

    /**
     * Synchronous import: the returned map comes from a new UtilImportarNotaTerceiros created for
     * each call, filtered by the company CNPJ.
     */
    @Override
    public HashMap importarNotaTerceirosPorXML(String naturezaOperacao, Date dataInicial, Date dataFinal, String cnpjEmpresa) {
        return new UtilImportarNotaTerceiros().importarNotaTerceiros(naturezaOperacao, dataInicial, dataFinal, cnpjEmpresa);
    }

    /**
     * Task variant of the import. It takes no CNPJ, returns nothing and reports through the
     * TaskProcessResult that the caller passes in.
     */
    @Override
    public void importarNotaTerceirosPorXML(String naturezaOperacao, Date dataInicial, Date dataFinal, TaskProcessResult result) {
        new UtilImportarNotaTerceiros().importarNotaTerceirosTask(naturezaOperacao, dataInicial, dataFinal, result);
    }

    @Override
    public List<Produto> findProdutosNotas(Date dataInicial) {
        return getGenericDao().findProdutosNotas(dataInicial);
    }

    /**
     * Passes a null company id to the DAO, so this overload does not narrow the lookup to one
     * company the way the Long overload does.
     */
    public CustoProdutoUltimaNF getUltimoCustoProd(Long idProduto) {
        return this.getGenericDao().getUltimoCustoProd(idProduto, null);
    }

    /**
     * Dereferences empresa to get its identifier, so empresa must not be null here.
     */
    public CustoProdutoUltimaNF getUltimoCustoProd(Long idProduto, Empresa empresa) {
        return getUltimoCustoProd(idProduto, empresa.getIdentificador());
    }

    public CustoProdutoUltimaNF getUltimoCustoProd(Long idProduto, Long idEmpresa) {
        return this.getGenericDao().getUltimoCustoProd(idProduto, idEmpresa);
    }

    /**
     * Adds the CTe value used through own-note freight to the value used through third-party
     * freight. For example, 120.0 plus 30.0 returns 150.0.
     */
    public Double getValorUtilizadoCTe(NotaFiscalTerceiros notaTerceiros) {
        Double freteNFPropria = serviceNotaFreteNotaPropriaCTRC.getValorUtilizadoCTe(notaTerceiros);
        Double freteNFTerceiro = serviceNotaFreteTercCTRC.getValorUtilizadoCTe(notaTerceiros);
        return freteNFPropria + freteNFTerceiro;
    }

    /**
     * Shorthand that passes false for both load flags.
     */
    public List<CustoProdutoUltimaNF> getUltimasEntradasProd(Long idProduto, Empresa logedEmpresa, Integer nrReg) {
        return getUltimasEntradasProd(idProduto, logedEmpresa, nrReg, false, false);
    }

    public List<CustoProdutoUltimaNF> getUltimasEntradasProd(Long idProduto, Empresa logedEmpresa, Integer nrReg, boolean carregarUltPrCompra, boolean carregarUltVlrCompra) {
        return getGenericDao().getUltimasEntradasProd(idProduto, logedEmpresa, nrReg);
    }

    /**
     * Group-level variant: the filter flag and the company group go to the DAO in place of a
     * single company, and both load flags default to false.
     */
    public List<CustoProdutoUltimaNF> getUltimasEntradasProd(Long idProduto, Integer nrReg, Short filtraFonrDifGrupoEmp, GrupoEmpresa grupoEmp) {
        return getUltimasEntradasProd(idProduto, nrReg, false, false, filtraFonrDifGrupoEmp, grupoEmp);
    }

    public List<CustoProdutoUltimaNF> getUltimasEntradasProd(Long idProduto, Integer nrReg, boolean carregarUltPrCompra, boolean carregarUltVlrCompra, Short filtraFonrDifGrupoEmp, GrupoEmpresa grupoEmp) {
        return getGenericDao().getUltimasEntradasProd(idProduto, nrReg, filtraFonrDifGrupoEmp, grupoEmp);
    }

    /**
     * Reads the last purchase value from the company-independent last-cost lookup. When no record
     * exists, the result is 0.0 rather than null.
     */
    public Double getUltimoValorCompra(Long idProduto) {
        CustoProdutoUltimaNF custo = getUltimoCustoProd(idProduto);
        return custo != null ? custo.getValorUltVlrCompra().doubleValue() : 0.0;
    }

    /**
     * Same fallback as getUltimoValorCompra: with no last-cost record the price returned is 0.0.
     */
    public Double getUltimoPrecoCompra(Long idProduto) {
        CustoProdutoUltimaNF custo = getUltimoCustoProd(idProduto);
        return custo != null ? custo.getValorUltPrecoCompra().doubleValue() : 0.0;
    }

    /**
     * Returns an empty string instead of null when the product has no last-cost record.
     */
    public String getCentroEstoqueUltimaCompra(Long idProduto) {
        CustoProdutoUltimaNF custo = getUltimoCustoProd(idProduto);
        return custo != null ? custo.getCentroEstoque() : "";
    }

    /**
     * Each call to one of these four getters runs its own last-cost query. A caller that needs
     * several of these values can call getUltimoCustoProd once and read them from the result.
     */
    public Double getQtdeUltimaCompra(Long idProduto) {
        CustoProdutoUltimaNF custo = getUltimoCustoProd(idProduto);
        return custo != null ? custo.getQtde().doubleValue() : 0.0;
    }

    /**
     * Returns raw map rows from the DAO, not entities. The species argument filters the notes by
     * document species.
     */
    @Override
    public List<HashMap> findNotaTerceirosPorPeriodoAndEmpresa(
            Date dataInicial,
            Date dataFinal,
            Empresa empresa,
            Especie especie
    ) {
        return getGenericDao()
                .findNotaTerceirosPorPeriodoAndEmpresa(dataInicial, dataFinal, empresa, especie);
    }

    /**
     * This method and the three after it share one signature. Each hands the period, company and
     * purchase options to a separate DAO query, one per release area: quality, finance, stock and
     * fiscal.
     */
    @Override
    public List<NotaFiscalTerceiros> findNotasNaoLiberadasQualidade(
            Date dataInicial,
            Date dataFinal,
            Empresa empresa,
            OpcoesCompraSuprimentos opcoesCompras
    ) {
        return getGenericDao()
                .findNotasNaoLiberadasQualidade(dataInicial, dataFinal, empresa, opcoesCompras);
    }

    @Override
    public List<NotaFiscalTerceiros> findNotasNaoLiberadasFinanceiro(
            Date dataInicial,
            Date dataFinal,
            Empresa empresa,
            OpcoesCompraSuprimentos opcoesCompras
    ) {
        return getGenericDao()
                .findNotasNaoLiberadasFinanceiro(dataInicial, dataFinal, empresa, opcoesCompras);
    }

    @Override
    public List<NotaFiscalTerceiros> findNotasNaoLiberadasEstoque(
            Date dataInicial,
            Date dataFinal,
            Empresa empresa,
            OpcoesCompraSuprimentos opcoesCompras
    ) {
        return getGenericDao()
                .findNotasNaoLiberadasEstoque(dataInicial, dataFinal, empresa, opcoesCompras);
    }

    @Override
    public List<NotaFiscalTerceiros> findNotasNaoLiberadasFiscal(
            Date dataInicial,
            Date dataFinal,
            Empresa empresa,
            OpcoesCompraSuprimentos opcoesCompras
    ) {
        return getGenericDao()
                .findNotasNaoLiberadasFiscal(dataInicial, dataFinal, empresa, opcoesCompras);
    }

    @Override
    public List<NotaFiscalTerceiros> findNotasPorPeriodo(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        return getGenericDao()
                .findNotasPorPeriodo(dataInicial, dataFinal, grupoEmpresa);
    }

    /**
     * Paged listing: max and first go to the DAO as the page size and offset. The series and
     * number-range filters apply according to filtrarNumeroSerie.
     */
    @Override
    public List<NotaFiscalTerceiros> findNotasPorPeriodoPaginado(
            Date dataInicial, Date dataFinal, Integer max, Integer first, Short filtrarNumeroSerie,
            String serie, Integer numeroInicial, Integer numeroFinal) {
        return getGenericDao()
                .findNotasPorPeriodoPaginado(dataInicial, dataFinal, max, first, filtrarNumeroSerie, serie, numeroInicial, numeroFinal);

    }

    @Async
    public CompletableFuture<List<DTOIntegracaoNotaFiscalTerceiros.DTONotaFiscalTerceiros>> findNotasPorPeriodoAsync(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        List<DTOIntegracaoNotaFiscalTerceiros.DTONotaFiscalTerceiros> result = buildToDTO(findNotasPorPeriodo(dataInicial, dataFinal, grupoEmpresa), DTOIntegracaoNotaFiscalTerceiros.DTONotaFiscalTerceiros.class);
        return CompletableFuture.completedFuture(result);
    }

    public NotaFiscalTerceiros findNotaTerceirosPorChave(String chave) {
        return getGenericDao().findNotaTerceirosPorChave(chave);
    }

    /**
     * A new UtilCriarCalcularValorFreteCtrc is created for each call, and the freight record it
     * returns is handed back to the caller.
     */
    public NotaFiscalTerceirosFreteCtrc criarCalcularValorFreteCtrc(NotaFiscalTerceiros notaFiscalTerceiros) {
        return new UtilCriarCalcularValorFreteCtrc().criarCalcularValorFreteCtrc(notaFiscalTerceiros);
    }

    public List<NotaFiscalTerceiros> pesquisarNotaTerceirosPeriodoDataEntradaUnidadeFatFornecedorNaoTicketFiscalEntrada(
            Empresa empresa, Short filtrarDataEntrada, Date dataEntradaInicial, Date dataEntradaFinal, Short filtrarFornecedor, UnidadeFatFornecedor unidadeFatFornecedor) {

        return getGenericDao()
                .pesquisarNotaTerceirosPeriodoDataEntradaUnidadeFatFornecedorNaoTicketFiscalEntrada(empresa, filtrarDataEntrada, dataEntradaInicial, dataEntradaFinal, filtrarFornecedor, unidadeFatFornecedor);
    }

    /**
     * Batch query for notes without an operation confirmation. maxRegsPerTime and page bound each
     * batch, and delayDiasLancamento is passed on with the base date. It goes through getDao()
     * rather than getGenericDao().
     */
    public List<NotaFiscalTerceiros> getNotasSemConfirmarOperacao(
            Empresa empresa, Date dataBase, Integer delayDiasLancamento,
            Integer maxRegsPerTime, Integer page) {
        return getDao().getNotasSemConfirmarOperacao(empresa, dataBase,
                delayDiasLancamento, maxRegsPerTime, page);
    }

    /**
     * Same parameters as getNotasSemConfirmarOperacao, but it calls the DAO query for notes that
     * are already released.
     */
    public List<NotaFiscalTerceiros> getNotasSemConfirmarOperacaoLiberadas(
            Empresa empresa, Date dataBase, Integer delayDiasLancamento,
            Integer maxRegsPerTime, Integer page) {
        return getDao().getNotasSemConfirmarOperacaoLiberadas(empresa, dataBase,
                delayDiasLancamento, maxRegsPerTime, page);
    }

    /**
     * Persists a note and its whole child graph. The steps run in order: optional WMS entry,
     * consultation status, then the back-references, and the DAO save comes last so that all links
     * are set when it runs.
     */
    @Override
    public NotaFiscalTerceiros saveOrUpdateOnly(NotaFiscalTerceiros entity) {
        // The WMS options are looked up per company of the note, so entity.getEmpresa() must be
        // set. The entry is created only when the automatic WMS entry option is affirmative.
        if (ToolMethods.isAffirmative(getSharedData().getWmsOpcoes(entity.getEmpresa()).getEfetuarEntradaWmsAuto())) {
            try {
                entity.setWmsEntradaEstoque(wmsEntradaProdutos.getWmsEntrada(entity, getSharedData().getWmsOpcoes(entity.getEmpresa())));
            } catch (ExceptionBase ex) {
                logError(ex);
                throw new ExceptionRuntimeBase(ex);
            }
        }

        // The consultation link is optional, and its status is updated only when one is attached.
        if (entity.getConsultaNFeDestDocDist() != null) {
            compStatusDoc.definirStatusConsultaDoc(entity.getConsultaNFeDestDocDist());
        }

        // Each child collection gets its parent reference set to this note, so records added from
        // a DTO or an import point to the right note when the DAO saves them.
        entity.getDocCteNotaTeceiros().forEach(i -> i.setNotaFiscalTerceiros(entity));
        entity.getInfPagamentoNfTerceiros().forEach(i -> i.setNotaFiscalTerceiros(entity));
        entity.getObservacaoNotaTerceiros().forEach(i -> i.setNotaTerceiros(entity));
        entity.getObservacoesIntFisco().forEach(i -> i.setNotaFiscalTerceiros(entity));
        // Item-level children are linked to their item and each item to the note.
        // getItemNotaLivroFiscal() is dereferenced with no null check, so every item must already
        // carry its fiscal-book entry.
        for (ItemNotaTerceiros item : entity.getItemNotaTerceiros()) {
            item.getLancCtoEntrada().forEach(i -> i.setItemNotaTerceiros(item));
            item.getLancCtoGerSaida().forEach(i -> i.setItemNotaTerceiros(item));
            item.getItemNotaLivroFiscal().setItemNotaTerceiros(item);
            item.getGrade().forEach(g -> g.setItemNotaTerceiros(item));
            item.getTicketEntradaItemNota().forEach(i -> i.setItemNota(item));
            item.setNotaFiscalTerceiros(entity);
        }
        entity.getNotaTerceirosFreteCtrc().forEach(i -> i.setNotaTerceiros(entity));

        // The integration record is optional and is linked only when it is present.
        if (entity.getIntegracaoNotaTerceiros() != null) {
            entity.getIntegracaoNotaTerceiros().setNotaFiscalTerceiros(entity);
        }

        // The caller receives whatever instance the DAO's saveOrUpdate returns.
        return this.getGenericDao().saveOrUpdate(entity);
    }

    /**
     * Runs the NF critique rules on the saved note and returns that same instance. An
     * ExceptionInvalidData is logged and rethrown as a runtime exception that carries only its
     * formatted message.
     */
    @Override
    public NotaFiscalTerceiros afterSaveEntity(NotaFiscalTerceiros entity) {

        try {
            compAvaliacaoCriticasNFTerceiros.avaliaNFTerceiros(entity);
            return entity;
        } catch (ExceptionInvalidData ex) {
            logError(ex);
            throw new ExceptionRuntimeBase(ex.getFormattedMessage());
        }
    }

    /**
     * filtrarNumeracao decides whether the numero range is applied on top of the period filter;
     * the DAO carries that decision out.
     */
    public List<NotaFiscalTerceiros> findNotasPeriodoAndNumeroNota(Date dataIn, Date dataFim, Short filtrarNumeracao, Integer numeroInicial, Integer numeroFinal) {
        return getGenericDao().findNotasPeriodoAndNumeroNota(dataIn, dataFim, filtrarNumeracao, numeroInicial, numeroFinal);
    }

    /**
     * Lists the notes linked to the given RPA receipt generation id.
     */
    public List<NotaFiscalTerceiros> getNotaFiscalTerceirosRPA(Long geracaoReciboRpa) {
        return getGenericDao().getNotaFiscalTerceirosRPA(geracaoReciboRpa);
    }

    /**
     * Fixed-type shortcut over findNotasByTipoLiberacao, always passing the stock release value.
     */
    public List<NotaFiscalTerceiros> findNotasByLiberacaoEstoque(Date dataInicial, Date dataFinal, Empresa empresa, OpcoesCompraSuprimentos opcoesCompra) {
        return getGenericDao().findNotasByTipoLiberacao(dataInicial, dataFinal, empresa, opcoesCompra, EnumLiberacaoNFTerceiros.LIBERACAO_ESTOQUE.getValue());
    }

    /**
     * Loads the note, or throws ExceptionObjNotFound for an unknown id, then calls getLivroFiscal
     * on it. That call's return value is not used: the DTO is built from the note as it stands
     * after the call.
     */
    public DTONotaFiscalTerceiros getPreverLivrosFiscais(Long idNotaFiscalTerceiros) throws ExceptionObjNotFound, ExceptionAvaliadorExpressoes {
        NotaFiscalTerceiros notaFiscalTerceiro = getOrThrow(idNotaFiscalTerceiros);
        sCompLivroFiscal.getLivroFiscal(notaFiscalTerceiro);
        return buildToDTOGeneric(notaFiscalTerceiro, DTONotaFiscalTerceiros.class);
    }

    public DTOLoteContabil getPreverLancamentoContabil(Long idNotaFiscalTerceiros, CapsEmpresa capsEmpresa)
            throws ExceptionBase {

        // Accounting options are resolved from the note's own company, not from capsEmpresa. The
        // lot built by contabilizar is returned as a DTO.
        NotaFiscalTerceiros notaFiscalTerceiro = getOrThrow(idNotaFiscalTerceiros);
        OpcoesContabeis opcoesContabeis = getSharedData().getOpcoesContabeisGrEmp(notaFiscalTerceiro.getEmpresa());
        LoteContabil lote = compLancamentosEntradaSaidaFiscais.contabilizar(notaFiscalTerceiro, opcoesContabeis);
        return buildToDTOGeneric(lote, DTOLoteContabil.class);
    }

    /**
     * Both dates arrive as epoch milliseconds, and the company is taken from capsEmpresa. The
     * period is validated before any lookup, and an unknown company id makes
     * serviceEmpresaImpl.getOrThrow fail before the query runs.
     */
    public List<DTONotaFiscalTerceirosRes> getNotaFiscalTerceirosPorDataTipoLiberacao(
            Long dtInicial, Long dtFinal, Short tipoLiberacao, CapsEmpresa capsEmpresa
    ) throws ExceptionObjNotFound {

        Date dataInicial = new Date(dtInicial);
        Date dataFinal = new Date(dtFinal);
        isValidData(dataInicial, dataFinal);

        Empresa empresa = serviceEmpresaImpl.getOrThrow(capsEmpresa.get());
        OpcoesCompraSuprimentos opcoesCompraSuprimentos = serviceOpcoesCompraSuprimentosImpl
                .getByIdEmpresa(capsEmpresa.get());
        List<NotaFiscalTerceiros> notas = getGenericDao()
                .findNotasByTipoLiberacao(dataInicial, dataFinal, empresa, opcoesCompraSuprimentos, tipoLiberacao);
        // An empty or absent result is treated as an error rather than returned as an empty list.
        if (!isWithData(notas)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0284.006"));
        }
        return buildToDTOGeneric(notas, DTONotaFiscalTerceirosRes.class);
    }

    /**
     * The checks run in order: missing start, missing end, then reversed range, each with its own
     * error code. For example, a start one day after the end passes the null checks and fails the
     * after() test.
     */
    private void isValidData(Date dataInicial, Date dataFinal) {
        if (isNull(dataInicial)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0284.002"));
        }
        if (isNull(dataFinal)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0284.003"));
        }
        if (dataInicial.after(dataFinal)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0284.004"));
        }
        if (dataFinal.before(dataInicial)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0284.005"));
        }
    }

    /**
     * gets(ids) loads the notes for the array of identifiers, and they are converted to full DTOs.
     * The next method returns the summary DTO type instead.
     */
    public List<DTONotaFiscalTerceiros> getNotaFiscalTerceiros(Long[] ids) {
        return buildToDTOGeneric(this.gets(ids), DTONotaFiscalTerceiros.class);
    }

    public List<DTONotaFiscalTerceirosRes> getNotaFiscalTerceirosRes(Long[] ids) {
        return buildToDTOGeneric(this.gets(ids), DTONotaFiscalTerceirosRes.class);
    }

    /**
     * Validation here uses the checked ExceptionValidacaoDados: a null start, a null end, or an
     * end before the start each stop the method with a different code.
     */
    public void vincularXmlCentralDocEletronicos(Date dataInicial, Date dataFinal) throws ExceptionValidacaoDados {
        if (isNull(dataInicial)) {
            throw new ExceptionValidacaoDados("V.ERP.0000.004", new Object[0]);
        }
        if (isNull(dataFinal)) {
            throw new ExceptionValidacaoDados("V.ERP.0000.005", new Object[0]);
        }
        if (dataFinal.before(dataInicial)) {
            throw new ExceptionValidacaoDados("V.ERP.0000.006", new Object[0]);
        }
        // Each row holds the note identifier at index 0 and its access key at index 1, and both
        // are cast directly.
        List<Object[]> notasPeriodo = getGenericDao()
                .findNotasNaoVinculadasXML(dataInicial, dataFinal);

        if (isWithData(notasPeriodo)) {
            for (Object[] data: notasPeriodo) {
                Long identificador = (Long) data[0];
                String chave = (String) data[1];
                // If no third-party XML exists for the key, the content is copied from the
                // NF-e/CT-e XML store into a new record linked to this note. When neither store
                // has the key, the row is skipped.
                XMLNfeTerceiros xmlNfeTerc = serviceXmlTerc.getByChave(chave);
                if (isNull(xmlNfeTerc)) {
                    XMLNFeCTe xmlNfe = serviceXmlNfe.getXMlNfeCTeChaveNFe(chave);
                    if (isNotNull(xmlNfe)) {
                        XMLNfeTerceiros vo = new XMLNfeTerceiros();
                        vo.setChaveNFe(chave);
                        vo.setConteudoXML(xmlNfe.getConteudoXML());
                        vo.setIdNotaTerceiros(identificador);
                        serviceXmlTerc.saveOrUpdate(vo);
                    }
                } else {
                    // An XML record that already exists is saved again only when it points to a
                    // different note id, so rows already linked cause no write.
                    if (!isEquals(xmlNfeTerc.getIdNotaTerceiros(), identificador)) {
                        xmlNfeTerc.setIdNotaTerceiros(identificador);
                        serviceXmlTerc.saveOrUpdate(xmlNfeTerc);
                    }
                }
            }
        }
    }

    /**
     * The period and company group are passed on, and filtrarNotasRetidas goes to the DAO to
     * filter by retention.
     */
    public List<NotaFiscalTerceiros> findNotasNaoApuradasReinf2010(GrupoEmpresa grupo, Date periodo, Boolean filtrarNotasRetidas) {
        return getGenericDao().findNotasNaoApuradasReinf2010(grupo, periodo, filtrarNotasRetidas);
    }

    /**
     * This method and the next two differ only in the DAO query they call, each taking the company
     * group and period.
     */
    public List<NotaFiscalTerceiros> findNotasNaoApuradasReinf4010(GrupoEmpresa grupo, Date periodo) {
        return getGenericDao().findNotasNaoApuradasReinf4010(grupo, periodo);
    }

    public List<NotaFiscalTerceiros> findNotasNaoApuradasReinf4020(GrupoEmpresa grupo, Date periodo) {
        return getGenericDao().findNotasNaoApuradasReinf4020(grupo, periodo);
    }

    public List<NotaFiscalTerceiros> findNotasOutrasRetencoesReinf4020(GrupoEmpresa grupo, Date periodo) {
        return getGenericDao().findNotasOutrasRetencoesReinf4020(grupo, periodo);
    }

    /**
     * Text search inside one company. The entities found are converted to summary DTOs.
     */
    public List<DTONotaFiscalTerceirosRes> filterNotaTerceiros(String text, Empresa empresa) {
        return buildToDTO(getGenericDao().filterNotaTerceiros(text, empresa), DTONotaFiscalTerceirosRes.class);
    }
}
