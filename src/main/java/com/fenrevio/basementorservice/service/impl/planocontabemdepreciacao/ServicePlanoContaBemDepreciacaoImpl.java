/*
 * Spring service for depreciation account-plan entries. On top of the generic entity service built
 * from its DAO, it adds one lookup: the entry that matches a depreciation type and an asset type
 * together, handed straight to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.planocontabemdepreciacao;

import com.fenrevio.basementor.model.vo.PlanoContaBemDepreciacao;
import com.fenrevio.basementor.model.vo.TipoBem;
import com.fenrevio.basementor.model.vo.TipoDepreciacao;
import com.fenrevio.basementorservice.dao.impl.DaoPlanoContaBemDepreciacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServicePlanoContaBemDepreciacaoImpl extends ServiceGenericEntityImpl<PlanoContaBemDepreciacao, Long, DaoPlanoContaBemDepreciacaoImpl> {

    public ServicePlanoContaBemDepreciacaoImpl(DaoPlanoContaBemDepreciacaoImpl genericDao) {
        super(genericDao);
    }

    public PlanoContaBemDepreciacao get(TipoDepreciacao tipoDepreciacao, TipoBem tipoBem) {
        return getDao().get(tipoDepreciacao, tipoBem);
    }

}
