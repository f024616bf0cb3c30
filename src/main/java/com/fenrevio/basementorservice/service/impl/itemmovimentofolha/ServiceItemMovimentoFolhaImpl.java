/*
 * Service layer for ItemMovimentoFolha entities that adds three period-based queries to the
 * generic entity service. Each method forwards its arguments unchanged, in the same order, to the
 * DAO returned by getGenericDao(), so filtering and result shape are decided there and the class
 * keeps no state of its own.
 */
package com.fenrevio.basementorservice.service.impl.itemmovimentofolha;

import com.fenrevio.basementor.model.vo.ItemMovimentoFolha;
import com.fenrevio.basementorservice.dao.impl.DaoItemMovimentoFolhaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemMovimentoFolhaImpl extends ServiceGenericEntityImpl<ItemMovimentoFolha, Long, DaoItemMovimentoFolhaImpl> {

    /**
     * Spring injects the DAO through this constructor, and it is handed to the generic base that
     * supplies getGenericDao().
     */
    @Autowired
    public ServiceItemMovimentoFolhaImpl(DaoItemMovimentoFolhaImpl dao) {
        super(dao);
    }

    public List<ItemMovimentoFolha> getFolhasAbertasByAberturaPeriodo(Long aberturaPeriodo) {
        return getGenericDao().getFolhasAbertasByAberturaPeriodo(aberturaPeriodo);
    }

    /**
     * Rows come back as maps rather than entities, filtered by period, company sector and end
     * date.
     */
    public List<HashMap> getItemMovimentoFolhaByAberturaPeriodoDataFinalAndTipoCalculoEventoAndEmpresa(
            Long aberturaPeriodo, Long identificadorEmpresaSetor, Date dataFim) {
        return getGenericDao().getItemMovimentoFolhaByAberturaPeriodoDataFinalAndTipoCalculoEventoAndEmpresa(
                aberturaPeriodo, identificadorEmpresaSetor, dataFim);
    }

    /**
     * Same shape as the company variant, but the second argument is a calculation type identifier
     * instead of a sector.
     */
    public List<HashMap> getItemMovimentoFolhaByAberturaPeriodoDataFinalAndTipoCalculoEventoAndTipoCalculo(
            Long aberturaPeriodo, Long identificadorTipoCalculo, Date dataFim) {
        return getGenericDao().getItemMovimentoFolhaByAberturaPeriodoDataFinalAndTipoCalculoEventoAndTipoCalculo(
                aberturaPeriodo, identificadorTipoCalculo, dataFim);
    }
}
