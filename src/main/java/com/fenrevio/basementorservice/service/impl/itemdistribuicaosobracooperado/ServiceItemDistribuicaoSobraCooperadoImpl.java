/*
 * Spring service for ItemDistribuicaoSobraCooperado records that adds one query by period and
 * person type to the inherited generic entity handling. It mirrors the matching method in
 * ServiceItemCooperadoJurosImpl but works on a different entity and DAO.
 */
package com.fenrevio.basementorservice.service.impl.itemdistribuicaosobracooperado;

import com.fenrevio.basementor.model.vo.ItemDistribuicaoSobraCooperado;
import com.fenrevio.basementorservice.dao.impl.DaoItemDistribuicaoSobraCooperadoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("Duplicates")
public class ServiceItemDistribuicaoSobraCooperadoImpl extends ServiceGenericEntityImpl<ItemDistribuicaoSobraCooperado, Long, DaoItemDistribuicaoSobraCooperadoImpl> {

    /**
     * The injected DAO is handed to the superclass, and getGenericDao() returns it.
     */
    @Autowired
    public ServiceItemDistribuicaoSobraCooperadoImpl(DaoItemDistribuicaoSobraCooperadoImpl daoTransienteVO) {
        super(daoTransienteVO);
    }

    /**
     * The query is delegated unchanged, so the DAO decides what null arguments mean.
     */
    public List<ItemDistribuicaoSobraCooperado> findItemDistribuicaoSobraCooperado(Date periodo, Short tipoPessoa) {
        return getGenericDao().findItemDistribuicaoSobraCooperado(periodo, tipoPessoa);
    }
}
