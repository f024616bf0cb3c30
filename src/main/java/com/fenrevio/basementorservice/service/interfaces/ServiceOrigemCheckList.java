/*
 * Service contract for OrigemCheckList that extends ServiceGenericEntity on OrigemCheckList and
 * Long and adds a lookup keyed by Pessoa.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.OrigemCheckList;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceOrigemCheckList extends ServiceGenericEntity<OrigemCheckList, Long> {

    /**
     * Returns one OrigemCheckList for the given Pessoa, not a collection.
     */
    OrigemCheckList get(Pessoa pessoa);

}
