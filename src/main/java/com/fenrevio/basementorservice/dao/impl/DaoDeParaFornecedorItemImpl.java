/*
 * Criteria lookups for supplier mapping items. They match an item by input nature, input product
 * and supplier, optionally scoped to a company, or list items by input product. Aliases walk from
 * each item to its mapping and the mapping's company and supplier lists, and toUnique expects at
 * most one result.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.DeParaFornecedorItem;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoDeParaFornecedorItemImpl extends DaoGenericEntityImpl<DeParaFornecedorItem, Long> {

    /**
     * Matches the supplier through the mapping's fornecedores list by its Pessoa and the nature on
     * the mapping's naturezaOperacao. The inner-join aliases mean a mapping with no company or
     * supplier entries never matches.
     */
    public DeParaFornecedorItem getDeParaFornecedorItem(NaturezaOperacao natOpEntrada, Produto produtoEntrada, Empresa empresa, Pessoa pessoaFornecedor) {
        Criteria c = criteria(getEntityClass());
        c.createAlias("deParaFornecedor", "depara");
        c.createAlias("depara.empresas", "deEmp");
        c.createAlias("depara.fornecedores", "deForn");
        c.createAlias("deForn.fornecedor", "forn");
        restrictions(c, eq("depara.naturezaOperacao", natOpEntrada), eq("produtoEntrada", produtoEntrada), eq("deEmp.empresa", empresa), eq("forn.pessoa", pessoaFornecedor));
        return toUnique(c);
    }

    /**
     * Unlike the Pessoa overload, compares the nature on the item's own naturezaOperacao and the
     * supplier on the mapping's fornecedor property.
     */
    public DeParaFornecedorItem getDeParaFornecedorItem(NaturezaOperacao natOpEntrada, Produto produtoEntrada, Empresa empresa, Fornecedor fornecedor) {
        Criteria c = criteria(getEntityClass());
        c.createAlias("deParaFornecedor", "depara");
        c.createAlias("depara.empresas", "deEmp");
        c.createAlias("depara.fornecedores", "deForn");
        restrictions(c, 
                eq("naturezaOperacao", natOpEntrada), 
                eq("produtoEntrada", produtoEntrada), 
                eq("deEmp.empresa", empresa), 
                eq("depara.fornecedor", fornecedor)
        );
        return toUnique(c);
    }
    
    /**
     * Has no company restriction, so an item under any mapping of the supplier qualifies.
     */
    public DeParaFornecedorItem getDeParaFornecedorItem(NaturezaOperacao natOpEntrada, Produto produtoEntrada, Fornecedor fornecedor) {
        Criteria c = criteria(getEntityClass());
        c.createAlias("deParaFornecedor", "depara");
        restrictions(c,
                eq("naturezaOperacao", natOpEntrada),
                eq("produtoEntrada", produtoEntrada),
                eq("depara.fornecedor", fornecedor)
        );
        return toUnique(c);
    }
  
    /**
     * Lists every item whose produtoEntrada is the given product, whatever mapping it belongs to.
     */
    public List<DeParaFornecedorItem> findDeParaProdutoInativo(Produto produto) {
        Criteria crit = criteria(DeParaFornecedorItem.class);
        crit.add(eq("produtoEntrada", produto));
        return toList(crit);
    }

}
