/*
 * Repository for TipoContribuinteCbsIbs that filters on the identificador property, using the Long
 * values of EnumConstTipoContribuinteCbsIbs constants.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.cliente.EnumConstTipoContribuinteCbsIbs;
import com.fenrevio.basementor.model.vo.TipoContribuinteCbsIbs;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoContribuinteCbsIbsImpl extends DaoGenericEntityImpl<TipoContribuinteCbsIbs, Long> {

    /**
     * Lists every row whose identificador differs from the Long value of the AMBOS constant.
     */
    public List<TipoContribuinteCbsIbs> getContNaoCont(){
        return toList(
                restrictions(
                        notEqual("identificador", EnumConstTipoContribuinteCbsIbs.AMBOS.getValueLong())
                )
        );
    }

    /**
     * Resolves one row from an enum constant. A null tipo throws NullPointerException at
     * getValueLong, before any query runs.
     */
    public TipoContribuinteCbsIbs get(EnumConstTipoContribuinteCbsIbs tipo){
        return toUnique(
                restrictions(
                        eq("identificador", tipo.getValueLong())
                )
        );
    }
}
