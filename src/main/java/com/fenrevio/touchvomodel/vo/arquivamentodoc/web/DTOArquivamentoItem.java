/*
 * Flat holder of one item's Long ids, a Short localBDArquivamento flag, and file name, path and
 * description, with Lombok accessors.
 */
package com.fenrevio.touchvomodel.vo.arquivamentodoc.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOArquivamentoItem {

    private Long identificador;
    private Long arquivamentoDocIdentificador;
    private Short localBDArquivamento;
    private String nomeArquivo;
    private String pathArquivo;
    private String descricao;
}
