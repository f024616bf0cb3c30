/*
 * Spring service bean for ClassificacaoPergResp entities keyed by Long, adding nothing beyond the
 * generic base class.
 */
package com.fenrevio.basementorservice.service.impl.classificacaopergresp;

import com.fenrevio.basementor.model.vo.ClassificacaoPergResp;
import com.fenrevio.basementorservice.dao.impl.DaoClassificacaoPergRespImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceClassificacaoPergRespImpl extends ServiceGenericEntityImpl<ClassificacaoPergResp, Long, DaoClassificacaoPergRespImpl> {

    public ServiceClassificacaoPergRespImpl(DaoClassificacaoPergRespImpl genericDao) {
        super(genericDao);
    }
}
