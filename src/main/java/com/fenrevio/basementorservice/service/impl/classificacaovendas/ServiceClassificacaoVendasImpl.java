/*
 * Spring service that gives ClassificacaoVendas entities the generic entity operations of its base
 * class, backed by the DAO passed to its constructor, with no behaviour of its own.
 */
package com.fenrevio.basementorservice.service.impl.classificacaovendas;

import com.fenrevio.basementor.model.vo.ClassificacaoVendas;
import com.fenrevio.basementorservice.dao.impl.DaoClassificacaoVendasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceClassificacaoVendasImpl extends ServiceGenericEntityImpl<ClassificacaoVendas, Long, DaoClassificacaoVendasImpl> {
    public ServiceClassificacaoVendasImpl(DaoClassificacaoVendasImpl repository) {
        super(repository);
    }
}
