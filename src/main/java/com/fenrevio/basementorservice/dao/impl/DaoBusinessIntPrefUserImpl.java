/*
 * Fetches the preference record that links one user to one business-intelligence entry.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.BusinessIntPrefUser;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.interfaces.DaoBusinessIntPrefUser;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoBusinessIntPrefUserImpl extends DaoGenericEntityImpl<BusinessIntPrefUser, Long> implements DaoBusinessIntPrefUser {

    @Override
    public BusinessIntPrefUser getUserPreferencesBI(BusinessIntelligence businessIntelligence, Usuario usuario) {
        // Both restrictions are combined with AND, so the record must match the user and the BI.
        Criteria c = criteria();
        c.add(Restrictions.eq("usuario", usuario));
        c.add(Restrictions.eq("businessIntelligence", businessIntelligence));
        // uniqueResult gives null when nothing matches and throws if more than one record exists
        // for the pair.
        return (BusinessIntPrefUser) c.uniqueResult();
    }

}
