/*
 * An ajusteRat value valid from dataInicial to dataFinal for one establishment; nothing here
 * checks the order of the dates.
 */
package com.fenrevio.touchvomodel.vo.esoccadastroestabelcimento.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEsocVigenciaRat {

    private Long identificador;
    private Double ajusteRat;
    private Date dataFinal;
    private Date dataInicial;
    private Long estabelecimentoIdentificador;
}
