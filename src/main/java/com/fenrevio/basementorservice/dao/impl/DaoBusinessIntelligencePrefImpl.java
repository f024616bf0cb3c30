/*
 * Reads and bulk-deletes the preferences attached to a business-intelligence entry, split by the
 * tipo field into global and per-user ones, with lists ordered by description.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.bi.EnumConstBusinessIntelligencePref;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligencePref;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.interfaces.DaoBusinessIntelligencePref;

import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoBusinessIntelligencePrefImpl extends DaoGenericEntityImpl<BusinessIntelligencePref, Long> implements DaoBusinessIntelligencePref {

    @Override
    public List<BusinessIntelligencePref> getAllByBIGlobal(BusinessIntelligence businessIntelligence) {
        // Global preferences match only the BI and the global tipo, regardless of user.
        return toList(order(restrictions(
                eq("businessIntelligence", businessIntelligence), eq("tipo", Short.valueOf(EnumConstBusinessIntelligencePref.PREF_GLOBAL.value)))
                , "descricao"));
    }

    @Override
    public List<BusinessIntelligencePref> getAllByBIAndUser(BusinessIntelligence businessIntelligence, Usuario user) {
        // All three conditions must match: same BI, same user and the per-user tipo.
        return toList(order(restrictions(
                eq("businessIntelligence", businessIntelligence)
                , eq("usuario", user)
                , eq("tipo", Short.valueOf(EnumConstBusinessIntelligencePref.PREF_POR_USUARIO.value)))
                , "descricao"));
    }

    @Override
    public void deletePrefs(BusinessIntelligence entity) {
        // An HQL bulk delete runs straight on the database; preference objects already loaded in
        // the session are not updated or removed by it.
        Query q = query("delete from BusinessIntelligencePref b where b.businessIntelligence =:bi");
        q.setEntity("bi", entity);
        q.executeUpdate();
    }

    private List<BusinessIntelligencePref> getByBI(BusinessIntelligence entity) {
        // Returns every preference of the BI of either tipo, ordered by description.
        return toList(order(restrictions(eq("businessIntelligence", entity)), "descricao"));
    }

}
