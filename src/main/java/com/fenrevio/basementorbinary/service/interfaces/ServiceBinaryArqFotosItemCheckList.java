package com.fenrevio.basementorbinary.service.interfaces;

import com.fenrevio.basementorbinary.model.ArqFotosItemCheckList;

/**
 * Photos attached to check list items.
 */
public interface ServiceBinaryArqFotosItemCheckList {

    void saveOrUpdate(ArqFotosItemCheckList arqFotosItemCheckList);
}
