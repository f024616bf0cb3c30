/*
 * Builds an autocomplete query that returns whole entities. The criteria and its join aliases come
 * from prepareCrit, and restrictions derived from the typed text are then added through the same
 * alias list.
 */
package com.fenrevio.basementorservice.dao.impl.searchentities;

import com.fenrevio.basementor.model.impl.VOSmartSearchClassField;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.SearchClass;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.searchclass.CompSmartSearchClass;
import com.fenrevio.basementorservice.dao.DaoGenericImpl;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;

/**
 * Recupera objetos a partir de tipagem.
 */
public class BaseFindAutoComp extends BaseFindMethods {

    final CompSmartSearchClass compSmartSearchClass;

    public BaseFindAutoComp(DaoGenericImpl dao, CompSmartSearchClass compSmartSearchClass) {
        super(dao);
        this.compSmartSearchClass = compSmartSearchClass;
    }

    /**
     * The aliases list is filled by prepareCrit and read again by addRestrictions, so joins
     * already created are reused and not duplicated. A null field list means the class has no
     * smart-search setup, and an ExceptionErroProgramacao is thrown.
     */
    public List<?> getAutoCompleteEntities(SearchClass search, final Nodo nodo, final Map<String, Object> defValues, String strTyped, final Map<String, String> otherValues) throws ExceptionReflection {
        List<String> aliases = new LinkedList<>();
        Criteria crit = prepareCrit(search, nodo, defValues, aliases, otherValues, null, null);
        List<VOSmartSearchClassField> found = compSmartSearchClass.getSearchFieldSmartSearch(search, strTyped);
        if (found == null) {
            throw new ExceptionErroProgramacao("Nao foi configurado(Smart Search) sobre a classe: " + search.getVoClass());
        }
        addRestrictions(crit, aliases, found);

        return crit.list();

    }
}
