/*
 * Spring service for Veiculo entities that relies on the generic entity service for standard
 * operations and adds a lookup by plate.
 */
package com.fenrevio.basementorservice.service.impl.veiculo;

import com.fenrevio.basementor.model.vo.Veiculo;
import com.fenrevio.basementorservice.dao.impl.DaoVeiculoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceVeiculo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceVeiculoImpl extends ServiceGenericEntityImpl<Veiculo, Long, DaoVeiculoImpl> implements ServiceVeiculo {

    @Autowired
    public ServiceVeiculoImpl(DaoVeiculoImpl daoCliente) {
        super(daoCliente);
    }

    @Override
    public Veiculo getByPlaca(String placa) {
        // Delegates straight to the DAO, passing the plate string on without any check for null or
        // blank.
        return getGenericDao().getByPlaca(placa);
    }
}
