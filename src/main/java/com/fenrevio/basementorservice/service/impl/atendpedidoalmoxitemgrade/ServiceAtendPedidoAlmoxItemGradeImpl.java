/*
 * Service for AtendPedidoAlmoxItemGrade records whose only addition to the generic CRUD base is a
 * pass-through query. findAtendimentosCompra hands the date range and company straight to the DAO
 * and returns its list unchanged.
 */
package com.fenrevio.basementorservice.service.impl.atendpedidoalmoxitemgrade;

import com.fenrevio.basementor.model.vo.AtendPedidoAlmoxItemGrade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.impl.DaoAtendPedidoAlmoxItemGradeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAtendPedidoAlmoxItemGradeImpl extends ServiceGenericEntityImpl<AtendPedidoAlmoxItemGrade, Long, DaoAtendPedidoAlmoxItemGradeImpl> {

    @Autowired
    public ServiceAtendPedidoAlmoxItemGradeImpl(DaoAtendPedidoAlmoxItemGradeImpl genericDao) {
        super(genericDao);
    }

    /**
     * The range bounds and company are not checked here, so how they filter is left to the DAO.
     */
    public List<AtendPedidoAlmoxItemGrade> findAtendimentosCompra(Date dataInicial, Date dataFinal, Empresa emp) {
        return getGenericDao().findAtendimentosCompra(dataInicial, dataFinal, emp);
    }
}
