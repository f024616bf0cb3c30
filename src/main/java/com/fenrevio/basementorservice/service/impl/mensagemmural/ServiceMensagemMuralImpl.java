/*
 * Spring service for MensagemMural that passes queries straight to DaoMensagemMuralImpl: two
 * checks for a message key and a listing of published messages for a user and date.
 */
package com.fenrevio.basementorservice.service.impl.mensagemmural;

import com.fenrevio.basementor.model.vo.MensagemMural;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.impl.DaoMensagemMuralImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceMensagemMuralImpl extends ServiceGenericEntityImpl<MensagemMural, Long, DaoMensagemMuralImpl> {

    @Autowired
    public ServiceMensagemMuralImpl(DaoMensagemMuralImpl dao) {
        super(dao);
    }

    /**
     * Differs from existeMsgChave only in which DAO query it calls; the boolean comes back
     * unchanged.
     */
    public boolean existeMsgChaveAtiva(final String chaveMessage) {
        return getDao().existeMsgChaveAtiva(chaveMessage);
    }

    public boolean existeMsgChave(final String chaveMessage) {
        return getDao().existeMsgChave(chaveMessage);
    }

    /**
     * Both filters reach the DAO with no null check here, so a null usuario or data is treated
     * however the DAO treats it.
     */
    public List<MensagemMural> getMensagensPublicadas(Usuario usuario, Date data) {
        return getDao().getMensagensPublicadas(usuario, data);
    }
}
