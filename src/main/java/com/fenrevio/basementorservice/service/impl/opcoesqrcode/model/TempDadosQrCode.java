/*
 * Mutable holder for a Fornecedor, Transportador, Produto, driver CPF, plate and two weights;
 * Lombok generates accessors, toString and equals/hashCode over every field.
 */
package com.fenrevio.basementorservice.service.impl.opcoesqrcode.model;

import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Transportador;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class TempDadosQrCode {

    private Fornecedor fornecedor;
    private Transportador transportador;
    private Produto produto;
    private String cpfMotorista;
    private String placa;
    /**
     * Both weights start at 0.0, so an unset weight reads as zero rather than null.
     */
    private Double pesoBruto = 0.0;
    private Double pesoLiquido = 0.0;

}
