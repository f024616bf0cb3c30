/*
 * Repository for TipoOrdemServico adding a lookup of one row from an EnumTipoOrdemServico
 * constant.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.tipoordemservico.EnumTipoOrdemServico;
import com.fenrevio.basementor.model.vo.TipoOrdemServico;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoOrdemServicoImpl extends DaoGenericEntityImpl<TipoOrdemServico, Long> {

    public DaoTipoOrdemServicoImpl() {
    }


    public TipoOrdemServico findByCodigo(EnumTipoOrdemServico codigo) {

        // The enum is unwrapped with getValue and matched on the tipo property; a null argument
        // throws NullPointerException.
        return toUnique(
                restrictions(
                        eq("tipo", codigo.getValue())
                )
        );
    }

}
