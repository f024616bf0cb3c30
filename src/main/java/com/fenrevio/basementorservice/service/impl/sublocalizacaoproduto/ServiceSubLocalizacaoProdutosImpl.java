/*
 * Spring service for SubLocalizacaoProdutos entities that adds nothing to the generic Long-keyed
 * entity service.
 */
package com.fenrevio.basementorservice.service.impl.sublocalizacaoproduto;

import com.fenrevio.basementor.model.vo.SubLocalizacaoProdutos;
import com.fenrevio.basementorservice.dao.impl.DaoSubLocalizacaoProdutosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceSubLocalizacaoProdutosImpl extends ServiceGenericEntityImpl<SubLocalizacaoProdutos, Long, DaoSubLocalizacaoProdutosImpl> {

    public ServiceSubLocalizacaoProdutosImpl(DaoSubLocalizacaoProdutosImpl genericDao) {
        super(genericDao);
    }

}
