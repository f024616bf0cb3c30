/*
 * Spring service exposing the generic entity operations for RegimeEmpresaGrrf, where every query
 * and save is delegated to the DaoRegimeEmpresaGrrfImpl passed to the inherited base class at
 * construction.
 */
package com.fenrevio.basementorservice.service.impl.regimeempresagrrf;

import com.fenrevio.basementor.model.vo.RegimeEmpresaGrrf;
import com.fenrevio.basementorservice.dao.impl.DaoRegimeEmpresaGrrfImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceRegimeEmpresaGrrfImpl extends ServiceGenericEntityImpl<RegimeEmpresaGrrf, Long, DaoRegimeEmpresaGrrfImpl> {
    @Autowired
    public ServiceRegimeEmpresaGrrfImpl(DaoRegimeEmpresaGrrfImpl genericDao) {
        super(genericDao);
    }

}
