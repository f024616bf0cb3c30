/*
 * Service for CNAB payment remittances. In its beforeSave override it links each item back to its
 * remittance, and it exposes DAO queries by bordero and by título.
 */
package com.fenrevio.basementorservice.service.impl.remessacnabpagamento;

import com.fenrevio.basementor.model.vo.ItemRemessaCnabPagamento;
import com.fenrevio.basementor.model.vo.RemessaCnabPagamento;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.impl.DaoRemessaCnabPagamentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings({"WeakerAccess", "unused"})
public class ServiceRemessaCnabPagamentoImpl extends ServiceGenericEntityImpl<RemessaCnabPagamento, Long, DaoRemessaCnabPagamentoImpl> {

    @Autowired
    public ServiceRemessaCnabPagamentoImpl(DaoRemessaCnabPagamentoImpl dao) {
        super(dao);
    }

    // Points each payment item at this remittance. When the item list is null nothing is changed,
    // and the same object is returned.
    @Override
    public RemessaCnabPagamento beforeSave(RemessaCnabPagamento vo) {
        if (vo.getItemRemessaPagamento() != null) {
            vo.getItemRemessaPagamento().forEach(it -> it.setRemessaPagamento(vo));
        }
        return vo;
    }

    public List<ItemRemessaCnabPagamento> getItensByBorderoPag(Long idBordero) {
        return getDao().getItensByBorderoPag(idBordero);
    }

    // Returns a single remittance for the bordero, while getItensByBorderoPag returns that
    // bordero's items.
    public RemessaCnabPagamento getRemessaByBordero(Long idBordero) {
        return getDao().getRemessaByBordero(idBordero);
    }

    public List<RemessaCnabPagamento> findRemessaCnabPagamentoTitulo(Titulo titulo) {
        return getGenericDao().findRemessaCnabPagamentoTitulo(titulo);
    }

}
