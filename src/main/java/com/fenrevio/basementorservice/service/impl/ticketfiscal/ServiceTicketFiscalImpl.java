/*
 * Exposes the fiscal-ticket queries that other services use; each method forwards its arguments
 * unchanged to the DaoTicketFiscalImpl obtained through getGenericDao() and returns that result as
 * is.
 */
package com.fenrevio.basementorservice.service.impl.ticketfiscal;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TicketFiscal;
import com.fenrevio.basementorservice.dao.impl.DaoTicketFiscalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTicketFiscalImpl extends ServiceGenericEntityImpl<TicketFiscal, Long, DaoTicketFiscalImpl> {

    /**
     * The DAO is constructor-injected and passed to the generic superclass; the methods below
     * reach it only through getGenericDao().
     */
    @Autowired
    public ServiceTicketFiscalImpl(DaoTicketFiscalImpl daoTicketFiscal) {
        super(daoTicketFiscal);
    }

    /**
     * Feeds ServiceTicketFiscalExportacaoImpl, where a null or empty result makes the export
     * return null.
     */
    public List<TicketFiscal> pesquisarTicketFiscalDataFechamentoProduto(Empresa empresa, Date dataInicial, Date dataFinal, Short filtrarProduto, Produto produto) {
        return getGenericDao().pesquisarTicketFiscalDataFechamentoProduto(empresa, dataInicial, dataFinal, filtrarProduto, produto);
    }

    public TicketFiscal pesquisarTicketFiscalEmpresaSerieNumero(Empresa empresa, String serie, Integer numero) {
        return getGenericDao().pesquisarTicketFiscalEmpresaSerieNumero(empresa, serie, numero);
    }

    /**
     * Takes the same arguments as the previous lookup but calls the DAO method for the imported
     * series and number.
     */
    public TicketFiscal pesquisarTicketFiscalEmpresaSerieImportadoNumeroImportado(Empresa empresa, String serie, Integer numero) {
        return getGenericDao().pesquisarTicketFiscalEmpresaSerieImportadoNumeroImportado(empresa, serie, numero);
    }

    /**
     * The result is a Double wrapper, so unboxing it at a call site needs a non-null value.
     */
    public Double pesquisarTicketFiscalSaldoPorPedidoAndGrade(Pedido pedido, GradeItemPedido gradeItemPedido) {
        return getGenericDao().pesquisarTicketFiscalSaldoPorPedidoAndGrade(pedido, gradeItemPedido);
    }

    public TicketFiscal pesquisarTicketFiscalControle(Integer numeroControle) {
        return getGenericDao().pesquisarTicketFiscalControle(numeroControle);
    }
}
