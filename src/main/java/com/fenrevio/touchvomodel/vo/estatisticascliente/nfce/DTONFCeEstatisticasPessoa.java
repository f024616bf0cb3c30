/*
 * Holds nine nullable fields in a mutable Lombok bean. Each field also exists with the same name
 * and type in DTOMobileEstatisticasPessoa, which adds four Double fields and a restriction list.
 */
package com.fenrevio.touchvomodel.vo.estatisticascliente.nfce;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeEstatisticasPessoa {

    private Double saldoDevedor;
    private Double saldoTitulosAbertos;
    private Double valorChequesDevolvidos;
    private Double valorChequesNaoCompensados;
    private Double valorPedidosAbertos;
    private Long numTitulosCartorio;
    private Long numTitulosProtestados;
    private Double saldoTitulosVencidosAbertos;
    private Double saldoTitulosVencidosAbertosCarencia;

    public DTONFCeEstatisticasPessoa() {
    }
}
