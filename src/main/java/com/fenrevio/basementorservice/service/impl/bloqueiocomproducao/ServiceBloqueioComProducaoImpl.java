/*
 * Spring service for BloqueioComProducao records. It adds a guard to the inherited generic
 * operations that refuses deletion of a record still linked to other data.
 */
package com.fenrevio.basementorservice.service.impl.bloqueiocomproducao;

import com.fenrevio.basementor.model.vo.BloqueioComProducao;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoBloqueioComProducaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBloqueioComProducaoImpl extends ServiceGenericEntityImpl<BloqueioComProducao, Long, DaoBloqueioComProducaoImpl> {


    @Autowired
    public ServiceBloqueioComProducaoImpl(DaoBloqueioComProducaoImpl dao) {
        super(dao);
    }

    /**
     * Throws ExceptionRuntimeBase when getIntegracaoComunicadoProducao() or getBloqueioGeral() is
     * set, with a separate code for each. The checks run in that order, so a record linked to both
     * reports the first code. Otherwise it returns vo unchanged.
     */
    @Override
    public BloqueioComProducao beforeDeleteEntity(BloqueioComProducao vo) {
        if (isNotNull(vo.getIntegracaoComunicadoProducao())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0939.001"));
        }
        if (isNotNull(vo.getBloqueioGeral())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0939.002"));
        }
        return vo;
    }


}
