/*
 * Sale figures for a customer: this sale's value against the largest and the average sale, with
 * absolute and percentage differences, the total, the count, the interval between sales and the
 * days since the last sale.
 */
package com.fenrevio.touchvomodel.temp.informacoescomerciais;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOInfoComercialVenda {

    private Date dataUltimaVenda;
    private Double maiorVenda;
    private Double valorMedioVendas;
    private Long diasDesdeUltimaVenda;
    private Double difVendaMaiorVenda;
    private Double difVendaMaiorVendaPerc;
    private Double difVendaMediaVendas;
    private Double difVendaMediaVendasPerc;
    private Long idCliente;
    private Double intervaloEntreVendas;
    private Long quantidadeVendas;
    private Double valorTotalVendas;
    private Double valorVenda;

    public DTOInfoComercialVenda() {
    }
}
