/*
 * Spring service for PrevVendasProduto that leaves persistence to the generic base class through
 * the injected DAO. A forecast has four child collections: classification, product, subspecies and
 * person entries. The show methods create blank child entries, each holding only the entity it is
 * keyed on. In beforeSave, every child in every non-null collection gets aux set as its parent, so
 * entries built by the show methods are linked once they are added to the forecast.
 */
package com.fenrevio.basementorservice.service.impl.prevvendasproduto;

import com.fenrevio.basementor.model.vo.ClassificacaoProdutos;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PrevVendasClassProd;
import com.fenrevio.basementor.model.vo.PrevVendasProduto;
import com.fenrevio.basementor.model.vo.PrevVendasProdutoPessoa;
import com.fenrevio.basementor.model.vo.PrevVendasProdutoProduto;
import com.fenrevio.basementor.model.vo.PrevVendasProdutoSubEspecie;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SubEspecie;
import com.fenrevio.basementorservice.dao.impl.DaoPrevVendasProdutoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePrevVendasProdutoImpl extends ServiceGenericEntityImpl<PrevVendasProduto, Long, DaoPrevVendasProdutoImpl> {

    @Autowired
    public ServicePrevVendasProdutoImpl(DaoPrevVendasProdutoImpl dao) {
        super(dao);
    }

    /**
     * Unlike the single-list services for class, region, segment and state, this override may
     * receive any of the four collections as null. Each one is checked on its own, so one null
     * list does not stop the others from being linked.
     */
    @Override
    public PrevVendasProduto beforeSave(PrevVendasProduto aux) {
        // A null collection is skipped rather than iterated. An empty one passes the check and
        // simply links nothing.
        if (!ToolMethods.isNull(aux.getPrevVendasClassProd())) {
            aux.getPrevVendasClassProd().forEach(p -> p.setPrevVendasProduto(aux));
        }
        if (!ToolMethods.isNull(aux.getPrevVendasProdutoProduto())) {
            aux.getPrevVendasProdutoProduto().forEach(p -> p.setPrevVendasProduto(aux));
        }
        if (!ToolMethods.isNull(aux.getPrevVendasProdutoSubEspecies())) {
            aux.getPrevVendasProdutoSubEspecies().forEach(p -> p.setPrevVendasProduto(aux));
        }
        if (!ToolMethods.isNull(aux.getPrevVendasProdutoPessoas())) {
            aux.getPrevVendasProdutoPessoas().forEach(p -> p.setPrevVendasProduto(aux));
        }
        return aux;
    }

    /**
     * The show methods return new child objects with only their key entity set and no parent. The
     * caller adds them to the matching collection, and beforeSave then fills in the
     * back-reference.
     */
    public PrevVendasProdutoProduto showPrevVendasProdutoProduto(Produto produto){
        PrevVendasProdutoProduto prev = new PrevVendasProdutoProduto();
        prev.setProduto(produto);
        return prev;
    }

    public PrevVendasClassProd showPrevVendasClassProd(ClassificacaoProdutos classificacaoProduto){
        PrevVendasClassProd prev = new PrevVendasClassProd();
        prev.setClassificacaoProdutos(classificacaoProduto);
        return prev;
    }

    public PrevVendasProdutoSubEspecie showPrevVendasProdutoSubEspecie(SubEspecie subEspecie) {
        PrevVendasProdutoSubEspecie prev = new PrevVendasProdutoSubEspecie();
        prev.setSubEspecie(subEspecie);
        return prev;
    }

    public PrevVendasProdutoPessoa showPrevVendasProdutoPessoa(Pessoa pessoa){
        PrevVendasProdutoPessoa prev = new PrevVendasProdutoPessoa();
        prev.setPessoa(pessoa);
        return prev;
    }
}
