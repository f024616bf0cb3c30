/*
 * Stores origin, destination and difference quantities for a source item total;
 * quantidadeDiferenca is kept as given, not computed here.
 */
package com.fenrevio.touchvomodel.vo.totalizadoresitemgrade.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOTotalItemDiferencas {

    private Double quantidadeDestino;
    private Double quantidadeDiferenca;
    private Double quantidadeOrigem;
    private DTOTotalItemGradeLoteFabricacao source;

    public DTOTotalItemDiferencas() {
    }
}
