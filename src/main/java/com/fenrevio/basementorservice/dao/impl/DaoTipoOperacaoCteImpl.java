/*
 * Repository for TipoOperacaoCte that finds one row from an EnumTipoOperacaoCte constant.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.tipooperacaocte.EnumTipoOperacaoCte;
import com.fenrevio.basementor.model.vo.TipoOperacaoCte;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoOperacaoCteImpl extends DaoGenericEntityImpl<TipoOperacaoCte, Long> {

    public TipoOperacaoCte findByCodigo(EnumTipoOperacaoCte codigo) {
        // The enum value is converted with Long.valueOf and compared with identificador; a null
        // codigo throws NullPointerException.
        return toUnique(restrictions(eq("identificador", Long.valueOf(codigo.getValue()))));
    }

}
