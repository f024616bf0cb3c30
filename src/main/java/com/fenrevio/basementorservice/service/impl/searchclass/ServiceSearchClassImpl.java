/*
 * Spring service for SearchClass records. Lookups by an entity's Class object or by its name are
 * delegated to the DAO. Before saving, it stamps the modification date and links child field
 * entries back to their owners.
 */
package com.fenrevio.basementorservice.service.impl.searchclass;

import com.fenrevio.basementor.model.vo.SearchClass;
import com.fenrevio.basementor.model.vo.SearchClassField;
import com.fenrevio.basementor.model.vo.SearchClassFieldResItem;
import com.fenrevio.basementorservice.dao.impl.DaoSearchClassImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSearchClassImpl extends ServiceGenericEntityImpl<SearchClass, Long, DaoSearchClassImpl> {


    @Autowired
    public ServiceSearchClassImpl(DaoSearchClassImpl genericDao) {
        super(genericDao);
    }

    public SearchClass getByClass(Class entityClass) {
        return getGenericDao().getByClass(entityClass);
    }

    public SearchClass getByClass(String entityClass) {
        return getGenericDao().getByClass(entityClass);
    }

    /**
     * searchFields is iterated without a null check, so it must be non-null. searchFieldsRes is
     * optional, and when present each of its fields gets the searchFieldsRes object as its parent.
     */
    @Override
    public SearchClass beforeSaveEntity(SearchClass aux) {
        aux.setDataUltimaModificacao(new Date());
        for (SearchClassField s : aux.getSearchFields()) {
            s.setSearchClass(aux);
        }
        if (aux.getSearchFieldsRes() != null) {
            for (SearchClassFieldResItem f : aux.getSearchFieldsRes().getFields()) {
                f.setSearchClassFieldRes(aux.getSearchFieldsRes());
            }
        }
        // Returns whatever the inherited beforeSave hook produces for the prepared object.
        return super.beforeSave(aux);
    }
}
