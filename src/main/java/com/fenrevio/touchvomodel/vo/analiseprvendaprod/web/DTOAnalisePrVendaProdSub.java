/*
 * Mutable holder for one sub-analysis, with Lombok-generated getters and setters and no logic.
 * Related records are kept as Long identifiers, while analises nests whole DTOAnalisePrVendaProd
 * objects.
 */
package com.fenrevio.touchvomodel.vo.analiseprvendaprod.web;

import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * A sub-analysis of a sale price analysis.
 */
@Getter
@Setter
public class DTOAnalisePrVendaProdSub {

    private Long identificador;
    private Long analisePrVendaPCPEncIdentificador;
    /**
     * Not initialised, so it reads null until a setter runs.
     */
    private List<DTOAnalisePrVendaProd> analises;
    private String escolhido;
    private Long preTabelaPrecoBaseProdutoIdentificador;
    private Long produtoIdentificador;
    private Double quantidade;
    private Long tabelaPrecoBaseProdutoIdentificador;
    private Double valorTotal;
    private Long analisePaiIdentificador;
    private Date dataCadastro;
    private String descricao;
    private Long empresaIdentificador;
    private Long gradeCorIdentificador;
    private Double toleranciaPrecoAbaixo;
    private Double toleranciaPrecoAcima;
}
