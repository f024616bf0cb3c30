/*
 * Spring service for own-issued fiscal notes (NotaFiscalPropria), built on
 * ServiceGenericEntityImpl, which holds the DaoNotaFiscalPropriaImpl that getGenericDao() returns.
 * Every query and update method hands its arguments unchanged to a DAO method of the same name and
 * returns its result. The two XML import methods instead build a new UtilityGeracaoNotaPropriaXML
 * for each call and return the note it produces. The only state this class keeps is the DAO given
 * to the superclass at construction.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria;

import com.fenrevio.basementor.model.impl.CustoProdutoUltimaNF;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.Especie;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesContabeisBaixaTitulos;
import com.fenrevio.basementor.model.vo.OpcoesECommerce;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesImpostos;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.impl.DaoNotaFiscalPropriaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceNotaFiscalPropria;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jdom2.Document;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring bean, so callers get this class through injection of the
 * ServiceNotaFiscalPropria interface.
 */
@Service
public class ServiceNotaFiscalPropriaImpl extends ServiceGenericEntityImpl<NotaFiscalPropria, Long, DaoNotaFiscalPropriaImpl>
        implements ServiceNotaFiscalPropria {

    /**
     * Constructor injection: the DAO goes to the superclass, and this is the only place it is set,
     * so every getGenericDao() call below uses this one instance.
     */
    @Autowired
    public ServiceNotaFiscalPropriaImpl(DaoNotaFiscalPropriaImpl genericDao) {
        super(genericDao);
    }

    @Override
    public Date getDataUltimaCompraCliente(Cliente cliente) {
        // The DAO's date is returned as is, including a null, since this layer adds no fallback
        // for a client without purchases.
        return getGenericDao().getDataUltimaCompraCliente(cliente);
    }

    @Override
    public NotaFiscalPropria importarNotaPropriaPorXML(Document d, OpcoesFaturamento opcoesFaturamento,
            OpcoesFinanceiras opcoesFinanceira, OpcoesECommerce opcoesEcommerce, Empresa empresa,
            EmpresaContabilidade empresaContabilidade, OpcoesContabeisBaixaTitulos opcoesBaixaTitulos,
            OpcoesContabeis opcoesContabeis, OpcoesImpostos opcoesImpostos) throws Exception {
        // A new utility per call means nothing from one import carries into the next.
        UtilityGeracaoNotaPropriaXML u = new UtilityGeracaoNotaPropriaXML();
        // The nine arguments keep the order of this method's signature, and any exception thrown
        // while processing propagates through the throws clause. The returned note gets no further
        // handling in this method.
        return u.getProcessarNota(d, opcoesFaturamento, opcoesFinanceira, opcoesEcommerce, empresa,
                empresaContabilidade, opcoesBaixaTitulos, opcoesContabeis, opcoesImpostos);
    }

    /**
     * Same as importarNotaPropriaPorXML for the XML of a cancelled note.
     */
    @Override
    public NotaFiscalPropria importarNotaPropriaCanceladaPorXML(Document d, OpcoesFaturamento opcoesFaturamento,
            OpcoesFinanceiras opcoesFinanceira, OpcoesECommerce opcoesEcommerce, Empresa empresa,
            EmpresaContabilidade empresaContabilidade, OpcoesContabeisBaixaTitulos opcoesBaixaTitulos,
            OpcoesContabeis opcoesContabeis, OpcoesImpostos opcoesImpostos) throws Exception {
        // Differs from the normal import only in calling getProcessarNotaCancelada instead of
        // getProcessarNota, so the two paths can be changed independently.
        UtilityGeracaoNotaPropriaXML u = new UtilityGeracaoNotaPropriaXML();
        return u.getProcessarNotaCancelada(d, opcoesFaturamento, opcoesFinanceira, opcoesEcommerce, empresa,
                empresaContabilidade, opcoesBaixaTitulos, opcoesContabeis, opcoesImpostos);
    }

    @Override
    public List<Produto> findProdutosNotas(Date dataInicial) {
        return getGenericDao().findProdutosNotas(dataInicial);
    }

    @Override
    public List<Produto> findProdutosTransferencias(Date dataInicial) {
        return getGenericDao().findProdutosTransferencias(dataInicial);
    }

    @Override
    public NotaFiscalPropria findNotaPropriaPorNrAndSerieAndCNPJEmpresa(Integer nrNota, String serieNota, String cnpjEmpresa) {
        return getGenericDao().findNotaPropriaPorNrAndSerieAndCNPJEmpresa(nrNota, serieNota, cnpjEmpresa);
    }

    @Override
    public List<HashMap> findNotaPropriaVendasPorPeriodoAndEmpresa(Date dataInicial, Date dataFinal, Empresa empresa, Especie especie) {
        // The raw HashMap rows are passed through untouched, so their keys are whatever the DAO
        // query defines.
        return getGenericDao().findNotaPropriaVendasPorPeriodoAndEmpresa(dataInicial, dataFinal, empresa, especie);
    }

    @Override
    public List<HashMap> findNotaPropriaVendasPorPeriodoAndEmpresaAndCliente(Date dataInicial, Date dataFinal, Empresa empresa,
            Especie especie, Cliente cliente) {
        return getGenericDao().findNotaPropriaVendasPorPeriodoAndEmpresaAndCliente(dataInicial, dataFinal, empresa, especie, cliente);
    }

    /**
     * The DAO filters by company group, so the notes of every company of empresa's group are
     * returned.
     */
    @Override
    public List<NotaFiscalPropria> findNotasPorPeriodoSemControleCaixaNFCe(Date dataInicial, Date dataFinal, Empresa empresa) {
        // empresa and its getEmpresaDados() must be non-null, or a NullPointerException is raised
        // here before the DAO is reached.
        return getGenericDao().findNotasPorPeriodoSemControleCaixaNFCe(dataInicial, dataFinal,
                empresa.getEmpresaDados().getGrupoEmpresa());
    }

    // Plain pass-throughs to DaoNotaFiscalPropriaImpl for the queries the rest of the service
    // layer runs on own notes.

    public CustoProdutoUltimaNF getUltimoCustoProd(Long idProduto) {
        // This overload takes only the product id, while the one below also narrows the lookup by
        // company id.
        return getGenericDao().getUltimoCustoProd(idProduto);
    }

    /**
     * Takes idEmpresa in addition to idProduto and forwards both to the DAO.
     */
    public CustoProdutoUltimaNF getUltimoCustoProd(Long idProduto, Long idEmpresa) {
        return getGenericDao().getUltimoCustoProd(idProduto, idEmpresa);
    }

    public NotaFiscalPropria getBySerialForSync(String serial) {
        return getGenericDao().getBySerialForSync(serial);
    }

    public NotaFiscalPropria getPorNumeroSerieEmpresa(Integer nrNota, String serie, Empresa empresa) {
        return getGenericDao().getPorNumeroSerieEmpresa(nrNota, serie, empresa);
    }

    public NotaFiscalPropria getultimaNotaByPessoa(String cnpj) {
        return getGenericDao().getultimaNotaByPessoa(cnpj);
    }

    public void atualizarNatRecPisCofinsItens(Date dataIn, Date dataFim) {
        // Returns nothing, so a caller learns of a failed update only through an exception from
        // the DAO.
        getGenericDao().atualizarNatRecPisCofinsItens(dataIn, dataFim);
    }

    /**
     * i is the page size and firstResult the row offset.
     */
    public List<NotaFiscalPropria> findNotasPeriodoPaginado(Date dataIn, Date dataFim, Integer i, Integer firstResult,
            Short filtrarNumeroSerie, String serie, Integer numeroInicial, Integer numeroFinal, GrupoEmpresa grupoEmpresa) {
        // All nine arguments are forwarded in order. With i = 50 and firstResult = 100, the
        // request covers rows 101 to 150, the third page of fifty.
        return getGenericDao().findNotasPeriodoPaginado(dataIn, dataFim, i, firstResult, filtrarNumeroSerie, serie,
                numeroInicial, numeroFinal, grupoEmpresa);
    }

    /**
     * Unlike the paginated method above, the paging values here are primitive ints, so a caller
     * cannot pass null for them.
     */
    public List<NotaFiscalPropria> findNotasOrigemDevolucaoPeriodoPaginado(Date dataIn, Date dataFim, int i, int firstResult,
            GrupoEmpresa grupoEmpresa) {
        return getGenericDao().findNotasOrigemDevolucaoPeriodoPaginado(dataIn, dataFim, i, firstResult, grupoEmpresa);
    }

    public List<NotaFiscalPropria> findNotasPeriodoAndNumeroNota(Date dataIn, Date dataFim, Short filtrarNumeracao,
            Integer numeroInicial, Integer numeroFinal) {
        return getGenericDao().findNotasPeriodoAndNumeroNota(dataIn, dataFim, filtrarNumeracao, numeroInicial, numeroFinal);
    }

    public List<NotaFiscalPropria> findNotasTransferenciasNaoTransferidas(String naturezaOperacao, Date dataInicial,
            Date dataFinal, int page, int maxRes) {
        // page and maxRes go to the DAO unchanged, and their exact interpretation is left to that
        // query.
        return getGenericDao().findNotasTransferenciasNaoTransferidas(naturezaOperacao, dataInicial, dataFinal, page, maxRes);
    }

    public List<NotaFiscalPropria> findNotasNaoApuradasReinf2020(GrupoEmpresa grupo, Date periodo, Boolean filtrarNotasRetidas) {
        // filtrarNotasRetidas is a Boolean object and reaches the DAO as given, null included.
        return getGenericDao().findNotasNaoApuradasReinf2020(grupo, periodo, filtrarNotasRetidas);
    }

    public List<NotaFiscalPropria> findNotasEnvioBoletoEmMassa(Long[] empresa, Date dataInicial, Date dataFinal,
            Long[] ramo, Long[] meiosPag, CarteiraCobranca carteira, Integer intervaloDias) {
        // The id arrays are handed over as the same references, and intervaloDias is forwarded
        // without any range check here.
        return getGenericDao().findNotasEnvioBoletoEmMassa(empresa, dataInicial, dataFinal, ramo, meiosPag, carteira, intervaloDias);
    }

    @Override
    public List<HashMap> findProdutosValorDataNFPropria(Date data, Empresa empresa) {
        // Overrides the interface method and, like the other map queries, returns raw HashMap rows
        // from the DAO.
        return getGenericDao().findProdutosValorDataNFPropria(data, empresa);
    }

    public List<NotaFiscalPropria> getNotaFiscalPropriaRPA(Long geracaoReciboRpa) {
        // The RPA receipt generation id is passed straight to the DAO, and the list it returns
        // comes back unchanged.
        return getGenericDao().getNotaFiscalPropriaRPA(geracaoReciboRpa);
    }

}
