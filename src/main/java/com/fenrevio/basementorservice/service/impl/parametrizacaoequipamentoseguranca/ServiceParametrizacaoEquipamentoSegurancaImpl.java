/*
 * Spring service for ParametrizacaoEquipamentoSeguranca. Before saving, it points every child in
 * three collections back at the parent. It also exposes two DAO queries: the ItemEquipamento for a
 * Funcao and GradeCor pair, and the items not yet delivered to a collaborator as of a date.
 * Everything else is inherited from ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.parametrizacaoequipamentoseguranca;

import com.fenrevio.basementor.model.vo.Funcao;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemEquipamento;
import com.fenrevio.basementor.model.vo.ParametrizacaoEquipamentoSeguranca;
import com.fenrevio.basementorservice.dao.impl.DaoParametrizacaoEquipamentoSegurancaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceParametrizacaoEquipamentoSegurancaImpl extends ServiceGenericEntityImpl<ParametrizacaoEquipamentoSeguranca, Long, DaoParametrizacaoEquipamentoSegurancaImpl> {

    @Autowired
    public ServiceParametrizacaoEquipamentoSegurancaImpl(DaoParametrizacaoEquipamentoSegurancaImpl dao) {
        super(dao);
    }

    @Override
    public ParametrizacaoEquipamentoSeguranca beforeSave(ParametrizacaoEquipamentoSeguranca vo) {
        // Each collection is null-checked on its own, so a configuration may leave any of them
        // unset. An empty collection just runs no iterations.
        if (vo.getParamEquipSegurancaEmpresa() != null) {
            // The back-reference is set to vo, the same instance returned, so the children and the
            // parent share one object graph.
            vo.getParamEquipSegurancaEmpresa().forEach(it -> it.setParamEquipSeguranca(vo));
        }

        if (vo.getItemEquipamento() != null) {
            vo.getItemEquipamento().forEach(it -> it.setParametrizacaoEquipamentoSeguranca(vo));
        }

        if (vo.getFuncao() != null) {
            vo.getFuncao().forEach(it -> it.setParametrizacaoEquipamentoSeguranca(vo));
        }

        return vo;
    }

    public ItemEquipamento pesquisarItemEquipamentoFuncaoGradeCor(Funcao funcao, GradeCor gradeCor) {
        return getGenericDao().pesquisarItemEquipamentoFuncaoGradeCor(funcao, gradeCor);
    }

    /**
     * All four filters go straight to the DAO, and no null checks happen here.
     */
    public List<ItemEquipamento> buscarEquipamentosSemEntrega(Long idColaborador, Long idFuncaoColaborador, Long idEmpresaColaborador, Date dataEntrega) {
        return getGenericDao().buscarEquipamentosSemEntrega(idColaborador, idFuncaoColaborador, idEmpresaColaborador, dataEntrega);
    }
}
