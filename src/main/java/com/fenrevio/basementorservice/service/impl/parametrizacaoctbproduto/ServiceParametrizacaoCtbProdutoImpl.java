/*
 * Spring service for ParametrizacaoCtbProduto entities with Long ids. It adds no behaviour of its
 * own: it only hands the injected DAO to the generic base class, which supplies whatever
 * operations callers use.
 */
package com.fenrevio.basementorservice.service.impl.parametrizacaoctbproduto;

import com.fenrevio.basementor.model.vo.ParametrizacaoCtbProduto;
import com.fenrevio.basementorservice.dao.impl.DaoParametrizacaoCtbProdutoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceParametrizacaoCtbProdutoImpl extends ServiceGenericEntityImpl<ParametrizacaoCtbProduto, Long, DaoParametrizacaoCtbProdutoImpl> {

    @Autowired
    public ServiceParametrizacaoCtbProdutoImpl(DaoParametrizacaoCtbProdutoImpl dao) {
        super(dao);
    }


}
