/*
 * Spring service for financial discount tables that takes its generic entity handling from
 * ServiceGenericEntityImpl over DaoTabelaDescFinanceiroImpl. Its own method forwards the lookup of
 * a product's discount entry for a client classification and an issue date straight to that DAO.
 */
package com.fenrevio.basementorservice.service.impl.tabeladescfinanceiro;

import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaDescFinancProduto;
import com.fenrevio.basementor.model.vo.TabelaDescFinanceiro;
import com.fenrevio.basementorservice.dao.impl.DaoTabelaDescFinanceiroImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceTabelaDescFinanceiro;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTabelaDescFinanceiroImpl extends ServiceGenericEntityImpl<TabelaDescFinanceiro, Long, DaoTabelaDescFinanceiroImpl> implements ServiceTabelaDescFinanceiro {

    @Autowired
    public ServiceTabelaDescFinanceiroImpl(DaoTabelaDescFinanceiroImpl genericDao) {
        super(genericDao);
    }

    @Override
    public DaoTabelaDescFinanceiroImpl getGenericDao() {
        return super.getGenericDao();
    }

    @Override
    public TabelaDescFinancProduto getTabelaDescontoItem(ClassificacaoClientes classificacaoClientes, Produto produto, Date dataEmissao) {
        // Returns whatever the DAO answers, with no checks or defaults added here.
        return getGenericDao().getTabelaDescontoItem(classificacaoClientes, produto, dataEmissao);
    }
}
