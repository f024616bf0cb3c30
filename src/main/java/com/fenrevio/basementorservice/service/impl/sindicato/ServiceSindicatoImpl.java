/*
 * Spring service for Sindicato entities that extends the generic entity service with three things.
 * A save hook points child items back at their parent, two factories build blank child items, and
 * a lookup finds a Sindicato by CNPJ.
 */
package com.fenrevio.basementorservice.service.impl.sindicato;

import com.fenrevio.basementor.model.vo.Funcao;
import com.fenrevio.basementor.model.vo.ItemEventoSindicato;
import com.fenrevio.basementor.model.vo.ItemFuncaoSindicato;
import com.fenrevio.basementor.model.vo.Sindicato;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoSindicatoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSindicatoImpl extends ServiceGenericEntityImpl<Sindicato, Long, DaoSindicatoImpl> {


    @Autowired
    public ServiceSindicatoImpl(DaoSindicatoImpl dao) {
        super(dao);
    }

    @Override
    public Sindicato beforeSave(Sindicato object) {
        // Sets the back-reference on every function item and event item to this Sindicato. Neither
        // collection is null-checked here, so both must be non-null when the hook runs.
        object.getFuncoesSindicato().forEach(i -> i.setSindicato(object));
        object.getEventos().forEach(i -> i.setSindicato(object));
        return object;
    }

    /**
     * Builds an unsaved function item that holds only the given Funcao. Its Sindicato link is left
     * unset; beforeSave fills it in for items found in the parent's function list.
     */
    public ItemFuncaoSindicato newItemFuncao(Funcao view) {
        ItemFuncaoSindicato c = new ItemFuncaoSindicato();
        c.setFuncao(view);
        return c;
    }

    public ItemEventoSindicato newItemTipoCalculoEvento(TipoCalculoEvento tipoCalculoEvento) {
        ItemEventoSindicato c = new ItemEventoSindicato();
        c.setTipoCalculo(tipoCalculoEvento);
        return c;
    }

    /**
     * When isStrWithData rejects the CNPJ, the method returns null without querying. Otherwise the
     * DAO result goes through the inherited throwIfNull check, with the CNPJ passed along.
     */
    public Sindicato findByCnpjOrThrow(String cnpj) throws ExceptionObjNotFound {
        if (!ToolMethods.isStrWithData(cnpj)) {
            return null;
        }
        Sindicato sindicato = getDao().findByCnpj(cnpj);
        throwIfNull(sindicato, cnpj);
        return sindicato;
    }
}
