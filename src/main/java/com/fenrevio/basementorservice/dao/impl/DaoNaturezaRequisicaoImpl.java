/*
 * Collects the NaturezaRequisicao values configured for a product within a company group, from two
 * sets of ParametrizacaoCtbRequisicao rows: those tied to the product itself and those tied to the
 * product's subEspecie. The product-specific results come first, and the subEspecie results are
 * appended after them, skipping any nature already present.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.NaturezaRequisicao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoNaturezaRequisicaoImpl extends DaoGenericEntityImpl<NaturezaRequisicao, Long> {

    @SuppressWarnings("unchecked")
    public List<NaturezaRequisicao> get(Produto produto, GrupoEmpresa grupoEmpresa) {
        Query query = query(
                "select distinct p.naturezaRequisicao from ParametrizacaoCtbRequisicao p " +
                        "inner join p.parametrizacaoCtbProduto pp " +
                        "where (pp.produto=:produto) and p.grupoEmpresa =:grupoEmpresa");

        query.setEntity("grupoEmpresa", grupoEmpresa);
        query.setEntity("produto", produto);
        List lista = query.list();

        query = query(
                "select distinct p.naturezaRequisicao from ParametrizacaoCtbRequisicao p " +
                        "inner join p.parametrizacaoCtbEspecie ps " +
                        "where (ps.subEspecie=:subEspecie) and p.grupoEmpresa =:grupoEmpresa");

        query.setEntity("grupoEmpresa", grupoEmpresa);
        // produto must not be null: its subEspecie is read here, after the first query has already
        // run.
        query.setParameter("subEspecie", produto.getSubEspecie());
        List lista2 = query.list();
        for (Object o : lista2) {
            NaturezaRequisicao nat = (NaturezaRequisicao) o;
            // Duplicates are detected by List.contains, which relies on NaturezaRequisicao's
            // equals.
            if (!lista.contains(nat)) {
                lista.add(nat);
            }
        }
        return lista;
    }
}
