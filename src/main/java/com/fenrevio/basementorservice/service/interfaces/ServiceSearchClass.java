/*
 * Service contract for SearchClass entities, extending the generic entity service typed with
 * SearchClass and Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.impl.TempSearchResult;
import com.fenrevio.basementor.model.vo.SearchClass;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceSearchClass extends ServiceGenericEntity<SearchClass, Long> {

    SearchClass findByVOClass(String nomeClasse);

    /**
     * Accepts a TempSearchResult together with a Class token and returns a TempSearchResult.
     */
    TempSearchResult searchData(TempSearchResult builder, Class<?> type);
}
