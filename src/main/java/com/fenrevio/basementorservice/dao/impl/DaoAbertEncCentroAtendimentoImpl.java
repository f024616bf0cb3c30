/*
 * Lists open service-centre access records (status other than the closed one and no closing date)
 * through a Hibernate Criteria on the base DAO's entity class.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.abertenccentroatendimento.EnumConstStatusAbertEncCentroAtend;
import com.fenrevio.basementor.model.vo.AbertEncCentroAtendContAcesso;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.interfaces.DaoAbertEncCentroAtendimento;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoAbertEncCentroAtendimentoImpl extends DaoGenericEntityImpl<AbertEncCentroAtendContAcesso, Long> implements DaoAbertEncCentroAtendimento {

    @Override
    public List<AbertEncCentroAtendContAcesso> getCentrosAtendimentoAbertos() {
        Criteria c = getSession().createCriteria(getEntityClass());
        // Centre and user associations are loaded by separate selects instead of being joined into
        // the main query.
        c.setFetchMode("centroAtendimento", FetchMode.SELECT);
        c.setFetchMode("usuario", FetchMode.SELECT);
        // Both conditions must hold; a row with a null status also fails the not-equal test in SQL
        // and is left out.
        c.add(Restrictions.and(Restrictions.ne("statusAbertEnc", Short.valueOf(EnumConstStatusAbertEncCentroAtend.FECHADO.value)), Restrictions.isNull("dataEncerramento")));
        return c.list();
    }

}
