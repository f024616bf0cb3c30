/*
 * Spring service for GradeItemComunicadoProducao entities with Long ids. It adds no behaviour of
 * its own and relies on the generic base class, which receives the DAO.
 */
package com.fenrevio.basementorservice.service.impl.gradeitemcomunicadoproducao;

import com.fenrevio.basementor.model.vo.GradeItemComunicadoProducao;
import com.fenrevio.basementorservice.dao.impl.DaoGradeItemComunicadoProducaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGradeItemComunicadoProducaoImpl extends ServiceGenericEntityImpl<GradeItemComunicadoProducao, Long, DaoGradeItemComunicadoProducaoImpl> {

    /**
     * Constructor injection hands the DAO to the base class.
     */
    @Autowired
    public ServiceGradeItemComunicadoProducaoImpl(DaoGradeItemComunicadoProducaoImpl dao) {
        super(dao);
    }

}
