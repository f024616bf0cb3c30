/*
 * Looks up active ParametrizacaoCtbRequisicao rows for one company group, matched to a product
 * either through a direct product link or through the product's subspecies. All three queries use
 * the same left-join shape and select distinct. Without distinct, a parametrization reached
 * through several join rows would come back once per row. Callers must pass a non-null product,
 * because its subspecies is read to bind a parameter.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.NaturezaRequisicao;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbRequisicao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoParametrizacaoCtbRequisicaoImpl extends DaoGenericEntityImpl<ParametrizacaoCtbRequisicao, Long> {

    /**
     * Adds the requisition nature to the group, product and active filters, and hands the query to
     * the inherited toUnique helper for a single match.
     */
    public ParametrizacaoCtbRequisicao get(GrupoEmpresa grupoEmpresa, Produto produto, NaturezaRequisicao naturezaRequisicao) {
        Query q = query("select distinct p from ParametrizacaoCtbRequisicao p left join p.parametrizacaoCtbProduto pp left join p.parametrizacaoCtbEspecie ps "
                + "where   (pp.produto=:produto or ps.subEspecie=:subespecie) "
                + "and p.naturezaRequisicao =:naturezaRequisicao "
                + "and p.grupoEmpresa=:grupo "
                + "and p.ativo=:ativo");
        // Only rows whose ativo flag equals 1 match.
        q.setShort("ativo", (short) 1);
        q.setEntity("grupo", grupoEmpresa);
        q.setEntity("naturezaRequisicao", naturezaRequisicao);
        q.setEntity("produto", produto);
        // Both OR branches are bound on every call, so a parametrization set up for the whole
        // subspecies also matches any product in it.
        q.setEntity("subespecie", produto.getSubEspecie());
        return toUnique(q);
    }

    public List<ParametrizacaoCtbRequisicao> getAll(GrupoEmpresa grupoEmpresa, Produto produto) {
        Query q = query("select distinct p from ParametrizacaoCtbRequisicao p left join p.parametrizacaoCtbProduto pp left join p.parametrizacaoCtbEspecie ps "
                + "where p.grupoEmpresa=:grupo and (pp.produto=:produto or ps.subEspecie=:subespecie) and p.ativo=:ativo");
        q.setEntity("grupo", grupoEmpresa);
        q.setShort("ativo", (short) 1);
        q.setEntity("produto", produto);
        q.setEntity("subespecie", produto.getSubEspecie());
        return toList(q);
    }
    
    /**
     * Runs the same query as getAll, but passes it to toUnique instead of toList.
     */
    public ParametrizacaoCtbRequisicao getFirstOrThrow(GrupoEmpresa grupoEmpresa, Produto produto) {
        Query q = query("select distinct p from ParametrizacaoCtbRequisicao p left join p.parametrizacaoCtbProduto pp left join p.parametrizacaoCtbEspecie ps "
                + "where p.grupoEmpresa=:grupo and (pp.produto=:produto or ps.subEspecie=:subespecie) and p.ativo=:ativo");
        q.setEntity("grupo", grupoEmpresa);
        q.setShort("ativo", (short) 1);
        q.setEntity("produto", produto);
        q.setEntity("subespecie", produto.getSubEspecie());
        return toUnique(q);
    }
}
