/*
 * Spring service for TipoBem entities that overrides the beforeSave hook of
 * ServiceGenericEntityImpl to default the annual depreciation rate.
 */
package com.fenrevio.basementorservice.service.impl.tipobem;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.TipoBem;
import com.fenrevio.basementorservice.dao.impl.DaoTipoBemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoBemImpl extends ServiceGenericEntityImpl<TipoBem, Long, DaoTipoBemImpl> {

    @Autowired
    public ServiceTipoBemImpl(DaoTipoBemImpl dao) {
        super(dao);
    }

    @Override
    public TipoBem beforeSave(TipoBem vo) {
        // The rate becomes 0.0 only when depreciar equals the NAO value and the rate is null; a
        // record marked to depreciate keeps a null rate, and an existing rate is never
        // overwritten.
        if (isEquals(vo.getDepreciar(), EnumConstantsMentorSimNao.NAO.getValue())) {
            if (isEquals(vo.getTaxaAnualDepreciacao(), null)) {
                vo.setTaxaAnualDepreciacao(0.0);
            }
        }
        // Returns the same instance it received, changed in place, not a copy.
        return vo;
    }
}
