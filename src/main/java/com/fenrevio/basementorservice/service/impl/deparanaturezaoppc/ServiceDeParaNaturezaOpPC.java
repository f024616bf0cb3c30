/*
 * Finds the operation-nature mapping for a code by longest-prefix search over the DAO.
 */
package com.fenrevio.basementorservice.service.impl.deparanaturezaoppc;

import com.fenrevio.basementor.model.vo.DeParaNaturezaOpPC;
import com.fenrevio.basementorservice.dao.impl.DaoDeParaNaturezaOpPC;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceDeParaNaturezaOpPC extends
        ServiceGenericEntityImpl<DeParaNaturezaOpPC, Long, DaoDeParaNaturezaOpPC> {

    public ServiceDeParaNaturezaOpPC(DaoDeParaNaturezaOpPC genericDao) {
        super(genericDao);
    }

    /**
     * The code is cut to five characters, then prefixes are tried from longest to shortest until
     * one matches; for "1.102.01" the tries are "1.102", "1.10", "1.1", "1." and "1". An empty
     * code returns null, and a null code throws on length().
     */
    public DeParaNaturezaOpPC getDeParaNaturezaOpPC(String codigoPC) {
        if (codigoPC.length() > 5) {
            codigoPC = codigoPC.substring(0, 5);
        }

        DeParaNaturezaOpPC found = null;
        for (int i = 0; i < codigoPC.length(); i++) {
            String aux = codigoPC.substring(0, codigoPC.length() - i);
            found = getGenericDao().getDeParaNaturezaOpPC(aux);
            if (found != null) {
                break;
            }
        }
        return found;
    }

}
