/*
 * Spring service for ProdutosSimilaresEmp entities that only wires its DAO into the generic entity
 * service and adds no behavior of its own.
 */
package com.fenrevio.basementorservice.service.impl.produtossimilaresemp;

import com.fenrevio.basementor.model.vo.ProdutosSimilaresEmp;
import com.fenrevio.basementorservice.dao.impl.DaoProdutosSimilaresEmpImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceProdutosSimilaresEmpImpl extends ServiceGenericEntityImpl<ProdutosSimilaresEmp, Long, DaoProdutosSimilaresEmpImpl> {

    @Autowired
    public ServiceProdutosSimilaresEmpImpl(DaoProdutosSimilaresEmpImpl dao) {
        super(dao);
    }
}
