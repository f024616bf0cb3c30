/*
 * Repository bean typed to IdentBemImobilizado with Long keys; everything it offers is inherited
 * from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IdentBemImobilizado;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIdentBemImobilizadoImpl extends DaoGenericEntityImpl<IdentBemImobilizado, Long> {

    public DaoIdentBemImobilizadoImpl() {
    }
}
