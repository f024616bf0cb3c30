/*
 * Lists the AbertEncCentroAtendContAcesso entries that are still open, and loads their
 * centroAtendimento and usuario associations through separate selects instead of joining them into
 * this query.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.abertenccentroatendimento.EnumConstStatusAbertEncCentroAtend;
import com.fenrevio.basementor.model.vo.AbertEncCentroAtendContAcesso;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoAbertEncCentroAtendContAcessoImpl extends DaoGenericEntityImpl<AbertEncCentroAtendContAcesso, Long> {
    
    public List<AbertEncCentroAtendContAcesso> getCentrosAtendimentoAbertos() {
        Criteria c = getSession().createCriteria(getEntityClass());
        c.setFetchMode("centroAtendimento", FetchMode.SELECT);
        c.setFetchMode("usuario", FetchMode.SELECT);
        // Both conditions must hold: the status differs from FECHADO and no closing date is set.
        // SQL inequality is never true for null, so rows with a null status are left out too.
        c.add(Restrictions.and(
                Restrictions.ne("statusAbertEnc", EnumConstStatusAbertEncCentroAtend.FECHADO.getValue()),
                Restrictions.isNull("dataEncerramento")
        ));
        return c.list();
    }
    
}
