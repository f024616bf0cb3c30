/*
 * Pairs a remote crop record from the prescription provider with its matching local crop; Lombok
 * generates the accessors, equals and toString.
 */
package com.fenrevio.basementorservice.integracoesterceiros.webreceita.produtos.model;

import com.fenrevio.basementor.model.vo.Cultura;
import com.fenrevio.basementorclientwebservices.webreceita.model.RecAgroCulturasRes;

import lombok.Data;

@Data
public class DTOIntegRepoCultura {

    private RecAgroCulturasRes recAgroCultura;
    private Cultura cultura;

}
