/*
 * Discount-coupon service whose two queries pass straight through to DaoCupomDescontoImpl, adding
 * nothing beyond the inherited generic entity operations.
 */
package com.fenrevio.basementorservice.service.impl.cupomdesconto;

import com.fenrevio.basementor.model.vo.CupomDesconto;
import com.fenrevio.basementorservice.dao.impl.DaoCupomDescontoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCupomDescontoImpl extends ServiceGenericEntityImpl<CupomDesconto, Long, DaoCupomDescontoImpl> {
    @Autowired
    public ServiceCupomDescontoImpl(DaoCupomDescontoImpl dao) {
        super(dao);
    }

    /**
     * Returns the DAO's list of open coupons for the given person id unchanged.
     */
    public List<CupomDesconto> getCuponsAbertosPessoa(Long idPessoa){
        return getGenericDao().getCuponsAbertosPessoa(idPessoa);
    }

    /**
     * Looks a coupon up by its sync serial through the DAO.
     */
    public CupomDesconto getCupomBySerialForSinc(String serialForSinc){
        return getGenericDao().getCupomBySerialForSinc(serialForSinc);
    }
}
