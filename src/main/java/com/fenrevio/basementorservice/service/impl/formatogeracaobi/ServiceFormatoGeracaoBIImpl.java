/*
 * Spring service for FormatoGeracaoBI entities. On top of the generic entity operations it adds a
 * lookup of the format record for a given ConstEnumFormImprBI value, which it delegates straight
 * to the DAO passed in at construction.
 */
package com.fenrevio.basementorservice.service.impl.formatogeracaobi;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementor.model.vo.FormatoGeracaoBI;
import com.fenrevio.basementorservice.dao.impl.DaoFormatoGeracaoBIImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFormatoGeracaoBIImpl extends ServiceGenericEntityImpl<FormatoGeracaoBI, Long, DaoFormatoGeracaoBIImpl> {

    @Autowired
    public ServiceFormatoGeracaoBIImpl(DaoFormatoGeracaoBIImpl dao) {
        super(dao);
    }

    public FormatoGeracaoBI getPorTipo(ConstEnumFormImprBI constEnumFormImprBI) {
        return getDao().getPorTipo(constEnumFormImprBI);
    }
}
