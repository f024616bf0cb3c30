/*
 * Spring service for TipoEventoManifestoNFe. It inherits the generic entity operations and adds a
 * lookup that maps an NFeConstTipoManifestoDestNFe constant to its stored record through the DAO.
 */
package com.fenrevio.basementorservice.service.impl.tipoeventomanifestonfe;

import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstTipoManifestoDestNFe;
import com.fenrevio.basementor.model.vo.TipoEventoManifestoNFe;
import com.fenrevio.basementorservice.dao.impl.DaoTipoEventoManifestoNFeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoEventoManifestoNFeImpl extends ServiceGenericEntityImpl<TipoEventoManifestoNFe, Long, DaoTipoEventoManifestoNFeImpl> {
    @Autowired
    public ServiceTipoEventoManifestoNFeImpl(DaoTipoEventoManifestoNFeImpl dao) {
        super(dao);
    }

    /**
     * The enum constant is passed straight to the DAO, and any null handling or matching rule
     * lives there.
     */
    public TipoEventoManifestoNFe get(NFeConstTipoManifestoDestNFe tipoEvento) {
        return getDao().get(tipoEvento);
    }
}
