package com.fenrevio.basementorbinary.service.impl.arqfotositemchecklist;

import com.fenrevio.basementorbinary.model.ArqFotosItemCheckList;

public class ServiceBinaryArqFotosItemCheckListImpl {

    public ArqFotosItemCheckList getArqFotosItemCheckList(Object value, boolean booleanValue) {
        // DRAFT-BODY
        return null;
    }

    public ArqFotosItemCheckList getIdentificadorArqFotosItemCheckList(Object value) {
        // DRAFT-BODY
        return null;
    }

    public void saveOrUpdate(ArqFotosItemCheckList arqFotosItemCheckList) {
        // DRAFT-BODY
    }
}
