/*
 * Spring service for BandeiraTEF entities that relies entirely on the generic entity service; its
 * only constructor lets Spring inject the DAO implicitly.
 */
package com.fenrevio.basementorservice.service.impl.bandeiratef;

import com.fenrevio.basementor.model.vo.BandeiraTEF;
import com.fenrevio.basementorservice.dao.impl.DaoBandeiraTEFImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceBandeiraTEFImpl extends ServiceGenericEntityImpl<BandeiraTEF, Long, DaoBandeiraTEFImpl> {

    public ServiceBandeiraTEFImpl(DaoBandeiraTEFImpl repository) {
        super(repository);
    }

}
