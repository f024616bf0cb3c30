/*
 * Spring service for Nodo entities that forwards lookups by value-object class name and the menu,
 * resource and digital-certificate listings to DaoNodoImpl, reached through the generic base's DAO
 * accessors. It also joins the base save flow through beforeSaveEntity, stamping and normalising
 * each node before it is stored.
 */
package com.fenrevio.basementorservice.service.impl.nodo;

import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoNodoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNodoImpl extends ServiceGenericEntityImpl<Nodo, Long, DaoNodoImpl> {

    @Autowired
    public ServiceNodoImpl(DaoNodoImpl genericDao) {
        super(genericDao);
    }

    public Nodo getNodoByVoClass(String classe) {
        return getGenericDao().getNodoByVoClass(classe);
    }

    /**
     * Same lookup as getNodoByVoClass, but a null result goes to throwIfNull with the class name,
     * so callers get ExceptionObjNotFound instead of null.
     */
    public Nodo getNodoByVoClassOrTrhow(String classe) throws ExceptionObjNotFound {
        Nodo nodo = getGenericDao().getNodoByVoClass(classe);
        throwIfNull(nodo, classe);
        return nodo;
    }

    public List<Nodo> getNodosMenuLiberados() {
        return getDao().getNodosMenuLiberados();
    }

    public List<Nodo> getNodosMenu() {
        return getDao().getNodosMenu();
    }

    public List<Nodo> getNodosRecurso() {
        return getDao().getNodosRecursos();
    }

    public List<Nodo> getNodosUtilizaCertificadoDigital() {
        return getDao().getNodosUtilizaCertificadoDigital();
    }

    @Override
    public Nodo beforeSaveEntity(Nodo aux) {
        aux.setDataUltimaModificacao(new Date());
        // The flag is 1 only for a non-null, non-empty filter list; null and empty both give 0.
        aux.setPossuiFiltrosFixos((aux.getFiltrosFixos() != null && !aux.getFiltrosFixos().isEmpty()) ? (short) 1 : 0);
        if (aux.getFiltrosFixos() != null) {
            // Points every fixed filter back at this node so each child refers to its parent.
            aux.getFiltrosFixos().forEach(i -> i.setNodo(aux));
        }
        return aux;
    }
}
