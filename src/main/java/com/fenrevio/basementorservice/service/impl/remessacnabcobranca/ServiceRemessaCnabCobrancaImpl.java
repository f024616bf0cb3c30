/*
 * Service for CNAB collection remittances, built on the generic entity service. It adds a hook
 * that links each remittance item back to its parent, plus two lookups passed straight to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.remessacnabcobranca;

import com.fenrevio.basementor.model.vo.ItemRemessaCnabCobranca;
import com.fenrevio.basementor.model.vo.RemessaCnabCobranca;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.impl.DaoRemessaCnabCobrancaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings({"WeakerAccess", "unused"})
public class ServiceRemessaCnabCobrancaImpl extends ServiceGenericEntityImpl<RemessaCnabCobranca, Long, DaoRemessaCnabCobrancaImpl> {

    @Autowired
    public ServiceRemessaCnabCobrancaImpl(DaoRemessaCnabCobrancaImpl dao) {
        super(dao);
    }

    // Sets every item's remessa reference to this remittance, so both sides of the parent–child
    // association agree. A null item list is left untouched, and the same instance is returned.
    @Override
    public RemessaCnabCobranca beforeSave(RemessaCnabCobranca vo) {
        if (vo.getItemRemessaCobranca() != null) {
            vo.getItemRemessaCobranca().forEach(it -> it.setRemessaCobranca(vo));
        }
        return vo;
    }

    public List<ItemRemessaCnabCobranca> getItensByBordero(Long idBordero) {
        return getDao().getItensByBordero(idBordero);
    }

    public List<RemessaCnabCobranca> findRemessaCnabCobrancaTitulo(Titulo titulo) {
        return getDao().findRemessaCnabCobrancaTitulo(titulo);
    }

}
