/*
 * Repository for Veiculo that adds a lookup of one vehicle by its placa, using the inherited
 * restriction and toUnique helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Veiculo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoVeiculoImpl extends DaoGenericEntityImpl<Veiculo, Long> {

    public Veiculo getByPlaca(String placa) {
        return toUnique(restrictions(eq("placa", placa)));
    }

}
