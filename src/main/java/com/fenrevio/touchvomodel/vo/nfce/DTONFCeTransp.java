/*
 * Carries NFC-e transport data: placaVeiculo and registroANTTVeiculo as Strings, the freight type,
 * carrier and UF ids, and valorFrete.
 */
package com.fenrevio.touchvomodel.vo.nfce;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeTransp {

    private String placaVeiculo;
    private String registroANTTVeiculo;
    private Long tipoFreteIdentificador;
    private Long transportadorIdentificador;
    private Long ufVeiculoIdentificador;
    private Double valorFrete;
}
