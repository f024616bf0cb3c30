/*
 * Exposes two lookups of WmsEnderecoGradeCor by GradeCor, both passed straight to the DAO given at
 * construction: one returns a single record, the other every record for that grade.
 */
package com.fenrevio.basementorservice.service.impl.wmsendereco;

import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.WmsEnderecoGradeCor;
import com.fenrevio.basementorservice.dao.impl.DaoWmsEnderecoGradeCorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceWmsEnderecoGradeCorImpl extends ServiceGenericEntityImpl<WmsEnderecoGradeCor, Long, DaoWmsEnderecoGradeCorImpl> {

    public ServiceWmsEnderecoGradeCorImpl(DaoWmsEnderecoGradeCorImpl dao) {
        super(dao);
    }

    /**
     * ServiceWmsEntradaEstoqueImpl.convertGrade uses this to pick the default warehouse address
     * for a new entry grade.
     */
    public WmsEnderecoGradeCor getFirstByGradeCor(GradeCor grade) {
        return getDao().getFirstByGradeCor(grade);
    }

    public List<WmsEnderecoGradeCor> getByGradeCor(GradeCor grade) {
        return getDao().getByGradeCor(grade);
    }

}
