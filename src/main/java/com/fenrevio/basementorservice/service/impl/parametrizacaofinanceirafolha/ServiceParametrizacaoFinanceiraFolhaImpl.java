/*
 * Spring service for ParametrizacaoFinanceiraFolha that, before saving, links the child rows of
 * three collections to the parent. It also offers a DAO search by collaborator type, cost centre
 * and calculation type.
 */
package com.fenrevio.basementorservice.service.impl.parametrizacaofinanceirafolha;

import com.fenrevio.basementor.model.vo.ParametrizacaoFinanceiraFolha;
import com.fenrevio.basementorservice.dao.impl.DaoParametrizacaoFinanceiraFolhaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@SuppressWarnings({"unchecked", "rawtypes"})
@Service
public class ServiceParametrizacaoFinanceiraFolhaImpl extends ServiceGenericEntityImpl<ParametrizacaoFinanceiraFolha, Long, DaoParametrizacaoFinanceiraFolhaImpl> {

    @Autowired
    public ServiceParametrizacaoFinanceiraFolhaImpl(DaoParametrizacaoFinanceiraFolhaImpl dao) {
        super(dao);
    }

    @Override
    public ParametrizacaoFinanceiraFolha beforeSave(ParametrizacaoFinanceiraFolha e) {
        // Cost centres, collaborator types and payroll types are iterated without null checks, so
        // each collection must be non-null when beforeSave runs. Every child's parametrizacao is
        // set to the entity being saved.
        e.getCentroCustos().forEach(i -> i.setParametrizacao(e));
        e.getTipoColaboradores().forEach(i -> i.setParametrizacao(e));
        e.getTipoFolhas().forEach(i -> i.setParametrizacao(e));
        return e;
    }

    // Passes the three ids to the DAO in the same order and returns every match as a list.
    public List<ParametrizacaoFinanceiraFolha> getParamPorTipoColaboradorCentroCustoTipoFolha(Long tipoColaborador, Long centroCusto, Long tipoCalculo) {
        return getGenericDao().getParamPorTipoColaboradorCentroCustoTipoFolha(tipoColaborador, centroCusto, tipoCalculo);
    }
}
