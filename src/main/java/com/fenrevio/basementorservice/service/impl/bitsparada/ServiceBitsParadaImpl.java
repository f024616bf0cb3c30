/*
 * Spring service for BitsParada entities keyed by Long. It only wires the injected
 * DaoBitsParadaImpl into ServiceGenericEntityImpl and inherits every operation from it.
 */
package com.fenrevio.basementorservice.service.impl.bitsparada;

import com.fenrevio.basementor.model.vo.BitsParada;
import com.fenrevio.basementorservice.dao.impl.DaoBitsParadaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBitsParadaImpl extends ServiceGenericEntityImpl<BitsParada, Long, DaoBitsParadaImpl> {

    @Autowired
    public ServiceBitsParadaImpl(DaoBitsParadaImpl dao) {
        super(dao);
    }

}
