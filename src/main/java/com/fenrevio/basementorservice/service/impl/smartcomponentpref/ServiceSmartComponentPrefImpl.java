/*
 * Spring service for SmartComponentPref entities that sends queries to DaoSmartComponentPrefImpl
 * and persistence to the generic base service. It lists the prefs of a smart component and
 * converts them to a class the caller chooses. It creates a default pref only when the component
 * has none. It deletes all prefs of a component by loading them first and then removing them as
 * one collection.
 */
package com.fenrevio.basementorservice.service.impl.smartcomponentpref;

import com.fenrevio.basementor.model.vo.SmartComponent;
import com.fenrevio.basementor.model.vo.SmartComponentPref;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.dao.impl.DaoSmartComponentPrefImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSmartComponentPrefImpl extends ServiceGenericEntityImpl<SmartComponentPref, Long, DaoSmartComponentPrefImpl> {

    @Autowired
    public ServiceSmartComponentPrefImpl(DaoSmartComponentPrefImpl dao) {
        super(dao);
    }

    public <T> List<T> getPerfis(Long idSmartComponente, Class<T> aClass) {
        List<SmartComponentPref> prefs = getDao().getPerfis(idSmartComponente);
        return this.buildToDTO(prefs, aClass);
    }

    /**
     * Returns null both for a null component and when the DAO count for its identifier is above
     * zero (a count of 0 creates a pref, a count of 2 returns null); otherwise it saves a pref
     * with the localized default description and returns the saved result.
     */
    public SmartComponentPref novoPerfilPadrao(SmartComponent sc) {
        if (sc == null) {
            return null;
        }
        Long perfis = getDao().getNrPerfis(sc.getIdentificador());
        if (TMethods.isWithData(perfis) && perfis > 0L) {
            return null;
        }
        SmartComponentPref pref = new SmartComponentPref();
        pref.setDescricao(MessagesBaseMentor.getMsg("L.ERP.1957.001"));
        pref.setSmartComponente(sc);
        pref = saveOrUpdate(pref);
        return pref;
    }

    public void deleteAll(SmartComponent entity) {
        List<SmartComponentPref> prefs = get(entity);
        deleteCollection(prefs);
    }

    public List<SmartComponentPref> get(SmartComponent entity) {
        return getDao().get(entity);
    }

    public SmartComponentPref get(String descricao, Long idSmartComponent) {
        return getDao().get(descricao, idSmartComponent);
    }

}
