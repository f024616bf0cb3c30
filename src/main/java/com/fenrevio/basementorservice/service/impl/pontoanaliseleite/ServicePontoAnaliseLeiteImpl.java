/*
 * Before an analysis point is saved, each of its analysis items is pointed back at that point, so
 * every child carries its parent link when the generic save runs.
 */
package com.fenrevio.basementorservice.service.impl.pontoanaliseleite;

import com.fenrevio.basementor.model.vo.PontoAnaliseLeite;
import com.fenrevio.basementorservice.dao.impl.DaoPontoAnaliseLeiteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePontoAnaliseLeiteImpl extends ServiceGenericEntityImpl<PontoAnaliseLeite, Long, DaoPontoAnaliseLeiteImpl> {

    @Autowired
    public ServicePontoAnaliseLeiteImpl(DaoPontoAnaliseLeiteImpl dao) {
        super(dao);
    }

    @Override
    public PontoAnaliseLeite beforeSaveEntity(PontoAnaliseLeite vo) {
        // Without this, each item would keep whatever parent reference it already held, such as
        // none for newly added items.
        vo.getItemAnaliseLeite().forEach(i -> i.setPontoAnaliseLeite(vo));
        return vo;
    }

}
