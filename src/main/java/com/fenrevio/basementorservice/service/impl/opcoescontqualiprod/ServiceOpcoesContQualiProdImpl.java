/*
 * Spring service for OpcoesContQualiProd records on top of the generic entity service.
 * showItemSubEspecie builds an unsaved link row for a subespecie, and beforeSave sets each link's
 * parent reference before persistence.
 */
package com.fenrevio.basementorservice.service.impl.opcoescontqualiprod;

import com.fenrevio.basementor.model.vo.OpcoesContQualiProd;
import com.fenrevio.basementor.model.vo.OpcoesContQualiProdSubesp;
import com.fenrevio.basementor.model.vo.SubEspecie;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesContQualiProdImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesContQualiProdImpl extends ServiceGenericEntityImpl<OpcoesContQualiProd, Long, DaoOpcoesContQualiProdImpl> {

    @Autowired
    public ServiceOpcoesContQualiProdImpl(DaoOpcoesContQualiProdImpl dao) {
        super(dao);
    }

    public OpcoesContQualiProdSubesp showItemSubEspecie(SubEspecie subEspecie) {
        OpcoesContQualiProdSubesp o = new OpcoesContQualiProdSubesp();
        o.setSubespecie(subEspecie);
        return o;
    }

    @Override
    public OpcoesContQualiProd beforeSave(OpcoesContQualiProd aux) {
        // The collection must not be null here. There is no guard, so a null list raises
        // NullPointerException.
        aux.getOpcoesContQualiProdSubesp().forEach(i -> i.setOpcoesContQualiProd(aux));
        return aux;
    }
}
