package com.fenrevio.basementorbinary.service.interfaces;

import com.fenrevio.basementorbinary.model.ArqFotosItemCheckList;

public interface ServiceBinaryArqFotosItemCheckList {

    void saveOrUpdate(ArqFotosItemCheckList arqFotosItemCheckList);
}
