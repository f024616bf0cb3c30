/*
 * Spring service for LoteFaturamentoManifestoCte entities with no methods of its own. The
 * inherited ServiceGenericEntityImpl operations run against the DaoLoteFaturamentoManifestoCteImpl
 * that Spring injects into the constructor and passes to the superclass.
 */
package com.fenrevio.basementorservice.service.impl.lotefaturamentomanifestocte;

import com.fenrevio.basementor.model.vo.LoteFaturamentoManifestoCte;
import com.fenrevio.basementorservice.dao.impl.DaoLoteFaturamentoManifestoCteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLoteFaturamentoManifestoCteImpl
        extends ServiceGenericEntityImpl<LoteFaturamentoManifestoCte, Long, DaoLoteFaturamentoManifestoCteImpl> {

    @Autowired
    public ServiceLoteFaturamentoManifestoCteImpl(DaoLoteFaturamentoManifestoCteImpl dao) {
        super(dao);
    }
}
