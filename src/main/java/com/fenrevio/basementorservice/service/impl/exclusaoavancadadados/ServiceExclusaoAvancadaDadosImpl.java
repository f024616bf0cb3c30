/*
 * Removes a target row that an advanced data exclusion record names, rather than the record
 * itself. deleteData passes the record's entity name and an id to the DAO and returns the DAO's
 * result. All four inherited delete operations are overridden to throw ExceptionRuntimeBase with
 * code E.GEN.000029, so the generic API cannot delete these records.
 */
package com.fenrevio.basementorservice.service.impl.exclusaoavancadadados;

import com.fenrevio.basementor.model.vo.ExclusaoAvancadaDados;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.dao.impl.DaoExclusaoAvancadaDadosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceExclusaoAvancadaDadosImpl extends ServiceGenericEntityImpl<ExclusaoAvancadaDados, Long, DaoExclusaoAvancadaDadosImpl> {


    public ServiceExclusaoAvancadaDadosImpl(DaoExclusaoAvancadaDadosImpl dao) {
        super(dao);

    }

    /**
     * The initial false is always replaced by the DAO's boolean. ClassNotFoundException propagates
     * from the DAO call.
     */
    public boolean deleteData(ExclusaoAvancadaDados entity, Long idEntity) throws ClassNotFoundException {

        boolean res = false;

        res = getDao().deletarEntidade(entity.getEntidade(), idEntity);

        return res;
    }

    @Override
    public boolean deleteCollection(List<ExclusaoAvancadaDados> entity) {
        throw new ExceptionRuntimeBase("E.GEN.000029");
    }

    @Override
    public boolean delete(ExclusaoAvancadaDados entity) {
        throw new ExceptionRuntimeBase("E.GEN.000029");
    }

    @Override
    public void deleteById(Long... id) {
        throw new ExceptionRuntimeBase("E.GEN.000029");
    }

    @Override
    public boolean deleteOnly(ExclusaoAvancadaDados entity) {
        throw new ExceptionRuntimeBase("E.GEN.000029");
    }
}
