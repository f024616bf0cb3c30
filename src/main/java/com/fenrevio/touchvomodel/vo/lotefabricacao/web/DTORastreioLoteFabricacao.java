package com.fenrevio.touchvomodel.vo.lotefabricacao.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

/**
 * An entry of a fabrication lot (third-party note, own note, production report, requisition or
 * balance set-up) in the lot tracking. The DAOs fill it from their projections by alias, so the
 * property names are the aliases.
 */
@Getter
@Setter
public class DTORastreioLoteFabricacao {

    private Long identificador;
    private Short entradaSaida;
    private Date dataEntradaSaida;
    private Date dataEmissao;
    private Date dataCadastro;
    private Double quantidade;
    private String loteFabricacao;
    private Date dataFabricacao;
    private Date dataValidade;
    private Long loteFabricacaoIdentificador;
    private Long produtoIdentificador;
    private String produto;
    private String cor;
    private String serie;
    private Integer numeroNota;
    private Short tipoOrigem;
}
