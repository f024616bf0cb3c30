/*
 * Service for TipoPerguntaPesquisa entities. It is a thin binding of DaoTipoPerguntaPesquisaImpl
 * to the generic entity service, from which it inherits all its operations.
 */
package com.fenrevio.basementorservice.service.impl.tipoperguntapesquisa;

import com.fenrevio.basementor.model.vo.TipoPerguntaPesquisa;
import com.fenrevio.basementorservice.dao.impl.DaoTipoPerguntaPesquisaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoPerguntaPesquisaImpl extends ServiceGenericEntityImpl<TipoPerguntaPesquisa, Long, DaoTipoPerguntaPesquisaImpl> {

    @Autowired
    public ServiceTipoPerguntaPesquisaImpl(DaoTipoPerguntaPesquisaImpl dao) {
        super(dao);
    }
}
