/*
 * Spring repository for EsocLoteEventos whose two HQL queries list the event types linked to a
 * user sector through ItemSetorTipoEventoEsoc. They differ only in the release flag they require,
 * liberadoProducao or liberadoProdRestrita, and both return types sorted by descricao.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocLoteEventos;
import com.fenrevio.basementor.model.vo.SetorUsuario;
import com.fenrevio.basementor.model.vo.TipoEventoEsocial;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocLoteEventosImpl extends DaoGenericEntityImpl<EsocLoteEventos, Long> {

    @SuppressWarnings("unchecked")
    public List<TipoEventoEsocial> pesquisarTiposEventosEsocialSetorUsuarioProd(SetorUsuario setorUsuario) {
        // distinct stops a type linked to the sector through several items from appearing more
        // than once, and the inner joins skip items with no linked type.
        Query q = query("SELECT distinct t FROM ItemSetorTipoEventoEsoc item INNER JOIN item.setorTipoEventoEsoc st INNER JOIN st.tipoEventoEsocial t WHERE item.setorUsuario  = :setorUsuario AND   t.liberadoProducao = 1 ORDER BY t.descricao");
        q.setEntity("setorUsuario", setorUsuario);
        return q.list();
    }

    @SuppressWarnings("unchecked")
    public List<TipoEventoEsocial> pesquisarTiposEventosEsocialSetorUsuarioProdRes(SetorUsuario setorUsuario) {
        // Same path as the production query, but a type qualifies only when liberadoProdRestrita =
        // 1.
        Query q = query("SELECT distinct t FROM ItemSetorTipoEventoEsoc item INNER JOIN item.setorTipoEventoEsoc st INNER JOIN st.tipoEventoEsocial t WHERE item.setorUsuario  = :setorUsuario AND   t.liberadoProdRestrita = 1 ORDER BY t.descricao");
        q.setEntity("setorUsuario", setorUsuario);
        return q.list();
    }
}
