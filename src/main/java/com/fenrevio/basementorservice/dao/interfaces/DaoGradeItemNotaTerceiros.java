/*
 * GradeItemNotaTerceiros data access keyed by Long, adding one list query bounded by an initial
 * and a final Date and scoped to an Empresa.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeItemNotaTerceiros;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;
import java.util.List;

public interface DaoGradeItemNotaTerceiros extends DAOGenericEntity<GradeItemNotaTerceiros, Long> {

    public List<GradeItemNotaTerceiros> getGradesProdSobEncSemVincOS(Date dataInicial, Date dataFinal, Empresa empresa);

}
