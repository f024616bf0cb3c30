/*
 * Repository for discount coupons, looked up either by owner and open status or by the sync
 * serial.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.cupomdesconto.EnumConstCupomDesconto;
import com.fenrevio.basementor.model.vo.CupomDesconto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCupomDescontoImpl extends DaoGenericEntityImpl<CupomDesconto, java.lang.Long> {

    /**
     * Filters on the pessoa association's id path and on the ABERTO enum value as a Short, so
     * coupons in any other status are left out.
     */
    public List<CupomDesconto> getCuponsAbertosPessoa(Long idPessoa) {
        return toList(restrictions(
                eq("pessoa.identificador", idPessoa),
                eq("status", Short.valueOf(EnumConstCupomDesconto.ABERTO.getValue()))
        ));

    }

    /**
     * Finds a coupon by its synchronization serial; toUnique expects at most one coupon per
     * serial.
     */
    public CupomDesconto getCupomBySerialForSinc(String serialForSinc) {
        return toUnique(restrictions(
                eq("serialForSinc", serialForSinc)
        ));
    }
}
