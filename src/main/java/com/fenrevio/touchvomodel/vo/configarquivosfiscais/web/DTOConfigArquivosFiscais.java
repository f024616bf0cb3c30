/*
 * Lombok bean with an identifier and a String chave.
 */
package com.fenrevio.touchvomodel.vo.configarquivosfiscais.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConfigArquivosFiscais {

    private Long identificador;
    private String chave;
}
