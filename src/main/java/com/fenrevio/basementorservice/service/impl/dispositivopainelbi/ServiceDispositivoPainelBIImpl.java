/*
 * Spring service for DispositivoPainelBI entities: it receives its DAO through the constructor,
 * hands it to the generic entity service base, and adds a lookup by serial number that delegates
 * straight to that DAO.
 */
package com.fenrevio.basementorservice.service.impl.dispositivopainelbi;

import com.fenrevio.basementor.model.vo.DispositivoPainelBI;
import com.fenrevio.basementorservice.dao.interfaces.DaoDispositivoPainelBI;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceDispositivoPainelBI;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceDispositivoPainelBIImpl extends ServiceGenericEntityImpl<DispositivoPainelBI, Long, DaoDispositivoPainelBI> implements ServiceDispositivoPainelBI {

    @Autowired
    public ServiceDispositivoPainelBIImpl(DaoDispositivoPainelBI genericDao) {
        super(genericDao);
    }

    @Override
    public DaoDispositivoPainelBI getGenericDao() {
        return super.getGenericDao();
    }

    @Override
    public DispositivoPainelBI getByNrSerie(String serialSmartView) {
        return getGenericDao().getByNrSerie(serialSmartView);
    }

}
