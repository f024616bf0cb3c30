/*
 * Service for ItemSaneamentoDadosColaborador records that adds to the inherited generic entity
 * operations. It adds three single-record lookups, keyed by a Colaborador, a Recisao or a
 * TerminoTrabalhadorSemVinculo, and a delete keyed by collaborator id. Every method passes its
 * argument unchanged to the DAO from getDao(), so query shape, the result on no match and
 * transaction handling are decided there.
 */
package com.fenrevio.basementorservice.service.impl.itemsaneamentodadoscolaborador;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ItemSaneamentoDadosColaborador;
import com.fenrevio.basementor.model.vo.Recisao;
import com.fenrevio.basementor.model.vo.TerminoTrabalhadorSemVinculo;
import com.fenrevio.basementorservice.dao.impl.DaoItemSaneamentoDadosColaboradorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemSaneamentoDadosColaboradorImpl
        extends ServiceGenericEntityImpl<ItemSaneamentoDadosColaborador, Long, DaoItemSaneamentoDadosColaboradorImpl> {

    @Autowired
    public ServiceItemSaneamentoDadosColaboradorImpl(DaoItemSaneamentoDadosColaboradorImpl dao) {
        super(dao);
    }

    public ItemSaneamentoDadosColaborador getItemSaneamentoByColaborador(Colaborador colaborador) {
        return getDao().getItemSaneamentoByColaborador(colaborador);
    }

    public ItemSaneamentoDadosColaborador getItemSaneamentoByRescisao(Recisao rescisao) {
        return getDao().getItemSaneamentoByRescisao(rescisao);
    }

    public ItemSaneamentoDadosColaborador getItemSaneamentoByTermino(TerminoTrabalhadorSemVinculo termino) {
        return getDao().getItemSaneamentoByTermino(termino);
    }

    /**
     * Takes the raw id rather than a Colaborador, so a caller holding only the key can delete
     * without loading the entity first.
     */
    public void deleteItemSaneamentoDadosColaboradorPorColaborador(Long idColaborador) {
        getDao().deleteItemSaneamentoDadosColaboradorPorColaborador(idColaborador);
    }
}
