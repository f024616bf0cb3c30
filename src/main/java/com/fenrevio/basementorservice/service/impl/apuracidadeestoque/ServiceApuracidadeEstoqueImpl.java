/*
 * Saves stock-accuracy records through the generic entity service. If an entity has an attached
 * balance-implantation record, that record is saved through its own service first and the returned
 * instance is set back on the entity. The entity is then saved through its DAO.
 */
package com.fenrevio.basementorservice.service.impl.apuracidadeestoque;

import com.fenrevio.basementor.model.vo.ApuracidadeEstoque;
import com.fenrevio.basementorservice.dao.impl.DaoApuracidadeEstoqueImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.implantacaosaldos.ServiceImplantacaoSaldosImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceApuracidadeEstoqueImpl extends ServiceGenericEntityImpl<ApuracidadeEstoque, Long, DaoApuracidadeEstoqueImpl> {

    ServiceImplantacaoSaldosImpl serviceImplantacaoSaldosImpl;

    @Autowired
    public ServiceApuracidadeEstoqueImpl(DaoApuracidadeEstoqueImpl genericDao, ServiceImplantacaoSaldosImpl serviceImplantacaoSaldosImpl) {
        super(genericDao);
        this.serviceImplantacaoSaldosImpl = serviceImplantacaoSaldosImpl;
    }

    @Override
    public ApuracidadeEstoque saveOrUpdateOnly(ApuracidadeEstoque entity) {
        // The attached record is saved first so that the entity refers to the instance returned by
        // that save when the entity itself is persisted.
        if (!isNull(entity.getImplantacaoSaldo())) {
            entity.setImplantacaoSaldo(serviceImplantacaoSaldosImpl.saveOrUpdate(entity.getImplantacaoSaldo()));
        }
        return getGenericDao().saveOrUpdate(entity);
    }
}
