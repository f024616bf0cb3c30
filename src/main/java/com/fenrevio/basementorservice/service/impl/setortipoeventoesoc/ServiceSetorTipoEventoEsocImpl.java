/*
 * Spring service for SetorTipoEventoEsoc entities that keeps each child item's parent reference in
 * step with its owner before saving, and builds unsaved item DTOs from user sectors fetched
 * through the constructor-injected ServiceSetorUsuarioImpl.
 */
package com.fenrevio.basementorservice.service.impl.setortipoeventoesoc;

import com.fenrevio.basementor.model.vo.ItemSetorTipoEventoEsoc;
import com.fenrevio.basementor.model.vo.SetorTipoEventoEsoc;
import com.fenrevio.basementor.model.vo.SetorUsuario;
import com.fenrevio.basementorservice.dao.impl.DaoSetorTipoEventoEsocImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.setorusuario.ServiceSetorUsuarioImpl;
import com.fenrevio.touchvomodel.vo.itemsetortipoeventoesoc.web.DTOItemSetorTipoEventoEsoc;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSetorTipoEventoEsocImpl extends ServiceGenericEntityImpl<SetorTipoEventoEsoc, Long, DaoSetorTipoEventoEsocImpl> {

    ServiceSetorUsuarioImpl serviceSetorUsuarioImpl;

    @Autowired
    public ServiceSetorTipoEventoEsocImpl(DaoSetorTipoEventoEsocImpl dao, ServiceSetorUsuarioImpl serviceSetorUsuarioImpl) {
        super(dao);
        this.serviceSetorUsuarioImpl = serviceSetorUsuarioImpl;
    }

    @Override
    public SetorTipoEventoEsoc beforeSaveEntity(SetorTipoEventoEsoc aux) {
        // Sets every item's back-reference to the entity being saved, so items added without a
        // parent still point at it when persisted.
        aux.getItemSetorTipoEventoEsoc().forEach(i -> i.setSetorTipoEventoEsoc(aux));
        return aux;
    }

    /**
     * Wraps each SetorUsuario returned for the ids in a new item carrying only that sector;
     * nothing is saved and no parent is set. Two sectors found give two item DTOs.
     */
    public List<DTOItemSetorTipoEventoEsoc> getItemSetorTipoEventoEsoc(Long[] ids) {
        List<SetorUsuario> setorUsuario = serviceSetorUsuarioImpl.gets(ids);
        List<ItemSetorTipoEventoEsoc> itensSetorTipoEventoEsoc = setorUsuario.stream().map(i -> {
            ItemSetorTipoEventoEsoc item = new ItemSetorTipoEventoEsoc();
            item.setSetorUsuario(i);
            return item;
        }).collect(Collectors.toList());
        return buildToDTOGeneric(itensSetorTipoEventoEsoc, DTOItemSetorTipoEventoEsoc.class);
    }
}
