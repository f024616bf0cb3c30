/*
 * Spring service for ItemCooperadoJuros records that adds one period and person-type query on top
 * of the inherited generic entity handling.
 */
package com.fenrevio.basementorservice.service.impl.itemcooperadojuros;

import com.fenrevio.basementor.model.vo.ItemCooperadoJuros;
import com.fenrevio.basementorservice.dao.impl.DaoItemCooperadoJurosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("Duplicates")
public class ServiceItemCooperadoJurosImpl extends ServiceGenericEntityImpl<ItemCooperadoJuros, Long, DaoItemCooperadoJurosImpl> {

    /**
     * The injected DAO goes to the superclass, and getGenericDao() later returns it typed as
     * DaoItemCooperadoJurosImpl.
     */
    @Autowired
    public ServiceItemCooperadoJurosImpl(DaoItemCooperadoJurosImpl daoTransienteVO) {
        super(daoTransienteVO);
    }

    /**
     * The DAO method does the filtering, with no checks or changes made here.
     */
    public List<ItemCooperadoJuros> findItemDistribuicaoSobraCooperado(Date periodo, Short tipoPessoa){
        return getGenericDao().findItemDistribuicaoSobraCooperado(periodo, tipoPessoa);
    }

}
