/*
 * Spring service for RegimePisCofins that inherits generic entity operations and adds a lookup by
 * code, which is delegated to the DAO only when the code carries data.
 */
package com.fenrevio.basementorservice.service.impl.regimepiscofins;

import com.fenrevio.basementor.model.vo.RegimePisCofins;
import com.fenrevio.basementorservice.dao.impl.DaoRegimePisCofinsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceRegimePisCofinsImpl extends ServiceGenericEntityImpl<RegimePisCofins, Long, DaoRegimePisCofinsImpl> {
    @Autowired
    public ServiceRegimePisCofinsImpl(DaoRegimePisCofinsImpl genericDao) {
        super(genericDao);
    }

    public RegimePisCofins findByCodigo(String codigo){
        // Returns null early when isStrWithData rejects the code, so the DAO query never runs for
        // such input.
        if(!isStrWithData(codigo)){
            return null;
        }
        return getGenericDao().findByCodigo(codigo);
    }

}
