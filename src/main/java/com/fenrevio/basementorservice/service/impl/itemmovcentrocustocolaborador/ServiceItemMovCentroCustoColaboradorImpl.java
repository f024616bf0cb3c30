/*
 * Spring service for ItemMovCentroCustoColaborador entities with Long keys. Besides the generic
 * base operations, it exposes one query that lists the allocation items of a MovimentoFolha,
 * answered entirely by the concrete DAO.
 */
package com.fenrevio.basementorservice.service.impl.itemmovcentrocustocolaborador;

import com.fenrevio.basementor.model.vo.ItemMovCentroCustoColaborador;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementorservice.dao.impl.DaoItemMovCentroCustoColaboradorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemMovCentroCustoColaboradorImpl extends ServiceGenericEntityImpl<ItemMovCentroCustoColaborador, Long, DaoItemMovCentroCustoColaboradorImpl> {

    @Autowired
    public ServiceItemMovCentroCustoColaboradorImpl(DaoItemMovCentroCustoColaboradorImpl dao) {
        super(dao);
    }

    /**
     * Pure delegation: mov is passed unchecked to the DAO, which decides the filtering, the
     * ordering and what a null movement or an empty result gives.
     */
    public List<ItemMovCentroCustoColaborador> getItensAlocacaoFolha(MovimentoFolha mov) {
        return getGenericDao().getItensAlocacaoFolha(mov);
    }

}
