/*
 * Spring service for ItemExtratoConciliacao entities with Long keys that adds one lookup on top of
 * the generic base operations, passing its arguments straight to the concrete DAO.
 */
package com.fenrevio.basementorservice.service.impl.itemextratoconciliacao;

import com.fenrevio.basementor.model.vo.ItemExtratoConciliacao;
import com.fenrevio.basementorservice.dao.impl.DaoItemExtratoConciliacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemExtratoConciliacaoImpl extends ServiceGenericEntityImpl<ItemExtratoConciliacao, Long, DaoItemExtratoConciliacaoImpl> {

    @Autowired
    public ServiceItemExtratoConciliacaoImpl(DaoItemExtratoConciliacaoImpl genericDao) {
        super(genericDao);
    }

    /**
     * Finds one item by modeloIdentificador, instituicaoValoresIdentificador and descricaoExtrato;
     * no argument is checked here, so nulls reach the DAO unchanged, and the DAO decides what
     * happens when nothing matches.
     */
    public ItemExtratoConciliacao findItemByModeloAndInstituicaoValores(
            Long modeloIdentificador, Long instituicaoValoresIdentificador, String descricaoExtrato) {
        return getGenericDao().findItemByModeloAndInstituicaoValores(
                modeloIdentificador, instituicaoValoresIdentificador, descricaoExtrato);

    }

}
