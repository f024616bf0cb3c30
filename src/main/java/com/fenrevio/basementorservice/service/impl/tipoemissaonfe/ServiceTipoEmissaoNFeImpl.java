/*
 * Spring service for TipoEmissaoNFe that adds three read-only lookups to the generic entity
 * operations. Each lookup forwards directly to the DAO returned by getGenericDao(), with no
 * filtering or caching in this class.
 */
package com.fenrevio.basementorservice.service.impl.tipoemissaonfe;

import com.fenrevio.basementor.model.vo.TipoEmissaoNFe;
import com.fenrevio.basementorservice.dao.impl.DaoTipoEmissaoNfeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceTipoEmissaoNFeImpl extends ServiceGenericEntityImpl<TipoEmissaoNFe, Long, DaoTipoEmissaoNfeImpl> {

    public ServiceTipoEmissaoNFeImpl(DaoTipoEmissaoNfeImpl repository) {
        super(repository);
    }

    /**
     * Lists come back exactly as the DAO returns them, and this method neither copies nor sorts
     * them.
     */
    public List<TipoEmissaoNFe> getTiposEmissaoNFCe() {
        return getGenericDao().getTiposEmissaoNFCe();
    }

    public List<TipoEmissaoNFe> getTiposEmissaoNFe() {
        return getGenericDao().getTiposEmissaoNFe();
    }

    public TipoEmissaoNFe getTipoEmissaoNormal() {
        return getGenericDao().getTipoEmissaoNormal();
    }

}
