/*
 * Spring service bean for ClassificacaoModulo entities. It inherits the generic entity operations
 * from its base class and adds one query, which it hands straight to the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.classificacaomodulo;

import com.fenrevio.basementor.model.vo.ClassificacaoModulo;
import com.fenrevio.basementorservice.dao.impl.DaoClassificacaoModuloImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceClassificacaoModuloImpl extends ServiceGenericEntityImpl<ClassificacaoModulo, Long, DaoClassificacaoModuloImpl> {

    @Autowired
    public ServiceClassificacaoModuloImpl(DaoClassificacaoModuloImpl dao) {
        super(dao);
    }

    /**
     * The list comes back exactly as the DAO returns it, with no sorting or filtering in this
     * method.
     */
    public List<ClassificacaoModulo> getClassificacoesOrdenadas() {
        return getDao().getClassificacoesOrdenadas();
    }
}
