/*
 * Per-product sale history: the last sale date, sale count, average quantity, average days between
 * purchases and days without buying, plus the product's identifier, name, code and unit.
 */
package com.fenrevio.touchvomodel.temp.informacoescomerciais;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOInfoComercialProdutoRec {

    private Date dataUltVenda;
    private String codigoAuxiliar;
    private Double diasMediosEntreCompras;
    private Long diasSemCompra;
    private Long identificador;
    private String nome;
    private Double qtdMediaVenda;
    private Long quantidadeVendas;
    private String unidadeMedidaSigla;

    public DTOInfoComercialProdutoRec() {
    }
}
