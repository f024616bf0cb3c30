/*
 * Entity service for message batches over their DAO; before each save, beforeSave points every
 * child message back at the batch being saved, so each message's parent link matches the batch it
 * is stored with.
 */
package com.fenrevio.basementorservice.service.impl.enviomensagens;

import com.fenrevio.basementor.model.vo.EnvioMensagens;
import com.fenrevio.basementorservice.dao.impl.DaoEnvioMensagensImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEnvioMensagensImpl  extends ServiceGenericEntityImpl<EnvioMensagens, Long, DaoEnvioMensagensImpl>{

    @Autowired
    public ServiceEnvioMensagensImpl(DaoEnvioMensagensImpl dao) {
        super(dao);
    }

    @Override
    public EnvioMensagens beforeSave(EnvioMensagens aux) {
        aux.getMensagens().forEach(i -> i.setEnvioMensagens(aux));
        return aux;
    }

}
