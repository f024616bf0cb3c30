/*
 * Service for VersaoNFe records that adds nothing to the generic entity service; it only hands the
 * DAO to the superclass constructor.
 */
package com.fenrevio.basementorservice.service.impl.versaonfe;

import com.fenrevio.basementor.model.vo.VersaoNFe;
import com.fenrevio.basementorservice.dao.impl.DaoVersaoNFeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceVersaoNFeImpl extends ServiceGenericEntityImpl<VersaoNFe, Long, DaoVersaoNFeImpl> {

    public ServiceVersaoNFeImpl(DaoVersaoNFeImpl repository) {
        super(repository);
    }
}
