/*
 * Service for QuadroVagas entities, built on the generic entity service, which receives the DAO
 * through the constructor. Before a save, it links every cost-centre item and function item back
 * to its parent QuadroVagas. It also offers factories that create detached items holding only
 * their CentroCusto or Funcao reference, leaving the parent link to be set later.
 */
package com.fenrevio.basementorservice.service.impl.quadrovagas;

import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.CentroCustoItemQuadroVagas;
import com.fenrevio.basementor.model.vo.Funcao;
import com.fenrevio.basementor.model.vo.FuncaoItemQuadroVagas;
import com.fenrevio.basementor.model.vo.QuadroVagas;
import com.fenrevio.basementorservice.dao.impl.DaoQuadroVagasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceQuadroVagasImpl extends ServiceGenericEntityImpl<QuadroVagas, Long, DaoQuadroVagasImpl> {

    @Autowired
    public ServiceQuadroVagasImpl(DaoQuadroVagasImpl dao) {
        super(dao);
    }

    /**
     * Both item collections must be non-null, because forEach runs on them directly. Setting the
     * parent on each item keeps the child side of the link consistent with the lists that hold it.
     */
    @Override
    public QuadroVagas beforeSave(QuadroVagas q) {
        q.getCentroCustoItem().forEach((i) -> i.setQuadroVagas(q));
        q.getFuncaoItem().forEach((i) -> i.setQuadroVagas(q));
        return q;
    }

    public CentroCustoItemQuadroVagas newItemCentroCusto(CentroCusto centroCusto) {
        CentroCustoItemQuadroVagas c = new CentroCustoItemQuadroVagas();
        c.setCentroCusto(centroCusto);
        return c;
    }

    public FuncaoItemQuadroVagas newItemFuncao(Funcao funcao) {
        FuncaoItemQuadroVagas f = new FuncaoItemQuadroVagas();
        f.setFuncao(funcao);
        return f;
    }

}
