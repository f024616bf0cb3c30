/*
 * Exposes the BI repository entity through the generic entity service, which supplies the standard
 * operations over the repository DAO. It adds two queries that go straight to that DAO and return
 * rows as lists of column-name maps.
 */
package com.fenrevio.basementorservice.service.impl.repositoriobi;

import com.fenrevio.basementor.model.vo.RepositorioBi;
import com.fenrevio.basementorservice.dao.impl.DaoRepositorioBiImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceRepositorioBi;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("all")
public class ServiceRepositorioBiImpl extends ServiceGenericEntityImpl<RepositorioBi, java.lang.Long, DaoRepositorioBiImpl> implements ServiceRepositorioBi {

    @Autowired
    public ServiceRepositorioBiImpl(DaoRepositorioBiImpl daoRepositorioBi) {
        super(daoRepositorioBi);
    }

    /**
     * Returns the DAO typed as DaoRepositorioBiImpl, which the two map queries below call.
     */
    @Override
    public DaoRepositorioBiImpl getGenericDao() {
        return super.getGenericDao();
    }


    /**
     * Repositories tied to one BI import, selected by idImportacaoBI; the filtering and row shape
     * are decided entirely in the DAO.
     */
    @Override
    public List<Map<String, Object>> getRespositoriosMap(Long idImportacaoBI) {
        return getGenericDao().getRepositoriosMap(idImportacaoBI);
    }

    @Override
    public List<Map<String, Object>> getAllBIsMAP() {
        return getGenericDao().getAllBIsMAP();
    }

}
