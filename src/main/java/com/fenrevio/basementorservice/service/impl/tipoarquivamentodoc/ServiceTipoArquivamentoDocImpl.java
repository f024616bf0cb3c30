/*
 * Spring service for TipoArquivamentoDoc records with Long keys, adding no logic beyond the
 * generic base working over DaoTipoArquivamentoDocImpl.
 */
package com.fenrevio.basementorservice.service.impl.tipoarquivamentodoc;

import com.fenrevio.basementor.model.vo.TipoArquivamentoDoc;
import com.fenrevio.basementorservice.dao.impl.DaoTipoArquivamentoDocImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoArquivamentoDocImpl extends ServiceGenericEntityImpl<TipoArquivamentoDoc, Long, DaoTipoArquivamentoDocImpl> {

    @Autowired
    public ServiceTipoArquivamentoDocImpl(DaoTipoArquivamentoDocImpl dao) {
        // Constructor injection means the service cannot exist without a
        // DaoTipoArquivamentoDocImpl bean.
        super(dao);
    }

}
