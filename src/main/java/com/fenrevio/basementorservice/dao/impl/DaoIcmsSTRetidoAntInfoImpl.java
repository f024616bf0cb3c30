/*
 * Repository for ICMSSTRetidoAntInfo that adds a lookup of the single record for one produto and
 * empresa pair.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ICMSSTRetidoAntInfo;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIcmsSTRetidoAntInfoImpl extends DaoGenericEntityImpl<ICMSSTRetidoAntInfo, Long> {

    public DaoIcmsSTRetidoAntInfoImpl() {
    }

    public ICMSSTRetidoAntInfo get(Produto prod, Empresa emp) {
        // Both eq restrictions are passed in one restrictions call, so the record must match the
        // product and the company together.
        return toUnique(restrictions(
                eq("produto", prod),
                eq("empresa", emp)
        ));
    }


}
