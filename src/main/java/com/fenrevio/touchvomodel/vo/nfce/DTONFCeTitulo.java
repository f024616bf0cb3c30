/*
 * Holds one title with a Short numeroParcela, its dates, valor and serialForSinc.
 */
package com.fenrevio.touchvomodel.vo.nfce;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeTitulo {

    private Date dataCadastro;
    private Date dataVencimento;
    private Short numeroParcela;
    private String serialForSinc;
    private Double valor;
}
