/*
 * Spring service for the package records of an order separation, keyed by Long ids; the generic
 * base class receives the DAO and provides the entity operations.
 */
package com.fenrevio.basementorservice.service.impl.wmsseparacaopedidoemb;

import com.fenrevio.basementor.model.vo.WmsSeparacaoPedidoEmb;
import com.fenrevio.basementorservice.dao.impl.DaoWmsSeparacaoPedidoEmbImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.opcoesrelatoriosbi.ServiceBuildOpcoesRelatoriosBI;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceWmsSeparacaoPedidoEmbImpl extends ServiceGenericEntityImpl<WmsSeparacaoPedidoEmb, Long, DaoWmsSeparacaoPedidoEmbImpl> {


    ServiceBuildOpcoesRelatoriosBI serviceBuild;

    /**
     * Spring injects both the DAO, which is handed to the base class, and the BI report options
     * builder, which is kept in serviceBuild.
     */
    @Autowired
    public ServiceWmsSeparacaoPedidoEmbImpl(DaoWmsSeparacaoPedidoEmbImpl dao, ServiceBuildOpcoesRelatoriosBI serviceBuildOpcoesRelatoriosBI) {
        super(dao);
        this.serviceBuild = serviceBuildOpcoesRelatoriosBI;
    }

}
