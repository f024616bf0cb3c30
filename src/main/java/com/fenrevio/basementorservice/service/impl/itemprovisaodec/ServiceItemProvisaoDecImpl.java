/*
 * Service for ItemProvisaoDec that adds one query to the generic entity service. The query returns
 * a Double for a collaborator and a closing date by forwarding both arguments unchanged to the DAO
 * from getGenericDao().
 */
package com.fenrevio.basementorservice.service.impl.itemprovisaodec;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ItemProvisaoDec;
import com.fenrevio.basementorservice.dao.impl.DaoItemProvisaoDecImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemProvisaoDecImpl extends ServiceGenericEntityImpl<ItemProvisaoDec, Long, DaoItemProvisaoDecImpl> {

    @Autowired
    public ServiceItemProvisaoDecImpl(DaoItemProvisaoDecImpl dao) {
        super(dao);
    }

    /**
     * Whatever boxed Double the DAO yields is returned as is, with no rounding or default applied
     * here.
     */
    public Double getVlrMensalColaboradorNoPeriodo(Colaborador colaborador, Date dataFechadaProvisao) {
        return getGenericDao().getVlrMensalColaboradorNoPeriodo(colaborador, dataFechadaProvisao);
    }
}
