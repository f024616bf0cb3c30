/*
 * Mutable bean for one payment on a note: brand, condition, method and payment-type ids,
 * authorisation number, instalment count, amounts, and lists of third-party cheques and titles.
 */
package com.fenrevio.touchvomodel.vo.nfce.v11;

import com.fenrevio.touchvomodel.vo.nfce.DTONFCeChequeTerceiros;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeTitulo;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCePagamentoV11 {

    private Long bandeiraCartaoNFeIdentificador;
    private Long bandeiraTEFIdentificador;
    /**
     * Lombok's getter returns this list object itself, so adding to it changes the payment.
     */
    private List<DTONFCeChequeTerceiros> chequeTerceiros;
    private String codigoBandeiraTEF;
    private Long condicoesPagamentoIdentificador;
    private Long meioPagamentoIdentificador;
    private String nrAutorizacao;
    private Integer numeroParcelas;
    private Short permitirTEF;
    private String serialForSinc;
    private String serialForSincCupomDesconto;
    private Short status;
    private Long tipoPagamentoNFeIdentificador;
    private List<DTONFCeTitulo> titulos;
    private Double valor;
    private Double valorLiquido;
    private Double valorTroco;
}
