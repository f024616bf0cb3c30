/*
 * Repository for ConfiguracaoPCPAtivo that lists the active configurations attached to one
 * equipment, found by the equipment's identificador.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ConfiguracaoPCPAtivo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoConfiguracaoPCPAtivoImpl extends DaoGenericEntityImpl<ConfiguracaoPCPAtivo, Long> {

    public List<ConfiguracaoPCPAtivo> getConfiguracoes(Long idEquipamento) {
        // distinct keeps each configuration once even if the equipamentos join yields repeated
        // rows; ativo is bound as the short 1.
        Query q = query("select distinct c from ConfiguracaoPCPAtivo c "
                + " inner join c.equipamentos e where e.identificador =:equip and c.ativo=:sim");
        q.setLong("equip", idEquipamento);
        q.setShort("sim", (short) 1);
        return (toList(q));
    }

}
