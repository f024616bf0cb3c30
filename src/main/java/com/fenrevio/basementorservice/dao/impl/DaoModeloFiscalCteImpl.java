/*
 * Repository for ModeloFiscalCte with one HQL lookup for active fiscal models. A model matches on
 * operation nature, origin, destination and payer states, person category, operation type and
 * company. The collection-valued criteria are matched by joining the model's collections and
 * comparing each joined element with a bound parameter.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloFiscalCte;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.TipoOperacaoCte;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoModeloFiscalCteImpl extends DaoGenericEntityImpl<ModeloFiscalCte, Long> {

    public List<ModeloFiscalCte> procurarModelosFiscais(
            NaturezaOperacao naturezaOperacao, UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino,
            UnidadeFederativa ufTomador, CategoriaPessoa catPessoa, TipoOperacaoCte tp, Empresa emp) {
        // Each inner join requires the given state to be in the matching collection and the given
        // company to be in empresas. distinct keeps one row per model despite the joins, and the
        // literal m.ativo = 1 restricts results to active models.
        String hql = "select distinct m from ModeloFiscalCte m "
                + "inner join m.unidadeFederativasTomador tomador inner join m.unidadeFederativas origem "
                + "inner join m.unidadeFederativasDest dest inner join m.empresas e " + "where m.ativo = 1  "
                + "and m.naturezaOperacao = :naturezaOperacao and tomador = :ufTomador "
                + "and origem = :ufOrigem and dest = :ufDest "
                + "and m.categoriaPessoa = :catPessoa and m.tipoOperacaoCte =:tp and e = :emp";
        // Parameters are bound by name, so their order below does not matter, but every name must
        // match a placeholder in the HQL.
        Query q = query(hql);
        q.setParameter("naturezaOperacao", naturezaOperacao);
        q.setParameter("emp", emp);
        q.setParameter("ufTomador", ufTomador);
        q.setParameter("ufOrigem", ufOrigem);
        q.setParameter("tp", tp);
        q.setParameter("ufDest", ufDestino);
        q.setParameter("catPessoa", catPessoa);

        return toList(q);
    }

}
