/*
 * Spring service for ModeloLancBancario templates and their ItemModeloLancBancario children.
 * Before a save it links every item back to its parent, and it offers a DAO lookup filtered by
 * template type.
 */
package com.fenrevio.basementorservice.service.impl.modelolancbancario;

import com.fenrevio.basementor.constants.enums.modelolancamentobancario.EnumConstModeloLancamentoBancario;
import com.fenrevio.basementor.model.vo.ItemModeloLancBancario;
import com.fenrevio.basementor.model.vo.ModeloLancBancario;
import com.fenrevio.basementorservice.dao.impl.DaoModeloLancBancarioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceModeloLancBancarioImpl extends ServiceGenericEntityImpl<ModeloLancBancario, Long, DaoModeloLancBancarioImpl> {

    @Autowired
    public ServiceModeloLancBancarioImpl(DaoModeloLancBancarioImpl dao) {
        super(dao);
    }

    /**
     * Overrides the base hook so each item in getItemModeloLancBancario references this entity as
     * its parent, keeping the child side of the relation consistent with the parent's collection.
     * The same instance is returned.
     */
    @Override
    public ModeloLancBancario beforeSave(final ModeloLancBancario entity) {
        for (ItemModeloLancBancario c : entity.getItemModeloLancBancario()) {
            c.setModeloLancBancario(entity);
        }
        return entity;
    }

    /**
     * Filters by the given EnumConstModeloLancamentoBancario value and returns entities as the DAO
     * gives them, with no DTO conversion.
     */
    public List<ModeloLancBancario> getModelosLancBancario(EnumConstModeloLancamentoBancario tipo) {
        return getDao().getModelosLancBancario(tipo);
    }

}
