/*
 * Repository for SituacaoPedidos that lists the statuses linked to a given user group, using an
 * HQL query over grupoUsuarios.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.SituacaoPedidos;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoSituacaoPedidosImpl extends DaoGenericEntityImpl<SituacaoPedidos, Long> {

    public List<SituacaoPedidos> findSitPedidos(Long idGrupo) {
        // distinct is needed because a status linked to the group through several grupoUsuarios
        // rows would otherwise appear once per join row.
        String q = "select distinct s from SituacaoPedidos s "
                + " join s.grupoUsuarios gs "
                + " join gs.grupo g "
                + "where g.identificador=:idGrupo order by s.descricao";

        Query qu = query(q);
        qu.setLong("idGrupo", idGrupo);
        return qu.list();
    }

}
