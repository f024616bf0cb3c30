/*
 * Flat data holder pairing a product's identifier, auxiliary code, name and unit with one
 * manufacturing lot and one colour-grade entry. Lombok generates accessors, field-based
 * equals/hashCode and toString.
 */
package com.fenrevio.basementorservice.service.impl.produto;

import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class DTOProdutoInfoColetorEstoque {

    private Long produtoIdentificador;
    private String produtoCodigoAuxiliar;
    private String produtoNome;
    private String produtoUnidadeMedida;
    private Long loteFabricacaoIdentificador;
    private String loteFabricacaoLote;
    private Date loteFabricacaoDataFabricacao;
    private Date loteFabricacaoDataValidade;
    private Long gradeCorIdentificador;
    private String gradeCorDescricao;

}
