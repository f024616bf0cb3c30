/*
 * Repository for TipoMedidaCargaCte with two single-row lookups. One matches descricao through
 * criteria restrictions; the other matches the codigo of the linked unidadeMedidaCte through an
 * HQL query.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoMedidaCargaCte;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoMedidaCargaCteImpl extends DaoGenericEntityImpl<TipoMedidaCargaCte, Long> {
    public TipoMedidaCargaCte findByDescricao(String descricao) {
        return toUnique(
                restrictions(eq("descricao", descricao)
                )
        );
    }

    public TipoMedidaCargaCte findByCodigoUnidadeMedCarga(String codigo) {

        // The path t.unidadeMedidaCte.codigo navigates the association, and distinct drops
        // repeated TipoMedidaCargaCte rows before toUnique.
        final String hql = "select distinct t\n"
                + "from TipoMedidaCargaCte t\n"
                + "where  t.unidadeMedidaCte.codigo = :codigo";

        Query q = query(hql);
        // codigo is bound as a named parameter instead of being concatenated into the HQL.
        q.setParameter("codigo", codigo);
        return toUnique(q);
    }
}
