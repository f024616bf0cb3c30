/*
 * Spring service storing check list item photos behind the ServiceBinaryArqFotosItemCheckList
 * interface, in the caller's transaction; lookups go by the mobile app's identifier or the row
 * identifier, and saves merge.
 */
package com.fenrevio.basementorbinary.service.impl.arqfotositemchecklist;

import com.fenrevio.basementorbinary.model.ArqFotosItemCheckList;
import com.fenrevio.basementorbinary.service.BaseServiceBinary;
import com.fenrevio.basementorbinary.service.interfaces.ServiceBinaryArqFotosItemCheckList;

import java.math.BigInteger;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(value = "transactionManager")
public class ServiceBinaryArqFotosItemCheckListImpl extends BaseServiceBinary<ArqFotosItemCheckList> implements ServiceBinaryArqFotosItemCheckList {

    public ServiceBinaryArqFotosItemCheckListImpl() {
        super(ArqFotosItemCheckList.class);
    }

    /**
     * The photo the mobile app sent with the identifier for the check list item, or null.
     */
    public ArqFotosItemCheckList getArqFotosItemCheckList(Long idItemCheckList, Long idMobile) {
        // Both keys are needed; a null one returns null instead of running a query.
        if (idItemCheckList == null || idMobile == null) {
            return null;
        }
        // The entity keeps idMobile as BigInteger, so the Long is converted to match the parameter
        // type; if duplicates exist, the highest identificador wins.
        return first(query("where x.idItemCheckList = :item and x.idMobile = :mobile order by x.identificador desc")
                .setParameter("item", idItemCheckList)
                .setParameter("mobile", BigInteger.valueOf(idMobile)));
    }

    /**
     * The photo with the identifier, or null.
     */
    public ArqFotosItemCheckList getIdentificadorArqFotosItemCheckList(Long identificador) {
        // Null identifier gives null without touching the session.
        return get(identificador);
    }

    @Override
    public void saveOrUpdate(ArqFotosItemCheckList arq) {
        save(arq);
    }
}
