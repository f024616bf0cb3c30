/*
 * Spring service for GradeItemNotaFiscalPropria entities with Long ids. It inherits its generic
 * operations from the base class and adds one lot-tracing query that passes straight through to
 * the DAO.
 */
package com.fenrevio.basementorservice.service.impl.gradeitemnotafiscalpropria;

import com.fenrevio.basementor.model.vo.GradeItemNotaFiscalPropria;
import com.fenrevio.basementorservice.dao.impl.DaoGradeItemNotaFiscalPropriaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.lotefabricacao.web.DTORastreioLoteFabricacao;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGradeItemNotaFiscalPropriaImpl extends ServiceGenericEntityImpl<GradeItemNotaFiscalPropria, Long, DaoGradeItemNotaFiscalPropriaImpl>{

    @Autowired
    public ServiceGradeItemNotaFiscalPropriaImpl(DaoGradeItemNotaFiscalPropriaImpl dao) {
        super(dao);
    }

    /**
     * Forwards every filter unchanged to the DAO from getGenericDao() and returns its rows as they
     * come. The lot list is a raw List, so its element type is whatever that DAO query expects.
     */
    public List<DTORastreioLoteFabricacao> rastreioLoteNotaPropria(Date dataInicial, Date dataFinal, List loteFabricacao, Long produtoInicial, Long produtoFinal) {
        return getGenericDao().rastreioLoteNotaPropria(dataInicial, dataFinal, loteFabricacao, produtoInicial, produtoFinal);
    }
}
