/*
 * Spring service for BitsDados entities keyed by Long. All of its behaviour comes from
 * ServiceGenericEntityImpl, which receives the DaoBitsDadosImpl that Spring injects through the
 * constructor.
 */
package com.fenrevio.basementorservice.service.impl.bitsdados;

import com.fenrevio.basementor.model.vo.BitsDados;
import com.fenrevio.basementorservice.dao.impl.DaoBitsDadosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBitsDadosImpl extends ServiceGenericEntityImpl<BitsDados, Long, DaoBitsDadosImpl> {

    @Autowired
    public ServiceBitsDadosImpl(DaoBitsDadosImpl dao) {
        super(dao);
    }

}
