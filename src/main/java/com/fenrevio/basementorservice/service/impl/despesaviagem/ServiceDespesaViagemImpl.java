/*
 * Spring service for DespesaViagem entities that inherits generic behaviour from
 * ServiceGenericEntityImpl and adds one query, which it hands unchanged to the injected
 * DaoDespesaViagemImpl.
 */
package com.fenrevio.basementorservice.service.impl.despesaviagem;

import com.fenrevio.basementor.model.vo.DespesaViagem;
import com.fenrevio.basementorservice.dao.impl.DaoDespesaViagemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceDespesaViagemImpl extends ServiceGenericEntityImpl<DespesaViagem, Long, DaoDespesaViagemImpl> {
    @Autowired
    public ServiceDespesaViagemImpl(DaoDespesaViagemImpl dao) {
        super(dao);
    }

    /**
     * Passes both arguments straight to the DAO returned by getGenericDao(), so filtering and any
     * null handling happen only in that DAO query.
     */
    public List<DespesaViagem> findDespesaViagemWithParamDespesaAdViagem(List<Long> idDespesaViagem, Long idParametrizacaoCurrent) {
        return this.getGenericDao().findDespesaViagemWithParamDespesaAdViagem(idDespesaViagem, idParametrizacaoCurrent);
    }

}
