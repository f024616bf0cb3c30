/*
 * Spring service for TicketFiscalTerceiros entities that adds ticket-specific queries, import,
 * export and deletion on top of the generic entity service. Query methods pass their arguments
 * unchanged to the DaoTicketFiscalTerceirosImpl given to the constructor, reached through
 * getGenericDao(). XML export and file import delegate to UtilExportarImportarTicketFiscalEntrada,
 * and GridNet import delegates to UtilImportarTicketFiscalEntradaGridNet. Deletion first updates
 * the ticket's manufacturing lot through the injected lot service.
 */
package com.fenrevio.basementorservice.service.impl.ticketfiscalterceiros;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesTicketFiscal;
import com.fenrevio.basementor.model.vo.TicketFiscalTerceiros;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorservice.dao.impl.DaoTicketFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTicketFiscalTerceirosImpl extends ServiceGenericEntityImpl<TicketFiscalTerceiros, Long, DaoTicketFiscalTerceirosImpl> {

    /**
     * Injected by field, so it stays null if the class is built by hand with only the constructor;
     * deleteTicketFiscalTerceiros depends on it.
     */
    @Autowired
    ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl;

    /**
     * Constructor injection hands the DAO to the generic base, which backs every getGenericDao()
     * call below.
     */
    @Autowired
    public ServiceTicketFiscalTerceirosImpl(DaoTicketFiscalTerceirosImpl dao) {
        super(dao);
    }

    /**
     * Returns the JDOM Element the utility builds for the company and date range; no DAO call is
     * made in this method.
     */
    public Element exportarTicketFiscalEntrada(Empresa empresa, Date dataInicial, Date dataFinal) {
        return UtilExportarImportarTicketFiscalEntrada.exportarTicketFiscalEntrada(
                empresa, dataInicial, dataFinal);
    }

    /**
     * Returns the tickets the utility produces from the given file; the StringBuilder is passed
     * along as is, and any IOException, JDOMException or other Exception from the utility
     * propagates unchanged.
     */
    public List<TicketFiscalTerceiros> importarTicketFiscalEntrada(
            Empresa empresa,
            OpcoesTicketFiscal opcoesTicketFiscal,
            File file,
            StringBuilder s) throws IOException, JDOMException, Exception {
        return UtilExportarImportarTicketFiscalEntrada.importarTicketFiscalEntrada(
                empresa, opcoesTicketFiscal, file, s);
    }

    public List<TicketFiscalTerceiros> pesquisarTicketFiscalEntradaDataTicket(Empresa empresa, Date dataInicial, Date dataFinal) {
        return getGenericDao().pesquisarTicketFiscalEntradaDataTicket(
                empresa, dataInicial, dataFinal);
    }

    public TicketFiscalTerceiros pesquisarTicketFiscalEntradaEmpresaCnpjFornecedorNumero(Empresa empresa, String cnpjFornecedor, Long numero) {
        return getGenericDao().pesquisarTicketFiscalEntradaEmpresaCnpjFornecedorNumero(
                empresa, cnpjFornecedor, numero);
    }

    public TicketFiscalTerceiros pesquisarTicketFiscalEntradaEmpresaChaveNFEntrada(Empresa empresa, String chaveNotaFiscalEntrada) {
        return getGenericDao().pesquisarTicketFiscalEntradaEmpresaChaveNFEntrada(
                empresa, chaveNotaFiscalEntrada);
    }

    public TicketFiscalTerceiros pesquisarTicketFiscalEntradaEmpresaIdTicketEntrada(Empresa empresa, Long idTicketEntrada) {
        return getGenericDao().pesquisarTicketFiscalEntradaEmpresaIdTicketEntrada(
                empresa, idTicketEntrada);
    }

    public List<TicketFiscalTerceiros> pesquisarTicketFiscalEntradaEmpresaUnidadeFatFornecedorGradeCorDataCompraFechadoSemControleCompraTicket(
            Empresa empresa, UnidadeFatFornecedor unidadeFatFornecedor, GradeCor gradeCor, Date dataCompra) {
        return getGenericDao().pesquisarTicketFiscalEntradaEmpresaUnidadeFatFornecedorGradeCorDataCompraFechadoSemControleCompraTicket(
                empresa, unidadeFatFornecedor, gradeCor, dataCompra);
    }

    /**
     * Returns nothing because the GridNet utility saves each new ticket itself through this
     * service.
     */
    public void importarTicketFiscalEntradaGridNet(Empresa empresa, OpcoesTicketFiscal opcoesTicketFiscal, Short numeroPeriodo, Long numero, Date dataInicial, Date dataFinal) throws RemoteException, Exception {
        UtilImportarTicketFiscalEntradaGridNet.importarTicketFiscalEntradaGridNet(empresa, opcoesTicketFiscal, numeroPeriodo, numero, dataInicial, dataFinal);
    }

    /**
     * The GridNet import uses this lookup as its duplicate check: a null result there means the
     * ticket is new and gets saved.
     */
    public TicketFiscalTerceiros pesquisarTicketFiscalEntradaEmpresaNumeroDataHora(Empresa empresa, Long numero, Date dataTicket, Date horaTicket) {
        return getGenericDao().pesquisarTicketFiscalEntradaEmpresaNumeroDataHora(
                empresa, numero, dataTicket, horaTicket);
    }

    public List<TicketFiscalTerceiros> pesquisarTicketsLoteSemAvaliacaoFichaTecnica(Empresa empresa, Date dataInicial, Date dataFinal) {
        return getGenericDao().pesquisarTicketsLoteSemAvaliacaoFichaTecnica(empresa, dataInicial, dataFinal);
    }

    public TicketFiscalTerceiros pesquisarTicketFiscalTerceirosPorLoteFabricacao(LoteFabricacao loteFabricacao) {
        return getGenericDao().pesquisarTicketFiscalTerceirosPorLoteFabricacao(loteFabricacao);
    }

    public List<TicketFiscalTerceiros> pesquisarTicketFiscalTerceirosPorNotaTerceiros(NotaFiscalTerceiros notaFiscalTerceiros) {
        return getGenericDao().pesquisarTicketFiscalTerceirosPorNotaTerceiros(notaFiscalTerceiros);
    }

    /**
     * Precondition: the ticket must have a lot, since a null lot throws NullPointerException at
     * setFichaTecnica. The lot's ficha técnica list is replaced with an empty one and saved
     * through the lot service before the ticket is deleted. The ticket is then pointed at the
     * instance that saveOrUpdate returns, so the delete works on the updated lot.
     */
    public void deleteTicketFiscalTerceiros(TicketFiscalTerceiros ticketFiscalTerceiros) {
        LoteFabricacao loteFabricacao = ticketFiscalTerceiros.getLoteFabricacao();
        loteFabricacao.setFichaTecnica(new ArrayList<>());
        ticketFiscalTerceiros.setLoteFabricacao(serviceLoteFabricacaoImpl.saveOrUpdate(loteFabricacao));
        getGenericDao().delete(ticketFiscalTerceiros);
    }

}
