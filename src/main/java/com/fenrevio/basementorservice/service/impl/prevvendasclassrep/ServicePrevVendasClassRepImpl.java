/*
 * Spring service for PrevVendasClassRep that leaves persistence to the generic base class through
 * the injected DAO. It also builds blank items for a given ClassificacaoRepresentantes. Its
 * beforeSave override points each item back at its parent.
 */
package com.fenrevio.basementorservice.service.impl.prevvendasclassrep;

import com.fenrevio.basementor.model.vo.ClassificacaoRepresentantes;
import com.fenrevio.basementor.model.vo.ItemPrevVendasClassRep;
import com.fenrevio.basementor.model.vo.PrevVendasClassRep;
import com.fenrevio.basementorservice.dao.impl.DaoPrevVendasClassRepImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePrevVendasClassRepImpl extends ServiceGenericEntityImpl<PrevVendasClassRep, Long, DaoPrevVendasClassRepImpl> {

    @Autowired
    public ServicePrevVendasClassRepImpl(DaoPrevVendasClassRepImpl dao) {
        super(dao);
    }

    /**
     * Only the classification is set here. The item's parent link stays unset until it sits in a
     * PrevVendasClassRep's item list and beforeSave runs.
     */
    public ItemPrevVendasClassRep getItemPrevVendasClassRep(ClassificacaoRepresentantes classificacaoRepresentante){
        ItemPrevVendasClassRep itemPrevVendasClassRep = new ItemPrevVendasClassRep();
        itemPrevVendasClassRep.setClassificacaoRepresentantes(classificacaoRepresentante);
        return itemPrevVendasClassRep;
    }

    @Override
    public PrevVendasClassRep beforeSave(PrevVendasClassRep aux) {
        // The item list must not be null. An empty list leaves aux as it is.
        aux.getItemPrevVendasClassRep().forEach( i -> i.setPrevVendasClassRep(aux));
        return aux;
    }
}
