/*
 * Spring service for LocalTicketAtendTouch entities that fulfils the ServiceLocalTicketAtendTouch
 * interface on top of the generic entity service. Its three queries do no work of their own. Each
 * hands its call to the DAO supplied through the constructor and returns the result unchanged.
 */
package com.fenrevio.basementorservice.service.impl.localticketatendtouch;

import com.fenrevio.basementor.model.vo.LocalTicketAtendTouch;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.impl.DaoLocalTicketAtendTouchImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceLocalTicketAtendTouch;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLocalTicketAtendTouchImpl extends ServiceGenericEntityImpl<LocalTicketAtendTouch, Long, DaoLocalTicketAtendTouchImpl>
        implements ServiceLocalTicketAtendTouch {

    @Autowired
    public ServiceLocalTicketAtendTouchImpl(DaoLocalTicketAtendTouchImpl genericDao) {
        super(genericDao);
    }

    /**
     * Interface method whose list comes entirely from the DAO's getTicketsAberto.
     */
    @Override
    public List<LocalTicketAtendTouch> getTicketsAberto() {
        return getGenericDao().getTicketsAberto();
    }

    @Override
    public List<LocalTicketAtendTouch> getNotasTicketsToSend() {
        return getGenericDao().getNotasTicketsToSend();
    }

    /**
     * This method is not declared by the interface, so callers need the concrete class. It passes
     * before and usuario to the DAO and returns its Long result as is.
     */
    public Long getTicketsAtualizados(Date before, Usuario usuario) {
        return getDao().getTicketsAtualizados(before, usuario);
    }
}
