/*
 * Spring service for ItemControleEquipamento records that inherits its generic entity handling
 * from ServiceGenericEntityImpl, built on the injected DAO. It adds two queries that pass their
 * arguments unchanged to that DAO and return its list.
 */
package com.fenrevio.basementorservice.service.impl.itemcontroleequipamento;

import com.fenrevio.basementor.constants.enums.controleentregaequipamento.EnumConstControleEpiTipoOperacao;
import com.fenrevio.basementor.model.vo.ItemControleEquipamento;
import com.fenrevio.basementorservice.dao.impl.DaoItemControleEquipamentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemControleEquipamentoImpl extends ServiceGenericEntityImpl<ItemControleEquipamento, Long, DaoItemControleEquipamentoImpl> {

    /**
     * Spring injects the DAO here, and the superclass keeps it for getGenericDao().
     */
    @Autowired
    public ServiceItemControleEquipamentoImpl(DaoItemControleEquipamentoImpl dao) {
        super(dao);
    }

    /**
     * Any filtering by collaborator, company and delivery date happens in the DAO; no argument is
     * checked here, so nulls reach the query as given.
     */
    public List<ItemControleEquipamento> buscarEquipamentosVencidos(Long idColaborador, Long idEmpresaColaborador, Date dataEntrega) {
        return getGenericDao().buscarEquipamentosVencidos(idColaborador, idEmpresaColaborador, dataEntrega);
    }

    /**
     * The DAO does the lookup by collaborator and operation type, and its result is returned
     * unchanged.
     */
    public List<ItemControleEquipamento> buscarEquipamentosPorColaboradorTipoOperacao(Long idColaborador, EnumConstControleEpiTipoOperacao tipoOperacao) {
        return getGenericDao().buscarEquipamentosPorColaboradorTipoOperacao(idColaborador, tipoOperacao);
    }
}
