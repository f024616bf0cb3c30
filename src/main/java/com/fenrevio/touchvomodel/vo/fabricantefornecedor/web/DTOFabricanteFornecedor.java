/*
 * Holds three nullable Long fields in a mutable Lombok bean, with only Java's implicit no-arg
 * constructor.
 */
package com.fenrevio.touchvomodel.vo.fabricantefornecedor.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOFabricanteFornecedor {

    private Long identificador;
    private Long fornecedorIdentificador;
    private Long fabricanteIdentificador;
}
