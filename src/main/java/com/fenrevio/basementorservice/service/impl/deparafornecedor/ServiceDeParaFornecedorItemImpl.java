/*
 * Spring service for single de/para item rows that delegates every query to
 * DaoDeParaFornecedorItemImpl through getGenericDao(). Three overloads find an item by input
 * operation nature and input product, narrowed by company and supplier person, by company and
 * supplier, or by supplier alone. Another method removes the items the DAO finds for an inactive
 * product.
 */
package com.fenrevio.basementorservice.service.impl.deparafornecedor;

import com.fenrevio.basementor.model.vo.DeParaFornecedorItem;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.impl.DaoDeParaFornecedorItemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceDeParaFornecedorItemImpl extends ServiceGenericEntityImpl<DeParaFornecedorItem, Long, DaoDeParaFornecedorItemImpl> {

    @Autowired
    public ServiceDeParaFornecedorItemImpl(DaoDeParaFornecedorItemImpl genericDao) {
        super(genericDao);
    }

    /**
     * Variant keyed by the supplier's Pessoa rather than a Fornecedor, for callers that only hold
     * the person.
     */
    public DeParaFornecedorItem getDeParaFornecedorItem(NaturezaOperacao natOpEntrada, Produto produtoEntrada, Empresa empresa, Pessoa pessoaFornecedor) {
        return getGenericDao().getDeParaFornecedorItem(natOpEntrada, produtoEntrada, empresa, pessoaFornecedor);
    }

    public DeParaFornecedorItem getDeParaFornecedorItem(NaturezaOperacao natOpEntrada, Produto produtoEntrada, Empresa empresa, Fornecedor fornecedor) {
        return getGenericDao().getDeParaFornecedorItem(natOpEntrada, produtoEntrada, empresa, fornecedor);
    }

    /**
     * Deletes whatever items the DAO's inactive-product query returns. deleteCollection is called
     * only when isWithData reports entries, so an empty result triggers no delete.
     */
    public void excluirDeParaProdutoInativo(Produto produto) {
        List<DeParaFornecedorItem> deParaItem = getGenericDao().findDeParaProdutoInativo(produto);
        if (ToolMethods.isWithData(deParaItem)) {
            getGenericDao().deleteCollection(deParaItem);
        }
    }

    /**
     * Variant without a company, matching on operation nature, product and supplier only.
     */
    public DeParaFornecedorItem getDeParaFornecedorItem(NaturezaOperacao natOpEntrada, Produto produtoEntrada, Fornecedor fornecedor) {
        return getGenericDao().getDeParaFornecedorItem(natOpEntrada, produtoEntrada, fornecedor);
    }
}
